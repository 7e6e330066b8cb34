/*
 * Collects an identity number plus photos for one of two upload types, two photos for TYPE_ID or
 * one for TYPE_PASSPORT, and submits them in two stages. Photos come from CameraActivity and
 * return to onActivityResult under request code 1, 2 or 3. Each stored path and each edit to the
 * number feed checkCanUpload, which enables the upload button by attaching or removing its
 * listener. doUploadImage hands the paths to BanHaoUploadPresenter, whose uploadSuccess callback
 * sends a BanHaoUploadRequest with id 800020, and onHttpResponse closes the screen when the reply
 * code is "1". is_sending and the progress dialog cover both stages.
 */
package com.veldania.priritor.banhao.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wildma.idcardcamera.camera.CameraActivity;
import com.veldania.priritor.R;
import com.veldania.priritor.banhao.presenter.BanHaoUploadPresenter;
import com.veldania.priritor.banhao.requests.BanHaoUploadRequest;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.circle.ui.UIHelper;
import com.veldania.priritor.live.utils.DeviceUtils;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.utils.CollectionUtils;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.utils.ToastUtil;

import java.util.ArrayList;

public class BanHaoUploadIdentityVerifyActivity extends BaseActivity implements View.OnClickListener,
        BanHaoUploadPresenter.uploadListener {


    private PopupWindow mMenu;
    /**
     * Attached to the upload button only while checkCanUpload finds every required field filled.
     * Setting a null listener makes the button do nothing when tapped.
     */
    private View.OnClickListener mUploadCliskListener;
    private Button mBtn_upload;
    private EditText mEt_upload_number;
    private ImageView mIv_upload_image1;
    private ImageView mIv_upload_image2;
    private TextView mTv_upload_type;

    private BanHaoUploadPresenter mPresenter;

    public static final int TYPE_ID = 1;
    public static final int TYPE_PASSPORT = 2;
    /**
     * Decides which photos are required and is sent as the first request parameter. It changes
     * only through changeUploadType.
     */
    private int upload_type = TYPE_ID;// 1 id 2 passport
    /**
     * Stops doUploadImage from running twice. It is reset only in dismissProcessDialog, which runs
     * on upload failure, on an empty upload result, on an HTTP error and on the 800020 reply.
     */
    private boolean is_sending;
    private ProgressDialog progressDialog;

    /**
     * Local file paths returned by the camera: id1 for request code 1, id2 for code 2 and passport
     * for code 3. They are kept when the upload type changes.
     */
    private String id1;
    private String id2;
    private String passport;

    private String userCardID; //用户中文身份证或护照 ID


    public static void invoke(Context context) {
        Intent intent = new Intent(context, BanHaoUploadIdentityVerifyActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.banhao_activity_upload_id);
        initView();
        initPresenter();
        initPopup();
    }

    private void initView() {
        mTv_upload_type = (TextView) findView(R.id.tv_upload_type);
        mEt_upload_number = (EditText) findView(R.id.et_upload_number);
        mIv_upload_image1 = (ImageView) findView(R.id.iv_upload_image1);
        mIv_upload_image2 = (ImageView) findView(R.id.iv_upload_image2);
        findView(R.id.button_back).setOnClickListener(this);
        mBtn_upload = (Button) findView(R.id.btn_upload);
        mUploadCliskListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doUploadImage();
            }
        };
        mTv_upload_type.setOnClickListener(this);
        mIv_upload_image1.setOnClickListener(this);
        findView(R.id.iv_upload_type).setOnClickListener(this);
        mIv_upload_image2.setOnClickListener(this);

        mEt_upload_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including the reset in changeUploadType, refreshes userCardID and
                // re-checks the button.
                userCardID = s.toString();
                checkCanUpload();
            }
        });

    }

    private void initPresenter() {
        mPresenter = new BanHaoUploadPresenter(this, this);
    }

    public void initPopup() {

        View view = View.inflate(this, R.layout.banhao_upload_type_pop, null);
        // The width is 100 dp converted to pixels. Setting a background drawable together with
        // outside-touchable lets a tap outside dismiss the popup.
        mMenu = new PopupWindow(view, DeviceUtils.dip2px(this, 100.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        mMenu.setFocusable(true);
        mMenu.setOutsideTouchable(true);
        mMenu.setBackgroundDrawable(new BitmapDrawable());

        view.findViewById(R.id.tv_type_1).setOnClickListener(this);
        view.findViewById(R.id.tv_type_2).setOnClickListener(this);
    }


    private void checkCanUpload() {
        if (upload_type == TYPE_ID) {
            // ID mode needs the number and both photos, while passport mode needs the number and
            // the single passport photo.
            if (StringUtils.isNotEmpty(userCardID) && StringUtils.isNotEmpty(id1) && StringUtils.isNotEmpty(id2)) {
                mBtn_upload.setOnClickListener(mUploadCliskListener);
                mBtn_upload.setBackgroundResource(R.drawable.bg_shape_banhao_upload_normal);
            } else {
                mBtn_upload.setOnClickListener(null);
                mBtn_upload.setBackgroundResource(R.drawable.bg_shape_banhao_upload_disable);
            }
        } else {
            if (StringUtils.isNotEmpty(userCardID) && StringUtils.isNotEmpty(passport)) {
                mBtn_upload.setOnClickListener(mUploadCliskListener);
                mBtn_upload.setBackgroundResource(R.drawable.bg_shape_banhao_upload_normal);
            } else {
                mBtn_upload.setOnClickListener(null);
                mBtn_upload.setBackgroundResource(R.drawable.bg_shape_banhao_upload_disable);
            }
        }
    }

    @Override
    public void onHttpResponse(IRequest request) {
        super.onHttpResponse(request);
        switch (request.getmId()) {
            case 800020://实名认证
                dismissProcessDialog();
                HttpJsonResponse userInfoResponse = (HttpJsonResponse) request.getResponse();
                // Reads code and msg from the response body as strings. msg is always shown with
                // ToastUtil, and shown a second time through UIHelper when code is not "1".
                String code = userInfoResponse.getBody().get("code").getAsString();
                String msg = userInfoResponse.getBody().get("msg").getAsString();

                ToastUtil.show(this, msg);
                if (TextUtils.equals(code, "1")) {
                    //成功
                    finish();
                } else {
                    UIHelper.ToastMessage(this, msg);
                }

                break;

            default:
                break;
        }
    }

    @Override
    public void onHttpError(IRequest request) {
        super.onHttpError(request);
        dismissProcessDialog();
        UIHelper.ToastMessage(this, "网络异常，请稍后重试");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 18 is handled. The request code picks the slot the photo fills, and the
        // passport photo shares the first image view.
        switch (resultCode) {
            // 拍照返回
            case 18: {
                String imagePath = CameraActivity.getImagePath(data);
                if (!TextUtils.isEmpty(imagePath)) {
                    switch (requestCode) {
                        case 1:
                            id1 = imagePath;
                            mIv_upload_image1.setImageBitmap(BitmapFactory.decodeFile(imagePath));
                            break;
                        case 2:
                            id2 = imagePath;
                            mIv_upload_image2.setImageBitmap(BitmapFactory.decodeFile(imagePath));
                            break;
                        case 3:
                            passport = imagePath;
                            mIv_upload_image1.setImageBitmap(BitmapFactory.decodeFile(imagePath));
                            break;

                    }
                }

                // Runs even when no path came back, so the button reflects the fields currently
                // stored.
                checkCanUpload();
                break;
            }

        }
    }

    //============= 以下是上传图片的释放  ==============

    /**
     * 结束发送图片的loading
     */
    public void dismissProcessDialog() {
        // The flag is cleared at once. The dismiss is posted to the UI thread and skipped if the
        // dialog was never shown or the activity is finishing.
        is_sending = false;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing() && !isFinishing())
                    progressDialog.dismiss();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                finish();
                break;

            case R.id.tv_upload_type:
            case R.id.iv_upload_type:
                showTypePopup(mTv_upload_type);
                break;

            case R.id.tv_type_1:
                changeUploadType(1);
                break;

            case R.id.tv_type_2:
                changeUploadType(2);
                break;

            case R.id.iv_upload_image1:
                // The first image slot opens the camera with code 1 in ID mode and code 3 in
                // passport mode, so the result lands in id1 or passport respectively.
                if (upload_type == TYPE_ID) {
                    invokeToCamera(TYPE_ID);
                } else {
                    invokeToCamera(3);
                }
                break;

            case R.id.iv_upload_image2:
                invokeToCamera(2);
                break;
        }
    }

    private void showTypePopup(View view) {
        mMenu.showAsDropDown(view);
    }


    private void changeUploadType(int type) {
        mMenu.dismiss();
        // Picking the type already in use only closes the popup.
        if (upload_type == type) return;


        upload_type = type;
        if (upload_type == TYPE_ID) {
            mTv_upload_type.setText("身份证");
            mIv_upload_image1.setImageResource(R.drawable.banhao_id_1_icon);
            mIv_upload_image2.setVisibility(View.VISIBLE);
        } else {
            mTv_upload_type.setText("护照");
            mIv_upload_image1.setImageResource(R.drawable.banhao_passport_icon);
            mIv_upload_image2.setVisibility(View.GONE);
        }

        // Clearing the number triggers afterTextChanged, which empties userCardID and disables the
        // button until a number is entered again.
        mEt_upload_number.setText("");
    }

    public void invokeToCamera(int type) {
        if (type == 1) {
            CameraActivity.toCameraActivity(this, 1);
        } else if (type == 2) {
            CameraActivity.toCameraActivity(this, 2);
        } else {
            CameraActivity.toCameraActivity(this, 3);
        }
    }

    /**
     * 上传身份证
     */
    private void doUploadImage() {
        if (is_sending) {
            // 防止重复提交，返回
            return;
        }
        is_sending = true;

        // uploadSuccess reads the returned list by position, 0 and then 1, so the order in which
        // files are added here matters.
        ArrayList<String> files = new ArrayList<>();
        if (upload_type == TYPE_ID) {
            files.add(id1);
            files.add(id2);
        } else {
            files.add(passport);
        }
        showProcessDialog();
        mPresenter.uploadImage(files);
    }

    public void showProcessDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            // 采用不明确的进度条
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("正在发送...");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.show();
    }

    @Override
    public void uploadSuccess(ArrayList<String> imgs) {
        // An empty result counts as a failure and releases the sending guard.
        if (CollectionUtils.isEmpty(imgs)) {
            dismissProcessDialog();
            UIHelper.ToastMessage(this, "图片上传失败，请重试");
            return;
        }

        // Pads a single result so that imgs.get(1) exists. For example, a passport upload
        // returning ["u"] becomes ["u", ""] and is sent with an empty second image. The caller's
        // list is changed in place.
        if (imgs.size() == 1) {
            imgs.add("");
        }

        BanHaoUploadRequest request = new BanHaoUploadRequest(800020, this);
        request.setParams(upload_type, userCardID, imgs.get(0), imgs.get(1));
        // The progress dialog stays up until onHttpResponse or onHttpError dismisses it.
        CMainHttp.getInstance().doRequest(request);
    }

    @Override
    public void uploadFail() {
        dismissProcessDialog();
    }


}
