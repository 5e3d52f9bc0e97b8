/*
 * Closes the up-to-date dialog when its confirm button is pressed, and does nothing else.
 */
package com.icbc.sms.service;

import android.content.DialogInterface;

final class LatestVersionOkListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
