/*
 * Return-button listener for the submenu screen: a click sets RESULT_OK and finishes the activity.
 */
package com.icbc.sms.activity.main;

import android.app.Activity;
import android.view.View;

final class SubMenuReturnListener implements View.OnClickListener {
	/**
	 * 主菜单Activity对象
	 */
	private MainSubMenuView menuView;

	/**
	 * 构造函数
	 * 
	 * @param subMenuView
	 *            主菜单Activity对象
	 */
	SubMenuReturnListener(MainSubMenuView subMenuView) {
		this.menuView = subMenuView;
	}

	@Override
	public final void onClick(View v) {
		// The result is set before finish so that a caller that started this screen for a result
		// receives RESULT_OK.
		this.menuView.setResult(Activity.RESULT_OK);
		this.menuView.finish();
	}
}
