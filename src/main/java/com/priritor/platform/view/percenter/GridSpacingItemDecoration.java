/*
 * Adds vertical spacing around RecyclerView grid items: a larger top gap for the first four
 * adapter positions (0 to 3) and a smaller one elsewhere, plus a bottom gap on the items of the
 * final row. The remainder of itemCount divided by spanCount selects how many trailing positions
 * get that gap. The adapter must be an InterestLoadAdapter, because of the cast.
 */
package com.priritor.platform.view.percenter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.veldania.priritor.utils.DeviceUtil;

/**
 * 网格布局线性
 *
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration{

	private int spanCount;
	private Context mContext;
	public GridSpacingItemDecoration(Context context,int spanCount) {
		mContext =context;
		this.spanCount=spanCount;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		int pos = parent.getChildAdapterPosition(view);
		int column = pos % spanCount;
		int itemCount = parent.getAdapter().getItemCount();
		int bottomCount = itemCount % spanCount;
		outRect.top=  pos <= 3 ? DeviceUtil.dip2px(mContext, 20) :DeviceUtil.dip2px(mContext, 15);
		boolean hasmote= ((InterestLoadAdapter)parent.getAdapter()).isHasMore();
		// With spanCount 4 and itemCount 10, bottomCount is 2, so only positions 8 and 9 (pos > 7)
		// get the bottom gap; remainders above 3 add none.
		if (bottomCount ==0) {
			//不够一屏幕的item最后行
			if(pos > itemCount - spanCount -1 && pos<itemCount)
			outRect.bottom = DeviceUtil.dip2px(mContext, 20);
		}else if (bottomCount ==1) {
			if(pos == itemCount - 1)
			//不够一屏幕的item最后一个
			outRect.bottom = DeviceUtil.dip2px(mContext, 20);
		}else if (bottomCount ==2) {
			//不够一屏幕的item最后两个
			if(pos > (itemCount - spanCount +1) && pos<itemCount)
			outRect.bottom = DeviceUtil.dip2px(mContext, 20);
		} else if (bottomCount ==3) {
			//不够一屏幕的item最后三个
			if(pos > itemCount - spanCount && pos<itemCount)
			outRect.bottom = DeviceUtil.dip2px(mContext, 20);
		}
		
	}


}
