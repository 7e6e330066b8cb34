/*
 * Publishes a post. invoke packs the circle's identifiers into the intent, and onCreate reads them
 * and builds a text box, a picture count, a pick button and a send button. Picks come back from
 * CircleSelImgGroupActivity and are appended to images. send uploads the pictures one by one
 * through UploadImageTask, and each uploadSuccess call stores the address and calls send again.
 * Once every picture has an address, send posts PublishReq, and the Volley callbacks end the flow.
 * The sending flag spans each upload or request and is cleared by whichever callback ends it.
 */
package com.veldania.priritor.circle.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.upyun.api.UploadImageTask;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.circle.ui.UIHelper;
import com.veldania.priritor.net.DeviceInfo;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYUserManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Publishes a post (text and pictures from the album) to a circle. ISSENDSUCCESS is set once a post went out, so
 * the list the user came from refreshes on return (and clears it).
 */
public class PublishActivity extends BaseActivity implements IVolleyResponse {

    public static boolean ISSENDSUCCESS = false;

    private static final int REQUEST_PICK = 1;
    /**
     * This matches the result code CircleSelImgGroupActivity returns with its picks.
     */
    private static final int RESULT_PICKED = 512;

    private long interestId;
    private String srpId;
    private String keyword;
    private int type;
    private String nickName;
    private String from;

    private EditText etContent;
    private TextView tvImages;
    private final ArrayList<String> images = new ArrayList<String>();
    /** The addresses of the pictures uploaded so far, in the order of images. */
    private final ArrayList<String> imageUrls = new ArrayList<String>();
    private boolean sending;

    public static void invoke(Context context, long interestId, String srpId, String keyword, int type,
                              String nickName, String from) {
        Intent intent = new Intent(context, PublishActivity.class);
        intent.putExtra("interest_id", interestId);
        intent.putExtra("srp_id", srpId);
        intent.putExtra("keyword", keyword);
        intent.putExtra("type", type);
        intent.putExtra("nickName", nickName);
        intent.putExtra("from", from);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Missing extras fall back to interest id 0 and type 1. String extras stay null.
        interestId = intent.getLongExtra("interest_id", 0L);
        srpId = intent.getStringExtra("srp_id");
        keyword = intent.getStringExtra("keyword");
        type = intent.getIntExtra("type", 1);
        nickName = intent.getStringExtra("nickName");
        from = intent.getStringExtra("from");

        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        etContent = new EditText(this);
        etContent.setGravity(Gravity.TOP);
        etContent.setMinLines(5);
        root.addView(etContent);
        tvImages = new TextView(this);
        root.addView(tvImages);
        Button pick = new Button(this);
        pick.setText("+");
        pick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(PublishActivity.this, CircleSelImgGroupActivity.class);
                // The selector caps new picks at 9 minus this count. For example, with 3 already
                // picked it allows 6 more.
                it.putExtra("piclen", images.size());
                startActivityForResult(it, REQUEST_PICK);
            }
        });
        root.addView(pick);
        Button send = new Button(this);
        send.setText(android.R.string.ok);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        root.addView(send);
        setContentView(root);
    }

    private void send() {
        // This stops a second tap from starting another upload or post while one is still under
        // way.
        if (sending) {
            return;
        }
        String content = etContent.getText().toString().trim();
        // Content is trimmed, so text made only of spaces with no pictures sends nothing.
        if (TextUtils.isEmpty(content) && images.isEmpty()) {
            return;
        }
        if (!CMainHttp.getInstance().isNetworkAvailable(this)) {
            UIHelper.ToastMessage(this, com.veldania.priritor.R.string.networkerror);
            return;
        }
        sending = true;
        // The picked pictures are uploaded one at a time first (uploadSuccess comes back here); the
        // post then names their addresses.
        if (imageUrls.size() < images.size()) {
            // The next picture to upload is the one at index imageUrls.size(). For example, with 3
            // pictures and 1 address, picture 1 goes next.
            UploadImageTask.executeTask(this, SYUserManager.getInstance().getUserId(), new File(images.get(imageUrls.size())));
            return;
        }
        // This is reached only when every picture has an address. With no pictures, the images
        // parameter is an empty array.
        PublishReq req = new PublishReq(this);
        req.setParams(interestId, srpId, keyword, type, nickName, from, content, imageUrls);
        CMainHttp.getInstance().doRequest(req);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_PICKED && data != null) {
            List<String> picked = data.getStringArrayListExtra("imgseldata");
            if (picked != null) {
                // New picks are added after the earlier ones, and the count shown is the running
                // total.
                images.addAll(picked);
                tvImages.setText(String.valueOf(images.size()));
            }
        }
    }

    /** The address of the picture just uploaded, or an empty one when its upload failed. */
    public void uploadSuccess(String imageUrl) {
        // After a failed upload the user taps send again. imageUrls is unchanged, so the upload
        // resumes from the same picture.
        sending = false;
        if (TextUtils.isEmpty(imageUrl)) {
            UIHelper.ToastMessage(this, com.veldania.priritor.R.string.networkerror);
            return;
        }
        imageUrls.add(imageUrl);
        // Calling send again either uploads the next picture or, once all have addresses, posts
        // the request.
        send();
    }

    @Override
    public void onHttpStart(IRequest request) {
    }

    @Override
    public void onHttpResponse(IRequest request) {
        sending = false;
        HttpJsonResponse res = (HttpJsonResponse) request.getResponse();
        // Only code 200 counts as success. Any other code, or no response at all, leaves the page
        // open.
        if (res != null && res.getCode() == 200) {
            ISSENDSUCCESS = true;
            finish();
        } else {
            // When there is no response, the toast gets null.
            UIHelper.ToastMessage(this, res != null ? res.getBodyString() : null);
        }
    }

    @Override
    public void onHttpError(IRequest request) {
        // The stored addresses are kept, so a retry only resends the post without uploading the
        // pictures again.
        sending = false;
        UIHelper.ToastMessage(this, com.veldania.priritor.R.string.networkerror);
    }

    /** Adds the post to the circle. */
    private static class PublishReq extends BaseUrlRequest {

        PublishReq(IVolleyResponse listener) {
            super(0, listener);
        }

        @Override
        public String getUrl() {
            // The app version rides along as the vc query parameter.
            return getCloudingHost() + "mcp/circle/blog.add.groovy?vc=" + DeviceInfo.getAppVersion();
        }

        void setParams(long interestId, String srpId, String keyword, int type, String nickName, String from,
                       String content, List<String> images) {
            // The token is read from SYUserManager when the request is built, not when the
            // activity starts.
            addParams("token", SYUserManager.getInstance().getToken());
            addParams("interest_id", String.valueOf(interestId));
            addParams("srp_id", srpId);
            addParams("keyword", keyword);
            addParams("type", String.valueOf(type));
            addParams("nickname", nickName);
            addParams("from", from);
            addParams("content", content);
            // The addresses go as one JSON array string, in upload order, which is the order of
            // images.
            addParams("images", new Gson().toJson(images));
        }

        @Override
        public int getMethod() {
            return 1;
        }
    }
}
