/*
 * Shows a person's profile card: personal details, company card, joined communities and a
 * community membership panel, either for the signed-in user or for another user. onCreate reads
 * the launch extras, binds views in initView, decides from the PersonPageParam whether the viewer
 * is looking at themselves, then getIntentInfo sets titles and labels for that mode. Every
 * onResume sends request 50001, and onHttpResponse parses the reply into BusinessMineInfoBean and
 * fills the views through initUserInfo, initCompanyInfo, initOrg and initUserStateViewStub. The
 * fields isSelf, TAG, userState and imStatus decide what is visible and what each click does. A
 * "com.paysuccess" broadcast hands the trade number to the membership presenter.
 */
package com.priritor.business.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.priritor.business.adapter.BusinessMineAdapter;
import com.priritor.business.interfaceviews.BusinessJoinMemberView;
import com.priritor.business.models.BusinessMineInfoBean;
import com.priritor.business.net.BusinessMineInfoRequest;
import com.priritor.business.presenters.BusinessJoinMemberPresenter;
import com.priritor.special.utils.ReleaseToMarketUtils;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.ImUserEditActivity;
import com.veldania.priritor.activity.QRCodeActivity;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.circle.model.PersonPageParam;
import com.veldania.priritor.circle.view.PersonalCenterImAlertMenu;
import com.veldania.priritor.im.util.IMApi;
import com.veldania.priritor.league.util.DensityUtil;
import com.veldania.priritor.module.User;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.ui.ProgressBarHelper;
import com.veldania.priritor.utils.FastDoubleCliceUtils;
import com.veldania.priritor.utils.IntentUtil;
import com.veldania.priritor.utils.MyImageLoader;
import com.veldania.priritor.utils.SYSharedPreferences;
import com.veldania.priritor.utils.SYUserManager;
import com.veldania.priritor.utils.StringUtils;

import java.util.ArrayList;

public class MineInfoActivity extends BaseActivity implements View.OnClickListener, BusinessJoinMemberView {
    /**
     * Last parsed server reply; null until the first 50001 response arrives, and read later by the
     * company click, the edit button and the popup flows.
     */
    BusinessMineInfoBean businessMineInfoBean;
    UpdateBroadCastReceiver updateReceiver;
    private TextView business_username;
    private TextView business_usercompany;
    private ImageView mine_head_img;
    private ImageView mine_head_icon;
    private ImageView company_icon;
    private TextView business_user_card_text;
    private TextView business_user_company_text;
    private TextView business_user_department_text;
    private TextView business_company_desc_text;
    private TextView business_user_phone_text;
    private TextView business_user_email_text;
    private TextView business_user_weixin_text;
    private TextView business_company_text;
    private TextView business_company_key_text;
    private TextView my_member_state;
    private ImageButton menuBtn;
    private ListView mine_listview;
    private User user;
    private BusinessMineAdapter adapter = new BusinessMineAdapter(this);
    private LinearLayout businessMineQrCode;
    private LinearLayout business_set;
    private TextView chart_img;
    private TextView member_join;
    private TextView my_card;
    private TextView company_card;
    private TextView commmunity_card;
    /**
     * Replaced by the "TAG" extra in getIntentInfo, which may be null; every check uses
     * "MINE".equals(TAG), so null simply means not the own-profile mode.
     */
    private String TAG = "";
    private String is_buy_vip;
    private String org_alias;
    private String community_name;
    /**
     * Membership state code: starts from the intent, defaults to "0", and is overwritten by the
     * server's isPay value in initUserInfo.
     */
    private String userState;
    private int is_expired;
    private int is_admin;
    private String access_auth;
    private BusinessJoinMemberPresenter mPresenter;
    private PersonalCenterImAlertMenu popupMenu;
    /**
     * True when the viewed uid equals the signed-in user's id, or when getIntentInfo finds no
     * viewer uid; it unlocks full contact details and the self-only buttons.
     */
    boolean isSelf = false;
    /**
     * Friendship status from IMApi for the viewed uid; only the value 2 changes behaviour in this
     * class.
     */
    public int imStatus;
    View member_layout;
    View ll_member_root_layout;
    PersonPageParam param;

