/*
 * Click listener for the list menu's exit button; every click goes to the menu activity's
 * showExitToLogin, the same prompt the back key shows.
 */
package com.icbc.sms.activity.main;

import android.view.View;

final class ExitButtonListener implements View.OnClickListener {
	/**
	 * 主菜单Activity对象
	 */
	private ListMainMenuView menuView;

	/**
	 * 构造函数
	 * 
	 * @param mainMenuView
	 *            主菜单Activity对象
	 */
	ExitButtonListener(ListMainMenuView mainMenuView) {
		this.menuView = mainMenuView;
	}

	@Override
	public final void onClick(View v) {
		this.menuView.showExitToLogin();
	}
}
