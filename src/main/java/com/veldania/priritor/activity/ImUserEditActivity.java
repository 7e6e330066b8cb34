/*
 * Shows a settings page for the user whose uid is mParam's viewer uid and for the community
 * described in mParam, a PersonPageParam passed in through invoke. initView wires the rows to
 * onClick. It then hides or shows rows based on the status IMApi.getPersonStatus returns and on
 * the community alias and role. onResume re-reads the displayed name from the local contact
 * database each time the page returns to the foreground. onClick sends each row to an IMApi
 * action, the complaint popup, group creation, the community-management web page, the QR-code
 * screen or desktop-shortcut creation.
 */
package com.veldania.priritor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.priritor.business.activity.BusinessCommunityActivity;
import com.priritor.business.activity.CreateIMGroupActivity;
import com.zensarix.sdk.im.db.module.Contact;
import com.veldania.priritor.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.circle.model.PersonPageParam;
import com.veldania.priritor.circle.util.CircleUtils;
import com.veldania.priritor.countUtils.UpEventAgent;
import com.veldania.priritor.im.services.ImserviceHelp;
import com.veldania.priritor.im.util.IMApi;
import com.veldania.priritor.im.util.PhotoUtils;
import com.veldania.priritor.module.PackageInfoMap;
import com.veldania.priritor.module.User;
import com.veldania.priritor.net.DeviceInfo;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.ui.PririTorToast;
import com.veldania.priritor.utils.ActivityUtils;
import com.veldania.priritor.utils.ImageUtil;
import com.veldania.priritor.utils.IntentUtil;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.utils.ToastUtil;
import com.veldania.priritor.view.SheQunPopuWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImUserEditActivity extends BaseActivity implements View.OnClickListener
{
	private TextView tv_my_info_username;
	private RelativeLayout rv_my_info_update_username;
	private RelativeLayout rv_my_info_my_myname;
	private LinearLayout rv_my_info_delete_user;
	private User user;
	private PersonPageParam mParam;
	private RelativeLayout chuangjianqunliao; // 创建群聊
	private RelativeLayout shequnguanli;		  // 社群管理
	private RelativeLayout erweima;			  // 二维码
	private RelativeLayout kuaijiefangshi;	 // 快捷方式
	/**
	 * These are the labels for the popup opened from the rv_my_info_two_dimen_code row. Each
	 * becomes a PackageInfoMap with an empty second value, kept in this order.
	 */
	String[] data = new String[] { "广告", "暴力，低俗，反感", "内容质量差"
	  };

	/**
	 * The parameter is stored under the "param" key, which onCreate reads back with
	 * getSerializableExtra, so both sides must use that key.
	 */
	public static void invoke(Context context, PersonPageParam mParam)
	{
		Intent intent = new Intent(context, ImUserEditActivity.class);
		intent.putExtra("param", mParam);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_user_edit_layout);
		// Without this extra, mParam is null and initView fails at its first getViewerUid call.
		mParam = (PersonPageParam) getIntent().getSerializableExtra("param");
		initView();

	}

	@Override
	protected void onResume()
	{
		super.onResume();
		setName();
	}

	private void initView()
	{
		findViewById(R.id.goBack).setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.activity_bar_title);
		title.setText("资料设置");

		tv_my_info_username = (TextView) findViewById(R.id.tv_my_info_username);
		titleBarBgColorConfigure(R.id.rl_login_titlebar);
		titleBarTextColorConfigure(R.id.activity_bar_title);
		rv_my_info_update_username = (RelativeLayout) findView(R.id.rv_my_info_update_username);
		rv_my_info_my_myname = (RelativeLayout) findView(R.id.rv_my_info_my_myname);
		rv_my_info_delete_user = (LinearLayout) findView(R.id.rv_my_info_delete_user);
		rv_my_info_my_myname.setOnClickListener(this);
		rv_my_info_update_username.setOnClickListener(this);
		rv_my_info_delete_user.setOnClickListener(this);

		findViewById(R.id.rv_my_info_my_sex).setOnClickListener(this);
		findViewById(R.id.rv_my_info_two_dimen_code).setOnClickListener(this);
		
		chuangjianqunliao = (RelativeLayout) findView(R.id.chuangjianqunliao);
		chuangjianqunliao.setOnClickListener(this);
		shequnguanli = (RelativeLayout) findView(R.id.shequnguanli);
		shequnguanli.setOnClickListener(this);
		erweima = (RelativeLayout) findView(R.id.erweima);
		erweima.setOnClickListener(this);
		kuaijiefangshi = (RelativeLayout) findView(R.id.kuaijiefangshi);
		kuaijiefangshi.setOnClickListener(this);

		// Row visibility by status: 2 keeps every row visible. 1 hides the remark, recommend and
		// delete rows, and also the blacklist and complaint rows. Any other value, such as 0,
		// hides only the first three.
		int status = IMApi.getPersonStatus(mParam.getViewerUid());
		if(status!=2)
		{
			rv_my_info_my_myname.setVisibility(View.GONE);
			rv_my_info_update_username.setVisibility(View.GONE);
			rv_my_info_delete_user.setVisibility(View.GONE);
		}
		if(status==1)
		{
			findViewById(R.id.rv_my_info_my_sex).setVisibility(View.GONE);
			findViewById(R.id.rv_my_info_two_dimen_code).setVisibility(View.GONE);
		}
		// An empty alias hides the QR-code and shortcut rows. Otherwise, roles 1, 2 and 3 show the
		// group-creation and community-management rows, and any other role leaves them as the
		// layout defines.
		if(StringUtils.isEmpty(mParam.getmOrg_alias()))
		{
			erweima.setVisibility(View.GONE);
			kuaijiefangshi.setVisibility(View.GONE);
		}else
		{
			int role = mParam.getmRole();
			if(role==1||role==2||role==3)
			{
				chuangjianqunliao.setVisibility(View.VISIBLE);
				shequnguanli.setVisibility(View.VISIBLE);
			}
		}
	}

	private void setName()
	{
		String name = "";
		Contact contact = ImserviceHelp.getInstance().db_getContactById(
				mParam.getViewerUid());
		if (contact != null)
		{
			// A non-empty remark name takes precedence over the nickname. If the contact is not in
			// the local database, the label is set to an empty string.
			name = TextUtils.isEmpty(contact.getComment_name()) ? contact
					.getNick_name() : contact.getComment_name();

		}
		tv_my_info_username.setText(name);
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent();
		switch (v.getId())
		{
			case R.id.goBack:  //返回按钮
			{
				super.onBackPressed();
				break;
			}
			case R.id.rv_my_info_update_username://备注名字
			{
				IMApi.modifyNoteName(this,mParam.getViewerUid());
				break;
			}
			case R.id.rv_my_info_my_myname:   //推荐给朋友
			{
				IMApi.sendCard(this,mParam.getViewerUid());
				break;
			}
			case R.id.rv_my_info_my_sex:   //加入黑名单
			{
				ToastUtil.show(this, "已加入黑名单");
				break;
			}
			case R.id.rv_my_info_two_dimen_code: //投诉
			{
				List<PackageInfoMap> data_list = new ArrayList<PackageInfoMap>();
				for (String string : data)
				{
					data_list.add(new PackageInfoMap(string, ""));
				}
				SheQunPopuWindow mPopupWindow = new SheQunPopuWindow(this,
						data_list);
				mPopupWindow.showAtLocation(rv_my_info_delete_user,
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				break;
			}
			case R.id.chuangjianqunliao: // 创建群聊
			{
				CreateIMGroupActivity.invoke(this,mParam.getmOrg_alias(),mParam.getAdmin_username(),mParam.getmRole());
				break;
			}
			case R.id.shequnguanli:		  // 社群管理
			{
				invokeToCommunityManage();
				break;
			}
			case R.id.erweima:			  // 二维码
			{
				invokeToQRCode();
				break;
			}
			case R.id.kuaijiefangshi:	 // 快捷方式
			{
				// From Android 6.0 on, the shortcut is created only when permissionCheck2 returns
				// true for both launcher permissions; older versions create it directly.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					// 尝试不用动态权限 适配android6.0以上
					boolean isSuccess = permissionCheck2(new String[] { "com.android.launcher.permission.INSTALL_SHORTCUT",
							"com.android.launcher.permission.UNINSTALL_SHORTCUT" });
					if (isSuccess) {
						setShortCut();
					}

				} else {
					setShortCut();
				}
				break;
			}
			case R.id.rv_my_info_delete_user:
			{
				IMApi.deleteFriend(this,mParam.getViewerUid(),mParam.getFrom());
				break;
			}
		}
	}
	
	/**
	 * 跳转到社区管理处
	 */
	private void invokeToCommunityManage()
	{
		HashMap<String,String> param = new HashMap<String, String>();
		param.put("web_title","社群管理");
		param.put("no_share","1");
		// The page URL is the cloud host plus SocialManage/index, followed by org_alias, the
		// platform version as pfvc and ydytype=1, all appended as raw text. The map supplies the
		// page title and no_share=1.
		IntentUtil.gotoWebWithMapParams(
				this,
				UrlConfig.getCloudingHost()
						+ "SocialManage/index?org_alias=" + mParam.getmOrg_alias()
						+ "&pfvc="+ DeviceInfo.getShangmaiVersion() + "&ydytype=1"
						, "interactWeb",param);
	}
	
	/**
	 * 跳转到二维码界面
	 */
	private void invokeToQRCode()
	{
		// The community alias is passed under the "orgs_id" key. The other extras copy the name,
		// logo, auth tag and category from mParam.
		Intent intent = new Intent(this,QRCodeActivity.class);
		intent.putExtra("name", mParam.getCommunity_name());
		intent.putExtra("image", mParam.getCommunity_logo());
		intent.putExtra("orgs_id",mParam.getmOrg_alias());
		intent.putExtra("auth_tag",mParam.getIs_auth());
		intent.putExtra("category_type",mParam.getmOrg_category());
		startActivity(intent);
	}
	
	/**
	 * 创建快捷方式
	 * */
	private void setShortCut() {
		UpEventAgent.onZSMenuShortcut(this);
		// 创建桌面快捷方式
		Map<String, Object> map = new HashMap<String, Object>();
		// These fields travel to ActivityUtils.addShort along with BusinessCommunityActivity as
		// the shortcut's target.
		map.put("community_id", mParam.getCommunity_id());
		map.put("community_logo", mParam.getCommunity_logo());
		map.put("community_name", mParam.getCommunity_name());
		map.put("org_alias", mParam.getmOrg_alias());
		map.put("category", mParam.getmOrg_category());
		Bitmap bitmap = null;
		// The icon is looked up by its logo URL, first in PhotoUtils' image-loader disk cache and
		// then in the global ImageLoader disk cache. A miss or an undecodable file leaves bitmap
		// null for the next step.
		File file = PhotoUtils.getImageLoader().getDiskCache().get(mParam.getCommunity_logo());
		if(null != file){
			bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
		}
		if(null == bitmap){
			File file1 = ImageLoader.getInstance().getDiskCache().get(mParam.getCommunity_logo());
			if(null != file1){
				bitmap = BitmapFactory.decodeFile(file1.getAbsolutePath());
			}
		}

		// Only a found bitmap is rounded with radius 18 and scaled to a 45 dp square; otherwise
		// addShort receives null as the icon.
		if (null != bitmap) {
			bitmap = ImageUtil.zoomImg(ImageUtil.getRoundCornerRect(bitmap, 18, true),
					CircleUtils.dip2px(this,45),
					CircleUtils.dip2px(this,45));
		}

		ActivityUtils.addShort(this, BusinessCommunityActivity.class, bitmap,mParam.getCommunity_name(), map, mParam.getmOrg_alias());
		// The toast is shown after every addShort call, whatever its outcome. Its text says the
		// shortcut was only attempted and points the user to the launcher permission setting.
		PririTorToast.showShort(this, "已尝试添加到桌面，如果在桌面未能找到该快捷方式的图标，请检查系统权限设置中是否开启了“创建桌面快捷方式”功能。");
	}
	
}
