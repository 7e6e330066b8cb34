package com.priritor.platform.fragment;

public class CommenListView_priritor {
}
