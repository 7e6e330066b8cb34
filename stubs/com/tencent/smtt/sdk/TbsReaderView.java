// Stand-in for the Tencent X5 web view SDK (com.tencent.smtt), which cannot be had here; it delegates to android.webkit.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shows a document file. Without the X5 document engine only plain text ("txt") can be shown; for
 * other types preOpen answers false.
 */
public class TbsReaderView extends FrameLayout {
    public interface ReaderCallback {
        void onCallBackAction(Integer actionId, Object obj1, Object obj2);
    }

    private final ReaderCallback callback;
    private final TextView textView;

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
        this.callback = callback;
        ScrollView scroll = new ScrollView(context);
        textView = new TextView(context);
        scroll.addView(textView);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Whether files of this extension can be shown. */
    public boolean preOpen(String fileExt, boolean download) {
        return "txt".equalsIgnoreCase(fileExt);
    }

    /** Shows the file named by the bundle's "filePath". */
    public void openFile(Bundle bundle) {
        String path = bundle.getString("filePath");
        if (path == null) {
            return;
        }
        File file = new File(path);
        byte[] data = new byte[(int) file.length()];
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            int off = 0;
            int n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                off += n;
            }
            textView.setText(new String(data, 0, off, "UTF-8"));
        } catch (IOException e) {
            textView.setText("");
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public void onStop() {
    }
}
