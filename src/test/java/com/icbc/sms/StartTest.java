package com.icbc.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.TextView;

import com.icbc.sms.activity.main.GridMainMenuView;
import com.icbc.sms.activity.main.LoadingView;
import com.icbc.sms.activity.main.WhatsNewView;

import java.io.File;

import org.junit.Test;

public class StartTest extends AppHost {

	@Test
	public void bankSignedStartUnzipsPackageThenOpensWhatsNewOnceThenMenu() {
		signWith(BANK_CERT);
		start(LoadingView.class, null);
		assertTrue(new File(app.getFilesDir(), "SMSPackage/menu.xml").exists());
		assertStarted(WhatsNewView.class);

		start(LoadingView.class, null);
		GridMainMenuView grid = start(GridMainMenuView.class, assertStarted(GridMainMenuView.class));
		assertEquals("短信银行", ((TextView) grid.findViewById(R.id.main_menu_title_text)).getText().toString());
		GridView gv = (GridView) grid.findViewById(R.id.gv_all);
		String[] names = { "账户查询", "编辑短信", "检查更新", "手机银行", "手机网站" };
		assertEquals(names.length, gv.getAdapter().getCount());
		for (int i = 0; i < names.length; i++) {
			TextView label = (TextView) gv.getAdapter().getView(i, null, gv).findViewById(R.id.main_gv_tv);
			assertEquals(names[i], label.getText().toString());
		}
	}

	@Test
	public void otherCertificateGetsInsecureDialog() {
		signWith("308201");
		start(LoadingView.class, null);
		assertEquals("您打开的短信银行客户端不安全，请退出短信银行客户端", latestDialogMessage());
		assertNull(nextStarted());
	}
}
