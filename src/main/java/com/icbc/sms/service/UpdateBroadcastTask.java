/*
 * Runs UpdateManager.checkUpdate off the main thread, then on the main thread sends a broadcast
 * with the update action and the default category, but only when the result is 1; every other
 * result ends silently.
 */
package com.icbc.sms.service;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

public final class UpdateBroadcastTask extends AsyncTask<Object, Integer, Object> {

	private Context context;

	public UpdateBroadcastTask(Context context) {
		this.context = context;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return UpdateManager.checkUpdate();
	}

	@Override
	protected void onPostExecute(Object results) {
		int result = (Integer) results;
		switch (result) {
		case 1:
			// 发送广播
			Intent intent = new Intent();
			intent.setAction("com.icbc.sms.service.ICBCUpdateReceiver.ACTION_UPDATE");
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			context.sendBroadcast(intent);
			break;
		}
		super.onPostExecute(results);
	}

}
