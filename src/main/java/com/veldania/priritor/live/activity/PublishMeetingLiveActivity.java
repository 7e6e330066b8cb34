/*
 * Collects the settings for a pre-meeting live broadcast (title, description, start time, viewing
 * limit and a cropped cover image) into one LiveMeetingPublishInfo and sends a create request with
 * them. Title, description and limit are edited in sub-screens whose results come back through
 * onActivityResult. The cover goes action sheet, permission, gallery or camera, crop into two
 * files, then two uploads whose URLs land in liveInfo. The submit button is enabled only once both
 * image URLs and a title are set. A successful create either opens the push screen for an
 * immediate broadcast or just closes this screen.
 */
package com.veldania.priritor.live.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.actionsheet.ActionSheet;
import com.example.liangmutian.mypicker.TimePickerDialog;
import com.kevin.crop.UCrop;
import com.kevin.imagecrop.activity.CropActivity;
import com.upyun.library.common.UploadEngine;
import com.upyun.library.listener.UpCompleteListener;
import com.upyun.library.listener.UpProgressListener;
import com.upyun.library.utils.UpYunUtils;
import com.veldania.priritor.live.R;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.live.base.RightSwipeActivity;
import com.veldania.priritor.live.model.LiveLimitInfo;
import com.veldania.priritor.live.model.LiveMeetingPublishInfo;
import com.veldania.priritor.live.model.MySelfInfo;
import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.IRequst;
import com.veldania.priritor.live.net.req.CreateLiveRequest;
import com.veldania.priritor.live.net.resp.CreateMeetLiveResp;
import com.veldania.priritor.live.presenters.OKhttpHelper;
import com.veldania.priritor.live.utils.NetWorkUtils;
import com.veldania.priritor.live.utils.SXBToast;
import com.veldania.priritor.live.utils.SkinUtils;
import com.veldania.priritor.live.utils.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//会前直播
public class PublishMeetingLiveActivity extends RightSwipeActivity implements View.OnClickListener,IRequst{
    private static final String TAG = PublishMeetingLiveActivity.class.getSimpleName();

    /**
     * Request codes here share onActivityResult with the sub-screen codes (10, 20, 30) and the
     * crop code 69, so each value must stay distinct from those.
     */
    private static final int GALLERY_REQUEST_CODE = 0;
    private static final int CAMERA_REQUEST_CODE = 1;
    protected static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;
    protected static final int REQUEST_STORAGE_WRITE_ACCESS_PERMISSION = 102;
    /**
     * Full-size camera output lands here before cropping; it is deleted again once the crop
     * succeeds or fails.
     */
    private String mTempPhotoPath;
    /**
     * The crop screen writes two outputs, and each URI here points at the cache file in the path
     * field below it, so both forms name the same images.
     */
    private Uri mDestinationUri;
    private Uri mDestinationExtraUri;
    /**
     * Uploaded as the foreshow image; the "Extra" file below is uploaded as the live image.
     */
    private String cropImagePath;
    private String cropImageExtraPath;
    private LinearLayout llLiveProject;
    private LinearLayout llLiveContentDesc;
    private LinearLayout llLiveWatchLimit;
    private LinearLayout llLiveTime;
    private ImageView ivCover;
    private LinearLayout llAddCover;
    private TextView tvLiveProject;
    private TextView tvLiveContentDesc;
    private TextView tvLiveWatchLimit;
    private TextView tvLiveTime;
    private TextView tvLiveCreateSubmit;
    /**
     * Built on the first tap of the time row and reused on later taps.
     */
    private Dialog dateDialog;
    /**
     * Accumulates every value later sent by doGetCreateMeetLive.
     */
    private LiveMeetingPublishInfo liveInfo;
    /**
     * Replaced by whatever the limit screen returns, and handed back to that screen when it is
     * reopened.
     */
    private LiveLimitInfo limitInfo;
    private View loadingView;
    /**
     * Hex values 10, 20 and 30, used as request codes for the three sub-screens.
     */
    private static final int ACTIVITY_FOR_RESULT_REQUEST_LIVE_LIMIT = 0x0a;
    private static final int ACTIVITY_FOR_RESULT_REQUEST_LIVE_PROJECT = 0x14;
    private static final int ACTIVITY_FOR_RESULT_REQUEST_LIVE_CONTENT_DESC = 0x1e;
    private RelativeLayout llCoverBackground;

