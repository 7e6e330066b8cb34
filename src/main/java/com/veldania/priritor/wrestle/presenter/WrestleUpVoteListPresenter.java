/*
 * Loads a paged list of up-vote entries through the shared HTTP client and shows it in a ListView
 * via the inner UpVoteAdapter. getData sends a request, and its id decides what onHttpResponse
 * does with the reply: id 10011 replaces the list and id 10012 appends to it. The presenter and
 * the adapter hold the same list object, so appending to mUpVoteInfos shows up in the adapter
 * without setting it again. getAdatper must be called before any reply arrives, because both
 * callbacks use the adapter without a null check. Tapping a row opens that user's person page, and
 * getLastId supplies the cursor for the next page.
 */
package com.veldania.priritor.wrestle.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.veldania.priritor.R;
import com.veldania.priritor.circle.model.PersonPageParam;
import com.veldania.priritor.circle.ui.UIHelper;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.FastDoubleCliceUtils;
import com.veldania.priritor.utils.MyImageLoader;
import com.veldania.priritor.wrestle.activity.WrestleUpVoteListActivity;
import com.veldania.priritor.wrestle.bean.WrestleUpVoteInfoBean;
import com.veldania.priritor.wrestle.net.WrestleUpVoteListReq;

import java.util.ArrayList;
import java.util.List;

public class WrestleUpVoteListPresenter implements IVolleyResponse{

	/**
	 * This is the same list object the adapter holds, set at construction or by a replacing reply;
	 * id 10012 replies append to it in place.
	 */
	private List<WrestleUpVoteInfoBean> mUpVoteInfos;
	private Context mContext;
	private WrestleUpVoteListActivity mListActivity;
	private UpVoteAdapter mUpVoteAdapter;

	public WrestleUpVoteListPresenter(Context context, WrestleUpVoteListActivity activity) {
		mContext = context;
		mUpVoteInfos = new ArrayList<>();
		mListActivity = activity;
	}

	/**
	 * requestType becomes the request id that the callbacks read back; lastId and lastUpdateTime
	 * go out as paging parameters.
	 */
	public void getData(int requestType, String lastId, String lastUpdateTime) {
		WrestleUpVoteListReq request = new WrestleUpVoteListReq(requestType, this);
		request.setParams(lastId, lastUpdateTime);
		CMainHttp.getInstance().doRequest(request);
	}

	/**
	 * The adapter is created once, around the current list, and later calls return that same
	 * adapter.
	 */
	public UpVoteAdapter getAdatper() {
		if (mUpVoteAdapter == null) {
			mUpVoteAdapter = new UpVoteAdapter(mContext, mUpVoteInfos);
		}
		return mUpVoteAdapter;
	}

	@Override
	public void onHttpResponse(IRequest request) {
		switch (request.getmId()) {
		case 10011:
			// A null body leaves mUpVoteInfos null while the adapter keeps its previous list,
			// because setUpVoteList ignores null.
			mUpVoteInfos = (List<WrestleUpVoteInfoBean>) request.getResponse();
			mUpVoteAdapter.setUpVoteList(mUpVoteInfos);
			mUpVoteAdapter.notifyDataSetChanged();
			mListActivity.freshComplite();
			// A null or empty result shows the empty state and returns before loadMoreComplite is
			// called.
			if (!(mUpVoteInfos != null && mUpVoteInfos.size() > 0)) {
				mListActivity.showNoData();
				return;
			}
			break;
		
		case 10012:
			List<WrestleUpVoteInfoBean> uploadList = (List<WrestleUpVoteInfoBean>) request.getResponse();
			// If an earlier reply nulled the field, take back the adapter's list so the append
			// below lands in the list the adapter draws.
			if (mUpVoteInfos == null) {
				mUpVoteInfos = mUpVoteAdapter.getUpVoteList();
			}
			if (uploadList != null) {
				mUpVoteInfos.addAll(uploadList);
			}
			mUpVoteAdapter.notifyDataSetChanged();
			break;

		default:
			return;
		}
		// Both ids reach this line only when the case did not return early; unknown ids have
		// already returned.
		mListActivity.loadMoreComplite();
	}

