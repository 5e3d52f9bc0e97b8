/*
 * Row holder for the list menu adapter: stores a row's title, subtitle and icon views together
 * with the adapter it was made for.
 */
package com.icbc.sms.activity.main;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 主菜单项目Hold类定义
 * <p/>
 * 保存主菜单项目的重要属性值，避免重复创建浪费系统资源。
 */
final class ListMenuViewHolder {
    /**
     * 主菜单项目菜单名TextView对象
     */
    TextView title;
    /**
     * 主菜单项目菜单副标题TextView对象
     */
    TextView subtitle;
    /**
     * 主菜单项目图标ImageView对象
     */
    ImageView icon;

    /**
     * 主菜单项目菜单列表原始适配器对象
     */
    private ListMenuAdapter adapter;

    ListMenuViewHolder(ListMenuAdapter menuAdapter) {
        this.adapter = menuAdapter;
    }
}
