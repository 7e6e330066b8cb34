/*
 * Drives the bottom action bar of the live meeting screen. The constructor looks up the bar's
 * child views once and routes their clicks to a BottomFunctionView callback. onpageSelected
 * switches between the price layout and the chat input layout as pages change. setData fills the
 * ticket price and buy button from a LiveInfoJson and seeds a local favourite flag, which the
 * favourite button toggles through a server request whose success handler flips the flag and
 * redraws the icon.
 */
package com.veldania.priritor.live.presenters;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldania.priritor.live.LiveInit;
import com.veldania.priritor.live.R;
import com.veldania.priritor.live.activity.LiveMeetingActivity;
import com.veldania.priritor.live.model.LiveInfoJson;
import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.IRequst;
import com.veldania.priritor.live.net.req.LiveCollectionReq;
import com.veldania.priritor.live.utils.SXBToast;
import com.veldania.priritor.live.utils.SkinUtils;

/**
 * 组合功能条
 */
public class BottomFunctionBarPresenter implements View.OnClickListener, IRequst
{
    /**
     * Used as the Context for skin colours, toasts and the HTTP call.
     */
    private LiveMeetingActivity activity;
    /**
     * 底部展示栏
     */
    private RelativeLayout bottomFunctionBar;
    /**
     * 收藏按钮
     */
    private ImageView liveBottomCollection;
    /**
     * 加入交流群按钮
     */
    private ImageView liveBottomGroupAdd;
    /**
     * 分享按钮
     */
    private ImageView liveBottomShare;
    /**
     * 点赞按钮
     */
    private ImageView liveBottomHeart;
    /**
     * 交费布局
     */
    private View mPriceLayout;
    private TextView tvPayLivePrice;
    private TextView tvPayLiveBuyticket;
    /**
     * 发送信息布局
     */
    private View mChatLayout;
    /**
     * Local copy of the server's favourite state; it is set by setData and flipped only after a
     * successful 10041 response, never on the click itself.
     */
    private boolean hascollection; // 是否收藏
    /**
     * 预告ID,收藏动作所需要
     */
    private String mForshowId;
    /**
     * May be null, in which case onClick ignores every click.
     */
    private BottomFunctionView mBottomFunctionView;

    /**
     * 底部按钮层回调接口
     */
    public interface BottomFunctionView
    {
        void payLive(); //支付门票

        void doHeart(); //点赞

        void doShare(); //分享直播

        void doChat(); //进入聊天

        void doJoinGroup(); //加入交流群

        void doLogin();//登录
    }

    /**
     * Views are bound during construction, so bottomFunctionBar must already contain every child
     * id looked up in initView, or initView throws on the null views.
     */
    public BottomFunctionBarPresenter(LiveMeetingActivity activity, RelativeLayout bottomFunctionBar,
            BottomFunctionView bottomFunctionView)
    {
        this.activity = activity;
        this.bottomFunctionBar = bottomFunctionBar;
        mBottomFunctionView = bottomFunctionView;
        initView();
    }

    @SuppressLint("NewApi")
    private void initView()
    {
        mPriceLayout = bottomFunctionBar.findViewById(R.id.layout_price_function);
        tvPayLivePrice = (TextView) bottomFunctionBar.findViewById(R.id.pay_live_prize);
        tvPayLiveBuyticket = (TextView) bottomFunctionBar.findViewById(R.id.paylive_buyticket);
        // The buy button background is built from the current skin's main colour, passed twice;
        // setBackground(Drawable) is an API 16 call, which is why the NewApi lint check is
        // suppressed on this method.
        tvPayLiveBuyticket.setBackground(SkinUtils.setNavigatorShape(SkinUtils.getMainColor(activity),
                SkinUtils.getMainColor(activity), 0));
        mChatLayout = bottomFunctionBar.findViewById(R.id.layout_input_function);
        liveBottomHeart = (ImageView) bottomFunctionBar.findViewById(R.id.live_bottom_heart);
        liveBottomCollection = (ImageView) bottomFunctionBar.findViewById(R.id.live_bottom_collection);
        liveBottomShare = (ImageView) bottomFunctionBar.findViewById(R.id.live_bottom_share);
        liveBottomGroupAdd = (ImageView) bottomFunctionBar.findViewById(R.id.live_bottom_group_add);
        initListener();
    }

    /**
     * 初始化按钮监听
     */
    private void initListener()
    {
        tvPayLiveBuyticket.setOnClickListener(this);
        mChatLayout.setOnClickListener(this);
        liveBottomHeart.setOnClickListener(this);
        liveBottomCollection.setOnClickListener(this);
        liveBottomShare.setOnClickListener(this);
        liveBottomGroupAdd.setOnClickListener(this);
    }

