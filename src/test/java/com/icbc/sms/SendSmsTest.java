package com.icbc.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Binder;
import android.os.IInterface;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.TextView;

import com.android.internal.telephony.ISms;
import com.icbc.sms.activity.main.GridMainMenuView;
import com.icbc.sms.activity.main.SendSmsView;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;

public class SendSmsTest extends AppHost {

	private SendSmsView view;

	@Before
	public void open() {
		installPackage();
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		view = start(SendSmsView.class, new Intent().putExtra("SmsContent", "CXYE#1111"));
	}

	private void send(String text) {
		((EditText) view.findViewById(R.id.smsContent)).setText(text);
		view.findViewById(R.id.sendSmsBtn).performClick();
		settle();
	}

	/** 无线电报告发送结果 */
	private void radioReports(int resultCode) {
		app.sendOrderedBroadcast(new Intent("ICBC_SMS_SEND_ACTIOIN"), null, null, null, resultCode, null, null);
		settle();
	}

	@Test
	public void smsGoesToServiceNumberAndIsKeptAsSent() {
		assertEquals("收件人:  95588", ((TextView) view.findViewById(R.id.phoneNoTextView)).getText().toString());
		assertEquals("CXYE#1111", ((EditText) view.findViewById(R.id.smsContent)).getText().toString());
		send("CXYE#1111");
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("95588", sent.getDestinationAddress());
		assertEquals("CXYE#1111", sent.getText());
		List<ShadowContentResolver.InsertStatement> inserts = shadowOf(view.getContentResolver()).getInsertStatements();
		ContentValues values = inserts.get(inserts.size() - 1).getContentValues();
		assertEquals("content://sms", inserts.get(inserts.size() - 1).getUri().toString());
		assertEquals(2, values.getAsInteger("type").intValue());
		assertEquals("CXYE#1111", values.getAsString("body"));

		radioReports(Activity.RESULT_OK);
		assertEquals("短信已发送，请及时查收短信并删除短信发件箱中含密码的短信！", latestDialogMessage());
		latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		assertStarted(GridMainMenuView.class);
		assertTrue(view.isFinishing());
	}

	@Test
	public void emptyTextIsRefusedAndFailedSendIsReported() {
		send("");
		assertEquals("请输入短信内容！", ((EditText) view.findViewById(R.id.smsContent)).getError().toString());
		assertEquals(null, shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());

		send("CXYE#1111");
		radioReports(SmsManager.RESULT_ERROR_GENERIC_FAILURE);
		assertEquals("短信发送失败！", latestDialogMessage());
	}

	@Test
	public void longTextIsSentInParts() {
		ShadowServiceManager.addBinderService("isms", ISms.class, (IInterface) Proxy.newProxyInstance(ISms.class.getClassLoader(),
				new Class[] { ISms.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						if (method.getReturnType() == boolean.class) {
							return false;
						}
						return method.getName().equals("asBinder") ? new Binder() : (Object) 1;
					}
				}));
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < 100; i++) {
			text.append("零一二三四五六七八九".charAt(i % 10));
		}
		send(text.toString());
		String last = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText();
		assertTrue(last.length() < 100 && text.toString().endsWith(last));
	}

	@Test
	public void cancelFinishes() {
		view.findViewById(R.id.cancelButton).performClick();
		assertTrue(view.isFinishing());
	}
}
