/*
 * Shows the update dialog once a background check posts its result. The message content is
 * ignored, and the dialog is chosen from the update flags held in AppConfig.
 */
package com.icbc.sms.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

final class UpdateDialogHandler extends Handler {

	private final Context context;
	
	UpdateDialogHandler(Context context) {
		this.context = context;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// A client update wins over a package update: when both flags are 1, only the new-client
		// dialog appears.
		if (AppConfig.getInstance().getClientUpdateFlag() == 1) {
			UpdateManager.buildNewClientDialog(context).show();
		} else if (AppConfig.getInstance().getPackageUpdateFlag() == 1) {
			UpdateManager.buildNewPackageDialog(context).show();
		} else {
			UpdateManager.buildLatestDialog(context).show();
		}
	}

}
