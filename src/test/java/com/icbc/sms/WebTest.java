package com.icbc.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.icbc.sms.activity.common.ErrorView;
import com.icbc.sms.activity.common.ICBCActivity;
import com.icbc.sms.activity.main.GridMainMenuView;
import com.icbc.sms.activity.main.SendSmsView;
import com.icbc.sms.activity.web.ICBCWebViewForHtml;
import com.icbc.sms.activity.web.ICBCWebViewForWap;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.DayOfWeek;
import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class WebTest extends AppHost {

	@Before
	public void install() {
		installPackage();
	}

	private ICBCWebViewForHtml page(String param) {
		return start(ICBCWebViewForHtml.class, new Intent().putExtra("param", param));
	}

	private static Object bridge(ICBCActivity activity, String name) {
		return shadowOf(activity.getWebView()).getJavascriptInterface(name);
	}

	/** 如页面脚本一样调用桥接对象的方法 */
	private Object js(Object bridge, String name, Object... args) throws Exception {
		for (Method method : bridge.getClass().getMethods()) {
			if (method.getName().equals(name) && method.getParameterTypes().length == args.length) {
				method.setAccessible(true);
				Object result = method.invoke(bridge, args);
				settle();
				return result;
			}
		}
		throw new NoSuchMethodException(name);
	}

	private static String lastUrl(ICBCActivity activity) {
		return shadowOf(activity.getWebView()).getLastLoadedUrl();
	}

	private static void finishLoading(ICBCActivity activity) {
		WebView webView = activity.getWebView();
		shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
	}

	private static boolean back(Activity activity) {
		return activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	private void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		settle();
	}

	@Test
	public void localPageLoadsFromPackageWithBridgesAndBackRunsReturnBack() throws Exception {
		ICBCWebViewForHtml page = page("balance.html");
		String dir = "file://" + app.getFilesDir() + "/SMSPackage/";
		assertEquals(dir + "balance.html", lastUrl(page));
		View indicator = page.findViewById(R.id.LoadingIndicator);
		assertEquals(View.VISIBLE, indicator.getVisibility());
		back(page);
		assertEquals(dir + "balance.html", lastUrl(page));
		finishLoading(page);
		assertEquals(View.GONE, indicator.getVisibility());
		back(page);
		assertEquals("javascript:returnBack()", lastUrl(page));
		assertNotNull(bridge(page, "Native"));
		assertNotNull(bridge(page, "androidNativeProxy"));

		Object requestService = bridge(page, "RequestService");
		js(requestService, "execute", "detail.html", "false");
		assertEquals(dir + "detail.html", lastUrl(page));
		js(requestService, "executeToExternal", "http://wap.example/", "true");
		Intent external = nextStarted();
		assertEquals(Intent.ACTION_VIEW, external.getAction());
		assertEquals("http://wap.example/", external.getDataString());
		assertTrue(page.isFinishing());
	}

	@Test
	public void pageLoadErrorOpensErrorView() {
		ICBCWebViewForHtml page = page("balance.html");
		WebView webView = page.getWebView();
		shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "host lookup", lastUrl(page));
		Intent error = assertStarted(ErrorView.class);
		assertEquals(app.getString(R.string.network_failed), error.getStringExtra("errorCode"));
		assertEquals(app.getString(R.string.network_failed_msg), error.getStringExtra("errorMessage"));
		assertTrue(page.isFinishing());
	}

	@Test
	public void wapPageLoadsAddressAndBackRunsReturnButtonClick() {
		ICBCWebViewForWap page = start(ICBCWebViewForWap.class, new Intent().putExtra("param", "http://wap.example/sms/index.html"));
		assertEquals("http://wap.example/sms/index.html", lastUrl(page));
		assertNotNull(bridge(page, "Native"));
		assertNotNull(bridge(page, "androidNativeProxy"));
		assertNotNull(bridge(page, "RequestService"));
		finishLoading(page);
		back(page);
		assertEquals("javascript:returnButtonClick()", lastUrl(page));
	}

	@Test
	public void nativeBridgeAlertsNavigatesAndOpensSignedPagesOnly() throws Exception {
		ICBCWebViewForHtml page = page("balance.html");
		Object nativeProxy = bridge(page, "Native");
		js(nativeProxy, "alert", "请输入卡号");
		assertEquals("请输入卡号", latestDialogMessage());

		js(nativeProxy, "tipToFuncHtml", "detail.html");
		assertEquals("detail.html", assertStarted(ICBCWebViewForHtml.class).getStringExtra("param"));
		FileOutputStream fos = new FileOutputStream(new File(app.getFilesDir(), "SMSPackage/detail.html"), true);
		fos.write(' ');
		fos.close();
		js(nativeProxy, "tipToFuncHtml", "detail.html");
		assertEquals(null, nextStarted());
		assertTrue(latestDialogMessage().startsWith("该功能暂不能正常使用"));

		js(nativeProxy, "setScreenOrientationLandscape");
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.getRequestedOrientation());
		js(nativeProxy, "setScreenOrientationPortrait");
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, page.getRequestedOrientation());
		js(nativeProxy, "setScreenOrientationSensor");
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, page.getRequestedOrientation());

		js(nativeProxy, "returnMenu");
		assertStarted(GridMainMenuView.class);
		js(bridge(page("balance.html"), "Native"), "returnLogin");
		assertStarted(GridMainMenuView.class);
		ICBCWebViewForHtml other = page("detail.html");
		js(bridge(other, "Native"), "returnBack");
		assertTrue(other.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(other).getResultCode());
	}

	@Test
	public void nativeDateHelpersFollowTheClock() throws Exception {
		Object nativeProxy = bridge(page("balance.html"), "Native");
		LocalDate today = LocalDate.now();
		assertEquals(today.toString(), js(nativeProxy, "getCurrSysDate"));
		assertEquals(today.withDayOfMonth(1).toString(), js(nativeProxy, "getCurrMonthFirstDate"));
		assertEquals(today.withDayOfMonth(today.lengthOfMonth()).toString(), js(nativeProxy, "getCurrMonthLastDate"));
		assertEquals(today.toString().substring(0, 7).replace("-", ""), js(nativeProxy, "getCurrMonth"));
		assertEquals(today.minusMonths(1).toString().substring(0, 7).replace("-", ""), js(nativeProxy, "getCurrLastMonth"));
		assertEquals(today.with(DayOfWeek.MONDAY).toString(), js(nativeProxy, "getCurrWeekFirstDate"));
		assertEquals(today.with(DayOfWeek.SUNDAY).toString(), js(nativeProxy, "getCurrWeekLastDate"));
	}

	private void giveDeviceId(String deviceId) {
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(deviceId);
	}

	@Test
	public void cardNumberIsOfferedForTheListThenPickedFromIt() throws Exception {
		giveDeviceId("860000000000001");
		ICBCWebViewForHtml page = page("balance.html");
		Object nativeProxy = bridge(page, "Native");
		js(nativeProxy, "preSend", "CXYE#1111", "1111");
		assertEquals("是否将该卡/账号添加进常用卡账户列表？", latestDialogMessage());
		click(latestDialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("CXYE#1111", assertStarted(SendSmsView.class).getStringExtra("SmsContent"));
		assertEquals("1111", js(nativeProxy, "loadCachedCardNo"));

		js(nativeProxy, "inputCardNo", "setCardNo=");
		shadowOf(latestDialog()).clickOnItem(0);
		settle();
		assertEquals("javascript:setCardNo=\"1111\"", lastUrl(page));
	}

	@Test
	public void cardNumberListKeepsFiveNewestFirst() throws Exception {
		giveDeviceId("860000000000001");
		Object nativeProxy = bridge(page("balance.html"), "Native");
		js(nativeProxy, "preSend", "s", "9999");
		click(latestDialog(), AlertDialog.BUTTON_NEGATIVE);
		assertStarted(SendSmsView.class);
		assertEquals("", js(nativeProxy, "loadCachedCardNo"));

		for (int i = 1; i <= 6; i++) {
			js(nativeProxy, "preSend", "s", "" + i);
			click(latestDialog(), AlertDialog.BUTTON_POSITIVE);
		}
		assertEquals("6;5;4;3;2", js(nativeProxy, "loadCachedCardNo"));
		AlertDialog asked = latestDialog();
		nextStarted();
		js(nativeProxy, "preSend", "s", "3");
		assertEquals(asked, latestDialog());
		assertStarted(SendSmsView.class);
		assertEquals("3;6;5;4;2", js(nativeProxy, "loadCachedCardNo"));
		js(nativeProxy, "preSend", "s", "");
		assertStarted(SendSmsView.class);
		assertEquals(asked, latestDialog());

		js(nativeProxy, "inputCardNo", "x=");
		click(latestDialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("", js(nativeProxy, "loadCachedCardNo"));
		js(nativeProxy, "inputCardNo", "x=");
		assertEquals("您当前没有缓存的卡(账)号", latestDialogMessage());

		js(nativeProxy, "updateCachedCardNo", "7;8");
		assertEquals("7;8", js(nativeProxy, "loadCachedCardNo"));
		giveDeviceId(null);
		js(nativeProxy, "updateCachedCardNo", "7");
		assertEquals("更新常用卡账号列表失败。", latestDialogMessage());
	}

	@Test
	public void datePickerGivesDayOrMonthToThePage() throws Exception {
		ICBCWebViewForHtml page = page("detail.html");
		Object picker = bridge(page, "androidNativeProxy");
		js(picker, "showDatePickerDialog", "begin", "20261203");
		click((AlertDialog) ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("javascript: setDatePickerDate('begin','2026-12-03')", lastUrl(page));

		js(picker, "showDatePickerDialog", "month", "202612");
		DatePickerDialog monthDialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		View day = monthDialog.getDatePicker().findViewById(android.content.res.Resources.getSystem().getIdentifier("day", "id", "android"));
		assertEquals(View.GONE, day.getVisibility());
		monthDialog.getDatePicker().updateDate(2027, 0, 1);
		assertEquals("2027-1", shadowOf(monthDialog).getTitle());
		click(monthDialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals("javascript: setDatePickerDate('month','202701')", lastUrl(page));

		js(picker, "showDatePickerDialog", "end", "20261210");
		ShadowDialog.getLatestDialog().dismiss();
		settle();
		assertEquals("javascript: setDatePickerDate('end')", lastUrl(page));
	}
}
