/*
 * Shows a shop's earnings dashboard in three lists: two fixed grids of paired statistics and a
 * list of daily profit. When the view is created, the grids are first filled with zero
 * placeholders so their titles show before any reply arrives, and then the data is requested.
 * getData may first send a user check (request id 90001) and store its reply, after which loadShop
 * asks for the dashboard (id 90002); onHttpResponse routes each reply by that id. Each grid row
 * carries web addresses, and taps on rows, on the cash-out button or on the "more profit" text
 * open them through IntentUtil.gotoWeb. firstItemList and secondItemList back the two grids and
 * are cleared before each refill.
 */
package com.veldania.priritor.chuanglian.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priritor.special.activity.BaseAppCompat.StatusBarUtil;
import com.priritor.special.views.SpaceLineRecyleView;
import com.veldania.priritor.R;
import com.veldania.priritor.chuanglian.net.module.ChuangLianHuiMainListBean;
import com.veldania.priritor.chuanglian.net.module.ChuangLianCheckUserTypeInfo;
import com.veldania.priritor.chuanglian.net.request.ChuangLianHuiCheckUserRequest;
import com.veldania.priritor.chuanglian.net.request.ChuangLianHuiMainListRequest;
import com.veldania.priritor.chuanglian.utils.ChuanglianUserManager;
import com.veldania.priritor.fragment.BaseTabFragment;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.utils.IntentUtil;
import com.veldania.priritor.utils.SYUserManager;

import java.util.ArrayList;
import java.util.List;

public class ChuanglianHuiMainFragment extends BaseTabFragment implements View.OnClickListener {

    //用于从外面调用时刷新数据
    @Override
    public void refresh() {
        // Runs the same fetch path as the first creation, so a missing shop id sends the user
        // check again before the dashboard loads.
        super.refresh();
        getData();
    }

    /**
     * rcvInfoFirst shows the rows built from titles1, rcvInfoSec the rows from titles2, and
     * rcvInfoThird the daily profit list.
     */
    private RecyclerView rcvInfoFirst, rcvInfoSec;
    private SpaceLineRecyleView rcvInfoThird;
    private TextView tvShopName;

