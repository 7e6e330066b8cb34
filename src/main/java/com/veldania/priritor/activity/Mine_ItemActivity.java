package com.veldania.priritor.activity;

import com.priritor.platform.activity.Mine_ItemActivity_priritor;

/**
 * The user's own info page (picture, name, sex, QR code, signature, birthday, place).
 */
public class Mine_ItemActivity extends Mine_ItemActivity_priritor {
}
