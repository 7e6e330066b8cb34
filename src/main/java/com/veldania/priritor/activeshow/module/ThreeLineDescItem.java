package com.veldania.priritor.activeshow.module;

/**
 * 三行描述列表项: logo, 标题, 描述, 附加信息, 以及可选的订阅按钮.
 */
public interface ThreeLineDescItem {

    String getTitle();

    String getDesc();

    String getInfo();

    String getLogo();

    /** 是否显示订阅按钮 */
    boolean showSub();

    /** 是否已订阅 */
    boolean hasSub();
}
