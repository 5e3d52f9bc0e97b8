/*
 * List-style main menu screen: it registers itself with the application, fills the title and list
 * from mMainMenu inherited from the base activity, sends item clicks through
 * ListItemClickListener, and sends both the exit button and the back key to the exit-to-login
 * prompt.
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
 * List风格的主菜单Activity对象
 */
public class ListMainMenuView extends ICBCActivity {
	/**
	 * Built in the field initializer, so one listener instance serves the list for the whole
	 * activity lifetime.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new ListItemClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_menu_view_list);
		// 将本Activity对象加入到ICBCApplication中
		ICBCApplication.getInstance().addActivity(this);

		ArrayList mainMenu = this.mMainMenu;
		// When mMainMenu is null, the title and list stay empty but the exit button below is still
		// wired; the title is taken from the first entry's menuname, so an empty list throws
		// IndexOutOfBoundsException.
		if (mainMenu != null) {
			((TextView) findViewById(R.id.main_menu_title_text))
					.setText((String) ((HashMap) mainMenu.get(0)).get("menuname"));

			ListView lv = (ListView) findViewById(R.id.main_menu_list_view);
			ListMenuAdapter adapter = new ListMenuAdapter(this, mainMenu);
			lv.setAdapter(adapter);
			lv.setOnItemClickListener(this.itemClickListener);
		}

		Button exitButton = (Button) findViewById(R.id.main_menu_exit_button);
		exitButton.setOnClickListener(new ExitButtonListener(this));
	}

	/**
	 * 在主菜单点返回按钮，显示是否退出到“登录页面”对话框
	 */
	@Override
	public void onBackPressed() {
		// The back key does not leave this screen; it shows the same exit-to-login prompt as the
		// exit button.
		super.showExitToLogin();
	}

	@Override
	public WebView getWebView() {
		// This screen has no WebView, so null is returned.
		return null;
	}
}
