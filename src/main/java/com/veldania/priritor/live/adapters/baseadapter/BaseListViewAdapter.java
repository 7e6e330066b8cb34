/*
 * ListView adapter base that hands row building to BaseListTypeRender objects, one per inflated
 * row, reused when ListView recycles that row.
 */
package com.veldania.priritor.live.adapters.baseadapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.veldania.priritor.live.R;

public abstract class BaseListViewAdapter<T> extends BaseAdapter{

	private BaseListManager mListManager;
	public void setManager(BaseListManager mListManager){
	   this.mListManager = mListManager;
	}

	public BaseListManager getManager(){
		return  mListManager;
	}

	public  abstract  BaseListTypeRender getAdapterTypeRender(int index);
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseListTypeRender render;
        View view;
        // A new row gets its render from the subclass, shares the manager, and stores the render
        // under record_tag so recycling can find it. Events are wired only here.
        if (convertView == null){
           render = getAdapterTypeRender(position);
           if (render == null){
               // With no render, the row is a blank View without a record_tag, so a later reuse
               // finds null and fits nothing.
               view = new View(parent.getContext());
           }else{
           render.setListManager(mListManager);
           view = render.getConvertView();
   	       view.setTag(R.id.record_tag, render);
   	       render.fitEvents();
           }
        }else{
           render = (BaseListTypeRender)convertView.getTag(R.id.record_tag);
           view = convertView;
        }
      
        view.setTag(R.id.forecast_tag_name, position);
        if(render!=null){
            // Exceptions from fitDatas are printed and swallowed, so a bad item still yields a
            // view.
            try {
                render.fitDatas(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
       
        return view;
    }
}
