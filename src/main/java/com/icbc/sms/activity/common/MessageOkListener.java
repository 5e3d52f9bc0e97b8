/*
 * OK button of the message dialog; it dismisses the dialog and does nothing else.
 */
package com.icbc.sms.activity.common;

import android.content.DialogInterface;

final class MessageOkListener implements DialogInterface.OnClickListener {

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
