package com.priritor.platform.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.veldania.priritor.circle.ui.UIHelper;

/**
 * Sends a topic to a business circle. Takes the extras "interest_id" (long) and "srp_id" and
 * hands them to the common publish screen, then closes itself.
 */
public class BusinessTopicSendActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        long interestId = intent.getLongExtra("interest_id", 0);
        String srpId = intent.getStringExtra("srp_id");
        UIHelper.showPublish(this, null, interestId, srpId, "", 1, "", 1);
        finish();
    }
}
