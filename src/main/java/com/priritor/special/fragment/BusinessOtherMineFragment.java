/*
 * Shows another user's profile page and lets the user, when the page turns out to be their own,
 * replace its header background image. Loading is a chain of server requests: the user-centre
 * request fills the header, its reply triggers the follow-status request, and that reply sets up
 * the action buttons and then fetches the short-video thumbnails for the gallery. onHttpResponse
 * routes every reply by request id. The background change runs picker, cropper, upload and profile
 * update in order. mTempPhotoPath, imageUri2, profileImgFile and bgUrl carry state between those
 * steps.
 */
package com.priritor.special.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.priritor.business.activity.UserVedioActivity;
import com.priritor.special.models.DougouSubListInfo;
import com.priritor.special.models.OrgUserCenterInfo;
import com.priritor.special.net.GetShortVideoInfoByUidReq;
import com.zensarix.sdk.im.db.module.Contact;
import com.upyun.api.UploadImageTask;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.SignatureActivity;
import com.veldania.priritor.circle.adapter.ImagesAdapter;
import com.veldania.priritor.fragment.BaseTabFragment;
import com.veldania.priritor.im.services.ImserviceHelp;
import com.veldania.priritor.im.util.IMApi;
import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.IRequst;
import com.veldania.priritor.live.net.req.LiveFanceAddReq;
import com.veldania.priritor.live.net.resp.LiveUserInfoResp;
import com.veldania.priritor.live.presenters.OKhttpHelper;
import com.veldania.priritor.live.utils.Utils;
import com.veldania.priritor.module.User;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.personal.UserRepairInfo;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.ui.HorizontalListView;
import com.veldania.priritor.ui.ProgressBarHelper;
import com.veldania.priritor.ui.PririTorToast;
import com.veldania.priritor.uikit.MMAlert;
import com.veldania.priritor.utils.LogDebugUtil;
import com.veldania.priritor.utils.MyImageLoader;
import com.veldania.priritor.utils.SYUserManager;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.utils.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener so that the header image, follow, unfollow, chat, add-friend and
 * remark-name views share one onClick that switches on the view id.
 */
public class BusinessOtherMineFragment extends BaseTabFragment implements View.OnClickListener{

