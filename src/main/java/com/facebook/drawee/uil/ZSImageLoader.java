package com.facebook.drawee.uil;

/**
 * Same helpers as com.facebook.drawee.view.ZSImageLoader (one copy of the logic).
 */
public class ZSImageLoader extends com.facebook.drawee.view.ZSImageLoader {
}
