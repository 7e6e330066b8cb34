package com.veldania.juli.util;

import android.content.Context;

/**
 * Finds the host app's resources by type and name, since this library has no R of its own.
 */
public class MResource {

	/**
	 * @param className the resource type, e.g. "dimen", "layout", "id"
	 * @return the resource id, or 0 when the app has no such resource
	 */
	public static int getIdentifierByName(Context context, String className, String name) {
		return context.getResources().getIdentifier(name, className, context.getPackageName());
	}
}
