/*
 * Maps an item's viewType code to a ListView row type and builds the matching render, so
 * ListViewAdapter can pick and recycle row layouts.
 */
package com.veldania.priritor.live.adapters.baseadapter;

import android.content.Context;

import com.veldania.priritor.live.adapters.baseadapter.render.ForecastViewRender;
import com.veldania.priritor.live.adapters.baseadapter.render.LiveDoubleInfoRender;
import com.veldania.priritor.live.adapters.baseadapter.render.LiveForShowRender;
import com.veldania.priritor.live.adapters.baseadapter.render.LiveListInfoRender;
import com.veldania.priritor.live.adapters.baseadapter.render.LiveSeriesRender;
import com.veldania.priritor.live.adapters.baseadapter.render.LiveStatusRender;
import com.veldania.priritor.live.adapters.baseadapter.render.LiveSuperChainRender;
import com.veldania.priritor.live.model.BaseDelegatedMod;

public class ListUtils {

	/**
	 * Must equal the number of row types returned below, because ListView sizes its recycle pools
	 * from it.
	 */
	private static final int ItemTypeCount = 7;
	/**
	 * For example, INVOKE_MEETING_LIVE (10004) gives TYPE_LIVE_VALUE (4), which getItemTypeRender
	 * turns into LiveStatusRender. The argument must be a non-null BaseDelegatedMod.
	 */
	public static int getItemViewType(Object object) {

		BaseDelegatedMod mObject = ((BaseDelegatedMod)object);
        
		switch (mObject.getViewType()) {
		case ListInvoke.INVOKE_TYPE_LIVE:
			return ListTypeRender.TYPE_LIVE;
		case ListInvoke.INVOKE_TYPE_FORESHOW:
			return ListTypeRender.TYPE_LIVE_FORCAST;
		case ListInvoke.INVOKE_TYPE_FORESHOW_REIVEW:
			return ListTypeRender.TYPE_LIVE_REVIEW;
		case ListInvoke.INVOKE_TYPE_SERIES:
			return ListTypeRender.TYPE_LIVE_SERIES;
		case ListInvoke.INVOKE_MEETING_LIVE:
			return ListTypeRender.TYPE_LIVE_VALUE;
		case ListInvoke.INVOKE_TYPE_LIVE_FANS_SDK:
			return ListTypeRender.TYPE_LIVE_DOUBLE_VALUE;
		case ListInvoke.INVOKE_TYPE_LIVE_FOLLOW_SDK:
			return ListTypeRender.TYPE_LIVE_FACE_LIVE_FAMOUS;
		default:
			break;

		}
		// Unmapped codes return -1, including ones the deserializer does parse, such as
		// INVOKE_TYPE_PUSH_LIVE. ListView treats -1 as ITEM_VIEW_TYPE_IGNORE and never recycles
		// those rows.
		return -1;
	}

	public static BaseListTypeRender getItemTypeRender(Context cxt, int type,ListViewAdapter adapter) {
		switch (type) {
		//直播首页style
			case ListTypeRender.TYPE_LIVE:
                return new LiveListInfoRender(cxt, adapter);
			case ListTypeRender.TYPE_LIVE_FORCAST:
				return new ForecastViewRender(cxt, adapter);
			case ListTypeRender.TYPE_LIVE_REVIEW:
				return new LiveForShowRender(cxt, adapter);
			case ListTypeRender.TYPE_LIVE_SERIES:
				return new LiveSeriesRender(cxt, adapter);
			case ListTypeRender.TYPE_LIVE_VALUE:
				return new LiveStatusRender(cxt,adapter);
			case ListTypeRender.TYPE_LIVE_DOUBLE_VALUE:
				return new LiveDoubleInfoRender(cxt,adapter);
			case ListTypeRender.TYPE_LIVE_FACE_LIVE_FAMOUS:
				return new LiveSuperChainRender(cxt,adapter);
		}
		// Any other type gives null, which BaseListViewAdapter turns into a blank View.
		return null;
	}

	public static int getItemTypeCount(){
		return ItemTypeCount;
	}

}
