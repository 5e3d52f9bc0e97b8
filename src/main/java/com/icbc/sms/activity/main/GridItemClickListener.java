/*
 * Item-click listener for the grid main menu: it reads the clicked cell's data from the adapter
 * and passes it to the grid menu activity's typeToForward.
 */
package com.icbc.sms.activity.main;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class GridItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * 主菜单Activity对象
     */
    private GridMainMenuView menuView;

    /**
     * 构造函数
     *
     * @param gridMainMenuView 主菜单Activity对象
     */
    GridItemClickListener(GridMainMenuView gridMainMenuView) {
        this.menuView = gridMainMenuView;
    }

    /**
     * 单击菜单项目后的处理任务
     */
    @Override
    public final void onItemClick(AdapterView parent, View view,
                                  int position, long id) {
        // The cast requires the adapter to return a HashMap for each position; any other item type
        // throws ClassCastException here.
        HashMap menuItem = (HashMap) parent.getItemAtPosition(position);
        this.menuView.typeToForward(menuItem);
    }
}
