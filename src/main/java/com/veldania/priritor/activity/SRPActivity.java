package com.veldania.priritor.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priritor.platform.fragment.NewEventsFragment;
import com.veldania.priritor.bases.BaseActivity;

/**
 * The page of one subject (srp): its title and the list of its content, loaded by the subject's
 * keyword, srp id and md5 (extras "keyword", "srpId", "md5").
 */
public class SRPActivity extends BaseActivity {

    /** Id of the content frame; fixed so a restored fragment finds it again. */
    private static final int CONTENT_ID = 0x00520001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String keyword = getIntent().getStringExtra("keyword");
        String srpId = getIntent().getStringExtra("srpId");
        String md5 = getIntent().getStringExtra("md5");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = addTitleBar(root);
        title.setText(TextUtils.isEmpty(keyword) ? getIntent().getStringExtra("interestName") : keyword);
        titleBarBgColorConfigure(mTitleBar);
        titleBarTextColorConfigure(title);

        FrameLayout content = new FrameLayout(this);
        content.setId(CONTENT_ID);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);

        if (savedInstanceState == null) {
            NewEventsFragment fragment = new NewEventsFragment();
            fragment.setKeyWord(keyword);
            fragment.setSrpId(srpId);
            fragment.setMd5(md5);
            getSupportFragmentManager().beginTransaction().add(content.getId(), fragment).commit();
        }
    }
}
