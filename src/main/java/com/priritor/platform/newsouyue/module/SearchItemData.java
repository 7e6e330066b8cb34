package com.priritor.platform.newsouyue.module;

public class SearchItemData implements java.io.Serializable {
}
