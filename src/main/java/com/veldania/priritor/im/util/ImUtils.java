package com.veldania.priritor.im.util;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.Toast;

import org.json.JSONObject;

import java.util.Locale;

/** Helpers of the IM screens. */
public class ImUtils {
    private static final int HIGHLIGHT = Color.parseColor("#2E9AF9");

    /**
     * The text with the keyword coloured: where the text contains the keyword, that part; else,
     * when the text's initials (firstSpell) contain it, the characters those initials stand for.
     */
    public static CharSequence getHighlightText(String text, String firstSpell, String keyword) {
        if (text == null) {
            text = "";
        }
        SpannableStringBuilder sb = new SpannableStringBuilder(text);
        if (TextUtils.isEmpty(keyword)) {
            return sb;
        }
        String key = keyword.toUpperCase(Locale.CHINA);
        int start = text.toUpperCase(Locale.CHINA).indexOf(key);
        if (start < 0 && firstSpell != null && firstSpell.length() == text.length()) {
            start = firstSpell.toUpperCase(Locale.CHINA).indexOf(key);
        }
        if (start >= 0 && start + key.length() <= text.length()) {
            sb.setSpan(new ForegroundColorSpan(HIGHLIGHT), start, start + key.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sb;
    }

    /** The prefix followed by the highlighted text. */
    public static CharSequence getHighlightText(String prefix, String text, String firstSpell, String keyword) {
        SpannableStringBuilder sb = new SpannableStringBuilder(prefix == null ? "" : prefix);
        sb.append(getHighlightText(text, firstSpell, keyword));
        return sb;
    }

    /** Shows the message of an IM error answer ({"msg": ...}), or the data itself when it is not JSON. */
    public static void showImError(String data, Context context) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        String msg = data;
        try {
            JSONObject json = new JSONObject(data);
            msg = json.optString("msg", json.optString("message", data));
        } catch (Exception e) {
            // not JSON: shown as it is
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
