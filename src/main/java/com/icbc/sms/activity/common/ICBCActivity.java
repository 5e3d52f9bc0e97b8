/*
 * Base for the menu screens: it registers each screen with the application singleton and loads the
 * menu tables from MenuConfig on create. It keeps an update broadcast receiver registered only
 * while the screen is resumed. Its typeToForward routes a menu entry, given as a map with "type"
 * and "param", to a submenu, a signed HTML page, a WAP page, an SMS composer or a native action.
 * New screens open with a right-in/left-out slide. Subclasses provide their WebView.
 */
package com.icbc.sms.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.webkit.WebView;

import com.icbc.sms.R;
import com.icbc.sms.activity.main.MainSubMenuView;
import com.icbc.sms.activity.main.SendSmsView;
import com.icbc.sms.activity.web.ICBCWebViewForHtml;
import com.icbc.sms.activity.web.ICBCWebViewForWap;
import com.icbc.sms.crypto.AppUtils;
import com.icbc.sms.service.AppInstaller;
import com.icbc.sms.service.ICBCApplication;
import com.icbc.sms.service.ICBCUpdateReceiver;
import com.icbc.sms.service.MenuConfig;
import com.icbc.sms.service.UpdateManager;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class ICBCActivity extends Activity {

    public abstract WebView getWebView();

    /**
     * Menu tables are fetched on each create; mMenu is the lookup that gates submenu navigation.
     */
    private void init() {
        mMenu = MenuConfig.getConfig();
        mMainMenu = MenuConfig.getTopMenu();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ICBCApplication.getInstance().addActivity(this);
        init();
    }

    @Override
    protected void onDestroy() {
        ICBCApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Pairs with the registration in onResume. Unregistering a receiver that was never
        // registered throws, and the lifecycle runs onResume before every onPause.
        unregisterReceiver(icbcUpdateReceiver);
        super.onPause();
    }

    @Override
    protected void onResume() {
        IntentFilter intentfilter = new IntentFilter(
                "com.icbc.sms.service.ICBCUpdateReceiver.ACTION_UPDATE");
        intentfilter.addCategory(Intent.CATEGORY_DEFAULT);
        // A fresh receiver is made on each resume, so onPause always unregisters the one
        // registered last.
        icbcUpdateReceiver = new ICBCUpdateReceiver();
        registerReceiver(icbcUpdateReceiver, intentfilter);
        super.onResume();
    }

    public void showExitToLogin() {
        DialogHelper.createExitConfirmDialog(this, "是否退出短信银行?").show();
    }

    @SuppressWarnings("unchecked")
    public void typeToForward(HashMap map) {
        String param = (String) map.get("param");
        String type = (String) map.get("type");

        if (type.equalsIgnoreCase("submenu")) {
            // An empty param, or one not found in mMenu, is ignored without any message.
            if (!param.equalsIgnoreCase("") && mMenu.containsKey(param)) {
                Intent intent = new Intent(this, MainSubMenuView.class);
                intent.putExtra("MenuID", param);
                intent.putExtra("FromType", "submenu");
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        } else if (type.equalsIgnoreCase("webview")) {
            if (!param.equalsIgnoreCase("")) {
                // The signature comes from the same map. A failed check shows the unavailable
                // dialog, which offers a re-download or exit instead of the page.
                String signature = (String) map.get("signature");
                // Only open the page when its signature checks out
                if (!AppUtils.checkFileContent(param, signature)) {
                    DialogHelper.createUnavailableDialog(this).show();
                } else {
                    Intent intent = new Intent(this, ICBCWebViewForHtml.class);
                    intent.putExtra("param", param);
                    intent.putExtra("FromType", "webview");
                    startActivity(intent);
                    overridePendingTransition(R.anim.right_in,
                            R.anim.left_out);
                }
            }
        } else if (type.equalsIgnoreCase("native")) {
            // Native params are matched case-insensitively against two names; any other value is
            // ignored.
            if (param.equalsIgnoreCase("Update")) {
                UpdateManager.checkUpdateAsync(this);
            } else if (param.equalsIgnoreCase("ToMBank")) {
                AppInstaller appInstaller = new AppInstaller(this, "示例银行手机客户端",
                        "com.icbc",
                        "http://download.example/mobile/MobileBankClient.apk",
                        "ICBCAndroidBank.apk");
                appInstaller.launch();
            }
        } else if (type.equalsIgnoreCase("wapview")) {
            if (!param.equalsIgnoreCase("")) {
                Intent intent = new Intent(this, ICBCWebViewForWap.class);
                intent.putExtra("param", param);
                intent.putExtra("FromType", "wapview");
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        } else if (type.equalsIgnoreCase("sendsmsview")) {
            // Unlike the other branches, there is no empty check here: param goes through as the
            // SMS body even when empty or null.
            Intent intent = new Intent(this,SendSmsView.class);
            intent.putExtra("SmsContent", param);
            startActivity(intent);
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    }

    /**
     * Raw collections filled by init(); protected so subclasses read the menu data directly.
     */
    protected ArrayList mMainMenu;
    protected HashMap mMenu;
    protected ICBCUpdateReceiver icbcUpdateReceiver;

}
