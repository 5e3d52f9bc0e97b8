/*
 * Reacts to the result of a package download. On success it shows a waiting dialog and starts
 * unpacking in the background; on failure it shows the update-failed dialog.
 */
package com.icbc.sms.service;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.icbc.sms.R;
import com.icbc.sms.activity.common.DialogHelper;

final class PackageInstallHandler extends Handler {

	private final Context context;

	PackageInstallHandler(Context context) {
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// arg1 of 1 means the download succeeded and 0 means it failed; any other value shows
		// nothing.
		if (msg.arg1 == 1) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setIcon(R.drawable.dialogicon);
			builder.setTitle("软件更新");
			builder.setMessage("正在安装短信包，请稍候。。。");
			AlertDialog dialog = builder.create();
			dialog.show();
			new PackageUnzipTask(context, dialog).execute();
		}
		if (msg.arg1 == 0) {
			DialogHelper.createUpdateFailedDialog(context).show();
		}
	}

}
