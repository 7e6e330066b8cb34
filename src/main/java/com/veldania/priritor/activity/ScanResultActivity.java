package com.veldania.priritor.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldania.priritor.bases.BaseActivity;

/**
 * Shows the text of a scanned code that is not a link the app opens. Extra "content": the text.
 */
public class ScanResultActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        addTitleBar(root);

        TextView content = new TextView(this);
        content.setTextSize(16);
        content.setTextIsSelectable(true);
        content.setPadding(0, pad, 0, 0);
        content.setText(getIntent().getStringExtra("content"));
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }
}
