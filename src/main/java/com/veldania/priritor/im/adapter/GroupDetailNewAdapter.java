/*
 * Supplies a RecyclerView with group member tiles, each showing an avatar loaded through the
 * shared image loader and a display name. Rows whose member id is 0 or 1 get a fixed drawable
 * image and a blank name instead of member data. For the signed-in user's own row, the avatar is
 * replaced by the profile image held by the user manager. Taps are passed, with the row's layout
 * position, to the listener stored through addOnClickListener.
 */
package com.veldania.priritor.im.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zensarix.sdk.im.db.module.GroupMembers;
import com.veldania.priritor.R;
import com.veldania.priritor.im.util.ContactModelUtil;
import com.veldania.priritor.im.util.ItemTouchListener;
import com.veldania.priritor.utils.SYUserManager;

import java.util.List;

public class GroupDetailNewAdapter extends RecyclerView.Adapter<GroupDetailNewAdapter.ViewHolder> {
	
	private Context mContext;
	private List<GroupMembers> data;
	private ImageLoader imgloader;
	private DisplayImageOptions optHeadImg;
	private ItemTouchListener listener;
	
	public GroupDetailNewAdapter(Context context,List<GroupMembers> data) {
		this.mContext = context;
		this.data = data;
		this.imgloader = ImageLoader.getInstance();
		// The options are built once and reused on every bind. They cache on disk and in memory,
		// round corners with radius 10, and show the default head drawable for an empty URI, while
		// loading and on failure.
		this.optHeadImg = new DisplayImageOptions.Builder()
						        .cacheOnDisk(true)
						        .cacheInMemory(true)
								.displayer(new RoundedBitmapDisplayer(10))	//设置圆角
								.showImageForEmptyUri(R.drawable.default_head) // resource or
																				// drawable
																			// 如果地址为空
								.showImageOnLoading(R.drawable.default_head)
								.showImageOnFail(R.drawable.default_head)
								.build();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.groupdetail_list_two_item, null);
		return new ViewHolder(view);
	}

	public void addOnClickListener(ItemTouchListener mListener){
		this.listener = mListener;
	}
	
	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		GroupMembers groupMembers = this.data.get(position);
		// Ids 0 and 1 are treated as fixed entries: they get a hard-coded drawable URI and an
		// empty name, and no display name is looked up for them.
		if (groupMembers.getMember_id()==0l) {
			imgloader.displayImage("drawable://2130839772", holder.head_photo_imageview1, this.optHeadImg);
			holder.username_tv1.setText("");
		} else if (groupMembers.getMember_id()==1l) {
			imgloader.displayImage("drawable://2130840209", holder.head_photo_imageview1, this.optHeadImg);
			holder.username_tv1.setText("");
		} else {
			String nameShow = ContactModelUtil.getShowName(groupMembers);
			imgloader.displayImage(groupMembers.getMember_avatar(), holder.head_photo_imageview1, this.optHeadImg);
			holder.username_tv1.setText(nameShow);
			
			// The stored user id is a string, so member_id is concatenated with "" before
			// comparing; for example, id 12345 becomes "12345". On a match, a second request for
			// the same view shows the current user's own image instead of the member avatar.
			if (SYUserManager.getInstance().getUserId().equals(groupMembers.getMember_id() + "")) {
				imgloader.displayImage(SYUserManager.getInstance().getUser().image(), holder.head_photo_imageview1, optHeadImg);
			}
		}
	}

	@Override
	public int getItemCount() {
		return this.data.size();
	}
	
	/**
	 * Swaps in the given list reference and redraws every row; later changes to that list show up
	 * on the next bind.
	 */
	public void setData(List<GroupMembers> data) {
		this.data = data;
        notifyDataSetChanged();
	}
	
	class ViewHolder extends RecyclerView.ViewHolder {

		ImageView head_photo_imageview1;
		TextView username_tv1;

		public ViewHolder(View view) {
			super(view);
			this.head_photo_imageview1 = (ImageView) view
					.findViewById(R.id.head_photo_imageview1);
			this.username_tv1 = (TextView) view.findViewById(R.id.username_tv1);
			
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// getLayoutPosition is the row's index as of the last layout pass, and the
					// listener uses it to pick the entry from the list.
					listener.itemOnClick(v, ViewHolder.this.getLayoutPosition());
				}
			});
		}

	}

}
