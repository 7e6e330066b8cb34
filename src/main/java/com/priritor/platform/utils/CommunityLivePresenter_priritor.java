package com.priritor.platform.utils;

public class CommunityLivePresenter_priritor {
}
