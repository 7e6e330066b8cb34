/*
 * RecyclerView adapter listing organizations from CloudChainGuideData, each row showing a title
 * and a logo loaded through Universal Image Loader. A click goes from the row view to its
 * ViewHolder. The holder calls OnItemClickListener with the row's check image, its layout position
 * and the bean at that position. Each holder takes the listener when it is created, so
 * setOnItemClickListener has to come before rows are first built.
 */
package com.priritor.special.views.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.priritor.special.models.entity.CloudChainGuideData;
import com.veldania.priritor.R;

import java.util.List;

public class CloudChainGuideRecycleAdapter extends RecyclerView.Adapter< CloudChainGuideRecycleAdapter.ViewHolder> {

	private List<CloudChainGuideData.OrgDetailBean> orgDetailBeans;
	private OnItemClickListener mClickListener;

	public CloudChainGuideRecycleAdapter( List<CloudChainGuideData.OrgDetailBean> orgDetailBeans){
		this.orgDetailBeans=orgDetailBeans;
	}

	@Override
	public ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
		View v=  LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cloud_chain_guide_list,parent,false);
		// mClickListener is copied into the holder here, so a holder built before a listener is
		// set keeps null.
		ViewHolder vh = new ViewHolder(v,mClickListener);
		return vh;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {

		CloudChainGuideData.OrgDetailBean data = orgDetailBeans.get(position);
		// A null bean leaves the recycled holder showing its previous title and logo.
		if (data != null) {
			holder.title.setText(data.getOrganization());
			// With an empty logo URL, any pending load on the reused ImageView is cancelled and
			// the image cleared, so a late load from an earlier row cannot appear here.
			if(!TextUtils.isEmpty(data.getLogo_url())) {
				// The logo is cached in memory and on disk and shown without animation.
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.cacheOnDisk(true)
						.cacheInMemory(true)
						.displayer(new SimpleBitmapDisplayer())
						.build();
				ImageLoader.getInstance().displayImage(data.getLogo_url(), holder.icon, options);
			} else {
				ImageLoader.getInstance().cancelDisplayTask(holder.icon);
				holder.icon.setImageDrawable(null);
			}
		}

	}

	@Override
	public int getItemCount() {
		// Reads the size directly, so the list passed to the constructor must not be null.
		return orgDetailBeans.size();
	}

	class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
		OnItemClickListener listener;
		ImageView icon;
		TextView title;
		ImageView check;
		public ViewHolder(View itemView, OnItemClickListener listener) {
			super(itemView);
			this.listener=listener;
			itemView.setOnClickListener(this);
			icon = (ImageView) itemView.findViewById(R.id.item_cloud_chain_tab_icon);
			check = (ImageView) itemView.findViewById(R.id.item_cloud_chain_tab_check);
			title = (TextView) itemView.findViewById(R.id.item_cloud_chain_tab_title);
		}

		@Override
		public void onClick(View v) {
			Log.d("111111", "onClick:CloudChainGuideRecycleAdapter ");
			// The bean is looked up by the row's current layout position at click time, not by the
			// position it was bound at.
			listener.onItemClick(check,getLayoutPosition(),orgDetailBeans.get(getLayoutPosition()));
		}
	}


	public interface OnItemClickListener {
		void onItemClick( ImageView check , int postion ,  CloudChainGuideData.OrgDetailBean bean );
	}

	public void setOnItemClickListener( OnItemClickListener clickListener) {
		this.mClickListener = clickListener;
	}



}
