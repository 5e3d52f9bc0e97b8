/*
 * Supplies list rows for a menu screen. Each entry map gives a title from name and an optional
 * subtitle from help, while the row's icon is hidden on every bind. Rows are recycled through a
 * holder kept in the view tag.
 */
package com.icbc.sms.activity.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.icbc.sms.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 主菜单适配器对象
 * <p/>
 * 继承BaseAdapter，定制主菜单适配器。
 */
final class ListMenuAdapter extends BaseAdapter {

    /**
     * 主菜单Activity对象
     */
    private ListMainMenuView menuActivity;

    /**
     * ListView数据列表
     */
    private ArrayList items;

    /**
     * 接口构造函数
     *
     * @param mainMenuView 主菜单Activity
     * @param items        ListView数据列表
     */
    public ListMenuAdapter(ListMainMenuView mainMenuView, ArrayList items) {
        // The activity is only used as the context for inflating rows.
        this.menuActivity = mainMenuView;
        this.items = items;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ListMenuViewHolder holder;
        // A row is inflated only when none is recycled; the holder caches the title, subtitle and
        // icon views.
        if (convertView == null) {
            // 获得View
            convertView = LayoutInflater.from(this.menuActivity.getApplicationContext()).inflate(R.layout.menu_listview_item, null);
            holder = new ListMenuViewHolder(this);
            holder.title = (TextView) convertView.findViewById(R.id.tv_lvitem_menu_title);
            holder.subtitle = (TextView) convertView.findViewById(R.id.tv_lvitem_menu_pro);
            holder.icon = (ImageView) convertView.findViewById(R.id.img_lvitem_menu_title);
            convertView.setTag(holder);
        } else {
            holder = (ListMenuViewHolder) convertView.getTag();
        }
        // 设置Item值
        if (items == null || items.size() == 0) {
            // With no data, the row is returned without binding anything.
            return convertView;
        }
        // Entries must carry a non-null name, since it is converted with toString.
        Map data = (Map) items.get(position);
        // 更新界面组件
        holder.title.setText(data.get("name").toString());

        // An absent or empty help value hides the subtitle so the title sits alone.
        if (data.get("help") == null || data.get("help").toString().equals("")) {
            holder.subtitle.setVisibility(View.GONE);
        } else {
            holder.subtitle.setText(data.get("help").toString());
            // The subtitle is shown explicitly because a recycled row may have hidden it for an
            // earlier entry; the icon below is hidden again on each bind for the same reason.
            holder.subtitle.setVisibility(View.VISIBLE);
        }
        //通过设置GONE隐藏图标
        holder.icon.setVisibility(View.GONE);

        // 返回View
        return convertView;


    }

}
