/*
 * Lets the user type a company name, queries the server as the text changes, and returns either
 * the typed text or a picked organization to the caller. Each edit to et_name clears the selection
 * and sends request 10021 through getCompanyData, unless the text equals the name just picked.
 * onHttpResponse parses the body array with Gson, and createMorePupWindow swaps the result into
 * the list adapter. Tapping a row stores its title in the static selectCompanyName and the row in
 * org, and cityClick then returns NAME and ORG. The title-bar confirm button returns only NAME,
 * holding the current text.
 */
package com.priritor.business.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.priritor.business.adapter.BusinessCompanyAdapter;
import com.priritor.business.models.BusinessMineInfoBean;
import com.priritor.business.net.BusinessCompanyReq;
import com.veldania.priritor.R;
import com.veldania.priritor.bases.RightSwipeActivity;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.utils.StringUtils;

import java.util.ArrayList;

public class BusinessSelectCompanyActivity extends RightSwipeActivity implements View.OnClickListener {

	private EditText et_name;
	private TextView tv_title_enter;
	private Button btn_login_username_clear;
	/**
	 * Static, so the last picked name outlives this activity instance and is shared by every
	 * instance; afterTextChanged skips the query while the text equals it.
	 */
	private static String selectCompanyName = "";
	private BusinessCompanyAdapter adapter;
	BusinessMineInfoBean.Org org;
	/**
	 * Backing list for the adapter, replaced by each response in createMorePupWindow, so the
	 * positions in the item click refer to the latest result.
	 */
	ArrayList<BusinessMineInfoBean.Org> data = new ArrayList<BusinessMineInfoBean.Org>();
	ListView mine_listview;



	/**
	 * company pre-fills the search field. The result always carries NAME, and carries ORG only
	 * when a list row was picked.
	 */
	public static void invokeForResult(Activity context, int requestCode, String company) {
		Intent intent = new Intent(context, BusinessSelectCompanyActivity.class);
		intent.putExtra("COMPANY", company);
		context.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business_select_company);
		((TextView) findView(R.id.tv_title)).setText("编辑公司信息");
		mine_listview = (ListView) findViewById(R.id.mine_listview);
		findView(R.id.goBack).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_title_enter = (TextView) findViewById(R.id.tv_title_enter);
		tv_title_enter.setVisibility(View.VISIBLE);
		tv_title_enter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideSoft();
				Intent data = new Intent();
				data.putExtra("NAME", et_name.getText().toString());
				setResult(RESULT_OK, data);
				overridePendingTransition(R.anim.right_in, R.anim.right_out);
				finish();
			}
		});
		btn_login_username_clear = (Button) findView(R.id.btn_login_username_clear);
		btn_login_username_clear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				et_name.setText("");
			}
		});

		adapter = new BusinessCompanyAdapter(BusinessSelectCompanyActivity.this, data);
		mine_listview.setAdapter(adapter);
		mine_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectCompanyName = data.get(position).getTitle();
				org = data.get(position);
				cityClick();
			}
		});
		et_name = (EditText) findView(R.id.et_name);
		String name = getIntent().getStringExtra("COMPANY");
		// The text is set before the watcher is added, so pre-filling does not start a search.
		if (!StringUtils.isEmpty(name))et_name.setText(name);
		et_name.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence sequence, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					btn_login_username_clear.setVisibility(View.VISIBLE);
				} else {
					btn_login_username_clear.setVisibility(View.GONE);
				}
				// Any change that does not equal the picked name resets the pick and queries with
				// the current text, including the empty string after the field is cleared.
				if (selectCompanyName != null && selectCompanyName.length() > 0 && selectCompanyName.equals(s.toString())) return;
				selectCompanyName = "";
				et_name.setTag("");
				getCompanyData(s.toString());
			}
		});

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		hideSoft();
	}

	private void hideSoft() {
		InputMethodManager imm = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Without a focused view there is no window token to pass, so the keyboard is left as it
		// is.
		if (getCurrentFocus() != null)
			imm.hideSoftInputFromWindow(getCurrentFocus()
					.getApplicationWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
	}

	private void getCompanyData(String name) {
		// The id 10021 is what onHttpResponse switches on, so the two must stay equal.
		BusinessCompanyReq req = new BusinessCompanyReq(10021, BusinessSelectCompanyActivity.this);
		req.setParams(name);
		mMainHttp.doRequest(req);

	}

	/**
	 * Replaces the list reference rather than copying into it, then hands the new list to the
	 * adapter.
	 */
	private void createMorePupWindow(final ArrayList<BusinessMineInfoBean.Org> list) {
		data = list;
		adapter.setData(data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.goBack:
				hideSoft();
				finish();
				break;
		}
	}

	@Override
	public void onHttpResponse(IRequest request) {
		switch (request.getmId()) {
			case 10021:
				HttpJsonResponse h = (HttpJsonResponse) request.getResponse();
				// The body array is parsed into Org objects; responses with any other request id
				// are ignored.
				createMorePupWindow((ArrayList<BusinessMineInfoBean.Org>) new Gson().fromJson(h.getBodyArray(),
						new TypeToken<ArrayList<BusinessMineInfoBean.Org>>() {
						}.getType()));
				break;
		}
	}

	/**
	 * Both extras come from fields set in the item click just before this call.
	 */
	public void cityClick() {
		hideSoft();
		Intent data = new Intent();
		data.putExtra("NAME", selectCompanyName);
		data.putExtra("ORG",org);
		setResult(RESULT_OK, data);
		overridePendingTransition(R.anim.right_in, R.anim.right_out);
		finish();
	}
}
