/*
 * Lets the user pick one member of a group, other than its current owner, to become the new owner,
 * and asks the IM service to make the change. Members are loaded from the local database, and the
 * owner is removed from the shared list. LoadContactsTask filters that list by the search text off
 * the UI thread. A thread-pool job then buckets the matches by pinyin initial, inserts header rows
 * and records each section's position in alphaIndex, posts the rows to the adapter, and signals
 * the handler to refresh. The choice lives in newOwnerId and the static
 * ChangeOwnerAdapter.selected map, which onDestroy clears.
 */
package com.veldania.priritor.im.ac;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zensarix.sdk.im.db.helper.PingYinUtil;
import com.zensarix.sdk.im.db.module.Group;
import com.zensarix.sdk.im.db.module.GroupMembers;
import com.veldania.priritor.R;
import com.veldania.priritor.im.adapter.ChangeOwnerAdapter;
import com.veldania.priritor.im.dialog.ImDialog;
import com.veldania.priritor.im.dialog.ImProgressMsgDialog;
import com.veldania.priritor.im.services.ImserviceHelp;
import com.veldania.priritor.im.util.ContactModelUtil;
import com.veldania.priritor.im.view.AlphaSideBar;
import com.veldania.priritor.im.view.SwipeListView;
import com.veldania.priritor.utils.LogDebugUtil;
import com.veldania.priritor.utils.ThreadPoolUtil;
import com.veldania.priritor.utils.ToastUtil;
import com.veldania.priritor.ydypt.utils.ColorConfigureUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 修改群主
 * 
 */
public class IMChangeGroupOwnerActivity extends IMBaseActivity implements View.OnClickListener {

	private SwipeListView listView;
	private EditText search_edit;
	private TextView title_save;
	private TextView back;
	private Group mGroup;
	private long mGroupId;

	private List<GroupMembers> list;
	private LoadContactsTask loadContactsTask;
	private ImProgressMsgDialog progressBar;
	private ImageButton btnSearchClear;
	private TextView txtOverlay;
	private AlphaSideBar alphaBar;
	private Map<String, Integer> alphaIndex;
	private ChangeOwnerAdapter adapter;
	private int colour = ColorConfigureUtils.BOTTOMTEXTELECTCOLOR;
	private int gray;

	private TextView title;
	/**
	 * 服务引用
	 */
	public ImserviceHelp service = ImserviceHelp.getInstance();
	/**
	 * -1 means no member is chosen; both the Done button state and complete() test for this value.
	 */
	private long newOwnerId = -1;
	public static final String EXTRA_GROUPID = "EXTRA_GROUPID";
	public static final int CHANGE_REQUESTCODE = 1;

