/*
 * Loads the emoji asset once into a singleton, resolving each row to a drawable id, then slices
 * the emojis into fixed-size panel pages, each closed by a delete key. getFileText must run before
 * emojiLists or getExpressionString are used, since both read what parseData fills.
 * getExpressionString overlays known bracketed codes with centred 20dp image spans; addFace does
 * the same over one whole string.
 */
package com.veldania.priritor.live.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

import com.veldania.priritor.live.R;
import com.veldania.priritor.live.views.customviews.AlignCenterImageSpan;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The emoji table and the turning of "[...]" codes in a text into emoji images.
 * The table is the asset file "emoji": one "drawableName,[code]" per line.
 */
public class EmojiPattern {
    private static final String EMOJI_FILE = "emoji";
    /** Emojis on one page of the panel; the page's last cell is the delete key. */
    private static final int PAGE_SIZE = 20;
    /**
     * Matches '[', one or more non-bracket characters, then ']': "a[x][y]" yields "[x]" and "[y]",
     * and "[[x]" yields only "[x]".
     */
    private static final Pattern CODE_PATTERN = Pattern.compile("\\[[^\\[\\]]+\\]");

    /**
     * Created lazily under the class lock by getInstace, then kept for the life of the process.
     */
    private static EmojiPattern instance;

    /** Code ("[...]") to drawable name. */
    private final Map<String, String> emojiMap = new HashMap<>();
    /**
     * Emojis in file order, only those whose drawable was found; its emptiness is also the
     * loaded-once test.
     */
    private final List<Emoji> emojis = new ArrayList<>();
    /** The panel's pages. */
    public List<List<Emoji>> emojiLists = new ArrayList<>();

    public static synchronized EmojiPattern getInstace() {
        if (instance == null) {
            instance = new EmojiPattern();
        }
        return instance;
    }

    /** Loads the table once; later calls keep what is loaded. */
    public synchronized void getFileText(Context context) {
        // An empty list means nothing usable was loaded yet, so a failed or empty read is retried
        // on the next call.
        if (!emojis.isEmpty()) {
            return;
        }
        List<String> lines = new ArrayList<>();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open(EMOJI_FILE), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } catch (IOException e) {
            // A read failure is only logged; the lines read so far are still parsed, so a partial
            // table can load.
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
        parseData(context, lines);
    }

    private void parseData(Context context, List<String> lines) {
        for (String line : lines) {
            // Splits on every comma and uses just the first two fields, e.g. "a.png,[b]" gives
            // file "a.png" and code "[b]".
            String[] parts = line.trim().split(",");
            if (parts.length < 2) {
                continue;
            }
            String fileName = parts[0].trim();
            // Drops the text from the last dot onward, so "a.png" becomes resource name "a"; names
            // without a dot are kept whole.
            String faceName = fileName.contains(".") ? fileName.substring(0, fileName.lastIndexOf('.')) : fileName;
            String code = parts[1].trim();
            // Rows whose name is not a drawable of this package are skipped and appear neither in
            // the map nor on a page.
            int resId = context.getResources().getIdentifier(faceName, "drawable", context.getPackageName());
            if (resId == 0) {
                continue;
            }
            // A repeated code overwrites its earlier name in the map, but each row still gets its
            // own cell.
            emojiMap.put(code, faceName);
            Emoji emoji = newEmoji();
            emoji.setId(resId);
            emoji.setFaceName(faceName);
            emoji.setCharacter(code);
            emojis.add(emoji);
        }
        // E.g. 45 emojis with PAGE_SIZE 20 give ceil(2.25) = 3 pages; zero emojis give no pages at
        // all.
        int pageCount = (int) Math.ceil(emojis.size() / (double) PAGE_SIZE);
        for (int i = 0; i < pageCount; i++) {
            emojiLists.add(getPage(i));
        }
    }

    private List<Emoji> getPage(int page) {
        // For page 2 of 45 emojis: start 40, end min(60, 45) = 45, so 5 emojis, then 15 blanks of
        // id 0 fill it to 20, and the delete key makes 21 cells.
        int start = page * PAGE_SIZE;
        int end = Math.min(start + PAGE_SIZE, emojis.size());
        List<Emoji> list = new ArrayList<>(emojis.subList(start, end));
        while (list.size() < PAGE_SIZE) {
            list.add(newEmoji());
        }
        // The delete key has a drawable but no character, which is how EmojiAdapter tells it from
        // real emojis.
        Emoji delete = newEmoji();
        delete.setId(deleteKeyId());
        list.add(delete);
        return list;
    }

    /** A blank emoji of the kind this table's pages hold. */
    protected Emoji newEmoji() {
        return new Emoji();
    }

    /** The drawable of the delete key that ends each page. */
    protected int deleteKeyId() {
        return R.drawable.btn_live_msg_facedelete_selector;
    }

    /** The code as a text whose whole span shows the emoji drawable. */
    public SpannableString addFace(Context context, int imgId, String spannableString) {
        // Null or empty input returns null, not an empty text, so callers must check.
        if (TextUtils.isEmpty(spannableString)) {
            return null;
        }
        SpannableString spannable = new SpannableString(spannableString);
        Drawable drawable = drawable(context, imgId);
        spannable.setSpan(new AlignCenterImageSpan(drawable), 0, spannableString.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /** The text with every known "[...]" code shown as its emoji. */
    public SpannableString getExpressionString(Context context, String str) {
        // Null input is treated as empty, so the result is never null.
        SpannableString spannable = new SpannableString(str == null ? "" : str);
        Matcher matcher = CODE_PATTERN.matcher(spannable);
        while (matcher.find()) {
            String faceName = emojiMap.get(matcher.group());
            if (faceName == null) {
                continue;
            }
            // The drawable id is looked up by name again for each match, not kept in the map.
            int resId = context.getResources().getIdentifier(faceName, "drawable", context.getPackageName());
            if (resId != 0) {
                spannable.setSpan(new AlignCenterImageSpan(drawable(context, resId)), matcher.start(), matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    private Drawable drawable(Context context, int resId) {
        // Bounds are set to a 20dp square, e.g. 60px at density 3, because an image span draws
        // within the drawable's bounds.
        Drawable drawable = context.getResources().getDrawable(resId);
        int size = (int) (20 * context.getResources().getDisplayMetrics().density);
        drawable.setBounds(0, 0, size, size);
        return drawable;
    }
}
