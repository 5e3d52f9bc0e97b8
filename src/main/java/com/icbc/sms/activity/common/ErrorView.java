/*
 * Full-screen error page that shows an error code and message taken from its launching intent. Its
 * button and the back key both send the user to the grid main menu. It registers itself with the
 * application singleton on create and unregisters on destroy, so the registry holds it only while
 * it lives.
 */
package com.icbc.sms.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.icbc.sms.R;
import com.icbc.sms.activity.main.GridMainMenuView;
import com.icbc.sms.service.ICBCApplication;

public class ErrorView extends Activity {
	/**
	 * Built with this activity so each click on the return button calls returnToMenu.
	 */
	private View.OnClickListener returnListener = new ReturnClickListener(this);

    /**
     * Starts the main menu, then finishes, so this page leaves the back stack instead of staying
     * beneath the menu.
     */
    public final void returnToMenu()
    {
        Intent intent = new Intent(this, GridMainMenuView.class);
        startActivity(intent);
        finish();
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.error_view);
        ICBCApplication.getInstance().addActivity(this);

		TextView tv = (TextView) findViewById(R.id.error_code);
		TextView msg = (TextView) findViewById(R.id.error_msg);
		ImageView imageView = (ImageView) findViewById(R.id.ErrorImageView);

		Intent intent = getIntent();
		String code = "";
		// Reads extras "errorCode" and "errorMessage"; a missing extra returns null, which
		// replaces the empty default.
		try {
			code = intent.getStringExtra("errorCode");
		} catch (Exception e) {
		}
		String message = "";
		try {
			message = intent.getStringExtra("errorMessage");
		} catch (Exception e) {
		}

		imageView.setBackgroundResource(R.drawable.remind);
		tv.setText(code);
		msg.setText(message);

		Button back = (Button) findViewById(R.id.returnButton);
		back.setOnClickListener(returnListener);
	}

	@Override
	protected void onDestroy() {
		ICBCApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		// Only the first key-down of a back press (repeat count 0) navigates, so holding the key
		// doesn't start the menu repeatedly. False is returned for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (keyEvent.getRepeatCount() == 0)
				returnToMenu();
		}
		return false;
	}
}
