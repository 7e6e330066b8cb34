/*
 * Fills one page of the gift grid with exactly eight cells from that page's GiftInfo list, padding
 * short lists with blank cells, and forwards taps to the pager's listener. Views showing
 * zero-price gifts are tracked in mFreeGiftView. MyAsyncTask runs a per-second countdown for one
 * gift and updates the matching tracked view's progress. After each full round it increments the
 * gift's count and starts a new round until the limit count is reached.
 */
package com.veldania.priritor.live.adapters;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;

import com.veldania.priritor.live.model.GiftInfo;
import com.veldania.priritor.live.views.customviews.LiveGiftMarketItemView;

import java.util.ArrayList;

public class LiveGiftMarketAdapter extends android.widget.BaseAdapter {

    public static final String FREE_GIFT_SEND = "FREE_GIFT_SEND";
    private Context mContext;
    private GiftMarketPagerAdapter.onItemGiftClickListener mOnItemGiftClickListener;
    private ArrayList<GiftInfo> mGiftInfos = new ArrayList<>();
    private String TAG = "LiveGiftMarketAdapter";
    /**
     * Holds at most one view per GiftInfo instance, because a rebind replaces the earlier entry.
     */
    private ArrayList<LiveGiftMarketItemView> mFreeGiftView = new ArrayList<LiveGiftMarketItemView>();

    public LiveGiftMarketAdapter(Context context, ArrayList<GiftInfo> giftInfos,GiftMarketPagerAdapter.onItemGiftClickListener onItemGiftClickListener) {
        this.mContext = context;
        this.mGiftInfos = giftInfos;
        this.mOnItemGiftClickListener = onItemGiftClickListener;
    }

    @Override
    public int getCount() {
        // The cell count is fixed at eight whatever the list size; positions past the end render
        // empty.
        return 8;
    }

    @Override
    public Object getItem(int position) {
        // Cells read their gifts straight from mGiftInfos, so no item is exposed here.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public interface onGiftViewClickListener{
        void onGiftViewClick(GiftInfo giftInfo);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a new view is built on every call, which is why stale entries
        // must be dropped from mFreeGiftView.
        LiveGiftMarketItemView itemView = new LiveGiftMarketItemView(mContext);
        itemView.setOnGiftViewClickListener(new onGiftViewClickListener() {
            @Override
            public void onGiftViewClick(GiftInfo giftInfo) {
                mOnItemGiftClickListener.onItemGiftClick(giftInfo);
            }
        });
        // With five gifts, positions 5 to 7 get setData(null) and show as empty cells.
        if(position >= mGiftInfos.size()){
            itemView.setData(null);
            return itemView;
        }
        GiftInfo giftInfo = mGiftInfos.get(position);
        itemView.setData(giftInfo);
        // Only an exact price of 0 counts as a free gift.
        if (giftInfo.getGiftPrice() == 0f){
            // The loop runs backwards so a removal does not skip the next element. It compares by
            // reference, so only the view of this same GiftInfo object is replaced.
            for (int i = mFreeGiftView.size() - 1; i >= 0; i--){
                if (mFreeGiftView.get(i).getGiftInfo() == giftInfo){
                    mFreeGiftView.remove(i);
                }
            }
            mFreeGiftView.add(itemView);
        }
        return itemView;
    }

    public class MyAsyncTask extends AsyncTask<GiftInfo,Integer,Void> {
        private GiftInfo mGiftInfo;
        private ArrayList<LiveGiftMarketItemView> viewList;
        private LiveGiftMarketItemView mView;
        public MyAsyncTask(ArrayList<LiveGiftMarketItemView> list) {
            this.viewList = list;
        }

        @Override
        protected Void doInBackground(GiftInfo... params) {
            mGiftInfo = params[0];
            // Publishes the values 0 to limitTime-1, sleeping one second after each. For example,
            // a limitTime of 3 yields progress 0, 1 and 2 over about three seconds.
            for (int i = 0; i < mGiftInfo.getLimitTime(); i++) {
                publishProgress(i);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Runs on the UI thread. It matches views by gift id rather than by instance, keeps
            // the last match, and stores it in mView for use in onPostExecute.
            String giftId = mGiftInfo.getGiftId();
            mView = null;
            for (LiveGiftMarketItemView view : viewList){
                if (android.text.TextUtils.equals(view.getGiftInfo().getGiftId(), giftId)){
                    mView = view;
                }
            }
            if (mView != null){
                mView.setProgress(values[0]);
            }
            // The elapsed seconds are stored on the gift, so its state survives when its view is
            // rebuilt.
            mGiftInfo.setCurrentTime(values[0]);
        }

        @Override
        protected void onPostExecute(Void result) {
            // A round is finished: the count goes up by one and the elapsed time resets to 0.
            mGiftInfo.setCountDown(false);
            int currentCount = mGiftInfo.getCurrentCount() + 1;
            mGiftInfo.setCurrentCount(currentCount);
            mGiftInfo.setCurrentTime(0);
            if (mView != null){
                mView.setTvCurrentCount(currentCount);
            }
            // With a limitCount of 3 and a new count of 1, another round starts; at a count of 3
            // the chain stops and the progress is hidden. Each new round is submitted to the
            // thread pool executor, not the default serial executor.
            if (mGiftInfo.getLimitCount() > currentCount){
                mGiftInfo.setCountDown(true);
                new MyAsyncTask(viewList).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mGiftInfo);
            }else if (mView != null){
                mView.setProgressVisibility(View.INVISIBLE);
            }
        }
    }

}
