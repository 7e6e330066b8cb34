/*
 * Runs a form screen for a shop that collects a live broadcast's title, description, start time,
 * related goods and a cover image, then creates the broadcast on the server. A cover comes from
 * the gallery or the camera and goes through a 5:2 crop that writes a main and an extra file. Both
 * files are uploaded to UpYun, and the returned URLs are stored in liveInfo. The submit button
 * stays disabled until a title and both cover URLs exist. Submitting sends request 10043; its
 * reply stores mLiveId, then either posts the chosen goods IDs (10053) or goes straight to
 * openLive, which opens the push screen only for an immediate start and then closes this screen.
 */
package com.veldania.priritor.live.activity;

import android.Manifest;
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
import com.veldania.priritor.live.net.req.CreateSeriesRequest;
import com.veldania.priritor.live.net.req.PostGoodsListRequest;
import com.veldania.priritor.live.net.resp.CreateMeetLiveResp;
import com.veldania.priritor.live.net.resp.RobotMallGoodsResp;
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

/**
 * Acts as its own click listener and as the IRequst callback, so every network reply for this
 * screen arrives in onHttpResponse and is told apart by request id.
 */
public class PublishMeetingLiveRobotMallActivity extends RightSwipeActivity
        implements View.OnClickListener, IRequst {

    private static final int ACTIVITY_FOR_RESULT_REQUEST_LIVE_PROJECT = 20;//requestCode
    private static final int ACTIVITY_FOR_RESULT_REQUEST_LIVE_CONTENT_DESC = 30;
    /**
     * Request code for the goods picker; onActivityResult checks the literal 10, which has the
     * same value.
     */
    private static final int ACTIVITY_FOR_RESULT_REQUEST_GOODS= 10;//requestCode
    private static final String TAG = PublishMeetingLiveRobotMallActivity.class.getSimpleName();
    private RelativeLayout llCoverBackground;
    private ImageView ivCover;
    private LinearLayout llLiveProject, llLiveContentDesc, llLiveTime, llCorrelationGoods, llAddCover;
    private TextView tvLiveProject, tvLiveContentDesc, tvLiveTime, tvLiveCreateSubmit, tvCorrelationGoods;
    private View loadingView;

    /**
     * Accumulates every form value; the create request reads all of its parameters from here at
     * submit time.
     */
    private LiveMeetingPublishInfo liveInfo;
    private LiveLimitInfo limitInfo;
    /**
     * Built lazily on the first tap of the time row and then reused, so the picker keeps its last
     * position between openings.
     */
    private Dialog dateDialog;
    /**
     * Set from the 10043 reply and then used both by the goods post and by openLive.
     */
    private String mLiveId;

    /**
     * Starts this screen with the shop id under the "shopid" key, which is the key onCreate reads
     * back.
     */
    public static void invoke(Context context, String shopId) {
        Intent intent = new Intent(context, PublishMeetingLiveRobotMallActivity.class);
        intent.putExtra("shopid", shopId);
        context.startActivity(intent);
    }
    private String shopId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme and the no-title window feature are applied before setContentView;
        // requestWindowFeature throws if it is called after content has been set.
        setTheme(R.style.ActionSheetStyleiOS7);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_robotm_publish_meeting_live);
        shopId = getIntent().getStringExtra("shopid");
        liveInfo = new LiveMeetingPublishInfo();
        // Foreshow type 2 is the default, the same value that changeLimitStatus uses for the free
        // and password cases.
        liveInfo.setForeshowType(2);
        limitInfo = new LiveLimitInfo();

        initView();
        // Request code 0 matches none of the named codes, so when it is granted
        // onPermissionRequestSuccess falls to its default branch and runs initView again.
        permissionCheck2(permission,0);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @SuppressLint("NewApi")
    private void initView() {
        TextView tv = (TextView)findView(R.id.tv_live_series);
        tv.setText(R.string.tip_live_create);
        tv.setTextColor(SkinUtils.getMainColor(this));
        ImageButton ib = (ImageButton) findView(R.id.goBack);
        SkinUtils.renderImage(this,ib,R.drawable.imgbtn_goback_normal,R.drawable.imgbtn_goback_selected);
        llCoverBackground=(RelativeLayout)findViewById(R.id.ll_cover_background);
        setViewScale(llCoverBackground);

        ivCover = (ImageView) findView(R.id.iv_cover);
        loadingView = findView(R.id.loadingView);
        // Swallows every touch while the loading overlay is visible, so the form underneath can't
        // be tapped during a cover upload.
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
        llCorrelationGoods = (LinearLayout) findViewById(R.id.ll_correlation_goods);
        tvLiveProject = (TextView) findView(R.id.tv_live_project);
        tvLiveContentDesc = (TextView)findView(R.id.tv_live_content_desc);

        tvLiveCreateSubmit = (TextView) findView(R.id.tv_live_create_submit);
        tvLiveCreateSubmit.setOnClickListener(this);
        // The submit button starts greyed out and disabled; only updateLiveButtonStatus enables
        // it, once a title and both cover URLs are present.
        tvLiveCreateSubmit.setBackground(SkinUtils.setNavigatorShape(SkinUtils.getDisableColor(this),SkinUtils.getDisableColor(this),100));
        tvLiveCreateSubmit.setEnabled(false);
        tvCorrelationGoods = (TextView) findView(R.id.tv_correlation_goods);
        // The goods count label starts at 0 and is only rewritten when the goods picker returns a
        // non-empty list.
        tvCorrelationGoods.setText(getString(R.string.tip_correlation_num, "0"));
        tvLiveTime = (TextView) findView(R.id.tv_live_time);

        llAddCover = (LinearLayout) findView(R.id.ll_add_cover);
        llAddCover.setOnClickListener(this);
        llLiveProject.setOnClickListener(this);
        llLiveContentDesc.setOnClickListener(this);
        llLiveTime.setOnClickListener(this);
        llCorrelationGoods.setOnClickListener(this);

        //裁减图片
        cropImagePath = new File(getCacheDir(), "cropImage.jpeg").getAbsolutePath();
        // The crop writes two outputs into the cache directory; handleCropResult later uploads
        // these exact paths as the foreshow and live covers.
        cropImageExtraPath = new File(getCacheDir(), "cropImageExtra.jpeg").getAbsolutePath();
        // Below API 24 plain file Uris are used; from API 24 on, handing a file Uri to another app
        // throws FileUriExposedException, so a helper builds the Uri instead.
        if (Build.VERSION.SDK_INT < 24) {
            mDestinationUri = Uri.fromFile(new File(getCacheDir(), "cropImage.jpeg"));
            mDestinationExtraUri = Uri.fromFile(new File(getCacheDir(), "cropImageExtra.jpeg"));
        } else {
            mDestinationUri = Utils.get24MediaFileUri(PublishMeetingLiveRobotMallActivity.this, cropImagePath);
            mDestinationExtraUri = Utils.get24MediaFileUri(PublishMeetingLiveRobotMallActivity.this, cropImageExtraPath);
        }
        // The camera writes its full-size photo to this path; the file is deleted once a crop
        // result or a crop error comes back.
        mTempPhotoPath = Environment.getExternalStorageDirectory() + File.separator + "photo.jpeg";
    }


    /**
     * 返回
     */
    @Override
    public void onBackPressClick(View view) {
        finish();
    }

    /**
     * Sets the cover area's height to 40% of the screen width, e.g. 1080 px wide gives 432 px,
     * which matches the 5:2 crop ratio (2/5 = 0.4). The view must sit in a LinearLayout, or the
     * cast fails.
     */
    private void setViewScale(View cover) {
        int width = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) cover.getLayoutParams();
        param.height = (int) (width * 0.4);
        cover.setLayoutParams(param);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_live_project) {//直播主题
            LiveProjectSettingActivity.invoke(this, ACTIVITY_FOR_RESULT_REQUEST_LIVE_PROJECT,liveInfo.getTitle());
        } else if (id == R.id.ll_live_content_desc) {//内容描述
            LiveContentDescActivity.invoke(this, ACTIVITY_FOR_RESULT_REQUEST_LIVE_CONTENT_DESC,liveInfo.getBrief());
        } else if (id == R.id.ll_live_time) {//开播时间
            createDatePicker();
        } else if (id == R.id.ll_correlation_goods) {//关联商品
            Intent intent = new Intent(PublishMeetingLiveRobotMallActivity.this, GoodsListActivity.class);
            intent.putExtra("shopid",shopId);
            startActivityForResult(intent, ACTIVITY_FOR_RESULT_REQUEST_GOODS);
        } else if (id == R.id.ll_add_cover || id == R.id.iv_cover) {//添加封面
            showActionSheet();
        } else if (id == R.id.tv_live_create_submit) {//提交，开播
            // The time label's text serves as the mode flag. A scheduled time must be more than 30
            // s in the future: with now = 1,000,000 ms, a begin time must exceed 1,030,000 ms, or
            // only a toast is shown.
            if (!getString(R.string.tip_immediately).equals(tvLiveTime.getText())) {
                if (liveInfo.getBeginTime() > System.currentTimeMillis() + 30*1000) {
                    createLiveInSeries();
                } else {
                    Toast.makeText(this, "开播时间不得早于当前时间", Toast.LENGTH_SHORT).show();
                }
            } else {
                // For an immediate start, the begin time is reset to the moment of submission
                // rather than the moment the picker closed.
                liveInfo.setBeginTime(System.currentTimeMillis());
                createLiveInSeries();
            }
        }

    }

    /**
     * 创建直播
     */
    private void createLiveInSeries() {
        // Sends only the create request; the 10051 series request is not sent from this path,
        // though onHttpResponse would answer its reply by creating the live.
        doGetCreateMeetLive();
    }

    /**
     * 后台创建直播
     */
    private void doGetCreateMeetLive() {
        // Id 10043 is the one onHttpResponse matches. The user id must be numeric text, because
        // Long.parseLong throws otherwise, and a null brief is sent as an empty string.
        CreateLiveRequest req = new CreateLiveRequest(10043, this);
        req.setParams(
                Long.parseLong(MySelfInfo.getInstance().getId()),
                liveInfo.getTitle(),
                liveInfo.getBrief() == null ? "" : liveInfo.getBrief(),
                liveInfo.getBeginTime(),
                liveInfo.getForeshowType(),
                liveInfo.getLivePassword(),
                liveInfo.getForeshowImgUrl(), liveInfo.getLiveImgUrl(),
                liveInfo.getTicketPrice(),
                shopId);
        OKhttpHelper.getInstance().doRequest(mContext, req);
    }

    /**
     * 后台创建主题
     */
    private void doGetCreateMeetSeries() {
        // On a 10051 reply, onHttpResponse continues with doGetCreateMeetLive, so the series is
        // created before the live.
        CreateSeriesRequest req = new CreateSeriesRequest(10051, this);
        req.setParams(shopId, liveInfo.getTitle(), liveInfo.getForeshowImgUrl());
        OKhttpHelper.getInstance().doRequest(mContext, req);
    }

    private void doGoodsIdPostServer() {
        PostGoodsListRequest request = new PostGoodsListRequest(this, 10053, this);
        // The goods IDs travel as the list's toString form, e.g. ids "12" and "34" become "[12,
        // 34]".
        request.setParams(shopId, mLiveId, liveInfo.getGoodsId().toString());
        OKhttpHelper.getInstance().doRequest(mContext, request, false);
    }

    public void showActionSheet() {
        // Index 0 of the other buttons picks from the gallery and index 1 takes a photo;
        // sheetListener maps these indexes.
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("从相册中选择", "拍照")
                .setCancelableOnTouchOutside(true)
                .setListener(sheetListener).show();
    }

    private void createDatePicker() {
        if (null == dateDialog) {
            dateDialog = new TimePickerDialog.Builder(this)
                    .setOnTimeSelectedListener(new TimePickerDialog.OnTimeSelectedListener() {
                        @Override
                        public void onTimeSelected(String[] time, long timestamp) {
                            // A null time array means the user chose to start immediately: the
                            // labels switch to the immediate texts and the begin time becomes now.
                            if (null == time) {
                                tvLiveTime.setText(R.string.tip_immediately);
                                tvLiveCreateSubmit.setText(R.string.tip_live_immediately);
                                liveInfo.setBeginTime(System.currentTimeMillis());
                                return;
                            }

                            String result = "";
                            // A three-part time holds hour, minute and day label. The day label is
                            // cut at "日" and the character is added back unless the label contains
                            // "今天". For example {"09","30","12日"} shows "12日 09:30", while
                            // {"09","30","今天"} shows "今天 09:30".
                            if (time.length == 3) {
                                String dayTime = time[2];
                                String[] dayTimes = dayTime.split("日");
                                if (dayTimes.length > 0) {
                                    result += (dayTimes[0].contains("今天") ? dayTimes[0] : (dayTimes[0] + "日"));
                                    result += (" " + time[0] + ":" + time[1]);
                                }

                                tvLiveTime.setText(result);
                            }
                            // The begin time is stored even when the timestamp is 0 or negative;
                            // such a value then fails the 30-second check at submit.
                            if(timestamp > 0){
                                tvLiveCreateSubmit.setText(R.string.tip_live_create);
                            }
                            liveInfo.setBeginTime(timestamp);
                        }
                    }).create();
        }
        dateDialog.show();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The string and goods results are read only when data is present; the image branches
        // below are checked separately.
        if (data != null) {
            // Collects the ids of the chosen goods. An empty or missing list leaves the earlier
            // selection and count untouched.
            if (requestCode == 10) {
                @SuppressWarnings("unchecked")
                ArrayList<RobotMallGoodsResp> goodsList = (ArrayList<RobotMallGoodsResp>) data.getSerializableExtra("goodsinfo");
                if (goodsList != null && goodsList.size() > 0) {
                    int size = goodsList.size();
                    tvCorrelationGoods.setText(getString(R.string.tip_correlation_num, ""+size));
                    ArrayList<String> goodsId = new ArrayList<String>();
                    for (RobotMallGoodsResp g : goodsList) {
                        goodsId.add(g.getId());
                    }
                    liveInfo.setGoodsId(goodsId);
                }
            }
            if (requestCode == ACTIVITY_FOR_RESULT_REQUEST_LIVE_PROJECT) {//直播主题
                String pro = data.getStringExtra("extra_key_live_project");
                // A returned title is trimmed and kept only if it is non-empty and the submit
                // button's text is not "未填写".
                if (!TextUtils.isEmpty(pro) &&
                        !"未填写".equals(tvLiveCreateSubmit.getText().toString().trim())) {
                    pro=pro.trim();
                    tvLiveProject.setText(pro);
                    liveInfo.setTitle(pro);
                }
                // The button state is re-evaluated after every return from the title screen, even
                // when no title was accepted.
                updateLiveButtonStatus();
            }else if(requestCode==ACTIVITY_FOR_RESULT_REQUEST_LIVE_CONTENT_DESC){//内容描述
                String contentDesc = data.getStringExtra("extra_key_live_content_desc");
                // An empty description is ignored, so a description that was already set can't be
                // cleared this way.
                if(!TextUtils.isEmpty(contentDesc)){
                    tvLiveContentDesc.setText(contentDesc);
                    liveInfo.setBrief(contentDesc);
                }
            }
        }

        // The camera returns no image in data, because EXTRA_OUTPUT made it write to
        // mTempPhotoPath; the Uri for the crop is built with the same API-level split as
        // takePhoto.
        if (requestCode == CAMERA_REQUEST_CODE && resultCode == RESULT_OK) {
            if (Build.VERSION.SDK_INT < 24) {
                startCropActivity(Uri.fromFile(new File(mTempPhotoPath)));
            } else {
                Uri inputUri = Utils.get24MediaFileUri(PublishMeetingLiveRobotMallActivity.this, mTempPhotoPath);
                startCropActivity(inputUri);
            }
        } else if (requestCode == GALLERY_REQUEST_CODE) {
            if (data != null) {
                startCropActivity(data.getData());
            }
        } else if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK) {
            if (data != null) {
                handleCropResult(data);
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            if (data != null) {
                handleCropError(data);
            }
        }
        // The base class is called last, so it also sees every result after this screen has
        // handled it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @SuppressLint("NewApi")
    private void updateLiveButtonStatus() {
        // Submission needs both a non-empty title and both uploaded cover URLs; if either is
        // missing, the button is greyed and disabled.
        if (!checkLiveImage()  ||  !checkLiveProject()) {
            tvLiveCreateSubmit.setBackground(SkinUtils.setNavigatorShape(SkinUtils.getDisableColor(this),SkinUtils.getDisableColor(this),100));
            tvLiveCreateSubmit.setEnabled(false);
        } else {
            tvLiveCreateSubmit.setBackground(SkinUtils.setNavigatorShape(SkinUtils.getMainColor(this),SkinUtils.getMainColor(this),100));
            tvLiveCreateSubmit.setEnabled(true);
        }
    }
    /**
     * Maps limitInfo's type onto the publish info. Type 1 sets a ticket price and foreshow type 3;
     * type 2 sets a password with type 2; type 0 sets type 2. Any other type changes nothing, and
     * each handled case also overwrites the goods label.
     */
    private void changeLimitStatus() {
        if(limitInfo == null){
            return;
        }
        switch (limitInfo.getType()) {
            case 0:
                tvCorrelationGoods.setText(R.string.tip_live_free_all);
                liveInfo.setForeshowType(2);
                break;
            case 1:
                tvCorrelationGoods.setText(R.string.tip_live_free_fee);
                liveInfo.setTicketPrice(limitInfo.getPrice());
                liveInfo.setForeshowType(3);
                break;
            case 2:
                tvCorrelationGoods.setText(R.string.tip_live_free_password);
                liveInfo.setLivePassword(limitInfo.getPassword());
                liveInfo.setForeshowType(2);
                break;
            default:
                break;
        }
    }


    ActionSheet.ActionSheetListener sheetListener = new ActionSheet.ActionSheetListener() {

        @Override
        public void onOtherButtonClick(ActionSheet actionSheet, int index) {
            if (index == 0) { // 从相册获取
                // When permissionCheck2 returns true the action runs at once; otherwise it runs
                // later from onPermissionRequestSuccess, which receives the same request code.
                if (permissionCheck2(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_STORAGE_READ_ACCESS_PERMISSION)) {
                    pickFromGallery();
                }
            } else if (index == 1) { // 拍摄
                if (permissionCheck2(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                        REQUEST_STORAGE_WRITE_ACCESS_PERMISSION)) {
                    takePhoto();
                }
            }
        }

        @Override
        public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
        }
    };

    ///////////// 裁剪图片 /////////////
    private static final int GALLERY_REQUEST_CODE = 0;
    private static final int CAMERA_REQUEST_CODE = 1;
    protected static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;
    protected static final int REQUEST_STORAGE_WRITE_ACCESS_PERMISSION = 102;
    protected static final int REQUEST_CAMERA_PERMISSION = 103;

    //resultUri
    private Uri mDestinationUri;
    private Uri mDestinationExtraUri;
    //cropimage path
    private String cropImagePath;
    private String cropImageExtraPath;
    //tempPath
    private String mTempPhotoPath;
    private String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    /**
     * Upload key template; the placeholders are expanded by the UpYun service into a date folder
     * and a random file name.
     */
    private String savePath = "/uploads/{year}{mon}{day}/{random32}{.suffix}";
    public static String SPACE = "sns-img";                      //空间名
    public static String OPERATER = "YOUR_UPYUN_OPERATOR";             //管理员账号
    public static String PASSWORD = "YOUR_UPYUN_PASSWORD";                   //管理员密码

    /**
     * Tags that tell each upload callback which cover field of liveInfo to fill.
     */
    private static final int TYPE_IMAGE_FORE_URL=1, TYPE_IMAGE_LIVE_URL=2;
    /**
     * Collects the URLs of finished uploads for the current crop; a size of 2 means both covers
     * are done.
     */
    private ArrayList<String> uploadImages = new ArrayList<>();


    @Override
    protected void onPermissionRequestSuccess(int requestCode) {
        super.onPermissionRequestSuccess(requestCode);
        // Each named code resumes the action that was waiting for that permission.
        switch (requestCode) {
            case REQUEST_STORAGE_READ_ACCESS_PERMISSION:
                pickFromGallery();
                break;
            case REQUEST_STORAGE_WRITE_ACCESS_PERMISSION:
                takePhoto();
                break;
            default:
                initView();
        }
    }

    /**
     * Crops to a 5:2 ratio with each side capped at 512 px, so a full-width result is at most 512
     * by about 204. Two destination Uris are passed, and their files are the two that are uploaded
     * as covers.
     */
    public void startCropActivity(@NonNull Uri uri) {
        UCrop.of(uri, mDestinationUri, mDestinationExtraUri)
                .withAspectRatio(5, 2)
                .withMaxResultSize(512, 512)
                .withTargetActivity(CropActivity.class)
                .start(PublishMeetingLiveRobotMallActivity.this);
    }

    /**
     * 调用拍照获取图片
     */
    private void takePhoto() {
        // EXTRA_OUTPUT makes the camera save the full image to the temp path, which is why the
        // camera branch of onActivityResult does not read data.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT < 24) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mTempPhotoPath)));
            startActivityForResult(intent, CAMERA_REQUEST_CODE);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Utils.get24MediaFileUri(PublishMeetingLiveRobotMallActivity.this, mTempPhotoPath));
            startActivityForResult(intent, CAMERA_REQUEST_CODE);
        }
    }

    /**
     * Shows a two-button dialog; either listener may be null, in which case that button only
     * dismisses the dialog.
     */
    protected void showAlertDialog(@Nullable String title, @Nullable String message,
                                   @Nullable DialogInterface.OnClickListener onPositiveButtonClickListener,
                                   @NonNull String positiveText,
                                   @Nullable DialogInterface.OnClickListener onNegativeButtonClickListener,
                                   @NonNull String negativeText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveText, onPositiveButtonClickListener);
        builder.setNegativeButton(negativeText, onNegativeButtonClickListener);
        builder.show();
    }


    /**
     * 调用相册获取图片
     */
    private void pickFromGallery() {
        // The picked image's Uri comes back through data.getData(), and that Uri is passed
        // straight to the crop.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, GALLERY_REQUEST_CODE);
    }

    @Override
    public void onHttpResponse(BaseRequst requst) {
        // Chains the steps: series reply leads to live creation, live reply leads to the goods
        // post or to opening, and goods reply leads to opening.
        if (requst.getRequestId() == 10051) {
            doGetCreateMeetLive();
        } else if (requst.getRequestId() == 10043) {
            CreateMeetLiveResp response = (CreateMeetLiveResp) requst.getBaseResponse();
            // The foreshow id from the reply is kept for the goods post and for the push screen.
            mLiveId = response.getForeshowId();
            if (liveInfo.getGoodsId().size()>0) {
                doGoodsIdPostServer();
            }else {
                openLive();
            }
        }else if(requst.getRequestId()==10053){
            openLive();
        }
    }

    private void openLive() {
        // The push screen opens only for an immediate start; a scheduled live just closes this
        // screen.
        if (getString(R.string.tip_immediately).equals(tvLiveTime.getText())) {//立即开播
            LiveMeetingPushActivity.invoke(mContext, Integer.valueOf(mLiveId));
        }
        finish();
    }

    /**
     * A failed request changes nothing on screen; the button stays enabled and no message is
     * shown.
     */
    @Override
    public void onHttpError(BaseRequst requst) {
    }

    private void handleCropResult(@NonNull Intent result) {
        // The camera temp photo is deleted first, because the cropped copies in the cache are what
        // get used from here on.
        deleteTempPhotoFile();
        final Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null) {
            Bitmap bitmap = null;
            try {
                // If decoding fails, bitmap stays null and the preview is set to null further
                // down.
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            String resultPath = Uri.decode(resultUri.getEncodedPath());
            Log.d(TAG, "图片已经保存到:" + resultPath);
            UCrop.getOutputExtra(result);
            // Without a network, the method returns before the preview is shown or the loading
            // overlay appears, so nothing is uploaded.
            if (!NetWorkUtils.isNetworkAvailable(mContext)) {
                return;
            }
            ivCover.setImageBitmap(bitmap);
            llAddCover.setVisibility(View.INVISIBLE);
            loadingView.setVisibility(View.VISIBLE);
            try {
                // The URL list is cleared so the count restarts at zero for the new pair; the two
                // uploads then run independently and may finish in either order.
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

    @SuppressWarnings("ResultOfMethodCallIgnored")
    private void deleteTempPhotoFile() {
        File tempFile = new File(mTempPhotoPath);
        if (tempFile.exists() && tempFile.isFile()) {
            tempFile.delete();
        }
    }

    /**
     * Upload progress is received and ignored.
     */
    private UpProgressListener progressListener = new UpProgressListener() {
        @Override
        public void onRequestProgress(long bytesWrite, long contentLenght) {
        }
    };

    private void uploadImage(final File file,final int type) {
        Map<String, Object> paramsMap = new HashMap<>();
        //上传空间
        paramsMap.put("bucket", SPACE);
        //保存路径
        paramsMap.put("save-key", savePath);
        //MD5校验
        paramsMap.put("content-md5", UpYunUtils.md5Hex(file));
        UpCompleteListener completeListener = new UpCompleteListener() {
            @Override
            public void onComplete(boolean isSuccess, String result) {
                try {
                    if (isSuccess) {
                        JSONObject obj = new JSONObject(result);
                        if(obj.has("url")) {
                            // The full URL is the server base, then the space name, then the
                            // returned path with any backslashes removed; e.g. a url of
                            // "/uploads/x.jpeg" becomes server + "sns-img/uploads/x.jpeg".
                            String picture = UrlConfig.getServer() + SPACE + obj.getString("url").replace("\\", "");
                            if(type==TYPE_IMAGE_FORE_URL){
                                liveInfo.setForeshowImgUrl(picture);
                            }else if(type==TYPE_IMAGE_LIVE_URL){
                                liveInfo.setLiveImgUrl(picture);
                            }
                            uploadImages.add(picture);
                            // 两张封面都上传完成后才可提交
                            if (uploadImages.size() == 2) {
                                loadingView.setVisibility(View.GONE);
                                updateLiveButtonStatus();
                            }
                        }
                    } else {
                        // On failure the overlay is hidden so that another image can be chosen;
                        // the URL list keeps whatever the other upload has added.
                        SXBToast.makeText(PublishMeetingLiveRobotMallActivity.this, "上传失败,请重新选择图片上传！", Toast.LENGTH_LONG).show();
                        loadingView.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e(TAG, isSuccess + ":" + result);
            }
        };
        // The password is sent as its MD5 hash, not as plain text.
        UploadEngine.getInstance().formUpload(file, paramsMap, OPERATER, UpYunUtils.md5(PASSWORD), completeListener, progressListener);
    }


    /**
     * A title is required; a null or empty title blocks submission.
     */
    private boolean checkLiveProject(){
        return !TextUtils.isEmpty(liveInfo.getTitle());
    }
    /**
     * Both the live cover and the foreshow cover URL must be set; they are filled only by the
     * upload callbacks.
     */
    private boolean checkLiveImage(){
        return !TextUtils.isEmpty(liveInfo.getLiveImgUrl()) && !TextUtils.isEmpty(liveInfo.getForeshowImgUrl());
    }
}