	@Override
	public void onHttpError(IRequest request) {
		switch (request.getmId()) {
		case 10011:
			mListActivity.showNetError();
			break;
		case 10012:
			// The list is redrawn as it stands, and the empty state is shown if nothing is left; a
			// null field is ignored by setUpVoteList.
			mUpVoteAdapter.setUpVoteList(mUpVoteInfos);
			mUpVoteAdapter.notifyDataSetChanged();
			if (!(mUpVoteInfos != null && mUpVoteInfos.size() > 0)) {
				mListActivity.showNoData();
				return;
			}
			break;
		}

	}
	
	@Override
	public void onHttpStart(IRequest request) {
		
	}
	
	public class UpVoteAdapter extends BaseAdapter {
		private List<WrestleUpVoteInfoBean> upVoteList;

		public List<WrestleUpVoteInfoBean> getUpVoteList() {
			return upVoteList;
		}

		/**
		 * Null is ignored, so once constructed the adapter never holds a null list.
		 */
		public void setUpVoteList(List<WrestleUpVoteInfoBean> upVoteList) {
			if (upVoteList != null) {
				this.upVoteList = upVoteList;
			}
		}

		Context mContext;

		public UpVoteAdapter(Context context, List<WrestleUpVoteInfoBean> upVoteList) {
			mContext = context;
			this.upVoteList = upVoteList;
			if (this.upVoteList == null) {
				this.upVoteList = new ArrayList<>();
			}
		}

		@Override
		public int getCount() {
			return upVoteList.size();
		}

		@Override
		public Object getItem(int position) {
			return upVoteList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, so an item's id changes when items before it are
			// added or removed.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				// The constructor inflates a new row and tags it with the holder, and the else
				// branch reads that tag back when the row is recycled.
				holder = new ViewHolder(mContext, convertView);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.bindData(position, upVoteList.get(position));

			return holder.mView;
		}

	}

	class ViewHolder implements View.OnClickListener {
		Context context;
		ImageView userLogoImg;
		TextView userNameTv;

		View mView;
		WrestleUpVoteInfoBean info;
		/**
		 * Avatars are drawn with corner radius 150 and one placeholder for loading, empty URI and
		 * failure; RGB_565 uses two bytes per pixel.
		 */
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true).showImageForEmptyUri(R.drawable.news_default_img_c).showImageOnFail(R.drawable.news_default_img_c)
				.showImageOnLoading(R.drawable.news_default_img_c).bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(150)).build();

		public ViewHolder(Context context, View view) {
			this.context = context;
			// The view passed in is ignored; each holder inflates its own row.
			view = LayoutInflater.from(this.context).inflate(R.layout.wrestle_upvote_list_item, null);
			this.userLogoImg = (ImageView) view.findViewById(R.id.user_icon);
			this.userNameTv = (TextView) view.findViewById(R.id.user_name);
			this.mView = view;
			mView.setTag(this);
		}

		public void bindData(int position, WrestleUpVoteInfoBean info) {
			// The avatar is tagged with its row position on every bind.
			userLogoImg.setTag(position);
			MyImageLoader.imageLoader.displayImage(info.getUserLogo(), userLogoImg, options);
			String nickName = info.getUserNickName();
			if (TextUtils.isEmpty(nickName)) {
				// This fixed label is shown when the nickname is null or empty.
				userNameTv.setText("游客");
			} else {
				userNameTv.setText(nickName + "");
			}
			this.info = info;
			// The listener reads the info field at click time, so a recycled row opens the user
			// that was bound to it last.
			mView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			if (FastDoubleCliceUtils.isFastDoubleClick()) {
				return;

			}
			// Rows without an avatar URL do not navigate.
			if (TextUtils.isEmpty(info.getUserLogo())) {
				return;
			}
			jumpToPersonCenter(info.getUserId());
		}
	}

	private void jumpToPersonCenter(Long userId) {
		PersonPageParam param = new PersonPageParam();
		param.setViewerUid(userId);
		param.setFrom(0);
		UIHelper.showPersonPage(mListActivity, param);
	}

	public String getLastId() {
		List<WrestleUpVoteInfoBean> list = mUpVoteAdapter.getUpVoteList();
		if (list == null ) {
			return "0";
		}
		if(list.size() == 0){
			return "0";
		}else{
			// The cursor is the last item's doGoodTime as text, so 1500 becomes "1500"; a null or
			// empty list gives "0".
			return list.get(list.size() -1).getDoGoodTime()+"";
		}
		
	}

}
