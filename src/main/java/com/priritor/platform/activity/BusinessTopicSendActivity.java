package com.priritor.platform.activity;

public class BusinessTopicSendActivity {
}
