/*
 * Collects a name, an identity-card number and one cropped photo for a logistics user-type
 * verification, then either submits them directly or hands them to LogisticsAuthNextActivity. The
 * user-type bean from the starting Intent decides the title, whether the head link to the next
 * screen is shown, and what the main button does. A photo goes from the camera or gallery through
 * a system crop request into a JPEG in the cache directory, which is handed to UploadImageTask;
 * uploadSuccess then stores the resulting URL in logoUrl. upload() requires that URL before it
 * validates the card number and acts on the id. A successful 50023 request or the back key
 * broadcasts a home-data refresh.
 */
package com.priritor.special.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.priritor.special.models.LogisticsHomeInfo;
import com.priritor.special.net.LogisticsUserAuthReq;
import com.zensarix.sdk.R;
import com.upyun.api.UploadImageTask;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.live.utils.Utils;
import com.veldania.priritor.module.User;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IHttpError;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.ui.PririTorToast;
import com.veldania.priritor.uikit.MMAlert;
import com.veldania.priritor.utils.ImageUtil;
import com.veldania.priritor.utils.LogDebugUtil;
import com.veldania.priritor.utils.MyImageLoader;
import com.veldania.priritor.utils.SYUserManager;
import com.veldania.priritor.ydypt.utils.ColorConfigureUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.regex.Pattern;

/**
 * 物流 用户认证
 */
