package com.icbc.sms.service;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

/**
 * 短信发送结果监听：1 已发送, 2 发送失败
 */
public final class ICBCSmsSendObserver extends BroadcastReceiver {

	private Handler handler;

	public ICBCSmsSendObserver(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (getResultCode() == Activity.RESULT_OK) {
			handler.sendEmptyMessage(1);
		} else {
			handler.sendEmptyMessage(2);
		}
	}

}
