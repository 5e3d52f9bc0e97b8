/*
 * Supplies rows for a submenu list. Each entry map gives a title from name and an optional help
 * line. Rows are recycled through a holder kept in the view tag, so each bind sets both the text
 * and the help visibility again.
 */
package com.icbc.sms.activity.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.icbc.sms.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 主菜单子菜单适配器对象
 */
final class SubMenuAdapter extends BaseAdapter {
    /**
     * 主菜单Activity对象
     */
    private MainSubMenuView subMenuView;

    /**
     * ListView数据列表
     */
    private ArrayList items;

    /**
     * 接口构造函数
     *
     * @param subMenuView
     * @param items
     */
    public SubMenuAdapter(MainSubMenuView subMenuView, ArrayList items) {
        // The submenu activity is only used as the context for inflating rows.
        this.subMenuView = subMenuView;
        this.items = items;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        SubMenuItemHolder holder;
        // A row is inflated only when none is recycled; the holder caches the title and help
        // views.
        if (convertView == null) {
            // 获得View
            convertView = LayoutInflater.from(
                    this.subMenuView.getApplicationContext()).inflate(
                    R.layout.submenu_listview_item, null);
            holder = new SubMenuItemHolder(this);
            holder.title = (TextView) convertView
                    .findViewById(R.id.MenuName);
            holder.help = (TextView) convertView
                    .findViewById(R.id.MenuHelp);
            convertView.setTag(holder);
        } else {
            holder = (SubMenuItemHolder) convertView.getTag();
        }
        // 设置Item值
        if (items == null || items.size() == 0) {
            return convertView;
        }
        // Every entry needs a non-null name, as toString is called on it.
        Map data = (Map) items.get(position);
        // 更新界面组件
        holder.title.setText(data.get("name").toString());

        // Help text is copied only when present. When absent, a recycled row keeps its old text,
        // but the step below hides it.
        if (data.get("help") != null) {
            holder.help.setText(data.get("help").toString());
        }
        // Null or empty help hides the line. Otherwise the line is made visible again, since a
        // recycled row may have been hidden.
        if (data.get("help") == null || data.get("help").equals("")) {
            holder.help.setVisibility(View.GONE);
        } else {
            holder.help.setVisibility(View.VISIBLE);
        }
        // 返回View
        return convertView;
    }
}
