/*
 * Backs the channel-subscription editing screen, with a three-column grid whose items can be
 * dragged. getAdapter must run before any reply arrives, because the response handlers use
 * mAdapter directly. The user's own channels come from request 150005, and the recommended other
 * channels come from request 2 on a separate client. Single add or delete operations go out as
 * request 13002, and saveAll posts the whole ordered list as 13003. isAdd carries the kind of the
 * most recent single operation, so its reply or error can be read correctly.
 */
package com.priritor.platform.newsouyue.presenters;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.google.gson.reflect.TypeToken;
import com.priritor.platform.newsouyue.adapter.UserSubscribeAdapter;
import com.priritor.platform.newsouyue.net.req.GuideTabListRequest;
import com.priritor.platform.newsouyue.net.req.SrpSubscribeModifyRequest;
import com.priritor.platform.newsouyue.net.req.SrpSubscribeUpdateRequest;
import com.priritor.platform.newsouyue.view.itemtouchhelper.ItemDragHelperCallback;
import com.priritor.platform.newsouyue.viewinterface.UserSubscribeView;
import com.veldania.priritor.circle.util.JSONUtils;
import com.veldania.priritor.module.HomeBallBean;
import com.veldania.priritor.net.DeviceInfo;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.CSuberListHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.ui.PririTorToast;
import com.veldania.priritor.utils.SYUserManager;
import com.veldania.priritor.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import log.HttpLog;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserSubscribePresenter implements IVolleyResponse,UserSubscribeAdapter.UserSubscribeCallBack {
    /**
     * Operation word sent by doSubscribeRequest when optTag is true; SUBER_DEL is sent otherwise.
     */
    private static final String SUBER_ADD = "add";
    private static final String SUBER_DEL = "del";
    private Context context;
    private UserSubscribeView mUserSubscribeView;
    /**
     * Separate client used only for the recommended-channels request; every other request goes
     * through mainHttp.
     */
    private final CSuberListHttp mVolleyHttp;
    private UserSubscribeAdapter mAdapter;
    private List<HomeBallBean> infos;
    /**
     * Written by each doSubscribeRequest and read by the 13002 response and error handlers, so it
     * always reflects the latest request sent.
     */
    private boolean isAdd=false;
    private CMainHttp mainHttp;

    public UserSubscribePresenter(Context context, UserSubscribeView mUserSubscribeView) {
        this.context = context;
        this.mUserSubscribeView = mUserSubscribeView;
        mVolleyHttp = new CSuberListHttp(context);
        mainHttp = CMainHttp.getInstance();
    }

    public void getHotRecommendData(){
        // 其他频道推荐栏目标签
        String userToken = SYUserManager.getInstance().getToken();
        String version = DeviceInfo.getAppVersion();
        String pkg = DeviceInfo.getDeviceId();
        // The id 2 passed here is what the case 2 branches use to fill the other-channels list or
        // to report a network error.
        mVolleyHttp.doSuberRecomend(2, userToken, version, pkg, this);
    }

    public void getBallList(boolean isRefresh,boolean isChange){
        HttpLog.e("getBallList","refresh:"+isRefresh+" cache"+isChange);
        GuideTabListRequest listReq = new GuideTabListRequest(150005, this);
        listReq.setParams(SYUserManager.getInstance().getToken(),1,isRefresh,isChange);
        CMainHttp.getInstance().doRequest(listReq);
    }

    public RecyclerView.Adapter getAdapter(RecyclerView recyclerView){
        final GridLayoutManager manager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(manager);
        ItemDragHelperCallback callback = new ItemDragHelperCallback();
        // The same helper is given to the adapter below, and the grid is already attached to it.
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(recyclerView);
        mAdapter = new UserSubscribeAdapter(context,helper);
        mAdapter.setUserSubscribeCallBack(this);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // View types 1, 2 and 4 take one of the three spans, so three such items fit in a
                // row; any other type takes all three spans and fills the row.
                int type = mAdapter.getItemViewType(position);
                return (type == 1
                        || type == 4 ||
                        type == 2) ? 1 : 3 ;
            }
        });
        return mAdapter;
    }
    /**
     * Turns "my channels", in their current order, into a JSON array of {id, srpId, type} objects
     * and posts it. Headline items are skipped. Group-news items use their group id, and all
     * others use the subscribe id. A missing srpId becomes "". With no adapter, "[]" is posted.
     */
    public void saveAll() {
            JSONArray jsonArray = new JSONArray();
        if(mAdapter != null) {
            List<HomeBallBean> list = mAdapter.getMyChannelItems();
            for (HomeBallBean bean : list) {
                String category = bean.getCategory();
                if (HomeBallBean.HEADLINE.equals(category)) {
                    continue;
                }
                String id = bean.getSubscribeId() + "";
                if (HomeBallBean.GROUP_NEWS.equals(category)) {
                    id = bean.getGroupId();
                }
                String srpid = StringUtils.isEmpty(bean.getSrpId()) ? "" : bean.getSrpId();
                JSONObject object = new JSONObject();
                try {
                    object.put("id", id);
                    object.put("srpId", srpid);
                    object.put("type", category);
                    jsonArray.put(object);
                } catch (Exception e) {
                }
            }
        }
        onMovePost(jsonArray.toString());
    }
    private void onMovePost(String update_model) {
        SrpSubscribeModifyRequest modifyRequest = new SrpSubscribeModifyRequest(13003, this);
        modifyRequest.setParams(update_model);
        mainHttp.doRequest(modifyRequest);
    }

    @Override
    public void onHttpStart(IRequest request) {

    }

    @Override
    public void onHttpResponse(IRequest request) {
        int requestId = request.getmId();
        switch (requestId) {
            case 2:

                HttpJsonResponse res = (HttpJsonResponse) request.getResponse();
                // Replaces the other-channels list of the adapter wholesale.
                infos = (List<HomeBallBean>) JSONUtils.fromJsonArray(res.getBodyArray(), new TypeToken<List<HomeBallBean>>() {}.getType());
                mAdapter.setOtherChannelItems(infos);
                mAdapter.notifyDataSetChanged();
                mUserSubscribeView.GoneLoading();
                break;
            case 150005:
                List<HomeBallBean> beans = (List<HomeBallBean>)request.getResponse();
                HomeBallBean speakBean = null;
                HomeBallBean future = null;
                // Takes the 要闻 item and one particular 视频 item out of the list. After each
                // removal, i is decremented so the element that shifts into slot i is still
                // checked.
                for(int i=0; i<beans.size(); i++) {
                    HomeBallBean bean = beans.get(i);
                    if ("要闻".equals(bean.getTitle())) {
                        beans.remove(bean);
                        speakBean = bean;
                        i --;
                    }
                    // The 视频 item is matched only when both the title and this exact srpId agree.
                    if ("视频".equals(bean.getTitle())&&"64f104a2bc6d23e89e07cd4b9a4e5829".equals(bean.getSrpId())) {
                        beans.remove(bean);
                        future = bean;
                        i --;
                    }
                }
                // The 要闻 item is moved to position 1 and the matching 视频 item to position 2, or to
                // the end of a shorter list, e.g. [A, B, 要闻, C] becomes [A, 要闻, B, C].
                if (speakBean != null) {
                    beans.add(Math.min(1, beans.size()), speakBean);
                }
                if (future != null) {
                    beans.add(Math.min(2, beans.size()), future);
                }

                mAdapter.setMyChannelItems(beans);
                mAdapter.notifyDataSetChanged();
                mUserSubscribeView.GoneLoading();
                break;
            case 13002:
                if(isAdd){
                    // Reads the "id" array from the response body only after an add. The id is
                    // applied to the adapter only when exactly one id comes back; any other count
                    // is ignored.
                    ArrayList<Integer> ids = (ArrayList<Integer>) JSONUtils.fromJsonArray(((HttpJsonResponse) request.getResponse()).getBody().getAsJsonArray("id"), 
                    		new TypeToken<ArrayList<Integer>>() {}.getType());
                    if(ids.size()==1){
                        mAdapter.setSubscribeId(ids.get(0)+"");
                    }
                }
                break;
            case 13003:
                // The save result goes to the view as true, or as false in onHttpError.
                if (mUserSubscribeView != null) {
                    mUserSubscribeView.saveFinish(true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onHttpError(IRequest request) {
        int requestId = request.getmId();
        switch (requestId) {
            // A failure of either list load is reported the same way, through netError.
            case 2:
                mUserSubscribeView.netError();
                break;
            case 150005:
                mUserSubscribeView.netError();
                break;
            case 13002:
                // isAdd picks the message: a subscribe failure or an unsubscribe failure.
                PririTorToast.showShort(context,isAdd?"订阅失败，请重试":"取消订阅失败，请重试");
                break;
            case 13003:
                if (mUserSubscribeView != null) {
                    mUserSubscribeView.saveFinish(false);
                }
                break;
            default:
                break;
        }
    }
    @Override
    public void cancelSubscribe(HomeBallBean bean) {
        doSubscribeRequest(bean, false);
    }
    /**
     * 执行订阅请求
     */
    private void doSubscribeRequest(HomeBallBean item, boolean optTag) {
        // Set before the request is sent, so the matching reply sees the right operation.
        isAdd = optTag;
        SrpSubscribeUpdateRequest request = new SrpSubscribeUpdateRequest(13002,this);
        request.setParams(optTag == true ? SUBER_ADD : SUBER_DEL,item);
        mainHttp.doRequest(request);
    }
    @Override
    public void addSubscribe(HomeBallBean bean) {
        doSubscribeRequest(bean, true);
    }
}
