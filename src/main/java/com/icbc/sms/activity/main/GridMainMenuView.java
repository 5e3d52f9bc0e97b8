/*
 * Shows the main menu as a grid. On creation it registers with the application object, titles the
 * screen from the first entry of the inherited menu list, and binds the whole list to a
 * GridMenuAdapter whose taps go to one shared listener. The update broadcast runs afterwards, and
 * Back asks about returning to login instead of closing the screen.
 */
package com.icbc.sms.activity.main;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.icbc.sms.R;
import com.icbc.sms.activity.common.ICBCActivity;
import com.icbc.sms.service.ICBCApplication;
import com.icbc.sms.service.UpdateManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Grid风格的主菜单Activity对象
 * <p/>
 * 如果短信包没有icon属性，将隐藏ICON,并依次展示。
 */
public class GridMainMenuView extends ICBCActivity {
    /**
     * Built once per activity with this screen passed in, then reused as the grid's item click
     * listener.
     */
    private AdapterView.OnItemClickListener itemClickListener = new GridItemClickListener(
            this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_menu_view_grid);
        //将本Activity对象加入到ICBCApplication中
        ICBCApplication.getInstance().addActivity(this);

        //获得主菜单内容
        ArrayList mainMenu = this.mMainMenu;
        // The menu list comes from the base activity. When it is null, the title and grid stay
        // unset, but the update notice below still runs.
        if (mainMenu != null) {
            ((TextView) findViewById(R.id.main_menu_title_text))
                    .setText((String) ((HashMap) mainMenu.get(0)).get("menuname"));

            // 设置Item值
            GridView gr = (GridView) findViewById(R.id.gv_all);
            GridMenuAdapter adapter = new GridMenuAdapter(this, mainMenu);
            gr.setAdapter(adapter);
            gr.setOnItemClickListener(this.itemClickListener);
        }

        UpdateManager.notifyUpdateBroadcast(this);

    }

    /**
     * 在主菜单点返回按钮，显示是否退出到“登录页面”对话框
     */
    @Override
    public void onBackPressed() {
        super.showExitToLogin();
    }

    @Override
    public WebView getWebView() {
        // This screen hosts no web view, so null is returned.
        return null;
    }
}
