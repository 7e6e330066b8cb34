package com.veldania.priritor.circle.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.circle.model.CircleIndexMenuInfo;
import com.veldania.priritor.utils.DeviceUtil;

/**
 * The menu of a circle's page: the rows its click listener serves (精华, the essence count, id
 * R.id.tv_elite). A tap on an item closes the menu and goes to the page's click listener with the
 * item view (its id the listener's, its tag the item's name).
 */
public class CircleIndexPopupMenu extends PopupWindow implements View.OnClickListener {

    /** The menu of a community (circle) page. */
    public static final int MENU_COMMUNITY = 1;

    private Context mContext;
    private CircleIndexMenuInfo mMenuInfo;
    private View.OnClickListener mListener;
    private LinearLayout mItems;
    private int mRole;
    private int mMenuType;
    private String mNickName;

    public CircleIndexPopupMenu(Context context, CircleIndexMenuInfo menuInfo, View.OnClickListener listener,
                                int menuType) {
        super(context);
        mContext = context;
        mMenuInfo = menuInfo;
        mListener = listener;
        mMenuType = menuType;
        mItems = new LinearLayout(context);
        mItems.setOrientation(LinearLayout.VERTICAL);
        mItems.setBackgroundColor(Color.WHITE);
        setContentView(mItems);
        setWidth(DeviceUtil.dip2px(context, 140));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        buildItems();
    }

    /** The user's nick name in the circle, shown at the top of the menu. */
    public void setNickName(String nickName) {
        mNickName = nickName;
        buildItems();
    }

    /** The user's role in the circle (0: not a member). */
    public void updateMenuItem(int role) {
        mRole = role;
        buildItems();
    }

    public void setMenuItem(int menuType) {
        mMenuType = menuType;
        buildItems();
    }

    /** Shows the menu at the right edge, top pixels from the top; a second call closes it. */
    public void showTopDialog(View anchor, int top) {
        if (isShowing()) {
            dismiss();
        } else {
            showAtLocation(anchor, Gravity.RIGHT | Gravity.TOP, DeviceUtil.dip2px(mContext, 10), top);
        }
    }

    private void buildItems() {
        mItems.removeAllViews();
        if (mMenuType != MENU_COMMUNITY || mMenuInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(mNickName)) {
            TextView nick = new TextView(mContext);
            int pad = DeviceUtil.dip2px(mContext, 12);
            nick.setPadding(pad, pad, pad, pad);
            nick.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            nick.setTextColor(mContext.getResources().getColor(R.color.secondary_text_gray));
            nick.setText(mNickName);
            mItems.addView(nick);
        }
        // Only the rows the page's click listener serves, each with the id it switches on.
        addItem("精华", mMenuInfo.getEssenceCount(), R.id.tv_elite);
    }

    private void addItem(String name, long count, int id) {
        TextView item = new TextView(mContext);
        int pad = DeviceUtil.dip2px(mContext, 12);
        item.setPadding(pad, pad, pad, pad);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        item.setTextColor(Color.parseColor("#333333"));
        item.setText(count > 0 ? name + "  " + count : name);
        item.setTag(name);
        item.setId(id);
        item.setOnClickListener(this);
        mItems.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (mListener != null) {
            mListener.onClick(v);
        }
    }
}
