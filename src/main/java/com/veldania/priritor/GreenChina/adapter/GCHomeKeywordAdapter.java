/*
 * Shows a horizontal row of keyword labels from a list of GCHomeBean names, with one item
 * highlighted by index (the first one until told otherwise). Tapping a label only reports its
 * bound position to the PopCallBack. Moving the highlight is the job of whoever calls
 * setSelectPosition, which then rebinds every row. Extra spacer views appear before the first item
 * and after the last.
 */
package com.veldania.priritor.GreenChina.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldania.priritor.GreenChina.module.GCHomeBean;
import com.veldania.priritor.R;
import com.veldania.priritor.league.wheel.OATimeWidgit;

import java.util.ArrayList;

public class GCHomeKeywordAdapter  extends RecyclerView.Adapter<GCHomeKeywordAdapter.ViewHolder> {

    /**
     * The constructor and setData store the caller's list reference itself. Changes made later to
     * that list show up on the next rebind.
     */
    public ArrayList<GCHomeBean> lists = new ArrayList<GCHomeBean>();

    OATimeWidgit.PopCallBack callBack;

    /**
     * Index of the highlighted item. It starts at 0, so the first keyword is highlighted before
     * setSelectPosition is ever called. onBindViewHolder has a parameter with the same name, which
     * is why it reads this.position.
     */
    private int position = 0 ;

    public GCHomeKeywordAdapter(ArrayList<GCHomeBean> beansList, OATimeWidgit.PopCallBack callBacknew) {
        lists = beansList;
        callBack = callBacknew;
    }

    /**
     * A null list is ignored, so the current items stay on screen.
     */
    public void setData(ArrayList<GCHomeBean> beans) {
        if(beans == null)
            return;
        lists = beans;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.green_china_keyword_item_layout,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.mTextView.setText(lists.get(position).getName());
        holder.mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position captured when this row was bound. The highlight does not
                // change here; the receiver has to call setSelectPosition for that.
                callBack.callBack(position);
            }
        });


        // Spacer after the last item and, below, before the first item; with a single item both
        // spacers show.
        if(position == lists.size()-1){

            holder.green_china_keyword_null.setVisibility(View.VISIBLE);
        }else{

            holder.green_china_keyword_null.setVisibility(View.GONE);
        }

        if (position == 0){

            holder.left_green_china_keyword_null.setVisibility(View.VISIBLE);
        }else{

            holder.left_green_china_keyword_null.setVisibility(View.GONE);

        }

        if(this.position == position){
            holder.mTextView.setBackgroundResource(R.drawable.gc_select_bg);
            holder.mTextView.setTextColor(Color.WHITE);
        }else{
            holder.mTextView.setBackgroundResource(R.drawable.gc_default_bg);
            holder.mTextView.setTextColor(Color.BLACK);
        }


    }

    /**
     * Rebinds all rows so that both the old and the new highlighted item repaint.
     */
    public void setSelectPosition(int position){
        this.position = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    public static class ViewHolder extends  RecyclerView.ViewHolder{

        public TextView mTextView;
        public TextView green_china_keyword_null;
        public TextView left_green_china_keyword_null;

        public ViewHolder(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView.findViewById(R.id.green_china_keyword_tv);
            green_china_keyword_null = (TextView) itemView.findViewById(R.id.green_china_keyword_null);
            left_green_china_keyword_null = (TextView) itemView.findViewById(R.id.left_green_china_keyword_null);
        }
    }

}
