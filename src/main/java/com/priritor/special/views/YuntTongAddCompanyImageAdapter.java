/*
 * Backs a RecyclerView with a list of local image paths plus one extra trailing cell that shows an
 * add button. getItemViewType sets the two apart: the position equal to the list size is the add
 * cell (type 0) and every lower position is an image (type 1). For example, 3 paths give 4 cells,
 * with images at 0–2 and the add cell at 3. The list is the caller's own reference, and the
 * mutators here do not notify, so the caller must call a notify method before the RecyclerView
 * redraws.
 */
package com.priritor.special.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.veldania.priritor.R;

import java.util.List;

public class YuntTongAddCompanyImageAdapter extends RecyclerView.Adapter<YuntTongAddCompanyImageAdapter.ViewHolder> {

	private List<String> bolgImageList;
	private Context context;
	private DisplayImageOptions options;
	public static boolean isAdd = false;

	private onItemClickListener mOnItemClickListener;

	public YuntTongAddCompanyImageAdapter(Context context, List<String> bolgIamgeList) {
		this.context = context;
		this.bolgImageList = bolgIamgeList;
		// Caches on disk and in memory, uses default_small while loading, on failure and for an
		// empty URI, decodes as RGB_565 at 2 bytes per pixel, and scales to the view's exact size.
		options = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true).showImageOnLoading(R.drawable.default_small).showImageOnFail(R.drawable.default_small)
				.showImageForEmptyUri(R.drawable.default_small).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY).displayer(new SimpleBitmapDisplayer()).build();
	}

    public void setOnItemClickListener(onItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

	/**
	 * Valid only below the list size; the trailing add cell has no item, so its position is out of
	 * range here.
	 */
	public Object getItem(int position) {
		return bolgImageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// The size itself marks the add cell, so with an empty list the only cell, position 0, is
		// type 0.
		return position == bolgImageList.size() ? 0 : 1;
	}

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types use the same layout, and onBindViewHolder decides what each shows.
        View view = View.inflate(context, R.layout.yt_bolg_image_item, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        String imagePath = null;
        int type = getItemViewType(position);
        if ( type == 0 ) {
            holder.imgBtn_bolg_image.setImageResource(R.drawable.circle_follow_add_selector);
            holder.imgBtn_del_image.setVisibility(View.GONE);
            // "add" is put in bolgImagePath so a click handler can tell the add cell from an
            // image.
            holder.bolgImagePath = "add";
        } else {

            if (bolgImageList != null && bolgImageList.size() > 0) {
                holder.imgBtn_del_image.setVisibility(View.VISIBLE);
                imagePath = bolgImageList.get(position);
                ImageLoader.getInstance().displayImage("file://" + imagePath, holder.imgBtn_bolg_image, options);
                holder.bolgImagePath = imagePath;
            }

        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mOnItemClickListener != null) {

                    // The position is the one captured at bind time, so a click after the list
                    // changes without a rebind reports the old index.
                    mOnItemClickListener.onItemClickListener(holder,position);

                }

            }
        });
    }

	@Override
	public int getItemCount() {
		// One more than the path count, for the add cell.
		return bolgImageList.size() + 1;
	}

	public void addItemPaht(String path) {
		bolgImageList.add(path);
	}

	public boolean seletePaht(String path) {
		return bolgImageList.contains(path);
	}

    // remove all bolg image references
	public void clearBolgImageItem() {
		if (bolgImageList != null) {
			bolgImageList.clear();
		}
	}

	// get current bolg image path list
	public List<String> getBolgImageList() {
		return bolgImageList;
	}

    // remove bolg image reference
    public void clearBolgImageItem(String path) {
        if ((bolgImageList != null) && (path != null)) {
            bolgImageList.remove(path);
        }
    }

	public static class ViewHolder extends RecyclerView.ViewHolder {
		ImageButton imgBtn_bolg_image;
		ImageView imgBtn_del_image;
		public String bolgImagePath;

		public ViewHolder(View itemView) {
			super(itemView);
			imgBtn_bolg_image = (ImageButton) itemView.findViewById(R.id.imgBtn_bolg_image);
			imgBtn_del_image = (ImageView) itemView.findViewById(R.id.del_icon);
		}

	}

    public interface onItemClickListener{
        void onItemClickListener(ViewHolder holder, int position);
    }

}
