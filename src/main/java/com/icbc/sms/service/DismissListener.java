package com.icbc.sms.service;

import android.content.DialogInterface;

/**
 * 取消按钮点击监听，关闭对话框
 */
final class DismissListener implements DialogInterface.OnClickListener {
	
	/** The installer. */
	private AppInstaller installer;

	/**
	 * Instantiates a new dismiss listener.
	 *
	 * @param installer the installer
	 */
	DismissListener(AppInstaller installer) {
		this.installer = installer;
	}

	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
