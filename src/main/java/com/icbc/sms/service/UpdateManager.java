/*
 * Checks, downloads and installs new versions of the client APK and of the encrypted SMS package.
 * checkUpdate fetches a properties file from the server, compares its version codes with the
 * installed ones and records the results as flags in the AppConfig singleton. UpdateDialogHandler
 * reads those flags to pick a dialog, whose buttons lead to the download methods. installApk and
 * unzipPackage then turn a downloaded file into an installed client or an extracted package.
 */
package com.icbc.sms.service;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.icbc.sms.R;
import com.icbc.sms.activity.common.DialogHelper;
import com.icbc.sms.crypto.AppUtils;
import com.icbc.sms.crypto.HttpClientFactory;
import com.icbc.sms.crypto.SymmetricCipher;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 客户端及短信包的版本检查、下载与安装
 */
public final class UpdateManager {
	
	public static String certHexA;
	public static String certHexB;
	
	static {
		certHexA = "13076265696a696e673130302e060355040a1327496e647573747269616c20616e6420436f6d6d65726369616c2042616e6b206f66204368696e61310d300b060355040b130449434243310d30";
		certHexB = "13074265696a696e673130302e060355040a1327496e647573747269616c20616e6420436f6d6d65726369616c2042616e6b206f66204368696e61310d300b060355040b130449434243310d30";
	}
	
	//============================================================
	//== Version Check
	//============================================================
	
	/**
	 * 加载版本属性文件并返回检查结果
	 * @return 1 成功, 2 读取文件失败
	 */
	private static int loadVersionProperties(String p) {
		int result;
		try {
			// Both flags are cleared first, so a load that fails before the comparisons leaves
			// both at 0 rather than keeping the results of an earlier check.
			AppConfig.getInstance().setClientUpdateFlag(0);
			AppConfig.getInstance().setPackageUpdateFlag(0);
			Properties properties = new Properties();
			File file = new File(p);
			properties.load(new FileInputStream(file));
			// An app name of "0" is what makes buildNewClientDialog offer the postpone button.
			AppConfig.getInstance().setAppName("0");
			// A missing or non-numeric code makes parseInt throw NumberFormatException, which is
			// not caught here; it reaches the catch in checkUpdate, which returns 0.
			AppConfig.getInstance().setClientVersionCode(Integer.parseInt(properties.getProperty("SMS_CLIENT_VERSION_CODE")));
			// The update URL field receives the client version name, and buildNewClientDialog
			// prints it as the new version.
			AppConfig.getInstance().setUpdateUrl(properties.getProperty("SMS_CLIENT_VERSION_NAME"));
			AppConfig.getInstance().setPackageVersionCode(Integer.parseInt(properties.getProperty("SMS_PACKAGE_VERSION_CODE")));
			AppConfig.getInstance().setPackageVersionName(properties.getProperty("SMS_PACKAGE_VERSION_NAME"));
			int clientVersion = AppUtils.getVersionCode();
			// An update is flagged only for a strictly newer code: remote 12 against installed 11
			// sets the flag, while 11 against 11 leaves it at 0.
			if (AppConfig.getInstance().getClientVersionCode() > clientVersion) {
				AppConfig.getInstance().setClientUpdateFlag(1);
			}
			int packageVersion = AppUtils.getPackageVersionCode();
			if (Integer.parseInt(properties.getProperty("SMS_PACKAGE_VERSION_CODE")) > packageVersion) {
				AppConfig.getInstance().setPackageUpdateFlag(1);
			}
			// The file is deleted only after a full read; on an IOException it stays in the files
			// directory and is replaced by the next download.
			file.delete();
			result = 1; 
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			result = 2;
		} catch (IOException e) {
			e.printStackTrace();
			result = 2;
		}
        return result;
	}
	