    /**
     * 根据直播详情设置界面信息
     */
    public void setData(LiveInfoJson info)
    {
        // Favourite state is taken from the server snapshot, so calling setData again after a
        // toggle overwrites the local flag with whatever info carries.
        hascollection = info.isCollection();
        initCollectionButton();

        // Only a viewAuthority of exactly 1 grants viewing; any other value shows the buy button
        // and the price text.
        boolean isCanWatch = info.getViewAuthority() == 1;
        float price = info.getPrice(); // 门票
        int mode = info.getLiveMode();
        if (mode == 3) { // 付费直播
            if (tvPayLiveBuyticket != null) { // 如果有观看权限，就不给按钮
                if (isCanWatch) {
                    tvPayLiveBuyticket.setVisibility(View.GONE);
                } else {
                    tvPayLiveBuyticket.setVisibility(View.VISIBLE);
                }
            }
            if (tvPayLivePrice != null) {
                String payPrice = null;
                if (isCanWatch) {
                    payPrice = "您已获得观看权限";
                } else {
                    // For example, a price of 9.9f with no authority renders as 门票：9.9 元; the
                    // float is concatenated directly, so 10f shows as 10.0.
                    payPrice = "门票：" + price + " 元";
                }
                tvPayLivePrice.setText(payPrice);
            }
        } else {
            if (tvPayLiveBuyticket != null) {
                tvPayLiveBuyticket.setVisibility(View.GONE);
            }
            if (tvPayLivePrice != null) {
                tvPayLivePrice.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 显示交流群按钮
     */
    public void showJoinGroupView()
    {
        liveBottomGroupAdd.setVisibility(View.VISIBLE);
    }

    /**
     * 给预告ID设置值，收藏按钮需要
     */
    public void setForshowId(String forshowId)
    {
        mForshowId = forshowId;
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (mBottomFunctionView == null) {
            return;
        }
        // A click from a view not registered in initListener matches no branch and is ignored.
        if (tvPayLiveBuyticket.getId() == id) { // 点击购票
            mBottomFunctionView.payLive();
        } else if (liveBottomHeart.getId() == id) { // 喜欢
            mBottomFunctionView.doHeart();
        } else if (liveBottomCollection.getId() == id) { // 收藏
            // A logged-out user is sent to the login callback and no request is made, so the
            // favourite flag stays unchanged.
            if (!LiveInit.isPriritorLogin()) {
                mBottomFunctionView.doLogin();// 触发登录
                return;
            }
            doCollection();
        } else if (liveBottomShare.getId() == id) {// 分享
            mBottomFunctionView.doShare();
        } else if (mChatLayout.getId() == id) { // 聊天
            mBottomFunctionView.doChat();
        } else if (id == R.id.live_bottom_group_add) {
            mBottomFunctionView.doJoinGroup();
        }
    }

    /**
     * 执行收藏动作
     */
    private void doCollection()
    {
        // 向服务器发送一个请求；已收藏时传2（取消），否则传1（收藏）
        LiveCollectionReq request = new LiveCollectionReq(10041, this);
        // mForshowId is whatever setForshowId last stored, or null if it was never called; the
        // action value is chosen from the local flag, not the server.
        request.setParams(mForshowId, hascollection ? 2 : 1);
        OKhttpHelper.getInstance().doRequest(activity, request);
    }

    /**
     * viewpager 页面切换监听
     * <p>
     * 0：显示交费布局 1：显示聊天布局 其他：隐藏
     */
    public void onpageSelected(int position)
    {
        // show runs before the inner layouts are toggled, so the bar is visible when either layout
        // changes; while the bar is hidden, both inner layouts keep their last state.
        if (position == 0) {
            show();
            mPriceLayout.setVisibility(View.VISIBLE);
            mChatLayout.setVisibility(View.GONE);
        } else if (position == 1) { //显示聊天
            show();
            mPriceLayout.setVisibility(View.GONE);
            mChatLayout.setVisibility(View.VISIBLE);
        } else { //隐藏
            disappear();
        }
    }

    /**
     * 隐藏底部按钮
     */
    public void disappear()
    {
        // Uses GONE rather than INVISIBLE so the bar frees its space, and show checks for exactly
        // GONE to undo it.
        if (bottomFunctionBar.getVisibility() == View.VISIBLE) {
            bottomFunctionBar.setVisibility(View.GONE);
        }
    }

    /**
     * 显示底部按钮
     */
    public void show()
    {
        if (bottomFunctionBar.getVisibility() == View.GONE) {
            bottomFunctionBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置收藏按钮状态
     */
    private void initCollectionButton()
    {
        liveBottomCollection.setBackgroundResource(hascollection ? R.drawable.btn_icon_bottom_has_collection_selector : R.drawable.btn_icon_bottom_collection_selector);
    }

    @Override
    public void onHttpResponse(BaseRequst request)
    {
        switch (request.getRequestId()) {
            case 10041:
                // The flag is flipped rather than read from the response: a request sent with 1
                // turns false to true on success, and one sent with 2 turns true to false; the
                // toast text and the icon then follow the new value.
                hascollection = !hascollection;
                SXBToast.showShort(activity, hascollection ? "收藏成功" : "取消收藏成功");
                initCollectionButton();
                break;
        }
    }

    /**
     * A failed request leaves the flag and the icon unchanged.
     */
    @Override
    public void onHttpError(BaseRequst request)
    {

    }
}
