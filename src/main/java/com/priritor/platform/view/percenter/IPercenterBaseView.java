package com.priritor.platform.view.percenter;

/**
 * 个人中心页面抽象视图接口定义
 */
public  interface IPercenterBaseView {
}
