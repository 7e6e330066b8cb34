package com.veldania.priritor.im.ac;


public class IMKefuChatActivity extends android.app.Activity {
}
