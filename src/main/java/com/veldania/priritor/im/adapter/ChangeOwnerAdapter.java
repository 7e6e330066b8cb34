/*
 * ListView adapter for choosing a new group owner from a letter-grouped member list, with a
 * side-bar lookup from a letter to its row. Entries with an empty nick name act as letter headers
 * and use their comment name as the label. Other entries render as member rows with avatar, show
 * name, a highlighted nick-name line when a keyword matches, and a check mark for members marked
 * true in the static selected map. An empty list can show one placeholder row instead. The
 * letter-to-row map and the ListView come from the caller and serve only getPositionForAlpha.
 */
package com.veldania.priritor.im.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.zensarix.sdk.im.db.helper.PingYinUtil;
import com.zensarix.sdk.im.db.module.GroupMembers;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;
import com.veldania.priritor.im.util.ContactModelUtil;
import com.veldania.priritor.im.util.ImUtils;
import com.veldania.priritor.im.util.MyDisplayImageOption;
import com.veldania.priritor.im.util.PhotoUtils;
import com.veldania.priritor.im.view.AlphaSideBar;
import com.veldania.priritor.live.utils.SkxDrawableHelper;
import com.veldania.priritor.ydypt.utils.ColorConfigureUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ChangeOwnerAdapter extends BaseAdapter implements AlphaSideBar.AlphaIndexer
{

    /**
     * Row types returned by getItemViewType; there are three, matching getViewTypeCount, which
     * view recycling relies on.
     */
    private static final int VIEW_TYPE_ZM = 0;
    private static final int VIEW_TYPE_VALUE = 1;
    private static final int VIEW_TYPE_NOVALUE = 2;

    /**
     * Null until the first addAll and again after clear; getCount treats null as empty.
     */
    private List<GroupMembers> data;

    /**
     * Shared by all instances and keyed by member id; a true entry shows the check mark on that
     * member's row.
     */
    public static Map<Long, Boolean> selected = new HashMap<>();
    public static Map<Long, Boolean> getSelected = new HashMap<>();
    private Context context;

    private AQuery aQuery;

    private String keyWord;

    public String getKeyWord()
    {
        return keyWord;
    }

    public void setKeyWord(String keyWord)
    {
        this.keyWord = keyWord;
    }

    // 联系人是否显示 无值布局
    private boolean isShowNoValue;

    /**
     * Only affects an empty list: true makes getCount report one placeholder row, false reports
     * none.
     */
    public void setShowNoValue(boolean isShowNoValue)
    {
        this.isShowNoValue = isShowNoValue;
    }

    private int mRightWidth = 0;
    private ListView listView;
    private Map<String, Integer> alphaIndex;

    /**
     * Keeps the caller's alphaIndex map and ListView by reference; the map's keys are
     * one-character strings, as looked up by getPositionForAlpha.
     */
    public ChangeOwnerAdapter(ListView listView, Context context, Map<String, Integer> alphaIndex, int rightWidth)
    {

        this.listView = listView;
        this.alphaIndex = alphaIndex;
        this.mRightWidth = rightWidth;

        aQuery = new AQuery(context);

        this.context = context;
    }

    /**
     * Appends to the current list, creating it first if needed; it does not call
     * notifyDataSetChanged.
     */
    public void addAll(List<GroupMembers> list)
    {

        if (data == null)
            data = new ArrayList<>();

        data.addAll(list);
    }

    /**
     * Empties and drops the data, clears the caller's alphaIndex map in place and drops it, and
     * drops the ListView reference. A later addAll starts a new list, but listView and alphaIndex
     * stay null.
     */
    public void clear()
    {

        listView = null;

        if (data != null)
            data.clear();
        data = null;

        if (alphaIndex != null)
            alphaIndex.clear();
        alphaIndex = null;
    }

    /**
     * Empties the list but keeps the list object, the ListView and the letter index.
     */
    public void clearData()
    {
        if (data != null)
            data.clear();
    }

    @Override
    public int getCount()
    {
        // Example: null data gives 0; empty data gives 1 when isShowNoValue is set and 0
        // otherwise; three members give 3.
        if (data == null)
            return 0;
        if (this.data.size() == 0)
            return isShowNoValue ? 1 : 0;
        return data.size();
    }


    @Override
    public GroupMembers getItem(int position)
    {
        // Positions past the end, such as the placeholder row of an empty list, give null.
        if (this.data.size() > position)
            return data.get(position);
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public boolean isEnabled(int position)
    {
        // The placeholder row of an empty list and header rows, which have an empty nick name,
        // cannot be clicked.
        if (data != null && data.size() == 0)
            return false;
        GroupMembers bean = getItem(position);
        return !(TextUtils.isEmpty(bean.getNick_name()));
    }

    @Override
    public int getViewTypeCount()
    {
        return 3;
    }

    @Override
    public int getItemViewType(int position)
    {
        if (this.data.size() == 0)
            return VIEW_TYPE_NOVALUE;
        // An empty nick name marks a letter header entry.
        return TextUtils.isEmpty(getItem(position).getNick_name()) ? VIEW_TYPE_ZM
                : VIEW_TYPE_VALUE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        GroupMembers bean = getItem(position);

        int viewType = getItemViewType(position);

        if (viewType == VIEW_TYPE_VALUE)
        {
            ViewHolder holder = null;
            if (convertView == null)
            {
                convertView = inflateView(R.layout.im_change_owner_item, parent);
                holder = new ViewHolder();
                holder.item_left = (RelativeLayout) convertView.findViewById(R.id.item_left);
                holder.ivImage = (ImageView) convertView.findViewById(R.id.row_iv_image);
                holder.tvTitle = (TextView) convertView.findViewById(R.id.row_tv_title);
                holder.row_tv_beizhu = (TextView) convertView.findViewById(R.id.row_tv_beizhu);
                holder.iv_check = (ImageView) convertView.findViewById(R.id.iv_check);

                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }


            // Layout params are reset on every bind, so the left part fills the row whether the
            // view is new or recycled.
            LinearLayout.LayoutParams lp_left = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);

            holder.item_left.setLayoutParams(lp_left);

            //联系人头像
            if (TextUtils.isEmpty(bean.getMember_avatar()))
            {
                // Cancelling any pending load keeps an image requested for this recycled view's
                // earlier member from landing after the default icon is set.
                PhotoUtils.getImageLoader().cancelDisplayTask(holder.ivImage);
                holder.ivImage.setImageResource(R.drawable.im_friendsicon);
            }
            else
            {
                PhotoUtils.showCard(PhotoUtils.UriType.HTTP, bean.getMember_avatar(), holder.ivImage, MyDisplayImageOption.options);
            }

            String str = ContactModelUtil.getShowName(bean);


            // Stores the show name's first-letter spelling on the member.
            bean.setLocalOrder(PingYinUtil.converter2FirstSpell(str));

            //昵称拼音首字母
            String converter2FirstSpell = PingYinUtil.converter2FirstSpell(bean.getNick_name()).toUpperCase(Locale.CHINA);
            //备注名拼音首字母
            String converter2FirstSpell2 = PingYinUtil.converter2FirstSpell(bean.getConmmentName()).toUpperCase(Locale.CHINA);
            // A null keyword is turned into an empty one so the equals test below can run; this
            // writes the field, so later calls also see empty.
            if (getKeyWord() == null)
            {
                setKeyWord("");
            }
            // The keyword is used as given against upper-cased names and initials, so whether it
            // matches depends on its casing. Example: keyword "B", nick "bob" and show name
            // "Alice" match through "BOB", so the title is Alice and a second line shows the
            // highlighted nick.
            if (!getKeyWord().equals(""))
            { // 搜索状态
                if (bean.getNick_name().toUpperCase(Locale.CHINA).contains(getKeyWord()) || converter2FirstSpell.contains(getKeyWord()))
                { // 昵称匹配搜索内容

                    if (bean.getNick_name().equals(str))
                    {// 昵称和助记名相同则不显示昵称
                        holder.tvTitle.setText(str);
                        holder.row_tv_beizhu.setVisibility(View.GONE);
                    }
                    else
                    {
                        holder.row_tv_beizhu.setVisibility(View.VISIBLE);
                        holder.tvTitle.setText(str);
                        holder.row_tv_beizhu.setText(ImUtils.getHighlightText("昵称：", bean.getNick_name(), converter2FirstSpell, getKeyWord()));
                    }
                }
                else if (bean.getConmmentName().toUpperCase(Locale.CHINA).contains(getKeyWord())
                        || converter2FirstSpell2.contains(getKeyWord()))
                {
                    // Reached when the nick name and its initials do not match but the comment
                    // name or its initials do.
                    holder.tvTitle.setText(str);

                    if (bean.getNick_name().toUpperCase(Locale.CHINA).contains(getKeyWord()) || converter2FirstSpell.contains(getKeyWord()))
                    {
                        holder.row_tv_beizhu.setVisibility(View.VISIBLE);
                        holder.row_tv_beizhu.setText(ImUtils.getHighlightText("昵称：", bean.getNick_name(), converter2FirstSpell, getKeyWord()));
                    }
                    else
                    {
                        holder.row_tv_beizhu.setVisibility(View.GONE);
                    }
                }
                else
                {
                    holder.tvTitle.setText(str);
                    holder.row_tv_beizhu.setVisibility(View.GONE);
                }
            }
            else
            {
                holder.tvTitle.setText(str);
                holder.row_tv_beizhu.setVisibility(View.GONE);
            }

            // The check icon is tinted and set on every bind; the visibility below decides whether
            // it shows.
            Drawable icon_checked_add_member = context.getResources().getDrawable(R.drawable.icon_checked_change_owner);

            icon_checked_add_member = SkxDrawableHelper.tintDrawable(icon_checked_add_member, ColorConfigureUtils.BOTTOMTEXTELECTCOLOR);

            holder.iv_check.setImageDrawable(icon_checked_add_member);

            if (selected.get(bean.getMember_id()) != null && selected.get(bean.getMember_id()))
            {
                holder.iv_check.setVisibility(View.VISIBLE);
            }
            else
            {
                // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not
                // shift when a member is checked.
                holder.iv_check.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }
        else if (viewType == VIEW_TYPE_ZM)
        {

            // Header rows use their view directly as a TextView, so the index layout's root must
            // be a TextView.
            if (convertView == null)
                convertView = inflateView(R.layout.im_swipe_contacts_list_view_index,
                        parent);
            ((TextView) convertView).setText(bean.getConmmentName());

            return convertView;
        }

        else if (viewType == VIEW_TYPE_NOVALUE)
        {

            // The placeholder layout binds no data.
            if (convertView == null)
                convertView = inflateView(R.layout.im_novalue_local, parent);

            return convertView;
        }

        return convertView;
    }

    private View inflateView(int id, ViewGroup parent)
    {

        // Inflates through the application context's inflater rather than the adapter's context.
        return ((LayoutInflater) MainApplication.getInstance()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(id,
                parent, false);
    }

    /**
     * Views looked up once per inflated member row and stored as that view's tag.
     */
    public static class ViewHolder
    {

        RelativeLayout item_left;
        ImageView ivImage;
        TextView tvTitle;
        TextView row_tv_beizhu;
        public ImageView iv_check;
    }

    /**
     * @return 对应字母在listview中的index
     */
    @Override
    public int getPositionForAlpha(char alpha)
    {

        // Example: with alphaIndex {"C": 5} and one ListView header, 'C' returns 6; a letter
        // missing from the map returns -1.
        String str = new String(new char[]{alpha});
        return this.alphaIndex.containsKey(str) ? this.alphaIndex.get(str)
                + listView.getHeaderViewsCount() : -1;
    }
}