	/**
	 * 用于下载URL对应的文件到指定路径
	 * @return 1 成功, 0 失败
	 */
	private static int downloadFile(String urlPath, String fileName, StorageType storage) {
		DefaultHttpClient httpClient = HttpClientFactory.createHttpClient();
		// 创建Get请求的对象
		HttpGet httpGet = new HttpGet(urlPath);
		FileOutputStream fos = null;
		try {
			// If the request or the copy throws, the catch below returns 0, and the target file
			// may then be missing or partly written.
			InputStream is = httpClient.execute(httpGet).getEntity().getContent();
			if (is != null) {
				File file;
				// SDCard means external storage when it is mounted, otherwise the app's private
				// files directory; DataFile always uses the files directory.
				if (storage == StorageType.SDCard) {
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						file = new File(Environment.getExternalStorageDirectory(), fileName);
					} else {
						file = new File(ICBCApplication.getInstance().getFilesDir(), fileName);
					}
				} else {
					file = new File(ICBCApplication.getInstance().getFilesDir(), fileName);
				}
				if (file.exists()) {
					file.delete();
				}
				fos = new FileOutputStream(file);
				byte[] buffer = new byte[1024];
				int len;
				// Copies in 1024-byte chunks until read returns -1 at the end of the stream.
				while ((len = is.read(buffer)) > 0) {
					fos.write(buffer, 0, len);
				}
			}
			// A null content stream leaves fos null, so flush throws and the catch returns 0,
			// which counts as a failed download.
			fos.flush();
			fos.close();
		} catch (Exception e) {
			return 0;
		}
		return 1;
	}

	/**
	 * 下载并解析版本文件，检查客户端及短信包版本
	 * @return Integer
	 * 0 失败, 1 成功, 2 读取版本文件失败
	 */
	public static Integer checkUpdate() {
		Integer resultNum;
		try {
			// The version file is saved in the files directory, which is the same path that
			// loadVersionProperties reads below.
			resultNum = downloadFile(HtmlStorage.serverUrl + HtmlStorage.versionFileName, HtmlStorage.versionFileName, StorageType.DataFile);
			// Only a successful download is parsed: a download failure returns 0 directly, and a
			// read failure returns 2.
			if (resultNum == 1) {
				resultNum = loadVersionProperties(ICBCApplication.getInstance().getFilesDir() + File.separator + HtmlStorage.versionFileName);
			}
		} catch (Exception e) {
			e.printStackTrace();
			resultNum = 0;
		}
		return resultNum;
	}
	
	/**
	 * 异步检查客户端更新，若检查到更新，则引导用户更新客户端
	 * @param context
	 */
	public static void checkUpdateAsync(Context context) {
		UpdateCheckTask backgroundTask = new UpdateCheckTask(context);
		Map<String, String> params = new HashMap<String, String>();
		// The handler given to the task chooses the result dialog from the flags that checkUpdate
		// stores.
		Handler resultHandler = new UpdateDialogHandler(context);
		//0, checkUpdate
		backgroundTask.execute(0, params, resultHandler);
	}

	//============================================================
	//== 更新短信包广播
	//============================================================
	
	/**
	 * 若需要检查，则在后台检查版本，检查成功后发送更新广播
	 * @param context
	 */
	public static void notifyUpdateBroadcast(Context context) {
		// needCheckPackage is cleared right after the task starts, so later calls do nothing until
		// other code sets it again, whatever the task's outcome.
		if (HtmlStorage.needCheckPackage) {
			UpdateBroadcastTask task = new UpdateBroadcastTask(context);
			task.execute(10);
			HtmlStorage.needCheckPackage = false;
		}
	}

	//============================================================
	//== Version Update Handler Helper
	//============================================================

	/**
	 * 根据标志位动态构建新客户端提示Dialog
	 * @param context
	 * @return AlertDialog
	 */
	public static AlertDialog buildNewClientDialog(Context context) {
		StringBuffer sb = new StringBuffer();
		sb.append("发现新客户端版本： ");
		sb.append(AppConfig.getInstance().getUpdateUrl());
		sb.append("\n建议您更新到最新版本，体验更优质的服务，谢谢。");
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(R.drawable.dialogicon);
		builder.setTitle("软件更新");
		builder.setMessage(sb.toString());
		builder.setPositiveButton("现在更新", new DownloadAppClickListener(context));
		// The postpone button exists only when the app name is "0", as loadVersionProperties sets
		// it; otherwise updating is the only choice offered.
		if ("0".equals(AppConfig.getInstance().getAppName())) {
			builder.setNegativeButton("暂不更新", new PostponeUpdateListener());
		}
		return builder.create();
	}

	/**
	 * 构建新短信包提示Dialog
	 * @param context
	 * @return AlertDialog
	 */
	public static AlertDialog buildNewPackageDialog(Context context) {
		StringBuffer sb = new StringBuffer();
		sb.append("发现新短信包版本： ");
		sb.append("\n发现功能有更新，为避免影响您的使用，请点击现在更新按钮。");
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(R.drawable.dialogicon);
		builder.setTitle("软件更新");
		builder.setMessage(sb.toString());
		builder.setPositiveButton("现在更新", new DownloadPackageClickListener(context));
		builder.setNegativeButton("暂不更新", new CancelUpdateListener());
		return builder.create();
	}

	public static AlertDialog buildLatestDialog(Context context) {
		StringBuffer sb = new StringBuffer();
		sb.append("您当前的客户端版本为最新版，无需更新，谢谢。");
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(R.drawable.dialogicon);
		builder.setTitle("软件更新");
		builder.setMessage(sb.toString());
		// This is the only button, and pressing it just closes the dialog.
		builder.setPositiveButton("确定", new LatestVersionOkListener());
		return builder.create();
	}
	
	public static void downloadApk(Context context) {
		Handler resultHandler = new ApkInstallHandler(context);
		ApkDownloadTask asyncDownloader = new ApkDownloadTask(context);
		// The APK uses SDCard storage and reports to an install handler; installApk later looks
		// for it in external storage under the same apkPath name.
		asyncDownloader.execute(HtmlStorage.serverUrl + HtmlStorage.apkPath, HtmlStorage.apkPath, StorageType.SDCard, resultHandler);
	}
	
	public static void downloadPackage(Context context) {
		Handler resultHandler = new PackageInstallHandler(context);
		ApkDownloadTask asyncDownloader = new ApkDownloadTask(context);
		// The package goes to the files directory, where unzipPackage expects the encrypted file
		// named packageFileName.
		asyncDownloader.execute(HtmlStorage.serverUrl + HtmlStorage.packageFileName, HtmlStorage.packageFileName, StorageType.DataFile, resultHandler);
	}

	/**
	 * 校验签名后构建并执行安装Apk的Intent
	 * 
	 * @param context
	 */
	public static void installApk(Context context) {
		String newApkFilePath = Environment.getExternalStorageDirectory() + File.separator + HtmlStorage.apkPath;
		// The downloaded APK's signature is checked before the installer is opened; on a mismatch
		// the user is offered a re-download instead.
		if (AppUtils.verifySignature(context, newApkFilePath)) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			File apkFile = new File(newApkFilePath);
			// This MIME type for Android packages makes the system installer handle the intent.
			intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
			context.startActivity(intent);
		} else {
			DialogHelper.createRiskRedownloadDialog(context).show();
		}
	}
	
	public static void unzipPackage(final Context context) {
		// The old package directory is removed first, so files dropped from the new package do not
		// remain.
		if (AppUtils.hasDirectory(HtmlStorage.baseDirName)) {
			AppUtils.deleteInFilesDir(HtmlStorage.baseDirName);
		}
		try {
			SymmetricCipher cipher = new SymmetricCipher(HtmlStorage.packageKey);
			// Decryption writes a plain zip beside the encrypted file, and the encrypted copy is
			// deleted only after decryption succeeds.
			cipher.decryptFile(context.getFilesDir() + File.separator + HtmlStorage.packageFileName, context.getFilesDir() + File.separator + "SMSPackage.zip");
			AppUtils.deleteRecursively(context.getFilesDir() + File.separator + HtmlStorage.packageFileName);
			// Extraction reads SMSPackage.zip from the files directory into baseDirName, and the
			// zip is deleted afterwards.
			AppUtils.unzip(FileSource.DataFile, HtmlStorage.baseDirName, "SMSPackage.zip");
			AppUtils.deleteRecursively(context.getFilesDir() + File.separator + "SMSPackage.zip");
		} catch (Exception e) {
			// Any failure while decrypting, extracting or deleting wipes the base directory, so no
			// half-extracted package remains, though the encrypted or zip file may be left behind.
			AppUtils.deleteInFilesDir(HtmlStorage.baseDirName);
			// 解压在后台线程进行，提示框由主线程显示
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					DialogHelper.createMessageDialog(context, ICBCApplication.getInstance().getResources().getString(R.string.unzip_smspackage_error)).show();
				}
			});
		}
	}

}
