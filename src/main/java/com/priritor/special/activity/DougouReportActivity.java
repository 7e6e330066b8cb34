/*
 * Lets the user report a video: they type a reason, attach and reorder pictures, and submit it all
 * as one request. Picked or captured image paths are stored in blogImageList, shown as thumbnails
 * in mainPic, and compressed in the background into files in imgeList. Those three lists are kept
 * in step by index. On submit, with pictures, the compressed files are uploaded to UpYun and each
 * list entry is swapped for its remote URL. postReport then sends the video id, the reason and the
 * JSON list of pictures. The is_sending and imageLoad flags stop a submit while one is running or
 * while compression is unfinished.
 */
package com.priritor.special.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.DragEvent;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.priritor.special.activity.BaseAppCompat.BaseAppCompatActivity;
import com.priritor.special.activity.BaseAppCompat.StatusBarUtil;
import com.priritor.special.net.DougouJuBaoVideoReq;
import com.priritor.special.views.LoadingDialogUtil;
import com.upyun.api.IUpYunConfig;
import com.upyun.api.UpYunException;
import com.upyun.api.UpYunUtils;
import com.upyun.api.Uploader;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.TouchGalleryActivity;
import com.veldania.priritor.circle.ui.UIHelper;
import com.veldania.priritor.module.TouchGallerySerializable;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.service.ZSAsyncTask;
import com.veldania.priritor.ui.PririTorToast;
import com.veldania.priritor.utils.ImageUtil;
import com.veldania.priritor.utils.IntentUtil;
import com.veldania.priritor.utils.MyImageLoader;
import com.veldania.priritor.utils.SYUserManager;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.utils.Utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DougouReportActivity extends BaseAppCompatActivity implements
        View.OnClickListener {

    /**
     * Paths of the attached pictures in display order, either local file paths or remote URLs
     * ending in "!android"; the index matches the child index in mainPic.
     */
    private List<String> blogImageList;
    /**
     * After save() this is the same list object as blogImageList, not a copy, so the upload
     * rewrites the entries shown and sent.
     */
    private List<String> uploadedImgUrls;
    /**
     * Message 0 hides the loading dialog; dismissProcessDialog posts it, so the dialog is closed
     * through this handler's looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                LoadingDialogUtil.goneDialog();
            }
        }
    };
    /**
     * Set by save() and cleared by dismissProcessDialog; while true, taps on the submit button are
     * ignored.
     */
    private boolean is_sending;
    private ImageView iv_add_pic;
    private LinearLayout mainPic;
    private String uid;
    private Dialog showDialogAddImg;
    private ViewGroup addIMgView;
    private GestureDetector mGestureDetector;
    /**
     * The row view of the image last touched; the long-press drag and the drag listener both work
     * on this row.
     */
    private View mDrapView;
    private LayoutInflater mLayoutInflater;
    /**
     * Content Uri made in the media store before the camera starts; the camera writes there, and
     * it is deleted if the capture is cancelled.
     */
    private Uri imageFileUri;
    private EditText reason_content;
    private String[] permission = new String[] {
            "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE" };
    /**
     * False while MyCompressWorker is rebuilding imgeList; save() refuses to upload until it is
     * true again.
     */
    private Boolean imageLoad = false;
    /**
     * Compressed JPEG files for the upload, in the same order as blogImageList once compression is
     * done; an entry may be null if writing failed.
     */
    private List<File> imgeList = new ArrayList<File>();
    private String videoId;

    /**
     * Starts the screen for the given video id, which initData reads back from the "videoId"
     * extra.
     */
    public static void invoke(Context context, String videoId) {
        Intent intent = new Intent(context, DougouReportActivity.class);
        intent.putExtra("videoId", videoId);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dougou_report);
        initView();
        initData();
        titleBarBgColorConfigure(R.id.rl_login_titlebar);
        titleBarTextColorConfigure(R.id.activity_bar_title);
    }

    private void initView() {
        mLayoutInflater = LayoutInflater.from(this);
        mGestureDetector = new GestureDetector(this, new DrapGestureListener());
        initTitleBar();
        iv_add_pic = (ImageView) findViewById(R.id.iv_add_pic);
        mainPic = (LinearLayout) findViewById(R.id.ll_main_pic);
        reason_content = findView(R.id.reason_content);
        iv_add_pic.setOnClickListener(this);
    }

    private void initData() {

        uploadedImgUrls = new ArrayList<String>();
        uid = SYUserManager.getInstance().getUserId();
        blogImageList = new ArrayList<String>();
        videoId = getIntent().getStringExtra("videoId");

    }

    /**
     * Request id 100011 is the report request built in postReport; on success the server's body
     * text is shown and the screen closes.
     */
    @Override
    public void onHttpResponse(IRequest request) {
        dismissProcessDialog();
        super.onHttpResponse(request);
        switch (request.getmId()) {
        case 100011:
            HttpJsonResponse response = (HttpJsonResponse) request.getResponse();
            Toast.makeText(mContext, response.getBodyString(),
                    Toast.LENGTH_SHORT).show();
            finish();
            break;
        }
    }

    /**
     * A failed report keeps the screen open so the user can retry; dismissProcessDialog has
     * already cleared is_sending.
     */
    @Override
    public void onHttpError(IRequest request) {
        dismissProcessDialog();
        super.onHttpError(request);
        switch (request.getmId()) {
        case 100011:
            Toast.makeText(mContext, "操作失败", Toast.LENGTH_SHORT).show();
            break;
        }
    }

    /**
     * Sizes the status bar spacer to the real status bar height and turns the right-hand title
     * button into the submit action.
     */
    private void initTitleBar() {
        setWindowImmersiveState();
        int mStatusBarHeight = StatusBarUtil.getStatusBarHeight(this);
        View state_bar = findViewById(R.id.state_bar);
        state_bar.setVisibility(View.VISIBLE);
        state_bar.setBackgroundResource(com.zensarix.sdk.R.color.white);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) state_bar
                .getLayoutParams();
        params.height = mStatusBarHeight;
        state_bar.setLayoutParams(params);
        TextView title = findView(R.id.activity_bar_title);
        findView(R.id.iv_right_btn).setVisibility(View.GONE);
        title.setText("举报");
        TextView tv = findView(R.id.btn_right);
        tv.setText("提交");
        findView(R.id.ll_right_btn).setVisibility(View.VISIBLE);
        findView(R.id.ll_right_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (is_sending)
                    return;

                // The reason is required; an empty reason only shows a hint and does not set
                // is_sending.
                if (TextUtils.isEmpty(reason_content.getText().toString())) {
                    dismissProcessDialog();
                    Toast.makeText(mContext,
                            getString(R.string.tip_dougou_report_reason),
                            Toast.LENGTH_SHORT).show();
                } else {
                    save();
                }

            }
        });
    }

    /**
     * Sends the report; blogImageList is serialized as a JSON array, so by this point it should
     * hold the uploaded URLs. With no pictures it is the empty array "[]".
     */
    private void postReport() {
        String content = reason_content.getText().toString();
        DougouJuBaoVideoReq req = new DougouJuBaoVideoReq(
                100011, this);
        Gson gson = new Gson();
        String blogPics = gson.toJson(blogImageList);
        req.setParams(videoId, content, blogPics);
        CMainHttp.getInstance().doRequest(req);

    }

    /**
     * Rebuilds every thumbnail row from blogImageList. Each image gets touch (drag), drag and
     * click handlers, and each row gets a delete button.
     */
    @TargetApi(11)
    private void showPicture() {
        mainPic.removeAllViews();
        for (int i = 0; i < blogImageList.size(); ++i) {

            View view = mLayoutInflater.inflate(
                    R.layout.circle_follow_image_item, null);
            ImageView imageView = (ImageView) view
                    .findViewById(R.id.imgBtn_bolg_image);
            imageView.setOnTouchListener(mOnTouchListener);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                imageView.setOnDragListener(mOnDragListener);
            }
            imageView.setOnClickListener(this);
            ImageView close = (ImageView) view
                    .findViewById(R.id.cicle_follow_delete_img);
            close.setOnClickListener(this);
            // Entries containing "!android" are remote URLs and go to the image loader. Local
            // paths are thumbnailed off the main thread by BitmapWorkerTask.
            if (blogImageList.get(i).toLowerCase().contains("!android")) {
                MyImageLoader.imageLoader.displayImage(blogImageList.get(i),
                        imageView, MyImageLoader.options);
            } else {
                new BitmapWorkerTask(imageView).execute(blogImageList.get(i));
            }

            mainPic.addView(view);
        }
    }

    /**
     * Shows contentView as a full-width dialog at the given gravity and closes it on an outside
     * touch.
     */
    public Dialog showAlert(Context context, ViewGroup contentView,
            int gravity) {

        // A view can have only one parent, so it is detached from any earlier dialog before it is
        // reused as content.
        if (null != contentView.getParent()) {
            ViewGroup vg = (ViewGroup) contentView.getParent();
            vg.removeView(contentView);
        }
        final Dialog loginDlg = new Dialog(context,
                R.style.MMTheme_DataSheet);
        WindowManager.LayoutParams lp = loginDlg.getWindow().getAttributes();
        lp.x = 0;
        lp.y = -1000;
        lp.gravity = gravity;
        loginDlg.onWindowAttributesChanged(lp);
        loginDlg.setCanceledOnTouchOutside(true);
        loginDlg.setContentView(contentView);
        loginDlg.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        loginDlg.show();
        return loginDlg;
    }

    /**
     * Loads a scaled copy of the file, with the screen width squared as the size hint (1080 px
     * wide gives 1,166,400), and recompresses it to JPEG quality 60. It then decodes the bytes
     * again, so the result carries the JPEG loss. Returns null if the file cannot be loaded.
     */
    private Bitmap extractThumbNail(String filepath) {
        final DisplayMetrics dm = MainApplication.getInstance().getResources()
                .getDisplayMetrics();
        int projectedSize = dm.widthPixels * dm.widthPixels;
        Bitmap source = ImageUtil.getSmallBitmap(filepath, projectedSize);
        if (source == null) {
            return null;
        }
        // very small thumbnail
        ByteArrayOutputStream outstr = new ByteArrayOutputStream();
        source.compress(Bitmap.CompressFormat.JPEG, 60, outstr);
        byte[] byteArray = outstr.toByteArray();
        ByteArrayInputStream inputstr = new ByteArrayInputStream(byteArray);
        // The first bitmap is recycled only after its bytes are copied out, since the decode below
        // reads from the byte array.
        source.recycle();
        source = BitmapFactory.decodeStream(inputstr);
        return source;
    }

    /**
     * Inserts an empty media store row to get a Uri for the camera to write into, and starts the
     * camera with request code 2, which onActivityResult handles.
     */
    private void jumpTakePhoto() {
        try {
            ContentValues values = new ContentValues();
            imageFileUri = getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            if (null != imageFileUri) {
                Intent in = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                in.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);

                // If no app can handle the capture intent, a toast is shown instead of starting
                // it. The inserted row is left in place on this path.
                boolean isIntentSafe = Utils.isIntentSafe(this, in);

                if (isIntentSafe) {
                    startActivityForResult(in, 2);
                } else {
                    PririTorToast.makeText(this,
                            getString(R.string.dont_have_camera_app), Toast.LENGTH_SHORT).show();
                }
            } else {
                PririTorToast.makeText(this,
                        getString(R.string.cant_insert_album), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            PririTorToast.makeText(this, getString(R.string.cant_insert_album), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Builds the "album / camera / cancel" menu once and caches it in addIMgView; later calls
     * return at once.
     */
    private void initAddImgLayout() {
        if (null != addIMgView) {
            return;
        }

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup addImgLayout = (ViewGroup) inflater.inflate(
                R.layout.circle_follow_add_img_menu, null, false);

        TextView textView_xiangce = (TextView) addImgLayout
                .findViewById(R.id.textView_xiangce);
        TextView textView_photo = (TextView) addImgLayout
                .findViewById(R.id.textView_photo);
        TextView textView_cancel = (TextView) addImgLayout
                .findViewById(R.id.textView_cancel);

        textView_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogAddImg.dismiss();
            }
        });

        textView_xiangce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                {
                    showDialogAddImg.dismiss();
                    // 请求权限成功
                    if (permissionCheck2(permission, 101)) {
                        // The picker is given the count already attached; its result comes back
                        // through onActivityResult with result code 512.
                        IntentUtil.jumpImgGroup(DougouReportActivity.this,
                                blogImageList.size());
                    }
                }
            }
        });

        textView_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogAddImg.dismiss();
                // Request code 100 matches the camera branch in onPermissionRequestSuccess.
                if (permissionCheck2(permission, 100)) {
                    jumpTakePhoto();
                }
            }
        });
        addIMgView = addImgLayout;
    }

    /**
     * Creates the dialog on first use and only shows it again after that, so the same menu view
     * and dialog are reused.
     */
    private void showAddImgMenu() {
        initAddImgLayout();

        if (null == showDialogAddImg) {
            showDialogAddImg = showAlert(DougouReportActivity.this, addIMgView,
                    Gravity.BOTTOM);
        } else {
            showDialogAddImg.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled capture leaves an empty media store row behind, so it is deleted here and
        // the Uri is forgotten.
        if (requestCode == 2 && resultCode == Activity.RESULT_CANCELED && null != imageFileUri) {
            getContentResolver().delete(imageFileUri, null, null);
            imageFileUri = null;
        }
        if (requestCode == 2 && resultCode != Activity.RESULT_CANCELED) {
            if (null != imageFileUri) {
                // The content Uri is resolved to a file path because the thumbnail and compression
                // code work with file paths.
                String realPath = Utils.getPicPathFromUri(imageFileUri, this);
                Matrix matrix = new Matrix();
                int degree = 0;
                if (!StringUtils.isEmpty(realPath)) {
                    degree = ImageUtil.readPictureDegree(realPath);
                }
                if (degree != 0) {
                    matrix.preRotate(degree);
                }
                ArrayList<String> list = new ArrayList<String>();
                list.add(realPath);
                addImagePath(list);
            } else {
                Toast.makeText(this, R.string.self_get_image_error, Toast.LENGTH_LONG).show();
            }
        } else if (512 == resultCode) {
            ArrayList<String> selPicPathList = data
                    .getStringArrayListExtra("imgseldata");
            addImagePath(selPicPathList);
        }
    }

    /**
     * Appends the non-empty paths, redraws all thumbnails, and restarts compression over the whole
     * list. Any earlier compressed files are replaced once this run finishes.
     */
    public void addImagePath(List<String> selPicPathList) {

        if (selPicPathList == null || selPicPathList.size() == 0) {
            Toast.makeText(this, R.string.self_get_image_error,
                    Toast.LENGTH_SHORT).show();
            return;
        }

        for (String path : selPicPathList) {
            if (StringUtils.isEmpty(path)) {
                continue;
            }
            blogImageList.add(path);
        }

        showPicture();
        new MyCompressWorker().excute(blogImageList);

    }

    /**
     * Chooses among three cases: no pictures posts the report at once; finished compression starts
     * UploadTask; otherwise it shows a "not ready" toast and resets is_sending so the user can tap
     * again.
     */
    private void save() {
        is_sending = true;
        // From here on both fields point at one list, and UploadTask writes the remote URLs into
        // it.
        uploadedImgUrls = blogImageList;
        List<String> images = uploadedImgUrls;
        if (uploadedImgUrls.size() == 0) {
            LoadingDialogUtil.shoLoaddingTouchCancel(this);
            postReport();
        } else

        {
            if (imageLoad) {
                LoadingDialogUtil.shoLoaddingTouchCancel(this);
                new UploadTask().execute(images);
            } else {
                Toast.makeText(DougouReportActivity.this, "图片还没上传完。请稍后",
                        Toast.LENGTH_SHORT).show();
                is_sending = false;
            }
        }
    }

    /**
     * Writes the bitmap as a JPEG into the external cache folder and returns
     * the written file, or null on failure.
     */
    private File persistImage(Bitmap bitmap, String name) {

        // Null on failure. MyCompressWorker still adds that null to its list, and uploadPics skips
        // unreadable or null files.
        File outputFile = null;
        OutputStream os = null;
        try {
            File filesDir = getExternalCacheDir();
            outputFile = new File(filesDir.getPath(), name);
            outputFile.createNewFile();
            os = new FileOutputStream(outputFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, os);
            os.flush();
            os.close();
        } catch (Exception e) {
            Log.e("priritor3.5", "Error writing bitmap", e);
            outputFile = null;
            if (os != null) {
                try {
                    os.close();
                } catch (Exception ignored) {
                }
            }
        }
        return outputFile;
    }

    private void hideSoftInput() {
        InputMethodManager inputManager = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = getCurrentFocus();
        if (v != null)
            inputManager.hideSoftInputFromWindow(v.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Called at the end of each request path, successful or not, so a later submit is allowed
     * again.
     */
    public void dismissProcessDialog() {
        is_sending = false;
        hideSoftInput();
        handler.sendEmptyMessage(0);
    }

    /**
     * Returns the current time in milliseconds as a string; getSaveKey uses it to make each
     * upload's key unique.
     */
    private String randomTo4() {
        return String.valueOf(System.currentTimeMillis());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_add_pic:
            showAddImgMenu();
            break;
        // Finds which row holds the tapped image and opens the full-screen gallery on all attached
        // pictures, starting at that index.
        case R.id.imgBtn_bolg_image:
            int childCount = mainPic.getChildCount();
            for (int i = 0; i < childCount; i++) {
                if (mainPic.getChildAt(i) == v.getParent()) {
                    Intent intent = new Intent();
                    intent.setClass(this, TouchGalleryActivity.class);
                    TouchGallerySerializable touchGallery = new TouchGallerySerializable();
                    touchGallery.setItems(blogImageList);
                    touchGallery.setClickIndex(i);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("touchGalleryItems",
                            touchGallery);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                }
            }
            break;
        // Deletes the tapped row and the same index from both lists. Only rows below imgeList's
        // size are matched, so while compression is still filling imgeList the tap removes
        // nothing.
        case R.id.cicle_follow_delete_img:
            int imageCount = mainPic.getChildCount();
            for (int i = 0; i < imageCount; i++) {
                if (i < imgeList.size()) {
                    if (mainPic.getChildAt(i) == v.getParent()) {
                        mainPic.removeViewAt(i);
                        blogImageList.remove(i);
                        imgeList.remove(i);
                        break;
                    }
                }
            }
            break;
        default:
            break;
        }
    }

    /**
     * Handles reordering by drag. The dragged row goes invisible while dragging, the hovered image
     * goes half transparent, and a drop moves the row and its list entries.
     */
    private View.OnDragListener mOnDragListener = new View.OnDragListener() {

        @SuppressWarnings("deprecation")
        @SuppressLint("NewApi")
        @Override
        public boolean onDrag(View v, DragEvent event) {
            switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED:
                mDrapView.setAlpha(0f);
                break;
            case DragEvent.ACTION_DRAG_ENTERED:
                v.setAlpha(0.5f);
                break;
            case DragEvent.ACTION_DRAG_EXITED:
                v.setAlpha(1f);
                break;
            case DragEvent.ACTION_DRAG_ENDED:
                v.setAlpha(1f);
                mDrapView.setAlpha(1f);
                break;

            case DragEvent.ACTION_DROP:

                int starPos = 0;
                int endPos = 0;
                // The local state is the row passed to startDrag in onLongPress. starPos is that
                // row's index, and endPos is the index of the row holding the drop target.
                View view = (View) event.getLocalState();
                int count = mainPic.getChildCount();
                for (int i = 0; i < count; i++) {
                    if (mainPic.getChildAt(i) == v.getParent()) {
                        endPos = i;
                        int countStar = mainPic.getChildCount();
                        for (int j = 0; j < countStar; j++) {
                            if (mainPic.getChildAt(j) == view) {
                                Log.e("ACTION_DROP", "starPos开始位置是:" + j);
                                starPos = j;
                                break;
                            }
                        }
                        Log.e("ACTION_DROP", "endPos目标位置是:" + endPos);

                        // Removing and re-adding at endPos moves the row. For example, dragging
                        // row 0 onto row 2 gives the order 1, 2, 0, and the list moves below
                        // repeat that order.
                        mainPic.removeView(view);
                        mainPic.addView(view, endPos);

                        String tag = blogImageList.get(starPos);
                        blogImageList.remove(starPos);
                        blogImageList.add(endPos, tag);
                        // imgeList is moved only when both indices are inside it, which avoids an
                        // index error while compression has not yet filled it.
                        if (starPos < imgeList.size() && endPos < imgeList.size()) {
                            imgeList.add(endPos, imgeList.remove(starPos));
                        }
                        break;
                    }
                }
                break;
            default:
                break;
            }

            return true;
        }
    };
    /**
     * Records the touched image's row before feeding the gesture detector, so the long-press
     * handler knows which row to drag.
     */
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {

        @SuppressWarnings("deprecation")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            mDrapView = (View) v.getParent();
            // 屏蔽单击事件

            if (mGestureDetector.onTouchEvent(event)) {
                return true;
            }
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
            default:
                break;
            }

            // Returning false lets the ImageView's own click listener still see the tap and open
            // the gallery.
            return false;
        }
    };

    @TargetApi(11)
    private class DrapGestureListener extends GestureDetector.SimpleOnGestureListener {
        // 点击
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return super.onSingleTapConfirmed(e);
        }

        // 长按
        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                ClipData data = ClipData.newPlainText("", "");
                MyDragShadowBuilder shadowBuilder = new MyDragShadowBuilder(
                        mDrapView);
                mDrapView.startDrag(data, shadowBuilder, mDrapView, 0);
            }
        }

        /**
         * Returning false from onDown does not claim the touch stream for the detector, so clicks
         * still reach the view.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }
    }

    /**
     * Draws the drag shadow at 1.2 times the row's size and places the finger at its centre.
     */
    @TargetApi(11)
    private class MyDragShadowBuilder extends View.DragShadowBuilder {

        /**
         * Held weakly so a pending shadow does not keep a removed row alive; if it has been
         * collected, the metrics are left as the system gave them.
         */
        private final WeakReference<View> mView;

        public MyDragShadowBuilder(View v) {
            super(v);
            mView = new WeakReference<View>(v);
        }

        @Override
        public void onDrawShadow(Canvas canvas) {
            canvas.scale(1.2f, 1.2f);
            super.onDrawShadow(canvas);
        }

        @Override
        public void onProvideShadowMetrics(Point shadowSize,
                Point shadowTouchPoint) {

            View v = mView.get();
            if (v != null) {
                // For a 100x80 row the shadow is 120x96 and the touch point is (60, 48).
                shadowSize.set((int) (v.getWidth() * 1.2f),
                        (int) (v.getHeight() * 1.2f));
                shadowTouchPoint.set(shadowSize.x / 2, shadowSize.y / 2);
            }

        }

    }

    /**
     * Continues the action that was waiting for a permission grant: 100 opens the camera and 101
     * opens the album picker.
     */
    @Override
    protected void onPermissionRequestSuccess(int requestCode) {
        super.onPermissionRequestSuccess(requestCode);
        if (requestCode == 100) {
            jumpTakePhoto();
        } else if (requestCode == 101) {
            IntentUtil.jumpImgGroup(DougouReportActivity.this,
                    blogImageList.size());
        }
    }

    /**
     * Compresses every attached picture into a cache file on a plain thread, then publishes the
     * files on the main thread through myHander.
     */
    class MyCompressWorker {
        private Handler myHander = new Handler();

        public void excute(final List<String> path) {
            // Cleared first so save() will not upload while the files are being rebuilt.
            imageLoad = false;
            // The copy lets the main thread later detect whether the picture list changed while
            // this thread was working.
            final List<String> snapshot = new ArrayList<String>(path);
            new Thread() {
                @Override
                public void run() {
                    final List<File> fileList = new ArrayList<File>();
                    for (String p : snapshot) {
                        Bitmap bitmap = null;
                        if (p.toLowerCase().contains("!android")) {
                            bitmap = ImageUtil.getBitmapFromNet(p);
                        } else {
                            bitmap = ImageUtil.getSmallBitmap(p);
                        }
                        // File names join the time in milliseconds with a random number from 0 to
                        // 99, so two files made in the same millisecond rarely share a name.
                        fileList.add(persistImage(bitmap,
                                "bimg" + System.currentTimeMillis()
                                        + (int) (Math.random() * 100)));
                    }
                    myHander.post(new Runnable() {
                        @Override
                        public void run() {
                            // If pictures were added, removed or reordered during the run, the
                            // result is thrown away and compression starts again on the current
                            // list. imgeList then always matches blogImageList when imageLoad
                            // becomes true.
                            if (!snapshot.equals(path)) {
                                excute(path);
                                return;
                            }
                            imgeList.clear();
                            imgeList.addAll(fileList);
                            imageLoad = true;
                        }
                    });
                }
            }.start();
        }
    }

    /**
     * Builds a thumbnail of a local image in the background and shows it.
     */
    class BitmapWorkerTask extends AsyncTask<String, Void, Bitmap> {
        /**
         * The full size original image path.
         */
        private String data = "";
        /**
         * Path of the saved thumbnail; it stays the original path when no thumbnail could be made,
         * and it ends up as the ImageView's tag.
         */
        private String smallImagePath = "";

        /**
         * The imageview targeted.
         */
        private final WeakReference<ImageView> imageViewReference;

        public BitmapWorkerTask(ImageView imageView) {
            // Use a WeakReference to ensure the ImageView can be garbage
            // collected
            imageViewReference = new WeakReference<ImageView>(imageView);
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // The file name is built from the time in milliseconds plus a fixed suffix, in the
            // app's own image folder.
            data = params[0];
            File smallImageFile = new File(ImageUtil.getSelfDir(),
                    System.currentTimeMillis() + "blog_image");
            smallImagePath = smallImageFile.getAbsolutePath();
            Bitmap thumbnail = extractThumbNail(data);
            if (thumbnail != null) {
                ImageUtil.saveBitmapToFile(thumbnail, smallImagePath);
            } else {
                smallImagePath = this.data;
            }
            return thumbnail;
        }

        @Override
        protected void onPostExecute(Bitmap value) {
            // The tag is set even when decoding failed, so the view always records which file it
            // stands for.
            if (imageViewReference != null) {
                ImageView imageView = imageViewReference.get();
                if (imageView != null) {
                    if (value != null) {
                        imageView.setImageBitmap(value);
                    }

                    imageView.setTag(smallImagePath);
                }
            }
        }

    }

    /**
     * Builds a storage key for each picture and sends it to the UpYun form API, signed with a
     * policy.
     */
    class UploadToYun implements IUpYunConfig {

        /**
         * The uid is padded on the left with zeros to 8 characters, and a slash is put after the
         * 4th one. For uid "123" this gives "00000123", then "0000/0123", then "/user/0000/0123"
         * followed by the millisecond time and ".jpg".
         */
        public String getSaveKey() {
            StringBuffer keyBuffer = new StringBuffer("" + uid);
            while (keyBuffer.length() < 8) {
                keyBuffer.insert(0, '0');
            }
            keyBuffer.insert(4, '/');
            keyBuffer.insert(0, "/user/");
            keyBuffer.append(randomTo4()).append(".jpg");
            return keyBuffer.toString();
        }

        /**
         * Returns the stored file's path as given by Uploader, or null if the UpYun call throws.
         */
        public String upload(File file) {
            try {
                String save_key = getSaveKey();
                String rubleString = UpYunUtils.makePolicy(save_key,
                        Uploader.getExpiration(), "image-bucket");
                String sign = UpYunUtils.signature(rubleString + "&" + "YOUR_UPYUN_API_KEY");
                return Uploader.upload(rubleString, sign, "http://v0.api.upyun.com/image-bucket", file);
            } catch (UpYunException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Runs the picture upload off the main thread; the report is posted only when every entry has
     * been replaced by a remote URL.
     */
    class UploadTask extends ZSAsyncTask<List<String>, Void, Boolean> {
        private List<String> images = null;
        UploadToYun uty;

        public UploadTask() {

        }

        @Override
        protected void onPreExecute() {
            uty = new UploadToYun();
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(List<String>... params) {
            boolean result = false;
            // params[0] is the list passed by save(), which is blogImageList itself, so the writes
            // in uploadPics change what postReport serializes.
            images = params[0];
            if (null != images) {
                uploadPics(uty);
                result = send();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The report is sent from the main thread after the upload; on failure the flags and
            // dialog are reset so the user can try again.
            if (result) {
                postReport();
            } else {
                dismissProcessDialog();
                UIHelper.ToastMessage(DougouReportActivity.this, "图片上传失败，请重试！");
            }
            super.onPostExecute(result);
        }

        /**
         * Uploads the compressed files in order and writes the URL at the same index in images. It
         * stops at the first failure, leaving that entry and all later ones as local paths.
         */
        private void uploadPics(UploadToYun upYun) {
            Log.e("priritor3.5", "upload image...");
            for (int i = 0; i < imgeList.size(); i++) {
                File f = imgeList.get(i);
                if (null == f || !f.canRead()) {
                    continue;
                }
                String image = null;
                String path = f.getAbsolutePath();
                // A path containing "http:" is not uploaded. image stays null, so the loop stops
                // at that entry.
                if (!path.toLowerCase().contains("http:")) {
                    image = upYun.upload(f);
                }

                if (StringUtils.isEmpty(image)) {
                    break;
                } else {
                    // The "!android" suffix marks the entry as remote, which showPicture and
                    // MyCompressWorker both check.
                    image = "http://image-bucket.cdn.example" + image + "!android";
                    images.set(i, image);
                }
            }
        }

        /**
         * True only if images is non-null and every entry contains "http:". An empty list also
         * gives true, though save() never starts the upload with no pictures.
         */
        private boolean send() {
            boolean result = false;
            if (images != null) {
                result = true;
                for (String pic : images) {
                    if (!pic.toLowerCase().contains("http:")) {
                        result = false;
                        break;
                    }
                }
            }
            return result;
        }
    }
}
