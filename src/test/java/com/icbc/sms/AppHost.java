package com.icbc.sms;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;

import com.icbc.sms.activity.main.LoadingView;
import com.icbc.sms.crypto.AppUtils;
import com.icbc.sms.service.AppConfig;
import com.icbc.sms.service.HtmlStorage;
import com.icbc.sms.service.ICBCApplication;
import com.icbc.sms.service.MenuConfig;
import com.icbc.sms.service.UpdateManager;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.junit.Assert;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * 测试宿主：每个测试如同一次新的进程启动，后台任务由测试逐步运行
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {

	/** 银行证书：PackageCheckTask期望的安装签名 */
	public static final String BANK_CERT = HtmlStorage.certHexPrimaryHead + UpdateManager.certHexA + AppConfig.certHexPrimary;

	protected ICBCApplication app;
	protected PausedExecutorService executor;

	@Before
	public void newProcess() throws Exception {
		app = ICBCApplication.getInstance();
		setStatic(AppUtils.class, "application", app);
		setStatic(MenuConfig.class, "configMap", null);
		setStatic(MenuConfig.class, "topMenu", null);
		HtmlStorage.needCheckPackage = true;
		// 更新服务器指向本机一个不监听的端口，需要服务器的测试自行启动
		HtmlStorage.serverUrl = "http://127.0.0.1:1/";
		executor = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(executor);
	}

	private static void setStatic(Class cls, String name, Object value) throws Exception {
		Field field = cls.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** 以给定证书安装本应用 */
	protected void signWith(String certHex) {
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] { new Signature(certHex) };
	}

	/** 银行签名安装，启动一次：内置短信包已解压 */
	protected void installPackage() {
		signWith(BANK_CERT);
		start(LoadingView.class, null);
		nextStarted();
	}

	/** 写入测试菜单并加载 */
	protected void writeMenu(String menus) throws Exception {
		String xml = "<menus>" + menus + "</menus>";
		FileOutputStream fos = new FileOutputStream(new File(app.getFilesDir(), HtmlStorage.configFileName));
		fos.write(xml.getBytes("UTF-8"));
		fos.close();
		MenuConfig.loadConfig(xml);
	}

	protected static String item(String name, String type, String param, String signature) {
		return "<submenu id=\"" + name + "\" name=\"" + name + "\" show=\"1\" type=\"" + type + "\"><help></help><param>" + param
				+ "</param><signature>" + signature + "</signature></submenu>";
	}

	/** 运行后台任务及主线程消息，直到全部完成 */
	protected void settle() {
		do {
			shadowOf(Looper.getMainLooper()).idle();
		} while (executor.runAll() > 0);
	}

	/** 下一个被启动的Activity的Intent */
	protected Intent nextStarted() {
		return shadowOf(app).getNextStartedActivity();
	}

	/** 断言下一个被启动的是cls，返回其Intent */
	protected Intent assertStarted(Class cls) {
		Intent intent = nextStarted();
		Assert.assertNotNull("no activity started", intent);
		Assert.assertEquals(cls.getName(), intent.getComponent().getClassName());
		return intent;
	}

	protected <T extends Activity> T start(Class<T> cls, Intent intent) {
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		settle();
		return activity;
	}

	protected static AlertDialog latestDialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	protected static String latestDialogMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? null : shadowOf(dialog).getMessage().toString();
	}
}
