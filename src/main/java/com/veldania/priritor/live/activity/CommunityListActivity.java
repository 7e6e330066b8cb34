/*
 * Shows the lives of one circle inside a fragment container. The "keyWords" extra becomes the
 * title, and the "srpId" extra is handed to a CommunityLiveFragment, which selects the lives.
 * Back, from the button or the system, closes the screen.
 */
package com.veldania.priritor.live.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veldania.priritor.live.R;
import com.veldania.priritor.live.base.RightSwipeActivity;
import com.veldania.priritor.live.fragment.CommunityLiveFragment;

/**
 * Lives of a circle: the circle's keyword is the title, its srp id (token) selects the lives.
 */
public class CommunityListActivity extends RightSwipeActivity {

    /**
     * The extra keys written here must match the ones onCreate reads. A missing srpId reaches the
     * fragment as null.
     */
    public static void invoke(Context context, String keyWords, String srpId) {
        Intent intent = new Intent(context, CommunityListActivity.class);
        intent.putExtra("keyWords", keyWords);
        intent.putExtra("srpId", srpId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_fragment_container);
        String keyWords = getIntent().getStringExtra("keyWords");
        ((TextView) findViewById(R.id.tv_title)).setText(keyWords == null ? "" : keyWords);
        findViewById(R.id.goBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The srp id is set on the fragment before the transaction commits, so the fragment has it
        // before it starts loading.
        CommunityLiveFragment fragment = CommunityLiveFragment.newInstance(this);
        fragment.setSrpId(getIntent().getStringExtra("srpId"));
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_live_container, fragment).commit();
    }
}