    private final String TAG = "BusinessMineFragment";
    List<Fragment> fragments = new ArrayList<>();
    /**
     * 用户id
     */
    private String userId;
    /**
     * Bundle key under which newCommunityInstance stores the profile owner's id and onCreate reads
     * it back.
     */
    private static final String COMMUNITY_USER_IDS = "community_user_ids";
    private HorizontalListView bolgImageHorList;
    /**
     * Thumbnail URLs for the gallery; the same list instance is handed to the adapter and passed
     * again through setData after each video reply.
     */
    private List<String> bolgImageList = new ArrayList<String>();
    private ImagesAdapter bolgImageAdapter;
    private ProgressDialog progdialog;
    View view = null;
    OrgUserCenterInfo orgUserCenterInfo = null;
    LiveUserInfoResp liveUserInfoResp = null;
    /**
     * Both camera and storage write access are checked before the picker opens, because the camera
     * result and the crop output are written to files in external storage.
     */
    private String[] permission = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Creates the fragment with the user id in its arguments, so onCreate finds it again after the
     * system recreates the fragment.
     */
    public static BusinessOtherMineFragment newCommunityInstance(String userId) {
        BusinessOtherMineFragment fragment = new BusinessOtherMineFragment();
        Bundle bundle = new Bundle();
        bundle.putString(COMMUNITY_USER_IDS, userId);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // The arguments must have been set through newCommunityInstance; without them
        // getArguments() is null and this line throws.
        userId = getArguments().getString(COMMUNITY_USER_IDS);
        if (savedInstanceState != null) {
            // Restores the picker paths, so onActivityResult can still find the photo and crop
            // files if the fragment was recreated while the camera or cropper was in front.
            mTempPhotoPath = savedInstanceState.getString("mTempPhotoPath");
            imageUri2 = savedInstanceState.getParcelable("imageUri2");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the two paths set by showPickDialog, which are not derived anywhere else before
        // the camera, gallery or crop result arrives.
        outState.putString("mTempPhotoPath", mTempPhotoPath);
        outState.putParcelable("imageUri2", imageUri2);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
        view = inflater.inflate(R.layout.fragment_mine_other, container,false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is created before initView because initView attaches it to the horizontal
        // gallery.
        bolgImageAdapter = new ImagesAdapter(getContext(), bolgImageList);
        initView(view);
        // The loading overlay stays visible until the follow-status reply (221010) hides it; a
        // network error switches it to a retry state whose refresh restarts the chain from
        // getData.
        pbHelp = new ProgressBarHelper(getActivity(), view.findViewById(R.id.ll_data_loading));
        pbHelp.showLoading();
        pbHelp.setProgressBarClickListener(new ProgressBarHelper.ProgressBarClickListener() {
            @Override
            public void clickRefresh() {
                getData();
            }
        });
         // Starts the request chain; later requests are issued from onHttpResponse as earlier
         // replies arrive.
         getData();
    }

    private void getData() {
        // Request id 100017 is the key that onHttpResponse uses to recognise the user-centre reply
        // and fill the header.
        CMainHttp.getInstance().ptUserCenter(100017,userId,this);
    }

    /**
     *  获取该用户的短视频列表
     */
    public void getShortVideoInfoByUidReq() {
        // Request id 100002 routes the reply to dealResponese; the params are the profile owner's
        // id plus the fixed values "1" and 1.
        GetShortVideoInfoByUidReq mHttpRequest = new GetShortVideoInfoByUidReq(100002,this);
        mHttpRequest.setParams(userId,"1",1);
        CMainHttp.getInstance().doRequest(mHttpRequest);
    }


    @Override
    public void onHttpError(IRequest request) {
        super.onHttpError(request);
        // Any failed request, including the profile update after an upload, shows the retry state
        // and closes the upload dialog if one exists.
        pbHelp.showNetError();
        if (progdialog != null) {
            progdialog.dismiss();
        }
    }

    @Override
    public void onHttpResponse(IRequest request) {
        super.onHttpResponse(request);
        // Every branch expects an HttpJsonResponse; 100002 reads its body array, while the other
        // branches parse its body with Gson.
        HttpJsonResponse p = (HttpJsonResponse) request.getResponse();
        Gson gson = new Gson();
        switch (request.getmId()) {
            case 100002:
                // Video-list reply: the thumbnails replace the gallery contents.
                dealResponese(((HttpJsonResponse) request.getResponse()).getBodyArray());
                break;
            case 221010:
                // Follow-status reply: the buttons are set up from it, and only then is the video
                // list requested and the loading overlay hidden, so the page appears once both
                // profile and follow state are known.
                liveUserInfoResp = gson.fromJson(p.getBody(),LiveUserInfoResp.class);
                userInfoState();
                getShortVideoInfoByUidReq();
                pbHelp.goneLoading();
                break;
            case 100017:
                // User-centre reply: fills name, id, signature, sex, age and location, then asks
                // for the follow status.
                orgUserCenterInfo = gson.fromJson(p.getBody(),OrgUserCenterInfo.class);
                MyImageLoader.imageLoader.displayImage(orgUserCenterInfo.getUser_info().getBgImageUrl(),iv_community_header_bg,MyImageLoader.bgOption);
                MyImageLoader.imageLoader.displayImage(orgUserCenterInfo.getUser_info().getImageUrl(),zsiv_community_logo,MyImageLoader.circleLogo);
                wanghong_name.setText(orgUserCenterInfo.getUser_info().getUserName());
                wanghong_id.setText("用户ID："+orgUserCenterInfo.getUser_info().getUserid());
                tv_my_mynamevalue.setText(orgUserCenterInfo.getUser_info().getSignature());
                String willSex = orgUserCenterInfo.getUser_info().getSex();
                // An empty sex value is shown as "女". Any value other than "男", empty included,
                // gets the female icon and the "她的作品" caption.
                wanghong_sex_tv.setText(StringUtils.isEmpty(willSex) ? "女":willSex);
                if("男".equals(willSex)){
                    wanghong_sex_icon.setBackgroundResource(R.drawable.wanghong_mail);
                    tv_zuopin.setText("他的作品");
                }else {
                    wanghong_sex_icon.setBackgroundResource(R.drawable.wanghong_femail);
                    tv_zuopin.setText("她的作品");
                }
                // Age is appended with "岁", so "25" displays as "25岁"; an empty age hides the
                // view.
                if(StringUtils.isEmpty(orgUserCenterInfo.getUser_info().getAge())){
                    wanghong_sex_age.setVisibility(View.GONE);
                }else {
                    wanghong_sex_age.setText(orgUserCenterInfo.getUser_info().getAge()+"岁");
                }
                if(StringUtils.isEmpty(orgUserCenterInfo.getUser_info().getProvince())){
                    wanghong_location.setVisibility(View.GONE);
                }else {
                    // When province and city are equal only one is shown, for example province "X"
                    // and city "X" gives "X", while "A" and "B" gives "A•B". An empty province
                    // hides the location whatever the city is.
                    if(orgUserCenterInfo.getUser_info().getProvince().equals(orgUserCenterInfo.getUser_info().getCity())){
                        wanghong_location.setText(orgUserCenterInfo.getUser_info().getProvince());
                    }else {
                        wanghong_location.setText(orgUserCenterInfo.getUser_info().getProvince()+"•"+orgUserCenterInfo.getUser_info().getCity());
                    }

                }
                // The follow-status request is sent only after the user-centre reply, so
                // orgUserCenterInfo is already set when the later steps and the gallery click
                // handlers use it.
                CMainHttp.getInstance().fansInfo(221010, userId, this);//判断是否被关注
                break;
            case 50001:
                // Reply to the UserRepairInfo request sent from uploadSuccess, which saved the new
                // background URL on the profile.
                updateProfileSuccess();//上传背景图成功
                break;
        }
    }

    private File profileImgFile;
    private Drawable drawable;
    private Drawable HeadBgDrawable;

    /**
     * 上传背景图成功
     */
    public void updateProfileSuccess() {
        LogDebugUtil.v("FAN", "drawable=" + drawable);
        // Shows the background from bgUrl, which uploadSuccess stored before sending the profile
        // update, so the new image appears without reloading the profile.
        MyImageLoader.imageLoader.displayImage(bgUrl,iv_community_header_bg,MyImageLoader.bgOption);
        PririTorToast.makeText(getContext(), "上传图片成功", Toast.LENGTH_SHORT).show();
        if (progdialog != null) {
            progdialog.dismiss();
        }
    }


    public void dealResponese(Object json) {
        try {
            Gson gson = new Gson();
            bolgImageList.clear();
            // The body array is turned into text and parsed as a list of DougouSubListInfo; only
            // each item's image URL is kept. Any parse failure is caught and logged.
            List<DougouSubListInfo> aa = gson.fromJson(json+"",
                    new TypeToken<List<DougouSubListInfo>>() {
                    }.getType());
            for (DougouSubListInfo bean : aa) {
                String img_url = bean.getImg_url();
                bolgImageList.add(img_url);
            }
            // Pushes the rebuilt URL list into the adapter so the gallery redraws.
            bolgImageAdapter.setData(bolgImageList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_community_header_bg:
                // The header click listener is attached only for status 1 in userInfoState. When
                // permissions are missing, permissionCheck2 presumably asks for them, and
                // onPermissionRequestSuccess opens the picker later.
                if (permissionCheck2(permission)) {
                    showPickDialog();
                }
                break;
            case R.id.wanghong_cancleguanzhu:

                // Unfollow uses request id 2019 with the "del" action; follow uses 2018 with
                // "add". Both send the current user's id and then the profile owner's id.
                LiveFanceAddReq requst = new LiveFanceAddReq(2019, new IRequst() {
                    @Override
                    public void onHttpResponse(BaseRequst requst) {
                        // On success the follow flag is flipped locally and the buttons are
                        // rebuilt, instead of fetching the status again.
                        liveUserInfoResp.setIsFollow(0);
                        userInfoState();
                    }
                    @Override
                    public void onHttpError(BaseRequst requst) {
                        ToastUtil.show(getContext(),"添加关注失败");
                    }
                });
                // The parameters are current user id, target user id, then the action string.
                requst.setParams(SYUserManager.getInstance().getUserId(),userId,"del");
                OKhttpHelper.getInstance().doRequest(getContext(), requst);
                break;
            case R.id.wanghong_siliao:
                // Chat, add-friend and remark-name all need the profile id as a long, so the id
                // passed to newCommunityInstance must be numeric for these calls.
                IMApi.personGotoIMChat(getActivity(), Long.parseLong(userId));
                break;
            case R.id.wanghong_addguanzhu:
                LiveFanceAddReq requst1 = new LiveFanceAddReq(2018, new IRequst() {
                    @Override
                    public void onHttpResponse(BaseRequst requst) {
                        liveUserInfoResp.setIsFollow(1);
                        userInfoState();
                    }
                    @Override
                    public void onHttpError(BaseRequst requst) {
                        ToastUtil.show(getContext(),"添加关注失败");
                    }
                });
                requst1.setParams(SYUserManager.getInstance().getUserId(),userId,"add");
                OKhttpHelper.getInstance().doRequest(getContext(), requst1);
                break;
            case R.id.wanghong_addhaoyou:
                IMApi.addFriend(getActivity(), Long.parseLong(userId));

                break;
            case R.id.rv_my_info_rename:
                try {
                    // A failing remark-name call is only logged, so the click has no visible
                    // effect.
                    IMApi.modifyNoteName(getActivity(), Long.parseLong(userId));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }
    /**
     * Rebuilds the action area from the IM relation status and the follow flag. All four buttons
     * are hidden first, and then only those that fit the current status are shown, so repeated
     * calls after follow changes never leave stale buttons.
     */
    private   void userInfoState(){
        try {
            wanghong_cancleguanzhu.setVisibility(View.GONE);
            wanghong_siliao.setVisibility(View.GONE);
            wanghong_addguanzhu.setVisibility(View.GONE);
            wanghong_addhaoyou.setVisibility(View.GONE);
            // Status 1 treats the page as the user's own: caption "我的作品", header image editable,
            // and remark text opening the signature screen. Status 2 shows chat, the follow toggle
            // and the remark row. Status 3 shows add-friend and the follow toggle. Any other value
            // leaves all four buttons hidden.
            imStatus = IMApi.getPersonStatus(Long.parseLong(userId));
            if (imStatus == 1) {
                tv_zuopin.setText("我的作品");
                iv_community_header_bg.setOnClickListener(this);
                tv_my_renamevalue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), SignatureActivity.class);
                        startActivity(intent);
                    }
                });
            } else if (imStatus == 2) {
                wanghong_siliao.setVisibility(View.VISIBLE);
                // For status 2 the follow toggle is shown only once the follow-status reply has
                // been parsed.
                if(liveUserInfoResp !=null){
                    if(liveUserInfoResp.getIsFollow() == 0 ){
                        wanghong_addguanzhu.setVisibility(View.VISIBLE);
                    }else {
                        wanghong_cancleguanzhu.setVisibility(View.VISIBLE);
                    }
                }
                Contact bean = ImserviceHelp.getInstance().db_getContactById(Long.parseLong(userId));
                String comment_name = "";
                // The remark name falls back to the contact's nickname when no comment name is
                // set. If no contact is stored locally, the text is empty.
                if(bean != null)
                    comment_name = TextUtils.isEmpty(bean.getComment_name())
                            ? bean.getNick_name() : bean.getComment_name();
                tv_my_renamevalue.setText(comment_name);
                rv_my_info_rename.setVisibility(View.VISIBLE);
            } else if (imStatus == 3) {
                wanghong_addhaoyou.setVisibility(View.VISIBLE);
                // Status 3 has no null check of its own; any exception here is caught by the
                // surrounding try, which leaves the buttons in whatever state was set before the
                // exception.
                if(liveUserInfoResp.getIsFollow() == 0 ) {
                    wanghong_addguanzhu.setVisibility(View.VISIBLE);
                }else {
                    wanghong_cancleguanzhu.setVisibility(View.VISIBLE);
                }
                Contact bean = ImserviceHelp.getInstance().db_getContactById(Long.parseLong(userId));
                String comment_name = "";
                if(bean != null)
                    comment_name = TextUtils.isEmpty(bean.getComment_name()) ? bean.getNick_name() : bean.getComment_name();
                tv_my_renamevalue.setText(comment_name);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 与当前用户的IM关系状态
     */
    public int imStatus;
    private TextView wanghong_sex_icon;
    private TextView wanghong_sex_tv;
    private TextView wanghong_id;

    private RelativeLayout rv_my_info_rename;
    private TextView tv_my_renamevalue;
    private TextView tv_my_mynamevalue;
    private ImageView iv_community_header_bg;
    private ImageView zsiv_community_logo;//个人头像
    private TextView wanghong_addguanzhu;
    private TextView wanghong_addhaoyou;
    private TextView wanghong_cancleguanzhu;
    private TextView wanghong_siliao;
    private TextView wanghong_name;
    private TextView wanghong_sex_age;
    private TextView wanghong_location;
    private TextView tv_zuopin;



    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initView(View view) {
        bolgImageHorList = (HorizontalListView) view.findViewById(R.id.bolg_gallery);
        // Both a tap on the blank area of the gallery and a tap on the right arrow open the video
        // list screen. Each passes the name, video count and praise count from orgUserCenterInfo,
        // so they depend on the user-centre reply having arrived.
        bolgImageHorList.setOnclickListiner(new OnBlanckViewClickListener() {
            @Override
            public void onBlankClick() {
                UserVedioActivity.invoke(getContext(),userId,orgUserCenterInfo.getUser_info().getUserName(),orgUserCenterInfo.getStat_info().getCreate_video_num(),orgUserCenterInfo.getStat_info().getPraise_num());

            }
        });
        tv_zuopin = (TextView) view.findViewById(R.id.tv_zuopin);
        // Uses the adapter built in onViewCreated, which shares bolgImageList.
        bolgImageHorList.setAdapter(bolgImageAdapter);
        rv_my_info_rename = (RelativeLayout) view.findViewById(R.id.rv_my_info_rename);
        rv_my_info_rename.setOnClickListener(this);

        tv_my_renamevalue = (TextView) view.findViewById(R.id.tv_my_renamevalue);
        tv_my_mynamevalue = (TextView) view.findViewById(R.id.tv_my_mynamevalue);
        iv_community_header_bg = (ImageView) view.findViewById(R.id.iv_community_header_bg);
        zsiv_community_logo = (ImageView) view.findViewById(R.id.zsiv_community_logo);
        /**取消关注**/
        wanghong_cancleguanzhu = (TextView) view.findViewById(R.id.wanghong_cancleguanzhu);
        wanghong_cancleguanzhu.setOnClickListener(this);
        /**私聊**/
        wanghong_siliao = (TextView) view.findViewById(R.id.wanghong_siliao);
        wanghong_siliao.setOnClickListener(this);
        /**添加关注**/
        wanghong_addguanzhu = (TextView) view.findViewById(R.id.wanghong_addguanzhu);
        wanghong_addguanzhu.setOnClickListener(this);
        /**添加好友**/
        wanghong_addhaoyou = (TextView) view.findViewById(R.id.wanghong_addhaoyou);
        wanghong_addhaoyou.setOnClickListener(this);


        wanghong_name = (TextView) view.findViewById(R.id.wanghong_name);
        wanghong_id = (TextView) view.findViewById(R.id.wanghong_id);
        wanghong_sex_age = (TextView) view.findViewById(R.id.wanghong_sex_age);
        wanghong_sex_icon = (TextView) view.findViewById(R.id.wanghong_sex_icon);
        wanghong_sex_tv = (TextView) view.findViewById(R.id.wanghong_sex_tv);
        wanghong_sex_age = (TextView) view.findViewById(R.id.wanghong_sex_age);
        wanghong_location = (TextView) view.findViewById(R.id.wanghong_location);
        view.findViewById(R.id.right_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserVedioActivity.invoke(getContext(),userId,orgUserCenterInfo.getUser_info().getUserName(),orgUserCenterInfo.getStat_info().getCreate_video_num(),orgUserCenterInfo.getStat_info().getPraise_num());

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored. Code 2 is the camera, 4 the gallery, and 3 the
        // cropper; the first two both feed into cropping.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 2:  // 相机拍照返回
                    if (Build.VERSION.SDK_INT < 24) {
                        startPhotoZoom(Uri.fromFile(new File(mTempPhotoPath)));
                    } else {
                        startPhotoZoom(Utils.get24MediaFileUri(getActivity(), mTempPhotoPath));
                    }
                    break;
                case 4:  // 图库选择返回
                    // A gallery result without data carries no picked image, so nothing is
                    // cropped.
                    if (data != null) {
                        startPhotoZoom(data.getData());
                    }
                    break;
                case 3:  // 裁剪返回
                    if (data != null) {
                        setPicToView(data);
                    }
                    break;
            }
        }
    }

    /**
     * Camera output file path, set in showPickDialog and deleted in uploadSuccess once the upload
     * has finished.
     */
    private String mTempPhotoPath;
    /**
     * Target of the cropper's output; setPicToView reads the cropped image back from it.
     */
    private Uri imageUri2;
    private static final String IMAGE_FILE_LOCATION = "file:///sdcard/temp.jpg";
    /**
     * 裁剪图片
     *
     * @param uri 图片地址
     */
    public void startPhotoZoom(Uri uri) {
        try {
            LogDebugUtil.v("FAN", "startPhotoZoom URL: " + uri);
            // Asks a crop activity for a square 1:1 crop scaled to 300 by 300. The result is
            // written to imageUri2 and returned with request code 3. If starting it fails, a toast
            // reports the crop error.
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");                        //可裁剪
            intent.putExtra("aspectX", 1);                          //宽高的比例
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 300);                        //输出图片的宽度
            intent.putExtra("outputY", 300);
                intent.putExtra("scale", true);
                intent.putExtra("scaleUpIfNeeded", true);
            intent.putExtra("return-data", true);
            // The crop result is read from this file rather than from the returned bitmap extra,
            // which is why imageUri2 must survive recreation.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri2);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            startActivityForResult(intent, 3);
        } catch (Exception e) {
            PririTorToast.makeText(getActivity(), "图片裁剪异常", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 保存裁剪之后的图片数据并上传
     *
     * @param picdata
     */
    private void setPicToView(Intent picdata) {

        // Without a network the flow stops before the dialog or any file work, and the cropped
        // file is left in place.
        if (!CMainHttp.getInstance().isNetworkAvailable(getContext())) {
            PririTorToast.makeText(getContext(), getString(R.string.nonetworkerror), Toast.LENGTH_SHORT).show();
            return;
        }

        // initUpload also creates profileImgFile, so it has to run before the file is written
        // below.
        if (progdialog == null) initUpload();
        progdialog.show();

        {
            try {
                // Decodes the cropped image from imageUri2. A result that cannot be decoded closes
                // the dialog and shows the upload-failure message.
                InputStream photoIn = getActivity().getContentResolver().openInputStream(imageUri2);
                Bitmap photo = BitmapFactory.decodeStream(photoIn);
                photoIn.close();
                if (photo == null) {
                    progdialog.dismiss();
                    showToast(R.string.upload_photo_fail);
                    return;
                }
                // Each side is raised to at least 100 pixels independently, so the aspect ratio
                // can change. For example, 80×300 becomes 100×300, while 150×150 is kept
                // unchanged.
                int bitWidth = photo.getWidth() >= 100 ? photo.getWidth() : 100;
                int bitHeight = photo.getHeight() >= 100 ? photo.getHeight() : 100;

                if (photo.getWidth() < 100 || photo.getHeight() < 100) {
                    photo = Bitmap.createScaledBitmap(photo, bitWidth, bitHeight, false);
                }

                drawable = new BitmapDrawable(photo);
                // Writes the image as full-quality JPEG into the cache file that is uploaded next.
                FileOutputStream photoOut = new FileOutputStream(profileImgFile);
                photo.compress(Bitmap.CompressFormat.JPEG, 100, photoOut);
                photoOut.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        LogDebugUtil.v("FAN", "setPicToView URL: " + profileImgFile.getAbsolutePath());
        // The file is checked again because an IOException above is only logged. A missing file
        // ends the flow with a failure toast.
        if (profileImgFile.exists()) {
            User user = SYUserManager.getInstance().getUser();
            if (user != null) {
                // Uploads the file under the current user's id; the uploaded URL is later handed
                // to uploadSuccess.
                UploadImageTask.executeTask(this, user.userId(), profileImgFile);
            } else {
                progdialog.dismiss();
                showToast(R.string.token_error);
            }
        } else {
            progdialog.dismiss();
            showToast(R.string.upload_photo_fail);
        }
    }


    /**
     * Built once on the first upload and reused afterwards. The dialog cannot be dismissed by
     * touching outside it, so it stays until a success or failure path closes it.
     */
    private void initUpload() {
        progdialog = new ProgressDialog(getContext());
        progdialog.setMessage("正在上传 ");
        progdialog.setCanceledOnTouchOutside(false);
        // Fixed file in the app cache directory, so each upload overwrites the previous one.
        profileImgFile = new File(getContext().getCacheDir(), "headphoto_");
    }
    /**
     * URL of the most recently uploaded background, kept between uploadSuccess and
     * updateProfileSuccess.
     */
    private String bgUrl;

    /**
     * Called with the uploaded image URL. It deletes the cached file and the temp file, stores the
     * URL for updateProfileSuccess and sends the profile update. An empty URL shows a failure
     * toast and closes the dialog. With no user, nothing is sent and the dialog is closed.
     */
    public void uploadSuccess(String imgUrl) {
        // Both local image files are removed before the URL is checked, so they are gone even when
        // the upload reports an empty URL.
        if (profileImgFile.exists()) {
            profileImgFile.delete();
        }
        // mTempPhotoPath is set only in showPickDialog or restored state, so this step assumes the
        // picker ran first.
        File tempPhotoFile = new File(mTempPhotoPath);
        if (tempPhotoFile.exists()) {
            tempPhotoFile.delete();
        }
        LogDebugUtil.v("FAN", "onFinish URL: " + imgUrl);
        Log.i("uploadSuccess", "uploadSuccess:"+imgUrl);
        bgUrl = imgUrl;
        User user = SYUserManager.getInstance().getUser();
        // Only a non-empty URL leads to the profile update; its reply, id 50001, ends in
        // updateProfileSuccess.
        if(!TextUtils.isEmpty(imgUrl)){
            if(user!=null)
            {
                UserRepairInfo requestHead = new UserRepairInfo(50001,this);
                requestHead.setParams(user.token(), null, user.name(), imgUrl, null);
                // The params are the user's token and name plus the new image URL, with the
                // remaining two slots left null.
                mMainHttp.doRequest(requestHead);
            }
            else if (progdialog != null) {
                progdialog.dismiss();
            }
        }else{
            PririTorToast.makeText(getContext(), "上传图片失败", Toast.LENGTH_SHORT).show();
            if (progdialog != null) {
                progdialog.dismiss();
            }
        }
    }

    @Override
    protected void onPermissionRequestSuccess(int code) {
        super.onPermissionRequestSuccess(code);
        showPickDialog();
    }

    public void showPickDialog() {
        // The paths are set on every open, before any choice is made, so both the camera and the
        // crop branches find them in place.
        mTempPhotoPath = Environment.getExternalStorageDirectory() + File.separator + "photo.jpeg";
        imageUri2 = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "cropImage.jpeg"));

        String title = getString(R.string.pick_dialog_title);
        MMAlert.showAlert(getContext(), title, getResources().getStringArray(R.array.picks_item), null, new MMAlert.OnAlertSelectId() {
            @Override
            public void onClick(int whichButton) {
                switch (whichButton) {
                    case 0: {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The camera gets the same kind of URI that onActivityResult rebuilds from
                        // mTempPhotoPath: a file URI below API 24 and the Utils URI from 24 on.
                        if (Build.VERSION.SDK_INT < 24) {
                            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                    Uri.fromFile(new File(mTempPhotoPath)));
                            startActivityForResult(intent, 2);  // 用户点击了从相机获取
                        } else {

                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Utils.get24MediaFileUri(getActivity(), mTempPhotoPath));
                            startActivityForResult(intent, 2);  // 用户点击了从相机获取

                        }
                        break;
                    }

                    case 1: {
                        // Picks from the external image store. The result comes back under request
                        // code 4 and goes straight to cropping.
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(intent, 4);  //用户点击了从图库选择
                        break;
                    }

                    default:
                        break;
                }
            }
        });
    }
    /**
     * Callback the horizontal gallery uses for taps outside its items; initView uses it to open
     * the video list.
     */
    public interface  OnBlanckViewClickListener{

        void onBlankClick();
    }

}
