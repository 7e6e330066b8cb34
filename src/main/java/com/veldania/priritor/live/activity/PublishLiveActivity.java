package com.veldania.priritor.live.activity;

/**
 * Publish screen of a live. The screen is {@link PublishLiveActivity2}: its invoke methods open it.
 */
public class PublishLiveActivity extends PublishLiveActivity2 {
}
