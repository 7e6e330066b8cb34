package com.veldania.priritor.live.views.pulltorefresh;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

/**
 * Helper class for Pull-to-Refresh. 用于判断是否需要进行橡皮筋效果（就是回弹效果）
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
final class OverscrollHelper
{

	static final String LOG_TAG = "OverscrollHelper";

	/**
	 * At 1, the header moves one pixel per pixel of overscroll.
	 */
	static final float DEFAULT_OVERSCROLL_SCALE = 1f;

	/**
	 * Helper method for Pull-to-Refresh implementations. This method
	 * can be used to implement the 'overscroll' effect quickly.
	 * 
	 * @param view
	 *            - The Pull-to-Refresh view.这个是PullToRefreshBase
	 * @param deltaX
	 *            - The number of pixels that the user attempted to scroll
	 *            along the X-axis，用户试图沿x轴滑动的像素数
	 * @param scrollX
	 *            - The current X-axis scroll value,当前x轴的滑动的距离
	 * @param touchEvent
	 *            - Is this touch event occurring
	 */
	static void overScrollBy(PullToRefreshBase<?> view, int deltaX, int scrollX, boolean touchEvent)
	{
		// With scrollRange 0, any value above 0 counts as overscroll past the end.
		overScrollBy(view, deltaX, scrollX, 0, touchEvent);
	}

	/**
	 * Helper method for Pull-to-Refresh implementations. This method
	 * can be used to implement the 'overscroll' effect quickly.
	 * 
	 * @param view
	 *            - The Pull-to-Refresh view.
	 * @param deltaX
	 *            - The number of pixels that the user attempted to scroll
	 *            along the X-axis
	 * @param scrollX
	 *            - The current X-axis scroll value
	 * @param scrollRange
	 *            - The X-axis range of allowed scroll values
	 * @param touchEvent
	 *            - Is this touch event occurring
	 */
	static void overScrollBy(PullToRefreshBase<?> view, int deltaX, int scrollX, int scrollRange, boolean touchEvent)
	{
		// A threshold of 0 means any value outside [0, scrollRange] counts as overscroll.
		overScrollBy(view, deltaX, scrollX, scrollRange, 0, DEFAULT_OVERSCROLL_SCALE, touchEvent);
	}

	/**
	 * Helper method for Pull-to-Refresh implementations. This method
	 * can be used to implement the 'overscroll' effect quickly.
	 * 主要是对橡皮筋效果的控制
	 * @param view
	 *            - The Pull-to-Refresh view. PullToRefreshBase
	 * @param deltaX
	 *            - The number of pixels that the user attempted to scroll
	 *            along the X-axis 用户拖动的x的距离
	 * @param scrollX
	 *            - The current X-axis scroll value 当前view的x值滑动的长度
	 * @param scrollRange
	 *            - The X-axis range of allowed scroll values 允许滑动值的的范围
	 * @param fuzzyThreshold
	 *            - The threshold being used for the scroll (+/-)
	 * @param scaleFactor
	 *            - Scale Factor to use for the over-scroll value 拖动效果的系数
	 * @param isTouch
	 *            - Is this touch event occurring 表示手指是不是在屏幕上
	 */
	static void overScrollBy(PullToRefreshBase<?> view, int deltaX, int scrollX, int scrollRange, int fuzzyThreshold, float scaleFactor, boolean isTouch)
	{

		if (!view.isPullToRefreshOverScrollEnabled())
		{
			// If over-scroll is disabled, just return
			return;
		}

		final PullToRefreshBase.Mode mode = view.getMode();
		// Only non-touch overscroll is handled, so nothing happens while the finger is down.
		if (mode == PullToRefreshBase.Mode.DISABLED || isTouch)
		{
			// If we're not pulling-to-refresh, or this is a touch even
			// occurring, just return
			return;
		}

		// Example: deltaX -30 with scrollX 0 gives -30, which is below 0 and so treated as
		// overscroll before the start.
		final int newScrollValue = (deltaX + scrollX);
		// 当前scrollTo
		final int initialScrollValue = 0;

		final int headerScroll;
		if (newScrollValue < (initialScrollValue - fuzzyThreshold))
		{
			// 超出顶部，判断是否可下拉
			if (!mode.canPullDown())
			{
				return;
			}
			// Example: newScrollValue -30 with getScrollY 0 gives a header scroll of -30.
			headerScroll = newScrollValue + view.getScrollY();
		}
		else if (newScrollValue > (scrollRange + fuzzyThreshold))
		{
			// 超出底部，判断是否可以上拉
			if (!mode.canPullUp())
			{
				return;
			}
			// The range is subtracted so the offset counts from the end. Example: range 500 and
			// value 540 with getScrollY 0 gives 40.
			headerScroll = newScrollValue + view.getScrollY() - scrollRange;
		}
		else
		{
			// 接近两端时回弹到初始位置
			if (Math.abs(newScrollValue) <= fuzzyThreshold || Math.abs(newScrollValue - scrollRange) <= fuzzyThreshold)
			{
				view.smoothScrollTo(0, 325L);
			}
			return;
		}

		// The int cast truncates toward zero. Example: scale 0.5 and -31 gives -15.
		view.setHeaderScroll((int) (scaleFactor * headerScroll));

	}

	/**
	 * Android's own over-scroll is never treated as enabled here.
	 * 
	 * @param view
	 *            - View to check
	 * @return always false
	 */
	static boolean isAndroidOverScrollEnabled(View view)
	{
		return false;
	}

}
