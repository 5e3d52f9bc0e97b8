/*
 * Dismisses the clicked dialog and does nothing more; it keeps the install handler it is given
 * when built.
 */
package com.icbc.sms.service;

import android.content.DialogInterface;

final class StoredDismissListener implements DialogInterface.OnClickListener {

	private InstallHandler installHandler;
	
	StoredDismissListener(InstallHandler installHandler) {
		this.installHandler = installHandler;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		
	}

}
