/*
 * Per-cell holder for the grid menu, keeping a cell's label and icon views alongside the adapter
 * passed at construction.
 */
package com.icbc.sms.activity.main;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 主菜单主菜单项目Hold类定义
 */
final class GridMenuViewHolder {
	/**
	 * 主菜单项目菜单名TextView对象
	 */
	TextView label;

	/**
	 * 主菜单项目图标ImageView对象
	 */
	ImageView icon;

	/**
	 * 主菜单项目菜单列表原始适配器对象
	 */
	private GridMenuAdapter adapter;

	GridMenuViewHolder(GridMenuAdapter menuAdapter) {
		this.adapter = menuAdapter;
	}
}