	/**
	 * Sent in the message that ends a list rebuild; its value 1 matches the handler's only case.
	 */
	private static int NOTIFY = 1;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs on the UI thread once the background grouping has queued all adapter additions,
			// so the list redraws once and the progress dialog closes.
			switch (msg.what) {
			case 1:
				adapter.notifyDataSetChanged();
				dismissMyProgress();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_group_owner);
		initView();
	}

	private void initView() {
		gray = getResources().getColor(R.color.circle_activity_secret_card_divider);
		search_edit = (EditText) findView(R.id.search_edit);
		search_edit.setHint(R.string.search_net);
		search_edit.setHintTextColor(getResources().getColor(R.color.im_edit_text_hint_color));
		btnSearchClear = (ImageButton) findView(R.id.btn_search_clear);
		title = (TextView) findViewById(R.id.title_group_name);
		title.setText("选择联系人");
		titleBarBgColorConfigure(R.id.rl_layout);
		titleBarTextColorConfigure(title);
		findView(R.id.btn_group_back).setVisibility(View.GONE);
		back = (TextView) findView(R.id.tv_group_back);
		back.setText("取消");

		title_save = (TextView) findView(R.id.title_group_save);
		title_save.setVisibility(View.VISIBLE);
		title_save.setText("完成");
		title_save.setTextColor(getResources().getColor(R.color.im_group_complete_text));
		title_save.setEnabled(false);
		GradientDrawable myGrad = (GradientDrawable) title_save.getBackground();
		myGrad.setColor(gray);
		
		// Falls back to 0 when the caller put no group id in the intent.
		mGroupId = getIntent().getLongExtra(EXTRA_GROUPID, 0);
		mGroup = service.db_findGourp(mGroupId);
		list = service.db_findMemberListByGroupid(mGroup.getGroup_id());
		IMChatActivity.setCommentName(list);
		listView = (SwipeListView) findView(R.id.change_owner_lv_list);
		listView.setSwipeAble(false);
		alphaIndex = new HashMap<String, Integer>();
		adapter = new ChangeOwnerAdapter(listView, this, alphaIndex, listView.getRightViewWidth());
		// The current owner is filtered out and the shared list is refilled in place, so later
		// searches and complete() only ever see non-owner members.
		List<GroupMembers> tempList = new ArrayList<GroupMembers>();
		tempList.clear();
		for (GroupMembers member : list) {
			if (member.getMember_id() != mGroup.getOwner_id()) {
				tempList.add(member);
			}
		}
		list.clear();
		list.addAll(tempList);
		listView.setAdapter(adapter);
		loadContactsTask = new LoadContactsTask();
		// An empty keyword makes doInBackground take the whole member list.
		loadContactsTask.execute("", "");
		setSlideBar();

		initListener();

	}

	private void initListener() {
		back.setOnClickListener(this);
		title_save.setOnClickListener(this);
		btnSearchClear.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(parent instanceof SwipeListView) {
					SwipeListView container = (SwipeListView) parent;
					// Header views are subtracted so the position indexes the adapter's own rows.
					GroupMembers member = adapter.getItem(position - container.getHeaderViewsCount());
					ChangeOwnerAdapter.ViewHolder viewHolder = (ChangeOwnerAdapter.ViewHolder) view.getTag();
					Long owner_id = member.getMember_id();
					// Single selection with toggle: tapping an unselected member replaces any
					// earlier choice with it, and tapping the selected member clears the choice
					// and resets newOwnerId to -1.
					if (null == ChangeOwnerAdapter.selected.get(owner_id)) {
						ChangeOwnerAdapter.selected.clear();
						ChangeOwnerAdapter.selected.put(owner_id, true);
						newOwnerId=owner_id;
					} else {
						ChangeOwnerAdapter.selected.clear();
						newOwnerId=-1;
					}
					// Done is enabled and drawn in the configured colour only while a member is
					// selected; otherwise it reverts to the disabled grey look set up in initView.
					if(newOwnerId==-1) {
						title_save.setEnabled(false);
						title_save.setTextColor(getResources().getColor(R.color.im_group_complete_text));
						GradientDrawable myGrad = (GradientDrawable) title_save.getBackground();
						myGrad.setColor(gray);
					}else {
						title_save.setEnabled(true);
						title_save.setTextColor(getResources().getColor(R.color.white));
						GradientDrawable myGrad = (GradientDrawable) title_save.getBackground();
						myGrad.setColor(colour);
					}
					adapter.notifyDataSetChanged();
				}
			}
		});
		search_edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			// Holds the text as it was before each edit, so afterTextChanged can ignore changes
			// that leave it the same.
			String before = null;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				before = s.toString();
			}

			@Override
			public void afterTextChanged(Editable s) {

				String keyWord = s.toString();
				// Clearing the box also clears the adapter's highlight keyword before the full
				// list is reloaded.
				if (keyWord.length() == 0) {
					search_edit.setHint(R.string.search_net);
					adapter.setKeyWord(null);
				}

				if (before != null && before.equals(keyWord)) {
					return;
				}

				if (!TextUtils.isEmpty(keyWord)) {
					btnSearchClear.setVisibility(View.VISIBLE);
				} else {
					btnSearchClear.setVisibility(View.GONE);
				}
				// The running task is cancelled before a new one starts for the latest text; a
				// cancelled AsyncTask does not reach onPostExecute.
				loadContactsTask.cancel(true);
				loadContactsTask = new LoadContactsTask();
				loadContactsTask.execute(keyWord);
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_search_clear:
			search_edit.setText("");
			btnSearchClear.setVisibility(View.GONE);
			break;
		case R.id.tv_group_back:
			finish();
			break;
		case R.id.title_group_save:
			complete();
			break;
		default:
			break;
		}

	}

	private void complete() {
		if(newOwnerId==-1){
			ToastUtil.show(this, "请选择一位群成员");
			return;
		}
		String name ="";
		// Scans the filtered list for the chosen id; if nothing matches, the name stays empty in
		// the prompt.
		for(GroupMembers member: list){
			if(member.getMember_id() == newOwnerId){
				name = ContactModelUtil.getShowName(member);
			}
		}
		ImDialog.Builder builder = new ImDialog.Builder(mContext);
		builder.setMessage("确定选择 " + name
				+ " 为新群主，你将自动放弃群主身份？");
		builder.setPositiveButton(R.string.im_dialog_ok,
				new ImDialog.Builder.ImDialogInterface() {
					@Override
					public void onClick(DialogInterface dialog, View which) {
						// Passes the group id and the new owner id as strings; a true result shows
						// progress and returns RESULT_OK to the caller that started this screen
						// through invoke.
						boolean flags = service.changeGroupOwner(
								16,
								String.valueOf(mGroup.getGroup_id()),
								String.valueOf(newOwnerId));
						if (flags) {
							showProgress();
							setResult(RESULT_OK);
							finishAnimation(IMChangeGroupOwnerActivity.this);
						} else {
							ToastUtil.show(IMChangeGroupOwnerActivity.this,
									"设置失败,请检查网络");
						}
					}
				}).create().show();
		return;
		
	}

	public class LoadContactsTask extends
			AsyncTask<String, Void, List<GroupMembers>> {

		@Override
		protected List<GroupMembers> doInBackground(String... params) {
			boolean isAll = true;
			List<GroupMembers> nickNamelist = new ArrayList<GroupMembers>();
			String word = null;
			// isAll is cleared only when the keyword is non-empty and PingYinUtil.conver2SqlReg
			// also yields a non-empty value; otherwise every member is returned.
			if (null != params && params.length > 0) {
				word = params[0];
				if (!TextUtils.isEmpty(word)
						&& !TextUtils.isEmpty(PingYinUtil.conver2SqlReg(word))) {
					isAll = false;
				}
			}

			if (isAll) {
				nickNamelist.addAll(list);
			} else {
				for (GroupMembers member : list) {
					String nickname = ContactModelUtil.getShowName(member);
					// Plain substring match on the display name, so it is case-sensitive and needs
					// the exact characters typed.
					if (nickname.contains(word)) {
						nickNamelist.add(member);
					}
				}
				// The highlight keyword given to the adapter has its spaces removed.
				adapter.setKeyWord(word.replace(" ", ""));
			}
			if (null == nickNamelist) {
				return Collections.emptyList();
			}
			return nickNamelist;
		}

		@Override
		protected void onPostExecute(final List<GroupMembers> result) {
			ThreadPoolUtil.getInstance().execute(new Runnable() {

				@Override
				public void run() {
					// Read from the edit box at run time, so it reflects the text when the job
					// runs rather than the keyword the task searched.
					boolean isQueryFriend = search_edit != null
							&& !TextUtils.isEmpty(search_edit.getText()
									.toString());

					LogDebugUtil.v("fan", result.size() + "总共");

					Map<String, List<GroupMembers>> groupKey = new HashMap<String, List<GroupMembers>>();
					ArrayList<String> keylist = new ArrayList<String>();
					String nickName;
					String key = "";

					for (int i = 0, len = result.size(); i < len; i++) {
						GroupMembers member = result.get(i);
						nickName = ContactModelUtil.getShowName(member);
						key = PingYinUtil.getPingYin(nickName);
						// Members whose display name yields an empty pinyin string are skipped and
						// appear in no section.
						if (TextUtils.isEmpty(key)) {

						} else {
							// The section key is the first pinyin letter, upper-cased; anything
							// outside A–Z, such as a leading "3" (since "A".compareTo("3") > 0),
							// goes to "#".
							key = key.substring(0, 1).toUpperCase(Locale.CHINA);
							if ("A".compareTo(key) > 0
									|| "Z".compareTo(key) < 0) {
								key = "#";
							}
							List<GroupMembers> templist = null;
							if (!groupKey.containsKey(key)) {
								templist = new ArrayList<GroupMembers>();
								groupKey.put(key, templist);
							} else {
								templist = groupKey.get(key);
							}
							templist.add(member);
						}
					}
					keylist = new ArrayList<String>(groupKey.keySet());
					// Keys sort alphabetically with "#" forced last, so [#, B, A] becomes [A, B,
					// #].
					Collections.sort(keylist, new Comparator<String>() {
						@Override
						public int compare(String lhs, String rhs) {
							if (lhs.equals(rhs)) {
								return 0;
							} else if ("#".equals(lhs) && !"#".equals(rhs)) {
								return 1;
							} else if (!"#".equals(lhs) && "#".equals(rhs)) {
								return -1;
							}
							return lhs.compareTo(rhs);
						}
					});
					// The adapter is emptied on the UI thread before the new rows are posted, and
					// both steps are queued in order on that thread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (adapter != null) {
								adapter.clearData();
							}
						}
					});
					// With search text present, the matches are shown flat under one "好友"
					// header row, without sections or sorting.
					if (!isQueryFriend) {
						int alpha = 0;
						for (String k : keylist) {
							List<GroupMembers> valList = groupKey.get(k);
							// Members inside a section are ordered by the pinyin of their display
							// names.
							Collections.sort(valList,
									new Comparator<GroupMembers>() {
										@Override
										public int compare(GroupMembers lhs,
												GroupMembers rhs) {
											String lp = PingYinUtil
													.getPingYin(ContactModelUtil
															.getShowName(lhs));
											String rp = PingYinUtil
													.getPingYin(ContactModelUtil
															.getShowName(rhs));
											return lp.compareTo(rp);
										}
									});

							if (!isQueryFriend) {
								// A placeholder member carrying only the section letter as its
								// comment name acts as the section header row at the start of each
								// section.
								GroupMembers member = new GroupMembers();
								member.setConmmentName(k);
								valList.add(0, member);
							}
							// Stores the adapter position of this section's header, which the side
							// bar uses to jump; for example, if section A holds 2 members plus its
							// header, alpha becomes 3 and B's header sits at position 3.
							alphaIndex.put(k, alpha);

							final List<GroupMembers> finalvallist = valList;
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (adapter != null) {
										adapter.addAll(finalvallist);
									}
								}
							});
							alpha += valList.size();
						}
					} else {
						// The "好友" header row is added only when there is at least one match.
						if (result.size() > 0) {
							GroupMembers gp = new GroupMembers();
							gp.setConmmentName("好友");
							result.add(0, gp);
						}
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (adapter != null) {
									adapter.addAll(result);
								}
							}
						});
					}

					Message msg = new Message();
					msg.what = NOTIFY;
					handler.sendMessage(msg);
				}
			});
		}
	}

	private void setSlideBar() {
		alphaBar = (AlphaSideBar) findViewById(R.id.alphaView);
		// The side bar scrolls listView to the positions recorded in alphaIndex and shows the
		// touched letter in the overlay.
		alphaBar.setListView(listView);

		txtOverlay = (TextView) LayoutInflater.from(this).inflate(
				R.layout.alpha_window, null);
		txtOverlay.setVisibility(View.INVISIBLE);
		alphaBar.setTextView(txtOverlay);
		WindowManager winMan = (WindowManager) getSystemService(WINDOW_SERVICE);
		// The overlay is its own translucent, non-focusable, non-touchable window, so it floats
		// over the list without taking input; onDestroy must remove it from the WindowManager.
		WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		winMan.addView(txtOverlay, windowParams);
	}

	private void dismissMyProgress() {
		if (progressBar != null && progressBar.isShowing()) {
			try {
				progressBar.dismiss();
				// Nulling the field afterwards means a later call finds no dialog and skips the
				// dismiss.
				this.progressBar = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (txtOverlay != null) {
			WindowManager winMan = (WindowManager) getSystemService(WINDOW_SERVICE);
			winMan.removeView(txtOverlay);
		}
		txtOverlay = null;
		// The selection map is static and shared across instances, so it is cleared here to let
		// the next opening start with nothing selected.
		ChangeOwnerAdapter.selected.clear();
	}

	/**
	 * 调用修改群主列表
	 * @param context 
	 * @param groupId 群Id
	 */
	public static void invoke(Context context,long groupId) {
		Intent invoke = new Intent(context, IMChangeGroupOwnerActivity.class);
		invoke.putExtra(EXTRA_GROUPID, groupId);
		// The screen is started only from an Activity, for a result with CHANGE_REQUESTCODE; any
		// other Context starts nothing.
		if (context instanceof Activity) {
			((Activity) context).startActivityForResult(invoke, CHANGE_REQUESTCODE);
		}
	}

}
