/*
 * Drives one SMS send in steps keyed by Message.what. Message 0 shows a full-screen blocking
 * progress dialog, sends the text from a map with keys "phone" and "msg", and records it in the
 * system SMS store. Messages 1 and 2 report success or failure. showDialog swaps the progress
 * dialog for an alert, so it needs message 0 to have created sendSmsView.dialog first.
 */
package com.icbc.sms.activity.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.icbc.sms.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 发送短信处理类
 *
 */
final class SendSmsHandler extends Handler {

	final SendSmsView sendSmsView;

	SendSmsHandler(SendSmsView sendSmsView) {
		this.sendSmsView = sendSmsView;
	}

	/**
	 * 提示框
	 * @param msg
	 */
	private void showDialog(String msg) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				sendSmsView);
		alertDialogBuilder.setIcon(R.drawable.dialogicon);
		alertDialogBuilder.setTitle("提示");
		alertDialogBuilder.setMessage(msg);

		alertDialogBuilder.setPositiveButton("确定",
				new BackToMenuDialogListener(this));

		// The alert is kept on sendSmsView, and the progress dialog from message 0 is dismissed
		// here, so each result path closes the spinner.
		sendSmsView.alertDialog = alertDialogBuilder.create();
		sendSmsView.alertDialog.show();
		sendSmsView.dialog.dismiss();
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {

		case 0:
			sendSmsView.dialog = new Dialog(sendSmsView, R.style.BlurDialog);

			LayoutInflater inflater = LayoutInflater.from(sendSmsView);
			View view = inflater
					.inflate(R.layout.loading_indicator2, null);
			((TextView) view.findViewById(R.id.textView1)).setText("发送中，请稍后。。。");
			sendSmsView.dialog.setContentView(view);
			Window win = sendSmsView.dialog.getWindow();
			LayoutParams params = win.getAttributes();
			params.height = LayoutParams.MATCH_PARENT;
			params.width = LayoutParams.MATCH_PARENT;
			win.setAttributes(params);
			win.addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
			// Not cancelable, so the user cannot back out while the send is pending; showDialog is
			// what closes it.
			sendSmsView.dialog.setCancelable(false);
			sendSmsView.dialog.show();

			@SuppressWarnings("unchecked")
			HashMap<String, String> data = (HashMap<String, String>) msg.obj;
			String address = data.get("phone");
			String text = data.get("msg");
			SmsManager sms = SmsManager.getDefault();
			try {
				Intent sentIntent = new Intent("ICBC_SMS_SEND_ACTIOIN");
				PendingIntent sentPI = PendingIntent.getBroadcast(
						sendSmsView.getApplicationContext(), 0, sentIntent, 0);

				Intent deliveryIntent = new Intent(
						"ICBC_SMS_DELIVERED_ACTION");
				// Both PendingIntents use request code 0 but different actions, so they stay two
				// separate broadcasts instead of one replacing the other.
				PendingIntent deliverPI = PendingIntent.getBroadcast(
						sendSmsView.getApplicationContext(), 0,
						deliveryIntent, 0);
				/**
				 * 短信长度超过70时，先用divideMessage分段，再逐段发送
				 */
				if (text.length() > 70) {
					// Each part gets the same sent and delivery PendingIntents, so every part's
					// result arrives as the same broadcast.
					ArrayList<String> msgs = sms.divideMessage(text);
					for (String msgText : msgs) {
						sms.sendTextMessage(address, null, msgText, sentPI,
								deliverPI);
					}
				} else {
					sms.sendTextMessage(address, null, text, sentPI, deliverPI);
				}

				ContentValues values = new ContentValues();
				values.put("date", System.currentTimeMillis());
				values.put("read", 0);
				// Type 2 stores the row as a sent message, with the full text in one row even when
				// it went out in parts.
				values.put("type", 2);
				values.put("address", address);
				values.put("body", text);
				sendSmsView.getContentResolver().insert(
						Uri.parse("content://sms"), values);
			} catch (Exception e) {
				showDialog("短信发送异常！");
				e.printStackTrace();
			}
			break;
		case 1:
			showDialog("短信已发送，请及时查收短信并删除短信发件箱中含密码的短信！");
			break;
		case 2:
			showDialog("短信发送失败！");
			break;
		}// end switch

	}// end method

}// end class
