package com.veldania.priritor.im.ac;


public class IMLookWhisperActivity extends android.app.Activity {
}
