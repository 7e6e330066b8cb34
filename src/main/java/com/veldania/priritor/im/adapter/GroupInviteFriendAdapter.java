/*
 * Backs a ListView that lists contacts to invite into a group, and acts as the letter index for an
 * AlphaSideBar. Each row is one of three types: a letter header, which is a contact with an empty
 * nick name whose comment name is the heading; a contact row with avatar, names and a check mark;
 * or a single placeholder row when the list is empty and placeholders are enabled. While a keyword
 * is set, getView highlights it in the shown name or the nick name. Check state comes from two
 * static maps keyed by chat id. Deleting a row removes it from the list, reports it to the IM
 * service and refreshes the list view.
 */
package com.veldania.priritor.im.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zensarix.sdk.im.db.helper.PingYinUtil;
import com.zensarix.sdk.im.db.module.Contact;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;
import com.veldania.priritor.im.services.ImserviceHelp;
import com.veldania.priritor.im.util.ContactModelUtil;
import com.veldania.priritor.im.util.ImUtils;
import com.veldania.priritor.im.util.MyDisplayImageOption;
import com.veldania.priritor.im.util.PhotoUtils;
import com.veldania.priritor.im.view.AlphaSideBar;
import com.veldania.priritor.im.view.SwipeListView;
import com.veldania.priritor.live.utils.SkxDrawableHelper;
import com.veldania.priritor.ydypt.utils.ColorConfigureUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class GroupInviteFriendAdapter extends BaseAdapter implements
		AlphaSideBar.AlphaIndexer {
	/**
	 * Both maps are static, so every adapter instance shares them. A true entry in selected draws
	 * the row checked on the gray background; a true entry in getSelected draws it checked with
	 * the tinted icon.
	 */
	public static Map<Long, Boolean> selected = new HashMap<Long, Boolean>();
	public static Map<Long, Boolean> getSelected = new HashMap<Long, Boolean>();
	/**
	 * Maps a one-letter string to a data index, excluding list headers; getPositionForAlpha reads
	 * it and clear() empties and drops it.
	 */
	private Map<String, Integer> alphaIndex;
	private List<Contact> data;
	private ListView listView;
	private static final int VIEW_TYPE_ZM = 0;
	private static final int VIEW_TYPE_VALUE = 1;
	private static final int VIEW_TYPE_NOVALUE = 2;
	/**
	 * Set after a delete and reset by addAll and clearData; while it is set, setShowNoValue cannot
	 * turn the placeholder on.
	 */
	private boolean isDelete;
	private boolean isShowNoValue;
	private String keyWord;

	public String getKeyWord() {
		return keyWord;
	}

	/**
	 * getView matches the keyword against the upper-cased nick and comment names and against their
	 * upper-cased first-spell forms; a null keyword is turned into "" at the first bind.
	 */
	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}
	
	public void setShowNoValue(boolean isShowNoValue) {
		// Example: after a delete leaves isDelete true, setShowNoValue(true) still stores false,
		// so an emptied list shows zero rows rather than the placeholder.
		this.isShowNoValue = isShowNoValue && !isDelete;
	}

	/**
	 * Width given to the item_right part of every contact row in getView.
	 */
	private int mRightWidth = 0;
	private Context mContext;

	public GroupInviteFriendAdapter(ListView listView, Context mContext,
			Map<String, Integer> mapIndex, int rightWidth) {
		this.listView = listView;
		this.alphaIndex = mapIndex;
		this.mRightWidth = rightWidth;
		this.mContext = mContext;
	}

	/**
	 * Creates the list on first use, appends to it and clears isDelete; it does not notify, so the
	 * caller refreshes the view.
	 */
	public void addAll(List<Contact> list) {
		if (data == null)
			data = new ArrayList<Contact>();
		data.addAll(list);
		isDelete = false;
	}

	/**
	 * Drops the list view, the data and the letter index; after this, getCount returns 0.
	 */
	public void clear() {
		listView = null;
		if (data != null)
			data.clear();
		data = null;

		if (alphaIndex != null)
			alphaIndex.clear();
		alphaIndex = null;
	}

	/**
	 * Empties the list but keeps the list object and the letter index, so addAll can refill the
	 * adapter.
	 */
	public void clearData() {
		if (data != null) {
			data.clear();
		}
		isDelete = false;
	}

	@Override
	public int getCount() {
		if (data == null){
			return 0;
		}
		// An empty list with isShowNoValue set reports one row, which getItemViewType turns into
		// the placeholder.
		if (data.size() == 0 && isShowNoValue) {
			return 1;
		}
		return data.size();
	}

	@Override
	public Contact getItem(int position) {
		int contactserversize = data.size();
		// Positions at or past the end return null; for example, position 0 of an empty list,
		// which is the placeholder row.
		if (contactserversize <= position)
			return null;
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		// The placeholder and letter-header rows cannot be tapped; only rows with a nick name can.
		if (data != null  && data.size() == 0) {
			return false;
		}
		if (TextUtils.isEmpty(getItem(position).getNick_name())) {
			return false;
		}
		return true;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		int size = data.size();
		// Whenever the list is empty, every position is the placeholder; otherwise an empty nick
		// name marks a letter header.
		if (size == 0)
			return VIEW_TYPE_NOVALUE;
		if (TextUtils.isEmpty(getItem(position).getNick_name()))
			return VIEW_TYPE_ZM;
		return VIEW_TYPE_VALUE;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		LinearLayout.LayoutParams params1;
		Contact glc = getItem(position);
		// Because getViewTypeCount reports three types, ListView passes back only a convertView of
		// the same type, so each branch can cast or reuse it directly.
		int itemViewType = getItemViewType(position);
		if (itemViewType == VIEW_TYPE_VALUE) {
			if (convertView == null) {
				convertView = inflateView(R.layout.im_invite_friend_item,
						parent);

				holder = new ViewHolder();
				holder.item_left = (RelativeLayout) convertView
						.findViewById(R.id.item_left);
				holder.item_right = (RelativeLayout) convertView
						.findViewById(R.id.item_right);
				holder.ivImage = (ImageView) convertView
						.findViewById(R.id.row_iv_image);
				holder.iv_check = (ImageView) convertView
						.findViewById(R.id.iv_check);
				holder.tvTitle = (TextView) convertView
						.findViewById(R.id.row_tv_title);
				holder.row_tv_beizhu = (TextView) convertView
						.findViewById(R.id.row_tv_beizhu);
				holder.bAction_delete = (Button) convertView
						.findViewById(R.id.row_btn_delete);
				holder.bAction_delete.setVisibility(View.GONE);
				holder.checkBox = (CheckBox) convertView
						.findViewById(R.id.checkBox);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The layout params are reapplied on every bind: the left part fills the row and the
			// right part is mRightWidth wide.
			params1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			holder.item_left.setLayoutParams(params1);
			params1 = new LinearLayout.LayoutParams(mRightWidth,
					LinearLayout.LayoutParams.MATCH_PARENT);
			holder.item_right.setLayoutParams(params1);

			if (TextUtils.isEmpty(glc.getAvatar())) {
				// Cancelling the pending load stops a recycled view from later receiving the
				// previous contact's avatar over the default head.
				PhotoUtils.getImageLoader().cancelDisplayTask(holder.ivImage);
				holder.ivImage.setImageResource(R.drawable.default_head);
			} else
				PhotoUtils.showCard(PhotoUtils.UriType.HTTP, glc.getAvatar(),
						holder.ivImage, MyDisplayImageOption.options);
			String nameShow = ContactModelUtil.getShowName(glc);
			// local_order holds the first-spell form of the shown name, and getHighlightText uses
			// it as the match text for the title.
			glc.setLocal_order(PingYinUtil.converter2FirstSpell(nameShow));
			String nickName = PingYinUtil
					.converter2FirstSpell(glc.getNick_name()).toUpperCase(
							Locale.CHINA);
			String beizhuName = PingYinUtil.converter2FirstSpell(
					glc.getComment_name()).toUpperCase(Locale.CHINA);
			if (this.getKeyWord() ==null) {
				this.setKeyWord("");
			}
			// The checks run in order: nick name first, then comment name, then no highlight. For
			// example, if the upper-cased first-spell form of the nick name contains the keyword,
			// the nick branch is taken even when the raw nick name does not.
			if (!this.getKeyWord().equals("")) {
				// 判断关键词是否在大写名称里
				if (glc.getNick_name().toUpperCase(Locale.CHINA)
						.contains(this.getKeyWord())
						|| nickName.contains(this.getKeyWord())) {
					// When the shown name is the nick name, a highlighted title is enough.
					// Otherwise the title shows the highlighted shown name and the second line
					// shows the highlighted nick name after its label.
					if (glc.getNick_name().equals(nameShow)) {
						// 昵称里有关键词，昵称里获取
						holder.tvTitle.setText(ImUtils.getHighlightText(
								nameShow, glc.getLocal_order(), this
										.getKeyWord()));
						holder.row_tv_beizhu.setVisibility(View.GONE);
					} else {
						// 显示名与昵称不同时，另行显示高亮昵称
						holder.row_tv_beizhu.setVisibility(View.VISIBLE);
						holder.tvTitle.setText(ImUtils.getHighlightText(
								nameShow, glc.getLocal_order(), this
										.getKeyWord()));
						holder.row_tv_beizhu.setText(ImUtils.getHighlightText(
								"昵称：", glc.getNick_name(), nickName, this
										.getKeyWord()));
					}
				} else if (glc.getComment_name().toUpperCase(Locale.CHINA)
						.contains(this.getKeyWord())
						|| beizhuName.contains(this.getKeyWord())) {
					// 判断关键词是否在大写备注里
					holder.tvTitle.setText(ImUtils.getHighlightText(nameShow,
							glc.getLocal_order(), this.getKeyWord()));
					if (glc.getNick_name().toUpperCase(Locale.CHINA)
							.contains(this.getKeyWord())
							|| nickName.contains(this.getKeyWord())) {
						// 昵称里有关键词，昵称里获取
						holder.row_tv_beizhu.setVisibility(View.VISIBLE);
						holder.row_tv_beizhu.setText(ImUtils
								.getHighlightText("昵称：", glc.getNick_name(),
										nickName, this.getKeyWord()));

					} else {
						// 备注里有关键词时
						holder.row_tv_beizhu.setVisibility(View.GONE);
					}
				} else {
					// 关键词不在昵称和备注里
					holder.tvTitle.setText(nameShow);
					holder.row_tv_beizhu.setVisibility(View.GONE);
				}
			} else {
				// 关键词为空展示名称
				holder.tvTitle.setText(nameShow);
				holder.row_tv_beizhu.setVisibility(View.GONE);
			}

			// The listener is rebuilt on each bind so that the captured position is the row
			// currently shown; the button itself was hidden when the view was created.
			holder.bAction_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					deleteListener.onDeleteItem(position);
				}
			});

			holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					holder.checkBox.setChecked(isChecked ? true : false);

				}
			});
			// Check state is rebuilt from the static maps on every bind, so a recycled row never
			// keeps the previous contact's mark; selected is tested before getSelected.
			if (selected.get(glc.getChat_id()) != null
					&& selected.get(glc.getChat_id()) == true) {
				holder.checkBox
						.setBackgroundResource(R.drawable.im_add_group_check_true_gray);
				holder.checkBox.setChecked(true);
			} else if (getSelected.get(glc.getChat_id()) != null
					&& getSelected.get(glc.getChat_id()) == true) {
				holder.checkBox
						.setBackgroundResource(R.drawable.radiobutton);
				holder.checkBox.setChecked(true);
				holder.iv_check
						.setImageDrawable(SkxDrawableHelper.tintDrawable(mContext.getResources()
								.getDrawable(R.drawable.icon_checked_add_member),
								ColorConfigureUtils.BOTTOMTEXTELECTCOLOR));
			} else {
				holder.checkBox.setChecked(false);
				holder.checkBox
						.setBackgroundResource(R.drawable.radiobutton);
				holder.iv_check
						.setImageDrawable(SkxDrawableHelper.tintDrawable(mContext.getResources()
								.getDrawable(R.drawable.icon_unchecked),
								ColorConfigureUtils.BOTTOMTEXTELECTCOLOR));
			}

		} else if (itemViewType == VIEW_TYPE_ZM) {
			if (convertView == null) {
				convertView = inflateView(R.layout.im_swipe_contacts_list_view_index, parent);
			}
			// The header layout's root view is the TextView itself, and the letter comes from the
			// contact's comment name.
			TextView tv = (TextView) convertView;
			tv.setText(glc.getComment_name());
		} else if (itemViewType == VIEW_TYPE_NOVALUE) {
			if (convertView == null) {
				// The placeholder layout has no data to bind, so it is only inflated.
				convertView = inflateView(R.layout.im_novalue_local, parent);
			}
		}

		return convertView;
	}

	public interface OnDeleteListener {
		void onDeleteItem(int position);
	}

	/**
	 * Removes the contact, passes op code 4 with its chat id, nick name and avatar to the IM
	 * service, and sets isDelete. The list is only refreshed when listView is a SwipeListView.
	 */
	private OnDeleteListener deleteListener = new OnDeleteListener() {

		@Override
		public void onDeleteItem(int position) {
			Contact c = data.remove(position);
			ImserviceHelp.getInstance().im_userOp(4, c.getChat_id(),
					c.getNick_name(), c.getAvatar(), null);// 删除好友OP
			isDelete = true;
			if (listView instanceof SwipeListView) {
				((SwipeListView) listView).onChanged();
				// When the list has header views, its adapter is a HeaderViewListAdapter, so it is
				// unwrapped to reach the BaseAdapter that needs notifying.
				ListAdapter la = listView.getAdapter();
				if (la instanceof HeaderViewListAdapter) {
					la = ((HeaderViewListAdapter) la).getWrappedAdapter();
				}
				if (la instanceof BaseAdapter) {
					((BaseAdapter) la).notifyDataSetChanged();
				}

			}
		}
	};

	public static class ViewHolder {
		Button bAction_delete;
		RelativeLayout item_left;
		RelativeLayout item_right;
		ImageView ivImage;
		ImageView iv_check;
		TextView tvTitle;
		TextView row_tv_beizhu;
		public CheckBox checkBox;
	}

	@Override
	public int getPositionForAlpha(char alpha) {
		// Adding the header count turns a data index into a ListView position; for example, index
		// 5 with one header view gives 6. A letter not in the index gives -1.
		String head = new String(new char[] { alpha });
		if (alphaIndex.containsKey(head)) {
			return alphaIndex.get(head) + listView.getHeaderViewsCount();
		} else {
			return -1;
		}
	}

	/**
	 * Uses the parent for layout params but does not attach the row, because ListView adds rows
	 * itself.
	 */
	private View inflateView(int resId, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) MainApplication
				.getInstance().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
		return inflater.inflate(resId, parent, false);
	}

}
