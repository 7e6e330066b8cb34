/*
 * Lists forecasts in a fragment container under a fixed title. Both invoke overloads reduce the
 * circle to a string srp id in the "srpId" extra, and onCreate hands it to a
 * LiveRequestListFragment of the forecast kind.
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
import com.veldania.priritor.live.fragment.LiveRequestListFragment;

/**
 * Forecasts of a circle (srp id; 0 or empty for all).
 */
public class ForecastListActivity extends RightSwipeActivity {

    public static void invoke(Context context, long srpId, String title) {
        // A numeric id of 0 becomes the empty string and anything else its decimal text; for
        // example, 0 gives "" and 4521 gives "4521".
        invoke(context, srpId == 0 ? "" : String.valueOf(srpId), title);
    }

    public static void invoke(Context context, String srpId, String title) {
        Intent intent = new Intent(context, ForecastListActivity.class);
        intent.putExtra("srpId", srpId);
        intent.putExtra("title", title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_fragment_container);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.live_forecast_list);
        findViewById(R.id.goBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // After a recreation the fragment manager restores the fragment it already holds, so one
        // is added only on the first creation. Adding another would stack a duplicate list.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_live_container, LiveRequestListFragment.newInstance(LiveRequestListFragment.KIND_FORECAST, getIntent().getStringExtra("srpId")))
                    .commit();
        }
    }
}
