/*
 * Renders a live-preview row in the live list. getConvertView inflates the layout and caches the
 * cover, title and two buttons. fitDatas then sizes the cover to the screen width less 20dp, loads
 * the image and sets the title from a LiveForecastBean. Clicks on the cover and on both buttons
 * are routed to onClick, which only passes them to the base class.
 */
package com.veldania.priritor.adapter.baselistadapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.ZSImageView;
import com.veldania.priritor.R;
import com.veldania.priritor.circle.util.CircleUtils;
import com.veldania.priritor.module.listmodule.LiveForecastBean;
import com.veldania.priritor.utils.DeviceUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class LiveListForecastRender extends ListTypeRender {

    private LiveForecastBean bean;
    private TextView title;
    private Button liveButton;
    private Button forecastButton;
    private ZSImageView image;
    private String mCategory;
    private int deviceWidth;
    private int width;

    public LiveListForecastRender(Context context, int listItemNum, int index, BaseListViewAdapter baseListViewAdapter) {
        super(context, listItemNum, index, baseListViewAdapter);
        deviceWidth = CircleUtils.getDeviceWidth(context);
        width = deviceWidth - DeviceUtil.dip2px(context, 20);
    }

    @Override
    public View getConvertView() {
        mConvertView = View.inflate(mContext, R.layout.listitem_live_list_forecast_live, null);

        image = (ZSImageView) findView(mConvertView, R.id.forecast_image);
        title = (TextView) findView(mConvertView, R.id.forecast_title);
        liveButton = (Button) findView(mConvertView, R.id.forecast_button_live);
        forecastButton = (Button) findView(mConvertView, R.id.forecast_button_appointment);
        return super.getConvertView();
    }

    @Override
    public void fitDatas(int position) {
        super.fitDatas(position);
        bean = (LiveForecastBean) mAdaper.getItem(position);

        image.setVisibility(View.VISIBLE);
        mCategory = bean.getCategory();
        if (mCategory == null)
            mCategory = "";

        // The cover is 2:1 unless imgRatio is positive: imgRatio 133 gives "1.33", and the cover
        // is then width / 1.33 tall. The US symbols make the formatted string use a dot, which
        // parseDouble needs.
        double ratio = 2;
        if (bean.getImgRatio() > 0) {
            DecimalFormat df = new DecimalFormat("######0.00", DecimalFormatSymbols.getInstance(Locale.US));
            String strRatio = df.format(bean.getImgRatio() / (double) 100);
            ratio = Double.parseDouble(strRatio);
        }
        image.setAspectRatio((float) ratio);
        setViewLayout(image, width, ratio);

        String imageUrl = bean.getBigImgUrl();
        showImage(image, imageUrl, R.drawable.default_big, null);

        title.setText(String.valueOf(bean.getTitle()));

        image.setOnClickListener(this);
        liveButton.setOnClickListener(this);
        forecastButton.setOnClickListener(this);
    }

    /**
     * Height is width / ratio in pixels, so a 1060px width with ratio 2 gives a 530px-tall cover.
     * The view must carry RelativeLayout params, or the cast fails.
     */
    private void setViewLayout(View v, int width, double ratio) {
        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) v.getLayoutParams();
        rl.width = width;
        int height = (int) (width / ratio);
        rl.height = height;
        v.setLayoutParams(rl);
    }

    /**
     * Digits are not pattern letters, so "00:00" is output literally: any time on 5 March gives
     * "03.05 00:00", whatever the hour.
     */
    private String formatDate(long date){
        SimpleDateFormat formatter = new SimpleDateFormat("MM.dd 00:00", Locale.CHINA);
        return formatter.format(date);
	}
    
    @Override
    public void onClick(View v) {
        super.onClick(v);

    }

}
