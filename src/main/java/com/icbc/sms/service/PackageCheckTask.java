/*
 * Runs the startup package check on a background thread and posts a status code in arg1 to the
 * Handler given as the first execute argument. Codes: 1 config loaded, 2 unzip failed, 3 zip or
 * config file missing, 4 config read failed, 5 signature mismatch, 0 any other exception.
 */
package com.icbc.sms.service;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.icbc.sms.crypto.AppUtils;
import com.icbc.sms.crypto.RequestCrypto;

import java.io.File;

/**
 * 升级包检查
 */
public final class PackageCheckTask extends AsyncTask {

	/** The handler. */
	private Handler handler;

	/**
	 * 检查处理过程
	 * 
	 * @param params
	 *            the params
	 * @return the integer
	 */
	private Integer runCheck(Object... params) {
		try {
			// The Handler is kept in a field because onPostExecute, which runs on the main thread,
			// needs it to post the result.
			handler = (Handler) params[0];
			return checkPackage();
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * 检查升级包
	 * 
	 * @return the int
	 */
	private static int checkPackage() {
		// The app's own signature is checked before any file work; a mismatch returns 5 and leaves
		// the files untouched.
		if (!RequestCrypto.sha1(
				HtmlStorage.certHexPrimaryHead + UpdateManager.certHexA + AppConfig.certHexPrimary)
				.equals(RequestCrypto.sha1(AppUtils.getSignature().toCharsString()))) {
			// 证书信息验证不通过
			return 5;
		}

		// 判断zip文件是否存在
		if (!AppUtils.hasPackageZip()) {
			return 3;
		}

		// 比较升级包版本与已解压版本
		int cachedVersion = AppUtils.getPackageVersionCode();
		// The package is extracted only when the bundled version is newer: packageVersion 5
		// against cached 4 extracts again, while 4 against 4 keeps the existing files.
		if (HtmlStorage.packageVersion > cachedVersion) {
			// 需要解压升级包
			try {
				// 删除缓存升级包目录
				AppUtils.deleteInFilesDir(HtmlStorage.baseDirName);
				// 解压升级包
				AppUtils.unzip(FileSource.Assets, HtmlStorage.baseDirName, "SMSPackage.zip");
			} catch (Exception e) {
				//清理掉
				AppUtils.deleteInFilesDir(HtmlStorage.baseDirName);
				// The half-extracted folder is deleted before returning 2, so no partial tree is
				// left behind.
				return 2;
			}
		}

		// 判断配置文件是否存在
		if (AppUtils.hasConfigFile()) {
			// 处理配置文件
			return loadMenuConfig();
		}
		// Reached when the config file is missing after extraction.
		return 3;
	}

	/**
	 * 处理配置文件读取及校验
	 * 
	 * @return the int
	 */
	private static int loadMenuConfig() {
		try {
			String cachedConfigContent = AppUtils.readFile(ICBCApplication.getInstance().getFilesDir() + File.separator + HtmlStorage.configFileName);
			MenuConfig.loadConfig(cachedConfigContent);
			return 1;
		} catch (Exception ex) {
			// Read and parse failures both map to 4.
			return 4;
		}
	}

	/*
	 * 异步处理 (non-Javadoc)
	 * 
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	protected Object doInBackground(Object... params) {
		return runCheck(params);
	}

	/*
	 * 处理事件状态 (non-Javadoc)
	 * 
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected void onPostExecute(Object result) {
		Message message = Message.obtain();
		// Every path through runCheck returns an Integer, so this cast holds.
		message.arg1 = (Integer) result;
		handler.sendMessage(message);
		super.onPostExecute(result);
	}
}
