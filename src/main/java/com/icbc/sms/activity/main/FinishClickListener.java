/*
 * Click handler that reports RESULT_OK through the held SendSmsView and then finishes it.
 */
package com.icbc.sms.activity.main;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * 返回按钮
 *
 */
final class FinishClickListener implements OnClickListener {
	private SendSmsView sendSmsView;

	FinishClickListener(SendSmsView sendSmsView) {
		this.sendSmsView = sendSmsView;
	}

	@Override
	public final void onClick(View v) {
		// The result is set before finish so it is already recorded when the screen closes.
		sendSmsView.setResult(Activity.RESULT_OK);
		sendSmsView.finish();
	}

}
