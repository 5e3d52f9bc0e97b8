package com.icbc.sms.service;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.icbc.sms.R;
import com.icbc.sms.activity.common.DialogHelper;
import com.icbc.sms.activity.main.LoadingView;

final class PackageInstallHandler extends Handler {

	private final Context context;

	PackageInstallHandler(Context context) {
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.arg1 == 1) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setIcon(R.drawable.dialogicon);
			builder.setTitle("软件更新");
			builder.setMessage("正在安装短信包，请稍候。。。");
			builder.create().show();
			UpdateManager.unzipPackage(context);
			Intent intent = new Intent(context, LoadingView.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
		if (msg.arg1 == 0) {
			DialogHelper.createUpdateFailedDialog(context).show();
		}
	}

}
