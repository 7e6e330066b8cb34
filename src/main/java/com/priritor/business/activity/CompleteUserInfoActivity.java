/*
 * Collects a user's name, gender, company, department, city and trade, plus an optional cropped
 * avatar, submits them as a profile update and then opens the main screen. Tapping a picker field
 * either starts another activity for a result (city with request 4, company with 1002) or shows a
 * wheel popup (trade). The avatar goes from camera (request 2) or gallery (request 1) to a crop
 * screen (request 3); setPicToView writes the crop to a cache JPEG and starts the upload, and
 * uploadSuccess stores the returned URL in logoUrl. Submitting sends request 50001; its success
 * runs updateProfileSuccess, which applies logoUrl and the name to the cached user. The
 * camera/crop paths and the shared progress dialog connect these steps across callbacks.
 */
package com.priritor.business.activity;

import android.Manifest;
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
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priritor.business.models.BusinessMineInfoBean;
import com.priritor.business.net.BusinessUploadInfoRequest;
import com.priritor.special.activity.MainAppCompatActivity;
import com.upyun.api.UploadImageTask;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.MainActivity;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.countUtils.AppInfoUtils;
import com.veldania.priritor.league.wheel.OATimeWidgit;
import com.veldania.priritor.live.model.MySelfInfo;
import com.veldania.priritor.live.utils.Utils;
import com.veldania.priritor.module.User;
import com.veldania.priritor.net.personal.UserRepairInfo;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IHttpError;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.ui.PririTorToast;
import com.veldania.priritor.uikit.MMAlert;
import com.veldania.priritor.utils.ImageUtil;
import com.veldania.priritor.utils.LogDebugUtil;
import com.veldania.priritor.utils.MyImageLoader;
import com.veldania.priritor.utils.SYUserManager;
import com.veldania.priritor.utils.StringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

/**
 * 完善商脉个人信息页面
 */
