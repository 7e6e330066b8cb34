/*
 * A list adapter that hands each row to an ItemTypeRender chosen by the subclass. A render is
 * built only when no recycled view arrives, and it is kept in the view's tag for reuse.
 */
package com.veldania.priritor.im.render;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.veldania.priritor.R;

import java.util.List;

/**
 * 使用visitor模式的adapter
 *
 */
public abstract class BaseTypeAdapter<T> extends ArrayAdapter<T> {

	private MessageManager mMsgManager;
	
	/**
	 * 是否为编辑删除模式
	 */
	private boolean isEdit = false;	
	
	public boolean getIsEdit() {
		return isEdit;
	}

	public void setIsEdit(Boolean isEdit) {
		this.isEdit = isEdit;
	}

	public BaseTypeAdapter(Context context, List<T> dataList) {
		super(context, 0, dataList);
	}

	/**
	 * 用于收命令管理器管理Item行为
	 * @param msgManager
	 */
	public void setMsgManager(MessageManager msgManager) {
		mMsgManager = msgManager;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemTypeRender render = null;
		View layout = convertView;
		
		if (layout == null) {
			render = getAdapterTypeRender(position);
			// The manager is passed only when a render is created, so set it before the first
			// getView.
			render.setMesssageManager(mMsgManager);
			layout = render.getConvertView();
			layout.setTag(R.id.msg_adapter_item_render, render);
			render.fitEvents();
		} else {
			// If a recycled view lacks this tag, render is null and filling in the data is
			// skipped.
			render = (ItemTypeRender) layout.getTag(R.id.msg_adapter_item_render);
		}
		// This runs on every call, so the tag always holds the row's current position.
		layout.setTag(R.id.msg_adapter_item_position, Integer.valueOf(position));
		if (render != null) {
			render.fitDatas(position);
		}
		return layout;
	}

	public abstract ItemTypeRender getAdapterTypeRender(int position);

}