    /**
     * Launching with TAG "MINE" switches getIntentInfo into own-profile mode without needing a
     * PersonPageParam.
     */
    public static void startMineInfoActivity(Context context, String TAG) {
        context.startActivity(new Intent(context, MineInfoActivity.class).putExtra("TAG", TAG));
    }

    public static void startMineInfoActivity(Context context, PersonPageParam param) {
        context.startActivity(new Intent(context, MineInfoActivity.class).putExtra("param", param));
    }

    /**
     * Variant carrying access_auth and is_buy_vip for the membership panel; a null param is
     * replaced by one whose viewer uid is the current user, so the screen opens in self mode.
     */
    public static void startMineInfoActivityForResult(Activity activity, String org_alias, String community_name, String userState, int requestCode, int is_expired, String is_auth
            , String is_buy_vip, PersonPageParam param) {

        Intent intent = new Intent(activity, MineInfoActivity.class);
        intent.putExtra("org_alias", org_alias);
        intent.putExtra("community_name", community_name);
        intent.putExtra("userState", userState);
        intent.putExtra("is_expired", is_expired);
        intent.putExtra("access_auth", is_auth);
        intent.putExtra("is_buy_vip", is_buy_vip);
        if (param == null){
            param = new PersonPageParam();
            param.setViewerUid(Long.valueOf(SYUserManager.getInstance().getUserId()));
        }
        intent.putExtra("param", param);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Variant carrying is_admin, which controls the change-valid-period button for other members;
     * param is passed through unchanged and may be null.
     */
    public static void startMineInfoActivityForResult(Activity activity, String org_alias, String community_name, String userState, int requestCode, int is_expired
            , int is_admin, PersonPageParam param) {

        Intent intent = new Intent(activity, MineInfoActivity.class);
        intent.putExtra("org_alias", org_alias);
        intent.putExtra("community_name", community_name);
        intent.putExtra("userState", userState);
        intent.putExtra("is_expired", is_expired);
        intent.putExtra("is_admin", is_admin);
        intent.putExtra("param", param);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_info_item_layout);
        user = SYUserManager.getInstance().getUser();
        org_alias = getIntent().getStringExtra("org_alias");
        userState = getIntent().getStringExtra("userState");
        // Missing int extras read as 0, which none of the is_expired or is_admin checks treat as a
        // special state.
        is_expired = getIntent().getIntExtra("is_expired", 0);
        is_admin = getIntent().getIntExtra("is_admin", 0);
        access_auth = getIntent().getStringExtra("access_auth");
        is_buy_vip = getIntent().getStringExtra("is_buy_vip");
        community_name = getIntent().getStringExtra("community_name");
        // An empty state becomes "0" so the membership panel stays hidden until the server reports
        // a state.
        if (TextUtils.isEmpty(userState)) {
            userState = "0";
        }
        // initView must run before the visibility changes below because it assigns the view fields
        // they use.
        initView();
        // Without an org alias there is no community context, so the whole membership block is
        // hidden.
        if (TextUtils.isEmpty(org_alias)) {
            ll_member_root_layout.setVisibility(View.GONE);
        }
        try {
            param = (PersonPageParam) getIntent().getSerializableExtra("param");
            if(param != null){
                // Self mode is decided here, before getIntentInfo runs, because getIntentInfo
                // branches on isSelf.
                isSelf = (param.getViewerUid() == user.userId()? true: false);
                imStatus = IMApi.getPersonStatus(param.getViewerUid());
                if(isSelf){
                    chart_img.setVisibility(View.GONE);
                }else {
                    // 2: already friends
                    if(imStatus == 2){
                        chart_img.setText("发消息");
                        // The edit menu button is set up only for users who are already friends.
                        initPopupMenu();
                    }else {
                        chart_img.setText("加为好友");
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Runs after the param block so TAG and the isSelf value are both available when labels
        // are chosen.
        getIntentInfo();
        // Registered once per creation and released in onDestroy.
        registerUpdateReceiver();
    }
    private void initPopupMenu(){
        // Wires the edit button and the IM popup actions for a friend's profile; both handlers use
        // param's viewer uid.
        menuBtn = (ImageButton)findViewById(R.id.percenter_menuBtn);
        menuBtn.setVisibility(View.VISIBLE);
        popupMenu = new PersonalCenterImAlertMenu(this);
        popupMenu.setOnMenuClick(new PersonalCenterImAlertMenu.OnMenuClick() {
            @Override
            public void onClick(View v) {
                // Clicks arriving too soon after the previous one are dropped so an action cannot
                // fire twice.
                if(FastDoubleCliceUtils.isFastDoubleClick()){
                    return;
                }
                // Each popup action calls IMApi for the viewed uid and then dismisses the popup.
                switch (v.getId()) {
                    case R.id.percenter_im_menu_send:
                        IMApi.sendCard(MineInfoActivity.this, param.getViewerUid());
                        popupMenu.dismiss();
                        break;
                    case R.id.percenter_im_menu_rename:
                        IMApi.modifyNoteName(MineInfoActivity.this, param.getViewerUid());
                        popupMenu.dismiss();
                        break;
                    case R.id.percenter_im_menu_del:
                        IMApi.deleteFriend(MineInfoActivity.this, param.getViewerUid(), param.getFrom());
                        popupMenu.dismiss();
                        break;
                }
            }
        });
        menuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(FastDoubleCliceUtils.isFastDoubleClick()){
                    return;
                }
                // The edit button opens ImUserEditActivity with the same param instead of the
                // popup.
                ImUserEditActivity.invoke(MineInfoActivity.this, param);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the card each time the screen returns to the foreground, so edits made in
        // another screen show up on return.
        getMineInfo();
    }

    //check http request response result
    @Override
    public void onHttpResponse(IRequest onRequest) {
        // Only request id 50001, the one getMineInfo sends, is handled here.
        switch (onRequest.getmId()) {
            case 50001:
                // Hides the loading view that initView showed.
                pbHelp.goneLoading();
                JsonObject json = ((HttpJsonResponse) onRequest.getResponse()).getBody();
                businessMineInfoBean = new Gson().fromJson(json, new TypeToken<BusinessMineInfoBean>() {
                }.getType());
                initUserInfo(businessMineInfoBean.getPerson());
                // For the own profile, name and duty are cached in shared preferences; the QR code
                // click later reads "user_duty" as the signature.
                if ("MINE".equals(TAG) || isSelf) {
                    if (businessMineInfoBean != null && businessMineInfoBean.getPerson() != null){
                        sysp.putString("xingming_name", businessMineInfoBean.getPerson().getName());
                        sysp.putString("user_duty", businessMineInfoBean.getPerson().getDuty());
                    }
                }

                BusinessMineInfoBean.Company company = businessMineInfoBean.getCompany();
                // The company card is shown only when a company exists and has a non-empty title;
                // otherwise both the label and the clickable org_layout are hidden.
                if (company != null && !StringUtils.isEmpty(company.getTitle())) {
                    company_card.setVisibility(View.VISIBLE);
                    findView(R.id.org_layout).setVisibility(View.VISIBLE);
                    initCompanyInfo(company);
                } else {
                    company_card.setVisibility(View.GONE);
                    findView(R.id.org_layout).setVisibility(View.GONE);
                }
                final ArrayList<BusinessMineInfoBean.Org> orgs = businessMineInfoBean.getOrg();
                // The community list is shown only for a non-empty org list, which overrides the
                // hidden state getIntentInfo set for other users.
                if (orgs != null && orgs.size() != 0) {
                    commmunity_card.setVisibility(View.VISIBLE);
                    mine_listview.setVisibility(View.VISIBLE);
                    initOrg(orgs);
                } else {
                    commmunity_card.setVisibility(View.GONE);
                    mine_listview.setVisibility(View.GONE);
                }
                ScrollView scrollView = (ScrollView) findViewById(R.id.scroll);
                // Scrolls back to the top after the content is refilled.
                scrollView.smoothScrollTo(0, 0);
                break;
        }
    }

    /**
     * Picks the display text for a contact field from its privacy code; for the own profile or a
     * null code the value is always shown. For another user, code "1" returns a fixed private
     * label, code "2" returns a friends-only label unless imStatus is 2, and "0", "3" or any other
     * code shows the value. Example: phone with code "2" and imStatus 1 yields the friends-only
     * label, and with imStatus 2 it yields the phone text.
     */
    private String getTypeStr(String show_type, String txt, String show, String defult) {
        if (show_type != null && !isSelf && !"MINE".equals(TAG)){
            if (show_type.equals("0")) {
                return getText(txt, show, defult);
            } else if (show_type.equals("1")) {
                return "私密";
            } else if (show_type.equals("2")) {
                if(imStatus == 2){
                    return getText(txt, show, defult);
                }
                return "仅好友可见";
            } else if (show_type.equals("3")) {
                return getText(txt, show, defult);
            }
            return getText(txt, show, defult);
        }else {
            return getText(txt, show, defult);
        }
    }

    /**
     * Returns defult when content is empty, content alone when type is empty, otherwise content,
     * four spaces and type; e.g. ("Sales", "", "x") gives "Sales" and ("", "", "x") gives "x".
     * Every caller in this class passes an empty type.
     */
    private String getText(String content, String type, String defult){
        if(StringUtils.isEmpty(content)){
            return defult;
        }
        if(StringUtils.isEmpty(type)){
            return content;
        }else {
            return content+"    "+type;
        }
    }

    private void initUserInfo(BusinessMineInfoBean.Person person) {
        // The same head image is loaded twice with different display options, once round and once
        // with the other logo style.
        MyImageLoader.imageLoader.displayImage(person.getHead_url(), mine_head_img, MyImageLoader.circleLogo);
        MyImageLoader.imageLoader.displayImage(person.getHead_url(), mine_head_icon, MyImageLoader.shangmaiLogo);
        business_username.setText(person.getName());

        // The title is personalised only when another user's uid is being viewed.
        if(param != null && !StringUtils.isEmpty(param.getViewerUid()) && !isSelf){
            ((TextView)findViewById(R.id.activity_bar_title)).setText(person.getName()+"的信息");
        }
        // An empty duty hides the line, although the text below is still set to the default.
        if (TextUtils.isEmpty(person.getDuty())) {
            business_usercompany.setVisibility(View.GONE);
        } else {
            business_usercompany.setVisibility(View.VISIBLE);
        }
        business_usercompany.setText(getText(person.getDuty(), "", "未设置企业信息"));

        business_user_card_text.setText(person.getName());
        business_user_company_text.setText(getText(person.getCompanyName(), "", "未设置企业信息"));
        business_user_department_text.setText(getText(person.getDuty(),"",""));

        // Contact lines go through getTypeStr so privacy codes apply only when someone else is
        // viewing; an empty value shows the fallback text.
        business_user_phone_text.setText("电话：" + getTypeStr(person.getPhoneStatus(), person.getPhone(), "", "无"));
        business_user_email_text.setText("邮箱：" + getTypeStr(person.getEmailStatus(), person.getEmail(), "", "无"));
        business_user_weixin_text.setText("微信：" + getTypeStr(person.getWechartStatus(), person.getWechart(), "", "无"));
        // From here on the server's pay state replaces the intent value, and initUserStateViewStub
        // below reads this new value.
        userState = person.getIsPay();

        // Only a member ("0" means none) with a community alias, viewing their own card, gets the
        // state label and a fresh presenter that fetches VIP info.
        if (!"0".equals(userState) && !TextUtils.isEmpty(org_alias)) {
            if ("MINE".equals(TAG) || isSelf) {
                my_member_state.setVisibility(View.VISIBLE);
                mPresenter = new BusinessJoinMemberPresenter(this, this, community_name, org_alias);
                mPresenter.getVIPInfo();
            }
        }
        initUserStateViewStub(person);
    }

    private void initCompanyInfo(BusinessMineInfoBean.Company company) {
        MyImageLoader.imageLoader.displayImage(company.getLogo(), company_icon, MyImageLoader.companyOptions);
        business_company_text.setText(getText(company.getTitle(), "", "暂无信息"));
        business_company_key_text.setText(getText(company.getSlogan(), "", "暂无信息"));
        // The introduction is rendered as HTML markup.
        business_company_desc_text.setText(Html.fromHtml(getText(company.getIntroduce(),"","暂无信息")));
    }

    private void initOrg(final ArrayList<BusinessMineInfoBean.Org> orgs) {
        mine_listview.setAdapter(adapter);
        // Casts to RelativeLayout params, so the list's parent in the layout has to be a
        // RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mine_listview.getLayoutParams();
        // Gives the list a fixed height of 78 dp per entry converted to pixels, e.g. 3 orgs give
        // 234 dp, so every row is laid out inside the outer ScrollView.
        layoutParams.height = DensityUtil.dip2px(this, orgs.size() * 78);
        mine_listview.setLayoutParams(layoutParams);
        adapter.setData(orgs);
        mine_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the same list the adapter received, so the position matches the tapped row.
                BusinessMineInfoBean.Org org = orgs.get(position);
                BusinessCommunityActivity.invoke(MineInfoActivity.this, org.getOrg_id(), org.getOrg_logo(), org.getOrgName(), org.getOrg_alias(), "", "");
            }
        });
    }

    /**
     * Inflates the member panel that matches userState: "1" gives the normal member layout, "2"
     * and "5" give the VIP layout, and "0" or any other value inflates nothing. After that, the
     * pay button and its divider are hidden whenever ReleaseToMarketUtils.isOpenCommunityVIP
     * returns false.
     */
    private void initUserStateViewStub(BusinessMineInfoBean.Person person) {
        if (!"0".equals(userState)) {
            if ("1".equals(userState)) {
                ViewStub normalStub = (ViewStub) findViewById(R.id.vs_member_normal_layout);
                // A ViewStub leaves the hierarchy once inflated, so on a later refresh
                // findViewById returns null and the earlier inflated views are reused.
                if (normalStub != null) normalStub.inflate();
                // The inflated panel replaces the default join layout.
                member_layout.setVisibility(View.GONE);
                TextView tv_member_state_name = (TextView) findView(R.id.tv_member_state_name);
                TextView btn_member_pay = (TextView) findView(R.id.btn_member_pay);
                TextView exit_vip = (TextView) findView(R.id.exit_vip);
                exit_vip.setOnClickListener(this);
                tv_member_state_name.setText("普通会员");
                btn_member_pay.setOnClickListener(this);
                // On their own card, a normal member with access_auth "1" or "2" and is_buy_vip
                // "0" gets no pay button or divider.
                if (isSelf && ("1".equals(access_auth) || "2".equals(access_auth)) && "0".equals(is_buy_vip)) {
                    findView(R.id.btn_member_pay).setVisibility(View.GONE);
                    findView(R.id.btn_member_pay_line).setVisibility(View.GONE);
                }
            } else if ("2".equals(userState) || "5".equals(userState)) {
                ViewStub vipStub = (ViewStub) findViewById(R.id.vs_member_vip_layout);
                if (vipStub != null) vipStub.inflate();
                member_layout.setVisibility(View.GONE);
                TextView tv_business_user_time = (TextView) findView(R.id.tv_business_user_time);
                TextView btn_member_pay = (TextView) findView(R.id.btn_member_pay);
                TextView exit_vip = (TextView) findView(R.id.exit_vip);
                TextView change_valid_period = (TextView) findView(R.id.change_valid_period);
                change_valid_period.setOnClickListener(this);
                exit_vip.setOnClickListener(this);
                btn_member_pay.setText("会员续费");
                btn_member_pay.setOnClickListener(this);

                // Shows the membership period as start~end.
                tv_business_user_time.setText(person.getMemberStartTime() + "~" + person.getMemberEndTime());
                // Renew and exit are own-card actions, so they are hidden when viewing someone
                // else.
                if (!isSelf) {
                    btn_member_pay.setVisibility(View.GONE);
                    exit_vip.setVisibility(View.GONE);
                }
                // An end time containing the word for permanent hides the renew button, since
                // there is nothing to extend.
                if (person.getMemberEndTime().contains("永久")) {
                    btn_member_pay.setVisibility(View.GONE);
                }
                // 判断管理员和会员只是续费可见
                if (!isSelf && (is_admin == 1 || is_admin == 2 || is_admin == 3) && !"5".equals(userState)) {
                    // E.g. an admin with is_admin 2 viewing another member in state "2" sees it;
                    // for state "5" it stays hidden.
                    change_valid_period.setVisibility(View.VISIBLE);
                } else {
                    change_valid_period.setVisibility(View.GONE);
                }
            }
        }
        // These lookups run even when no stub was inflated, so the layout must still provide
        // btn_member_pay and btn_member_pay_line.
        if (!ReleaseToMarketUtils.isOpenCommunityVIP()){
            findView(R.id.btn_member_pay).setVisibility(View.GONE);
            findView(R.id.btn_member_pay_line).setVisibility(View.GONE);
        }
    }

    @Override
    public void onHttpError(IRequest error) {
        switch (error.getmId()) {
            case 50001:
                // On failure only the loading view is hidden; the labels set in getIntentInfo stay
                // in place.
                pbHelp.goneLoading();
                break;
        }
    }

    private void initView() {
        findViewById(R.id.goBack).setOnClickListener(this);
        chart_img = (TextView) findViewById(R.id.chart_img);
        chart_img.setOnClickListener(this);
        member_layout = findView(R.id.member_layout);
        ll_member_root_layout = findView(R.id.ll_member_root_layout);
        my_member_state = (TextView) findView(R.id.my_member_state);
        member_join = (TextView) findView(R.id.member_join);
        // Built with the intent's community name and alias; member_join, pay, exit and the payment
        // broadcast use this instance unless initUserInfo replaces it.
        mPresenter = new BusinessJoinMemberPresenter(this, this, community_name, org_alias);
        member_join.setOnClickListener(this);
        my_card = (TextView) findView(R.id.my_card);

        pbHelp = new ProgressBarHelper(this, findViewById(R.id.ll_data_loading));
        // Stays visible until request 50001 succeeds or fails.
        pbHelp.showLoading();
        business_username = (TextView) findView(R.id.business_username);
        business_usercompany = (TextView) findView(R.id.business_usercompany);
        business_user_card_text = (TextView) findView(R.id.business_user_card_text);
        business_user_company_text = (TextView) findView(R.id.business_user_company_text);
        business_user_department_text = (TextView) findView(R.id.business_user_department_text);
        business_company_desc_text = (TextView) findView(R.id.business_company_desc_text);
        business_user_phone_text = (TextView) findView(R.id.business_user_phone_text);
        business_user_email_text = (TextView) findView(R.id.business_user_email_text);
        business_user_weixin_text = (TextView) findView(R.id.business_user_weixin_text);
        company_card = (TextView) findView(R.id.company_card);
        business_company_text = (TextView) findView(R.id.business_company_text);
        business_company_key_text = (TextView) findView(R.id.business_company_key_text);
        commmunity_card = (TextView) findView(R.id.commmunity_card);

        mine_head_img = (ImageView) findView(R.id.mine_head_img);
        mine_head_icon = (ImageView) findView(R.id.mine_head_icon);
        company_icon = (ImageView) findView(R.id.company_icon);
        mine_listview = (ListView) findView(R.id.mine_listview);
        business_set = (LinearLayout) findView(R.id.business_set);
        business_set.setOnClickListener(this);
        businessMineQrCode = (LinearLayout) findView(R.id.business_mine_qr_code);
        businessMineQrCode.setOnClickListener(this);
    }

    public void getMineInfo() {
        BusinessMineInfoRequest request = new BusinessMineInfoRequest(50001, this);
        // Without a param the signed-in user's own id is requested; the org alias may be null.
        request.setParams(param == null ? user.userId()+"" : param.getViewerUid()+"",org_alias);
        CMainHttp.getInstance().doRequest(request);
    }

    private void getIntentInfo() {
        TAG = getIntent().getStringExtra("TAG");
        // Edit and QR code entries start hidden and are shown only in the self branches below.
        business_set.setVisibility(View.GONE);
        businessMineQrCode.setVisibility(View.GONE);
        // Own-profile mode: first-person labels, no chat button, and edit and QR code entries
        // visible.
        if ("MINE".equals(TAG) || isSelf) {
            // 仅限当前用户信息显示
            ((TextView) findViewById(R.id.activity_bar_title)).setText("我的资料/名片");
            company_card.setText("我的企业名片");
            my_card.setText("我的个人名片");
            commmunity_card.setText("我加入的社群");
            my_member_state.setVisibility(View.GONE);
            chart_img.setVisibility(View.GONE);
            business_set.setVisibility(View.VISIBLE);
            businessMineQrCode.setVisibility(View.VISIBLE);
            // The default join layout is hidden only for TAG "MINE", not for a self match found
            // through the param.
            if ("MINE".equals(TAG)){
                member_layout.setVisibility(View.GONE);
            }
        } else {
            // Another user's profile: third-person labels, with the community list hidden until
            // the response says there are orgs.
            if(param != null && !StringUtils.isEmpty(param.getViewerUid())){
                if(!StringUtils.isEmpty(param.getShowName())){
                    ((TextView)findViewById(R.id.activity_bar_title)).setText(param.getShowName()+"的资料/名片");
                }else {
                    ((TextView)findViewById(R.id.activity_bar_title)).setText("");
                }
                company_card.setText("他的企业名片");
                my_card.setText("他的个人名片");
                commmunity_card.setText("他加入的社群");
                commmunity_card.setVisibility(View.GONE);
                mine_listview.setVisibility(View.GONE);
            } else {
                ((TextView) findViewById(R.id.activity_bar_title)).setText("会员");
                chart_img.setVisibility(View.GONE);
                company_card.setText("企业名片");
                my_card.setText("个人名片");
                commmunity_card.setText("我加入的社群");
                commmunity_card.setVisibility(View.GONE);
                mine_listview.setVisibility(View.GONE);
                business_set.setVisibility(View.VISIBLE);
                businessMineQrCode.setVisibility(View.VISIBLE);
                // Set here rather than in onCreate, so the chat button, already configured there,
                // is hidden explicitly above.
                isSelf = true;
            }
        }
        findView(R.id.org_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastDoubleCliceUtils.isFastDoubleClick()){
                    return;
                }
                // Needs a loaded reply; the click target becomes visible only after a response
                // with a company title.
                String company_id = businessMineInfoBean.getPerson().getCompanyId();
                if (!StringUtils.isEmpty(company_id)) {
                    // An empty id or "0" means no company detail page, so the tap does nothing.
                    if(!"0".equals(company_id)){
                        String weburl = UrlConfig.getCloudingHost() + "ZsbusinessCli/detail?id=" + company_id;
                        IntentUtil.gotoWebHideShare(MineInfoActivity.this, "企业详情页", weburl, "interactWeb", 1);
                    }
                }
            }
        });
    }

    @Override
    public void refreshData() {
        // Presenter callback that closes this screen.
        finish();
    }

    @Override
    public void onClick(View v) {
        if(FastDoubleCliceUtils.isFastDoubleClick()){
            return;
        }

        switch (v.getId()) {
            case R.id.goBack:
                this.onBackPressed();
                break;
            case R.id.business_set:
                ChangeMineInfoActivity.startChangeMineInfoActivity(this, businessMineInfoBean);
                break;
            case R.id.chart_img:
                try {
                    // The button label doubles as state: the add-friend label sends a friend
                    // request and returns without leaving the screen.
                    if("加为好友".equals(chart_img.getText().toString())){
                        IMApi.addFriend(this, param.getViewerUid());
                        return;
                    }
                    // When opened from source 3 the screen just finishes instead of opening a new
                    // chat.
                    if(param.getFrom() == 3){
                        finish();
                    } else {
                        IMApi.personGotoIMChat(this, param.getViewerUid());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Reached after either chat branch or a caught exception, but not after the
                // add-friend return.
                this.onBackPressed();
                break;
            case R.id.business_mine_qr_code:
                Intent intent = new Intent();
                // The QR code always shows the signed-in user, using the duty cached from the
                // own-profile response.
                intent.putExtra("name", user.name());
                intent.putExtra("image", user.image());
                intent.putExtra("signature", SYSharedPreferences.getInstance().getString("user_duty", ""));
                intent.putExtra("userid", user.userId());
                intent.setClass(this, QRCodeActivity.class);
                startAcByAnim(intent);
                break;
            case R.id.member_join:
                mPresenter.joinVIP("1", "0");
                break;
            case R.id.btn_member_pay:
                // State "1" pays for a new VIP membership and "2" renews; any other state does
                // nothing.
                if ("1".equals(userState)) {
                    mPresenter.goToPayForVip(false);
                } else if ("2".equals(userState)) {
                    mPresenter.goToPayForVip(true);
                }
                break;
            case R.id.exit_vip:
                mPresenter.showExitCommunityDialog(this);
                break;
            case R.id.change_valid_period:
                // The edit page receives the community alias, the edited member's uid and the
                // admin's own uid as query parameters.
                String change_period_url = UrlConfig.getCloudingHost() + "SocialManage/editvipmemberinfo?org_alias=" + org_alias + "&edit_userid="+param.getViewerUid()+"&admin_userid="+SYUserManager.getInstance().getUserId();
                IntentUtil.gotoWeb(MineInfoActivity.this, "修改有效期", change_period_url, "interactWeb", 1);
                break;
            default:
        }
    }

    private void startAcByAnim(Intent intent) {
        startActivity(intent);
        // Replaces the default transition with the left slide animations.
        this.overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    @Override
    public void getPayDataFail(int requestID) {

    }

    @Override
    public void getPayDataSuccess(int requestID, IRequest iRequest) {

    }

    private void registerUpdateReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.paysuccess");
        updateReceiver = new UpdateBroadCastReceiver();
        // From Android 13 a runtime receiver must declare its export state; RECEIVER_NOT_EXPORTED
        // limits delivery to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(updateReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(updateReceiver, intentFilter);
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerUpdateReceiver in onCreate so the receiver does not outlive the
        // activity.
        unregisterReceiver(updateReceiver);
        super.onDestroy();
    }

    /**
     * Forwards payment success for the "com.paysuccess" action to the presenter with its
     * out_trade_no extra.
     */
    private class UpdateBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (intent.getAction().equals("com.paysuccess")) {
                    String out_trade_no = intent.getStringExtra("out_trade_no");
                    // Goes to whichever presenter is current, which may be the one initUserInfo
                    // created for a paid own profile.
                    mPresenter.callbackPay(out_trade_no);
                }
            }
        }
    }
}
