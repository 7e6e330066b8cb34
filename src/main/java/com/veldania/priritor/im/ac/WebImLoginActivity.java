package com.veldania.priritor.im.ac;


public class WebImLoginActivity extends android.app.Activity {
}
