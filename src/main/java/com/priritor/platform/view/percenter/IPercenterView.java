/*
 * Contract for the personal-center header screen: besides error, empty, loading and done states,
 * it exposes its refresh layout, drag view and each profile widget (background, mask, avatar,
 * gender, nickname, grade, title, signature, follow counts), so a caller can fill them directly.
 */
package com.priritor.platform.view.percenter;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.ZSImageView;

public interface IPercenterView extends IPercenterBaseView{

	void showError();

	void loadDone();

	void showEmpyError();

	SwipeRefreshLayout getRefreshLayout();
	DragTopView getDragTopView();
	ImageView getPercenterBg();
	ZSImageView getPercenterMask();
	ZSImageView getPercenterHeadImg();
	ImageView getPercenterGender();
	TextView getPercenterNick();
	TextView getPercenterGrade();
	TextView getPercenterTitle();
	TextView getPercenterSignature();
	TextView getFocusView();
	TextView getFocusCount();
	TextView getFollowCount();
	LinearLayout getContentView();

	/**
	 * 返回加载动画图
	 * @return
	 */
	LinearLayout getTopView();

	void loadding();

}
