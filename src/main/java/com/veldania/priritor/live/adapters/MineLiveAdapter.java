/*
 * Lists the user's live entries. Entries with an empty title get a discover_group_item row, and
 * titled entries get a mine_live_item row with title, content, an image and an arrow. getView
 * reuses a recycled row only when it is the same kind, telling the kinds apart by whether the
 * holder's title view is null. The image comes from a URL through ImageLoader or from a drawable
 * id. setListInfos swaps the list and refreshes the view.
 */
package com.veldania.priritor.live.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.veldania.priritor.live.R;
import com.veldania.priritor.live.model.MineListInfo;

import java.util.List;

/****
 * 我的直播adapter
 * 
 */
public class MineLiveAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Held by reference and may be null.
	 */
	private List<MineListInfo> listInfos = null;

	public MineLiveAdapter(Context context, List<MineListInfo> listInfos) {
		this.mContext = context;
		this.listInfos = listInfos;
	}

	public List<MineListInfo> getListInfos() {
		return listInfos;
	}

	public void setListInfos(List<MineListInfo> listInfos) {
		this.listInfos = listInfos;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null or empty list gives zero rows.
		return (listInfos != null && listInfos.size() > 0) ? listInfos.size()
				: 0;
	}

	@Override
	public Object getItem(int position) {
		// No null check; the AdapterView only asks for positions below getCount.
		return listInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View result = null;
		ViewHolder viewHolder;

		if (listInfos == null || listInfos.isEmpty())
			return null;

		final MineListInfo arg = listInfos.get(position);

		// Example: a recycled titled row has a non-null title view (false), and an entry with an
		// empty title gives true; true != false, so a new row is inflated. Every row built here
		// carries a ViewHolder tag, which this cast relies on.
		if (convertView == null || TextUtils.isEmpty(arg.getTitle()) != (((ViewHolder) convertView
				.getTag()).mine_listview_item_txtTitle == null)) {
			viewHolder = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(mContext);
			// The layout follows the title; a recycled row of the other kind is not reused.
			// Empty-title rows use discover_group_item and leave every holder field null.
			if (TextUtils.isEmpty(arg.getTitle())) {
				result = inflater.inflate(R.layout.discover_group_item, parent,
						false);
			} else {
				result = inflater.inflate(R.layout.mine_live_item, parent,
						false);
				viewHolder.mine_listview_item_txtTitle = (TextView) result
						.findViewById(R.id.mine_listview_item_txtTitle);
				viewHolder.mine_listview_item_txtContent = (TextView) result
						.findViewById(R.id.mine_listview_item_txtContent);
				viewHolder.mine_listview_item_img = (ImageView) result
						.findViewById(R.id.mine_listview_item_img);
				viewHolder.mine_listview_item_imgRightArrow = (ImageView) result
						.findViewById(R.id.mine_listview_item_imgRightArrow);
				viewHolder.mine_listview_item_imgContent = (ImageView) result
						.findViewById(R.id.mine_listview_item_imgContent);
			}
			// Both kinds get a tag, so the casts on recycled rows always find a ViewHolder.
			result.setTag(viewHolder);
		} else {
			result = convertView;
			viewHolder = (ViewHolder) result.getTag();
		}

		// Group rows are left unbound because all their holder fields are null.
		if (!TextUtils.isEmpty(arg.getTitle())) {
			viewHolder.mine_listview_item_txtContent
					.setVisibility(View.VISIBLE);
			// The content image is always hidden on titled rows; only the text content shows.
			viewHolder.mine_listview_item_imgContent.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(arg.getContent())) {
				viewHolder.mine_listview_item_txtContent.setText(arg
						.getContent());
			} else {
				// Cleared so a recycled row does not keep the previous entry's content.
				viewHolder.mine_listview_item_txtContent.setText("");
			}
			viewHolder.mine_listview_item_txtTitle.setText(arg.getTitle());
			if (!TextUtils.isEmpty(arg.getImage())) {
				ImageLoader.getInstance().displayImage(arg.getImage(),
						viewHolder.mine_listview_item_img);
			} else {
				// With neither a URL nor an id the old image stays set, but the visibility line
				// below hides it.
				if (arg.getImgId() != 0) {
					viewHolder.mine_listview_item_img.setImageResource(arg
							.getImgId());
				}
			}
			viewHolder.mine_listview_item_imgRightArrow
					.setBackgroundResource(R.drawable.arrow_gray);
			// Shown when either source exists: a URL, or a non-zero drawable id.
			viewHolder.mine_listview_item_img.setVisibility(!TextUtils.isEmpty(arg.getImage())
					|| arg.getImgId() != 0 ? View.VISIBLE : View.GONE);
		} 
		return result;
	}

	/**
	 * Caches the child views of a titled row; on a group row every field stays null.
	 */
	class ViewHolder {
		TextView mine_listview_item_txtTitle;
		TextView mine_listview_item_txtContent;
		ImageView mine_listview_item_img;
		ImageView mine_listview_item_imgRightArrow;
		ImageView mine_listview_item_imgContent;
	}
}
