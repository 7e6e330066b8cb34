/*
 * Renders a live header row from a LiveItemBean: getConvertView inflates the header layout and
 * caches its views, then fitDatas fills the cover, the anchor avatar and nickname, and the watch
 * count. The cover URL comes from the item's invoke and falls back to its live thumbnail. The same
 * URL also serves as the avatar when the anchor has no image. onClick adds nothing to the base
 * class handling.
 */
package com.veldania.priritor.adapter.baselistadapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.ZSImageOptions;
import com.facebook.drawee.view.ZSImageView;
import com.veldania.priritor.R;
import com.veldania.priritor.circle.util.CircleUtils;
import com.veldania.priritor.live.model.LiveAnchorInfo;
import com.veldania.priritor.live.model.LiveRoom;
import com.veldania.priritor.module.listmodule.LiveItemBean;
import com.veldania.priritor.utils.DeviceUtil;
import com.veldania.priritor.view.HotConfigView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class LiveHeadRender extends ListTypeRender {

    private TextView mChannelNameTv;

    private ZSImageView imageIv;

    private ZSImageView headImageIv;
    private HotConfigView hotConfigView;

    private TextView userTagTv;
    private TextView userNameTv;
    private TextView poststimeTv;
    private int deviceWidth;
    private int width;

    public LiveHeadRender(Context context, int listItemNum, int index, BaseListViewAdapter baseListViewAdapter) {
        super(context, listItemNum, index, baseListViewAdapter);
        deviceWidth = CircleUtils.getDeviceWidth(context);
        width = deviceWidth - DeviceUtil.dip2px(context, 20);
    }

    @Override
    public View getConvertView() {
        mConvertView = View.inflate(mContext, R.layout.listitem_liveheader, null);
        imageIv = (ZSImageView) findView(mConvertView, R.id.image);
        hotConfigView = (HotConfigView) findView(mConvertView, R.id.hotconfigView);
        headImageIv = (ZSImageView) findView(mConvertView, R.id.author_logo);
        userNameTv = (TextView) findView(mConvertView, R.id.author_nickname);
        poststimeTv = (TextView) findView(mConvertView, R.id.posts_time);
        return super.getConvertView();
    }

    @Override
    public void fitDatas(int position) {
        super.fitDatas(position);
        LiveItemBean item = (LiveItemBean) mAdaper.getItem(position);
        // Only GIF and 图集 categories, matched ignoring case, use the item's ratio; all other
        // categories stay square. For example, imgRatio 75 gives "0.75", a cover taller than it is
        // wide.
        double ratio = 1;
        if (item.getCategory() != null &&
                (item.getCategory().equalsIgnoreCase("GIF") || item.getCategory().equalsIgnoreCase("图集"))) {
            if (item.getImgRatio() > 0) {
                DecimalFormat df = new DecimalFormat("######0.00", new DecimalFormatSymbols(Locale.US));
                String strRatio = df.format(item.getImgRatio() / (double) 100);
                ratio = Double.parseDouble(strRatio);
            }
        }
        imageIv.setAspectRatio((float) ratio);
        // The cover URL is the invoke's big image when present, otherwise the live thumbnail,
        // which may also be null.
        String url = null;
        if (item.getInvoke().getBigImgUrl() != null) {
            url = item.getInvoke().getBigImgUrl();
        } else {
            url = item.getLiveThumb();
        }
        // 获取主播信息
        LiveAnchorInfo anchorInfo = item.getAnchorInfo();
        String headImageUrl = null;
        // Without an avatar the cover URL is reused. With no anchor info at all, the avatar URL
        // stays null and the nickname is cleared.
        if (anchorInfo != null) {
            if (anchorInfo.getUserImage() != null) {
                headImageUrl = anchorInfo.getUserImage();
            } else {
                headImageUrl = url;
            }
            userNameTv.setText(anchorInfo.getNickname());
        } else {
            userNameTv.setText("");
        }

        imageIv.setImageURL(url, ZSImageOptions.getDefaultConfig(mContext, R.drawable.default_big));
        headImageIv.setImageURL(headImageUrl,
                ZSImageOptions.getDefaultConfigCircle(mContext, R.drawable.default_head));
        // 获取直播信息

        LiveRoom room = item.getLiveRoom();
        // With no live room the watch-count text is not touched, so it keeps whatever it last
        // showed.
        if (room != null) {
            poststimeTv.setText(String.valueOf(room.getWatchCount()));
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

    }

}
