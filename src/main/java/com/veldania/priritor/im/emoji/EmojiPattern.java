package com.veldania.priritor.im.emoji;

import android.content.Context;
import android.text.SpannableString;

import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The emoji table of the chat and comment panels and the turning of "[...]" codes in a text into
 * emoji images. The table is the asset file "emoji": one "drawableName,[code]" per line. It is
 * loaded with the application context when the instance is first taken. Reading and drawing are
 * those of the live rooms' {@link com.veldania.priritor.live.emoji.EmojiPattern}; the pages hold
 * this panel's {@link Emoji} and end with its delete key.
 */
public class EmojiPattern extends com.veldania.priritor.live.emoji.EmojiPattern {

    private static EmojiPattern instance;

    /** The panel's pages, each ending with the delete key. */
    public List<List<Emoji>> emojiLists = new ArrayList<List<Emoji>>();
    private boolean loaded;

    public static synchronized EmojiPattern getInstace() {
        if (instance == null) {
            instance = new EmojiPattern();
        }
        if (MainApplication.getInstance() != null) {
            instance.getFileText(MainApplication.getInstance());
        }
        return instance;
    }

    /** Loads the table once; later calls keep what is loaded. */
    @Override
    public synchronized void getFileText(Context context) {
        if (loaded) {
            return;
        }
        loaded = true;
        super.getFileText(context);
        emojiLists.clear();
        for (List<com.veldania.priritor.live.emoji.Emoji> page : super.emojiLists) {
            List<Emoji> own = new ArrayList<Emoji>();
            for (com.veldania.priritor.live.emoji.Emoji emoji : page) {
                own.add((Emoji) emoji);
            }
            emojiLists.add(own);
        }
    }

    @Override
    protected Emoji newEmoji() {
        return new Emoji();
    }

    @Override
    protected int deleteKeyId() {
        return R.drawable.btn_msg_facedelete_selector;
    }

    /** The text with every known "[...]" code shown as its emoji. */
    @Override
    public SpannableString getExpressionString(Context context, String str) {
        getFileText(context);
        return super.getExpressionString(context, str);
    }
}