public class CompleteUserInfoActivity extends BaseActivity implements View.OnClickListener {
    private Uri imageFileUri;
    private EditText et_name, et_department;
    private TextView et_company, et_city, et_trade;
    private Button btn_login_register;
    private ProgressDialog pd;
    /**
     * True means male. postUserInfo sends gender "0" for true and "1" for false, and the default
     * of true makes male the preselected choice.
     */
    private boolean ISMAIL = true;
    private ImageView iv_my_sex_male, iv_my_sex_female;
    private TextView iv_my_sex_maleText, iv_my_sex_female_text;
    private RelativeLayout mine_head_layout;
    private ImageView mine_head_img;
    private User user;
    /**
     * Fixed external-storage file that the crop activity writes to through EXTRA_OUTPUT and that
     * setPicToView reads back. It is set in ShowPickDialog and saved across recreation.
     */
    private Uri imageUri2;
    /**
     * Camera output path, read in onActivityResult case 2 after the camera returns. It is saved in
     * onSaveInstanceState because the activity can be recreated while the camera app is in front.
     */
    private String mTempPhotoPath;
    /**
     * Set in postUserInfo and read later in updateProfileSuccess, so the name written to the
     * cached user is the one that was actually submitted.
     */
    private String userInputName;
    private TextView tvGotoNext;
    /**
     * Trade options for the wheel popup. The chosen entry is copied to et_trade as is, including
     * the leading space that several entries carry, and sent that way.
     */
    String[] data = { "人工智能/IOT", "IT/TMT/互联网+", "金融/投融资",
            "医疗/医药/大健康", "大农业/林牧渔",
            "建筑/房地产", " 食品/饮料",
            " 纺织/服装/箱包/首饰", " 家具/家居/日用",
            " 文娱用品/工艺品", " 材料/新材料",
            " 基础化工", " 造纸/印刷/包装",
            " 电气/机械/高端制造", " 能源/环保",
            " 车船航空/交通出行", " 贸易/物流/新零售",
            " 商务服务/企业级", " 消费服务", " 教育/培训",
            " 传媒/文化产业", " 综合/非营利/其他" };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complete_info_layout);
        // One dialog serves both the avatar upload and the form submission; postUserInfo replaces
        // this loading message before showing it.
        pd = new ProgressDialog(this);
        pd.setMessage(getString(R.string.data_loading));
        pd.setCanceledOnTouchOutside(false);
        findViewById(R.id.goBack).setVisibility(View.GONE);
        // Snapshot of the stored user. Its id, image and token feed the requests, and
        // updateProfileSuccess changes it and writes it back.
        user = SYUserManager.getInstance().getUser();
        // Restoring both paths lets a camera or crop result that arrives after recreation still
        // find its files.
        if (savedInstanceState != null) {
            mTempPhotoPath = savedInstanceState.getString("mTempPhotoPath");
            imageUri2 = savedInstanceState.getParcelable("imageUri2");
        }
        init();
        // The permission field is initialised at construction, before onCreate runs, so the array
        // is already filled here.
        permissionCheck2(permission);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mTempPhotoPath", mTempPhotoPath);
        outState.putParcelable("imageUri2", imageUri2);
    }

    /**
     * Looks up the views and attaches listeners. The name field is prefilled with the stored name,
     * so an untouched field submits that name.
     */
    private void init() {
        mine_head_layout = findView(R.id.mine_head_layout);
        mine_head_layout.setOnClickListener(this);
        mine_head_img = findView(R.id.mine_head_img);
        et_name = findView(R.id.et_name);
        et_name.setText(SYUserManager.getInstance().getName());
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        et_company = (TextView) findView(R.id.et_company);
        // Passes the current company text to the selector; the result comes back as request 1002
        // and sets both the text and the tag that postUserInfo reads.
        et_company.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BusinessSelectCompanyActivity.invokeForResult(CompleteUserInfoActivity.this, 1002, et_company.getText().toString());
            }
        });
        et_department = findView(R.id.et_department);
        et_city = (TextView) findView(R.id.et_city);
        et_trade = (TextView) findView(R.id.et_trade);
        btn_login_register = findView(R.id.btn_login_register);
        tvGotoNext = findView(R.id.tv_goto_next);
        tvGotoNext.setOnClickListener(this);
        et_city.setOnClickListener(this);
        et_trade.setOnClickListener(this);
        // The text fields and their surrounding layouts share one handler in onClick, so a tap
        // anywhere in the row opens the picker.
        findViewById(R.id.et_trade_layout).setOnClickListener(this);
        findViewById(R.id.et_city_layout).setOnClickListener(this);
        btn_login_register.setOnClickListener(this);

        //男性
        iv_my_sex_male = (ImageView) findViewById(R.id.iv_my_sex_male);
        iv_my_sex_male.setOnClickListener(this);
        //男性
        iv_my_sex_maleText = (TextView) findViewById(R.id.iv_my_sex_maleText);
        iv_my_sex_maleText.setOnClickListener(this);
        //女性
        iv_my_sex_female = (ImageView) findViewById(R.id.iv_my_sex_female);
        iv_my_sex_female.setOnClickListener(this);
        //女性
        iv_my_sex_female_text = (TextView) findViewById(R.id.iv_my_sex_female_text);
        iv_my_sex_female_text.setOnClickListener(this);

        ((TextView) findViewById(R.id.activity_bar_title)).setText("完善基本信息");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_login_register:
        // Both the register button and the "next" text submit the same form.
        case R.id.tv_goto_next:
            postUserInfo();
            break;

        case R.id.mine_head_layout:
            ShowPickDialog(0);
            break;

        case R.id.companyLogoLayout:
            ShowPickDialog(10);
            break;

        case R.id.iv_my_sex_male:
        case R.id.iv_my_sex_maleText:
            // Each branch sets the flag and swaps both backgrounds, so exactly one gender shows as
            // selected.
            ISMAIL = true;
            iv_my_sex_male.setBackgroundResource(R.drawable.business_btn_selected);
            iv_my_sex_female.setBackgroundResource(R.drawable.shangmai_check_normal);
            break;

        case R.id.iv_my_sex_female:
        case R.id.iv_my_sex_female_text:
            ISMAIL = false;
            iv_my_sex_male.setBackgroundResource(R.drawable.shangmai_check_normal);
            iv_my_sex_female.setBackgroundResource(R.drawable.business_btn_selected);
            break;

        case R.id.et_city:
        case R.id.et_city_layout:
            BusinessSelectCityActivity.invokeForResult(CompleteUserInfoActivity.this, 4);
            break;

        case R.id.et_trade:
        case R.id.et_trade_layout:
            setViewText(data, "暂无行业信息", et_trade);
            break;
        }
    }

    /**
     * Reads the fields and sends them in one request. An empty trimmed name falls back to the
     * stored name, and the other empty fields are sent as empty strings.
     */
    private void postUserInfo() {
        userInputName = et_name.getText().toString().trim();
        if (StringUtils.isEmpty(userInputName)) {
            userInputName = SYUserManager.getInstance().getName();
        }
        String company = "";
        String companyID = "";
        if (StringUtils.isEmpty(et_company.getText().toString())) {
            company = "";
        } else {
            company = et_company.getText().toString();
        }
        // companyID is the selected Org's id only when the company text is non-empty, the tag is
        // an Org, and its id is neither empty nor the literal "null"; otherwise it is "0".
        // Example: the selector returns a name but no ORG extra, so the tag is the String "0", the
        // instanceof check fails and companyID becomes "0".
        if (company.length() > 0) {
            Object obj = et_company.getTag();
            BusinessMineInfoBean.Org org = null;
            if (obj instanceof BusinessMineInfoBean.Org) {
                org = (BusinessMineInfoBean.Org) obj;
            }
            if (org != null && org.getId().length() > 0 && !org.getId().equals("null")) {
                companyID = org.getId();
            } else {
                companyID = "0";
            }
        } else {
            companyID = "0";
        }
        String department = et_department.getText().toString();
        if (StringUtils.isEmpty(et_department.getText().toString())) {
            department = "";
        }

        String city = et_city.getText().toString();
        if (StringUtils.isEmpty(et_city.getText().toString())) {
            city = "";
        }

        String trade = et_trade.getText().toString();
        if (StringUtils.isEmpty(et_trade.getText().toString())) {
            trade = "";
        }

        String gender = "0";
        if (ISMAIL) {
            gender = "0";
        } else {
            gender = "1";
        }
        // The id 50001 is the value that onHttpResponse and onHttpError switch on; this activity
        // is passed as the callback target.
        BusinessUploadInfoRequest uploadInfoRequest = new BusinessUploadInfoRequest(50001, this);
        // The avatar sent here is the user's existing image, not logoUrl. A newly uploaded avatar
        // is applied afterwards in updateProfileSuccess through a separate request.
        uploadInfoRequest.setParams(user.userId() + "", userInputName, gender, department, city, trade, user.image(), companyID, et_company.getText().toString());
        CMainHttp.getInstance().doRequest(uploadInfoRequest);
        // Shown after dispatch; it is closed by updateProfileSuccess on success or by onHttpError
        // on failure.
        pd.setMessage("正在提交信息，请稍后");
        pd.setCanceledOnTouchOutside(false);
        pd.show();
    }

    /**
     * Resets the camera and crop paths on every call, then offers camera or gallery. The camera
     * result always uses request 2; the gallery uses position + 1, so the avatar row (position 0)
     * gets request 1.
     */
    public void ShowPickDialog(int position) {
        mTempPhotoPath = Environment.getExternalStorageDirectory() + File.separator + "photo" + ".jpeg";
        imageUri2 = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "cropImage" + ".jpeg"));
        final int mPosition = position;
        MMAlert.showAlert(CompleteUserInfoActivity.this, getString(R.string.pick_dialog_title), getResources().getStringArray(R.array.picks_item), null, new MMAlert.OnAlertSelectId() {
            @Override
            public void onClick(int whichButton) {
                switch (whichButton) {
                case 0:
                    Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (Build.VERSION.SDK_INT < 24) {
                        intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mTempPhotoPath)));
                        startActivityForResult(intentFromCapture, 2);
                    } else {
                        intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Utils.get24MediaFileUri(CompleteUserInfoActivity.this, mTempPhotoPath));
                        startActivityForResult(intentFromCapture, 2);
                    }
                    break;
                case 1:
                    Intent intentFromGallery = new Intent(Intent.ACTION_PICK);
                    intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/" + "*");
                    startActivityForResult(intentFromGallery, mPosition + 1);
                    break;
                }
            }
        });
    }

    /**
     * An empty array only shows errorTip. Otherwise a wheel popup opens at the bottom of the
     * screen, and its callback writes the chosen string into the given view.
     */
    public void setViewText(String[] arry, String errorTip, TextView view) {

        if (arry.length == 0) {
            Toast.makeText(this, errorTip, Toast.LENGTH_SHORT).show();
        } else {

            final TextView view1 = view;
            OATimeWidgit oaWidget = new OATimeWidgit(this, new OATimeWidgit.PopCallBack() {
                @Override
                public void callBack(Object result) {
                    String getValue = (String) result;
                    view1.setText(getValue);
                }
            });
            oaWidget.init(this, arry);
            oaWidget.setAnimationStyle(R.style.pop_style_oa);
            oaWidget.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            oaWidget.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
        }
    }

    /**
     * Request codes: 1 gallery pick, 2 camera capture, 3 crop, 4 city, 1002 company. Any result
     * other than RESULT_OK is dropped before the switch.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled or failed results are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case 1:
                // A gallery result without data carries no image URI, so nothing is cropped.
                if (intent == null) {
                    return;
                }
                startPhotoZoom(intent.getData());
                break;
            case 2:
                int rotate = ImageUtil.readPictureDegree(mTempPhotoPath);
                Matrix matrix = new Matrix();
                if (rotate != 0) {
                    matrix.preRotate(rotate);

                }
                // Sends the captured file to the crop screen using the same URI scheme choice as
                // the capture intent, so the cropper can open it on every API level.
                if (Build.VERSION.SDK_INT < 24) {
                    startPhotoZoom(Uri.fromFile(new File(mTempPhotoPath)));
                } else {
                    startPhotoZoom(Utils.get24MediaFileUri(CompleteUserInfoActivity.this, mTempPhotoPath));
                }
                break;
            case 3:
                if (intent == null) {
                    return;
                }
                // Status "3" names the cache file headphoto_3, the same file that uploadSuccess
                // deletes.
                setPicToView(intent, "3");
                break;

            case 4:
                if (intent == null) {
                    return;
                }
                // The city selector returns the chosen name in the "city_name" extra.
                String selectedCityName = intent.getStringExtra("city_name");
                et_city.setText(selectedCityName);
                break;

            case 1002:
                if (intent == null) {
                    return;
                }
                String selectedCompanyName = intent.getStringExtra("NAME");
                Serializable this_serial = intent.getSerializableExtra("ORG");
                et_company.setText(selectedCompanyName);
                // The tag holds the Org when the extra is present and otherwise the String "0";
                // postUserInfo's instanceof check turns the String case into companyID "0".
                et_company.setTag(this_serial != null ? (BusinessMineInfoBean.Org) this_serial : "0");
                break;
            default:
                break;
            }
        }

    }

    /**
     * Asks a crop app for a 1:1, 300x300 JPEG written to imageUri2. The read grant lets the
     * cropper open content URIs. If no app handles the crop action, startActivityForResult throws,
     * which is caught here and shown as a toast.
     */
    public void startPhotoZoom(Uri uri) {
        try {
            LogDebugUtil.v("FAN", "startPhotoZoom URL: " + uri);
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 300);
            intent.putExtra("outputY", 300);
            intent.putExtra("scale", true);
            intent.putExtra("scaleUpIfNeeded", true);
            // setPicToView decodes the image from the imageUri2 file, not from the returned data;
            // it only checks that the result's extras are non-null.
            intent.putExtra("return-data", true);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri2);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            startActivityForResult(intent, 3);
        } catch (Exception e) {
            PririTorToast.makeText(this, "图片裁剪异常", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Decodes the crop output, enlarges any side below 100 px, compresses the result to JPEG
     * quality 80 in the cache directory, and starts the upload. The dialog is shown first because
     * the upload finishes asynchronously.
     */
    private void setPicToView(Intent intent, String status) {

        File file = new File(getCacheDir(), "headphoto_" + status);
        // Dismissed on every branch that does not upload, and in uploadSuccess.
        pd.show();
        Bundle extras = intent.getExtras();
        // Without extras nothing is decoded, and the dialog is only closed.
        if (extras != null) {
            try {
                InputStream in = getContentResolver().openInputStream(imageUri2);
                Bitmap photo;
                try {
                    photo = BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
                if (photo != null) {
                // Each side is raised to at least 100 px without keeping the aspect ratio.
                // Example: a 300x80 crop becomes 300x100, while the usual 300x300 crop is left
                // unchanged.
                int width = photo.getWidth() >= 100 ? photo.getWidth() : 100;
                int height = photo.getHeight() >= 100 ? photo.getHeight() : 100;
                if (photo.getWidth() < 100 || photo.getHeight() < 100) {
                    photo = Bitmap.createScaledBitmap(photo, width, height, false);
                }
                FileOutputStream out = new FileOutputStream(file);
                try {
                    photo.compress(Bitmap.CompressFormat.JPEG, 80, out);
                } finally {
                    out.close();
                }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            boolean flag = file.exists();
            LogDebugUtil.v("FAN", "setPicToView URL: " + file.getAbsolutePath());
            if (!flag) {
                pd.dismiss();
                PririTorToast.makeText(this, R.string.upload_photo_fail, Toast.LENGTH_SHORT).show();
            } else {
                // A missing user shows the token error and no network shows the network error; in
                // both cases the dialog is closed. Otherwise the upload starts and the dialog
                // stays open until uploadSuccess.
                if (user != null) {
                    if (CMainHttp.getInstance().isNetworkAvailable(this)) {
                        UploadImageTask.executeTask(this, user.userId(), file);
                    } else {
                        pd.dismiss();
                        PririTorToast.makeText(this, R.string.neterror, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    pd.dismiss();
                    PririTorToast.makeText(this, R.string.token_error, Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            pd.dismiss();
        }
    }

    /**
     * Stays empty until an upload result arrives; updateProfileSuccess falls back to the user's
     * current image while it is empty.
     */
    String logoUrl = "";

    /**
     * Handles the uploaded image URL: removes the cached file, shows the avatar and closes the
     * dialog; an empty URL also shows the failure toast.
     */
    public void uploadSuccess(String result) {
        File file = new File(getCacheDir(), "headphoto_3");
        if (file.exists()) {
            file.delete();
        }
        logoUrl = result;
        MyImageLoader.imageLoader.displayImage(logoUrl, mine_head_img, MyImageLoader.circleLogo);
        LogDebugUtil.v("FAN", "onFinish URL: " + result);
        if (!TextUtils.isEmpty(result)) {
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
        } else {
            pd.dismiss();
            PririTorToast.makeText(this, R.string.upload_photo_fail, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onHttpResponse(IRequest request) {
        int rid = request.getmId();
        switch (rid) {
        case 50001:
            updateProfileSuccess();
            break;
        default:
            break;
        }
    }

    @Override
    public void onHttpError(IRequest request) {
        int rid = request.getmId();
        IHttpError error = request.getVolleyError();
        switch (rid) {
        case 50001:
            if (pd != null) {
                pd.dismiss();
            }
            Toast toast = null;
            if (error.getErrorType() == 0) {
                toast = Toast.makeText(this, error.getJson().getBodyString(), Toast.LENGTH_LONG);
            } else {
                toast = Toast.makeText(this, R.string.tg_dialog_noconn, Toast.LENGTH_LONG);
            }
            toast.show();

            break;
        default:
            break;
        }
    }

    /**
     * Camera and external-storage write permissions, which the capture and crop files in external
     * storage rely on.
     */
    private String[] permission = new String[] { Manifest.permission.CAMERA,
                                                 Manifest.permission.WRITE_EXTERNAL_STORAGE };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Writes the avatar URL and submitted name into the cached user before storing it, so the
     * stored user already has them. An empty logoUrl keeps the existing image instead of clearing
     * it. Afterwards it closes the dialog, opens the main screen type chosen by AppInfoUtils and
     * finishes this screen.
     */
    public void updateProfileSuccess() {
        if (user != null) {
            if (TextUtils.isEmpty(logoUrl)) {
                logoUrl = user.image();
            }
            user.image_$eq(logoUrl);
            user.setBigImage(logoUrl);
            user.name_$eq(userInputName);
            MySelfInfo.getInstance().setAvatar(logoUrl);
            UserRepairInfo userRepairInfo = new UserRepairInfo(33333, this);
            // Sends the avatar URL with the user's token as request 33333; the other three fields
            // are passed as null.
            userRepairInfo.setParams(user.token(), logoUrl, null, null, null);
            mMainHttp.doRequest(userRepairInfo);
        }
        SYUserManager.getInstance().setUser(user);
        CMainHttp.getInstance().getIntegral("4");
        if (pd != null) {
            pd.dismiss();
        }
        // Uses the raw field text rather than the trimmed userInputName, and stores nothing when
        // the field is empty, even though the stored-name fallback was submitted in that case.
        if (this.et_name.getText().toString().length() > 0) {
            sysp.putString("xingming_name", et_name.getText().toString());
        }
        if (AppInfoUtils.getMainActivityType() == AppInfoUtils.MAIN_ACTIVITY_COMPAT_ACTIVITY) {
            startActivity(new Intent(CompleteUserInfoActivity.this, MainAppCompatActivity.class));
        } else {
            startActivity(new Intent(CompleteUserInfoActivity.this, MainActivity.class));
        }
        finish();
    }
}
