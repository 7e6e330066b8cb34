/*
 * Lets a user publish a recorded short video. It grabs a first-frame cover and collects a title,
 * category, tag, audience string and product list, then uploads and posts them in stages. On
 * publish, UploadTask sends the cover image to UpYun in the background, and on success
 * savePostsInfo sends an upload-auth request. The 100006 response hands the address, auth and
 * video id to the VOD upload client, and its success callback posts message 2 so the handler sends
 * the publish request (100007), whose response closes the screen. The handler, upload credentials
 * and isUploadAliSuccess are shared by the button, HTTP callbacks and upload callbacks, so
 * initVodupload must run before any of them.
 */
package com.priritor.special.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.vod.upload.VODUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODUploadClient;
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.aliyun.snap.crop.CoverEditActivity;
import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;
import com.aliyun.svideo.sdk.external.thumbnail.AliyunIThumbnailFetcher;
import com.aliyun.svideo.sdk.external.thumbnail.AliyunThumbnailFetcherFactory;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.priritor.special.activity.BaseAppCompat.StatusBarUtil;
import com.priritor.special.fragment.BottomDialog;
import com.priritor.special.fragment.VideoTagDialog;
import com.priritor.special.models.DougouSelfGoodsInfo;
import com.priritor.special.models.SocialInfo;
import com.priritor.special.net.AliyunUploadAuthCommonReq;
import com.priritor.special.net.GetSocialReq;
import com.priritor.special.net.PublishShortVideoReq;
import com.priritor.special.views.LoadingDialogUtil;
import com.zensarix.sdk.ContextUtil;
import com.upyun.api.IUpYunConfig;
import com.upyun.api.UpYunUtils;
import com.upyun.api.UploadImageTask;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.circle.ui.UIHelper;
import com.veldania.priritor.live.utils.Utils;
import com.veldania.priritor.module.User;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.service.ZSAsyncTask;
import com.veldania.priritor.ui.PririTorToast;
import com.veldania.priritor.uikit.MMAlert;
import com.veldania.priritor.utils.ImageUtil;
import com.veldania.priritor.utils.IntentUtil;
import com.veldania.priritor.utils.LogDebugUtil;
import com.veldania.priritor.utils.SYSharedPreferences;
import com.veldania.priritor.utils.SYUserManager;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.ydypt.utils.ColorConfigureUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen that holds all publish state and acts as the click listener for every selectable row and
 * the publish button, dispatched by view id in onClick.
 */
