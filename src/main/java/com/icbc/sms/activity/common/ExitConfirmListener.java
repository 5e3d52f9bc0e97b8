/*
 * Confirm button of the exit dialog: whatever the button index, it ends the whole app through the
 * application singleton's exit().
 */
package com.icbc.sms.activity.common;

import android.content.DialogInterface;

import com.icbc.sms.service.ICBCApplication;

final class ExitConfirmListener
    implements DialogInterface.OnClickListener {

    public final void onClick(DialogInterface dialog, int which) {
        ICBCApplication.getInstance().exit();
    }

}
