/*
 * Opens another app by package name if it is installed. Otherwise, when a download URL is set, it
 * asks the user to confirm a download and install. Failing both, it opens a fallback URL in a
 * viewer. launch tries these three options in that order, and the dialog listeners receive this
 * instance.
 */
package com.icbc.sms.service;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import com.icbc.sms.activity.common.DialogHelper;

import java.io.File;

/*
  download and launch the application
 */
public final class AppInstaller {

	private String appName;
	private String packageName;
	Context context;
	String downloadUrl;
	String apkName;
	private String fallbackUrl;

	public AppInstaller(Context context, String appName, String packageName,
			String downloadUrl, String apkName) {
		this.context = context;
		this.packageName = packageName;
		this.downloadUrl = downloadUrl;
		this.apkName = apkName;
		this.appName = appName;
	}

	/**
	 * check install
	 */
	private boolean isInstalled() {
		// getPackageInfo throws NameNotFoundException for an absent package, which leaves app null
		// and makes the result false.
		PackageInfo app = null;
		try {
			app = context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			// application not found
		}
		return app != null;
	}

	/**
	 * launch the local application
	 */
	public final void launch() {
		// Launching takes priority; the download prompt and the fallback URL are tried only when
		// the package is missing.
		if (isInstalled()) {
			Intent it = context.getPackageManager()
					.getLaunchIntentForPackage(packageName);
			// The context need not be an Activity, so the activity must start in a new task.
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(it);
		} else if (downloadUrl != null && !"".equals(downloadUrl)) {
			// download and install
			AlertDialog dialog = DialogHelper.createPlainMessageDialog(context,
					"请确认下载安装“" + appName + "”软件");
			// Both buttons get listeners built on this instance.
			dialog.setButton(AlertDialog.BUTTON_POSITIVE, "确认",
					new ConfirmListener(this));
			dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消",
					new DismissListener(this));
			dialog.show();
		} else if (fallbackUrl != null && !"".equals(fallbackUrl)) {
			// fall back url
			Uri uri = Uri.parse(fallbackUrl);
			// ACTION_VIEW lets the system choose an app for the fallback URI.
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(it);
		}
	}

}
