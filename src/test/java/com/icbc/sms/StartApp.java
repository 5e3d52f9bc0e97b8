package com.icbc.sms;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * 启动命令（见README）：在Robolectric宿主中如Android一样启动本应用，
 * 以调试安装自有的签名证书安装，打印屏幕所示。
 */
public class StartApp extends AppHost {

	@Test
	public void start() throws Exception {
		signWith("3082010a0282010100");
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity activity = start((Class<Activity>) Class.forName(launch.getComponent().getClassName()), launch);
		System.out.println("屏幕: " + activity.getClass().getSimpleName());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("对话框: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage()
					+ " [" + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "]");
		}
		Intent next = nextStarted();
		if (next != null) {
			System.out.println("打开: " + next.getComponent().getClassName());
		}
	}
}