    public static void invoke(Context context){
        context.startActivity(new Intent(context,PublishMeetingLiveActivity.class));
    }

    /**
     * Asked for once at creation under request code 0, which onPermissionRequestSuccess leaves to
     * its default branch.
     */
    private String[] permission = {"android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.CAMERA"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme and window feature are set before setContentView; Android rejects
        // requestWindowFeature after content has been set.
        setTheme(R.style.ActionSheetStyleiOS7);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_publish_meeting_live);
        liveInfo = new LiveMeetingPublishInfo();
        // Starts at 2, the same value changeLimitStatus picks for limit type 0, so an untouched
        // limit matches the free-for-all label.
        liveInfo.setForeshowType(2);
        limitInfo = new LiveLimitInfo();
        initView();

        permissionCheck2(permission, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @SuppressLint("NewApi")
    private void initView() {
        TextView tvTitle = (TextView) findView(R.id.tv_live_series);
        tvTitle.setText(R.string.tip_live_create);
        tvTitle.setTextColor(SkinUtils.getMainColor(this));

        ImageButton ib_back_btn = (ImageButton) findView(R.id.goBack);
        SkinUtils.renderImage(this, ib_back_btn, R.drawable.imgbtn_goback_normal, R.drawable.imgbtn_goback_selected);

        llCoverBackground = (RelativeLayout) findViewById(R.id.ll_cover_background);
        setViewScale(llCoverBackground);
        ivCover = (ImageView) findView(R.id.iv_cover);
        loadingView = findView(R.id.loadingView);
        // Returning true swallows every touch while the overlay is visible, so the form cannot be
        // changed during an upload.
        loadingView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        ivCover.setOnClickListener(this);
        llLiveProject = (LinearLayout) findViewById(R.id.ll_live_project);
        llLiveContentDesc = (LinearLayout) findViewById(R.id.ll_live_content_desc);
        llLiveTime = (LinearLayout) findViewById(R.id.ll_live_time);
        llLiveWatchLimit = (LinearLayout) findViewById(R.id.ll_live_watch_limit);
        tvLiveProject = (TextView) findView(R.id.tv_live_project);
        tvLiveContentDesc = (TextView) findView(R.id.tv_live_content_desc);
        tvLiveCreateSubmit = (TextView) findView(R.id.tv_live_create_submit);
        tvLiveCreateSubmit.setOnClickListener(this);
        // Starts disabled in the disable color; only updateLiveButtonStatus turns it on.
        tvLiveCreateSubmit.setBackground(SkinUtils.setNavigatorShape(SkinUtils.getDisableColor(this),SkinUtils.getDisableColor(this),100));
        tvLiveCreateSubmit.setEnabled(false);
        tvLiveWatchLimit = (TextView) findView(R.id.tv_live_watch_limit);
        tvLiveTime = (TextView) findView(R.id.tv_live_time);
        llAddCover = (LinearLayout) findView(R.id.ll_add_cover);
        llAddCover.setOnClickListener(this);
        llLiveProject.setOnClickListener(this);
        llLiveContentDesc.setOnClickListener(this);
        llLiveTime.setOnClickListener(this);
        llLiveWatchLimit.setOnClickListener(this);
        cropImagePath = new File(getCacheDir(), "cropImage.jpeg").getAbsolutePath();
        cropImageExtraPath = new File(getCacheDir(), "cropImageExtra.jpeg").getAbsolutePath();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            mDestinationUri = Uri.fromFile(new File(getCacheDir(), "cropImage.jpeg"));
            mDestinationExtraUri = Uri.fromFile(new File(getCacheDir(), "cropImageExtra.jpeg"));
        } else {
            mDestinationUri = Utils.get24MediaFileUri(this, cropImagePath);
            mDestinationExtraUri = Utils.get24MediaFileUri(this, cropImageExtraPath);
        }
        // Lives on external storage so the camera app can write to it, which is why the camera
        // path also asks for write permission.
        mTempPhotoPath = Environment.getExternalStorageDirectory() + File.separator + "photo.jpeg";
    }

    @Override
    public void onBackPressClick(View v) {
        finish();
    }

