/*
 * Renders bottom layout type 9 of a list item: author avatar, nickname and creation time, plus
 * up-count and comment views. getConvertView must run before fitDatas, because it inflates the
 * layout and looks up the views that fitDatas then fills from the footer bean.
 */
package com.veldania.priritor.adapter.baselistadapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.veldania.priritor.R;
import com.veldania.priritor.utils.MyImageLoader;
import com.veldania.priritor.utils.StringUtils;

/**
 * 列表底部布局类型9的render。 <p>
 */
public class BottomViewRender9 extends BottomViewRender{

	private ImageView mIconIV;
	
	private TextView mAuthorIV;
	
	private TextView mTimeTv;
	
	/**
	 * Public, so code outside this class can reach these two views once getConvertView has run.
	 */
	public TextView mUpCountTv;
	public TextView mCommentTv;


    public BottomViewRender9(Context context, int resid, BaseListViewAdapter adapter) {
		super(context, resid, adapter);
	}

	@Override
	public View getConvertView() {
        mBottomView = View.inflate(mContext, R.layout.listitem_bottom_9, null);
        mIconIV  =  (ImageView) findView(mBottomView, R.id.tv_search_head_icon);
        mAuthorIV =  (TextView) findView(mBottomView, R.id.tv_search_nickname);
        mTimeTv =  (TextView) findView(mBottomView, R.id.tv_search_create_time);

        mUpCountTv =  (TextView) findView(mBottomView, R.id.tv_cricle_good);
        mCommentTv =  (TextView) findView(mBottomView, R.id.tv_cricle_follow);
		return super.getConvertView();
	}

	@Override
	public void fitEvents() {
		super.fitEvents();
	}

	@Override
	public void fitDatas(int position) {
		// mFootItemBean is not set in this class, so it must come from the base binding. When it
		// is null, the views keep whatever they showed before.
		super.fitDatas(position);
        if(mFootItemBean == null) return;
        
        String author =  mFootItemBean.getAuthor();
        // An empty or missing author falls back to the label 匿名.
        if(StringUtils.isEmpty(author)){
            mAuthorIV.setText("匿名");
        } else {
            mAuthorIV.setText(author);
        }
        
        ListUtils.setViewTime(mTimeTv, mFootItemBean.getCtime());
        
        // One placeholder covers an empty URL, a failure and loading. The avatar is cached in
        // memory and on disk as RGB_565 and drawn with rounded corners of radius 150.
        MyImageLoader.imageLoader.displayImage(mFootItemBean.getUserImageUrl(), mIconIV,
                new DisplayImageOptions.Builder()
                        .showImageForEmptyUri(R.drawable.news_default_img_c)
                        .showImageOnFail(R.drawable.news_default_img_c)
                        .showImageOnLoading(R.drawable.news_default_img_c)
                        .cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565)
                        .cacheOnDisk(true)
                        .displayer(new RoundedBitmapDisplayer(150)).build());

	}

}
