/*
 * Dialog button listener that dismisses the dialog first and then calls
 * UpdateManager.downloadPackage with the context given at construction.
 */
package com.icbc.sms.service;

import android.content.Context;
import android.content.DialogInterface;

final class DownloadPackageClickListener implements
		DialogInterface.OnClickListener {

	private final Context context;

	DownloadPackageClickListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		UpdateManager.downloadPackage(context);
	}

}
