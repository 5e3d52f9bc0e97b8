/*
 * Submenu screen: it reads the MenuID extra from its launching intent, looks up that submenu's
 * entries in the inherited mMenu map, shows them in a list and sends item clicks to typeToForward;
 * the return button finishes with RESULT_OK.
 */
package com.icbc.sms.activity.main;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.icbc.sms.R;
import com.icbc.sms.activity.common.ICBCActivity;
import com.icbc.sms.service.ICBCApplication;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 主菜单子菜单Activity对象
 */
public class MainSubMenuView extends ICBCActivity {
    /**
     * 返回按钮Button对象
     */
    private Button returnButton;

    /**
     * 子菜单列表ListView Item单击监听器
     */
    private AdapterView.OnItemClickListener itemClickListener = new SubMenuItemClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.main_sub_menu_view);
        //将本Activity对象加入到ICBCApplication中
        ICBCApplication.getInstance().addActivity(this);

        String menuID = this.getIntent().getStringExtra("MenuID");
        // An unknown MenuID gives null here, which leaves the title and list empty; the return
        // button is still wired below either way.
        ArrayList subMenu = (ArrayList) mMenu.get(menuID);
        if (subMenu != null) {
            TextView menuTitle = (TextView) this.findViewById(R.id.sub_menu_title_text);
            // The first entry supplies the title's menuname, so an empty submenu list throws
            // IndexOutOfBoundsException.
            menuTitle.setText((String) ((HashMap) subMenu.get(0)).get("menuname"));

            ListView lv = (ListView) this.findViewById(R.id.sub_menu_list_view);
            lv.setAdapter(new SubMenuAdapter(this, subMenu));
            lv.setOnItemClickListener(this.itemClickListener);
        }

        returnButton = (Button) this.findViewById(R.id.sub_menu_return_button);
        returnButton.setOnClickListener(new SubMenuReturnListener(this));
    }

    @Override
    public WebView getWebView() {
        // This screen holds no WebView, so null is returned.
        return null;
    }
}
