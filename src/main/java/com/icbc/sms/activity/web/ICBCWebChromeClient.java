package com.icbc.sms.activity.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.icbc.sms.R;

public class ICBCWebChromeClient extends WebChromeClient {
	private Activity mICBCWebView;

	public ICBCWebChromeClient(Activity paramICBCWebView) {
		mICBCWebView = paramICBCWebView;
	}

	@Override
	public boolean onJsAlert(WebView paramAnonymousWebView, String url,
			String message, final JsResult paramAnonymousJsResult) {
		new AlertDialog.Builder(
				mICBCWebView)
				.setTitle("示例公司")
				.setIcon(R.drawable.dialogicon)
				// 设置图标
				.setMessage(message)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								paramAnonymousJsResult.confirm();
							}
						}).setCancelable(false).create().show();
		return true;
	}

	@Override
	public boolean onJsConfirm(WebView paramAnonymousWebView, String url,
			final String message, final JsResult paramAnonymousJsResult) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(
				mICBCWebView);
		alertDialog.setTitle("示例公司").setMessage(message)
				.setIcon(R.drawable.dialogicon)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						paramAnonymousJsResult.confirm();
					}
				}).setNeutralButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						paramAnonymousJsResult.cancel();
					}
				});
		alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {
				paramAnonymousJsResult.cancel();
			}
		});
		alertDialog.setCancelable(false); // 设置对话框不可取消
		alertDialog.create();
		alertDialog.show();
		return true;
	}
}
