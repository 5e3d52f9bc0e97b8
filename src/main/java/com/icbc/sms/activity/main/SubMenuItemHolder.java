/*
 * Row holder for the submenu adapter, storing a row's title and help text views plus the adapter
 * it belongs to.
 */
package com.icbc.sms.activity.main;

import android.widget.TextView;

/**
 * 主菜单子菜单项目Hold类定义
 */
final class SubMenuItemHolder {
    /**
     * 主菜单项目菜单名TextView对象
     */
    TextView title;

    /**
     * 主菜单项目菜单帮助TextView对象
     */
    TextView help;

    /**
     * 主菜单项目菜单列表原始适配器对象
     */
    private SubMenuAdapter adapter;

    SubMenuItemHolder(SubMenuAdapter subMenuAdapter) {
        this.adapter = subMenuAdapter;
    }
}
