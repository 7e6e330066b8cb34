/*
 * Shows search results for one keyword as a strip of community header rows on top of a paged
 * content list. The caller sets keyword, channel list and sort type through the SearchDataPageView
 * setters, then calls doRequest. doRequest builds a fresh list view and sends the community
 * request. When that request answers or fails, initContantData sets up and attaches the content
 * list, so the list always starts after the header step ends. Either part can open a detail screen
 * by itself when a result's name exactly equals the keyword, and isJump keeps the interest-circle
 * jump from following a community jump.
 */
package com.veldania.priritor.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.priritor.special.adapter.SearchCommunityAdapter;
import com.priritor.special.models.entity.CommunitySearchData;
import com.priritor.special.net.CommunitySearchReq;
import com.veldania.priritor.GreenChina.fragments.SearchDataPageView;
import com.veldania.priritor.R;
import com.veldania.priritor.activeshow.activity.InCommunityActivity;
import com.veldania.priritor.circle.adapter.CircleMemberListGridAdapter;
import com.veldania.priritor.circle.ui.UIHelper;
import com.veldania.priritor.countUtils.AppInfoUtils;
import com.veldania.priritor.im.util.PhotoUtils;
import com.veldania.priritor.module.listmodule.BaseInvoke;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.module.listmodule.CrouselItemBean;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.ui.CommCommenListView;
import com.veldania.priritor.ui.ProgressBarHelper;
import com.veldania.priritor.utils.IntentUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchDataPageFragment extends BaseFragment implements SearchDataPageView {

    /**
     * Relative address handed to the list view in initContantData for the paged content requests.
     */
    private String url = "search/yunyue.search.content.groovy";
    private List<BaseListData> extendsList;
    private CommCommenListView commenListView;
    private String mTempSearchKeyWord;
    private FrameLayout layout;
    private String channel_list;
    private String sorttype;
    /**
     * Request id given to CommunitySearchReq and matched in onHttpResponse to recognise the
     * community reply.
     */
    private final int COMMUNITY_SEARCH_DATA = 10000;
    private RecyclerView mRecyclerView;
    private SearchCommunityAdapter searchCommunityAdapter;
    private static final String PAGE_TYPE = "PAGE_TYPE";
    /**
     * Read from the arguments in onCreate; only the value 1 adds the "sl" parameter to the content
     * request.
     */
    private int page_type;
    /**
     * Set by doSkip once a community page is opened, cleared at the start of every doRequest, and
     * checked by doSkipXingQu so only one jump happens per search.
     */
    private boolean isJump = false;

    /**
     * The option is carried in the arguments bundle so onCreate can read it back as page_type.
     */
    public static SearchDataPageFragment newInstance(int option) {
        SearchDataPageFragment fragment = new SearchDataPageFragment();
        Bundle args = new Bundle();
        args.putInt(PAGE_TYPE, option);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to 1 when the bundle has no PAGE_TYPE entry.
        page_type = getArguments().getInt(PAGE_TYPE, 1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_item_search_community_data, container, false);
        // pbHelp comes from the base class; it is shown in doRequest and hidden when content
        // arrives or a community match jumps.
        pbHelp = new ProgressBarHelper(getActivity(), view.findViewById(R.id.ll_data_loading));
        layout = (FrameLayout) view.findViewById(R.id.searchdataView);
        return view;
    }

    private void initHeaderData() {
        CommunitySearchReq communitySearchReq = new CommunitySearchReq(COMMUNITY_SEARCH_DATA, this);
        communitySearchReq.setParams(mTempSearchKeyWord);
        CMainHttp.getInstance().doRequest(communitySearchReq);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void doRequest() {
        // Order matters: the old list is removed and a new list view is built before the community
        // request is sent, because onHttpResponse adds header rows to that new view. The view is
        // only attached later, in initContantData.
        pbHelp.showLoading();
        layout.removeAllViews();
        initView();
        // Cleared here so a new search may jump again after an earlier one did.
        isJump = false;
        initHeaderData();
    }

    private void initView() {
        // A new list view is made for every search. Pull-down is off, and each clicked item is
        // tagged with the "search" source before the list navigates.
        commenListView = new CommCommenListView(getActivity(), "");
        commenListView.setPullDown(false);
        commenListView.setClickItemBeforeSkip(new CommCommenListView.ClickItemBeforeSkip() {
            @Override
            public void clickItemBeforeSkip(BaseInvoke invoke) {
                invoke.setClickFrom("search");
            }
        });
    }

    /**
     * Called only from the community callbacks, so the search setters must have run before
     * doRequest for these parameters to hold the current values.
     */
    public void initContantData() {
        Map<String, String> params = new HashMap<>();
        params.put("keyword", mTempSearchKeyWord);
        params.put("sc", "0");
        params.put("pt", channel_list);
        params.put("st", sorttype);
        // Only page type 1 limits the search with the app name.
        if (page_type == 1) {
            params.put("sl", AppInfoUtils.getAppName(getActivity()));
        }
        commenListView.setOtherParams(params);

        commenListView.setDealNetCallBack(new CommCommenListView.DealNetCallBack() {
            @Override
            public List getAdapterData(IRequest request) {
                // This response list holds the item list at index 3 and extra items at index 5.
                // The extras are put in front of the items.
                List responseList = (List) request.getResponse();
                List listItemInfos = (List) responseList.get(3);
                extendsList = (List<BaseListData>) responseList.get(5);
                if (extendsList != null && extendsList.size() > 0) {
                    listItemInfos.addAll(0, extendsList);
                }

                //首次加载收起打开的页面
                pbHelp.goneLoading();
                clearLoadingAnim();

                //判断是否跳兴趣圈的关键字段
                for (int i = 0; i < listItemInfos.size(); i++) {
                    BaseListData baseListData = (BaseListData) listItemInfos.get(i);
                    String title = baseListData.getTitle();
                    String category = baseListData.getCategory();
                    if (TextUtils.equals(title, mTempSearchKeyWord) && TextUtils.equals("interest", category)) {
                        doSkipXingQu((BaseListData) listItemInfos.get(i));
                        break;
                    }
                }
                return listItemInfos;
            }

            @Override
            public List getAdapterFirstData(IRequest request) {
                List responseList = (List) request.getResponse();
                // Index 1 holds the items for this call, and index 2 holds the carousel entries.
                List listItemInfos = (List) responseList.get(1);
                List crouselItem = (List) responseList.get(2);
                if (crouselItem != null && crouselItem.size() > 0) {
                    CrouselItemBean crouseBean = new CrouselItemBean();
                    // All carousel entries go into a single bean with view type 20, placed as the
                    // first row.
                    crouseBean.setViewType(20);
                    crouseBean.setFocus(crouselItem);
                    listItemInfos.add(0, crouseBean);
                }
                return listItemInfos;
            }

            @Override
            public boolean isHasMore(IRequest request) {
                List responseList = (List) request.getResponse();
                // Index 0 of the response is the boolean that says whether more pages exist.
                return (Boolean) responseList.get(0);
            }

            @Override
            public void getListNetError() {
                // On a list failure only the loading indicators are hidden; no data is changed.
                commenListView.setLoadingGone();
                clearLoadingAnim();
            }
        });
        commenListView.setNetUrl(url);
        layout.addView(commenListView);
        // Scrolls the newly attached list back to its top.
        gotoFirstItem();
    }

    @Override
    public void setLoadingAnim() {
        // The list view exists only after the first doRequest, so each of these helpers checks for
        // null.
        if (commenListView != null) {
            commenListView.showLoading();
        }
    }

    public void clearLoadingAnim() {
        if (commenListView != null) {
            commenListView.setLoadingGone();
        }
    }

    public void gotoFirstItem() {
        if (commenListView != null) {
            commenListView.gotoFirstItem();
        }
    }

    @Override
    public void setSearchKeyWord(String keyWord) {
        mTempSearchKeyWord = keyWord;
    }

    @Override
    public void clearOldData() {
        if (commenListView != null) {
            commenListView.clearData();
        }
    }

    @Override
    public void setSearchProperty(String channelList) {
        channel_list = channelList;
    }

    @Override
    public void setSorttype(String sorttype) {
        this.sorttype = sorttype;
    }

    @Override
    public void onHttpResponse(IRequest request) {
        // Only the community request is handled here; replies with any other id are ignored.
        switch (request.getmId()) {
        case COMMUNITY_SEARCH_DATA:
            String result = (String) request.getResponse();
            Gson gson = new Gson();
            CommunitySearchData searchData = gson.fromJson(result, CommunitySearchData.class);
            if (searchData != null) {
                List<CommunitySearchData.DataBean> dataList = searchData.getData();
                if (dataList != null && dataList.size() > 0) {
                    // The divider row goes on the last header shown. At most 10 headers are shown.
                    // With 4 results the position is 3, so the fourth row gets it; with 15 results
                    // it stays 9, so the tenth row gets it.
                    int intPlsition;
                    intPlsition = 9;
                    if (dataList.size() <= 10) {
                        intPlsition = dataList.size() - 1;
                    }
                    for (int i = 0; i < dataList.size(); i++) {
                        if (i < 10) {
                            if (i == intPlsition) {
                                commenListView.addHeaderView(getView(dataList.get(i), true));
                            } else {
                                commenListView.addHeaderView(getView(dataList.get(i), false));
                            }
                        }

                        // The exact-name check runs over every result, not only the first 10 that
                        // become headers.
                        if (TextUtils.equals(dataList.get(i).getOrganization(), mTempSearchKeyWord)) {
                            pbHelp.goneLoading();
                            doSkip(dataList.get(i));
                        }
                    }
                    commenListView.setHasOtherData();
                }
            }
            // Runs whether or not any communities were parsed, so the content list loads in every
            // case.
            initContantData();
            break;
        }

    }

    @Override
    public void onHttpError(IRequest request) {
        // A failed community request still loads the content list, just without header rows.
        initContantData();
    }

    /**
     * Inflates one community row. It fills in the name, slogan, logo and badges and opens the
     * community when tapped. isHeaderInter only makes the interval view visible.
     */
    public View getView(final CommunitySearchData.DataBean dataBean, boolean isHeaderInter) {

        View headerAdapterView = View.inflate(getContext(), R.layout.item_search_community_result, null);
        final TextView title = (TextView) headerAdapterView.findViewById(R.id.item_title);
        TextView desc = (TextView) headerAdapterView.findViewById(R.id.item_dec);
        ImageView iv_image = (ImageView) headerAdapterView.findViewById(R.id.item_icon);
        ImageView iv_is_authenticate = (ImageView) headerAdapterView.findViewById(R.id.iv_has_authenticate_tag);
        ImageView iv_category_type = (ImageView) headerAdapterView.findViewById(R.id.iv_category_type);
        View search_header_interval = headerAdapterView.findViewById(R.id.search_header_interval);

        if (isHeaderInter) {
            search_header_interval.setVisibility(View.VISIBLE);
        }

        title.setText(dataBean.getOrganization());
        desc.setText(dataBean.getSlogan());

        // The authenticated badge is shown only when is_auth is exactly "1".
        if (TextUtils.equals(dataBean.getIs_auth(), "1")) {
            iv_is_authenticate.setVisibility(View.VISIBLE);
        } else {
            iv_is_authenticate.setVisibility(View.GONE);
        }

        // Category types "1", "2" and "3" each pick a badge image. Any other value leaves the
        // badge as the layout defines it.
        if (TextUtils.equals(dataBean.getCategory_type(), "1")) {
            iv_category_type.setImageResource(R.drawable.community_category_type_hangye);
            iv_category_type.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(dataBean.getCategory_type(), "2")) {
            iv_category_type.setImageResource(R.drawable.community_category_type_qiye);
            iv_category_type.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(dataBean.getCategory_type(), "3")) {
            iv_category_type.setImageResource(R.drawable.community_category_type_xq);
            iv_category_type.setVisibility(View.VISIBLE);
        }

        PhotoUtils.showCard(PhotoUtils.UriType.HTTP, dataBean.getLogo_url(), iv_image, CircleMemberListGridAdapter.options);

        headerAdapterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doSkip(dataBean);
            }
        });
        return headerAdapterView;
    }

    /**
     * A user who is not logged in is sent to login, and isJump stays false. Otherwise isJump is
     * set first and the business home opens by org alias.
     */
    private void doSkip(CommunitySearchData.DataBean dataBean) {
        if (!IntentUtil.isLogin()) {
            IntentUtil.gotoLogin(getContext());
            return;
        }
        isJump = true;
        UIHelper.goBusinessHome(getActivity(), dataBean.getOrg_alias(), "");
    }

    /**
     * Returns at once if a community jump has already happened in this search. Invoke type 23
     * opens InCommunityActivity with the srp id and keyword. Type 21 opens the circle index with
     * the invoke's name, icon and md5. Any other type does nothing.
     */
    private void doSkipXingQu(BaseListData data) {
        if (isJump) return;
        if (!IntentUtil.isLogin()) {
            IntentUtil.gotoLogin(getContext());
            return;
        }
        if (data.getInvokeType() == 23) {
            InCommunityActivity.invoke(getActivity(), data.getInvoke().getSrpId(), data.getInvoke().getKeyword(), "", "", "", "", 0L);
        } else if (data.getInvokeType() == 21) {
            BaseInvoke invoke = data.getInvoke();
            IntentUtil.gotoCircleIndex(getActivity(), invoke.getSrpId(), invoke.getKeyword(), invoke.getInterestName(), invoke.getIconUrl(), invoke
                    .getMd5());
        }
    }
}
