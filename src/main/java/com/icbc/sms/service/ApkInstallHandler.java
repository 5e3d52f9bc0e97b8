/*
 * Acts on a message's arg1: 1 calls UpdateManager.installApk with the stored context, 0 shows the
 * update-failed dialog, and any other value does nothing.
 */
package com.icbc.sms.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.icbc.sms.activity.common.DialogHelper;

final class ApkInstallHandler extends Handler {

	private final Context context;

	ApkInstallHandler(Context context) {
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.arg1 == 1) {
			UpdateManager.installApk(context);
		}
		if (msg.arg1 == 0) {
			DialogHelper.createUpdateFailedDialog(context).show();
		}
	}

}
