/*
 * Drives a grid for editing channel subscriptions, laid out by adapter position: 0 is the
 * my-channels header, 1 to mMyChannelItems.size() are the user's channels, the next position is
 * the other-channels header, and the rest are mOtherChannelItems. A long press on a movable
 * channel turns on edit mode and starts an ItemTouchHelper drag, whose moves come back through
 * onItemMove. In edit mode a delete icon calls cancelSubscribe and moves the channel to the front
 * of the other list. Tapping an other channel appends it to the my list, calls addSubscribe and
 * slides a bitmap copy of its cell to the new slot. Without a callback, neither move happens.
 */
package com.priritor.platform.newsouyue.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.priritor.platform.newsouyue.view.itemtouchhelper.OnDragVHListener;
import com.priritor.platform.newsouyue.view.itemtouchhelper.OnItemMoveListener;
import com.veldania.priritor.R;
import com.veldania.priritor.module.HomeBallBean;
import com.veldania.priritor.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置编辑adapter
 */
public class UserSubscribeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
		OnItemMoveListener {
    /////////////////// 我的频道  ///////////////////
	public static final int TYPE_MY_CHANNEL_HEADER = 0;
	/**
	 * TYPE_MY cells can be dragged and deleted. TYPE_MY_DEFAULT cells reuse the other-channel
	 * layout in gray and get no listeners, so they stay fixed.
	 */
	public static final int TYPE_MY = 1;
	public static final int TYPE_MY_DEFAULT = 2;
	/////////////////// 更多频道  //////////////////
    public static final int TYPE_OTHER_CHANNEL_HEADER = 3;
	public static final int TYPE_OTHER = 4;

    /**
     * Length of the slide animation, and also the delay used by moveOtherToMyWithDelay.
     */
    private static final long ANIM_TIME = 360l;
	/**
	 * In edit mode, a move that comes more than this many milliseconds after touch down starts a
	 * drag without waiting for a long press.
	 */
	private static final long SPACE_TIME = 100l;
	private static final int COUNT_PRE_MY_HEADER = 1;
	private static final int COUNT_PRE_OTHER_HEADER = 2;
	private boolean isEditMode;
	private LayoutInflater mInflater;
	private List<HomeBallBean> mMyChannelItems;
	private List<HomeBallBean> mOtherChannelItems;
 	private ItemTouchHelper mItemTouchHelper;
	private UserSubscribeCallBack mUserSubscribeCallBack;

	private Handler delayHandler = new Handler();

	/**
	 * 不可移除的频道集合 (要闻，专题，视频)
	 */
	private final static ArrayList<String> CAN_DELETE_ITEMS = new ArrayList<String>();
	static {
		// Titles in this list never show the delete icon, even in edit mode.
		CAN_DELETE_ITEMS.add("要闻");
		CAN_DELETE_ITEMS.add("专题");
		CAN_DELETE_ITEMS.add("视频");
	}
	public UserSubscribeAdapter(final Context context, final ItemTouchHelper touchHelper) {
		mInflater = LayoutInflater.from(context);
		mItemTouchHelper = touchHelper;
		mMyChannelItems = new ArrayList<HomeBallBean>();
		mOtherChannelItems = new ArrayList<HomeBallBean>();
	}

	/**
	 * 获取我的频道(数据源)
	 * @return
	 */
	public List<HomeBallBean> getMyChannelItems() {
		// Returns the same list that drags and moves edit.
		return mMyChannelItems;
	}
 	public void setMyChannelItems(List<HomeBallBean> mMyChannelItems) {
		this.mMyChannelItems = mMyChannelItems;
	}
	public void setOtherChannelItems(List<HomeBallBean> mOtherChannelItems) {
		this.mOtherChannelItems = mOtherChannelItems;
	}
	public  void setUserSubscribeCallBack(UserSubscribeCallBack userSubscribeCallBack){
         this.mUserSubscribeCallBack =  userSubscribeCallBack;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
		View view = null;
		switch (viewType) {
		case TYPE_MY_CHANNEL_HEADER:
			view = mInflater.inflate(R.layout.item_user_subscribe_header, parent, false);
			return new MyChannelHeaderViewHolder(view);
		case TYPE_MY_DEFAULT :
			view = mInflater.inflate(R.layout.item_other_subcribe, parent, false);
			MyViewHolder myholder = new MyViewHolder(view);
			myholder.textView.setTextColor(parent.getContext().getResources().getColor(R.color.gray_bbbbbb));
			return myholder;
		case TYPE_MY:
			view = mInflater.inflate(R.layout.item_my_subscribe, parent, false);
			final MyViewHolder holder = new MyViewHolder(view);
			// The first long press turns on edit mode, and every long press hands this holder to
			// the ItemTouchHelper.
			holder.textView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (!isEditMode) {
						startEditMode((RecyclerView) parent);
					}
					mItemTouchHelper.startDrag(holder);
					return true;
				}
			});
			holder.textView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (isEditMode) {
						switch (MotionEventCompat.getActionMasked(event)) {
							case MotionEvent.ACTION_DOWN:
								// startTime is a single field shared by every my cell.
								startTime = System.currentTimeMillis();
								break;
							case MotionEvent.ACTION_CANCEL:
							case MotionEvent.ACTION_UP:
								startTime = 0;
								break;
							case MotionEvent.ACTION_MOVE:
								if (System.currentTimeMillis() - startTime > SPACE_TIME) {
									// Start the immediate event
									mItemTouchHelper.startDrag(holder);
								}
								// Returning false lets the TextView still handle the event, so the
								// long-press listener can fire.
								return false;
						}
					}
					return false;
				}
			});
			return holder;
		case TYPE_OTHER_CHANNEL_HEADER:
			view = mInflater.inflate(R.layout.item_other_subscribe_header, parent, false);
			return new RecyclerView.ViewHolder(view) {
			};
		case TYPE_OTHER:
			view = mInflater.inflate(R.layout.item_other_subcribe, parent, false);
			final OtherViewHolder otherViewHolder = new OtherViewHolder(view);
			otherViewHolder.textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final RecyclerView rv = (RecyclerView) parent;
					final RecyclerView.LayoutManager lm = rv.getLayoutManager();
					int p = otherViewHolder.getAdapterPosition();
					final View targetView = lm.findViewByPosition(p);
					// This is the view of the last my channel, at adapter position
					// mMyChannelItems.size(). If it is not attached, the item moves without
					// animation.
					final View currentView = lm.findViewByPosition(mMyChannelItems.size()-1+COUNT_PRE_MY_HEADER);
					boolean cbo = rv.indexOfChild(currentView) >= 0;
					if (cbo) {
						int targetX;
						int targetY;
						final int currentX = currentView.getLeft();
						final int currentY = currentView.getTop();
						// This is the position the new channel will take, and cp is its column.
						// With 4 spans and 5 my channels, cp = 5 % 4 = 1, so the target is to the
						// right of the last my cell. With 8 my channels, cp = 0, so the target is
						// the cell now at position 9, which is the other-channels header.
						int adapterPosition = mMyChannelItems.size()-1+COUNT_PRE_MY_HEADER+1;
						final GridLayoutManager gm = (GridLayoutManager) lm;
						int spanCount = gm.getSpanCount();

						int cp = (adapterPosition - 1) % spanCount;
						if (cp == 0) {
							targetX = lm.findViewByPosition(adapterPosition).getLeft();
							targetY = lm.findViewByPosition(adapterPosition).getTop();
						} else {
							targetX = currentX + currentView.getWidth();
							targetY = currentY;
							int visibility = gm.findLastVisibleItemPosition();
							if (visibility == getItemCount()-1) {
								// Applies only when the last item is visible and the last other
								// channel's index is a multiple of spanCount; with 4 spans and 9
								// other channels, that index is 8.
								if ((getItemCount() - 1 - mMyChannelItems.size()-COUNT_PRE_OTHER_HEADER) % spanCount == 0) {
									if (gm.findFirstVisibleItemPosition() == 0) {
										if (gm.findFirstCompletelyVisibleItemPosition() != 0) {
											targetY -= rv.getChildAt(0).getTop();
											targetY -= rv.getPaddingTop();
										}
									} else {
										targetY += currentView.getHeight();
									}
								}
							} else {
								System.out.println("current--No");
							}
						}
						// The notification waits ANIM_TIME only in this case: the tapped cell is
						// the last visible one, it is not first in its row of other channels, and
						// the target is not a row start.
						if (p == gm.findLastVisibleItemPosition() && (p - mMyChannelItems.size() - COUNT_PRE_OTHER_HEADER) % spanCount != 0 && cp != 0) {
							moveOtherToMyWithDelay(otherViewHolder);
						} else {
							moveOtherToMy(otherViewHolder);
						}
						startAnimation(rv, targetView, targetX, targetY);
					} else {
						moveOtherToMy(otherViewHolder);
					}
				}
			});
			return otherViewHolder;
		default:
			return null;
		}
	}

	private long startTime;

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		if (holder instanceof MyViewHolder) {
			final MyViewHolder myHolder = (MyViewHolder) holder;
			// Position 1 is list index 0, and the bounds check skips positions outside the my
			// list.
			int realPos = position - COUNT_PRE_MY_HEADER; // 修订真实位置
			if (realPos >= 0 && realPos < mMyChannelItems.size()) {
				String title = mMyChannelItems.get(realPos).getTitle();
				myHolder.textView.setText(StringUtils.getWordByCount(title, 6));
				// 控制(要闻，专题，视频)不能删除
				if (isEditMode && !CAN_DELETE_ITEMS.contains(title)) {
					myHolder.imgEdit.setVisibility(View.VISIBLE);
					myHolder.imgEdit.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							moveMyToOther(myHolder);
						}
					});
				} else {
					myHolder.imgEdit.setVisibility(View.INVISIBLE);
				}
			}
		} else if (holder instanceof OtherViewHolder) {
			// Subtracts the my count and both headers, so with 5 my channels, position 8 is other
			// index 1.
			int realPos = position - mMyChannelItems.size() - 2;
			if (realPos >= 0 && realPos < mOtherChannelItems.size()) {
				String title = mOtherChannelItems.get(realPos).getTitle();
				((OtherViewHolder) holder).textView.setText(StringUtils.getWordByCount(title, 6));
			}
		}
	}

	@Override
	public int getItemViewType(final int position) {
		if (position == 0) {//我的频道
			return TYPE_MY_CHANNEL_HEADER;
		} else if (position == (mMyChannelItems.size() + 1)) {// 其他频道
			return TYPE_OTHER_CHANNEL_HEADER;
		} else if ((position == 1 || position == 2) && position <= mMyChannelItems.size()) {// 我的频道的前2个(要闻，专题)默认位置
			return TYPE_MY_DEFAULT;
		} else if (position == 3 && position <= mMyChannelItems.size()) {// 视频频道
			// Position 3 is fixed only if the list has more than three items and index 2 is titled
			// '视频'. For example, four channels with '视频' third make positions 1 to 3 fixed and
			// position 4 movable.
			if (mMyChannelItems.size() > 3 && TextUtils.equals("视频", mMyChannelItems.get(2).getTitle())) {
				return TYPE_MY_DEFAULT;
			}
			return TYPE_MY;
		} else if (position > 3 && position < mMyChannelItems.size() + 1) {// 我的频道的其他频道
			return TYPE_MY;
		}
		return TYPE_OTHER;
	}

	@Override
	public int getItemCount() {
		return mMyChannelItems.size() + mOtherChannelItems.size() + COUNT_PRE_OTHER_HEADER;
	}

	class MyViewHolder extends RecyclerView.ViewHolder implements OnDragVHListener {
		private TextView textView;
		private ImageView imgEdit;

		public MyViewHolder(View itemView) {
			super(itemView);
			textView = (TextView) itemView.findViewById(R.id.tv);
			imgEdit = (ImageView) itemView.findViewById(R.id.img_edit);
		}

		@Override
		public void onItemSelected() {
			textView.setBackgroundResource(R.drawable.bg_channel_p);
		}

		@Override
		public void onItemFinish() {
			textView.setBackgroundResource(R.drawable.bg_channel);
		}

	}

	public void startEditMode(RecyclerView parent) {
		isEditMode = true;
		notifyDataSetChanged();
	}

	private void moveMyToOther(MyViewHolder holder) {
		// A holder with no adapter position gives a negative index, which is ignored.
		int position = holder.getAdapterPosition() - COUNT_PRE_MY_HEADER;
		// If mUserSubscribeCallBack is not set, the delete does nothing.
		if (position < 0 || position > mMyChannelItems.size() - 1 || mUserSubscribeCallBack == null) {
			return;
		}
		//从我的频道触发跳转到其他频道
		HomeBallBean item = mMyChannelItems.get(position);
		/***退订接口**/
		mUserSubscribeCallBack.cancelSubscribe(item);
        /***更新界面**/
		mMyChannelItems.remove(position);
		// The item goes to the front of the other list, and a full rebind covers the shifted
		// positions in both lists.
		mOtherChannelItems.add(0, item);
		notifyDataSetChanged();
	}

	class OtherViewHolder extends RecyclerView.ViewHolder {
		private TextView textView;

		public OtherViewHolder(View itemView) {
			super(itemView);
			textView = (TextView) itemView.findViewById(R.id.tv);
		}
	}

	@Override
	public void onItemMove(int fromPosition, int toPosition) {
		// The header shifts the indexes: a drag from 3 to 5 moves list index 2 to index 4. Both
		// positions must lie between 1 and mMyChannelItems.size().
		HomeBallBean item = mMyChannelItems.get(fromPosition - COUNT_PRE_MY_HEADER);
		mMyChannelItems.remove(fromPosition - COUNT_PRE_MY_HEADER);
		mMyChannelItems.add(toPosition - COUNT_PRE_MY_HEADER, item);
		notifyItemMoved(fromPosition, toPosition);
	}

	private void startAnimation(final RecyclerView parent, final View currentView, final float targetX, float targetY) {
		// The copy is added to the RecyclerView's parent with FrameLayout params, so that parent
		// has to accept them.
		final ViewGroup viewGroup = (ViewGroup) parent.getParent();
		final ImageView mirrorView = addMirrorView(viewGroup, parent, currentView);
		Animation animator = getTranslateAnimator(targetX - currentView.getLeft(), targetY - currentView.getTop());
		currentView.setVisibility(View.INVISIBLE);
		mirrorView.startAnimation(animator);
		animator.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				viewGroup.removeView(mirrorView);
				if (currentView.getVisibility() == View.INVISIBLE) {
					currentView.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	private void moveOtherToMyWithDelay(OtherViewHolder holder) {
		final int position = processItemRemoveAdd(holder);
		if (position == -1) {
			return;
		}
		delayHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The lists already changed in processItemRemoveAdd; only the notification waits
				// here.
				notifyItemMoved(position, mMyChannelItems.size()-1 + COUNT_PRE_MY_HEADER);
			}
		}, ANIM_TIME);
	}

	private int processItemRemoveAdd(OtherViewHolder holder) {
		int position = holder.getAdapterPosition();
	   // Computed with the old my count, before the add.
	   int realPos = position-mMyChannelItems.size()-COUNT_PRE_OTHER_HEADER;
	   if(realPos < 0 || realPos > mOtherChannelItems.size() -1 || mUserSubscribeCallBack==null){
       return  -1;}
		//从其他频道触发跳转到我的频道
		mAddedItem = mOtherChannelItems.get(realPos);
		// The item is appended here and removed from the other list, so the total count stays the
		// same and one notifyItemMoved is enough.
		mMyChannelItems.add(mAddedItem);
	   mOtherChannelItems.remove(realPos);
		/***订阅接口**/
		mUserSubscribeCallBack.addSubscribe(mAddedItem);
		return position;
	}

	private void moveOtherToMy(OtherViewHolder holder) {
		final int position = processItemRemoveAdd(holder);
		if (position == -1) {
			return;
		}
		// After the add, the new channel sits at adapter position size. For example, position 8
		// moves to 6 when the my list grows from 5 to 6.
		notifyItemMoved(position, mMyChannelItems.size() -1 +COUNT_PRE_MY_HEADER);
	}

	private HomeBallBean mAddedItem;
    /**
     * Sets the id on the channel most recently added by a tap; it does nothing before any add.
     */
    public   void setSubscribeId(String subscribeId){
		if(mAddedItem !=null)
		 mAddedItem.setSubscribeId(subscribeId);
	}

	public static interface UserSubscribeCallBack {
		/***添加接口**/
		void   addSubscribe(HomeBallBean homeBallBean);
		/***取消接口**/
		void   cancelSubscribe(HomeBallBean homeBallBean);
	}
    /**
     * Hides the delete icons on attached children directly, without rebinding.
     */
    private   void   cancelEditMode(RecyclerView parent){
      isEditMode = false;
		for(int i=0,count=parent.getChildCount();i<count;i++){
          ImageView   imageView = (ImageView)parent.getChildAt(i).findViewById(R.id.img_edit);
			if(imageView !=null){
				imageView.setVisibility(View.INVISIBLE);
			}
		}
     return;
	}
	class MyChannelHeaderViewHolder extends RecyclerView.ViewHolder {

		public MyChannelHeaderViewHolder(View itemView) {
			super(itemView);
		}
	}

	private ImageView addMirrorView(ViewGroup parent, RecyclerView parent2, View view) {
		// The cache is rebuilt, copied into a bitmap, then disabled, so the copy keeps a snapshot
		// of the cell.
		view.destroyDrawingCache();
		view.setDrawingCacheEnabled(true);
		final ImageView mirrorView = new ImageView(parent2.getContext());
		Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
		mirrorView.setImageBitmap(bitmap);
		view.setDrawingCacheEnabled(false);
		int[] locations = new int[2];
		view.getLocationOnScreen(locations);
		int[] pLocations = new int[2];
		parent2.getLocationOnScreen(pLocations);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
		// The left margin is the cell's screen X and the top margin is its Y relative to the
		// RecyclerView. The copy therefore lines up only when the container starts at the screen's
		// left edge and at the RecyclerView's top.
		layoutParams.setMargins(locations[0], locations[1] - pLocations[1], 0, 0);
		parent.addView(mirrorView, layoutParams);
		return mirrorView;
	}

	private TranslateAnimation getTranslateAnimator(float targetX, float targetY) {
		// Moves by absolute pixel deltas from the view's own position; setFillAfter holds the copy
		// at the end until onAnimationEnd removes it.
		TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.ABSOLUTE, targetX, Animation.RELATIVE_TO_SELF, 0f, Animation.ABSOLUTE, targetY);
		translateAnimation.setDuration(ANIM_TIME);
		translateAnimation.setFillAfter(true);
		return translateAnimation;
	}

}
