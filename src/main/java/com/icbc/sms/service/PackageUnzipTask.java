package com.icbc.sms.service;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.icbc.sms.activity.main.LoadingView;

/**
 * 后台解密并解压下载的短信包，完成后关闭等待提示框并重新加载
 */
final class PackageUnzipTask extends AsyncTask<Object, Integer, Object> {

	private final Context context;
	private final Dialog waitDialog;

	PackageUnzipTask(Context context, Dialog waitDialog) {
		this.context = context;
		this.waitDialog = waitDialog;
	}

	@Override
	protected Object doInBackground(Object... params) {
		UpdateManager.unzipPackage(context);
		return null;
	}

	@Override
	protected void onPostExecute(Object results) {
		waitDialog.dismiss();
		Intent intent = new Intent(context, LoadingView.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		super.onPostExecute(results);
	}

}
