package com.icbc.sms.activity.common;

import android.view.View;

final class ReturnClickListener implements View.OnClickListener {

    ReturnClickListener(ErrorView errorview)
    {
        errorView = errorview;
    }

    @Override
    public final void onClick(View view)
    {
        errorView.returnToMenu();
    }

    private ErrorView errorView;
}
