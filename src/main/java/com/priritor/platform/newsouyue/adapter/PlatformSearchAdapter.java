/*
 * Backs an AdapterView with a list of mixed item types. It inflates the given layout for each row
 * and fills the row according to the runtime type of the item. Hot-search entries get a rank badge
 * and are reordered through changePosition into two columns. Subscribed items show a title and a
 * visible description, and plain strings show text on a transparent background. A null list
 * behaves as an empty one.
 */
package com.priritor.platform.newsouyue.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.module.HotSearchInfo;
import com.veldania.priritor.module.SuberedItemInfo;

import java.util.List;

public class PlatformSearchAdapter extends BaseAdapter {

    private  List<?> list;
    private Context context;
    private int itemLayout;

    public PlatformSearchAdapter(Context context, List<?> list, int resId ) {
        this.context = context;
        this.list = list;
        this.itemLayout = resId;
    }

    @Override
    public int getCount() {
        if(list != null){
            return list.size();
        }
       return 0;
    }

    @Override
    public Object getItem(int position) {
        if(list != null) {
            return list.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with no parent, so the layout's root layout_* attributes are not applied.
            // Both branches then fill the view from the list.
            convertView =  LayoutInflater.from(this.context).inflate(itemLayout, null);
            setTextContent(convertView, position);
        } else {
            setTextContent( convertView,position);
        }
        return convertView;
    }

    private void setTextContent(View view, int position){
        Object obj  = list.get(position);
        TextView tv = (TextView)view.findViewById(R.id.search_item_text);
        /** 设置文本及其他内容  **/
        if(obj instanceof HotSearchInfo){
            TextView gridNumTv = (TextView) view.findViewById(R.id.search_grid_num);
            int resId;
            // The badge follows the mapped index. With six items, slot 2 maps to index 1 and gets
            // item_grid_2, while slot 1 maps to index 3 and gets item_grid_4.
            switch (changePosition(position)){
            case 0 :resId = R.drawable.item_grid_1;
                break;
            case 1 :resId = R.drawable.item_grid_2;
                break;
            case 2 :resId = R.drawable.item_grid_3;
                break;
            default:resId = R.drawable.item_grid_4;
                break;
            }
            gridNumTv.setBackgroundResource(resId);
            position = changePosition(position);
            obj = list.get(position);
            // The shown rank is the mapped index plus one, so slot 1 of six shows 4.
            position+=1;
            gridNumTv.setText(String.valueOf(position));
            tv.setText(((HotSearchInfo) obj).getTitle());
        }else if(obj instanceof SuberedItemInfo){
            SuberedItemInfo info  = (SuberedItemInfo)obj;
            tv.setText(info.getTitle());
            TextView descTv = (TextView) view.findViewById(R.id.search_item_desc);
            descTv.setVisibility(View.VISIBLE);
            descTv.setText(info.getDesc());
        }else if(obj instanceof String){
            view.setBackgroundColor(Color.TRANSPARENT);
            tv.setText(obj.toString());
        }

    }
    /**
     * Maps display slots to list indexes so that, laid out two per row, the first half of the page
     * runs down the left and the rest down the right: six give 0,3,1,4,2,5 (1,2,3 left, 4,5,6
     * right), four give 0,2,1,3.
     */
    public   int changePosition(int tmp) {
        // With an odd count the left column gets the extra item: five items give 0,3,1,4,2,
        // because (5 + 1) / 2 = 3.
        return tmp % 2 == 0 ? tmp / 2 : (getCount() + 1) / 2 + tmp / 2;
    }
}
