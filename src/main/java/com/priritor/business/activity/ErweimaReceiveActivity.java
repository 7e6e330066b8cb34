/*
 * Shows an organization's payment-receiving QR code and lets the user save it as an image, open
 * receipt-history or settings web pages, and switch a stored text-to-speech setting. onCreate
 * reads the name, logo URL and org id from the intent, then downloads the logo into the cache
 * directory. When that download ends, the code is drawn with the logo if one decoded, or plain
 * otherwise. A TextToSpeech engine is created in onCreate, configured in onInit once ready, and
 * shut down in onDestroy. The setting is read from TransProcessPrefrences under "TTSSTATE" and
 * changed only through the bottom dialog opened by the switch icon.
 */
package com.priritor.business.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.TextToSpeech.OnInitListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.WriterException;
import com.priritor.business.adapter.ReceiveRecordAdapter;
import com.priritor.business.models.BusinessMineInfoBean;
import com.priritor.business.net.BusinessVIPInfoRequest;
import com.priritor.business.utils.QrCodeWithLogo;
import com.veldania.priritor.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.enterprise.api.PriritorAPIManager;
import com.veldania.priritor.im.util.FileUtil;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.service.SaveImageTask;
import com.veldania.priritor.utils.IntentUtil;
import com.veldania.priritor.utils.SYUserManager;
import com.veldania.priritor.utils.TransProcessPrefrences;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

/**
 * 二维码收款界面
 */
public class ErweimaReceiveActivity extends BaseActivity implements OnInitListener, OnClickListener {

