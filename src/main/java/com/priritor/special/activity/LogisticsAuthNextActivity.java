/*
 * Collects the second step of a logistics identity check for the user type passed in by the
 * caller: company for ids 2 and 3, driver or vehicle for ids 5 and 6. The user type bean drives
 * two things: initIndenty relabels or hides the five generic input rows, and upload validates
 * those rows and sends a LogisticsUserAuthReq. A photo is taken or picked, cropped to a square,
 * saved as a cached JPEG and uploaded, and uploadSuccess stores the returned URL in logoUrl, which
 * upload requires. For vehicle types, the type and length pickers need the list that
 * onHttpResponse stores in logisticsBean. The activity goes home once the auth request succeeds.
 */
package com.priritor.special.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priritor.special.models.LogisticsBean;
import com.priritor.special.models.LogisticsHomeInfo;
import com.priritor.special.models.TransportInfo;
import com.priritor.special.net.LogisticsCarTypeReq;
import com.priritor.special.net.LogisticsUserAuthReq;
import com.upyun.api.UploadImageTask;
import com.veldania.priritor.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.league.wheel.OATimeWidgit;
import com.veldania.priritor.live.utils.Utils;
import com.veldania.priritor.module.User;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IHttpError;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.ui.PririTorToast;
import com.veldania.priritor.uikit.MMAlert;
import com.veldania.priritor.utils.ImageUtil;
import com.veldania.priritor.utils.IntentUtil;
import com.veldania.priritor.utils.LogDebugUtil;
import com.veldania.priritor.utils.MyImageLoader;
import com.veldania.priritor.utils.SYUserManager;
import com.veldania.priritor.utils.VeldaNiaActivityMgr;
import com.veldania.priritor.ydypt.utils.ColorConfigureUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 云通认证
 */