public class DougouPublishActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Maximum title length in characters, used both for the counter text and the TextWatcher
     * cutoff.
     */
    private static final int INPUT_TOTAL_COUNT = 32;
    /**
     * Request code compared in onActivityResult for a "cover_uri" result; the cover editor itself
     * is started with code 0.
     */
    private static final int REQUEST_TYPE_SELECT_COVER = 10;
    /**
     * Request code for the product picker; its result replaces selectGoods wholesale.
     */
    private static final int REQUEST_TYPE_SELECT_PRODUCT = 20;
    /**
     * Request code whose result sets tv_social_type from a SocialInfo extra.
     */
    private static final int REQUEST_TYPE_SELECT_SOCIAL = 30;
    private EditText et_title;
    private TextView tv_input_size;
    private Button btn_publish;
    private String title;
    private View rl_selected_v_type;
    /**
     * Starts at the maximum but is overwritten with the current length on every text change.
     */
    private int input_count = INPUT_TOTAL_COUNT;
    private BottomDialog bottomDialog;
    private ImageView iv_cover;
    private RelativeLayout rl_selected_product;
    private RelativeLayout ll_cover_content;
    /**
     * Local path of the video to publish, from the "mediaInfo_file_path" extra; the screen
     * finishes at once when it is empty.
     */
    private String mMediaFilePath;
    private RecyclerView rcv_select_product;
    private ProductAdapter productAdapter;
    private RelativeLayout rl_selected_social;
    private TextView tv_video_type;
    private TextView tv_tag_type;
    private AliyunIThumbnailFetcher aliyunIThumbnailFetcher;
    private TextView mTitle;
    /**
     * Fixed text used as both title and description of the VOD entry and passed to the upload-auth
     * request.
     */
    private String mDesc;
    /**
     * File length in bytes as a decimal string; stays null if the file does not exist.
     */
    private String videoSize;
    private String videoName;
    /**
     * Products shown in the list and serialized with Gson into the publish request; the adapter
     * reads it directly, so every change must be followed by a notify call.
     */
    private ArrayList<DougouSelfGoodsInfo.GoodListBean> selectGoods = new ArrayList<>();
    private int video_height;
    private int video_width;
    /**
     * Path of the cover image uploaded on publish; starts as the first-frame thumbnail and is
     * replaced by the cover editor result.
     */
    private String mThumbnailPath;
    private RelativeLayout rl_selected_tag_type;
    private VideoTagDialog videoTagDialog;
    /**
     * Audience setting string returned by the web page; empty until set, appended to that page's
     * URL and sent with the publish request.
     */
    private String recommInfo = "";
    private TextView tv_social_type;
    /**
     * Credentials and video id filled from the 100006 response; empty until it arrives, and
     * attached to the upload file in onUploadStarted.
     */
    private String uploadAuth="";
    private String uploadAddress="";
    private String videoId="";
    VODUploadClient uploader;
    private Handler handler;
    /**
     * Category value chosen in bottomDialog; publishing is refused while it is empty.
     */
    private String publishType;
    /**
     * Remote cover URL assigned in savePostsInfo; used as the VOD cover URL and sent in the
     * publish request.
     */
    private String infoimage;
    /**
     * Set once the video upload succeeds, so a later publish tap skips both uploads and only
     * repeats the publish request.
     */
    private boolean isUploadAliSuccess;
    /**
     * Video length in whole seconds, truncated; stays 0 if the metadata cannot be read.
     */
    private int videoDuration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dougou_publish);
        // Resets the stored "VIDEO_TAG_CURRENT" value to empty each time this screen is created.
        SYSharedPreferences.getInstance().putString("VIDEO_TAG_CURRENT", "");
        mMediaFilePath = getIntent().getStringExtra("mediaInfo_file_path");
        try {
            // Duration is read before the empty-path check; a null or bad path makes setDataSource
            // throw, which the outer catch swallows, leaving videoDuration at 0.
            android.media.MediaMetadataRetriever m = new android.media.MediaMetadataRetriever();
            try {
                m.setDataSource(mMediaFilePath);
                // 取得视频的长度(单位为毫秒)
                String second = m.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_DURATION);
                // Metadata is milliseconds as text, e.g. "15300" gives 15300 / 1000 = 15 seconds;
                // a null result throws and is caught below.
                videoDuration = Integer.parseInt(second) / 1000;
            } finally {
                // Released in finally so the retriever is freed even when parsing fails.
                m.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Defaults of 500 by 600 apply when the caller passes no size; these values feed the
        // thumbnail fetcher and the cover editor.
        video_width = getIntent().getIntExtra("video_width", 500);
        video_height = getIntent().getIntExtra("video_height", 600);

        if (TextUtils.isEmpty(mMediaFilePath)) {
            finish();
            return;
        }
        File file = new File(mMediaFilePath);
        if (file.exists()) {
            // Size and name are set only when the file exists; otherwise they stay null and are
            // passed that way to the auth request.
            videoSize = file.length() + "";
            videoName = file.getName();
        }
        mDesc = "发布小视频";
        // A single fixed file name, so each new thumbnail overwrites the previous one.
        mThumbnailPath = getExternalFilesDir(null) + File.separator + "thumbnail.jpeg";
        // Restores the camera and crop targets so a camera or crop result can still find its files
        // if the activity was recreated meanwhile.
        if (savedInstanceState != null) {
            mTempPhotoPath = savedInstanceState.getString("mTempPhotoPath");
            imageUri2 = savedInstanceState.getParcelable("imageUri2");
        }
        // initView must come before the thumbnail fetcher, because the thumbnail callback loads
        // into iv_cover and the handler is created inside initView.
        initView();
        initThumbnailFetcher();
        // Request id 100005 is the one matched in onHttpResponse.
        GetSocialReq getSocialReq = new GetSocialReq(100005, this);
        getSocialReq.setParams();
        CMainHttp.getInstance().doRequest(getSocialReq);
        titleBarBgColorConfigure(R.id.rl_login_titlebar);
        titleBarTextColorConfigure(R.id.activity_bar_title);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate; both keys must match.
        outState.putString("mTempPhotoPath", mTempPhotoPath);
        outState.putParcelable("imageUri2", imageUri2);
    }

    /**
     * Asks the SDK for one frame at time 0 over the whole video (end Integer.MAX_VALUE), sized to
     * the video width and height. When the frame is ready it is written to mThumbnailPath and
     * shown as the cover; errors are ignored and leave iv_cover unchanged.
     */
    private void initThumbnailFetcher() {
        aliyunIThumbnailFetcher = AliyunThumbnailFetcherFactory.createThumbnailFetcher();
        aliyunIThumbnailFetcher.addVideoSource(mMediaFilePath, 0, Integer.MAX_VALUE, 0);
        aliyunIThumbnailFetcher.setParameters(video_width, video_height, AliyunIThumbnailFetcher.CropMode.Mediate, VideoDisplayMode.SCALE, 8);
        long[] times = new long[1];
        times[0] = 0;
        aliyunIThumbnailFetcher.requestThumbnailImage(times, new AliyunIThumbnailFetcher.OnThumbnailCompletion() {
            @Override
            public void onThumbnailReady(Bitmap bitmap, long l) {
                DougouPublishActivity.this.saveBitmap(bitmap);
                updateCover(mThumbnailPath);
            }

            @Override
            public void onError(int i) {

            }
        });
    }

    /**
     * Back first closes the category sheet when it is showing; only otherwise does it leave
     * through the base class.
     */
    public void onBackPressClick() {
        if (bottomDialog != null && bottomDialog.isVisible()) {
            bottomDialog.dismiss();
            return;
        }
        super.onBackPressClick(null);
    }

    /**
     * Binds views and sets up the product list, title counter and both dialogs, then creates the
     * upload client and handler through initVodupload.
     */
    private void initView() {
        initTitleBar();
        et_title = (EditText) findView(R.id.et_title);
        tv_input_size = (TextView) findView(R.id.tv_input_size);
        ll_cover_content = (RelativeLayout) findView(R.id.ll_cover_content);
        iv_cover = (ImageView) findView(R.id.iv_cover);
        rl_selected_product = (RelativeLayout) findView(R.id.rl_selected_product);
        rl_selected_tag_type = (RelativeLayout) findView(R.id.rl_selected_tag_type);
        rl_selected_social = (RelativeLayout) findView(R.id.rl_selected_social);
        btn_publish = (Button) findView(R.id.btn_publish);
        tv_video_type = (TextView) findView(R.id.tv_video_type);
        tv_tag_type = (TextView) findView(R.id.tv_tag_type);
        tv_social_type = (TextView) findView(R.id.tv_social_type);
        rcv_select_product = (RecyclerView) findView(R.id.rcv_select_product);
        rcv_select_product.setLayoutManager(new LinearLayoutManager(this,
                RecyclerView.VERTICAL, false));
        productAdapter = new ProductAdapter();
        rcv_select_product.setAdapter(productAdapter);
        rcv_select_product.setNestedScrollingEnabled(false);
        rl_selected_v_type = findView(R.id.rl_selected_v_type);
        rl_selected_v_type.setOnClickListener(this);
        btn_publish.setOnClickListener(this);
        rl_selected_tag_type.setOnClickListener(this);
        ll_cover_content.setOnClickListener(this);
        rl_selected_social.setOnClickListener(this);
        rl_selected_product.setOnClickListener(this);
        // Counter starts at 0 of 32.
        tv_input_size.setText(getString(R.string.editor_count, 0, INPUT_TOTAL_COUNT));
        et_title.addTextChangedListener(new TextWatcher() {
            private int selectionStart;
            private int selectionEnd;
            private CharSequence temp;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                input_count = s.length();
                tv_input_size.setText(getString(R.string.editor_count, input_count, INPUT_TOTAL_COUNT));
                selectionStart = et_title.getSelectionStart();
                selectionEnd = et_title.getSelectionEnd();
                // When the text exceeds 32 characters, the range from one before the cursor to the
                // selection end is removed, then the text and cursor are set again.
                if (temp.length() > INPUT_TOTAL_COUNT) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart;
                    et_title.setText(s);
                    et_title.setSelection(tempSelection);
                }
            }
        });
        bottomDialog = new BottomDialog();
        videoTagDialog = new VideoTagDialog();
        // The tag dialog only changes the label; the label's text is what the publish request
        // sends as the tag.
        videoTagDialog.setOnClickListener(new BottomDialog.BottomItemClick() {
            @Override
            public void itemClicked(String value, String title) {
                tv_tag_type.setText(title);
            }
        });
        // The category dialog stores its value in publishType, which the publish check requires,
        // and shows its title.
        bottomDialog.setOnClickListener(new BottomDialog.BottomItemClick() {
            @Override
            public void itemClicked(String value, String title) {
                publishType = value;
                tv_video_type.setText(title);
            }
        });
        // Must run here so handler exists before any dismissProcessDialog call.
        initVodupload();
    }

    /**
     * The status bar spacer is hidden but still sized to the status bar height.
     */
    private void initTitleBar() {
        int barHeight = StatusBarUtil.getStatusBarHeight(this);
        View findViewById = findViewById(R.id.state_bar);
        findViewById.setVisibility(View.GONE);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) findViewById.getLayoutParams();
        layoutParams.height = barHeight;
        findViewById.setLayoutParams(layoutParams);

        mTitle = (TextView) findView(R.id.activity_bar_title);
        mTitle.setText("发布");
        ColorConfigureUtils.setTitleBarTextColor(mTitle);
        ColorConfigureUtils.setTitleBarBackgroundWithOutChangeSize(findViewById(R.id.title_bar));
    }

    /**
     * Caching is turned off because the thumbnail path is reused, so a cached copy of
     * thumbnail.jpeg would hide a newly written frame; empty paths are ignored.
     */
    private void updateCover(String picPath) {
        if (!TextUtils.isEmpty(picPath)) {
            Glide.with(mContext).asBitmap().load(new File(picPath)).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .centerCrop()
                    .placeholder(R.drawable.default_gray)).into(iv_cover);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_selected_v_type:
                bottomDialog.show(getFragmentManager(), "bottom");
                break;
            case R.id.ll_cover_content:
                // The cover editor gets the video path and size and is started with request code
                // 0; its "thumbnail" result replaces mThumbnailPath.
                Intent intent = new Intent(this, CoverEditActivity.class);
                intent.putExtra("vidseo_path", mMediaFilePath);
                intent.putExtra("video_width", video_width);
                intent.putExtra("video_height", video_height);
                startActivityForResult(intent, 0);
                break;
            case R.id.rl_selected_product:
                startActivityForResult(new Intent(this, DougouSelectProductActivity.class), REQUEST_TYPE_SELECT_PRODUCT);
                break;
            case R.id.btn_publish:
                // Title and category are checked in that order; the first missing one shows its
                // toast and nothing is uploaded.
                title = et_title.getText().toString();
                if (TextUtils.isEmpty(title)) {
                    Toast.makeText(mContext, "请填写短视频标题", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (TextUtils.isEmpty(publishType)) {
                    Toast.makeText(mContext, "请选择短视频分类", Toast.LENGTH_SHORT).show();
                    break;
                }
                showProcessDialog();
                // The first publish uploads the cover image through UploadTask; once the video
                // upload has succeeded, a retry only sends message 2 to repeat the publish
                // request.
                if(!isUploadAliSuccess){
                    ArrayList<String> list = new ArrayList<>();
                    list.add(mThumbnailPath);
                    UploadTask uploadTask = new UploadTask();
                    uploadTask.execute(list);
                }else {
                    handler.sendEmptyMessage(2);
                }

                break;
            case R.id.rl_selected_tag_type:
                videoTagDialog.show(getFragmentManager(), "videoTagDialog");
                break;
            case R.id.rl_selected_social:
                // The current recommInfo is appended to the page URL; the chosen value comes back
                // through onActivityResult.
                IntentUtil.gotoWebForResult(this, UrlConfig.getCloudingHost() + "Interface/videoRecommendSet?recommInfo=" + recommInfo, "", "1", "推荐受众设置");

                break;
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // The camera result is handled before the null-data check because the photo is written
            // to mTempPhotoPath rather than returned in the intent. It goes straight to cropping,
            // with a content URI from API 24 on and a file URI below.
            if (requestCode == 22 && resultCode == Activity.RESULT_OK) {
                int degree = ImageUtil.readPictureDegree(mTempPhotoPath);
                Matrix matrix = new Matrix();
                if (degree != 0) {
                    matrix.preRotate(degree);
                }
                LogDebugUtil.v("Huang", "imageFileUri != null" + "--" + "picPath="
                        + mTempPhotoPath);
                if (Build.VERSION.SDK_INT < 24) {
                    startPhotoZoom(Uri.fromFile(new File(mTempPhotoPath)));
                } else {
                    startPhotoZoom(Utils.get24MediaFileUri(this, mTempPhotoPath));
                }
            }
            // Every later branch reads the intent, so a result with no data stops here.
            if (data == null) {
                return;
            }
            if (requestCode == REQUEST_TYPE_SELECT_COVER) {
                String stringExtra = data.getStringExtra("cover_uri");
                updateCover(stringExtra);
            } else if (requestCode == 3) {
                recommInfo = data.getStringExtra("cover_uri");
            } else if (requestCode == REQUEST_TYPE_SELECT_PRODUCT) {
                // Replaces the list with the picker's selection; a null extra makes addAll throw,
                // and the catch below swallows it.
                ArrayList<DougouSelfGoodsInfo.GoodListBean> selectGoodsInfo = (ArrayList<DougouSelfGoodsInfo.GoodListBean>) data.getSerializableExtra("select_goods");
                selectGoods.clear();
                selectGoods.addAll(selectGoodsInfo);
                productAdapter.notifyDataSetChanged();
            } else if (requestCode == REQUEST_TYPE_SELECT_SOCIAL) {
                SocialInfo serializableExtra = (SocialInfo) data.getSerializableExtra("select_social_item");
                tv_social_type.setText(serializableExtra.getOrganization());
            } else if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
                mThumbnailPath = data.getStringExtra("thumbnail");
                updateCover(mThumbnailPath);
            }
            // Code 21 is the gallery pick, whose URI is sent on to cropping; code 23 is the crop
            // result, read back from imageUri2.
            if (requestCode == 21) {
                if (data != null) {
                    Uri uri = data.getData();
                    startPhotoZoom(uri);
                }
            } else if (requestCode == 23) {
                if (data != null) {
                    setPicToView();
                }
            }

        } catch (Exception e) {
            // Any failure in result handling is printed and otherwise ignored.
            e.printStackTrace();
        }
    }

    /**
     * Removes by adapter position and rebinds all rows, so the positions captured in each row's
     * listeners are refreshed.
     */
    private void deleteProduct(int position) {
        selectGoods.remove(position);
        productAdapter.notifyDataSetChanged();
    }

    /**
     * Shows selectGoods rows with a thumbnail, a name, a delete action and a tap target that
     * replaces the thumbnail.
     */
    class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_dougou_show_select_pro, parent, false);
            MyViewHolder myViewHolder = new MyViewHolder(inflate);
            return myViewHolder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            // The position is captured as final in the listeners; the full rebind in deleteProduct
            // keeps it current.
            final DougouSelfGoodsInfo.GoodListBean goodsInfo = selectGoods.get(position);
            Glide.with(mContext).asBitmap().load(goodsInfo.getThumb()).apply(new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.default_gray)).into(holder.iv_product_photo);
            holder.tv_delete_product.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteProduct(position);
                }
            });
            holder.ll_cover_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records which row gets the new picture; uploadSuccess reads it and clears
                    // it.
                    currentPosition = position;
                    ShowPickDialog();
                }
            });
            holder.tv_name.setText(goodsInfo.getTitle());
        }

        @Override
        public int getItemCount() {
            return selectGoods.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {


            private final TextView tv_name;
            private final ImageView iv_product_photo;
            private final TextView tv_delete_product;
            private final LinearLayout ll_cover_content;

            public MyViewHolder(View itemView) {
                super(itemView);
                tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                iv_product_photo = (ImageView) itemView.findViewById(R.id.iv_product_photo);
                tv_delete_product = (TextView) itemView.findViewById(R.id.tv_delete_product);
                ll_cover_content = (LinearLayout) itemView.findViewById(R.id.ll_cover_content);
            }
        }
    }

    @Override
    public void onHttpError(IRequest request) {
        // An HTTP error for any request only closes the loading dialog.
        super.onHttpError(request);
        dismissProcessDialog();
    }

    @Override
    public void onHttpResponse(IRequest request) {
        super.onHttpResponse(request);
        // Requests are told apart by the id given at construction.
        switch (request.getmId()) {
            case 100005:
                HttpJsonResponse jsonResponse = (HttpJsonResponse) request.getResponse();
                Gson gson = new Gson();
                ArrayList<SocialInfo> socials = gson.fromJson(jsonResponse.getBodyArray(), new TypeToken<List<SocialInfo>>() {}.getType());
                break;
            case 100006:
                // Auth response: stores the address, auth and video id, queues the local video
                // with getVodInfo metadata and starts the upload; onUploadStarted then attaches
                // the stored credentials.
                HttpJsonResponse jsonResponse1 = (HttpJsonResponse) request.getResponse();
                uploadAddress=jsonResponse1.getBody().get("UploadAddress").getAsString();
                uploadAuth=jsonResponse1.getBody().get("UploadAuth").getAsString();
                videoId=jsonResponse1.getBody().get("VideoId").getAsString();
                uploader.addFile(mMediaFilePath, getVodInfo());
                uploader.start();
                break;
            case 100007:
                // Publish response: closes the dialog, returns to the main screen when
                // MainAppCompatActivity.ISHOME is set and otherwise broadcasts
                // "com.dougou.acitivity.cloase", then finishes.
                dismissProcessDialog();
                if (MainAppCompatActivity.ISHOME) {
                    startActivity(new Intent(DougouPublishActivity.this, MainAppCompatActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                } else {
                    sendBroadcast(new Intent("com.dougou.acitivity.cloase"));
                }
                PririTorToast.showShort(this,"短视频发布成功");
                finish();
                break;
        }
    }
    @SuppressLint("HandlerLeak")
    private void initVodupload() {
        uploader = new VODUploadClientImpl(getApplicationContext());
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Log.i("life","刷新上传进度或者上传状态");
                if (msg.what == 1) {
                    LoadingDialogUtil.goneDialog();
                } else if (msg.what == 2) {
                    // The org alias, the Gson JSON of selectGoods and the tag label are sent
                    // together with the cover URL, video id, user fields, title, category,
                    // audience setting and duration.
                    String orgId = ContextUtil.org_alias;
                    Gson gson = new Gson();
                    String s = gson.toJson(selectGoods);
                    PublishShortVideoReq smallVideoReq = new PublishShortVideoReq(100007, DougouPublishActivity.this);
                    smallVideoReq.setParams(infoimage, videoId, title, SYUserManager.getInstance().getUserId(), SYUserManager.getInstance().getUserName(),
                            SYUserManager.getInstance().getName(), publishType, orgId, s, tv_tag_type.getText().toString(), recommInfo,videoDuration);
                    CMainHttp.getInstance().doRequest(smallVideoReq);
                } else if (msg.what == 3) {
                    // Expects a String payload that parses as an integer.
                    String prog = (String) msg.obj;
                    Log.i("life",prog+"=========prog");
                    Log.i("life",Integer.valueOf(prog)+"=========Integer.valueOf(prog)");
                }
            }
        };
        VODUploadCallback callback = new VODUploadCallback() {
            @Override
            public void onUploadSucceed(UploadFileInfo info) {
                // The flag is set before message 2, so a failed publish request can be retried
                // without uploading again.
                isUploadAliSuccess=true;
                handler.sendEmptyMessage(2);
                Log.i("life", "onUploadSucceed"+ info.getStatus().toString());
            }

            @Override
            public void onUploadFailed(UploadFileInfo info, String code, String message) {
                handler.sendEmptyMessage(0);
                Log.i("life", "onUploadFailed"+ info.getStatus().toString());
                // Closes the dialog and shows a failure toast; isUploadAliSuccess stays false, so
                // the next tap uploads again.
                dismissProcessDialog();
                Toast.makeText(DougouPublishActivity.this,"上传失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onUploadProgress(UploadFileInfo info, long uploadedSize, long totalSize) {
                handler.obtainMessage(3, Long.valueOf(uploadedSize * 100 / totalSize));
                Log.i("life", "onUploadProgress"+ info.getStatus().toString());
                // Percentage by integer division, e.g. 512 of 2048 bytes logs 25; multiplying
                // first keeps small fractions from truncating to 0.
                Log.i("life", "onUploadProgress"+ uploadedSize * 100 / totalSize);


            }

            @Override
            public void onUploadTokenExpired() {
                Log.i("life", "onExpired ------------- ");

            }

            @Override
            public void onUploadRetry(String code, String message) {
                Log.i("life", "onUploadRetry ------------- ");
            }

            @Override
            public void onUploadRetryResume() {
            }

            @Override
            public void onUploadStarted(UploadFileInfo info) {
                // 上传开始时设置上传凭证和上传地址
                uploader.setUploadAuthAndAddress(info, uploadAuth,uploadAddress);
            }
        };
        // 初始化
        uploader.init(callback);
    }

    /**
     * Hides the keyboard and posts message 1, so the loading dialog is hidden on the handler's
     * thread even when called from an upload callback.
     */
    public void dismissProcessDialog() {
        hideSoftInput();
        handler.sendEmptyMessage(1);
    }

    private void hideSoftInput() {

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // 隐藏软键盘
        View view = getCurrentFocus();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void showProcessDialog()
    {
        LoadingDialogUtil.shoLoadding(this);
    }

    /////////////////////////保存短视频信息
    private void savePostsInfo(ArrayList<String> result) {

        // This runs only after UploadTask succeeded, which needs at least one uploaded URL, so
        // get(0) has an element. Every entry is copied as is, and the first URL becomes the cover.
        ArrayList<String> fileNames = new ArrayList<>();
        if (result != null) {
            for (String filename : result) {
                if (filename.contains("upaiyun.com")) {
                    fileNames.add(filename);
                    continue;
                }
                fileNames.add(filename);

            }
        }
        // Sends the upload-auth request with mDesc as title and description, the video's name and
        // size, and the cover URL, which is then kept in infoimage.
        AliyunUploadAuthCommonReq.send(this, mDesc, videoName, videoSize, mDesc, fileNames.get(0));
        infoimage=fileNames.get(0);
    }


    /////////////////////////上传视频
    private VodInfo getVodInfo() {
        // Builds metadata for the queued video: encoded mDesc as title and description, category
        // 1, processing on, infoimage as cover, one fixed tag, no watermark and priority 7.
        VodInfo vodInfo = new VodInfo();
        if (StringUtils.isNotEmpty(mDesc)) {

            String enCodeRUL = StringUtils.enCodeRUL(mDesc);

            // Any "+" left by the encoding becomes "%2B" so it is not read back as a space.
            vodInfo.setTitle(enCodeRUL.replace("+", "%2B"));
            vodInfo.setDesc(enCodeRUL.replace("+", "%2B"));
        }
        vodInfo.setCateId(1);
        vodInfo.setIsProcess(true);
        vodInfo.setCoverUrl(infoimage);
        List<String> tags = new ArrayList<>();
        tags.add("标签lou");
        vodInfo.setTags(tags);
        vodInfo.setIsShowWaterMark(false);
        vodInfo.setPriority(7);
        return vodInfo;
    }

    /**
     * Runs the cover upload off the main thread: doInBackground uploads each readable path, send
     * decides success, and onPostExecute either moves on to savePostsInfo or closes the dialog
     * with an error toast.
     */
    class UploadTask extends ZSAsyncTask<List<String>, Void, Boolean> {

        private List<String> images = null;
        private ArrayList<String> loadedImages = null;

        UploadToYun uty;

        @Override
        protected void onPreExecute() {
            // A fresh uploader and result list for each run.
            uty = new UploadToYun();
            loadedImages = new ArrayList<String>();
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(List<String>... params) {
            // 获得要上传的图片
            images = params[0];
            boolean result = false;
            if (images != null) {
                uploadPics(uty);
                // send reports success only if the upload loop produced URLs.
                result = send();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result.booleanValue()) {
                savePostsInfo(loadedImages);
            } else {
                dismissProcessDialog();
                UIHelper.ToastMessage(DougouPublishActivity.this, "图片上传失败，请重试！");
            }
            super.onPostExecute(result);
        }

        /**
         * Unreadable files are skipped; a path containing "http:" or an empty upload result ends
         * the loop, keeping only what was already uploaded.
         */
        private void uploadPics(UploadToYun uty) {
            Log.i("life","upload image...");
            for (int i = 0; i < images.size(); i++) {
                String filelocalpath = images.get(i);
                File f = new File(filelocalpath);
                if (f == null || !f.canRead())
                    continue;
                if (f.getAbsolutePath().toLowerCase().contains("http:")) {
                    return;
                }
                String imgpath = uty.upload(f);
                if (!StringUtils.isEmpty(imgpath))
                    loadedImages.add(i, imgpath);
                else
                    return;
            }
        }

        /**
         * 处理返回值
         */
        private boolean send() {
            boolean send = false;
            if (loadedImages != null && !loadedImages.isEmpty()) {
                boolean allIsHttp = true;
                for (String img : loadedImages) {
                    if (!img.toLowerCase().contains("http:")) {
                        allIsHttp = false;
                        break;
                    }
                }
                send = allIsHttp;
            }

            return send;
        }
    }
    class UploadToYun implements IUpYunConfig {
        /**
         * Uploads one file to the bucket and endpoint from UploadImageTask under a fresh object
         * key and returns its public URL; returns null on an empty response or any exception.
         */
        public String upload(File file) {
            String path = null;
            try {
                path = UploadImageTask.getObjectKey(MainApplication.getInstance());
                String bucket = UploadImageTask.getBucketName();
                String endPoint = UploadImageTask.getEndPoint();
                String response = UpYunUtils.upload(file, bucket, path, endPoint);
                if (!StringUtils.isEmpty(response)) {
                    return UpYunUtils.getFileUrl(UploadImageTask.getBucketName(), path, UploadImageTask.getEndPoint());
                }
            } catch (Exception e) {

            }
            return null;
        }
    }

    /**
     * Crop output target, kept across recreation.
     */
    private Uri imageUri2;

    /**
     * Row awaiting a new thumbnail, -1 when none; being static, it is shared by every instance.
     */
    public static int currentPosition=-1;
    /**
     * Sets the camera target photo.jpeg and the crop target cropImage.jpeg in external storage,
     * then offers camera (item 0) or gallery (item 1); each starts only if its permission check
     * returns true.
     */
    public void ShowPickDialog() {
        mTempPhotoPath = Environment.getExternalStorageDirectory() + File.separator + "photo.jpeg";
        imageUri2 = Uri.fromFile(new File(android.os.Environment.getExternalStorageDirectory(),
                "cropImage.jpeg"));

        MMAlert.showAlert(
                this,
                getString(R.string.pick_dialog_title),
                getResources().getStringArray(R.array.picks_item), null,
                new MMAlert.OnAlertSelectId() {
                    @Override
                    public void onClick(int whichButton) {
                        switch (whichButton) {
                            case 0:
                                // The camera needs camera and storage-write permission, checked
                                // under code 51.
                                if (permissionCheck2(new String[]{Manifest.permission.CAMERA,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, 51)) {
                                    takePhotoEx();
                                }
                                break;
                            case 1:
                                if (permissionCheck2(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                }, 52)) {
                                    selectPhotoEx();
                                }
                                break;
                        }
                    }
                });
    }

    //拍照
    private void takePhotoEx() {

        // The camera writes the full image to mTempPhotoPath, as a file URI below API 24 and
        // through Utils.get24MediaFileUri from 24 on, with result code 22; if starting fails, a
        // toast is shown.
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            if (Build.VERSION.SDK_INT < 24) {
                intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(new File(mTempPhotoPath)));

                startActivityForResult(intent, 22);
            } else {
                intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
                        Utils.get24MediaFileUri(this, mTempPhotoPath));

                startActivityForResult(intent, 22);
            }
        } catch (Exception e) {
            PririTorToast.makeText(this,
                    getString(R.string.cant_insert_album), Toast.LENGTH_SHORT).show();
        }
    }

    //打开相册
    private void selectPhotoEx() {

        // Gallery pick; result code 21 carries the chosen URI in the intent data.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        startActivityForResult(intent, 21);
    }

    /**
     * Asks a crop activity for a square 300 by 300 JPEG written to imageUri2, granting read access
     * to the source URI; result code 23, with a toast if it cannot start.
     */
    public void startPhotoZoom(Uri uri) {
        try {
            LogDebugUtil.v("FAN", "startPhotoZoom URL: " + uri);
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // 加入临时读权限
            intent.setDataAndType(uri, "image/*");
            // 设置裁剪
            intent.putExtra("crop", "true");
            // aspectX aspectY 是裁剪框宽高的比例
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            // outputX outputY 是裁剪图片宽高
            intent.putExtra("outputX", 300);
            intent.putExtra("outputY", 300);
            intent.putExtra("scale", true);
            intent.putExtra("scaleUpIfNeeded", true);
            intent.putExtra("return-data", true);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri2);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            startActivityForResult(intent, 23);
        } catch (Exception e) {
            PririTorToast.makeText(this, "图片裁剪异常", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Decodes the crop output from imageUri2, enlarges it when a side is under 100, and writes it
     * as JPEG quality 80 to a timestamped cache file. That file goes to UploadImageTask only when
     * a user is logged in and the network is up.
     */
    private void setPicToView() {

        File tempFile = new File(getCacheDir(), "yuntong_" + System.currentTimeMillis());
        Bitmap photo = null;
        InputStream ism;
        try {
            ism = getContentResolver().openInputStream(imageUri2);

            photo = BitmapFactory
                    .decodeStream(ism);
            ism.close();
        } catch (Exception e) {

        }
        if (photo == null) {
            PririTorToast.makeText(this, R.string.upload_photo_fail, Toast.LENGTH_SHORT).show();
            return;
        }
        // 宽高不足100时放大到至少100
        int width = photo.getWidth();
        int height = photo.getHeight();
        // Each side is raised separately, e.g. 80 by 120 becomes 100 by 120, so the aspect ratio
        // can change; images at least 100 on both sides are used as is.
        if (width < 100) width = 100;
        if (height < 100) height = 100;

        Bitmap mPhoto = null;
        if (photo.getWidth() < 100 || photo.getHeight() < 100) {
            mPhoto = Bitmap.createScaledBitmap(photo, width, height, false);

        } else {
            mPhoto = photo;
        }

        // 压缩图片
        try {
            FileOutputStream fos = new FileOutputStream(tempFile);
            mPhoto.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        boolean exist = tempFile.exists();
        LogDebugUtil.v("FAN", "setPicToView URL: " + tempFile.getAbsolutePath());
        // Separate toasts tell apart a missing file, no network and no user.
        if (exist) {
            User user = SYUserManager.getInstance().getUser();
            if (user != null) {
                if (CMainHttp.getInstance().isNetworkAvailable(this)) {
                    UploadImageTask.executeTask(this, user.userId(), tempFile);
                } else {
                    PririTorToast.makeText(this, R.string.neterror, Toast.LENGTH_SHORT).show();
                }
            } else {
                PririTorToast.makeText(this, R.string.token_error, Toast.LENGTH_SHORT).show();
            }
        } else {
            PririTorToast.makeText(this, R.string.upload_photo_fail, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sets the uploaded URL as the thumb of the product at currentPosition and resets the position
     * to -1. With no pending position the URL is ignored, and an empty URL shows a failure toast.
     */
    public void uploadSuccess(String imgUrl) {
        LogDebugUtil.v("FAN", "onFinish URL: " + imgUrl);

        if (!TextUtils.isEmpty(imgUrl)) {

            if(currentPosition!=-1){
               selectGoods.get(currentPosition).setThumb(imgUrl);
               productAdapter.notifyDataSetChanged();
               currentPosition=-1;
            }

        } else {
            PririTorToast.makeText(this, R.string.upload_photo_fail, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Camera output path set in ShowPickDialog and kept across recreation.
     */
    private String mTempPhotoPath;

    /**
     * Replaces the file at mThumbnailPath with the frame as JPEG quality 90; write errors are
     * printed.
     */
    public void saveBitmap(Bitmap bitmap) {

        Log.e("priritor3.5", "保存图片");
        File f = new File(mThumbnailPath);
        if (f.exists()) {
            f.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
            Log.i("priritor3.5", "已经保存");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
