/*
 * Replaces the WebView's own JavaScript alert and confirm popups with native dialogs on the given
 * activity, each with a fixed title and icon. Every dialog is non-cancelable and settles its
 * JsResult through its buttons, so the page's script resumes only after the user answers.
 */
package com.icbc.sms.activity.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.icbc.sms.R;

public class ICBCWebChromeClient extends WebChromeClient {
	private Activity activity;

	public ICBCWebChromeClient(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Returning true tells the WebView this client settles the result itself, so the script's
	 * alert stays blocked until the OK button calls confirm.
	 */
	@Override
	public boolean onJsAlert(WebView view, String url,
			String message, final JsResult result) {
		new AlertDialog.Builder(
				activity)
				.setTitle("示例公司")
				.setIcon(R.drawable.dialogicon)
				// 设置图标
				.setMessage(message)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								result.confirm();
							}
						}).setCancelable(false).create().show();
		return true;
	}

	/**
	 * The positive button makes the page's confirm() return true and the neutral button makes it
	 * return false.
	 */
	@Override
	public boolean onJsConfirm(WebView view, String url,
			final String message, final JsResult result) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(
				activity);
		alertDialog.setTitle("示例公司").setMessage(message)
				.setIcon(R.drawable.dialogicon)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						result.confirm();
					}
				}).setNeutralButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						result.cancel();
					}
				});
		// A cancel still resolves the result as false, so a dismissed dialog never leaves the
		// script waiting.
		alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				result.cancel();
			}
		});
		alertDialog.setCancelable(false); // 设置对话框不可取消
		alertDialog.create();
		alertDialog.show();
		return true;
	}
}
