/*
 * Concrete ListView adapter over a raw list of BaseDelegatedMod items, taking row types and
 * renders from ListUtils. Its list mutators do not notify observers, so callers call
 * notifyDataSetChanged afterwards. onPause, onResume and onDestroy forward to the TickerManager
 * singleton, which addTimer and removeTimer also use.
 */
package com.veldania.priritor.live.adapters.baseadapter;

import android.content.Context;
import android.database.DataSetObserver;

import com.veldania.priritor.live.model.BaseDelegatedMod;
import com.veldania.priritor.live.utils.TickerManager;

import java.util.ArrayList;
import java.util.List;

public class ListViewAdapter extends BaseListViewAdapter{
    List  mObjects;
	private Context mContext;
	private final TickerManager tickerManager;

	public ListViewAdapter(Context cxt, List objs) {
		mObjects = objs == null ? new ArrayList() : objs;
		mContext = cxt;
		tickerManager = TickerManager.getInstance();
	}

	@Override
	public BaseListTypeRender getAdapterTypeRender(int index) {
		 return  ListUtils.getItemTypeRender(mContext, getItemViewType(index), this);
	}

	@Override
	public int getItemViewType(int position) {
		return ListUtils.getItemViewType(getItem(position));
	}

	@Override
	public int getViewTypeCount() {
		return ListUtils.getItemTypeCount();
	}

	@Override
	public int getCount() {
        if(mObjects==null)return 0;
        else return mObjects.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions at or past the end give null instead of throwing.
		return mObjects != null && position < getCount() ? mObjects.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Removes by index through List.remove(int), unlike deleteData, which removes the first equal
	 * object through List.remove(Object).
	 */
	public void removeItem(int position){
		if(mObjects!=null)mObjects.remove(position);
	}


	/**
	 * Passing null leaves getCount at 0, and addFirst then starts a new list.
	 */
	public void setData(List objs){
		mObjects = objs;
	}

	public void addLast(List lst){
		mObjects.addAll(lst);
	}

	public void addFirst(List lst){
	     if( mObjects==null)mObjects = new ArrayList();
		if(lst!=null)mObjects.addAll(0,lst);
	}

	public void onPause(){
	   tickerManager.stop();
	}

	public void onResume(){
		tickerManager.start();
	}

	public void deleteData(Object lstTopic){
		mObjects.remove(lstTopic);
	}

	public List<BaseDelegatedMod> getDatas(){
		return mObjects;
	}


	public void clear(){
		mObjects.clear();
	}

	//增加定时器
	public void addTimer(String clasName,TickerManager.TickerIf tickerIf){
		tickerManager.addTimer(clasName,tickerIf);
	}

	public void removeTimer(TickerManager.TickerIf tickerIf){
		tickerManager.removeTimer(tickerIf);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		// BaseAdapter's observable rejects null with IllegalArgumentException, so null is ignored
		// here.
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}

	public void onDestroy(){
		tickerManager.destroy();
	}


}
