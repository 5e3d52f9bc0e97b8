package com.icbc.sms.service;

import android.content.DialogInterface;

final class StoredDismissListener implements DialogInterface.OnClickListener {

	private InstallHandler iHanlder;
	
	StoredDismissListener(InstallHandler iHanlder) {
		this.iHanlder = iHanlder;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		
	}

}
