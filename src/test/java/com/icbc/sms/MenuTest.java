package com.icbc.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.icbc.sms.activity.common.ErrorView;
import com.icbc.sms.activity.main.GridMainMenuView;
import com.icbc.sms.activity.main.ListMainMenuView;
import com.icbc.sms.activity.main.LoadingView;
import com.icbc.sms.activity.main.MainSubMenuView;
import com.icbc.sms.activity.main.SendSmsView;
import com.icbc.sms.activity.main.WhatsNewView;
import com.icbc.sms.activity.web.ICBCWebViewForHtml;
import com.icbc.sms.activity.web.ICBCWebViewForWap;
import com.icbc.sms.service.ICBCApplication;

import android.content.ContextWrapper;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class MenuTest extends AppHost {

	@Before
	public void install() {
		installPackage();
	}

	private static View row(AdapterView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** 滚动时将from行的视图复用于to行 */
	private static View recycled(AdapterView list, int from, int to) {
		return list.getAdapter().getView(to, row(list, from), list);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		settle();
	}

	@Test
	public void gridMenuShowsItemsAndIconsAndBackAsksToExit() {
		GridMainMenuView grid = start(GridMainMenuView.class, null);
		ListMainMenuView list = start(ListMainMenuView.class, null);
		AdapterView gv = (AdapterView) grid.findViewById(R.id.gv_all);
		View withIcon = row(gv, 0);
		assertEquals("账户查询", text(withIcon, R.id.main_gv_tv));
		assertNotNull(((ImageView) withIcon.findViewById(R.id.main_gv_iv)).getDrawable());
		assertEquals(View.GONE, row(gv, 1).findViewById(R.id.main_gv_iv).getVisibility());
		assertEquals(View.VISIBLE, recycled(gv, 1, 0).findViewById(R.id.main_gv_iv).getVisibility());

		grid.onBackPressed();
		assertEquals("是否退出短信银行?", latestDialogMessage());
		click(latestDialog(), AlertDialog.BUTTON_NEGATIVE);
		assertFalse(latestDialog().isShowing());
		assertFalse(grid.isFinishing());

		grid.onBackPressed();
		click(latestDialog(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(grid.isFinishing());
		assertTrue(list.isFinishing());
	}

	@Test
	public void listMenuShowsRowsWithHelpAndExitButtonAsksToExit() {
		ListMainMenuView list = start(ListMainMenuView.class, null);
		assertEquals("短信银行", text(list.getWindow().getDecorView(), R.id.main_menu_title_text));
		ListView lv = (ListView) list.findViewById(R.id.main_menu_list_view);
		assertEquals(5, lv.getAdapter().getCount());
		View first = row(lv, 0);
		assertEquals("账户查询", text(first, R.id.tv_lvitem_menu_title));
		assertEquals("余额及明细查询", text(first, R.id.tv_lvitem_menu_pro));
		assertEquals(View.GONE, first.findViewById(R.id.img_lvitem_menu_title).getVisibility());
		assertEquals(View.GONE, row(lv, 4).findViewById(R.id.tv_lvitem_menu_pro).getVisibility());
		assertEquals(View.VISIBLE, recycled(lv, 4, 0).findViewById(R.id.tv_lvitem_menu_pro).getVisibility());

		list.findViewById(R.id.main_menu_exit_button).performClick();
		assertEquals("是否退出短信银行?", latestDialogMessage());
	}

	@Test
	public void subMenuShowsItsItemsAndReturnFinishes() {
		MainSubMenuView sub = start(MainSubMenuView.class, new Intent().putExtra("MenuID", "querymenu"));
		assertEquals("账户查询", text(sub.getWindow().getDecorView(), R.id.sub_menu_title_text));
		ListView lv = (ListView) sub.findViewById(R.id.sub_menu_list_view);
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("明细查询", text(row(lv, 1), R.id.MenuName));
		assertEquals("查询卡(账)户交易明细", text(row(lv, 1), R.id.MenuHelp));

		lv.performItemClick(null, 0, 0);
		assertEquals("balance.html", assertStarted(ICBCWebViewForHtml.class).getStringExtra("param"));

		sub.findViewById(R.id.sub_menu_return_button).performClick();
		assertTrue(sub.isFinishing());
	}

	@Test
	public void subMenuRowWithoutHelpReusedForOneWithHelpShowsIt() throws Exception {
		writeMenu("<menu id=\"topmenu\" name=\"短信银行\"></menu><menu id=\"m\" name=\"查询\">" + item("余额查询", "webview", "balance.html", "")
				+ item("明细查询", "webview", "detail.html", "").replace("<help></help>", "<help>查询明细</help>") + "</menu>");
		ListView lv = (ListView) start(MainSubMenuView.class, new Intent().putExtra("MenuID", "m")).findViewById(R.id.sub_menu_list_view);
		assertEquals(View.GONE, row(lv, 0).findViewById(R.id.MenuHelp).getVisibility());
		View reused = recycled(lv, 0, 1);
		assertEquals(View.VISIBLE, reused.findViewById(R.id.MenuHelp).getVisibility());
		assertEquals("查询明细", text(reused, R.id.MenuHelp));
	}

	@Test
	public void menuItemsForwardByType() {
		GridMainMenuView grid = start(GridMainMenuView.class, null);
		AdapterView gv = (AdapterView) grid.findViewById(R.id.gv_all);
		gv.performItemClick(null, 0, 0);
		assertEquals("querymenu", assertStarted(MainSubMenuView.class).getStringExtra("MenuID"));
		gv.performItemClick(null, 1, 1);
		assertEquals("CXYE#", assertStarted(SendSmsView.class).getStringExtra("SmsContent"));
		gv.performItemClick(null, 2, 2);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		gv.performItemClick(null, 3, 3);
		assertEquals("请确认下载安装“示例银行手机客户端”软件", latestDialogMessage());
		gv.performItemClick(null, 4, 4);
		assertEquals("http://wap.example/sms/index.html", assertStarted(ICBCWebViewForWap.class).getStringExtra("param"));
	}

	@Test
	public void unknownSubmenuAndUnsignedPageDoNotOpen() throws Exception {
		writeMenu("<menu id=\"topmenu\" name=\"测试\">" + item("未知", "submenu", "nomenu", "") + item("页面", "webview", "balance.html", "0000")
				+ "<submenu id=\"h\" name=\"隐藏\" show=\"0\" type=\"sendsmsview\"><param>x</param></submenu></menu>");
		GridMainMenuView grid = start(GridMainMenuView.class, null);
		AdapterView gv = (AdapterView) grid.findViewById(R.id.gv_all);
		assertEquals(2, gv.getAdapter().getCount());
		gv.performItemClick(null, 0, 0);
		assertNull(nextStarted());

		gv.performItemClick(null, 1, 1);
		assertNull(nextStarted());
		assertTrue(latestDialogMessage().startsWith("该功能暂不能正常使用"));
		click(latestDialog(), AlertDialog.BUTTON_NEGATIVE);
		assertEquals("网络错误，下载更新失败。", latestDialogMessage());

		gv.performItemClick(null, 1, 1);
		click(latestDialog(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(grid.isFinishing());
	}

	private static void swipe(WhatsNewView view, float fromX, float toX) {
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 10, 0));
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, 10, 0));
	}

	@Test
	public void whatsNewPagesSwipeToTheMenu() {
		WhatsNewView view = start(WhatsNewView.class, null);
		ViewFlipper flipper = (ViewFlipper) view.findViewById(R.id.Whats_New_Flipper_View);
		assertEquals(2, flipper.getChildCount());
		swipe(view, 10, 100);
		assertEquals(0, flipper.getDisplayedChild());
		swipe(view, 100, 10);
		assertEquals(1, flipper.getDisplayedChild());
		swipe(view, 10, 100);
		assertEquals(0, flipper.getDisplayedChild());
		swipe(view, 100, 10);
		assertNull(nextStarted());
		swipe(view, 100, 10);
		assertStarted(GridMainMenuView.class);
		assertTrue(view.isFinishing());
		view.onBackPressed();
		assertEquals("是否退出短信银行?", latestDialogMessage());
	}

	@Test
	public void destroyedScreensAreNoLongerHeldForExit() throws Exception {
		Field field = ICBCApplication.class.getDeclaredField("activityList");
		field.setAccessible(true);
		List held = (List) field.get(app);
		Class[] screens = { GridMainMenuView.class, LoadingView.class, ErrorView.class };
		for (Class screen : screens) {
			ActivityController controller = Robolectric.buildActivity(screen).setup();
			assertTrue(held.contains(controller.get()));
			controller.pause().stop().destroy();
			assertFalse(held.contains(controller.get()));
		}
	}

	@Test
	public void errorViewShowsItsErrorAndReturnsToMenu() {
		Intent intent = new Intent().putExtra("errorCode", "网络连接失败").putExtra("errorMessage", "请重试");
		ErrorView error = start(ErrorView.class, intent);
		assertEquals("网络连接失败", text(error.getWindow().getDecorView(), R.id.error_code));
		assertEquals("请重试", text(error.getWindow().getDecorView(), R.id.error_msg));
		assertNotNull(error.findViewById(R.id.ErrorImageView).getBackground());
		error.findViewById(R.id.returnButton).performClick();
		assertStarted(GridMainMenuView.class);
		assertTrue(error.isFinishing());

		error = start(ErrorView.class, intent);
		error.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertStarted(GridMainMenuView.class);
	}

	@Test
	public void startKeepsUnzippedPackageAndRefusesMissingMenu() throws Exception {
		File marker = new File(app.getFilesDir(), "SMSPackage/marker");
		marker.createNewFile();
		start(LoadingView.class, null);
		assertTrue(marker.exists());
		assertStarted(GridMainMenuView.class);

		new File(app.getFilesDir(), "SMSPackage/menu.xml").delete();
		start(LoadingView.class, null);
		assertEquals("您的客户端存在风险，请更新后再使用，谢谢。", latestDialogMessage());
		assertNull(nextStarted());
	}

	@Test
	public void bundledZipThatWillNotUnzipIsReported() throws Exception {
		// 内置短信包换成截断的zip：首个文件的数据不全
		File apk = new File(app.getCacheDir(), "broken.apk");
		ZipOutputStream apkZip = new ZipOutputStream(new FileOutputStream(apk));
		apkZip.putNextEntry(new ZipEntry("assets/SMSPackage.zip"));
		java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
		ZipOutputStream packageZip = new ZipOutputStream(bytes);
		packageZip.putNextEntry(new ZipEntry("icon/"));
		packageZip.putNextEntry(new ZipEntry("menu.xml"));
		packageZip.write(new byte[4096]);
		packageZip.close();
		apkZip.write(bytes.toByteArray(), 0, 120);
		apkZip.close();
		final AssetManager assets = AssetManager.class.getConstructor().newInstance();
		AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
		Field base = ContextWrapper.class.getDeclaredField("mBase");
		base.setAccessible(true);
		base.set(app, new ContextWrapper(app.getBaseContext()) {
			@Override
			public AssetManager getAssets() {
				return assets;
			}
		});
		new File(app.getFilesDir(), "SMSPackage/version.properties").delete();
		start(LoadingView.class, null);
		assertEquals(app.getString(R.string.unzip_smspackage_error), latestDialogMessage());
		assertFalse(new File(app.getFilesDir(), "SMSPackage").exists());
	}
}
