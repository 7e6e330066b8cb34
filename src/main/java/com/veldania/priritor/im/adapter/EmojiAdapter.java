package com.veldania.priritor.im.adapter;

import android.content.Context;

import com.veldania.priritor.im.emoji.Emoji;
import com.veldania.priritor.view.ExpressionView;

import java.util.Collections;
import java.util.List;

/**
 * One page of the emoji panel: a cell per emoji (blank cells for the unused places), the tap goes
 * to the listener. The cells are those of the live rooms' {@link com.veldania.priritor.live.emoji.EmojiAdapter};
 * the page's emojis are this panel's {@link Emoji}, so a tapped one goes back as one.
 */
public class EmojiAdapter extends com.veldania.priritor.live.emoji.EmojiAdapter {

    public EmojiAdapter(Context context, final ExpressionView.OnExpressionListener listener, List<Emoji> data) {
        super(context, listener == null ? null : new com.veldania.priritor.live.emoji.OnExpressionListener() {
            @Override
            public void emojiItemClick(com.veldania.priritor.live.emoji.Emoji emoji) {
                listener.emojiItemClick((Emoji) emoji);
            }
        }, data == null ? null : Collections.<com.veldania.priritor.live.emoji.Emoji>unmodifiableList(data));
    }
}
