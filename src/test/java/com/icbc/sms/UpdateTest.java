package com.icbc.sms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.AdapterView;

import com.icbc.sms.activity.main.GridMainMenuView;
import com.icbc.sms.activity.main.LoadingView;
import com.icbc.sms.crypto.AppUtils;
import com.icbc.sms.crypto.SymmetricCipher;
import com.icbc.sms.service.AppInstaller;
import com.icbc.sms.service.HtmlStorage;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class UpdateTest extends AppHost {

	/** 本机的更新服务器 */
	private HttpServer server;
	private Map<String, byte[]> files = new HashMap<String, byte[]>();
	private int versionRequests;

	@Before
	public void startServer() throws Exception {
		installPackage();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String name = exchange.getRequestURI().getPath().substring(1);
			if (name.equals(HtmlStorage.versionFileName)) {
				versionRequests++;
			}
			byte[] body = files.get(name);
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			OutputStream os = exchange.getResponseBody();
			if (body != null) {
				os.write(body);
			}
			os.close();
		});
		server.start();
		HtmlStorage.serverUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private void versions(int client, int smsPackage) {
		files.put(HtmlStorage.versionFileName, ("SMS_CLIENT_VERSION_CODE=" + client + "\nSMS_CLIENT_VERSION_NAME=" + client + ".0\nSMS_PACKAGE_VERSION_CODE="
				+ smsPackage + "\nSMS_PACKAGE_VERSION_NAME=" + smsPackage + ".0\n").getBytes());
	}

	private static byte[] read(File file) throws Exception {
		FileInputStream fis = new FileInputStream(file);
		byte[] data = fis.readAllBytes();
		fis.close();
		return data;
	}

	private void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		settle();
	}

	private GridMainMenuView menu() {
		return start(GridMainMenuView.class, null);
	}

	/** 点击主菜单第position项 */
	private void tap(GridMainMenuView grid, int position) {
		((AdapterView) grid.findViewById(R.id.gv_all)).performItemClick(null, position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 经菜单“检查更新”得到更新提示 */
	private void offered(int client, int smsPackage) {
		versions(client, smsPackage);
		HtmlStorage.needCheckPackage = false;
		tap(menu(), 2);
		settle();
	}

	@Test
	public void updateItemChecksVersionsAndOffersNewClient() {
		versions(2, 1);
		HtmlStorage.needCheckPackage = false;
		GridMainMenuView grid = menu();
		tap(grid, 2);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		settle();
		assertTrue(latestDialogMessage().startsWith("发现新客户端版本： 2.0"));
		assertEquals("现在更新", latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertEquals("暂不更新", latestDialog().getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		assertFalse(new File(app.getFilesDir(), HtmlStorage.versionFileName).exists());
	}

	@Test
	public void updateItemOffersNewPackageOrSaysCurrentOrReportsNoServer() {
		HtmlStorage.needCheckPackage = false;
		GridMainMenuView grid = menu();
		versions(1, 2);
		tap(grid, 2);
		settle();
		assertTrue(latestDialogMessage().startsWith("发现新短信包版本"));
		versions(1, 1);
		tap(grid, 2);
		settle();
		assertEquals("您当前的客户端版本为最新版，无需更新，谢谢。", latestDialogMessage());
		server.stop(0);
		tap(grid, 2);
		settle();
		assertEquals(HtmlStorage.updateErrorMessage, latestDialogMessage());
	}

	@Test
	public void backgroundCheckRunsOncePerRunAndTellsOnlyOfNews() {
		versions(1, 1);
		menu();
		assertEquals(1, versionRequests);
		assertNull(latestDialog());

		HtmlStorage.needCheckPackage = true;
		versions(2, 1);
		menu();
		assertTrue(latestDialogMessage().startsWith("发现新客户端版本： 2.0"));
		AlertDialog shown = latestDialog();
		menu();
		assertEquals(2, versionRequests);
		assertEquals(shown, latestDialog());
	}

	@Test
	public void newClientIsDownloadedToExternalStorageAndInstalled() throws Exception {
		byte[] apk = new byte[5000];
		apk[0] = 'P';
		files.put(HtmlStorage.apkPath, apk);
		offered(2, 1);
		click(latestDialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(100, ((ProgressDialog) ShadowDialog.getLatestDialog()).getProgress());
		File saved = new File(Environment.getExternalStorageDirectory(), "ICBCAndroidSMSBank.apk");
		assertArrayEquals(apk, read(saved));
		Intent install = nextStarted();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(saved.getPath(), install.getData().getPath());
	}

	@Test
	public void failedClientDownloadIsReported() {
		offered(2, 1);
		server.stop(0);
		click(latestDialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("网络错误，下载更新失败。", latestDialogMessage());
		assertNull(nextStarted());
	}

	private static byte[] packageZip(String title) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		zip.putNextEntry(new ZipEntry("version.properties"));
		zip.write("SMS_PACKAGE_VERSION_CODE=2\nSMS_PACKAGE_VERSION_NAME=2.0\n".getBytes());
		zip.putNextEntry(new ZipEntry("menu.xml"));
		zip.write(("<menus><menu id=\"topmenu\" name=\"" + title + "\">" + item("余额查询", "sendsmsview", "CXYE#", "") + "</menu></menus>").getBytes("UTF-8"));
		zip.close();
		return bytes.toByteArray();
	}

	@Test
	public void newPackageIsDecryptedUnzippedAndKeptOverTheBundledOne() throws Exception {
		files.put(HtmlStorage.packageFileName, new SymmetricCipher(HtmlStorage.packageKey).encrypt(packageZip("新短信银行")));
		versions(1, 2);
		menu();
		latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		executor.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		// 下载完成：等待框已显示，解密解压不在主线程进行
		assertEquals("正在安装短信包，请稍候。。。", latestDialogMessage());
		AlertDialog wait = latestDialog();
		assertTrue(wait.isShowing());
		assertTrue(new File(app.getFilesDir(), HtmlStorage.packageFileName).exists());
		settle();
		assertFalse(wait.isShowing());
		assertFalse(new File(app.getFilesDir(), HtmlStorage.packageFileName).exists());
		assertFalse(new File(app.getFilesDir(), "SMSPackage.zip").exists());
		Intent restart = assertStarted(LoadingView.class);
		assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		start(LoadingView.class, restart);
		GridMainMenuView grid = start(GridMainMenuView.class, assertStarted(GridMainMenuView.class));
		assertEquals("新短信银行", ((android.widget.TextView) grid.findViewById(R.id.main_menu_title_text)).getText().toString());
	}

	@Test
	public void packageThatWillNotDecryptLeavesNoPackage() {
		files.put(HtmlStorage.packageFileName, "not encrypted".getBytes());
		versions(1, 2);
		menu();
		click(latestDialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(app.getString(R.string.unzip_smspackage_error), latestDialogMessage());
		assertFalse(new File(app.getFilesDir(), "SMSPackage").exists());
	}

	@Test
	public void installedMobileBankIsLaunched() {
		ComponentName main = new ComponentName("com.icbc", "com.icbc.Main");
		PackageInfo info = new PackageInfo();
		info.packageName = "com.icbc";
		shadowOf(app.getPackageManager()).installPackage(info);
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
		tap(menu(), 3);
		Intent launch = nextStarted();
		assertEquals(main, launch.getComponent());
		assertTrue((launch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void mobileBankDownloadFromMenuFailsOffline() {
		GridMainMenuView grid = menu();
		tap(grid, 3);
		assertEquals("请确认下载安装“示例银行手机客户端”软件", latestDialogMessage());
		click(latestDialog(), AlertDialog.BUTTON_NEGATIVE);
		assertFalse(latestDialog().isShowing());
		tap(grid, 3);
		latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("软件下载", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
		settle();
		assertEquals("网络错误，程序下载失败。", latestDialogMessage());
	}

	@Test
	public void savedMobileBankApkWithoutReadableCertificateIsRefused() throws Exception {
		files.put("mbank.apk", "apk".getBytes());
		new AppInstaller(menu(), "示例银行手机客户端", "com.icbc", HtmlStorage.serverUrl + "mbank.apk", "ICBCAndroidBank.apk").launch();
		latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// PackageParser(String)自Android 5.0起已不存在，getApkSignature返回null：不安装
		settle();
		assertEquals("您下载的安装文件不安全，将停止手机银行客户端程序安装", latestDialogMessage());
		assertNull(nextStarted());
		assertArrayEquals("apk".getBytes(), read(new File(Environment.getExternalStorageDirectory(), "ICBCAndroidBank.apk")));
	}

	@Test
	public void noActiveNetworkMeansNoProxy() {
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertArrayEquals(new String[] { "", "" }, AppUtils.getNetworkTypeAndExtra());
	}

	@Test
	public void uncaughtExceptionToastsLogsAndExits() throws Exception {
		GridMainMenuView grid = menu();
		File crashDir = new File("/sdcard/crash/");
		boolean hadDir = crashDir.exists();
		String[] before = hadDir ? crashDir.list() : new String[0];
		Thread thread = new Thread(() -> {
			throw new IllegalStateException("crash");
		});
		try {
			thread.start();
			thread.join();
			assertEquals(before.length + 1, crashDir.list().length);
		} finally {
			for (String name : crashDir.list()) {
				if (!java.util.Arrays.asList(before).contains(name)) {
					new File(crashDir, name).delete();
				}
			}
			if (!hadDir) {
				crashDir.delete();
				crashDir.getParentFile().delete();
			}
		}
		assertEquals("很抱歉，程序出现异常，即将退出。", ShadowToast.getTextOfLatestToast());
		assertTrue(grid.isFinishing());
	}
}
