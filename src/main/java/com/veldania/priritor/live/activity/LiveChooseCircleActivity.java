/*
 * Lets the user pick, from the circles they have joined, those a live is published to. The screen
 * is built in code: a title bar with a "done" label and a multiple-choice list of circle keywords.
 * After the circle list request answers, the srp ids passed in "hasBeenSelected" come back
 * checked. "done" collects the checked rows in list order into the result extras and finishes with
 * RESULT_OK.
 */
package com.veldania.priritor.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.priritor.activeshow.module.MyCircleListBean;
import com.veldania.priritor.activeshow.net.MyCircleListReq;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.utils.SYUserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The circles a live is published to: the user's own circles, those of "hasBeenSelected" (srp
 * ids) checked; "done" returns the checked ones as "SrpIds" and "keywords" (comma-joined),
 * "srpInfoMap" (srp id to keyword) and "hasBeenSelected" (for the next pick).
 */
public class LiveChooseCircleActivity extends BaseActivity {

    /**
     * Matches this screen's response in onHttpResponse; responses with any other id are ignored.
     */
    private static final int REQUEST_LIST = 550051;

    private ListView mListView;
    /**
     * Parallel to the adapter: row i of the list shows the keyword of mCircles.get(i), so a
     * checked position maps back to its circle.
     */
    private final List<MyCircleListBean.RecommendInterestListBean> mCircles = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns dp into pixels; for example, at density 3 the done label's 12 dp padding is 36 px
        // on each side.
        float d = getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        addTitleBar(root).setText("选择社区");
        TextView done = new TextView(this);
        done.setText("完成");
        done.setTextSize(15);
        done.setPadding((int) (12 * d), 0, (int) (12 * d), 0);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnChosen();
            }
        });
        ((LinearLayout) mTitleBar).addView(done, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        mListView = new ListView(this);
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, new ArrayList<String>());
        mListView.setAdapter(mAdapter);
        // A height of 0 with weight 1 makes the list fill what the title bar leaves.
        root.addView(mListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);

        // The list starts empty and is filled when the response arrives.
        MyCircleListReq.send(REQUEST_LIST, this, SYUserManager.getInstance().getUserId());
    }

    @Override
    public void onHttpResponse(IRequest request) {
        if (request.getmId() != REQUEST_LIST) {
            return;
        }
        List<MyCircleListBean.RecommendInterestListBean> list = ((MyCircleListBean) request.getResponse()).getMyInterestList();
        List<String> selected = getIntent().getStringArrayListExtra("hasBeenSelected");
        // Both lists are cleared together so that their positions stay aligned. A null list leaves
        // the screen empty.
        mCircles.clear();
        mAdapter.clear();
        if (list != null) {
            for (MyCircleListBean.RecommendInterestListBean circle : list) {
                mCircles.add(circle);
                mAdapter.add(circle.getKeyword());
                // Each row is checked as it is added, at its own index. With no "hasBeenSelected"
                // extra, every row starts unchecked.
                mListView.setItemChecked(mCircles.size() - 1, selected != null && selected.contains(circle.getSrpId()));
            }
        }
    }

    private void returnChosen() {
        StringBuilder srpIds = new StringBuilder();
        StringBuilder keywords = new StringBuilder();
        HashMap<String, String> srpInfoMap = new HashMap<>();
        ArrayList<String> chosen = new ArrayList<>();
        for (int i = 0; i < mCircles.size(); i++) {
            if (!mListView.isItemChecked(i)) {
                continue;
            }
            MyCircleListBean.RecommendInterestListBean circle = mCircles.get(i);
            // A comma goes before every item but the first. For example, checked circles with srp
            // ids "12" and "34" and keywords "a" and "b" give "12,34" and "a,b". With nothing
            // checked, both strings are empty, and the map and list are empty too.
            srpIds.append(srpIds.length() == 0 ? "" : ",").append(circle.getSrpId());
            keywords.append(keywords.length() == 0 ? "" : ",").append(circle.getKeyword());
            // If two circles share an srp id, the map keeps the later keyword while the strings
            // list both.
            srpInfoMap.put(circle.getSrpId(), circle.getKeyword());
            chosen.add(circle.getSrpId());
        }
        Intent data = new Intent();
        data.putExtra("SrpIds", srpIds.toString());
        data.putExtra("keywords", keywords.toString());
        data.putExtra("srpInfoMap", srpInfoMap);
        // Carries back the checked srp ids so the next opening can check them again.
        data.putStringArrayListExtra("hasBeenSelected", chosen);
        setResult(RESULT_OK, data);
        finish();
    }
}
