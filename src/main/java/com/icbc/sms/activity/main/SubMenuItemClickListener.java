/*
 * Item-click listener for the submenu list; it takes the clicked entry's map from the adapter and
 * passes it to the submenu activity's typeToForward.
 */
package com.icbc.sms.activity.main;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class SubMenuItemClickListener implements AdapterView.OnItemClickListener {
	/**
	 * 主菜单Activity对象
	 */
	private MainSubMenuView menuView;

	/**
	 * 构造函数
	 * 
	 * @param mainMenuView
	 *            主菜单Activity对象
	 */
	SubMenuItemClickListener(MainSubMenuView mainMenuView) {
		this.menuView = mainMenuView;
	}

	/**
	 * 单击菜单项目后的处理任务
	 */
	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Entries must be HashMaps, otherwise this cast throws ClassCastException.
		HashMap menuItem = (HashMap) parent.getItemAtPosition(position);
		this.menuView.typeToForward(menuItem);
	}

}
