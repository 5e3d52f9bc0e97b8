/*
 * Reads the typed text on each click; empty text puts an error on the edit box, anything else goes
 * to sendSms with the fixed number shown.
 */
package com.icbc.sms.activity.main;

import android.view.View;

/**
 * 点击发送后调用监听器
 *
 */
final class SendClickListener implements View.OnClickListener {
	
	private SendSmsView sendSmsView;
	
	SendClickListener(SendSmsView sendSmsView){
		this.sendSmsView = sendSmsView;
	}

	@Override
	public final void onClick(View v) {
		String msg = sendSmsView.smsContentEdit.getText().toString();
		if(msg.equals("")){
			sendSmsView.smsContentEdit.setError("请输入短信内容！");
		}else {
			//发送短信至服务号码
			sendSmsView.sendSms("95588", msg);
		}
	}

}
