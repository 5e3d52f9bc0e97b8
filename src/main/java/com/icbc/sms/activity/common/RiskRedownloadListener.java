/*
 * Download button of the risk re-download dialog: it dismisses the dialog first, then starts an
 * APK download with the context captured when the dialog was built.
 */
package com.icbc.sms.activity.common;

import android.content.Context;
import android.content.DialogInterface;

import com.icbc.sms.service.UpdateManager;

final class RiskRedownloadListener implements DialogInterface.OnClickListener {

    RiskRedownloadListener(Context context) {
        this.context = context;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        UpdateManager.downloadApk(context);
    }

    private final Context context;
}