    private TextView tvTitle;
    private ReceiveRecordAdapter adapter = new ReceiveRecordAdapter(this);
    /**
     * community_name, community_logo and mOrg_alias come from the intent extras "name", "image"
     * and "orgs_id"; they go into the QR content and the web page URLs.
     */
    String community_name;
    String community_logo;
    String mOrg_alias;
    private LinearLayout ll_persional_code;
    /**
     * Decoded logo. It stays null until a download succeeds and decodes, and while it is null both
     * drawing paths produce a plain code.
     */
    Bitmap comBitmap;
    TextToSpeech textToSpeech;
    /**
     * Mirrors the stored TTSSTATE flag; the dialog changes both together.
     */
    boolean tts_state;
    protected TransProcessPrefrences transysp = TransProcessPrefrences.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_erweima_receive);
        // initView must run first because it sets community_logo, which is the download URL passed
        // below.
        initView();
        // The request id is a random int; the outcome is delivered to the listener passed here,
        // not through an id switch in this activity.
        CMainHttp.getInstance().doDownload(
                new Random().nextInt(),
                getCacheDir().getAbsolutePath(), community_logo, null, new IVolleyResponse() {
                    @Override
                    public void onHttpStart(IRequest request) {
                    }

                    @Override
                    public void onHttpResponse(IRequest request) {
                        File img = new File(request.getResponse().toString());
                        if (img != null) {
                            // decodeFile returns null when the file can't be decoded, which leaves
                            // comBitmap null and the code plain.
                            comBitmap = BitmapFactory.decodeFile(img.getAbsolutePath());
                            // The on-screen code is drawn after the logo download finishes.
                            // A download error draws it without the logo.
                            refreshQrcode();
                        }
                    }

                    @Override
                    public void onHttpError(IRequest request) {
                        refreshQrcode();
                    }
                });
        // Defaults to on when the flag was never stored.
        tts_state = transysp.getBoolean("TTSSTATE", true);
        if (textToSpeech == null) {
            // The engine starts asynchronously and calls onInit on this activity, so it can't be
            // configured before then.
            textToSpeech = new TextToSpeech(this, this);
        }
    }

    private void initView() {
        Intent intent = getIntent();
        community_name = intent.getStringExtra("name");
        community_logo = intent.getStringExtra("image");
        mOrg_alias = intent.getStringExtra("orgs_id");
        TextView tvRefresh = (TextView) findViewById(R.id.tv_receiveset);
        tvRefresh.setOnClickListener(this);
        ImageView tts_switch = (ImageView) findViewById(R.id.tts_switch);
        tts_switch.setOnClickListener(this);
        ll_persional_code = (LinearLayout) findViewById(R.id.ll_persional_code);
        TextView tv_savetogallery = (TextView) findViewById(R.id.tv_savetogallery);
        tv_savetogallery.setOnClickListener(this);
        RelativeLayout rl_commmunity_history = (RelativeLayout) findViewById(R.id.rl_commmunity_history);
        rl_commmunity_history.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_commmunity_history:
                // Both web pages get the org alias, user name and user id as query parameters;
                // without a login the user goes to the login screen instead.
                if (PriritorAPIManager.isLogin()) {
                    IntentUtil.gotoWeb(this, "收款记录", UrlConfig.receiveHistory + "?org_alias=" + mOrg_alias + "&username=" + SYUserManager.getInstance().getUser().userName() + "&userid=" + SYUserManager.getInstance().getUser().userId(), "interactWeb", 1);
                } else {
                    IntentUtil.gotoLogin(this);
                }
                break;
            case R.id.tv_savetogallery:
                {
                    // The layout is inflated without a parent and never shown; it is only drawn
                    // into a bitmap for saving.
                    View view = LayoutInflater.from(this).inflate(R.layout.erweima_receive_img, null);
                    ImageView qrcodeImg = (ImageView) view.findViewById(R.id.iv_two_dimen_code_pic);
                    // Uses the same content and 500 px size as refreshQrcode, so the saved image
                    // encodes what the screen shows.
                    String qrurl = UrlConfig.HOST_CLOUDING + "?ctype=qrcode_pay";
                    String content = qrurl + "&org_alias=" + mOrg_alias + "&icon=" + community_logo
                            + "&name=" + community_name + "&userid=" + SYUserManager.getInstance().getUser().userId();
                    Bitmap qrbitmap = comBitmap == null ? QrCodeWithLogo.createQRCode(content, 500)
                            : QrCodeWithLogo.createQRCodeWithLogo(content, 500, comBitmap);
                    qrcodeImg.setImageBitmap(qrbitmap);
                    TextView set_com_name = (TextView) view.findViewById(R.id.tv_community_name);
                    set_com_name.setText(community_name);
                    // A detached view has no size, so it is measured with UNSPECIFIED specs to
                    // take its preferred size and laid out at the origin before the drawing cache
                    // can hold anything.
                    int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED);
                    int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED);
                    view.measure(widthSpec, heightSpec);
                    view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                    view.buildDrawingCache();
                    Bitmap bitmap = view.getDrawingCache();
                    view.setDrawingCacheEnabled(false);
                    // The image file is named by the current time in milliseconds plus ".png"; a
                    // null cache shows a failure toast instead.
                    if (bitmap != null) {
                        SaveImageTask task = new SaveImageTask(this);
                        task.execute(FileUtil.saveImg(bitmap, System.currentTimeMillis() + ".png"));
                    } else {
                        Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
                    }
                    // The cache is freed only after saveImg has used the bitmap, since that bitmap
                    // belongs to the cache.
                    view.destroyDrawingCache();

                }
                break;
            case R.id.tv_receiveset:
                if (PriritorAPIManager.isLogin()) {
                    IntentUtil.gotoWeb(this, "收款设置", UrlConfig.receiveSet + "?org_alias=" + mOrg_alias + "&username=" + SYUserManager.getInstance().getUser().userName() + "&userid=" + SYUserManager.getInstance().getUser().userId(), "interactWeb", 1);
                } else {
                    IntentUtil.gotoLogin(this);
                }
                break;
            case R.id.tts_switch:
                show1();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // stop ends any speech and shutdown releases the engine; setting it to null lets the null
        // checks see that it is gone.
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
            textToSpeech = null;
        }
        super.onDestroy();
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            // Pitch and rate are applied even when Chinese is missing or unsupported; that case
            // only shows a toast.
            int result = textToSpeech.setLanguage(Locale.CHINA);
            ttsParam();
            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {

                Toast.makeText(this, "语音包丢失或语音不支持", Toast.LENGTH_SHORT).show();
            }

        }
    }

    private void ttsParam(){
        // 1.0 is the normal pitch and rate, so speech is set higher and faster than the default.
        textToSpeech.setPitch(1.4f);
        textToSpeech.setSpeechRate((float) 1.2);
    }
    
    private void show1() {
        final Dialog bottomDialog = new Dialog(this, R.style.BottomDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_menu_content_normal, null);
        bottomDialog.setContentView(contentView);
        // The content view is stretched to the full screen width, and the dialog window is placed
        // at the bottom.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);

        // This quit listener is replaced by the one set further down, because a view keeps a
        // single click listener; the later one dismisses the dialog.
        contentView.findViewById(R.id.tv_quit).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                bottomDialog.cancel();
            }
        });

        final TextView tv_switch_tts = (TextView) contentView.findViewById(R.id.tv_switch_tts);
        tv_switch_tts.setText(tts_state ? "关闭收款到账语音提醒" : "开启收款到账语音提醒");
        // Each tap flips tts_state, stores the new value under TTSSTATE, changes the label to
        // offer the opposite action, and closes the dialog.
        tv_switch_tts.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (tts_state) {
                    tts_state = false;
                    transysp.putBoolean("TTSSTATE", false);
                    tv_switch_tts.setText("开启收款到账语音提醒");
                } else {
                    tts_state = true;
                    transysp.putBoolean("TTSSTATE", true);
                    tv_switch_tts.setText("关闭收款到账语音提醒");
                }
                bottomDialog.cancel();
            }
        });
        contentView.findViewById(R.id.tv_quit).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.show();
    }

    /**
     * Sends request 50001 with the given id and the current user's id.
     */
    public void getVIPInfo(String talentid) {
        BusinessVIPInfoRequest request = new BusinessVIPInfoRequest(50001, this);
        request.setParams(talentid, SYUserManager.getInstance().getUserId());
        CMainHttp.getInstance().doRequest(request);
    }

    /**
     * Needs mOrg_alias, community_logo and community_name from initView; the download listener
     * calls it after both success and failure.
     */
    private void refreshQrcode() {
        ImageView qrcodeImg = (ImageView) findViewById(R.id.iv_two_dimen_code_pic);
        String qrurl = UrlConfig.HOST_CLOUDING + "?ctype=qrcode_pay";
        String content = qrurl + "&org_alias=" + mOrg_alias + "&icon=" + community_logo
                + "&name=" + community_name + "&userid="
                + SYUserManager.getInstance().getUser().userId();
        // Without a logo (its download failed) the code is drawn plain.
        Bitmap qrbitmap = comBitmap == null ? QrCodeWithLogo.createQRCode(content, 500)
                : QrCodeWithLogo.createQRCodeWithLogo(content, 500, comBitmap);
        qrcodeImg.setImageBitmap(qrbitmap);
    }

    /**
     * Builds a one-item list with a fixed title, the default share image and member count "123";
     * Org is an inner class, so creating one needs an outer BusinessMineInfoBean instance.
     */
    private ArrayList<BusinessMineInfoBean.Org> initListData() {

        BusinessMineInfoBean mBusinessMineInfoBean = new BusinessMineInfoBean();
        ArrayList<BusinessMineInfoBean.Org> list = new ArrayList<BusinessMineInfoBean.Org>();
        BusinessMineInfoBean.Org org = mBusinessMineInfoBean.new Org();
        org.setOrgName("标题");
        org.setOrg_logo(UrlConfig.getDefShareImage());
        org.setMember("123");
        list.add(org);
        return list;
    }
}
