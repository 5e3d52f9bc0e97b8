/*
 * Supplies grid cells for the main menu. Each list entry is a map: its name becomes the label, and
 * its optional icon names a PNG under the app's files directory. Cells are recycled through a
 * holder stored in the view tag, so every bind resets the label, the text size and the icon
 * visibility.
 */
package com.icbc.sms.activity.main;

import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.icbc.sms.R;
import com.icbc.sms.service.HtmlStorage;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/**
 * Grid风格的主菜单适配器对象
 * <p/>
 * 继承BaseAdapter，定制主菜单适配器。
 */
final class GridMenuAdapter extends BaseAdapter {

    /**
     * Used as the context for inflating cells and for locating the app's files directory.
     */
    private GridMainMenuView menuActivity;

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
    public GridMenuAdapter(GridMainMenuView mainMenuView, ArrayList items) {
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
        // Positions double as ids, so an id stays stable only while the list is unchanged.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // reuse views

        GridMenuViewHolder holder;
        // A new cell is inflated only when no recycled view is offered. The holder caches the two
        // child views so later binds skip findViewById.
        if (convertView == null) {
            // 获得View
            convertView = LayoutInflater.from(this.menuActivity.getApplicationContext()).inflate(R.layout.main_menu_gridview_item, null);
            holder = new GridMenuViewHolder(this);
            holder.label = (TextView) convertView.findViewById(R.id.main_gv_tv);
            holder.icon = (ImageView) convertView.findViewById(R.id.main_gv_iv);
            convertView.setTag(holder);
        } else {
            holder = (GridMenuViewHolder) convertView.getTag();
        }
        // 设置Item值
        if (items == null || items.size() == 0) {
            return convertView;
        }
        // Each entry must hold a non-null name value, because toString is called on it directly.
        Map data = (Map) items.get(position);
        // 更新界面组件
        holder.label.setText(data.get("name").toString());
        holder.label.setTextSize(12);

        // A missing or empty icon value hides the image, leaving the label alone in the cell.
        if (data.get("icon") == null || data.get("icon").toString().equals("")) {
            holder.icon.setVisibility(View.GONE);
        } else {
            // The path is files dir, separator, icon directory, icon name and ".png". For example,
            // an icon value of home gives <filesDir>/<iconDir>home.png.
            String iconFileName = this.menuActivity.getApplication().getFilesDir() +
                    File.separator + HtmlStorage.iconDir + data.get("icon").toString() + ".png";
            //将文件转化为bitmap资源对象
            holder.icon.setImageBitmap(BitmapFactory.decodeFile(iconFileName));
            // Visibility is set back to visible because a recycled cell may have been hidden by an
            // earlier entry without an icon.
            holder.icon.setVisibility(View.VISIBLE);
        }
        // 返回View
        return convertView;
    }
}
