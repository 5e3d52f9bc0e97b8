/*
 * DatePickerDialog that retitles itself with year and month on each change; the month-only picker
 * uses it.
 */
package com.icbc.sms.activity.web;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

/**
 * 自定义年月选择控件
 *
 */
class YearMonthPickerDialog extends DatePickerDialog {

	final DatePickerNativeProxy proxy;
	
	/**
	 * 构造器
	 */
	public YearMonthPickerDialog(DatePickerNativeProxy proxy,
			Context context,
			DatePickerDialog.OnDateSetListener listener, int year,
			int monthOfYear, int dayOfMonth) {

		super(context, listener, year, monthOfYear, dayOfMonth);
		this.proxy=proxy;
	}

	@Override
	public void onDateChanged(DatePicker picker, int year, int monthOfYear,
			int day) {
		super.onDateChanged(picker, year, monthOfYear, day);
		// The month is shown one-based and unpadded, so index 0 gives a title ending in "-1".
		setTitle(new StringBuilder().append(year).append("-")
				.append(monthOfYear + 1).toString());
	}

}
