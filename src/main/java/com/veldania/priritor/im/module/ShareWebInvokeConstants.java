package com.veldania.priritor.im.module;

/**
 *   访问WebActivity的接口
 *   分享跳转类型
 */
public interface ShareWebInvokeConstants {
	/** 从角斗接口访问 */
	public static final int WRESTLE_SHORT_VIDEO_DETAIL_INVOKE = 0;
	/** 从评论接口访问 */
	public static final int COMMENT_SHORT_VIDEO_DETAIL_INVOKE = 1;

}