public class LogisticsAuthNextActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Submit button; its click runs upload().
     */
    private Button btn_login_register;
    /**
     * Hint texts above the image area, reworded per user type in initIndenty.
     */
    private TextView upload_text1,upload_text2;
    private  Button logistics_add_pic ;
    /**
     * Preview of the uploaded image, made visible only in uploadSuccess.
     */
    private ImageView iv_image;
    /**
     * Where the camera writes the full-size photo. It is set in ShowPickDialog and read again in
     * onActivityResult, so it is kept across recreation in onSaveInstanceState.
     */
    private String mTempPhotoPath;
    /**
     * Logged-in user read once in onCreate; a null user blocks the image upload in setPicToView.
     */
    private User user;
    /**
     * Progress dialog shown from the start of setPicToView until the upload finishes or fails.
     */
    private ProgressDialog pd;

    private EditText et_name1,et_name2,et_name3,et_name4,et_name5;
    private TextView  tv_name1,tv_name2,tv_name3,tv_name4,tv_name5,line2,line3,line4,line5,logistics_number_1,logistics_text_1,logistics_number_2,logistics_text_2;
    private RelativeLayout layout1,layout2,layout3,layout4,layout5,logitics_head_layout;
    /**
     * URL of the uploaded image. It stays empty until uploadSuccess, and every submitting branch
     * of upload refuses to send while it is empty.
     */
    String logoUrl = "";
    /**
     * No shown code reads or writes this URI.
     */
    private Uri imageFileUri;
    /**
     * Crop output target. startPhotoZoom passes it as EXTRA_OUTPUT and setPicToView reads the
     * cropped bitmap back from it, so both must see the same value; it is saved across recreation.
     */
    private Uri imageUri2;

    /**
     * Car length and car type lists from the 37001 response; null until that response arrives, and
     * setViewText refuses to open a picker while it is null.
     */
    LogisticsBean logisticsBean;
    private LogisticsHomeInfo.UserTypeBean userTypeBean;
    /**
     * Bar titles indexed by user type id minus one, so ids 1 to 6 map to indices 0 to 5.
     */
    private String[] IDS={"个人认证","企业认证","企业认证","个人认证","司机认证","车辆管理"};

    /**
     * Entry point for callers. The bean travels as a Serializable extra under "USERTYPEBEAN", the
     * key getIntentFromLast reads back.
     */
    public static void invoke(Context  context,LogisticsHomeInfo.UserTypeBean userTypeBean){
        Intent  intent=new Intent(context,LogisticsAuthNextActivity.class);
        intent.putExtra("USERTYPEBEAN",userTypeBean);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init must run before getIntentFromLast, because initIndenty writes to the views init
        // looks up; in the other order those fields would still be null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.logistics_auth_layout);
        pd = new ProgressDialog(this);
        pd.setMessage("正在上传图片，请稍后...");
        pd.setCanceledOnTouchOutside(false);
        user = SYUserManager.getInstance().getUser();
        // After recreation, which can happen while the camera or crop app is in front, the saved
        // photo and crop paths are restored so the pending result can still be handled.
        if (savedInstanceState != null) {
            mTempPhotoPath = savedInstanceState.getString("mTempPhotoPath");
            imageUri2 = savedInstanceState.getParcelable("imageUri2");
        }
        init();
        getIntentFromLast();
        // Requests the camera and external storage permissions listed in the permission field,
        // both needed for the capture and crop files.
        permissionCheck2(permission);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys must match the ones read back in onCreate.
        outState.putString("mTempPhotoPath", mTempPhotoPath);
        outState.putParcelable("imageUri2", imageUri2);
    }
 //从上一界面获取身份信息并初始化界面
    private void getIntentFromLast() {
        userTypeBean = (LogisticsHomeInfo.UserTypeBean) getIntent().getSerializableExtra("USERTYPEBEAN");
        initIndenty(userTypeBean);
        TextView activity_bar_title=(TextView)findViewById(R.id.activity_bar_title);
        // Example: a bean with id 5 shows IDS[4] as the title. An id outside 1 to 6 would index
        // outside the array.
        activity_bar_title.setText(IDS[userTypeBean.getId()-1]);
    }

    private void init() {
        ColorConfigureUtils.setTitleBarBackground(findViewById(R.id.rl_login_titlebar));
        ColorConfigureUtils.setTitleBarTextColor(findViewById(R.id.activity_bar_title));
        // The two-step progress header is shown by default; initIndenty hides it again for id 6.
        logitics_head_layout=(RelativeLayout) findView(R.id.logitics_head_layout);
        logitics_head_layout.setVisibility(View.VISIBLE);
        logistics_number_1=(TextView) findView(R.id.logistics_number_1);
        logistics_text_1=(TextView) findView(R.id.logistics_text_1);
        logistics_number_2=(TextView) findView(R.id.logistics_number_2);
        logistics_text_2=(TextView) findView(R.id.logistics_text_2);
        // Step 1 gets the gray background and step 2 the highlighted one, marking this screen as
        // the second step.
        logistics_number_1.setBackgroundResource(R.drawable.logistics_auth_gray_bg);
        logistics_number_2.setBackgroundResource(R.drawable.logistics_auth_bg);
        logistics_add_pic  = (Button) findView(R.id.logistics_add_pic);
        logistics_add_pic.setOnClickListener(this);
        upload_text1=(TextView) findView(R.id.upload_text1);
        upload_text2=(TextView) findView(R.id.upload_text2);
        iv_image = (ImageView) findView(R.id.iv_image);
        btn_login_register = (Button) findView(R.id.btn_login_register);
        btn_login_register.setOnClickListener(this);

         layout1=(RelativeLayout)findView(R.id.layout1);
         tv_name1=(TextView) findView(R.id.tv_name1);
         et_name1=(EditText)findView(R.id.et_name1);
         line2=(TextView)findView(R.id.line2);
         layout2=(RelativeLayout)findView(R.id.layout2);
         tv_name2=(TextView) findView(R.id.tv_name2);
         et_name2=(EditText)findView(R.id.et_name2);
         line3=(TextView)findView(R.id.line3);
         layout3=(RelativeLayout)findView(R.id.layout3);
         tv_name3=(TextView) findView(R.id.tv_name3);
         et_name3=(EditText)findView(R.id.et_name3);
         line4=(TextView)findView(R.id.line4);
         layout4=(RelativeLayout)findView(R.id.layout4);
         tv_name4=(TextView) findView(R.id.tv_name4);
         et_name4=(EditText)findView(R.id.et_name4);
         line5=(TextView)findView(R.id.line5);
         layout5=(RelativeLayout)findView(R.id.layout5);
         tv_name5=(TextView) findView(R.id.tv_name5);
         et_name5=(EditText)findView(R.id.et_name5);
    }
  //初始化界面
    private void initIndenty(LogisticsHomeInfo.UserTypeBean userTypeBean) {
        btn_login_register.setText("提交");
        // Rows 1 and 2 are used by every handled type; rows 3 to 5 are hidden for companies and
        // used for vehicle data in cases 5 and 6. Id 1 keeps the layout's default labels.
        switch (userTypeBean.getId()){
            case 1:

                break;
            case 2:
            case 3:
                // Companies only need name and address, so rows 3 to 5 and their separator lines
                // are removed from layout with GONE.
                line3.setVisibility(View.GONE);
                layout3.setVisibility(View.GONE);
                line4.setVisibility(View.GONE);
                layout4.setVisibility(View.GONE);
                line5.setVisibility(View.GONE);
                layout5.setVisibility(View.GONE);
                tv_name1.setText("公司名称");
                tv_name2.setText("公司地址");
                upload_text1.setText("请上传个人名片或公司LOGO图片");
                upload_text2.setText("营业执照法人必须为注册者本人，且为原件");
                upload_text2.setVisibility(View.GONE);
                logistics_text_1.setText("个人信息和头像");
                logistics_text_2.setText("公司信息");
                break;

            case 6:
                // Starts the fetch of car lengths and types, answered in onHttpResponse under id
                // 37001.
                LogisticsCarTypeReq.send(this);
                tv_name1.setText("车牌号");
                tv_name2.setText("车型");
                // Type and length are chosen from a list rather than typed. Making these fields
                // non-focusable keeps the keyboard away, so a click opens setViewText instead.
                et_name2.setFocusable(false);
                et_name2.setOnClickListener(this);
                et_name3.setFocusable(false);
                et_name3.setOnClickListener(this);
                tv_name3.setText("车长");
                tv_name4.setText("载重");
                tv_name5.setText("车辆品牌");
                upload_text1.setText("上传车辆行驶证");
                upload_text2.setVisibility(View.GONE);
                // Only id 6 hides the step header; id 5 keeps it and relabels both steps.
                logitics_head_layout.setVisibility(View.GONE);
                break;
            case 5:
                LogisticsCarTypeReq.send(this);
                tv_name1.setText("车牌号");
                tv_name2.setText("车型");
                et_name2.setFocusable(false);
                et_name2.setOnClickListener(this);
                et_name3.setFocusable(false);
                et_name3.setOnClickListener(this);
                tv_name3.setText("车长");
                tv_name4.setText("载重");
                tv_name5.setText("车辆品牌");
                upload_text1.setText("上传车辆行驶证");
                upload_text2.setVisibility(View.GONE);
                logistics_text_1.setText("个人信息和头像");
                logistics_text_2.setText("车辆信息");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login_register:
                upload();
                break;
            case R.id.logistics_add_pic:
                // The 0 passed here makes the gallery request code 1 (id + 1), which is the code
                // onActivityResult handles for a picked image.
                ShowPickDialog(0);
                break;
            case R.id.et_name2:
                // Type 2 selects from car types and type 1 from car lengths, matching the branches
                // in getData and in the picker callback.
                setViewText(2,et_name2);
                break;
            case R.id.et_name3:
                setViewText(1,et_name3);
                break;

        }
    }
    public  void upload(){
        String name1=et_name1.getText().toString().trim();
        String name2=et_name2.getText().toString().trim();
        String name3=et_name3.getText().toString().trim();
        String name4=et_name4.getText().toString().trim();
        String name5=et_name5.getText().toString().trim();
        // The id 50023 given here is the one onHttpResponse and onHttpError switch on to recognize
        // this request's outcome.
        LogisticsUserAuthReq userAuthReq=new LogisticsUserAuthReq(50023,this);
        // Each branch validates its required inputs in a fixed order and returns after the first
        // empty one, so only one toast appears. Id 1 falls through without sending anything.
        switch (userTypeBean.getId()){
            case 1:

                break;
            case 2:
            case 3:
                if (TextUtils.isEmpty(name1)){
                    Toast.makeText(this,"请输入公司名称",Toast.LENGTH_LONG).show();
                    return;
                }
                if (TextUtils.isEmpty(name2)){
                    Toast.makeText(this,"请输入公司地址",Toast.LENGTH_LONG).show();
                    return;
                }
                // Checked after the text fields, so a user missing both text and image is asked
                // for the text first.
                if(TextUtils.isEmpty(logoUrl)){
                    Toast.makeText(this,"请上传营业执照",Toast.LENGTH_LONG).show();
                    return;
                }
                // Sends the identity data carried in the user type bean from the previous step
                // together with the uploaded image URL and the company name and address.
                userAuthReq.setCompanyParams("",userTypeBean.getId()+"",userTypeBean.getInputPhoto(),
                        userTypeBean.getInputName(),userTypeBean.getInputCard(),logoUrl,
                        name1,name2);
                mMainHttp.doRequest(userAuthReq);
                break;
            case 6:
                // Vehicle types check the image before any text field.
                if(TextUtils.isEmpty(logoUrl)){
                    Toast.makeText(this,"请上传车辆行驶证",Toast.LENGTH_LONG).show();
                    return;
                }
                if (TextUtils.isEmpty(name1)){
                    Toast.makeText(this,"请输入车牌号",Toast.LENGTH_LONG).show();
                    return;
                }
                if (TextUtils.isEmpty(name2)){
                    Toast.makeText(this,"请选择车型",Toast.LENGTH_LONG).show();
                    return;
                }
                if (TextUtils.isEmpty(name3)){
                    Toast.makeText(this,"请选择车长",Toast.LENGTH_LONG).show();
                    return;
                }
                if (TextUtils.isEmpty(name4)){
                    Toast.makeText(this,"请输入载重",Toast.LENGTH_LONG).show();
                    return;
                }
                if (TextUtils.isEmpty(name5)){
                    Toast.makeText(this,"请输入车辆品牌",Toast.LENGTH_LONG).show();
                    return;
                }
                // The tags are TransportInfo objects set by the picker callback in setViewText.
                // Since these fields can't take focus, a non-empty text means a tag was stored
                // alongside it.
                String carTypeId=((TransportInfo)et_name2.getTag()).getId();
                String carLengthId=((TransportInfo)et_name3.getTag()).getId();
                // Id 6 sends only the vehicle fields, without the bean's identity data that case 5
                // adds below.
                userAuthReq.setDriverParams(logoUrl,name1,
                         carTypeId,carLengthId,name4,name5);
                mMainHttp.doRequest(userAuthReq);
                break;
            case 5:
                if(TextUtils.isEmpty(logoUrl)){
                    Toast.makeText(this,"请上传车辆行驶证",Toast.LENGTH_LONG).show();
                    return;
                }
                if (TextUtils.isEmpty(name1)){
                    Toast.makeText(this,"请输入车牌号",Toast.LENGTH_LONG).show();
                    return;
                }
                if (TextUtils.isEmpty(name2)){
                    Toast.makeText(this,"请输入车型",Toast.LENGTH_LONG).show();
                    return;
                }
                if (TextUtils.isEmpty(name3)){
                    Toast.makeText(this,"请输入车长",Toast.LENGTH_LONG).show();
                    return;
                }
                if (TextUtils.isEmpty(name4)){
                    Toast.makeText(this,"请输入载重",Toast.LENGTH_LONG).show();
                    return;
                }
                if (TextUtils.isEmpty(name5)){
                    Toast.makeText(this,"请输入车辆品牌",Toast.LENGTH_LONG).show();
                    return;
                }
                String carType_Id=((TransportInfo)et_name2.getTag()).getId();
                String carLength_Id=((TransportInfo)et_name3.getTag()).getId();

                // Id 5 sends the bean's identity data plus the vehicle fields and image URL in one
                // request.
                userAuthReq.setDriverParams("",userTypeBean.getId()+"",userTypeBean.getInputPhoto(),
                        userTypeBean.getInputName(),userTypeBean.getInputCard(),
                        logoUrl,name1,
                        carType_Id,carLength_Id,name4,name5);
                mMainHttp.doRequest(userAuthReq);
                break;
        }
    }


    /**
     * The id argument only shifts the gallery request code; the camera always uses request code 2.
     */
    public void ShowPickDialog(final int id) {
        // Both paths use fixed file names in external storage, so each new pick overwrites the
        // previous photo and crop files.
        mTempPhotoPath = Environment.getExternalStorageDirectory() + File.separator + "photo.jpeg";
        imageUri2 = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "cropImage.jpeg"));
        MMAlert.showAlert(this,getString(R.string.pick_dialog_title),
                getResources().getStringArray(R.array.picks_item), null,new MMAlert.OnAlertSelectId() {
                    @Override
                    public void onClick(int whichButton) {
                        switch (whichButton) {
                            case 0:
                                Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                if (Build.VERSION.SDK_INT < 24) {
                                    intent1.putExtra(MediaStore.EXTRA_OUTPUT,
                                            Uri.fromFile(new File(mTempPhotoPath)));
                                    startActivityForResult(intent1, 2);
                                } else {
                                    intent1.putExtra(MediaStore.EXTRA_OUTPUT, Utils.get24MediaFileUri(LogisticsAuthNextActivity.this,mTempPhotoPath));
                                    startActivityForResult(intent1, 2);
                                }
                                break;
                            case 1:
                                Intent intent2 = new Intent(
                                        Intent.ACTION_PICK);
                                intent2.setDataAndType(
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                startActivityForResult(intent2, id + 1);
                                break;
                        }
                    }
                });

    }
    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
                                 final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled capture, pick or crop is ignored, leaving the previous image and logoUrl in
        // place.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Request codes form a chain: 1 (gallery) and 2 (camera) both lead to the crop in
        // startPhotoZoom, which returns as 3 and feeds setPicToView.
        switch (requestCode) {
            case 1:
                if (intent != null)
                    startPhotoZoom(intent.getData());
                break;
            case 2:
                // The photo's EXIF rotation is read into a matrix, but the matrix is not passed to
                // the crop step, so the cropper gets the unrotated file.
                int degree = ImageUtil.readPictureDegree(mTempPhotoPath);
                Matrix matrix = new Matrix();
                if (degree != 0) {
                    matrix.preRotate(degree);
                }
                // The same version split as in ShowPickDialog: the cropper must get a URI it is
                // allowed to read.
                if (Build.VERSION.SDK_INT < 24) {
                    startPhotoZoom(Uri.fromFile(new File(mTempPhotoPath)));
                }else {
                    startPhotoZoom(Utils.get24MediaFileUri(this,mTempPhotoPath));
                }
                break;
            case 3:
                if (intent != null) {
                    setPicToView(intent);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Asks a crop activity for a square 300 by 300 JPEG written to imageUri2, returning with
     * request code 3. Any exception, such as no activity handling the crop action, ends in a toast
     * and no image.
     */
    public void startPhotoZoom(final Uri uri) {
        try {
            LogDebugUtil.v("FAN", "startPhotoZoom URL: " + uri);
            Intent intent = new Intent("com.android.camera.action.CROP");
              // Lets the crop app read the content URI produced on API 24 and later.
              intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "image/*");

            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 300);
            intent.putExtra("outputY", 300);
            intent.putExtra("scale", true);// 黑边
            intent.putExtra("scaleUpIfNeeded", true);
            intent.putExtra("return-data", true);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri2);
            intent.putExtra("outputFormat",
                    Bitmap.CompressFormat.JPEG.toString());// 输出图片格式
            startActivityForResult(intent, 3);
        } catch (Exception e) {
            PririTorToast.makeText(LogisticsAuthNextActivity.this, "图片裁剪异常", Toast.LENGTH_SHORT).show();
        }
    }

    private void setPicToView(Intent picdata) {
        // The fixed cache name means each upload reuses one file, which uploadSuccess deletes
        // afterwards.
        File finalImg = new File(getCacheDir(), "headphoto");
        pd.show();
        // The extras only signal that the crop returned something. The bitmap itself is read from
        // imageUri2, where EXTRA_OUTPUT asked the cropper to write it.
        if (picdata.getExtras() != null) {
            try {
                InputStream inputStream = getContentResolver().openInputStream(imageUri2);
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                if (bitmap == null) {
                    pd.dismiss();
                    PririTorToast.makeText(this, R.string.upload_photo_fail, Toast.LENGTH_SHORT).show();
                    return;
                }

                int bitmapWidth = bitmap.getWidth();
                int bitmapHeight = bitmap.getHeight();

                // Each side below 100 pixels is raised to 100 and larger sides are kept. Example:
                // a 80 by 300 crop becomes 100 by 300, and 300 by 300 is left as is.
                if (bitmapWidth >= 100 ){
                    bitmapWidth = bitmap.getWidth();
                }else {
                    bitmapWidth = 100;
                }
                if (bitmapHeight >= 100 ){
                    bitmapHeight = bitmap.getHeight();
                }else {
                    bitmapHeight = 100;
                }
                // 宽或高不足100时放大到至少100
                if (bitmap.getWidth() < 100 || bitmap.getHeight() < 100 ){
                    bitmap = Bitmap.createScaledBitmap(bitmap, bitmapWidth, bitmapHeight, false);
                }
                // Written as JPEG at quality 80, overwriting any earlier file of the same name.
                FileOutputStream fileOutputStream = new FileOutputStream(finalImg);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream);
                fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            boolean isFlag = finalImg.exists();
            LogDebugUtil.v("FAN", "setPicToView URL: " + finalImg.getAbsolutePath());
            if (isFlag) {
                if(user != null) {
                    // The dialog stays up while the upload runs; it is dismissed in uploadSuccess.
                    if (CMainHttp.getInstance().isNetworkAvailable(LogisticsAuthNextActivity.this)) {
                        UploadImageTask.executeTask(LogisticsAuthNextActivity.this,
                                user.userId(), finalImg);
                    }else {
                        pd.dismiss();
                        PririTorToast.makeText(this, R.string.neterror, Toast.LENGTH_SHORT).show();
                    }
                }else {
                    pd.dismiss();
                    PririTorToast.makeText(this, R.string.token_error, Toast.LENGTH_SHORT).show();
                }
            } else {
                pd.dismiss();
                PririTorToast.makeText(this, R.string.upload_photo_fail, Toast.LENGTH_SHORT).show();
            }
        } else {
            pd.dismiss();
        }
    }
    /**
     * Takes the URL of an uploaded image: it deletes the cached file, stores the URL for upload(),
     * and shows the image from that URL.
     */
    public void uploadSuccess(String url) {
        File finalImg = new File(getCacheDir(), "headphoto");
        if (finalImg.exists()) {
            finalImg.delete();
        }
        logoUrl = url;
        MyImageLoader.imageLoader.displayImage(logoUrl, iv_image,
                MyImageLoader.userReplyListOptions);
        iv_image.setVisibility(View.VISIBLE);
        // An empty URL counts as failure. The dialog is closed either way, and the toast appears
        // only on failure.
        if(!TextUtils.isEmpty(logoUrl)){
            if (pd != null && pd.isShowing()){
                pd.dismiss();
            }
        }else {
            pd.dismiss();
            PririTorToast.makeText(LogisticsAuthNextActivity.this, R.string.upload_photo_fail, Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onHttpResponse(IRequest request) {
        // Id 37001 is the car length and type list that enables the pickers. Id 50023 is the auth
        // request built in upload().
        switch (request.getmId()){
            case 37001://请求车长及车型
                logisticsBean=(LogisticsBean) request.getResponse();
                break;
            case 50023:
                PririTorToast.makeText(this, "认证成功", Toast.LENGTH_SHORT).show();
                // Opens the home screen first, then finishes this activity.
                gotoHomePage();
                finish();
                break;
        }
    }

    private void gotoHomePage(){
        // The broadcast lets listeners for this action reload their home data before navigation.
        sendBroadcast(new Intent("action_flush_yuntong_home_data"));
        VeldaNiaActivityMgr.getInstance().goHome();
        IntentUtil.openMainActivity(LogisticsAuthNextActivity.this, 0);
    }

    @Override
    public void onHttpError(IRequest request) {
        IHttpError error = request.getVolleyError();
        // Only auth errors reach the user; errors from the car list request are silent, which
        // leaves logisticsBean null and the pickers blocked.
        switch (request.getmId()) {
            case 50023:
                PririTorToast.makeText(LogisticsAuthNextActivity.this,error.getmErrorMessage(),Toast.LENGTH_SHORT).show();
                break;
        }
    }
    //选择车型或车长
    public void setViewText(final int type, final TextView view) {
        // Hides the keyboard first, in case another field still has it open, so the popup is not
        // covered.
        hideSoftKeyboard(this);
        // Only the length list is checked for emptiness here. The type list is read later in
        // getData and in the callback.
        if (logisticsBean==null|| logisticsBean.getCar_long()==null||logisticsBean.getCar_long().size()==0){
            Toast.makeText(this,"正在获取数据请稍后",Toast.LENGTH_SHORT).show();
            return;
        }else {
            final String[] data = getData(type);
            if (data != null) {
                final OATimeWidgit pop = new OATimeWidgit(this,
                        new OATimeWidgit.PopCallBack(){
                            @Override
                            public void callBack(Object t) {
                                String timeText  = (String) t;
                                // The index is looked up by name because the popup returns only
                                // the chosen string. Example: names {A, B, C} with B chosen give
                                // index 1, so the tag becomes element 1 of the same list. If no
                                // name matches, index stays 0.
                                int index=0;
                                for(int i=0;i<data.length;i++){
                                    if (timeText.equals(data[i])){
                                        index=i;
                                        break;
                                    }
                                }
                                view.setText(timeText);
                                // The tag holds the TransportInfo whose id upload() sends, while
                                // the text shows only its name.
                                view.setTag(type==1
                                        ?logisticsBean.getCar_long().get(index)
                                        :logisticsBean.getCar_type().get(index));
                            }
                        });
                pop.init(this, data);
                pop.setAnimationStyle(R.style.pop_style_oa);
                pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                    }
                });
            } else {
                Toast.makeText(this,"正在获取数据请稍后",Toast.LENGTH_SHORT).show();
            }
        }

    }
    /**
     * Returns the names in list order, so a position in the returned array is also a position in
     * the source list, which the picker callback relies on. The caller must ensure logisticsBean
     * is not null.
     */
    private String[] getData(int type) {
        String[] data = null;
        ArrayList<TransportInfo>list;
        if (type==1){
            list=logisticsBean.getCar_long();
        }else {
            list=logisticsBean.getCar_type();
        }
        data = new String[list.size()];
        for(int i=0;i<list.size();i++){
            TransportInfo info = list.get(i);
            data[i] = info.getName();
        }
        return data;
    }
    /**
     * Does nothing when no view has focus, since then there is no window token to pass.
     */
    private void hideSoftKeyboard(Activity context) {
        if (context != null && context.getCurrentFocus()!=null){
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(context.getCurrentFocus()
                            .getWindowToken(),
                    0);
        }

    }

    /**
     * Camera for capture and external storage for the fixed photo and crop files, checked in
     * onCreate.
     */
    private String permission[] = {Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
