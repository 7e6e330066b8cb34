/*
 * Lists social groups fetched from the server and lets the user pick one, or several when
 * isMoreCheck is set. initData reads the extras and sends the list request. On the response, the
 * groups are appended to mSocialInfos, which the adapter shares, then an initial selection is
 * applied and the list redraws. Row taps change the select flags on the SocialInfo objects; in
 * single-choice mode they also move mSocialInfo. With type TYPE_PUBLISH, submit posts the aliases
 * of every flagged group and closes on success. Otherwise it returns mSocialInfo to the caller as
 * the activity result.
 */
package com.priritor.special.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.priritor.special.activity.BaseAppCompat.BaseAppCompatActivity;
import com.priritor.special.activity.BaseAppCompat.StatusBarUtil;
import com.priritor.special.models.SocialInfo;
import com.priritor.special.net.GetSocialReq;
import com.priritor.special.net.PostSelectSocialReq;
import com.veldania.priritor.R;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.ui.ProgressBarHelper;
import com.veldania.priritor.ui.PririTorToast;

import java.util.ArrayList;
import java.util.List;

public class DougouScialSelectActivity extends BaseAppCompatActivity {
    private RecyclerView rcy_social_list;
    private Button btn_submit;
    private SocialAdapter mSocialAdapter;
    private ArrayList<SocialInfo> mSocialInfos = new ArrayList<>();
    private boolean isSelect;
    /**
     * The chosen group in single-choice mode. It is set by initSelectItem or addDefaultSelect and
     * by row taps, and selectSocial returns it.
     */
    SocialInfo mSocialInfo;
    public static final int TYPE_PUBLISH = 1;
    /**
     * Read from the "type" extra, default 0. Only TYPE_PUBLISH changes the title text and what
     * submit does.
     */
    private int pageType;
    /**
     * Switches rows to independent toggles with their own icons. In this mode taps never move
     * mSocialInfo.
     */
    private boolean isMoreCheck = false;
    private ArrayList<SocialInfo> selectItem = new ArrayList<>();
    private String source;
    private String relation_id;
    private String select_social_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dougou_social_select);
        // initView runs first. The response handler notifies mSocialAdapter, which initView
        // creates, and initView reads pageType before initTitleBar uses it.
        initView();
        initData();
        titleBarBgColorConfigure(R.id.rl_login_titlebar);
        titleBarTextColorConfigure(R.id.activity_bar_title);
    }

    private void initView() {
        pageType = getIntent().getIntExtra("type", 0);
        initTitleBar();
        rcy_social_list = (RecyclerView) findViewById(R.id.rcy_social_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rcy_social_list.setLayoutManager(layoutManager);
        // The adapter keeps a reference to this same list, so groups appended to mSocialInfos in
        // onHttpResponse are what it shows.
        mSocialAdapter = new SocialAdapter(this, mSocialInfos);
        rcy_social_list.setAdapter(mSocialAdapter);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pageType == TYPE_PUBLISH) {
                    postSelectSocial();
                } else {
                    selectSocial();
                }
            }
        });
    }

    private void initData() {
        // pbHelp is created before the request is sent, so both response callbacks can call
        // goneLoading on it.
        pbHelp = new ProgressBarHelper(this, findViewById(R.id.ll_data_loading));
        pbHelp.showLoading();
        source = getIntent().getStringExtra("source");
        relation_id = getIntent().getStringExtra("relation_id");
        select_social_id = getIntent().getStringExtra("select_social_id");
        isMoreCheck = getIntent().getBooleanExtra("isMoreCheck", false);
        GetSocialReq mSocialReq = new GetSocialReq(100005, this);
        mSocialReq.setParams();
        CMainHttp.getInstance().doRequest(mSocialReq);
    }

    /**
     * Flags the group whose org_id equals select_social_id and makes it mSocialInfo. For example,
     * with groups A, B and C and a selected id of "B", only B is flagged. When the id is empty or
     * matches nothing, the first group is chosen instead. isSelect is reset first so an earlier
     * match cannot suppress the fallback.
     */
    private void initSelectItem() {
        isSelect = false;
        if (TextUtils.isEmpty(select_social_id)) {
            addDefaultSelect();
            return;
        }
        for (SocialInfo socialInfo : mSocialInfos) {
            if (socialInfo.getOrg_id().equals(select_social_id)) {
                socialInfo.setSelect(true);
                mSocialInfo = socialInfo;
                isSelect = true;
                break;
            }
        }
        if (!isSelect) {
            addDefaultSelect();
        }
    }

    private void addDefaultSelect() {
        // For an empty list nothing is flagged and mSocialInfo stays null, so submit in
        // single-choice mode shows the "choose a group" toast.
        SocialInfo socialInfo = mSocialInfos.isEmpty() ? null : mSocialInfos.get(0);
        if (socialInfo != null) {
            socialInfo.setSelect(true);
            mSocialInfo = socialInfo;
        }
    }

    @Override
    public void onHttpResponse(IRequest request) {
        super.onHttpResponse(request);
        pbHelp.goneLoading();
        // The ids match the ones given to the request constructors: 100005 for the list and 100009
        // for the post.
        switch (request.getmId()) {
            case 100005:
                HttpJsonResponse response = (HttpJsonResponse) request.getResponse();
                final ArrayList<SocialInfo> list = new Gson().fromJson(response.getBodyArray(), new TypeToken<List<SocialInfo>>() {
                }.getType());
                // initData is called only from onCreate, so this appends to an empty list once per
                // screen.
                mSocialInfos.addAll(list);
                initSelectItem();
                mSocialAdapter.notifyDataSetChanged();
                break;
            case 100009:
                PririTorToast.showShort(mContext, "选用成功");
                finish();
                break;
        }
    }

    @Override
    public void onHttpError(IRequest request) {
        super.onHttpError(request);
        pbHelp.goneLoading();
        switch (request.getmId()) {
            // Only a failed post shows a message. A failed list request just hides the loading
            // view and leaves the list empty.
            case 100009:
                Toast.makeText(mContext, "操作失败", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private void initTitleBar() {
        // The window is made immersive, so a white spacer sized to the status bar height keeps the
        // title bar below the status bar.
        setWindowImmersiveState();
        //获取状态栏高度
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
        View stateBarView = this.findViewById(R.id.state_bar);
        stateBarView.setVisibility(View.VISIBLE);
        stateBarView.setBackgroundResource(com.zensarix.sdk.R.color.white);
        // 设置高度
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) stateBarView.getLayoutParams();
        params.height = statusBarHeight;
        stateBarView.setLayoutParams(params);

        TextView searchIcon = (TextView) findView(R.id.activity_bar_title);
        searchIcon.setText(pageType == TYPE_PUBLISH ? "选用" : "选择");
    }
    /**
     * With nothing chosen, this shows a toast and stays open. Otherwise it returns the chosen
     * SocialInfo under "select_social_item" with RESULT_OK. putExtra accepts it, so it is
     * Serializable or Parcelable.
     */
    public void selectSocial() {
        if(mSocialInfo==null){
            Toast.makeText(mContext, "请选择社群", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("select_social_item", mSocialInfo);
        setResult(RESULT_OK, intent);
        finish();
    }
    /**
     * Collects the org_alias of every flagged group in list order and sends it as a JSON array
     * string with source and relation_id. For example, two flagged groups with aliases a and b
     * give ["a","b"]. If no group is flagged, a toast is shown and nothing is sent.
     */
    private void postSelectSocial() {
        ArrayList<String> id_alias = new ArrayList<>();
        for (SocialInfo socialInfo : mSocialAdapter.getData()) {
            if (socialInfo.isSelect()) {
                id_alias.add(socialInfo.getOrg_alias());
            }
        }
        if (id_alias == null || id_alias.size() == 0) {
            Toast.makeText(mContext, "请选择社群", Toast.LENGTH_SHORT).show();
            return;
        }
        String id_alias_s = new Gson().toJson(id_alias);
        PostSelectSocialReq mSocialReq = new PostSelectSocialReq(100009, this);
        mSocialReq.setParams(id_alias_s, source, relation_id);
        CMainHttp.getInstance().doRequest(mSocialReq);
    }

    /**
     * Shares the activity's list, and its row taps update the activity's mSocialInfo. The
     * constructor also clears the activity's selectItem.
     */
    class SocialAdapter extends RecyclerView.Adapter<SocialAdapter.ViewHolder> {
        private ArrayList<SocialInfo> mSocialInfos;
        private Context mContext;

        public SocialAdapter(Context context, ArrayList<SocialInfo> mSocialInfos) {
            super();
            this.mSocialInfos = mSocialInfos;
            this.mContext = context;
            selectItem.clear();
        }

        private ArrayList<SocialInfo> getData() {
            return mSocialInfos;
        }

        @NonNull
        @Override
        public SocialAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = View.inflate(mContext, R.layout.item_dougou_select_social, null);
            return new SocialAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int i) {
            final SocialInfo info = mSocialInfos.get(i);
            // The logo is loaded as a center-cropped bitmap with a gray placeholder. It is then
            // wrapped in a RoundedBitmapDrawable with a 10-pixel corner radius before being shown.
            Glide.with(mContext)
                    .asBitmap()
                    .load(info.getLogo_url())
                    .apply(new RequestOptions().centerCrop().placeholder(R.drawable.default_gray))
                    .into(new BitmapImageViewTarget(viewHolder.iv_social_photo) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                            circularBitmapDrawable.setCornerRadius(10);
                            viewHolder.iv_social_photo.setImageDrawable(circularBitmapDrawable);
                        }
                    });
            // One of four icons is picked from the mode and the flag: multi-choice and
            // single-choice rows each have their own pressed and default drawables.
            if (isMoreCheck) {
                if (info.isSelect()) {
                    viewHolder.iv_select_tag.setImageResource(R.drawable.btn_xuanz_more_press);
                } else {
                    viewHolder.iv_select_tag.setImageResource(R.drawable.btn_xuanz_more_default);
                }
            } else {
                if (info.isSelect()) {
                    viewHolder.iv_select_tag.setImageResource(R.drawable.btn_xuanz_press);
                } else {
                    viewHolder.iv_select_tag.setImageResource(R.drawable.btn_xuanz_normal);
                }
            }
            viewHolder.tv_social_name.setText(info.getOrganization());
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // In single-choice mode, tapping an unflagged row flags it and clears the
                    // previous mSocialInfo. Tapping the already chosen row leaves it chosen, so
                    // one group stays selected.
                    if (!isMoreCheck) {
                        if(!info.isSelect()){
                            info.setSelect(true);
                            if(mSocialInfo!=null){
                                mSocialInfo.setSelect(false);
                            }
                        }
                        mSocialInfo = info;
                    } else {
                        // In multi-choice mode, tapping toggles the flag of the row at the
                        // position captured when it was bound.
                        if (info.isSelect()) {
                            mSocialInfos.get(i).setSelect(false);
                        } else {
                            mSocialInfos.get(i).setSelect(true);
                        }
                    }
                    // Redraws every row, so the icon of a previously chosen row is cleared along
                    // with the new one.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return mSocialInfos.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView iv_social_photo;
            private TextView tv_social_name;
            private ImageView iv_select_tag;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                iv_social_photo = (ImageView) itemView.findViewById(R.id.iv_social_photo);
                tv_social_name = (TextView) itemView.findViewById(R.id.tv_social_name);
                iv_select_tag = (ImageView) itemView.findViewById(R.id.iv_select_tag);
            }
        }
    }
}