public class LogisticsAuthActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout logitics_head_layout;
    private TextView logistics_number_1, logistics_text_1, logistics_number_2, logistics_text_2;
    private Button logistics_add_pic;
    /**
     * imageUri2 is where the crop screen writes its result and where setPicToView reads it if no
     * bitmap comes back in the extras. It is saved in onSaveInstanceState so it survives
     * recreation while the camera or crop screen is in front.
     */
    private Uri imageFileUri, imageUri2;
    private TextView upload_text1, upload_text2;
    private ImageView iv_image;
    /**
     * URL of the uploaded photo, set only by uploadSuccess. upload() refuses to proceed while it
     * is empty, so a failed or missing upload blocks both submission and the next step.
     */
    String logoUrl = "";

    private Button btn_login_register;
    private RelativeLayout layout1, layout2, layout3, layout4, layout5;
    private TextView tv_name1, tv_name2, tv_name3, tv_name4, tv_name5;
    private EditText et_name1, et_name2, et_name3, et_name4, et_name5;
    private TextView line2, line3, line4, line5;
    /**
     * Titles indexed by userTypeBean id minus one, so ids 1 to 5 map to the five entries (id 5
     * gives index 4). Any other id makes the title lookup in getIntentFromLast throw
     * ArrayIndexOutOfBoundsException.
     */
    private String[] IDS = {"个人认证", "企业认证", "企业认证", "个人认证", "司机认证"};
    private LogisticsHomeInfo.UserTypeBean userTypeBean;
    /**
     * Created once in onCreate and shown while a cropped photo is processed and uploaded.
     */
    private ProgressDialog pd;

    // 18位身份证号码正则表达式
    public static final String REGEX_ID_CARD1 = "^[1-9]\\d{5}(18|19|([23]\\d))\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$";
    // 15位身份证号码正则表达式
    public static final String REGEX_ID_CARD2 = "^[1-9]\\d{5}\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{2}$";

    /**
     * 判断是否是合法身份证
     *
     * @param idCard
     * @return
     */
    public static boolean isIDCard(String idCard) {
        // Chooses the pattern by length alone: length 15 is checked against REGEX_ID_CARD2, and
        // any other length against REGEX_ID_CARD1. REGEX_ID_CARD1 matches only 18 characters: a
        // 6-digit region starting 1-9, a year starting 18, 19 or 20-39, month 01-12, a day, three
        // digits, then a digit or X/x. Month and day are range-checked by digits only, not against
        // a calendar. idCard must be non-null; upload() passes trimmed, non-empty text.
        if (idCard.length() == 15) {
            return Pattern.matches(REGEX_ID_CARD2, idCard);
        } else {
            return Pattern.matches(REGEX_ID_CARD1, idCard);
        }
    }

    /**
     * Camera and external-storage permissions passed to permissionCheck2 in onCreate;
     * ShowPickDialog places the camera photo and crop result under external storage.
     */
    private String[] permission = new String[]{Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Read once in onCreate. setPicToView uploads only when it is non-null and passes its userId
     * to the upload task.
     */
    private User user;

    /**
     * Starts this screen for the given user type. The bean travels as a Serializable extra under
     * "USERTYPEBEAN", which getIntentFromLast reads back, so it must be non-null for the screen to
     * build.
     */
    public static void invoke(Activity activity, LogisticsHomeInfo.UserTypeBean userTypeBean) {
        Intent intent = new Intent(activity, LogisticsAuthActivity.class);
        intent.putExtra("USERTYPEBEAN", userTypeBean);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.veldania.priritor.R.layout.logistics_auth_layout);
        pd = new ProgressDialog(LogisticsAuthActivity.this);
        pd.setMessage("正在上传图片，请稍后...");
        pd.setCanceledOnTouchOutside(false);
        user = SYUserManager.getInstance().getUser();
        // Restores the camera path and crop target, so onActivityResult can still find the files
        // if the activity was recreated while the camera or crop screen was in front.
        if (savedInstanceState != null) {
            mTempPhotoPath = savedInstanceState.getString("mTempPhotoPath");
            imageUri2 = savedInstanceState.getParcelable("imageUri2");
        }
        // init() must run before getIntentFromLast(), because initIndenty() changes the views that
        // init() looks up.
        init();
        getIntentFromLast();
        permissionCheck2(permission);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones restored in onCreate.
        outState.putString("mTempPhotoPath", mTempPhotoPath);
        outState.putParcelable("imageUri2", imageUri2);
    }

    private void getIntentFromLast() {
        Intent intent = getIntent();
        userTypeBean = (LogisticsHomeInfo.UserTypeBean) intent.getSerializableExtra("USERTYPEBEAN");
        initIndenty(userTypeBean);
        TextView titlebar = (TextView) findViewById(com.veldania.priritor.R.id.activity_bar_title);
        // Title is IDS[id - 1]; for example, id 2 gives index 1, the second entry.
        titlebar.setText(IDS[userTypeBean.getId() - 1]);
    }

    private void init() {
        ColorConfigureUtils.setTitleBarBackground(findViewById(com.veldania.priritor.R.id.rl_login_titlebar));
        ColorConfigureUtils.setTitleBarTextColor(findViewById(com.veldania.priritor.R.id.activity_bar_title));

        logitics_head_layout = (RelativeLayout) findView(com.veldania.priritor.R.id.logitics_head_layout);
        // This layout is visible only for ids 2, 3 and 5, as set in initIndenty.
        logitics_head_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets id 6 on a copy of the bean this screen holds and passes the copy to the
                // next screen, so this screen keeps its own id.
                LogisticsHomeInfo.UserTypeBean headBean = new Gson().fromJson(new Gson().toJson(userTypeBean), LogisticsHomeInfo.UserTypeBean.class);
                headBean.setId(6);
                LogisticsAuthNextActivity.invoke(mContext, headBean);
            }
        });
        logistics_number_1 = (TextView) findView(com.veldania.priritor.R.id.logistics_number_1);
        logistics_text_1 = (TextView) findView(com.veldania.priritor.R.id.logistics_text_1);
        logistics_number_2 = (TextView) findView(com.veldania.priritor.R.id.logistics_number_2);
        logistics_text_2 = (TextView) findView(com.veldania.priritor.R.id.logistics_text_2);
        logistics_add_pic = (Button) findView(com.veldania.priritor.R.id.logistics_add_pic);
        logistics_add_pic.setOnClickListener(this);
        upload_text1 = (TextView) findView(com.veldania.priritor.R.id.upload_text1);
        upload_text2 = (TextView) findView(com.veldania.priritor.R.id.upload_text2);
        iv_image = (ImageView) findView(com.veldania.priritor.R.id.iv_image);
        btn_login_register = (Button) findView(com.veldania.priritor.R.id.btn_login_register);
        btn_login_register.setOnClickListener(this);


        layout1 = (RelativeLayout) findView(com.veldania.priritor.R.id.layout1);
        tv_name1 = (TextView) findView(com.veldania.priritor.R.id.tv_name1);
        et_name1 = (EditText) findView(com.veldania.priritor.R.id.et_name1);

        line2 = (TextView) findView(com.veldania.priritor.R.id.line2);
        layout2 = (RelativeLayout) findView(com.veldania.priritor.R.id.layout2);

        tv_name2 = (TextView) findView(com.veldania.priritor.R.id.tv_name2);
        et_name2 = (EditText) findView(com.veldania.priritor.R.id.et_name2);

        line3 = (TextView) findView(R.id.line3);
        layout3 = (RelativeLayout) findView(com.veldania.priritor.R.id.layout3);
        tv_name3 = (TextView) findView(com.veldania.priritor.R.id.tv_name3);
        et_name3 = (EditText) findView(com.veldania.priritor.R.id.et_name3);
        line4 = (TextView) findView(com.veldania.priritor.R.id.line4);
        layout4 = (RelativeLayout) findView(com.veldania.priritor.R.id.layout4);
        tv_name4 = (TextView) findView(com.veldania.priritor.R.id.tv_name4);
        et_name4 = (EditText) findView(com.veldania.priritor.R.id.et_name4);
        line5 = (TextView) findView(com.veldania.priritor.R.id.line5);
        layout5 = (RelativeLayout) findView(com.veldania.priritor.R.id.layout5);
        tv_name5 = (TextView) findView(com.veldania.priritor.R.id.tv_name5);
        et_name5 = (EditText) findView(com.veldania.priritor.R.id.et_name5);

    }

    /**
     * 初始化
     *
     * @param bean
     */
    private void initIndenty(LogisticsHomeInfo.UserTypeBean bean) {
        // Resets to the two-row personal form first: rows 3 to 5 are hidden, rows 1 and 2 are
        // labelled for name and ID number, and only one upload hint is shown. An id outside 1 to 5
        // keeps these defaults, and the head layout and button text stay as the layout defines
        // them.
        line3.setVisibility(View.GONE);
        layout3.setVisibility(View.GONE);
        line4.setVisibility(View.GONE);
        layout4.setVisibility(View.GONE);
        line5.setVisibility(View.GONE);
        layout5.setVisibility(View.GONE);

        tv_name1.setText("姓名");
        tv_name2.setText("身份证号");
        upload_text1.setText("请上传个人生活照或自拍头像");
        upload_text2.setVisibility(View.GONE);
        logistics_text_1.setText("个人信息和头像");
        // Ids 1 and 4 submit directly from upload(), so the head link is hidden. Ids 2, 3 and 5
        // continue on a second screen, labelled as company or vehicle information.
        switch (bean.getId()) {
            case 1:
            case 4:
                logitics_head_layout.setVisibility(View.GONE);
                btn_login_register.setText("提交");
                break;
            case 2:
            case 3:
                logitics_head_layout.setVisibility(View.VISIBLE);
                logistics_text_2.setText("公司信息");
                btn_login_register.setText("下一步");
                break;
            case 5:
                logitics_head_layout.setVisibility(View.VISIBLE);
                logistics_text_2.setText("车辆信息");
                btn_login_register.setText("下一步");
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.veldania.priritor.R.id.logistics_add_pic:
                // 添加照片
                ShowPickDialog(0);
                break;
            case com.veldania.priritor.R.id.btn_login_register:
                // 提交
                upload();
                break;
            default:
                break;
        }
    }

    /**
     * 校验输入后提交认证或进入下一步
     */
    public void upload() {
        // Checks run in order and only the first failure is shown: name, card number, uploaded
        // photo, then card format. For example, a filled name and card with no photo yet reports
        // the photo prompt even if the card is malformed.
        String name = et_name1.getText().toString().trim();
        String card = et_name2.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, "请输入姓名", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(card)) {
            Toast.makeText(this, "请输入身份证号", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(logoUrl)) {
            Toast.makeText(this, "请上传身份证照片", Toast.LENGTH_LONG).show();
        } else if (!isIDCard(card)) {
            Toast.makeText(this, "请输入正确的身份证号", Toast.LENGTH_LONG).show();
        } else {
            // Ids 1 and 4 send request 50023 now; the reply arrives in onHttpResponse or
            // onHttpError under the same id.
            switch (userTypeBean.getId()) {
                case 1:
                case 4:
                    LogisticsUserAuthReq userAuthReq = new LogisticsUserAuthReq(50023, this);
                    // The id is sent as its decimal string; for example, id 4 becomes "4".
                    userAuthReq.setUserParams("", userTypeBean.getId() + "", logoUrl, name, card);
                    mMainHttp.doRequest(userAuthReq);
                    break;
                case 2:
                case 3:
                case 5:
                    // Ids 2, 3 and 5 store the validated fields on the bean this screen holds and
                    // pass that bean on; unlike the head-layout click, its id is left unchanged.
                    userTypeBean.setInputName(name);
                    userTypeBean.setInputCard(card);
                    userTypeBean.setInputPhoto(logoUrl);
                    LogisticsAuthNextActivity.invoke(mContext, userTypeBean);
                    break;
                default:
                    break;
            }

        }

    }


    /**
     * 拍照地址
     ***/
    private String mTempPhotoPath;

    /**
     * 显示选择对话框
     *
     * @param type 图库请求码的偏移量
     */
    public void ShowPickDialog(int type) {
        String title = getString(com.veldania.priritor.R.string.pick_dialog_title);
        // Both paths are reset each time the dialog opens. The camera writes to mTempPhotoPath and
        // the crop screen writes to imageUri2, both in the external storage root.
        mTempPhotoPath = Environment.getExternalStorageDirectory()
                + File.separator + "photo.jpeg";
        imageUri2 = Uri.fromFile(new File(Environment
                .getExternalStorageDirectory(), "cropImage.jpeg"));

        MMAlert.showAlert(this, title, getResources().getStringArray(
                com.veldania.priritor.R.array.picks_item), null,
                new MMAlert.OnAlertSelectId() {

                    @Override
                    public void onClick(int whichButton) {
                        Intent intent;
                        switch (whichButton) {
                            case 0:
                                intent = new Intent(
                                        MediaStore.ACTION_IMAGE_CAPTURE);
                                // Below API 24 a plain file URI is passed. From API 24 on,
                                // exposing file URIs to other apps can raise
                                // FileUriExposedException, so Utils.get24MediaFileUri builds the
                                // URI instead.
                                if (Build.VERSION.SDK_INT < 24) {
                                    // 从文件中创建uri
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                            Uri.fromFile(new File(mTempPhotoPath)));
                                } else {
                                    // 适配7.0权限FileProvider
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                            Utils.get24MediaFileUri(LogisticsAuthActivity.this, mTempPhotoPath));
                                }
                                // Camera results use request code 2, which onActivityResult maps
                                // to the camera branch.
                                startActivityForResult(intent, 1 + 1);
                                break;
                            case 1:
                                intent = new Intent(Intent.ACTION_PICK);
                                intent.setDataAndType(
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                        "image/*");
                                // Gallery results use type + 1. The only call in this file passes
                                // 0, so they arrive as request code 1.
                                startActivityForResult(intent, type + 1);
                                break;
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, leaving logoUrl and the shown image unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Code 1 is the gallery pick: its content URI from data goes straight to cropping.
                case 1:
                    if (data != null) {
                        Uri uri = data.getData();
                        startPhotoZoom(uri);
                    }
                    break;
                case 2: // 拍照
                    // The photo is read back from mTempPhotoPath rather than from data, which is
                    // why that path is saved across recreation.
                    int degree = ImageUtil.readPictureDegree(mTempPhotoPath);
                    Matrix matrix = new Matrix();
                    if (degree != 0) {
                        matrix.preRotate(degree);
                    }
                    if (Build.VERSION.SDK_INT < 24) {
                        // 从文件中创建uri
                        startPhotoZoom(Uri.fromFile(new File(mTempPhotoPath)));
                    } else {
                        //适配7.0权限FileProvider
                        startPhotoZoom(Utils.get24MediaFileUri(this, mTempPhotoPath));
                    }
                    break;
                // Code 3 is the crop result, which setPicToView processes and uploads.
                case 3:
                    if (data != null) {
                        setPicToView(data);
                    }

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 裁剪图片方法实现
     *
     * @param uri
     */
    public void startPhotoZoom(Uri uri) {
        try {
            LogDebugUtil.v("FAN", "startPhotoZoom URL: " + uri);
            // Requests a square 300 by 300 JPEG crop. It asks both for the bitmap in the result
            // extras and for a file at imageUri2; setPicToView reads either one.
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//授予读取URI权限
            intent.setDataAndType(uri, "image/*");

            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 300);
            intent.putExtra("outputY", 300);
            intent.putExtra("scale", true);
            intent.putExtra("scaleUpIfNeeded", true);
            intent.putExtra("return-data", true);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri2);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

            // Any exception while starting the crop, such as no app handling the action, shows a
            // crop-failure toast, and no result follows.
            startActivityForResult(intent, 3);
        } catch (Exception e) {
            PririTorToast.makeText(this, "图片裁剪异常", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 裁剪图像后返回
     *
     * @param picdata
     */

    private void setPicToView(Intent picdata) {
        // Fixed cache file name, also used by uploadSuccess to delete the file once the upload
        // result arrives.
        File headFile = new File(getCacheDir(), "headphoto");


        // The dialog is dismissed whenever processing stops here, and otherwise when
        // uploadSuccess() receives the upload result.
        pd.show();
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            int minWidth = 100;
            int minHeight = 100;
            // This uses the bitmap returned in the extras, or else the crop output at imageUri2.
            Bitmap photo = extras.getParcelable("data");
            if (photo == null) {
                photo = BitmapFactory.decodeFile(imageUri2.getPath());
            }
            if (photo == null) {
                pd.dismiss();
                PririTorToast.makeText(this, com.veldania.priritor.R.string.upload_photo_fail, Toast.LENGTH_SHORT).show();
                return;
            }
            // Dimensions below 100 are raised to 100 independently, so the aspect ratio is not
            // kept. For example, 80 by 300 becomes 100 by 300, while a 300 by 300 crop stays
            // unscaled.
            int inWidth = photo.getWidth() >= minWidth ? photo.getWidth() : minWidth;
            int inHeight = photo.getHeight() >= minHeight ? photo.getHeight() : minHeight;

            if (photo.getWidth() < minWidth || photo.getHeight() < minHeight) {
                photo = Bitmap.createScaledBitmap(photo, inWidth, inHeight, false);
            }

            try {
                FileOutputStream out = new FileOutputStream(headFile);
                // Compressed as JPEG at quality 80. Write errors are only printed, and the
                // existence check below decides what happens next.
                photo.compress(Bitmap.CompressFormat.JPEG, 80, out);
                out.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            boolean exists = headFile.exists();
            LogDebugUtil.v("FAN", "setPicToView URL: " + headFile.getAbsolutePath());
            if (exists) {
                // Upload runs only with a logged-in user and an available network; each other
                // branch dismisses the dialog and shows its own toast.
                if (user != null) {
                    if (CMainHttp.getInstance().isNetworkAvailable(this)) {
                        UploadImageTask.executeTask(this, user.userId(), headFile);
                    } else {
                        pd.dismiss();
                        PririTorToast.makeText(this, com.veldania.priritor.R.string.neterror, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    pd.dismiss();
                    PririTorToast.makeText(this, com.veldania.priritor.R.string.token_error, Toast.LENGTH_SHORT).show();
                }
            } else {
                pd.dismiss();
                PririTorToast.makeText(this, com.veldania.priritor.R.string.upload_photo_fail, Toast.LENGTH_SHORT).show();
            }
        } else {
            // No extras means no bitmap can be read, so the dialog closes without a message.
            pd.dismiss();
        }
    }

    public void uploadSuccess(String url) {
        // 删除缓存文件
        File headFile = new File(getCacheDir(), "headphoto");
        if (headFile.exists()) {
            headFile.delete();
        }
        // An empty url clears any earlier logoUrl, so upload() will ask for the photo again.
        logoUrl = url;
        MyImageLoader.imageLoader.displayImage(logoUrl, iv_image, MyImageLoader.userReplyListOptions);
        iv_image.setVisibility(View.VISIBLE);
        // The dialog closes in both branches; only an empty URL adds the failure toast.
        if (!TextUtils.isEmpty(logoUrl)) {
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
        } else {
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
            PririTorToast.makeText(this, com.veldania.priritor.R.string.upload_photo_fail, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onHttpResponse(IRequest request) {
        switch (request.getmId()) {
            // On success a broadcast asks the home screen to refresh, then this screen closes.
            case 50023:
                PririTorToast.makeText(this, "认证成功", Toast.LENGTH_SHORT).show();
                //刷新首页数据
                Intent intent = new Intent("action_flush_yuntong_home_data");
                sendBroadcast(intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onHttpError(IRequest request) {
        IHttpError error = request.getVolleyError();
        switch (request.getmId()) {
            case 50023:
                // The server's error message is shown and the screen stays open with its inputs
                // and logoUrl, so the user can submit again.
                PririTorToast.makeText(this, error.getmErrorMessage(), Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Closes through super first, then sends the same refresh broadcast as a successful
        // submission, so leaving without submitting also refreshes the home data.
        super.onBackPressed();
        //刷新首页数据
        Intent intent = new Intent("action_flush_yuntong_home_data");
        sendBroadcast(intent);
    }
}
