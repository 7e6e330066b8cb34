package com.facebook.drawee.uil;

/**
 * Same options as com.facebook.drawee.view.ZSImageOptions (one copy of the logic).
 */
public class ZSImageOptions extends com.facebook.drawee.view.ZSImageOptions {
    protected ZSImageOptions(com.nostra13.universalimageloader.core.DisplayImageOptions hierarchy) {
        super(hierarchy);
    }
}
