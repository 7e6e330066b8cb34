/*
 * Lists the members of a group application as rows, each with an avatar and a display name.
 * Avatars load through the Universal Image Loader singleton with rounded corners. The default head
 * shows for an empty URI, while loading and on failure. The name is the stored contact's remark
 * name when that contact exists and has one; otherwise it is the applicant's nickname. Row taps go
 * to the ItemTouchListener set by addOnClickListener, along with the row's layout position.
 */
package com.veldania.priritor.im.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zensarix.sdk.im.db.module.ApplyGroupMembers;
import com.zensarix.sdk.im.db.module.Contact;
import com.veldania.priritor.R;
import com.veldania.priritor.im.services.ImserviceHelp;
import com.veldania.priritor.im.util.ItemTouchListener;

import java.util.List;

public class ImInvitationDetailsAdapter extends
		RecyclerView.Adapter<ImInvitationDetailsAdapter.ViewHolder> {

	private Context context;
	private List<ApplyGroupMembers> data;
    private ImageLoader imgloader;
    private DisplayImageOptions optHeadImg;
    private ItemTouchListener listener;

	public ImInvitationDetailsAdapter(Context context,
			List<ApplyGroupMembers> list) {
		this.context = context;
		this.data = list;
        imgloader = ImageLoader.getInstance();
        // Options are built once per adapter: disk and memory caching, a corner radius of 10 and
        // the default head for every fallback case.
        optHeadImg = new DisplayImageOptions.Builder().cacheOnDisk(true)
                .cacheInMemory(true).displayer(new RoundedBitmapDisplayer(10))
                .showImageForEmptyUri(R.drawable.default_head)
                .showImageOnLoading(R.drawable.default_head)
                .showImageOnFail(R.drawable.default_head).build();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_invitation, parent, false);
		ViewHolder holder = new ViewHolder(view);
		return holder;
	}
    /**
     * Must be called before any row is tapped, because the row click handler calls this listener
     * with no null check.
     */
    public void addOnClickListener(ItemTouchListener listener){
        this.listener = listener;
    }

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		ApplyGroupMembers bean = data.get(position);
        imgloader.displayImage(bean.getAvatar(), holder.head_photo_imageview1,optHeadImg);
        // The contact is looked up by uid on every bind, so the name reflects the local database
        // at that moment.
        Contact contact = ImserviceHelp.getInstance().db_getContactById(bean.getUid());
        if (contact != null && !TextUtils.isEmpty(contact.getComment_name())){
            holder.username_tv1.setText(contact.getComment_name());
        }else {
            holder.username_tv1.setText(bean.getNick_name());
        }
	}
    /**
     * Replaces the list by reference and redraws all rows.
     */
    public void setData(List<ApplyGroupMembers> list){
        this.data = list;
        notifyDataSetChanged();
    }

	@Override
	public int getItemCount() {
		return data.size();
	}

	/**
	 * 自定义的ViewHolder，持有每个Item的的所有界面元素
	 */
	class ViewHolder extends RecyclerView.ViewHolder {
		ImageView head_photo_imageview1;
		TextView username_tv1;
		//通过findViewById初始化
		public ViewHolder(View view) {
			super(view);
			head_photo_imageview1 = (ImageView) view.findViewById(R.id.head_photo_imageview1);
			username_tv1 = (TextView) view.findViewById(R.id.username_tv1);
			view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the row's position in the current layout, which the listener can use
                    // to index its copy of the data.
                    listener.itemOnClick(view,getLayoutPosition());
                }
            });
		}
	}
}
