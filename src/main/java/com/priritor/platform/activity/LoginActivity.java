package com.priritor.platform.activity;

/**
 * Login screen of the new app variant; it is the common sign-in page
 * ({@link com.veldania.priritor.activity.LoginActivity}), extras such as "Only_Login" included.
 */
public class LoginActivity extends com.veldania.priritor.activity.LoginActivity {
}
