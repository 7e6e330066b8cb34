/*
 * Shows one comment passed in as a Serializable extra. Its writer and text go in a header, and its
 * replies go in a plain text list below, all built in code without a layout file. The page closes
 * at once if the extra is missing.
 */
package com.veldania.priritor.circle.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.circle.model.CommentsForCircleAndNews;
import com.veldania.priritor.circle.model.Reply;

import java.util.ArrayList;
import java.util.List;

/**
 * The page of one comment: the comment and, under it, its replies.
 * is_bantalk is the talk ban state of the post whose comments are shown (1: banned).
 */
public class DetailActivity extends BaseActivity {

    public static final String EXTRA_COMMENT = "comment";
    public static final String EXTRA_TITLE = "title";
    public static final int REQUEST_CODE = 400;

    /**
     * Static, so there is one value for the whole process. The comment list adapter reads it when
     * it opens a comment's page.
     */
    public static int is_bantalk = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommentsForCircleAndNews comment = (CommentsForCircleAndNews) getIntent().getSerializableExtra(EXTRA_COMMENT);
        // Without a comment there is nothing to show, and return stops the rest of onCreate from
        // reading a null value.
        if (comment == null) {
            finish();
            return;
        }
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        // A missing or empty title keeps the activity's default title.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        TextView head = new TextView(this);
        head.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // A null nickname or content shows as empty text rather than "null". The writer's name
        // goes on the first line and the text on the second.
        head.setText((comment.getNickname() == null ? "" : comment.getNickname()) + "\n"
                + (comment.getContent() == null ? "" : comment.getContent()));
        root.addView(head);

        List<String> rows = new ArrayList<String>();
        // A null reply list simply leaves the list empty.
        if (comment.getReplyList() != null) {
            for (Reply reply : comment.getReplyList()) {
                // Each row reads "nickname: content", with nulls turned to empty text as in the
                // header.
                rows.add((reply.getNickname() == null ? "" : reply.getNickname()) + ": "
                        + (reply.getContent() == null ? "" : reply.getContent()));
            }
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
        // A height of 0 with weight 1 makes the reply list fill the space under the header.
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
    }
}
