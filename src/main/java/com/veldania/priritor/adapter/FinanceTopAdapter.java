/*
 * Renders rows of market quotes, each with a title, a price, a change amount and a change percent,
 * from any list of FinanceTopDataIF items. getView inflates a new row on every call and colors the
 * three numeric texts by getRangeChange. It sets an up or down arrow to match and attaches a click
 * handler that passes the item's BaseInvoke to HomePagerSkipUtils.skip. setData only replaces the
 * list, so callers must call notifyDataSetChanged for the rows to refresh.
 */
package com.veldania.priritor.adapter;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.module.listmodule.BaseInvoke;
import com.veldania.priritor.utils.HomePagerSkipUtils;

import java.util.ArrayList;
import java.util.List;

public class FinanceTopAdapter extends BaseAdapter {
    /**
     * Never null: the constructor keeps this empty default when given null, and setData
     * substitutes a new empty list.
     */
    List<? extends FinanceTopDataIF> dataIFs = new ArrayList<>();

    Context context = null;

    public FinanceTopAdapter(Context context, List<? extends FinanceTopDataIF> dataIFs) {
        this.context = context;
        if (dataIFs != null)
            this.dataIFs = dataIFs;
    }
    public void setData(List<? extends FinanceTopDataIF> dataIFs) {
        if (dataIFs != null)
            this.dataIFs = dataIFs;
        else
            this.dataIFs = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return dataIFs.size();
    }

    @Override
    public FinanceTopDataIF getItem(int position) {
        return dataIFs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FinanceTopDataIF dataIF = getItem(position);

        // convertView is ignored and a fresh row is inflated each time, so no color, image or tag
        // from an earlier row can carry over.
        convertView = View.inflate(context, R.layout.item_special_finance_top, null);

        TextView tv_title = (TextView) convertView
                .findViewById(R.id.finance_top_title);
        TextView tv_prices = (TextView) convertView
                .findViewById(R.id.finance_top_prices);
        ImageView image_arrow = (ImageView) convertView
                .findViewById(R.id.finance_top_arrow);
        TextView tv_range = (TextView) convertView
                .findViewById(R.id.finance_top_range);
        TextView tv_range_percent = (TextView) convertView
                .findViewById(R.id.finance_top_range_percent);

        // Red is the default, so 1 and any unexpected value show red text. For example, 5 gives
        // red text, while setImage's default branch leaves the arrow transparent.
        int rangeChange      = dataIF.getRangeChange();
		int textColor        = R.color.finance_top_red;
		switch (rangeChange) {
			case 0:// 平
				textColor = R.color.finance_top_gray;
				break;
			case 2: //绿跌
				textColor = R.color.finance_top_greed;
				break;
		}
		tv_title.setText(dataIF.getFinanceTitle());
		tv_prices.setText(dataIF.getPrize());
		tv_range.setText(dataIF.getRange());
		tv_range_percent.setText(dataIF.getRangePercent());

		setTextColor(textColor, tv_prices, tv_range, tv_range_percent);
		setImage(image_arrow, rangeChange);

        // The item travels with the view as its tag; the click handler reads it back from the
        // clicked view instead of capturing position.
        convertView.setTag(dataIF);
        convertView.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			FinanceTopDataIF info = (FinanceTopDataIF) v.getTag();
    			HomePagerSkipUtils.skip(context, info.getInvoke());
    		}
    	});
        return convertView;
    }

    /**
     * Resolves the color resource once per view through Resources.getColor and applies it to every
     * TextView passed in.
     */
    private void setTextColor(@ColorRes int color, TextView... textViews) {
		if (textViews != null) {
			for (TextView text : textViews) {
				text.setTextColor(context.getResources().getColor(color));
			}
		}
	}

	/**
	 * 0 and unknown modes clear the arrow by using a transparent color resource as the image; 1
	 * shows the red arrow and 2 the green one.
	 */
	private void setImage(ImageView image, int stockMode) {
		switch (stockMode) {
			case 0:// 平
				image.setImageResource(R.color.transparent);
				break;
			case 1: // 红涨
				image.setImageResource(R.drawable.finance_top_red_arrow);
				break;
			case 2: // 绿跌
				image.setImageResource(R.drawable.finance_top_green_arrow);
		        break;
			default:
				image.setImageResource(R.color.transparent);
		}
	}

    /**
     * Rows are built only through this interface. getPrize, getRange and getRangePercent are
     * displayed as given, and getInvoke decides where a click navigates.
     */
    public interface FinanceTopDataIF {

        int getRangeChange(); // 0:平，1:涨，2:跌

        String getFinanceTitle();

        String getPrize();

        String getRange();

        String getRangePercent();

        BaseInvoke getInvoke();

    }
}
