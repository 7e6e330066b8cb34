package com.veldania.priritor.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.veldania.priritor.bases.BaseActivity;

/**
 * Shows the QR code of a user ("userid", "name", "signature") or of a community ("orgs_id",
 * "name"). The code holds the scan link the app's scanner reads: t=u with the user id in i, or
 * t=o with the community alias.
 */
public class QRCodeActivity extends BaseActivity {

    /** The link the scanner (ScaningFullScreenActivity) takes as the app's own. */
    private static final String SCAN_PREFIX = "http://scan.example/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        float d = getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = (int) (16 * d);
        root.setPadding(pad, pad, pad, pad);

        addTitleBar(root);

        TextView name = new TextView(this);
        name.setTextSize(18);
        name.setGravity(Gravity.CENTER);
        name.setText(getIntent().getStringExtra("name"));
        root.addView(name);
        String signature = getIntent().getStringExtra("signature");
        if (!TextUtils.isEmpty(signature)) {
            TextView sig = new TextView(this);
            sig.setGravity(Gravity.CENTER);
            sig.setText(signature);
            root.addView(sig);
        }

        ImageView code = new ImageView(this);
        int size = (int) (240 * d);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
        lp.topMargin = pad;
        root.addView(code, lp);
        setContentView(root);

        Bitmap bitmap = encode(content(), size);
        if (bitmap != null) {
            code.setImageBitmap(bitmap);
        }
    }

    private String content() {
        String org = getIntent().getStringExtra("orgs_id");
        if (!TextUtils.isEmpty(org)) {
            return SCAN_PREFIX + "?t=o&alias=" + Uri.encode(org);
        }
        Object userId = getIntent().getExtras() == null ? null : getIntent().getExtras().get("userid");
        return SCAN_PREFIX + "?t=u&i=" + (userId == null ? "" : Uri.encode(String.valueOf(userId)));
    }

    private static Bitmap encode(String content, int size) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size);
            int w = matrix.getWidth();
            int h = matrix.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.RGB_565);
        } catch (WriterException e) {
            return null;
        }
    }
}
