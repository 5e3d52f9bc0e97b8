/*
 * Opens a native date dialog for a page field and writes the choice back by calling the page
 * function setDatePickerDate. An 8-character date opens a full date picker; any other length opens
 * a year-month picker with the day spinner hidden. The type field remembers which one, so
 * onDateSet formats to match. isPositiveBtnClicked lets the dismiss listener tell a set from a
 * cancel, which it reports by calling setDatePickerDate with only the id.
 */
package com.icbc.sms.activity.web;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.DatePicker;

import com.icbc.sms.activity.common.ICBCActivity;

/**
 * 与Javascript交互的日期选择方法
 */
public class DatePickerNativeProxy {
	ICBCActivity activity;
	Handler handler;
	WebView webView;
	String datePickerId;
	String type;
	boolean isPositiveBtnClicked;

	public DatePickerNativeProxy(ICBCActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
		webView = activity.getWebView();
	}

	/**
	 * 查找DatePicker
	 * @param parent
	 * @return
	 */
	final DatePicker findDatePicker(ViewGroup parent) {
		// Depth-first search of the view tree that returns the first DatePicker met, or null when
		// parent is null or holds none.
		if (parent != null) {
			int count = parent.getChildCount();
			for (int i = 0; i < count; i++) {
				View child = parent.getChildAt(i);
				if (child instanceof DatePicker) {
					return (DatePicker) child;
				} else if (child instanceof ViewGroup) {
					DatePicker result = findDatePicker((ViewGroup) child);
					if (result != null)
						return result;
				}
			}
		}
		return null;
	}

	/**
	 * 日期格式为yyyyMMdd，展示为：年月日格式的日期对话框
	 * 日期格式为yyyyMM，展示为：年月格式的日期对话框
	 * @param curDate
	 */
	public void showDatePickerDialog(String datePickerId, final String curDate) {
		this.datePickerId = datePickerId;
		// datePickerId is stored before posting because both listeners read it later. The dialog
		// is built inside the posted Runnable, on that handler's thread.
		handler.post(new Runnable() {

			@Override
			public void run() {
				// curDate is read as yyyyMMdd or yyyyMM, and the month becomes the picker's
				// zero-based index, so 03 turns into 2. Fewer than 6 characters, or non-digits,
				// make substring or parseInt throw inside the Runnable.
				if (curDate.length() == 8) {
					type = "0";
					int year = Integer.parseInt(curDate.substring(0, 4));
					int month = Integer.parseInt(curDate.substring(4, 6)) - 1;// month起始值为0
					int day = Integer.parseInt(curDate.substring(6));
					Dialog dialog = new DatePickerDialog(activity,
							dateSetListener, year, month, day);
					dialog.setTitle("请选择日期");
					dialog.setOnDismissListener(dismissListener);
					dialog.show();
				} else {
					type = "1";
					int year = Integer.parseInt(curDate.substring(0, 4));
					int month = Integer.parseInt(curDate.substring(4, 6)) - 1;// month起始值为0
					Dialog dialog = new YearMonthPickerDialog(DatePickerNativeProxy.this,
							activity, dateSetListener, year, month, 1);
					dialog.setTitle("请选择日期");
					// Shown before the search so the dialog's layout, including the DatePicker, is
					// in the decor view.
					dialog.show();
					dialog.setOnDismissListener(dismissListener);
					DatePicker picker = findDatePicker((ViewGroup) dialog
							.getWindow().getDecorView());
					if (picker != null) {
						// 隐藏日选择框
						picker.findViewById(Resources.getSystem().getIdentifier("day", "id", "android")).setVisibility(View.GONE);
					}
				}
			}
		});
	}

	/**
	 * 日期setListener
	 */
	DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, final int year, final int monthOfYear,
				final int dayOfMonth) {
			// Set before posting so the dismiss listener that follows this callback skips the
			// cancel call.
			isPositiveBtnClicked = true;
			handler.post(new Runnable() {
				@Override
				public void run() {
					String value = "";
					if (type.equals("0")) {
						// With monthOfYear 2 and dayOfMonth 5, month becomes "03" and day "05", so
						// type 0 yields yyyy-03-05 and type 1 yields yyyy03.
						String month = String.valueOf(monthOfYear + 1);
						if (month.length() < 2) {
							month = "0" + month;
						}
						String day = String.valueOf(dayOfMonth);
						if (day.length() < 2) {
							day = "0" + day;
						}
						value = String.valueOf(year) + "-" + month + "-" + day;
					} else if (type.equals("1")) {
						String month = String.valueOf(monthOfYear + 1);
						if (month.length() < 2) {
							month = "0" + month;
						}
						value = String.valueOf(year) + month;
					}
					webView.loadUrl("javascript: setDatePickerDate('"
							+ datePickerId + "','" + value + "')");
				}
			});
		}
	};

	/**
	 * DatePickerDialog消失监听器
	 */
	DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
		public void onDismiss(DialogInterface dialog) {
			if (!isPositiveBtnClicked) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						webView.loadUrl("javascript: setDatePickerDate('"
								+ datePickerId + "')");
					}
				});
			}
			// Reset on every dismiss so the next dialog starts as not set.
			isPositiveBtnClicked = false;
		}
	};
}
