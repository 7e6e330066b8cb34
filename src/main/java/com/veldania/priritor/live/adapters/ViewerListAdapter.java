/*
 * Keeps the room's viewer list for a RecyclerView row of circular avatars, with at most one entry
 * per userId compared case-insensitively. New arrivals go to the head through addMembers or
 * addMemberInfosFirst, and paged results go to the tail through addMemberInfos. delMembers drops
 * one entry by id. Each change runs while holding the adapter's monitor and ends with the matching
 * notifyItem call, so the view's positions stay in step with mMemberInfos. Binding stores each
 * MemberInfo as its row's tag, and the shared click handler reads it back for the registered
 * listener.
 */
package com.veldania.priritor.live.adapters;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.uil.ZSImageListener;
import com.facebook.drawee.uil.ZSImageOptions;
import com.facebook.drawee.uil.ZSImageView;
import com.veldania.priritor.live.R;
import com.veldania.priritor.live.model.MemberInfo;
import com.veldania.priritor.live.net.req.LiveViewerRequest;
import com.veldania.priritor.live.utils.SxbLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ViewerListAdapter extends RecyclerView.Adapter<ViewerListAdapter.ViewHolder> implements View.OnClickListener{

    private static final String TAG = ViewerListAdapter.class.getName();
    private List<MemberInfo> mMemberInfos;
    /**
     * Upper bound on entries kept after addMemberInfosFirst, taken from the viewer request's page
     * size.
     */
    private static final int P_SIZE = LiveViewerRequest.PSIZE;
    /**
     * Resource-scheme Uri whose path is the drawable id of the default head; it is shown when a
     * member has no image URL.
     */
    private Uri uri = new Uri.Builder().scheme("res").
            path(String.valueOf(R.drawable.live_tourist_head)).build();
    private Context mContext;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public ViewerListAdapter(Context context){
        mContext = context;
        mMemberInfos = new ArrayList<>();
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context mContext) {
        this.mContext = mContext;
    }

    public List<MemberInfo> getMemberInfos() {
        return mMemberInfos;
    }
    /**
     * Appends after the current tail. start is captured before the merge, so the notified range
     * covers only entries that survived de-duplication, which can be zero.
     */
    public void addMemberInfos(List<MemberInfo> memberInfos) {
        synchronized (this) {
            int start = mMemberInfos.size();
            addAllMember(false, memberInfos);
            notifyItemRangeInserted(start, mMemberInfos.size() - start);
        }
    }

    /**
     * Merges lists into mMemberInfos, skipping null entries and any userId already present,
     * including ones added earlier in the same call. Every non-null entry needs a non-null userId,
     * because equalsIgnoreCase is called on it.
     */
    private void addAllMember(boolean isFirst, List<MemberInfo> lists) {
        // Walking backwards while inserting at index 0 keeps the input order at the head: [A,B,C]
        // goes in as C, then B, then A, giving A,B,C before the old entries. A duplicate inside
        // the input therefore keeps its last occurrence here and its first occurrence in the
        // append branch.
        if (isFirst) {
            for (int i = lists.size() - 1; i >= 0; i--) {
                MemberInfo e = lists.get(i);
                if (null != e) {
                    boolean contains = false;
                    for (MemberInfo item : mMemberInfos) {
                        if (e.getUserId().equalsIgnoreCase(item.getUserId())){
                            contains = true;
                            break;
                        }
                    }
                    if (!contains) {
                        mMemberInfos.add(0, e);
                    }

                }
            }
        } else {
            for (MemberInfo item : lists) {
                if (null != item) {
                    boolean contains = false;
                    for (MemberInfo item1 : mMemberInfos) {
                        if (item.getUserId().equalsIgnoreCase(item1.getUserId())){
                            contains = true;
                            break;
                        }
                    }
                    if (!contains) {
                        mMemberInfos.add(item);
                    }

                }
            }
        }
    }

    public void addMemberInfosFirst(List<MemberInfo> memberInfos) {
        synchronized (this) {
            // An empty list is skipped, so no zero-length notification is sent.
            if (memberInfos.size() > 0) {
                int start = mMemberInfos.size();
                addAllMember(true, memberInfos);
                // New entries always land at positions 0..n-1, so the inserted range starts at 0
                // and its size is the growth of the list.
                notifyItemRangeInserted(0, mMemberInfos.size() - start);
                // Trims the tail back to P_SIZE after the insert. For example, holding P_SIZE - 2
                // entries and adding 5 distinct ones inserts 5 at the head, then removes 3
                // starting at position P_SIZE.
                if (mMemberInfos.size() > P_SIZE) {
                    int pos = P_SIZE;
                    int count = mMemberInfos.size() - P_SIZE;
                    // subList is only a view over the old list, so its items are copied into a
                    // fresh ArrayList that becomes the new backing list.
                    List<MemberInfo> l = mMemberInfos.subList(0, P_SIZE);
                    mMemberInfos = new ArrayList<>();
                    mMemberInfos.addAll(l);
                    notifyItemRangeRemoved(pos, count);
                }
            }
        }
    }

    public MemberInfo getItem(int i) {
        return mMemberInfos.get(i);
    }

    /**
     * Returns false only when the userId is already listed; a null argument adds nothing yet still
     * returns true.
     */
    public boolean addMembers(MemberInfo memberInfo) {
        if (memberInfo != null) {
            synchronized (this) {
                SxbLog.e(TAG, memberInfo.toString());
                for (MemberInfo item : mMemberInfos) {
                    if (memberInfo.getUserId().equalsIgnoreCase(item.getUserId())){
                        return false;
                    }
                }
                mMemberInfos.add(0, memberInfo);
                notifyItemInserted(0);
            }
        }
        return true;
    }

    /**
     * Returns the userId of the last entry, or an empty string when the list is empty or its last
     * entry is null.
     */
    public String getLastId() {

        String id = "";
        if (mMemberInfos != null && mMemberInfos.size() > 0) {
            MemberInfo m = mMemberInfos.get(mMemberInfos.size() - 1);
            if (m != null) {
                id = m.getUserId();
                SxbLog.i(TAG, "get more member id：" + m.getUserId() + ", name:" + m.getNickname());
            }
        }
        return id;
    }

    /**
     * memberInfo must be non-null, because its nickname is read before the lock is taken.
     */
    public void delMembers(MemberInfo memberInfo) {

        Log.e("viewer_list","start1" + memberInfo.getNickname());
        synchronized (this) {
            SxbLog.e(TAG, memberInfo.toString());
            int position = 0;
            boolean removed = false;
            // Only the first matching entry is removed. position counts the entries passed before
            // it, so it equals the removed index and the notification matches.
            Iterator<MemberInfo> iterator = mMemberInfos.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getUserId().equalsIgnoreCase(memberInfo.getUserId())) {
                    iterator.remove();
                    removed = true;
                    break;
                }
                position ++;
            }

            Log.e("viewer_list","position" + position + "-------mMemberInfos" + mMemberInfos.size());
            if (removed) {
                notifyItemRemoved(position);
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating without a parent means layout_* attributes on the item's root are not resolved
        // against the RecyclerView. The adapter itself is the click listener for every row.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_room_member,null);
        ViewHolder holder = new ViewHolder(view);
        holder.userIconIv = (ZSImageView) view.findViewById(R.id.sdv_room_member);
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The row's tag carries the MemberInfo that onClick hands to the listener; it is set even
        // when the entry is null.
        holder.itemView.setTag(mMemberInfos.get(position));
        MemberInfo memberInfo = mMemberInfos.get(position);
        if (memberInfo != null) {
            final String iconurl = memberInfo.getUserImage();
            // A null or empty URL falls back to the local default head; otherwise the URL loads
            // with a placeholder shown until it arrives.
            if (TextUtils.isEmpty(iconurl)) {
                holder.userIconIv.setImageURI(uri, ZSImageOptions.getDefaultConfigCircle(mContext, R.drawable.live_head_placeholder));
            } else {
                holder.userIconIv.setImageURLWithTag(iconurl, ZSImageOptions.getDefaultConfigCircle(mContext, R.drawable.live_head_placeholder), new ZSImageListener() {
                    @Override
                    public void onStart(String id, Object callerContext) {

                    }

                    @Override
                    public void onCancel(String id) {

                    }

                    @Override
                    public void onSuccess(String id, Object imageInfo, Animatable anim) {
                        // After a successful load, the image view records the URL it now shows
                        // under the sdv_room_member key.
                        holder.userIconIv.setTag(R.id.sdv_room_member,iconurl);
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {

                    }
                }, R.id.sdv_room_member);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mMemberInfos.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder{
        ZSImageView userIconIv;
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onClick(View v) {
        // Without a listener, clicks are ignored. The tag cast assumes the row was bound by
        // onBindViewHolder.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (MemberInfo)v.getTag());
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, MemberInfo data);
    }
}
