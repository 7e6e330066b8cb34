/*
 * Lays out participants' TXCloudVideoView tiles in a two-column grid of square cells inside an
 * inflated inner RelativeLayout, and gives each tile a toolbar that shows a per-user permission
 * state. onMemberEnter and onMemberLeave keep three things in step: a user-id set, a list of video
 * views and a parallel list of layout params, with the two lists growing or shrinking by one slot
 * together. showView re-adds the views to the inner layout by index, and updateLayoutGrid hands
 * out the params in order to views that hold a user id. Permission states and display names come
 * from two maps keyed by user id. Tile clicks, permission requests and whether any tiles exist are
 * reported through OnItemVideoViewClickListener, and onMeasure sizes the height to the last grid
 * cell.
 */
package com.priritor.platform.live;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.veldania.priritor.R;
import com.veldania.priritor.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class TRTCVideoViewLayout extends RelativeLayout {

    private static final String TAG = "TRTCVideoViewLayout";
    /**
     * Gap in pixels between cells and along the top and side edges; it is used directly as a pixel
     * count, not converted from dp.
     */
    private static final int mDeviderHeight = 10;
    /**
     * Video tiles in slot order; showView places the entry at index i with the mGridParamList
     * entry at index i, so the two lists must stay the same length.
     */
    private ArrayList<TXCloudVideoView> mVideoViewList;
    private String mSelfUserId;
    /**
     * Every user id that has entered and not left, including the self id once it has entered; ids
     * are compared exactly here, while the view lookups ignore case.
     */
    private HashSet<String> mUserSet;
    private Context mContext;
    private RelativeLayout mLayout;

    private List<RelativeLayout.LayoutParams> mGridParamList;
    private OnItemVideoViewClickListener mOnItemVideoViewClickListener;
    /**
     * Permission state per user id, holding one of the ViewHolder constants; users missing from
     * the map are shown as NEED_REQUEST.
     */
    private HashMap<String, Integer> mAnXunLiveAuthInfos = new HashMap<>();
    /**
     * Display name per user id, shown as the toolbar title; setGroupMemberses replaces the whole
     * map.
     */
    private HashMap<String,String> mGroupMemberInfoMap = new HashMap<>();

    public interface OnItemVideoViewClickListener{
        void onItemPermissionClick(String id);
        void onItemClick(int pos);
        void hasUser(boolean has);
    }

    public View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The position is the view's index in mVideoViewList, so a view not in the list (-1)
            // reports nothing, and positions shift after a leave removes an earlier view.
            int pos = mVideoViewList.indexOf(view);
            if (pos > -1 && mOnItemVideoViewClickListener!=null) {
                mOnItemVideoViewClickListener.onItemClick(pos);
            }
        }
    };
    public TRTCVideoViewLayout(Context context) {
        super(context);
        initView(context);
    }

    public TRTCVideoViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TRTCVideoViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void onRoomEnter() {

    }

    /**
     * Inflates the container layout into this view and keeps its inner layout, where all tiles are
     * added; the collections must exist before showView runs, and on the first call showView only
     * clears the inner layout.
     */
    private void initView(Context mContext) {
        this.mContext = mContext;
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.anxun_room_show_view, this);
        mLayout = inflate.findViewById(R.id.ll_mainview);

        initTXCloudVideoView();
        showView();
    }

    /**
     * Replaces the user set and both lists with new empty ones; views already added to the inner
     * layout stay there until showView next runs.
     */
    public void initTXCloudVideoView() {
        mVideoViewList = new ArrayList<>();
        mGridParamList = new ArrayList<>();
        mUserSet = new HashSet<>();
    }

    private void showView() {

        // Rebuilds the inner layout from scratch so that its child order matches mVideoViewList,
        // giving each view the params at the same index; a params list shorter than the view list
        // would throw here.
        mLayout.removeAllViews();

        for (int index = 0; index < mVideoViewList.size(); index++) {
            TXCloudVideoView videoView = mVideoViewList.get(index);
            videoView.setLayoutParams(mGridParamList.get(index));
            mLayout.addView(videoView);
        }
    }

    public void setOnItemVideoViewClickListener(OnItemVideoViewClickListener listener) {
        mOnItemVideoViewClickListener = listener;
    }

    /**
     * 获取当前手机屏幕的高度，单位为px
     *
     * @param context 当前手机环境的上下文
     * @return 当前手机屏幕的高度
     */
    public int getScreenHeight(Context context) {
        int result = 0;
        // A null context gives 0 instead of a height.
        if (context == null) {
            return result;
        }
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        result = displayMetrics.heightPixels;
        return result;
    }

    /**
     * 将Dp单位转换成为px单位
     *
     * @param dipValue Dp值
     * @return 转换为的px值
     */
    public int dip2px(float dipValue) {
        final float scale = getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel by adding 0.5 before truncation: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28 px.
        return (int) (dipValue * scale + 0.5f);
    }

    public void setUserId(String selfUserId) {
        mSelfUserId = selfUserId;
    }

    public void setVideoViewByIndex(int index,TXCloudVideoView cloudVideoView) {
        // ArrayList.set throws when the index is outside the list, and the new view is not added
        // to the inner layout until showView runs.
        mVideoViewList.set(index,cloudVideoView);
    }

    public TXCloudVideoView getCloudVideoViewByIndex(int index){
        TXCloudVideoView cloudVideoView= null;
        // Returns null for an empty list or for an index at or past the end.
        if(CollectionUtils.isNotEmpty(mVideoViewList) && index < mVideoViewList.size()){
            cloudVideoView = mVideoViewList.get(index);
        }
        return cloudVideoView;
    }

    public TXCloudVideoView onMemberEnter(String userId) {

        Log.e(TAG, "onMemberEnter: userId = " + userId);
        // An empty id returns null before the user set is touched.
        if (TextUtils.isEmpty(userId)) {
            return null;
        }

        TXCloudVideoView emptyView = null;

        // Only a first enter adds a slot, and the self id never does, so the self user gets a tile
        // only if an unbound one is already free.
        boolean isAdd = mUserSet.add(userId);

        if (isAdd) {
            if(!TextUtils.equals(userId,mSelfUserId)){
                addLiveCountAndLayoutParams();
            }
        }

        // Returns the view already bound to this id (ignoring case) at once and skips the grid
        // update; otherwise the id is bound to the first view with no id. For example, with views
        // bound to a and b plus a fresh one, entering c binds the fresh view. If no view is free,
        // null is returned after the update.
        for (int i = 0; i < mVideoViewList.size(); i++) {
            TXCloudVideoView videoView = mVideoViewList.get(i);
            if (videoView != null) {
                String userIdFromView = videoView.getUserId();

                if (userId.equalsIgnoreCase(userIdFromView)) {
                    return videoView;
                } else if (emptyView == null && TextUtils.isEmpty(userIdFromView)) {
                    videoView.setUserId(userId);
                    emptyView = videoView;
                }
            }
        }
        updateLayoutGrid();
        Log.e(TAG,"mVideoViewList:"+mVideoViewList.size());
        return emptyView;
    }

    public int getScreenWidth(Context context) {
        int result = 0;
        // A null context gives 0 instead of a width.
        if (context == null) {
            return result;
        }
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        result = displayMetrics.widthPixels;
        return result;
    }

    private void addLiveCountAndLayoutParams() {

        int count = mUserSet.size() - (mUserSet.contains(mSelfUserId) ? 1 : 0);

        // A new slot and view are made only when the user set outgrows the slot list, so a
        // repeated enter adds nothing. The count leaves out the self id whenever it is in the set.
        if (count > mGridParamList.size()) {

            // Two square cells per row share the screen width less one gap: on a 1080 px screen
            // each cell is (1080 - 10) / 2 = 535 px.
            int participantItemSize = (getScreenWidth(mContext) - mDeviderHeight) / 2;
            // count is a 1-based slot number; odd slots go on the left and even ones on the right,
            // in row (count - 1) / 2. For count 3 that is row 1 with top margin 10 + (535 + 10) *
            // 1 = 555, and count 4 uses the same row on the right.
            int row = (count - 1) / 2;
            final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(participantItemSize, participantItemSize);

            if (count % 2 == 1) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParams.topMargin = mDeviderHeight + (participantItemSize + mDeviderHeight) * row;
                layoutParams.rightMargin = mDeviderHeight;
            } else {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParams.topMargin = mDeviderHeight + (participantItemSize + mDeviderHeight) * row;
            }
            mGridParamList.add(layoutParams);

            // The new view starts hidden and unbound; onMemberEnter binds an id to it and
            // updateLayoutGrid makes it visible. Its id is 1000 + count and its tag is count.
            TXCloudVideoView videoView = new TXCloudVideoView(mContext);
            videoView.setVisibility(GONE);
            videoView.setId(1000 + count);
            videoView.setClickable(true);
            videoView.setTag(count);
            videoView.setBackgroundColor(Color.BLACK);
            videoView.setOnClickListener(mOnClickListener);
            mVideoViewList.add(videoView);
            showView();
        }
    }

    public void updateLayoutGrid() {

        // Walks the views in list order and gives the k-th view that holds a user id the k-th
        // params, so bound tiles pack into the first cells even after removals.
        int count = 0;
        for (int i = 0; i < mVideoViewList.size(); i++) {
            TXCloudVideoView videoView = mVideoViewList.get(i);
            String userId = videoView.getUserId();
            if (!TextUtils.isEmpty(userId)) {
                if(count < mGridParamList.size()) {
                    videoView.setVisibility(VISIBLE);
                    videoView.setLayoutParams(mGridParamList.get(count++));
                    addToolbarLayout(videoView);
                }
            }
        }
        // hasUser reports only whether the view list is empty, not whether any view is bound to a
        // user.
        if (mVideoViewList.size()==0 && mOnItemVideoViewClickListener != null) {
            mOnItemVideoViewClickListener.hasUser(false);
        }else if(mOnItemVideoViewClickListener != null) {
            mOnItemVideoViewClickListener.hasUser(true);
        }
    }

    private void addToolbarLayout(TXCloudVideoView cloudVideoView) {
        View layout = cloudVideoView.findViewById(R.id.layout_toolbar);
        // The toolbar is inflated into the tile only when the tile has none, so repeated grid
        // updates reuse it; given a root, inflate attaches to it and returns the root, so the
        // holder finds its views under the tile.
        if (layout == null) {
            layout = LayoutInflater.from(mContext).inflate(R.layout.anxue_live_layout_toolbar,cloudVideoView);
        }
        ViewHolder holder = new ViewHolder(layout);
        String userId = cloudVideoView.getUserId();
        holder.setUserid(userId);
        Integer state = mAnXunLiveAuthInfos.get(userId);
        String name = mGroupMemberInfoMap.get(userId);
        holder.setState(null != state ? state : ViewHolder.NEED_REQUEST);
        holder.setTitle(name);
        layout.setTag(holder);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(CollectionUtils.isNotEmpty(mGridParamList)){
            RelativeLayout.LayoutParams params = mGridParamList.get(mGridParamList.size() - 1);
            // Forces the height to the bottom of the last cell plus 100 px and keeps the parent's
            // mode. With three 535 px cells the last one has top margin 555, giving 555 + 535 +
            // 100 = 1190.
            int height = params.topMargin + params.height+100;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height,
                    MeasureSpec.getMode(heightMeasureSpec));
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(widthMeasureSpec,heightMeasureSpec);
    }

    /**
     * Records one user's state and then refreshes every toolbar; a state stored for a user who has
     * no tile yet is used once that tile's toolbar is built.
     */
    public void setLiveAuthInfo(String userId, int state) {
        if(mAnXunLiveAuthInfos != null){
            mAnXunLiveAuthInfos.put(userId,state);
            changeToolbarLayout(mAnXunLiveAuthInfos);
        }
    }

    public void changeToolbarLayout(HashMap<String, Integer> authInfos) {
        // Adopts the given map as the layout's state map without copying it. Then, for each tile
        // with a toolbar, it brings the toolbar above the video and redraws its state and title,
        // reusing the holder stored in the tag when there is one.
        this.mAnXunLiveAuthInfos = authInfos;
        for (TXCloudVideoView temp:mVideoViewList) {
            View layout = temp.findViewById(R.id.layout_toolbar);
            if(layout != null){
                layout.bringToFront();
                Object tag = layout.getTag();
                ViewHolder holder = null;
                if(tag != null && tag instanceof ViewHolder){
                    holder = (ViewHolder) tag;
                }else{
                    holder = new ViewHolder(layout);
                }
                String userId = temp.getUserId();
                holder.setUserid(userId);
                Integer state = mAnXunLiveAuthInfos.get(userId);
                String name = mGroupMemberInfoMap.get(userId);
                holder.setState(null != state ? state : ViewHolder.NEED_REQUEST);
                holder.setTitle(name);
            }
        }
    }

    public void onMemberLeave(String userId) {

        Log.e(TAG, "onMemberLeave: userId = " + userId);
        // Nothing happens for an id that is not in the set. For the bound tile, the view is
        // dropped from the list together with the last params, its id is cleared and it is hidden;
        // updateLayoutGrid then reassigns the remaining params, so later tiles move up one cell.
        boolean userRemoveSuc = mUserSet.remove(userId);

        if (userRemoveSuc) {
            for (int index = 0; index < mVideoViewList.size(); index++) {
                TXCloudVideoView videoView = mVideoViewList.get(index);
                if (videoView != null && videoView.getUserId() != null && videoView.getUserId().equals(userId)) {
                    removeLiveCountAndLayoutParams(userId);
                    videoView.setUserId(null);
                    videoView.setVisibility(View.GONE);
                }
            }

            updateLayoutGrid();
        }
    }

    private void removeLiveCountAndLayoutParams(String userId) {

        // The last params are dropped whichever view left, because updateLayoutGrid reassigns
        // cells by order; if the view is not found, neither list changes, but showView still
        // rebuilds the layout.
        TXCloudVideoView view = getCloudVideoViewByUseId(userId);
        boolean remove = mVideoViewList.remove(view);
        if(remove){
            int i = mGridParamList.size() - 1;
            mGridParamList.remove(i);
        }
        showView();
    }

    public TXCloudVideoView getCloudVideoViewByUseId(String userId){

        // Matches ignoring case and returns the first hit, or null when no view holds the id; a
        // null id matches nothing.
        for (TXCloudVideoView video:mVideoViewList) {
            String userIdFromView = video.getUserId();
            if (userIdFromView != null && userIdFromView.equalsIgnoreCase(userId)) {
                return video;
            }
        }

        return null;
    }

    public int getCloudVideoViewIndexByUseId(String userId){

        // Uses the same match as getCloudVideoViewByUseId but returns the list position, or -1
        // when the id is absent.
        for (int i=0;i<mVideoViewList.size();i++) {
            TXCloudVideoView video = mVideoViewList.get(i);
            String userIdFromView = video.getUserId();
            if (userIdFromView != null && userIdFromView.equalsIgnoreCase(userId)) {
                return i;
            }
        }

        return -1;
    }

    public void setGroupMemberses(HashMap<String, String> groupMemberses) {
        // Stores the caller's map itself; names are read from it on the next toolbar refresh, so
        // existing titles stay as they are until then.
        mGroupMemberInfoMap =  groupMemberses;
    }


    /**
     * Binds the toolbar's child views and switches their visibility by permission state; the state
     * constants are the values stored in mAnXunLiveAuthInfos.
     */
    class ViewHolder{
        public static final int REQUEST_ING = 0;
        public static final int PLAYING = 1;
        public static final int NEED_REQUEST = 2;

        private TextView anxun_live_toolbar_playing_icon;
        private ImageView iv_screen;
        private ImageView anxun_live_toolbar_play;
        private TextView anxun_live_toolbar_request_permission;
        private TextView anxun_live_toolbar_request_permission_ing;
        private TextView anxun_live_toolbar_title;
        private String userid;

        /**
         * Field initializers run before this body, so both click listeners declared below already
         * exist when initListener attaches them.
         */
        public ViewHolder(View view) {
            anxun_live_toolbar_playing_icon = view.findViewById(R.id.anxun_live_toolbar_playing_icon);
            iv_screen = view.findViewById(R.id.iv_screen);
            anxun_live_toolbar_play = view.findViewById(R.id.anxun_live_toolbar_play);
            anxun_live_toolbar_request_permission = view.findViewById(R.id.anxun_live_toolbar_request_permission);
            anxun_live_toolbar_request_permission_ing = view.findViewById(R.id.anxun_live_toolbar_request_permission_ing);
            anxun_live_toolbar_title = view.findViewById(R.id.anxun_live_toolbar_title);
            initListener();
        }

        public void initListener(){
            // This mOnClickListener is the holder's own field, which hides the layout's tile
            // listener of the same name, so the play button only switches this toolbar to PLAYING.
            anxun_live_toolbar_play.setOnClickListener(mOnClickListener);
            iv_screen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            anxun_live_toolbar_request_permission.setOnClickListener(mOnClickListener2);
        }

        public void setUserid(String userId) {
            this.userid = userId;
        }

        private View.OnClickListener mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setState(PLAYING);
            }
        };

        private View.OnClickListener mOnClickListener2  = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the request with the user id last set on this holder, then shows the
                // in-progress state at once without waiting for a reply.
                if(mOnItemVideoViewClickListener != null) {
                    mOnItemVideoViewClickListener.onItemPermissionClick(userid);
                }
                setState(REQUEST_ING);
            }
        };

        /**
         * Exactly one of the three status texts is shown for each state, and the play button is
         * hidden in all three; a value other than the three constants leaves the toolbar
         * unchanged.
         */
        public void setState(int state){
            switch (state) {
                case REQUEST_ING:
                    iv_screen.setVisibility(VISIBLE);
                    anxun_live_toolbar_playing_icon.setVisibility(GONE);
                    anxun_live_toolbar_play.setVisibility(GONE);
                    anxun_live_toolbar_request_permission.setVisibility(GONE);
                    anxun_live_toolbar_request_permission_ing.setVisibility(VISIBLE);
                    break;
                case PLAYING:
                    iv_screen.setVisibility(GONE);
                    anxun_live_toolbar_playing_icon.setVisibility(VISIBLE);
                    anxun_live_toolbar_play.setVisibility(GONE);
                    anxun_live_toolbar_request_permission.setVisibility(GONE);
                    anxun_live_toolbar_request_permission_ing.setVisibility(GONE);
                    break;
                case NEED_REQUEST:
                    iv_screen.setVisibility(VISIBLE);
                    anxun_live_toolbar_playing_icon.setVisibility(GONE);
                    anxun_live_toolbar_play.setVisibility(GONE);
                    anxun_live_toolbar_request_permission.setVisibility(VISIBLE);
                    anxun_live_toolbar_request_permission_ing.setVisibility(GONE);
                    break;
            }
        }

        public void setTitle(String title) {
            // A null name from the map sets null text, which TextView shows as empty.
            anxun_live_toolbar_title.setText(title);
        }
    }
}
