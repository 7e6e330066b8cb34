/*
 * A BaseAdapter for search screens that inflates the layout id passed in for each row.
 * setTextContent decides what to show from the runtime type of the list element. Hot-search
 * elements (HotSearchInfo, and BanHaoHotSearchBean when the list has at least five) get a numbered
 * badge, and changePosition remaps them, so the row at a given index shows a different element of
 * the list. Subscribed items show a title plus a description, strings show their text, and
 * BanHaoSearchBean shows its name. getCount returns 0 for a null list.
 */
package com.veldania.priritor.banhao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.banhao.module.BanHaoHotSearchBean;
import com.veldania.priritor.banhao.module.BanHaoSearchBean;
import com.veldania.priritor.module.HotSearchInfo;
import com.veldania.priritor.module.SuberedItemInfo;

import java.util.List;

public class BanHaoSearchAdapter extends BaseAdapter {

    private Context context;
    private List<?> list;
    /**
     * The layout resource inflated for each row. It must contain search_item_text; hot-search rows
     * also need search_grid_num, and subscribed rows need search_item_desc.
     */
    private int itemLayout;


    public BanHaoSearchAdapter(Context context, List<?> list, int itemLayout) {
        this.context = context;
        this.list = list;
        this.itemLayout = itemLayout;
    }

    public int getCount() {
        return list != null ? list.size() : 0;
    }

    public Object getItem(int position) {
        return list != null ? list.get(position) : null;
    }


    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(itemLayout, null);
            setTextContent(convertView, position);
            return convertView;
        } else {
            setTextContent(convertView, position);
            return convertView;
        }
    }

    private void setTextContent(View convertView, int position) {
        Object object = list.get(position);
        TextView textView = (TextView) convertView.findViewById(R.id.search_item_text);
        // Used as a background color: 0 is a fully transparent ARGB value.
        int a = 0;
        if (object instanceof HotSearchInfo) {
            TextView num_hot = (TextView) convertView.findViewById(R.id.search_grid_num);
            // The remapped index picks both the badge and the element shown. In a six-item list,
            // row 1 becomes index 3, so it shows element 3 with the text "4" and the item_grid_4
            // background.
            position = changePosition(position);
            // Only remapped indices 0, 1 and 2 get their own badge backgrounds; every other index
            // shares item_grid_4.
            if (position == 0) {
                num_hot.setBackgroundResource(R.drawable.item_grid_1);
            } else if (position == 1) {
                num_hot.setBackgroundResource(R.drawable.item_grid_2);
            } else if (position == 2) {
                num_hot.setBackgroundResource(R.drawable.item_grid_3);
            } else {
                num_hot.setBackgroundResource(R.drawable.item_grid_4);
            }
            // The element is read again because position now holds the remapped index, not the
            // row's own index.
            object = list.get(position);
            num_hot.setText(String.valueOf(position + 1));
            textView.setText(((HotSearchInfo) object).getTitle());
        } else if (object instanceof BanHaoHotSearchBean) {
            TextView num_hot = (TextView) convertView.findViewById(R.id.search_grid_num);
            //少于5条时隐藏角标
            if (list.size() >= 5) {
                // This branch runs only at five or more elements, so changePosition always
                // reorders here.
                position = changePosition(position);
                if (position == 0) {
                    num_hot.setBackgroundResource(R.drawable.item_grid_1);
                } else if (position == 1) {
                    num_hot.setBackgroundResource(R.drawable.item_grid_2);
                } else if (position == 2) {
                    num_hot.setBackgroundResource(R.drawable.item_grid_3);
                } else {
                    num_hot.setBackgroundResource(R.drawable.item_grid_4);
                }
                object = list.get(position);
                num_hot.setText(String.valueOf(position + 1));
            } else {
                // With fewer than five elements, rows keep their own order and show no number.
                num_hot.setVisibility(View.GONE);
                object = list.get(position);
            }
            textView.setText(((BanHaoHotSearchBean) object).getKeyword());
        } else if (object instanceof SuberedItemInfo) {
            // Only this branch makes the description view visible; other branches do not touch it.
            SuberedItemInfo suberSearchInfo = (SuberedItemInfo) object;
            textView.setText(suberSearchInfo.getTitle());
            TextView desc = (TextView) convertView.findViewById(R.id.search_item_desc);
            desc.setVisibility(View.VISIBLE);
            desc.setText(suberSearchInfo.getDesc());
        } else if (object instanceof String) {
            // Clears the row background to transparent before showing the plain string.
            convertView.setBackgroundColor(a);
            textView.setText(object.toString());
        } else if (object instanceof BanHaoSearchBean) {
            // This is the same search_item_text view used by the other branches.
            TextView current_city = (TextView) convertView.findViewById(R.id.search_item_text);
            current_city.setText(((BanHaoSearchBean)object).getName());
        }
    }

    /**
     * Maps 1→3, 2→1, 3→4, 4→2 and 5→5. Any other value, including 0 and anything above 5, becomes
     * 0, so rows past index 5 all show the first item. A list of fewer than five keeps its order.
     */
    public int changePosition(int position) {
        // With exactly five elements, rows 0 to 4 show elements 0, 3, 1, 4 and 2, so each element
        // appears once.
        if (list.size() < 5) {
            return position;
        }
        switch (position) {
            case 1:
                position = 3;
                break;
            case 2:
                position = 1;
                break;
            case 3:
                position = 4;
                break;
            case 4:
                position = 2;
                break;
            case 5:
                // Index 5 exists only when the list holds at least six elements.
                position = 5;
                break;
            default:
                position = 0;
                break;
        }
        return position;
    }
}
