/*
 * Receives the outcome of the package check through msg.arg1 and acts on it. Code 1 moves on,
 * codes 2 to 5 each show one dialog, and any other code is ignored. On success it opens the
 * introduction screen the first time the current app version starts, and the grid main menu
 * afterwards.
 */
package com.icbc.sms.activity.main;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.icbc.sms.R;
import com.icbc.sms.activity.common.DialogHelper;
import com.icbc.sms.crypto.AppUtils;

/**
 * 处理短信包有效性验证任务，启动对应的后续Activity对象
 */
final class LoadingHandler extends Handler {
    /**
     * The loading screen serves as the context for preferences, dialogs and navigation.
     */
    private LoadingView loadingView;

    LoadingHandler(LoadingView loadingView) {
        this.loadingView = loadingView;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.arg1 == 1) {
            Intent intent = new Intent();

            // Both the preference file name and the key include the version name. Each new version
            // therefore starts with no stored flag, and the introduction shows once per version.
            String firstKey = "FirstStart" + AppUtils.getVersionName();
            SharedPreferences prefs = this.loadingView.getSharedPreferences(
                    firstKey, Context.MODE_PRIVATE);
            // A missing value defaults to true. The flag is then written as false with commit,
            // which saves synchronously before the next screen starts.
            if (prefs.getBoolean(firstKey, true)) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean(firstKey, false);
                editor.commit();
                intent.setClass(this.loadingView, WhatsNewView.class);
            } else {
                intent.setClass(this.loadingView, GridMainMenuView.class);
            }
            this.loadingView.startActivity(intent);
            this.loadingView
                    .overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            // Finishing the loading screen keeps it out of the back stack.
            this.loadingView.finish();
        } else if (msg.arg1 == 2) {
            // Codes 2 and 4 show plain message dialogs with error strings; codes 3 and 5 use
            // dedicated dialogs from the helper.
            Dialog dialog = DialogHelper.createMessageDialog(
                    this.loadingView,
                    this.loadingView.getResources().getString(
                            R.string.unzip_smspackage_error));
            dialog.show();
        } else if (msg.arg1 == 3) {
            Dialog dialog = DialogHelper.createRiskUpdateDialog(this.loadingView);
            dialog.show();
        } else if (msg.arg1 == 4) {
            Dialog dialog = DialogHelper.createMessageDialog(
                    this.loadingView,
                    this.loadingView.getResources().getString(
                            R.string.init_menu_error));
            dialog.show();
        } else if (msg.arg1 == 5) {
            Dialog dialog = DialogHelper.createInsecureDialog(this.loadingView);
            dialog.show();
        }
    }
}
