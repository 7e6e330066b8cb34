package com.veldania.priritor.activeshow.module;

import java.io.Serializable;

/**
 * 兴趣圈分类列表(interest/category.groovy 的 body)
 */
public class AddCircleListBean implements Serializable {
}
