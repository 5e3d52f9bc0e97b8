package com.icbc.sms.service;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * 短信银行应用对象，保存已打开的Activity以便统一退出
 */
public final class ICBCApplication extends Application {

	private static ICBCApplication instance;

	private ArrayList activityList = new ArrayList();

	public static ICBCApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// 注册崩溃处理器
		CrashHandler.getInstance().init(this);
	}

	/**
	 * 加入Activity
	 */
	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/**
	 * 移除已销毁的Activity
	 */
	public void removeActivity(Activity activity) {
		activityList.removeAll(Collections.singleton(activity));
	}

	/**
	 * 关闭所有Activity，退出程序
	 */
	public void exit() {
		for (Iterator iterator = activityList.iterator(); iterator.hasNext();) {
			((Activity) iterator.next()).finish();
		}
		activityList.clear();
	}
}
