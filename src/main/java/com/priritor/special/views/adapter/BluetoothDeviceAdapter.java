/*
 * ListView adapter that shows one row per BluetoothDevice, with only its printer name. getCount
 * and getItem treat a null list as empty. getView reuses rows through a ViewHolder kept in the
 * view's tag.
 */
package com.priritor.special.views.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priritor.special.views.bean.BluetoothDevice;
import com.veldania.priritor.R;

import java.util.List;

public class BluetoothDeviceAdapter extends BaseAdapter {
	
	private LayoutInflater mLayoutInflater;
	private List<BluetoothDevice> mBluetoothDeviceList;

	public BluetoothDeviceAdapter(List<BluetoothDevice> list,Context context){
		this.mBluetoothDeviceList=list;
		mLayoutInflater=LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		if(mBluetoothDeviceList==null){
			return 0;
		}
		return mBluetoothDeviceList.size();
	}
	@Override
	public Object getItem(int position) {
		if(mBluetoothDeviceList==null){
			return null;
		}
		return mBluetoothDeviceList.get(position);
	}
	@Override
	public long getItemId(int position) {
		// The row id is simply the position, so ids change when the list order changes.
		return position;
	}
	@SuppressLint("InflateParams") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		// A null list gives a count of 0, so getView is not reached with one.
		final BluetoothDevice deviceInfo=mBluetoothDeviceList.get(position);
		if(convertView==null){
			convertView=mLayoutInflater.inflate(R.layout.blue_device_item, null);
			holder=new ViewHolder();
			holder.printerName = (TextView) convertView.findViewById(R.id.tv_blue_name);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		// A null name becomes an empty string, so a recycled row never keeps the previous device's
		// name.
		holder.printerName.setText(deviceInfo.getPrinterName()==null?"":deviceInfo.getPrinterName());
		return convertView;
	}
	
	private class ViewHolder{
		TextView printerName;
	}
}
