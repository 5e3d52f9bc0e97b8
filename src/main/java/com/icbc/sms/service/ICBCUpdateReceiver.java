package com.icbc.sms.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 接收后台版本检查的更新广播，提示新客户端或新短信包
 */
public final class ICBCUpdateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (AppConfig.getInstance().getClientUpdateFlag() == 1) {
			UpdateManager.buildNewClientDialog(context).show();
		} else if (AppConfig.getInstance().getPackageUpdateFlag() == 1) {
			UpdateManager.buildNewPackageDialog(context).show();
		}
	}

}
