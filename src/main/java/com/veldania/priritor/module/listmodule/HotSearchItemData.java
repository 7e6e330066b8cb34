package com.veldania.priritor.module.listmodule;

/**
 * One hot search word.
 */
public class HotSearchItemData extends BaseListData {
}
