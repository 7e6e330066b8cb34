package com.veldania.priritor.live.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;
import android.widget.RelativeLayout;

/**
 * Chat area of a meeting live: holds the list the live's IM messages are shown in.
 */
public class LiveMeetingChatLayout extends RelativeLayout {
    private ListView mMsgListView;

    public LiveMeetingChatLayout(Context context) {
        super(context);
        init(context);
    }

    public LiveMeetingChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LiveMeetingChatLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mMsgListView = new ListView(context);
        mMsgListView.setDivider(null);
        mMsgListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        mMsgListView.setStackFromBottom(true);
        addView(mMsgListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The list the chat messages are shown in. */
    public ListView getMsgListView() {
        return mMsgListView;
    }
}
