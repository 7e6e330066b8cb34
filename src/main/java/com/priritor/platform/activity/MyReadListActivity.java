/*
 * Shows one of four paged lists of the signed-in user, chosen by the intent action: posts,
 * comments and favourites come from the server through CMainHttp, reading history comes from
 * HomePageDBHelper on the phone. load sends the next request. Each answer reaches show, whether it
 * comes through onHttpResponse, through onHttpError or, for history, at once; show appends the
 * rows, records whether more exist and clears the loading flag. The scroll listener may call load
 * many times, but mLoading and mHasMore allow only one request at a time and none after the last
 * page.
 */
package com.priritor.platform.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.priritor.platform.req.PlatformUserBlogListReq;
import com.veldania.priritor.R;
import com.veldania.priritor.adapter.baselistadapter.ListManager;
import com.veldania.priritor.adapter.baselistadapter.ListViewAdapter;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.db.HomePageDBHelper;
import com.veldania.priritor.live.activity.LiveMeetingActivity;
import com.veldania.priritor.live.activity.LivePasswordInputActivity;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.module.listmodule.ListDeserializer;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.personal.UserFavoriteList;
import com.veldania.priritor.net.personal.UserReplyList;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.IntentUtil;
import com.veldania.priritor.utils.SYUserManager;

import java.util.List;

/**
 * The info page's 我的帖子, 我的评论, 我的收藏 and 浏览历史 (IntentUtil's READ_* action that starts it): a
 * title bar over the list, each row shown and opened as the app's other lists show and open it, 暂无数据
 * when it is empty; the next page is asked for at the list's end while there is more.
 */
public class MyReadListActivity extends BaseActivity implements IVolleyResponse {

