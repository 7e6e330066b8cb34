/*
 * Shows a full-width loading dialog built from the dialog_alert style and guide_loading layout.
 * showLoadding sets the window's position, gravity and size before calling show, and goneLoadding
 * closes it.
 */
package com.priritor.platform.newsouyue.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.veldania.priritor.R;

public class GuideLoadding extends Dialog {

	public GuideLoadding(Context context) {
		super(context, R.style.dialog_alert);
		setContentView(R.layout.guide_loading);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	public void showLoadding(){
		Window window = getWindow();
		WindowManager.LayoutParams parmas = window.getAttributes();
		parmas.x = -1;
		parmas.y = -1;
		window.setAttributes(parmas);
		window.setGravity(Gravity.CENTER);
		onWindowAttributesChanged(parmas);
		// Touches outside the dialog do not close it, so it stays up until goneLoadding or another
		// dismiss.
		this.setCanceledOnTouchOutside(false);
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
		show();
	}
	
	public void goneLoadding(){
		// The isShowing check makes extra calls do nothing once the dialog is gone.
		if(isShowing()){
			dismiss();
		}
	}

}
