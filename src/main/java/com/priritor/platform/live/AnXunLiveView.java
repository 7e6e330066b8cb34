package com.priritor.platform.live;

/**
 * Callback for the live screen, told once three seconds have passed.
 */
public interface AnXunLiveView {

    /**
     * 显示切换到本地画面的按钮
     * @param isOver 是否超过3秒了
     */
    public void showChangeToLocalButton(boolean isOver);
}
