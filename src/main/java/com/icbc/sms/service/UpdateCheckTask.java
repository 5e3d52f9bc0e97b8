/*
 * Runs UpdateManager.checkUpdate behind a non-cancelable progress dialog and turns its integer
 * result into UI on the main thread. onPreExecute shows the dialog and doInBackground reads the
 * call parameters and runs the check. onPostExecute then posts a message to the caller's Handler,
 * shows an error dialog or opens the error screen, and finally dismisses the dialog. The Handler
 * is stored in a field during the background step and read later on the main thread.
 */
package com.icbc.sms.service;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.icbc.sms.R;
import com.icbc.sms.activity.common.DialogHelper;
import com.icbc.sms.activity.common.ErrorView;

/**
 * 支持新客户端版本号检查，新短信包版本号检查的后台任务
 */
public final class UpdateCheckTask extends AsyncTask<Object, Integer, Object> {

	private Dialog progressDialog;
	private Context context;
	private Handler resultHandler;

	public UpdateCheckTask(Context context) {
		Dialog customDialog;
		// AppConfig's flag picks the style and layout: 1 uses ProgressDialog2 with
		// loading_indicator3, while 0 and any other value use ProgressDialog1 with
		// loading_indicator.
		switch (AppConfig.getInstance().getFlag()) {
		case 0 :
			customDialog = new Dialog(context, R.style.ProgressDialog1);
			customDialog.setContentView(R.layout.loading_indicator);
			customDialog.setCancelable(false);
			break;
		case 1 : 
			customDialog = new Dialog(context, R.style.ProgressDialog2);
			customDialog.setContentView(R.layout.loading_indicator3);
			customDialog.setCancelable(false);
			break; 
		default :
			customDialog = new Dialog(context, R.style.ProgressDialog1);
			customDialog.setContentView(R.layout.loading_indicator);
			customDialog.setCancelable(false);
			break;
		}
		this.progressDialog = customDialog;
		this.context = context;
	}

	/**
	 * Expects params[0] as an Integer kind and params[2] as the result Handler, and only kind 0
	 * runs the check. Other kinds return 0, and so does any exception, such as a too-short array,
	 * after it is logged; a result of 0 shows the generic update error.
	 */
	private Integer checkUpdateInBackground(Object... params) {
		Integer result = 0;
		try {
			Integer invokeFlag = (Integer) params[0];
			resultHandler = (Handler) params[2];
			switch (invokeFlag) {
			case 0: // checkUpdate
				result = UpdateManager.checkUpdate();
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return checkUpdateInBackground(params);
	}

	@Override
	protected void onPostExecute(Object results) {
		int result = (Integer) results;
		switch (result) {
		case 1:
			// The message carries no data, so its arrival alone tells the handler that the check
			// returned 1.
			final Message message = Message.obtain();
			resultHandler.sendMessage(message);
			break;
		case 0:
			DialogHelper.createMessageDialog(context, HtmlStorage.updateErrorMessage).show();
			break;
		case 2:
			DialogHelper.createMessageDialog(context, HtmlStorage.versionFileErrorMessage).show();
			break;
		case 3:
			DialogHelper.createMessageDialog(context, HtmlStorage.updateErrorMessage).show();
			break;
		case 4:
			// The context must be an Activity here, because it is cast to set the transition
			// animation.
			Intent intent = new Intent(context, ErrorView.class);
			intent.putExtra("errorCode", context.getString(R.string.session_failed));
			intent.putExtra("errorMessage", context.getString(R.string.session_failed_msg));
			context.startActivity(intent);
			((Activity) context).overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			break;
		}
		progressDialog.dismiss();
		super.onPostExecute(results);
	}

	@Override
	protected void onPreExecute() {
		progressDialog.show();
		super.onPreExecute();
	}

}
