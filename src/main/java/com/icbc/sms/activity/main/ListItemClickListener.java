/*
 * Item-click listener for the list-style main menu; it fetches the clicked row's map from the
 * adapter and passes it to the list menu activity's typeToForward.
 */
package com.icbc.sms.activity.main;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class ListItemClickListener implements AdapterView.OnItemClickListener {
	/**
	 * 主菜单Activity对象
	 */
	private ListMainMenuView menuView;

	/**
	 * 构造函数
	 * 
	 * @param listMainMenuView
	 *            主菜单Activity对象
	 */
	ListItemClickListener(ListMainMenuView listMainMenuView) {
		this.menuView = listMainMenuView;
	}

	/**
	 * 单击菜单项目后的处理任务
	 */
	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// A row item that is not a HashMap makes this cast throw ClassCastException.
		HashMap menuItem = (HashMap) parent.getItemAtPosition(position);
		this.menuView.typeToForward(menuItem);
	}

}