    private ArrayList<ChuangLianHuiMainListBean.ItemShowListBean> firstItemList = new ArrayList<>();
    private ArrayList<ChuangLianHuiMainListBean.ItemShowListBean> secondItemList = new ArrayList<>();
    /**
     * Read two at a time per row: row i takes indexes 2i and 2i+1, so six entries make three rows.
     * The last entry is empty because the third row is a single row that shows only its left
     * title.
     */
    private String[] titles1 = {"今日会员收入（元）", "累计会员收入（元）", "今日非会员收入（元）", "累计非会员收入（元）", "可提现金额（元）", ""};
    /**
     * Paired like titles1: each "累计" entry is the right-hand title of the row whose left title
     * comes just before it.
     */
    private String[] titles2 = {"今日新增会员（人）", "累计", "今日会员佣金（元）", "累计", "今日赠送商城积分（个）", "累计"};
    private ItemShowAdapter firstItemShowAdapter, secItemShowAdapter;
    private ProfitSatAdapter mProfitSatAdapter;
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters here: initView creates the adapters that initData fills, and getData comes
        // last so a reply finds the adapters ready.
        rootView = inflater.inflate(R.layout.fragment_chuanglianhui_main, container, false);
        initView();
        initData();
        getData();
        return rootView;
    }

    /**
     * Gets its click listener and its tag, the earnings-statistics link, only when a 90002 reply
     * arrives, so a tap before then does nothing.
     */
    private TextView tv_more_profit;

    private void initView() {
        rcvInfoFirst = (RecyclerView) findView(rootView, R.id.rcv_info_first);
        rcvInfoSec = (RecyclerView) findView(rootView, R.id.rcv_info_sec);
        rcvInfoThird = (SpaceLineRecyleView) findView(rootView, R.id.rcv_info_third);

        // Each list gets its own LinearLayoutManager, because one layout manager cannot be
        // attached to more than one RecyclerView.
        rcvInfoFirst.setLayoutManager(new LinearLayoutManager(getContext()));
        rcvInfoSec.setLayoutManager(new LinearLayoutManager(getContext()));
        rcvInfoThird.setLayoutManager(new LinearLayoutManager(getContext()));

        tvShopName = (TextView) findView(rootView, R.id.tv_shop_name);
        tv_more_profit = (TextView) findView(rootView, R.id.tv_more_profit);

        // Sets the state_bar spacer to the status bar's height so the content below it starts
        // under the status bar. The cast needs the spacer's parent to be a LinearLayout, or it
        // throws ClassCastException.
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(getActivity());
        View stateView = findView(rootView, R.id.state_bar);
        stateView.setBackgroundResource(R.color.transparent);
        stateView.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) stateView.getLayoutParams();
        layoutParams.height = statusBarHeight;
        stateView.setLayoutParams(layoutParams);

        // Turns off nested scrolling on all three lists, so they do not pass nested-scroll events
        // to a scrolling parent.
        rcvInfoFirst.setNestedScrollingEnabled(false);
        rcvInfoSec.setNestedScrollingEnabled(false);
        rcvInfoThird.setNestedScrollingEnabled(false);
        firstItemShowAdapter = new ItemShowAdapter();
        secItemShowAdapter = new ItemShowAdapter();
        rcvInfoFirst.setAdapter(firstItemShowAdapter);
        rcvInfoSec.setAdapter(secItemShowAdapter);
        mProfitSatAdapter = new ProfitSatAdapter();
        rcvInfoThird.setAdapter(mProfitSatAdapter);

        // The empty hint starts visible and is hidden only when a 90002 reply brings a non-empty
        // profit list.
        findView(rootView, R.id.tv_no_data).setVisibility(View.VISIBLE);

    }


    /**
     * Picks between two paths. With no shop id and a signed-in user, it sends the check with the
     * user name, and the 90001 branch of onHttpResponse calls loadShop later. Otherwise it loads
     * at once, for example a signed-out user with an empty shop id goes straight to loadShop.
     */
    private void getData() {
        // A signed-in user with no shop id kept yet asks which shop is his first (90001).
        if (TextUtils.isEmpty(ChuanglianUserManager.getInstance().getShopId()) && IntentUtil.isLogin()) {
            ChuangLianHuiCheckUserRequest check = new ChuangLianHuiCheckUserRequest(90001, this);
            check.addParam(SYUserManager.getInstance().getUserName());
            CMainHttp.getInstance().doRequest(check);
            // Returning here keeps loadShop from running before the check reply has been stored;
            // loadShop runs from case 90001 instead.
            return;
        }
        loadShop();
    }

    private void loadShop() {
        // Sends the user id and the shop id in that order. The shop id is read at call time, so
        // after a 90001 reply it reflects what ChuanglianUserManager holds once setUserInfo has
        // run.
        ChuangLianHuiMainListRequest chuangLianHuiMainListRequest = new ChuangLianHuiMainListRequest(90002, this);
        chuangLianHuiMainListRequest.addParam(SYUserManager.getInstance().getUserId(), ChuanglianUserManager.getInstance().getShopId());
        CMainHttp.getInstance().doRequest(chuangLianHuiMainListRequest);
    }

    @Override
    public void onHttpResponse(IRequest request) {
        // The base handler runs first, before this fragment handles its own two ids.
        super.onHttpResponse(request);

        // The id must match the one given to ChuangLianHuiMainListRequest in loadShop; responses
        // with any other id are ignored here.
        switch (request.getmId()) {
            case 90001:
                // Stores the check result and only then asks for the dashboard, so on this path
                // the second request always follows the first.
                ChuanglianUserManager.getInstance().setUserInfo((ChuangLianCheckUserTypeInfo) request.getResponse());
                loadShop();
                break;
            case 90002:
                ChuangLianHuiMainListBean response = (ChuangLianHuiMainListBean) request.getResponse();
                List<ChuangLianHuiMainListBean.ProfitListBean> profitList = response.getProfit_list();
                List<ChuangLianHuiMainListBean.ShopInfoBean> shopInfoList = response.getShop_info();
                ChuangLianHuiMainListBean.ShopUrlBean shop_url = response.getShop_url();
                // Set on every 90002 reply, even one with no shop info, so the link always comes
                // from the latest shop_url. The view id also serves as the tag key.
                tv_more_profit.setOnClickListener(this);
                tv_more_profit.setTag(R.id.tv_more_profit, shop_url.getEarningsStatistics());


                // With no shop info, the grids keep what they showed before (placeholders or
                // earlier data), and the profit list and empty hint are left unchanged.
                if (shopInfoList != null && shopInfoList.size() > 0) {
                    // Clearing first matters: without it the three new rows would be added after
                    // the three placeholders from initData, giving six rows in each grid.
                    firstItemList.clear();
                    secondItemList.clear();
                    // Only the first shop in the list is shown.
                    ChuangLianHuiMainListBean.ShopInfoBean info = shopInfoList.get(0);
                    tvShopName.setText(TextUtils.isEmpty(info.getShop_name()) ? "" : info.getShop_name());
                    int index = 0;
                    // index moves by two each row: i=0 reads titles1[0] and [1], i=1 reads [2] and
                    // [3], and i=2 reads [4] and the empty [5].
                    for (int i = 0; i < 3; i++) {
                        ChuangLianHuiMainListBean.ItemShowListBean itemShowListBean = new ChuangLianHuiMainListBean.ItemShowListBean();
                        itemShowListBean.setLeft_title(titles1[index++]);
                        itemShowListBean.setRight_title(titles1[index++]);
                        if (i == 0) {
                            itemShowListBean.setLeft_url(shop_url.getMemberStatistics());
                            itemShowListBean.setRight_url(shop_url.getMemberStatistics());
                            // The `+ ""` turns each getter's value into its string form for
                            // display.
                            itemShowListBean.setLeft_value(info.getToday_member_income()  + "");
                            itemShowListBean.setRight_value(info.getCount_member_income() + "");
                        } else if (i == 1) {
                            itemShowListBean.setLeft_url(shop_url.getNomemberStatistics());
                            itemShowListBean.setRight_url(shop_url.getNomemberStatistics());
                            itemShowListBean.setLeft_value(info.getToday_no_merber_income()  + "");
                            itemShowListBean.setRight_value(info.getCount_no_member_income() + "");
                        } else if (i == 2) {
                            itemShowListBean.setLeft_url(shop_url.getCashout());
                            itemShowListBean.setRight_url(shop_url.getCashout());
                            itemShowListBean.setLeft_value(info.getCount_withdraw()  + "");
                            // Marks the withdrawable row for the single layout in ItemShowAdapter;
                            // its right value is never set and its right link is the same cashout
                            // link.
                            itemShowListBean.setSigle(true);
                        }
                        firstItemList.add(itemShowListBean);
                    }
                    // setData copies the rows into the adapter's own list, so later changes to
                    // firstItemList do not reach the adapter until setData is called again.
                    firstItemShowAdapter.setData(firstItemList);
                    firstItemShowAdapter.notifyDataSetChanged();

                    // Reset so the second grid starts reading from titles2[0].
                    index = 0;
                    for (int i = 0; i < 3; i++) {
                        ChuangLianHuiMainListBean.ItemShowListBean itemShowListBean = new ChuangLianHuiMainListBean.ItemShowListBean();
                        itemShowListBean.setLeft_title(titles2[index++]);
                        itemShowListBean.setRight_title(titles2[index++]);
                        if (i == 0) {
                            itemShowListBean.setLeft_url(shop_url.getNewMembers());
                            itemShowListBean.setRight_url(shop_url.getNewMembers());
                            itemShowListBean.setLeft_value(info.getToday_member_count() + "");
                            itemShowListBean.setRight_value(info.getCount_member() + "");
                        } else if (i == 1) {
                            itemShowListBean.setLeft_url(shop_url.getCommissionStatistics());
                            itemShowListBean.setRight_url(shop_url.getCommissionStatistics());
                            itemShowListBean.setLeft_value(info.getToday_member_comm() + "");
                            itemShowListBean.setRight_value(info.getCount_member_comm() + "");
                        } else if (i == 2) {
                            itemShowListBean.setLeft_url(shop_url.getIntegralStatistics());
                            itemShowListBean.setRight_url(shop_url.getIntegralStatistics());
                            itemShowListBean.setLeft_value(info.getToday_shop_integral() + "");
                            itemShowListBean.setRight_value(info.getCount_shop_integral() + "");
                        }
                        secondItemList.add(itemShowListBean);
                    }
                    secItemShowAdapter.setData(secondItemList);
                    secItemShowAdapter.notifyDataSetChanged();

                    mProfitSatAdapter.setData(profitList);
                    mProfitSatAdapter.notifyDataSetChanged();
                    // The empty hint follows the size of the profit list that was just shown.
                    if (profitList.size() == 0) {
                        findView(rootView, R.id.tv_no_data).setVisibility(View.VISIBLE);
                    } else {
                        findView(rootView, R.id.tv_no_data).setVisibility(View.GONE);
                    }
                }

                break;
        }
    }

    /**
     * 用默认的零值填充上面两个列表
     */
    private void initData() {
        // A newly built ShopUrlBean supplies the links, so the placeholder rows carry its values
        // until a 90002 reply replaces them.
        ChuangLianHuiMainListBean.ShopUrlBean shop_url = new ChuangLianHuiMainListBean.ShopUrlBean();
        int index = 0;
        // The row order and pairing match the 90002 branch of onHttpResponse; a change to one
        // needs the same change in the other.
        for (int i = 0; i < 3; i++) {
            ChuangLianHuiMainListBean.ItemShowListBean itemShowListBean = new ChuangLianHuiMainListBean.ItemShowListBean();
            itemShowListBean.setLeft_title(titles1[index++]);
            itemShowListBean.setRight_title(titles1[index++]);
            if (i == 0) {
                itemShowListBean.setLeft_url(shop_url.getMemberStatistics());
                itemShowListBean.setRight_url(shop_url.getMemberStatistics());
                // Money rows show "0.00" and count rows (new members, points) show "0", matching
                // how each kind of value is displayed.
                itemShowListBean.setLeft_value("0.00");
                itemShowListBean.setRight_value("0.00");
            } else if (i == 1) {
                itemShowListBean.setLeft_url(shop_url.getNomemberStatistics());
                itemShowListBean.setRight_url(shop_url.getNomemberStatistics());
                itemShowListBean.setLeft_value("0.00");
                itemShowListBean.setRight_value("0.00");
            } else if (i == 2) {
                itemShowListBean.setLeft_url(shop_url.getCashout());
                itemShowListBean.setRight_url(shop_url.getCashout());
                itemShowListBean.setLeft_value("0.00");
                itemShowListBean.setSigle(true);
            }
            // Appends without clearing; the 90002 branch is the one that clears before refilling.
            firstItemList.add(itemShowListBean);
        }
        // The adapter is refreshed right away, so the titles and zero values show before any
        // network reply.
        firstItemShowAdapter.setData(firstItemList);
        firstItemShowAdapter.notifyDataSetChanged();

        index = 0;
        for (int i = 0; i < 3; i++) {
            ChuangLianHuiMainListBean.ItemShowListBean itemShowListBean = new ChuangLianHuiMainListBean.ItemShowListBean();
            itemShowListBean.setLeft_title(titles2[index++]);
            itemShowListBean.setRight_title(titles2[index++]);
            if (i == 0) {
                itemShowListBean.setLeft_url(shop_url.getNewMembers());
                itemShowListBean.setRight_url(shop_url.getNewMembers());
                itemShowListBean.setLeft_value("0");
                itemShowListBean.setRight_value("0");
            } else if (i == 1) {
                itemShowListBean.setLeft_url(shop_url.getCommissionStatistics());
                itemShowListBean.setRight_url(shop_url.getCommissionStatistics());
                itemShowListBean.setLeft_value("0.00");
                itemShowListBean.setRight_value("0.00");
            } else if (i == 2) {
                itemShowListBean.setLeft_url(shop_url.getIntegralStatistics());
                itemShowListBean.setRight_url(shop_url.getIntegralStatistics());
                itemShowListBean.setLeft_value("0");
                itemShowListBean.setRight_value("0");
            }
            secondItemList.add(itemShowListBean);
        }
        secItemShowAdapter.setData(secondItemList);
        secItemShowAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Only tv_more_profit is handled; any other view id falls through without an action.
        switch (v.getId()) {
            case R.id.tv_more_profit:
                // Reads back the earnings-statistics link stored under this id in the 90002
                // branch.
                String s = (String) tv_more_profit.getTag(R.id.tv_more_profit);
                // Opens the link with "interactWeb" as the third argument, as every other link in
                // this fragment does.
                IntentUtil.gotoWeb(getContext(), s, "interactWeb");
                break;
        }
    }

    /**
     * Used by both grids. Each item view holds a two-column block and a single block, and each
     * bind shows one and hides the other based on the row's sigle flag.
     */
    class ItemShowAdapter extends RecyclerView.Adapter<ItemShowAdapter.ViewHolder> {

        private ArrayList<ChuangLianHuiMainListBean.ItemShowListBean> list = new ArrayList<>();

        /**
         * Copies the given rows into the adapter's own list; callers must still call
         * notifyDataSetChanged, as both callers here do.
         */
        @NonNull
        public void setData(ArrayList<ChuangLianHuiMainListBean.ItemShowListBean> list) {
            this.list.clear();
            this.list.addAll(list);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with the parent's layout params but does not attach the view; RecyclerView
            // attaches it itself.
            View inflate = LayoutInflater.from(getContext()).inflate(R.layout.item_chuanglianhui_first_item, parent, false);
            ViewHolder holder = new ViewHolder(inflate);
            // Every child view is looked up once here and kept in the holder, so binding needs no
            // findViewById.
            holder.ll_double_content = (LinearLayout) inflate.findViewById(R.id.ll_double_content);
            holder.ll_single_content = (RelativeLayout) inflate.findViewById(R.id.ll_single_content);

            holder.tv_left_title = (TextView) inflate.findViewById(R.id.tv_left_title);
            holder.tv_left_value = (TextView) inflate.findViewById(R.id.tv_left_value);
            holder.tv_right_title = (TextView) inflate.findViewById(R.id.tv_right_title);
            holder.tv_right_value = (TextView) inflate.findViewById(R.id.tv_right_value);

            holder.tv_single_title = (TextView) inflate.findViewById(R.id.tv_single_title);
            holder.tv_single_value = (TextView) inflate.findViewById(R.id.tv_single_value);
            holder.btn_cash_out = (Button) inflate.findViewById(R.id.btn_cash_out);

            holder.ll_content_left = (LinearLayout) inflate.findViewById(R.id.ll_content_left);
            holder.ll_content_right = (LinearLayout) inflate.findViewById(R.id.ll_content_right);
            holder.ll_content = (LinearLayout) inflate.findViewById(R.id.ll_content);
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            // Final so the click listeners below can capture this row.
            final ChuangLianHuiMainListBean.ItemShowListBean itemShowListBean = list.get(position);
            // Both blocks have their visibility set on every bind, because recycled holders move
            // between single and double rows.
            if (itemShowListBean.isSigle()) {
                holder.ll_double_content.setVisibility(View.GONE);
                holder.ll_single_content.setVisibility(View.VISIBLE);
                holder.tv_single_title.setText(itemShowListBean.getLeft_title());
                holder.tv_single_value.setText(itemShowListBean.getLeft_value());
                // Listeners are set again on each bind and replace those of the row the holder
                // showed before. In the single layout the button opens the left link and the
                // content area opens the right one; for the cash-out row both are the cashout
                // link.
                holder.btn_cash_out.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentUtil.gotoWeb(getContext(), itemShowListBean.getLeft_url(), "interactWeb");
                    }
                });
                holder.ll_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentUtil.gotoWeb(getContext(), itemShowListBean.getRight_url(), "interactWeb");

                    }
                });
            } else {
                holder.ll_double_content.setVisibility(View.VISIBLE);
                holder.ll_single_content.setVisibility(View.GONE);
                holder.tv_left_title.setText(itemShowListBean.getLeft_title());
                holder.tv_left_value.setText(itemShowListBean.getLeft_value());
                holder.tv_right_title.setText(itemShowListBean.getRight_title());
                holder.tv_right_value.setText(itemShowListBean.getRight_value());
                // Each half of a double row opens its own link: the left half opens the left link
                // and the right half opens the right link.
                holder.ll_content_left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentUtil.gotoWeb(getContext(), itemShowListBean.getLeft_url(), "interactWeb");
                    }
                });
                holder.ll_content_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentUtil.gotoWeb(getContext(), itemShowListBean.getRight_url(), "interactWeb");
                    }
                });
            }

        }

        @Override
        public int getItemCount() {
            // Three for each grid once initData or a reply has filled it.
            return list.size();
        }

        /**
         * Holds the views found in onCreateViewHolder so each bind can reuse them.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            LinearLayout ll_content;
            LinearLayout ll_content_left;
            LinearLayout ll_content_right;
            RelativeLayout ll_single_content;
            Button btn_cash_out;
            LinearLayout ll_double_content;
            TextView tv_left_title;
            TextView tv_left_value;
            TextView tv_right_title;
            TextView tv_right_value;
            TextView tv_single_title;
            TextView tv_single_value;

            public ViewHolder(View inflate) {
                super(inflate);
            }
        }
    }

    /**
     * 按日收益列表
     */

    class ProfitSatAdapter extends RecyclerView.Adapter<ProfitSatAdapter.ViewHolder> {

        /**
         * The adapter's own copy of the daily entries, replaced as a whole by setData.
         */
        private List<ChuangLianHuiMainListBean.ProfitListBean> list = new ArrayList<>();

        /**
         * Clears and then copies, so the previous day list is fully replaced; the caller calls
         * notifyDataSetChanged afterwards.
         */
        public void setData(List<ChuangLianHuiMainListBean.ProfitListBean> list) {
            this.list.clear();
            this.list.addAll(list);
        }

        @Override
        public ProfitSatAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates each daily row without attaching it, the same way ItemShowAdapter does.
            View inflate = LayoutInflater.from(getContext()).inflate(R.layout.item_chuanglianhui_profit_sati, parent, false);
            ViewHolder holder = new ViewHolder(inflate);
            holder.tv_time = (TextView) inflate.findViewById(R.id.tv_time);
            holder.tv_value = (TextView) inflate.findViewById(R.id.tv_profit_value);
            return holder;
        }

        @Override
        public void onBindViewHolder(ProfitSatAdapter.ViewHolder holder, int position) {
            // Shows each entry's money and day as returned, with no formatting.
            ChuangLianHuiMainListBean.ProfitListBean bean = list.get(position);
            holder.tv_value.setText(bean.getO_money());
            holder.tv_time.setText(bean.getDay());
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Keeps the day and amount views so each bind only sets their text.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            TextView tv_time;
            TextView tv_value;

            public ViewHolder(View inflate) {
                super(inflate);
            }
        }
    }

}
