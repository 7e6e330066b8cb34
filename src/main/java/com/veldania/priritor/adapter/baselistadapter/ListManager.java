package com.veldania.priritor.adapter.baselistadapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.veldania.priritor.circle.util.OnChangeListener;
import com.veldania.priritor.db.HomePageDBHelper;
import com.veldania.priritor.module.listmodule.BaseInvoke;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.utils.HomePagerSkipUtils;
import com.veldania.priritor.utils.IntentUtil;
import com.veldania.priritor.utils.SYUserManager;

/**
 * Handles what the user does on the rows of a {@link ListViewAdapter} list: opening a row, its
 * source, removing a row he does not want, and the bottom bar actions.
 */
public class ListManager {

    protected Context mContext;
    /** Where the list is shown; kept for the pages the rows open. */
    private int mFrom;
    private BaseListViewAdapter mAdapter;
    private ListView mListView;
    private boolean mFromCommunity;
    private boolean mEnableHRMargin;
    private String mChannel;
    private String mBallTitle;
    private boolean mRefreshing;
    private OnChangeListener mChangeListener;

    public ListManager(Context context) {
        this(context, 0);
    }

    public ListManager(Context context, int from) {
        mContext = context;
        mFrom = from;
    }

    public void setView(BaseListViewAdapter adapter, ListView listView) {
        mAdapter = adapter;
        mListView = listView;
        if (adapter != null) {
            adapter.setManager(this);
        }
    }

    public BaseListViewAdapter getAdapter() {
        return mAdapter;
    }

    public ListView getListView() {
        return mListView;
    }

    /** Opens a tapped row of the list given to {@link #setView} through {@link #clickItem}. */
    public void openTappedRows() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object row = parent.getAdapter().getItem(position);
                if (row instanceof BaseListData) {
                    clickItem((BaseListData) row);
                }
            }
        });
    }

    /** Opens the page the row points at; ignored while the list is refreshing. */
    public void clickItem(BaseListData data) {
        if (data == null || mRefreshing) {
            return;
        }
        BaseInvoke invoke = data.getInvoke();
        if (invoke == null) {
            invoke = new BaseInvoke();
            invoke.setUrl(data.getLink());
            invoke.setSrpId(data.getSrpId());
            invoke.setKeyword(data.getKeyword());
            invoke.setTitle(data.getTitle());
        }
        if (invoke.getChan() == null) {
            invoke.setChan(mChannel);
        }
        HomePagerSkipUtils.skip(mContext, invoke);
        // the row opened goes into the user's 浏览历史
        String userId = SYUserManager.getInstance().getUserId();
        if (userId != null) {
            HomePageDBHelper.getInstance().addHistory(userId, data);
        }
    }

    /** Opens the srp of the row's source. */
    public void clickSource(BaseListData data) {
        if (data == null || mRefreshing) {
            return;
        }
        IntentUtil.gotoSRP(mContext, data.getKeyword(), data.getSrpId(), null, null, null);
    }

    /** The user does not want this row: it is taken out of the list. */
    public void clickUnLike(View view, int position, BaseListData data) {
        removeRow(position, data);
    }

    /** The user closes an advert row: it is taken out of the list. */
    public void clickAdDislike(View view, int position, BaseListData data) {
        removeRow(position, data);
    }

    private void removeRow(int position, BaseListData data) {
        if (!(mAdapter instanceof ListViewAdapter)) {
            return;
        }
        ListViewAdapter adapter = (ListViewAdapter) mAdapter;
        if (data != null && adapter.getDatas().contains(data)) {
            adapter.deleteData(data);
        } else {
            adapter.removeItem(position);
        }
        adapter.notifyDataSetChanged();
    }

    /** Liking a post needs a signed-in user; the post page takes the like. */
    public void doCircleUp(BaseBottomViewRender render, Object bean) {
        openSignedIn(bean);
    }

    /** Keeping a post needs a signed-in user; the post page takes it. */
    public void doFavorite(BaseBottomViewRender render, Object bean) {
        openSignedIn(bean);
    }

    private void openSignedIn(Object bean) {
        if (!IntentUtil.isLogin()) {
            IntentUtil.gotoLogin(mContext);
            return;
        }
        if (bean instanceof BaseListData) {
            clickItem((BaseListData) bean);
        }
    }

    public int getFrom() {
        return mFrom;
    }

    public boolean isFromCommunity() {
        return mFromCommunity;
    }

    public void setFromCommunity(boolean fromCommunity) {
        mFromCommunity = fromCommunity;
    }

    public boolean isEnableHRMargin() {
        return mEnableHRMargin;
    }

    public void setEnableHRMargin(boolean enableHRMargin) {
        mEnableHRMargin = enableHRMargin;
    }

    public String getChannel() {
        return mChannel;
    }

    public void setChannel(String channel) {
        mChannel = channel;
    }

    public String getBallTitle() {
        return mBallTitle;
    }

    public void setBallTitle(String ballTitle) {
        mBallTitle = ballTitle;
    }

    public boolean ismRefreshing() {
        return mRefreshing;
    }

    public void setmRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
    }

    public OnChangeListener getChangeListener() {
        return mChangeListener;
    }

    public void setChangeListener(OnChangeListener listener) {
        mChangeListener = listener;
    }
}
