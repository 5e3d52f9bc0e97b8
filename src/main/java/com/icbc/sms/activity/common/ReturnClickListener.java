/*
 * Click handler that holds an ErrorView and forwards each click to its returnToMenu, which opens
 * the main menu.
 */
package com.icbc.sms.activity.common;

import android.view.View;

final class ReturnClickListener implements View.OnClickListener {

    ReturnClickListener(ErrorView errorView)
    {
        this.errorView = errorView;
    }

    @Override
    public final void onClick(View view)
    {
        errorView.returnToMenu();
    }

    private ErrorView errorView;
}