    private void setViewScale(View view) {
        // Height is 40% of the screen width, e.g. a 1080 px wide display gives 432 px. The cast
        // assumes the view's parent is a LinearLayout and throws otherwise.
        int width = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        linearParams.height = (int) (width * 0.4);
        view.setLayoutParams(linearParams);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The three sub-screens get the current value so they open pre-filled; their answers come
        // back in onActivityResult under the matching request code.
        if (id == R.id.ll_live_project) {
            LiveProjectSettingActivity.invoke(this, ACTIVITY_FOR_RESULT_REQUEST_LIVE_PROJECT, liveInfo.getTitle());
        } else if (id == R.id.ll_live_content_desc) {
            LiveContentDescActivity.invoke(this, ACTIVITY_FOR_RESULT_REQUEST_LIVE_CONTENT_DESC, liveInfo.getBrief());
        } else if (id == R.id.ll_live_time) {
            createDatePicker();
        } else if (id == R.id.ll_live_watch_limit) {
            LiveWatchLimitActivity.invoke(this, ACTIVITY_FOR_RESULT_REQUEST_LIVE_LIMIT, limitInfo);
        } else if (id == R.id.ll_add_cover || id == R.id.iv_cover) {
            showActionSheet();
        } else if (id == R.id.tv_live_create_submit) {
            // The time label decides the mode. When it shows the "immediately" text, the begin
            // time is refreshed to now at submit. Otherwise the chosen time must be more than
            // 30,000 ms ahead, so a time picked 20 s from now is refused with a toast.
            if(getString(R.string.tip_immediately).equals(tvLiveTime.getText())){
                liveInfo.setBeginTime(System.currentTimeMillis()) ;
                doGetCreateMeetLive();
            }else{
                if(liveInfo.getBeginTime()> System.currentTimeMillis()+1000*30){
                    doGetCreateMeetLive();
                }else{
                    Toast.makeText(this,"开播时间不得早于当前时间",Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * The user id must parse as a long or parseLong throws NumberFormatException. A null brief is
     * sent as an empty string. The reply comes back to onHttpResponse or onHttpError because this
     * activity is passed as the IRequst.
     */
    private void doGetCreateMeetLive(){
        String contentDesc = liveInfo.getBrief();
        CreateLiveRequest createLiveRequest = new CreateLiveRequest(10043,this);
        createLiveRequest.setParams(Long.parseLong(MySelfInfo.getInstance().getId()), liveInfo.getTitle(), contentDesc==null?"":contentDesc, liveInfo.getBeginTime()
                , liveInfo.getForeshowType(), liveInfo.getLivePassword(), liveInfo.getForeshowImgUrl(),liveInfo.getLiveImgUrl(), liveInfo.getTicketPrice());
        OKhttpHelper.getInstance().doRequest(mContext,createLiveRequest);
    }
    /**
     * Button index 0 is the gallery and index 1 the camera, matching the branches in
     * sheetListener.
     */
    public void showActionSheet() {
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("从相册中选择", "拍照")
                .setCancelableOnTouchOutside(true).setListener(sheetListener).show();
    }

    ActionSheet.ActionSheetListener sheetListener = new ActionSheet.ActionSheetListener() {
        @Override
        public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
        }

        @Override
        public void onOtherButtonClick(ActionSheet actionSheet, int index) {
            // If the check returns true the picker opens at once. Otherwise
            // onPermissionRequestSuccess opens it when the matching code is granted.
            if (index == 0) {
                String[] permission = {"android.permission.READ_EXTERNAL_STORAGE"};
                if (permissionCheck2(permission, REQUEST_STORAGE_READ_ACCESS_PERMISSION)) {
                    pickFromGallery();
                }
            } else if (index == 1) {
                String[] permission = {"android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.CAMERA"};
                if (permissionCheck2(permission, REQUEST_STORAGE_WRITE_ACCESS_PERMISSION)) {
                    takePhoto();
                }
            }
        }
    };

    private void createDatePicker() {
        if (dateDialog == null) {
            dateDialog = new TimePickerDialog.Builder(PublishMeetingLiveActivity.this).setOnTimeSelectedListener(new TimePickerDialog.OnTimeSelectedListener() {
                @Override
                public void onTimeSelected(String[] selectTime, long timemillis) {
                    // A null selection means "start now": both labels switch to their immediate
                    // texts and the begin time is set to the current time.
                    if (selectTime == null) {
                        tvLiveTime.setText(R.string.tip_immediately);
                        tvLiveCreateSubmit.setText(R.string.tip_live_immediately);
                        liveInfo.setBeginTime(System.currentTimeMillis());
                    } else {
                        // The date part is cut at its first 日. That mark is put back unless the
                        // piece contains 今天, and then hour and minute follow after a space. For
                        // example, parts {"14","30","X日"} give "X日 14:30".
                        if (selectTime.length == 3) {
                            String[] date = selectTime[2].split("日");
                            String dateStr = "";
                            if (date.length > 0) {
                                dateStr = "" + date[0] + (date[0].contains("今天")?"":"日")+" " + selectTime[0] + ":" + selectTime[1];
                            }
                            tvLiveTime.setText(dateStr);
                        }
                        // Only a positive time switches the button back to the create label;
                        // otherwise the label stays as it was while the time is still stored.
                        if (timemillis > 0) {
                            tvLiveCreateSubmit.setText(R.string.tip_live_create);
                        }
                        liveInfo.setBeginTime(timemillis);
                    }
                }
            }).create();
        }
        dateDialog.show();
    }

    @Override
    @SuppressLint("NewApi")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Sub-screens that return no intent (e.g. left with back) change nothing.
        if (data != null) {
            if (requestCode == ACTIVITY_FOR_RESULT_REQUEST_LIVE_LIMIT) {
                limitInfo = (LiveLimitInfo) data.getSerializableExtra("extra_key_live_limit");
                changeLimitStatus();
            } else if (requestCode == ACTIVITY_FOR_RESULT_REQUEST_LIVE_PROJECT) {
                String project = data.getStringExtra("extra_key_live_project");
                // A non-empty title is trimmed before it reaches both the label and liveInfo. The
                // button state is re-checked either way, since the title is one of its two
                // conditions.
                if(!TextUtils.isEmpty(project) && !"未填写".equals(tvLiveCreateSubmit.getText().toString().trim())){
                    project = project.trim();
                    tvLiveProject.setText(project);
                    liveInfo.setTitle(project);
                }
                updateLiveButtonStatus();
            } else if (requestCode == ACTIVITY_FOR_RESULT_REQUEST_LIVE_CONTENT_DESC) {
                String contentDesc = data.getStringExtra("extra_key_live_content_desc");
                if(!TextUtils.isEmpty(contentDesc)){
                    tvLiveContentDesc.setText(contentDesc);
                    liveInfo.setBrief(contentDesc);
                }
            }
        }
        // The camera result carries no data, because the photo is already at mTempPhotoPath, so
        // this branch sits outside the data null check.
        if (requestCode == CAMERA_REQUEST_CODE && resultCode == RESULT_OK) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                startCropActivity(Uri.fromFile(new File(mTempPhotoPath)));
            } else {
                startCropActivity(Utils.get24MediaFileUri(this,mTempPhotoPath));
            }
        } else if (requestCode == GALLERY_REQUEST_CODE) {
            if (data != null) {
                startCropActivity(data.getData());
            }
        } else if (requestCode == 69 && resultCode == RESULT_OK) {
            // crop finished
            if (data != null) {
                handleCropResult(data);
            }
        } else if (resultCode == 96) {
            // crop error
            if (data != null) {
                handleCropError(data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @SuppressLint("NewApi")
    private void updateLiveButtonStatus() {
        // Requires both uploaded image URLs and a title; each call re-derives the state from
        // liveInfo, so it can be called as often as needed.
        if(checkLiveImage() && checkLiveProject()){
            tvLiveCreateSubmit.setBackground(SkinUtils.setNavigatorShape(SkinUtils.getMainColor(this),SkinUtils.getMainColor(this),100));
            tvLiveCreateSubmit.setEnabled(true);
        }else{
            tvLiveCreateSubmit.setBackground(SkinUtils.setNavigatorShape(SkinUtils.getDisableColor(this),SkinUtils.getDisableColor(this),100));
            tvLiveCreateSubmit.setEnabled(false);
        }
    }

    private void changeLimitStatus() {
        if(limitInfo ==null){
            return;
        }
        // Type 0 clears the password and uses foreshow type 2, type 1 stores the ticket price with
        // foreshow type 3, and type 2 stores the password with foreshow type 2. Any other type
        // leaves the label and liveInfo unchanged.
        switch (limitInfo.getType()) {
            case 0:
                tvLiveWatchLimit.setText(R.string.tip_live_free_all);
                liveInfo.setLivePassword(null);
                liveInfo.setForeshowType(2);
                break;
            case 1:
                tvLiveWatchLimit.setText(R.string.tip_live_free_fee);
                liveInfo.setTicketPrice(limitInfo.getPrice());
                liveInfo.setForeshowType(3);
                break;
            case 2:
                tvLiveWatchLimit.setText(R.string.tip_live_free_password);
                liveInfo.setLivePassword(limitInfo.getPassword());
                liveInfo.setForeshowType(2);
                break;
        }
    }

    /**
     * The camera app is told to write the full image to mTempPhotoPath, using the same
     * file-versus-content URI split as initView.
     */
    private void takePhoto() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mTempPhotoPath)));
            startActivityForResult(takePictureIntent, CAMERA_REQUEST_CODE);
        } else {
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Utils.get24MediaFileUri(this,mTempPhotoPath));
            startActivityForResult(takePictureIntent, CAMERA_REQUEST_CODE);
        }
    }

    protected void showAlertDialog(@Nullable String title, @Nullable String message,
            @Nullable DialogInterface.OnClickListener onPositiveButtonClickListener,
            @NonNull String positiveText, @Nullable DialogInterface.OnClickListener onNegativeButtonClickListener,
            @NonNull String negativeText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveText, onPositiveButtonClickListener);
        builder.setNegativeButton(negativeText, onNegativeButtonClickListener);
        builder.show();
    }

    /**
     * Resumes the action that was waiting on permission, keyed by the code passed to
     * permissionCheck2; code 0 from onCreate falls to default.
     */
    @Override
    protected void onPermissionRequestSuccess(int requestCodes) {
        super.onPermissionRequestSuccess(requestCodes);
        switch (requestCodes) {
            case REQUEST_STORAGE_READ_ACCESS_PERMISSION:
                pickFromGallery();
                break;
            case REQUEST_STORAGE_WRITE_ACCESS_PERMISSION:
                takePhoto();
                break;
            default:
                break;
        }
    }

    /**
     * Crops to a 5:2 box with a result no larger than 512 by 512, writing into both destination
     * URIs; the result returns to onActivityResult.
     */
    public void startCropActivity(Uri uri) {
        UCrop.of(uri, mDestinationUri, mDestinationExtraUri)
                .withAspectRatio(5, 2)
                .withMaxResultSize(512, 512)
                .withTargetActivity(CropActivity.class)
                .start(this);
    }

    /**
     * The bitmap stays null if decoding throws. Without a network it returns before the preview or
     * any upload, so the cover stays as before.
     */
    private void handleCropResult(Intent result) {
        deleteTempPhotoFile();
        Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null) {
            Bitmap bitmap = null;
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            String path = Uri.decode(resultUri.getEncodedPath());
            Log.d(TAG, "图片已经保存到:" + path);
            UCrop.getOutputExtra(result);
            if(!NetWorkUtils.isNetworkAvailable(mContext)){
                return;
            }
            ivCover.setImageBitmap(bitmap);
            llAddCover.setVisibility(View.INVISIBLE);
            loadingView.setVisibility(View.VISIBLE);
            // uploadImages is cleared first so the completion count restarts at zero for this
            // pair; each of the two uploads adds one URL when it succeeds.
            try {
                uploadImages.clear();
                uploadImage(new File(cropImagePath),TYPE_IMAGE_FORE_URL);
                uploadImage(new File(cropImageExtraPath),TYPE_IMAGE_LIVE_URL);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(mContext, "无法剪切选择图片", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Also deletes the temp photo, and shows the library's error message when there is one,
     * falling back to a generic toast.
     */
    private void handleCropError(@NonNull Intent result) {
        deleteTempPhotoFile();
        final Throwable cropError = UCrop.getError(result);
        if (cropError != null) {
            Log.e(TAG, "handleCropError: ", cropError);
            Toast.makeText(mContext, cropError.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(mContext, "无法剪切选择图片", Toast.LENGTH_SHORT).show();
        }
    }

    private void deleteTempPhotoFile() {
        File tempFile = new File(mTempPhotoPath);
        // Guarded so a missing file, or a directory at that path, is left alone.
        if (tempFile.exists() && tempFile.isFile()) {
            tempFile.delete();
        }
    }

    private void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, GALLERY_REQUEST_CODE);
    }

    @Override
    public void onHttpResponse(BaseRequst request) {
        // The label is read again at response time. Only the immediate mode parses the returned
        // foreshow id and opens the push screen; both modes then close this screen.
        if(getString(R.string.tip_immediately).equals(tvLiveTime.getText())){
            CreateMeetLiveResp createMeetLiveResp = (CreateMeetLiveResp)request.getBaseResponse();
            LiveMeetingPushActivity.invoke(mContext, Integer.valueOf(createMeetLiveResp.getForeshowId())) ;
        }
        finish();
    }

    /**
     * A failed request leaves the form as it is, with no message.
     */
    @Override
    public void onHttpError(BaseRequst request) {
    }

    public static String PASSWORD = "YOUR_UPYUN_PASSWORD";
    public static String  OPERATER = "YOUR_UPYUN_OPERATOR";
    public static String SPACE = "sns-img";
    /**
     * Save-key template whose braces are filled in by the upload service, giving a dated folder, a
     * random name and the original suffix.
     */
    private String savePath = "/uploads/{year}{mon}{day}/{random32}{.suffix}";
    /**
     * Selects which liveInfo field an upload's URL is written to.
     */
    private static final int TYPE_IMAGE_FORE_URL = 1;
    private static final int TYPE_IMAGE_LIVE_URL = 2;

    /**
     * Sends a form upload with the bucket, the save-key template and the file's MD5, signing with
     * the operator and the MD5 of the password. The completion callback turns the reply into a
     * full image URL.
     */
    private void uploadImage(File file,final int type){
        final Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("bucket", SPACE);//您的空间名
        paramsMap.put("save-key", savePath);
        paramsMap.put("content-md5", UpYunUtils.md5Hex(file));
        UpProgressListener progressListener = new UpProgressListener() {
            @Override
            public void onRequestProgress(long bytesWrite, final long contentLength) {
            }
        };
        UpCompleteListener completeListener = new UpCompleteListener(){
            @Override
            public void onComplete(boolean isSuccess, String result) {
                try {
                    // The URL is server address plus space name plus the returned path with
                    // backslashes removed, e.g. a reply path "\/uploads\/a.jpeg" becomes
                    // "/uploads/a.jpeg" appended to the prefix.
                    String url = UrlConfig.getServer() + SPACE;
                    if(isSuccess){
                        JSONObject json = new JSONObject(result);
                        if (json.has("url")) {
                            String picUrl = json.getString("url");
                            picUrl = picUrl.replace("\\", "");
                            url += picUrl;
                            if(type == TYPE_IMAGE_FORE_URL){
                                liveInfo.setForeshowImgUrl(url);
                            }else if(type == TYPE_IMAGE_LIVE_URL){
                                liveInfo.setLiveImgUrl(url);
                            }

                            uploadImages.add(url);
                            // Only when both uploads of the current crop have succeeded does the
                            // overlay go away and the button get re-checked.
                            if(uploadImages.size()==2){
                                loadingView.setVisibility(View.GONE);
                                updateLiveButtonStatus();
                            }
                        }
                    }else{
                        SXBToast.makeText(PublishMeetingLiveActivity.this,"上传失败,请重新选择图片上传！", Toast.LENGTH_LONG).show();
                        loadingView.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e(TAG, isSuccess + ":" + result);
            }
        };
        UploadEngine.getInstance().formUpload(file, paramsMap, OPERATER, UpYunUtils.md5(PASSWORD), completeListener, progressListener);
    }
    private boolean checkLiveProject(){
        return !TextUtils.isEmpty(liveInfo.getTitle());
    }
    private boolean checkLiveImage() {
        return !TextUtils.isEmpty(liveInfo.getLiveImgUrl()) && !TextUtils.isEmpty(liveInfo.getForeshowImgUrl());
    }
    /**
     * Holds the URLs finished for the current crop; its size reaching 2 is the signal that both
     * uploads are done.
     */
    private ArrayList<String> uploadImages = new ArrayList<>();

}
