/*
 * Builds the app's alert dialogs, each a new AlertDialog with a fixed or caller-given message and
 * buttons wired to small listener classes in this package. Dialogs are only created, not shown, so
 * callers must call show() themselves. Exit buttons end the whole application through the
 * application singleton. Download and update buttons dismiss the dialog and start an APK download
 * with the context given here. The remaining buttons just dismiss or cancel.
 */
package com.icbc.sms.activity.common;

import android.app.AlertDialog;
import android.content.Context;

import com.icbc.sms.R;

public final class DialogHelper {

    /**
     * Risk warning with two choices: the positive button quits the app, the negative one dismisses
     * and downloads a fresh APK. The StringBuffer holds only one fixed text.
     */
    public static AlertDialog createRiskUpdateDialog(Context context) {
        StringBuffer stringbuffer = new StringBuffer();
        stringbuffer.append("您的客户端存在风险，请更新后再使用，谢谢。");
        AlertDialog.Builder builder = new AlertDialog.Builder(
                context);
        builder.setIcon(R.drawable.dialogicon);
        builder.setTitle("提示");
        builder.setMessage(stringbuffer.toString());
        builder.setPositiveButton("退出", new RiskExitListener());
        builder.setNegativeButton("更新", new RiskUpdateListener(context));
        return builder.create();
    }

    /**
     * Shows caller text with a single button that only dismisses; str goes straight to setMessage.
     */
    public static AlertDialog createMessageDialog(Context context, String str) {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                context);
        builder.setIcon(R.drawable.dialogicon);
        builder.setTitle("提示");
        builder.setMessage(str);
        builder.setPositiveButton("确定", new MessageOkListener());
        return builder.create();
    }

    /**
     * Shown by typeToForward when a page fails its signature check. The negative button downloads
     * with the context passed in; the positive one exits the app.
     */
    public static AlertDialog createUnavailableDialog(Context context) {
        StringBuffer stringbuffer = new StringBuffer();
        stringbuffer.append("该功能暂不能正常使用，请重新下载后再使用，您也可选择使用其他功能，谢谢。");
        AlertDialog.Builder builder = new AlertDialog.Builder(
                context);
        builder.setIcon(R.drawable.dialogicon);
        builder.setTitle("提示");
        builder.setMessage(stringbuffer.toString());
        builder.setPositiveButton("退出", new UnavailableExitListener());
        builder.setNegativeButton("下载", new DownloadClickListener(context));
        return builder.create();
    }

    /**
     * The positive button ends the app. The negative one cancels, which unlike dismiss also fires
     * any cancel listener a caller sets on the returned dialog.
     */
    public static AlertDialog createExitConfirmDialog(Context context, String str) {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                context);
        builder.setIcon(R.drawable.dialogicon);
        builder.setTitle("退出程序");
        builder.setMessage(str);
        builder.setPositiveButton("确定", new ExitConfirmListener());
        builder.setNegativeButton("取消", new ExitCancelListener());
        return builder.create();
    }

    /**
     * Its single button exits the app, so the user has no way to continue from this dialog.
     */
    public static AlertDialog createInsecureDialog(Context context) {
        StringBuffer stringbuffer = new StringBuffer();
        stringbuffer.append("您打开的短信银行客户端不安全，请退出短信银行客户端");
        AlertDialog.Builder builder = new AlertDialog.Builder(
                context);
        builder.setIcon(R.drawable.dialogicon);
        builder.setTitle("提示");
        builder.setMessage(stringbuffer.toString());
        builder.setPositiveButton("退出", new InsecureExitListener());
        return builder.create();
    }

    /**
     * No button is added, so the user can close it only with the back key, since the builder stays
     * cancelable by default, or the caller must dismiss it.
     */
    public static AlertDialog createPlainMessageDialog(Context context, String str) {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                context);
        builder.setIcon(R.drawable.dialogicon);
        builder.setTitle("提示");
        builder.setMessage(str);
        return builder.create();
    }

    /**
     * Same buttons as the risk update dialog; both download paths reach the same static download
     * call.
     */
    public static AlertDialog createRiskRedownloadDialog(Context context) {
        StringBuffer stringbuffer = new StringBuffer();
        stringbuffer.append("您的客户端存在风险，请重新下载后再使用，谢谢。");
        AlertDialog.Builder builder = new AlertDialog.Builder(
                context);
        builder.setIcon(R.drawable.dialogicon);
        builder.setTitle("提示");
        builder.setMessage(stringbuffer.toString());
        builder.setPositiveButton("退出", new RedownloadExitListener());
        builder.setNegativeButton("下载", new RiskRedownloadListener(context));
        return builder.create();
    }

    /**
     * Reports a failed update download; its only button dismisses without retrying.
     */
    public static AlertDialog createUpdateFailedDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                context);
        builder.setIcon(R.drawable.dialogicon);
        builder.setTitle("软件更新");
        builder.setMessage("网络错误，下载更新失败。");
        builder.setPositiveButton("确定", new UpdateFailedListener());
        return builder.create();
    }

    /**
     * Same shape as the update failure dialog but with no icon set.
     */
    public static AlertDialog createDownloadFailedDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                context);
        builder.setTitle("程序下载");
        builder.setMessage("网络错误，程序下载失败。");
        builder.setPositiveButton("确定", new DownloadFailedListener());
        return builder.create();
    }
}
