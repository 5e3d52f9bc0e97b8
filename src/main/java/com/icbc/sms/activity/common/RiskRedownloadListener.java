package com.icbc.sms.activity.common;

import android.content.Context;
import android.content.DialogInterface;

import com.icbc.sms.service.UpdateManager;

final class RiskRedownloadListener implements DialogInterface.OnClickListener {

    RiskRedownloadListener(Context context1) {
        context = context1;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
        UpdateManager.downloadApk(context);
    }

    private final Context context;
}
