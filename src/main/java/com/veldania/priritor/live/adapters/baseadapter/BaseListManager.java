/*
 * Base for per-screen click handling of list items; it holds the Activity and two display flags
 * that renders can read.
 */
package com.veldania.priritor.live.adapters.baseadapter;

import android.app.Activity;

import com.veldania.priritor.live.model.BaseDelegatedMod;

public abstract class BaseListManager {
	
    Activity mActivity;
    private static long lastClickTime;    
    private boolean enableHRMargin;
    private boolean isFromCommunity;
    
    public BaseListManager(Activity mActivity){
    	this.mActivity = mActivity;
    }

	public abstract void clickItem(BaseDelegatedMod mBaseMod);
	   
	   /**
	    * One static timestamp is shared by every instance. Calls at 1000 ms and 1500 ms give false
	    * then true, and a third call at 1900 ms gives false, because rejected calls don't move
	    * lastClickTime.
	    */
	   public static boolean isFastDoubleClick() {
	        long time = System.currentTimeMillis();   
	        if ( time - lastClickTime < 800) {   
	            return true;   
	        }   
	        lastClickTime = time;   
	        return false;   
	    }

	public boolean isEnableHRMargin() {
		return enableHRMargin;
	}

	public void setEnableHRMargin(boolean enableHRMargin) {
		this.enableHRMargin = enableHRMargin;
	}

	public boolean isFromCommunity() {
		return isFromCommunity;
	}

	public void setFromCommunity(boolean fromCommunity) {
		isFromCommunity = fromCommunity;
	}
}
