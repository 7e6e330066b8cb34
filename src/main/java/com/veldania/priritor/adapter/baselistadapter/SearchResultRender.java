/*
 * Binds search result rows. getConvertView inflates the row and finds its image view. fitDatas
 * then takes the SearchItemData at the adapter index, shows its first image and sets the title.
 */
package com.veldania.priritor.adapter.baselistadapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.ZSImageView;
import com.priritor.platform.newsouyue.module.SearchItemData;
import com.veldania.priritor.R;

import java.util.List;

public class SearchResultRender extends ListTypeRender {

    private ZSImageView imageView;
    private SearchItemData bean;

    public SearchResultRender(Context pContext, int pType, int pCount, BaseListViewAdapter pAdaper) {
        super(pContext, pType, pCount, pAdaper);
    }
    @Override
    public View  getConvertView(){
        mConvertView = View.inflate(mContext, R.layout.listitem_searchresult, null);
        imageView = (ZSImageView) mConvertView.findViewById(R.id.image);
        return super.getConvertView();
    }

    @Override
    public void fitDatas(int index) {
        super.fitDatas(index);
        bean = (SearchItemData) mAdaper.getItem(index);
        List<String> imgs = bean.getImage();
        // Only the first URL is loaded, with default_small as the placeholder, and the whole list
        // goes into the view's tag. A null or empty list leaves the image view unchanged.
        if(imgs != null && imgs.size() > 0){
            showImage(imageView, imgs.get(0), R.drawable.default_small, null);
            imageView.setTag(imgs);
        }
        // With no title icon, the title is parsed as HTML. With an icon, ListUtils.calcTitle
        // builds the text from the icon and the title.
        if(bean.getTitleIcon() == null) {
            mTitleTv.setText(Html.fromHtml(getTitle(bean)));
        } else {
            mTitleTv.setText(ListUtils.calcTitle(mContext, bean.getTitleIcon(),getTitle(bean)));
        }
    }
}
