package com.veldania.priritor.module.listmodule;

/**
 * A list row of its own view type; see {@link ListDeserializer}.
 */
public class LiveItemBean extends BaseListData {
}