    /**
     * Rows asked for per request; for history, a result of exactly this many rows is read as
     * "there may be more".
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Gson with ListDeserializer registered for BaseListData, used by onHttpResponse to turn the
     * "list" array of comment and favourite answers into rows.
     */
    private final Gson mGson = new GsonBuilder().registerTypeAdapter(BaseListData.class, new ListDeserializer()).create();
    private String mAction;
    private ListViewAdapter mAdapter;
    private TextView mEmpty;
    /**
     * True from load until show runs; scroll events keep arriving while a request is out, and this
     * flag stops a second request.
     */
    private boolean mLoading;
    /**
     * Starts true so the first load runs; show sets it from each answer, and onHttpError sets it
     * to false, which ends paging.
     */
    private boolean mHasMore = true;
    /**
     * Number of answers handled by show, errors included; the page number sent is mPages + 1, so
     * after two answers page 3 is asked for.
     */
    private int mPages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // String.valueOf turns a missing action into the text "null", which matches none of the
        // three READ_* actions, so such a start shows the history title and loads history.
        mAction = String.valueOf(getIntent().getAction());
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = addTitleBar(root);
        title.setText(IntentUtil.ACTION_READ_CIRCLE.equals(mAction) ? R.string.my_read_posts
                : IntentUtil.ACTION_READ_COMMENTARY.equals(mAction) ? R.string.my_read_comments
                : IntentUtil.ACTION_READ_FAVORITE.equals(mAction) ? R.string.my_read_favorites : R.string.my_read_history);
        FrameLayout content = new FrameLayout(this);
        ListView list = new ListView(this);
        content.addView(list);
        mEmpty = new TextView(this);
        mEmpty.setText(R.string.my_read_no_data);
        mEmpty.setGravity(Gravity.CENTER);
        mEmpty.setVisibility(View.GONE);
        content.addView(mEmpty);
        // Height 0 with weight 1 lets the list area take all the space left under the title bar;
        // the empty text lies over the list in the same FrameLayout.
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);

        mAdapter = new ListViewAdapter(this, null);
        // The same ListManager is captured by the click listener below and handles every row that
        // has no foreshowId.
        final ListManager manager = new ListManager(this);
        manager.setView(mAdapter, list);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BaseListData data = (BaseListData) mAdapter.getItem(position);
                // A row with no JSON resource becomes an empty object, so it has no foreshowId and
                // goes to manager.clickItem.
                JsonObject row = data.getJsonResource() == null ? new JsonObject()
                        : new JsonParser().parse(data.getJsonResource()).getAsJsonObject();
                if (!row.has("foreshowId")) {
                    manager.clickItem(data);
                    return;
                }
                // a favourite live opens as the live module's collection list opens it: a password
                // meeting (charge type 3) through its password screen
                String thumb = row.has("liveThumb") ? row.get("liveThumb").getAsString() : "";
                if (row.has("chargeType") && row.get("chargeType").getAsInt() == 3) {
                    LivePasswordInputActivity.invoke(MyReadListActivity.this, row.get("foreshowId").getAsString(), thumb, "", false);
                } else {
                    LiveMeetingActivity.invoke(MyReadListActivity.this, row.get("foreshowId").getAsString(), thumb, "");
                }
            }
        });
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // Fires when the last visible row is the last row, e.g. first 5, visible 5, total
                // 10; total 0 is skipped so an empty list does not ask again, and load itself
                // drops calls while a request is out or after the last page.
                if (total > 0 && first + visible >= total) {
                    load();
                }
            }
        });
        // First page only; later pages come from the scroll listener.
        load();
    }

    /** Asks for the next page: the user's posts, comments or favourites from the server, his history from the phone. */
    private void load() {
        if (mLoading || !mHasMore) {
            return;
        }
        mLoading = true;
        String userId = String.valueOf(SYUserManager.getInstance().getUserId());
        List<BaseListData> rows = mAdapter.getDatas();
        // The id of the last shown row is the cursor for posts and favourites; it is 0 before the
        // first page.
        long lastId = rows == null || rows.isEmpty() ? 0 : rows.get(rows.size() - 1).getId();
        if (IntentUtil.ACTION_READ_CIRCLE.equals(mAction)) {
            // Request ids 1, 2 and 3 tell onHttpResponse which answer arrived; only id 1 has its
            // own result layout.
            PlatformUserBlogListReq req = new PlatformUserBlogListReq(1, this);
            // Posts page by both page number and last id.
            req.setParams(Long.parseLong(userId), null, 0, 0, mPages + 1, PAGE_SIZE, lastId);
            CMainHttp.getInstance().doRequest(req);
        } else if (IntentUtil.ACTION_READ_COMMENTARY.equals(mAction)) {
            UserReplyList req = new UserReplyList(2, this);
            // Comments page by number only, e.g. the third call asks for page 3 with 10 rows.
            req.setParams("0", String.valueOf(PAGE_SIZE), String.valueOf(mPages + 1));
            CMainHttp.getInstance().doRequest(req);
        } else if (IntentUtil.ACTION_READ_FAVORITE.equals(mAction)) {
            UserFavoriteList req = new UserFavoriteList(3, this);
            // Favourites page only by the last shown id.
            req.setParams(lastId);
            CMainHttp.getInstance().doRequest(req);
        } else {
            // History is read at once, with the current row count as offset, e.g. offset 20 for
            // the third page; 10 rows back means there may be more, 7 means the end.
            List<BaseListData> history = HomePageDBHelper.getInstance().getHistory(userId, mAdapter.getCount(), PAGE_SIZE);
            show(history, history.size() == PAGE_SIZE);
        }
    }

    /**
     * Common end of every load: clears the loading flag, records hasMore, counts the answer and
     * appends rows (null adds nothing); the empty text shows only while the adapter holds no row.
     */
    private void show(List<BaseListData> rows, boolean hasMore) {
        mLoading = false;
        mHasMore = hasMore;
        mPages++;
        if (rows != null) {
            mAdapter.addLast(rows);
            mAdapter.notifyDataSetChanged();
        }
        mEmpty.setVisibility(mAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onHttpStart(IRequest request) {
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onHttpResponse(IRequest request) {
        if (request.getmId() == 1) {
            // The posts answer is a list whose data rows and hasMore flag sit at the indexes named
            // by PlatformUserBlogListReq constants.
            List<Object> result = (List<Object>) request.getResponse();
            show((List<BaseListData>) result.get(PlatformUserBlogListReq.PERSONALCENTER_LIVE_DATA),
                    (Boolean) result.get(PlatformUserBlogListReq.PERSONALCENTER_LIVE_HASMORE));
            return;
        }
        HttpJsonResponse response = (HttpJsonResponse) request.getResponse();
        // For comments and favourites, the body's "list" array is read with mGson, and the head's
        // hasMore decides further paging.
        List<BaseListData> rows = mGson.fromJson(response.getBody().get("list"), new TypeToken<List<BaseListData>>() {
        }.getType());
        show(rows, response.getHeadBoolean("hasMore"));
    }

    @Override
    public void onHttpError(IRequest request) {
        // An error ends paging for this screen: hasMore becomes false so scrolling sends nothing
        // more, and the empty text appears if no row was loaded yet.
        show(null, false);
    }
}
