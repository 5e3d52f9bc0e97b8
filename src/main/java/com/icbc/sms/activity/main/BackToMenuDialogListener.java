/*
 * Dialog button handler for the send-SMS screen: it dismisses that screen's alert dialog, opens
 * the grid main menu and finishes the send activity, reaching all three through the handler's
 * sendSmsView reference.
 */
package com.icbc.sms.activity.main;

import android.content.DialogInterface;
import android.content.Intent;

final class BackToMenuDialogListener implements DialogInterface.OnClickListener {
	private SendSmsHandler handler;

	BackToMenuDialogListener(SendSmsHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.handler.sendSmsView.alertDialog.dismiss();
		Intent intent = new Intent(this.handler.sendSmsView, GridMainMenuView.class);
		this.handler.sendSmsView.startActivity(intent);
		this.handler.sendSmsView.finish();
	}
}
