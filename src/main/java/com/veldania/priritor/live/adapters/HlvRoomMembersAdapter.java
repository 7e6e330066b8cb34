/*
 * Backs a list of room members shown as circular avatars, with the newest first. Members are added
 * in bulk, where duplicates are found by MemberInfo equality, or one at a time, where they are
 * found by a case-insensitive user id match. They are removed by user id. Each change that alters
 * the list calls notifyDataSetChanged so the attached view rebinds. Rows reuse a ViewHolder kept
 * in the row's tag. A member without an avatar URL shows a bundled tourist head image.
 */
package com.veldania.priritor.live.adapters;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.uil.ZSImageListener;
import com.facebook.drawee.uil.ZSImageOptions;
import com.facebook.drawee.uil.ZSImageView;
import com.veldania.priritor.live.R;
import com.veldania.priritor.live.model.MemberInfo;
import com.veldania.priritor.live.utils.SxbLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HlvRoomMembersAdapter extends android.widget.BaseAdapter {

    private static final String TAG = HlvRoomMembersAdapter.class.getName();
    private Context mContext;
    private List<MemberInfo> mMemberInfos;
    /**
     * A res-scheme URI whose path is the drawable resource id, used as the avatar for members with
     * no image URL.
     */
    private Uri uri = new Uri.Builder()
            .scheme("res")
            .path(String.valueOf(R.drawable.live_tourist_head))
            .build();

    public HlvRoomMembersAdapter(Context context){
        super();
        mContext = context;
        // Starts empty, so the count is 0 until members are added.
        mMemberInfos = new ArrayList<>();
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    /**
     * 获取当前房间成员列表
     */
    public List<MemberInfo> getMemberInfos(){
        // Returns the backing list itself, so edits made through it do not trigger
        // notifyDataSetChanged.
        return mMemberInfos;
    }

    /**
     * 新增房间成员信息
     */
    public void addMemberInfos(List<MemberInfo> memberInfos){
        // Duplicates are found with contains, which uses MemberInfo equality, unlike the user id
        // match in addMembers. Each new member goes to index 0, so input [A, B] ends up as [B, A,
        // ...]. Notification happens only if at least one member was added.
        boolean isAdd = false;
        for(MemberInfo info:memberInfos){
            if(!mMemberInfos.contains(info)){
                mMemberInfos.add(0,info);
                isAdd = true;
            }
        }
        if(isAdd)notifyDataSetChanged();

    }

    /**
     * 新增成员
     */
    public boolean addMembers(MemberInfo memberInfo){
        SxbLog.e(TAG,memberInfo.toString());
        for(MemberInfo info:mMemberInfos){
            // A case-insensitive match means "Abc" and "abc" count as the same member; the call
            // then returns false and leaves the list unchanged.
            if(memberInfo.getUserId().equalsIgnoreCase(info.getUserId()))
                return false;
        }
        // Inserting at the front keeps the latest arrival at the top.
        mMemberInfos.add(0,memberInfo);
        notifyDataSetChanged();
        return true;
    }

    /**
     * 移除成员
     */
    public void delMembers(MemberInfo memberInfo){
        SxbLog.e(TAG,memberInfo.toString());
        // The iterator removes every entry with a matching id during the walk without a
        // ConcurrentModificationException. Notification happens even when nothing matched.
        Iterator<MemberInfo> it = mMemberInfos.iterator();
        while (it.hasNext()){
            MemberInfo info = it.next();
            if(info.getUserId().equalsIgnoreCase(memberInfo.getUserId())){
                it.remove();
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mMemberInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return mMemberInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A new holder inflates its own row; the null convertView it receives is not used.
        if(convertView == null){
            holder = new ViewHolder(mContext, convertView);
        }
        else{
            // A recycled row carries its holder in the tag that the ViewHolder constructor set.
            holder = (ViewHolder) convertView.getTag();
        }
        MemberInfo memberInfo = mMemberInfos.get(position);
        holder.setData(memberInfo);
        return holder.getView();
    }

    private class ViewHolder{
        View mConvertView;
        ZSImageView userIconIv;
        public ViewHolder(Context context,View convertView){
            mConvertView = LayoutInflater.from(context).inflate(R.layout.item_room_member, null);
            userIconIv = (ZSImageView)mConvertView.findViewById(R.id.sdv_room_member);
            mConvertView.setTag(this);
        }

        public void setData(MemberInfo item){
            final String avatarUri = item.getUserImage();
            // A null or empty URL shows the local tourist image with the circular placeholder and
            // skips the network load.
            if(TextUtils.isEmpty(avatarUri)){
                userIconIv.setImageURI(uri, ZSImageOptions.getDefaultConfigCircle(mContext, R.drawable.live_head_placeholder));
                return;
            }
            // Loads the remote avatar with a circle crop. The last argument is the tag key under
            // which the success callback stores the URL.
            userIconIv.setImageURLWithTag(avatarUri, ZSImageOptions.getDefaultConfigCircle(mContext, R.drawable.live_head_placeholder)
                    , new ZSImageListener() {
                @Override
                public void onStart(String url, Object extra) {

                }

                @Override
                public void onCancel(String url) {

                }

                @Override
                public void onSuccess(String url, Object extra, Animatable animatable) {
                    // Records which URL finished loading on the image view, under the same id key.
                    userIconIv.setTag(R.id.sdv_room_member, avatarUri);
                }

                @Override
                public void onFailure(String url, Throwable throwable) {

                }
            }, R.id.sdv_room_member);
        }

        public View getView() {
            return mConvertView;
        }
    }
}
