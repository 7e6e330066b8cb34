/*
 * Declares an empty class with no fields or methods.
 */
package com.veldania.priritor.live.presenters;

public class LivePushHelper {
}
