package com.icbc.sms.crypto;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.icbc.sms.R;
import com.icbc.sms.service.FileSource;
import com.icbc.sms.service.HtmlStorage;
import com.icbc.sms.service.ICBCApplication;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.http.util.EncodingUtils;

public final class AppUtils {
	private static ICBCApplication application = ICBCApplication.getInstance();

	private static Signature findPackageSignature(Context context) {
		PackageManager pm = context.getPackageManager();
		List<PackageInfo> packages = pm.getInstalledPackages(PackageManager.GET_SIGNATURES);
		for (PackageInfo info : packages) {
			String packageName = info.packageName;
			if (packageName.equals(context.getPackageName())) {
				Signature signature = info.signatures[0];
				return signature;
			}
		}
		return null;
	}

	public static final String getDeviceId() {
		TelephonyManager tm = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = tm.getDeviceId();
		if (deviceId == null) {
			deviceId = "";
		}
		return deviceId;
	}

	public static String readFile(String filename) {
		try {
			File file = new File(filename);
			FileInputStream fis = new FileInputStream(file);
			byte[] buffer = new byte[fis.available()];
			fis.read(buffer);
			return EncodingUtils.getString(buffer, "UTF-8");
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	public static String saveCrashLog(Throwable ex) {
		Map info = getBuildInfo();
		StringBuffer sb = new StringBuffer();
		Set entries = info.entrySet();
		for (Iterator iterator = entries.iterator(); iterator.hasNext();) {
			Map.Entry entry = (Map.Entry) iterator.next();
			String key = (String) entry.getKey();
			String value = (String) entry.getValue();
			sb.append(key + "=" + value + "\n");
		}
		Writer writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		ex.printStackTrace(printWriter);
		Throwable cause = ex.getCause();
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		printWriter.close();
		String stack = writer.toString();
		sb.append(stack);
		try {
			DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
			long timestamp = System.currentTimeMillis();
			String time = formatter.format(new Date());
			String fileName = "crash-" + time + "-" + timestamp + ".log";
			String state = Environment.getExternalStorageState();
			if (state.equals(Environment.MEDIA_MOUNTED)) {
				File dir = new File("/sdcard/crash/");
				if (!dir.exists()) {
					dir.mkdirs();
				}
				FileOutputStream fos = new FileOutputStream("/sdcard/crash/" + fileName);
				fos.write(sb.toString().getBytes());
				fos.close();
			}
			return fileName;
		} catch (Exception e) {
		}
		return null;
	}

	public static void unzip(FileSource source, String outDirname, String zipFile) {
		try {
			InputStream is = null;
			ZipInputStream zis = null;
			try {
				String filename;
				if (source == FileSource.Assets) {
					is = application.getAssets().open(zipFile);
				} else if (source == FileSource.DataFile) {
					is = application.openFileInput(zipFile);
				}
				zis = new ZipInputStream(new BufferedInputStream(is));
				ZipEntry ze;
				String outDir = new File(application.getFilesDir(), outDirname).getCanonicalPath() + File.separator;
				while ((ze = zis.getNextEntry()) != null) {
					filename = ze.getName();
					// 条目只能解压到目标目录之内
					if (!new File(outDir + filename).getCanonicalPath().startsWith(outDir)) {
						throw new IOException("压缩包条目超出解压目录: " + filename);
					}
					if (ze.isDirectory()) {
						File fmd = new File(application.getFilesDir() + File.separator + outDirname + File.separator + filename);
						if (!fmd.exists()) {
							fmd.mkdirs();
						}
					} else {
						byte[] buffer = new byte[1024];
						ByteArrayOutputStream out = new ByteArrayOutputStream();

						int count = -1;
						while ((count = zis.read(buffer)) != -1) {
							out.write(buffer, 0, count);
						}
						String outFilename = application.getFilesDir() + File.separator + outDirname + File.separator + filename;
						byte[] b = out.toByteArray();

						File ret = new File(outFilename);
						// 压缩包可能不含目录条目
						ret.getParentFile().mkdirs();
						try {
							if (!ret.exists()) {
								ret.createNewFile();
							} else {
								ret.delete();
								ret.createNewFile();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
						FileOutputStream outStream = new FileOutputStream(ret);
						outStream.write(b);
						outStream.close();
					}
				}
			} finally {
				is.close();
				zis.close();
			}
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	public static boolean verifySignature(Context context, String apkPath) {
		Signature s1 = findPackageSignature(context);
		Signature s2 = null;
		s2 = parseApkSignature(apkPath);

		if (s1 == null) {
			return false;
		}
		if (s2 == null) {
			return true;
		}
		return s1.toCharsString().equals(s2.toCharsString());
	}

	public static boolean checkFileContent(String filename, String correctPackageHash) {
		if ((correctPackageHash == null) || (correctPackageHash.equals(""))) {
			return false;
		}
		String filePath = ICBCApplication.getInstance().getFilesDir() + File.separator + HtmlStorage.baseDirName + File.separator + filename;
		String fileHash;
		try {
			fileHash = RequestCrypto.hmacSha1(filePath, HtmlStorage.hashKey);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return correctPackageHash.equals(fileHash);
	}

	public static final int getScreenWidth() {
		return application.getResources().getDisplayMetrics().widthPixels;
	}

	public static boolean hasDirectory(String directoryPath) {
		boolean result = false;
		try {
			String filePath = application.getFilesDir().getAbsolutePath() + File.separator + directoryPath;
			File file = new File(filePath);
			result = file.isDirectory();
		} catch (Exception e) {
		}
		return result;
	}

	public static final int getScreenHeight() {
		return application.getResources().getDisplayMetrics().heightPixels;
	}

	public static void deleteInFilesDir(String path) {
		String name = application.getFilesDir() + File.separator + path;
		deleteRecursively(name);
	}

	public static final float getScreenDensity() {
		return application.getResources().getDisplayMetrics().density;
	}

	public static void deleteRecursively(String path) {
		File file = new File(path);
		if (file.isDirectory()) {
			String[] names = file.list();
			if ((names != null) && (names.length > 0)) {
				for (String fName : names) {
					deleteRecursively(path + File.separator + fName);
				}
			}
			file.delete();
		} else {
			file.delete();
		}
	}

	public static int getVersionCode() {
		int versionCode = -1;
		try {
			versionCode = HtmlStorage.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	public static boolean saveCachedCardNos(String cardNos) {
		boolean success = true;
		try {
			SymmetricCipher tdc = new SymmetricCipher(getCipherKey());
			byte[] encryptedBytes = tdc.encrypt(cardNos.getBytes());
			String encryptedCardNos = HexEncoder.encode(encryptedBytes, encryptedBytes.length);

			SharedPreferences prefs = application.getSharedPreferences(HtmlStorage.prefsName, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(HtmlStorage.prefValueKey, encryptedCardNos);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
			success = false;
		}
		return success;
	}

	public static int getPackageVersionCode() {
		Properties versionProperties = new Properties();
		File versionFile = new File(ICBCApplication.getInstance().getFilesDir() + File.separator + HtmlStorage.baseDirName + File.separator + HtmlStorage.versionFileName);
		try {
			versionProperties.load(new FileInputStream(versionFile));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return -1;
		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		}
		String versionProp = versionProperties.getProperty("SMS_PACKAGE_VERSION_CODE");
		return Integer.parseInt(versionProp);
	}

	public static Signature getApkSignature(String apkPath) {
		return parseApkSignature(apkPath);
	}

	private static Signature parseApkSignature(String apkPath) {
		try {
			Class pkgParserCls = Class.forName("android.content.pm.PackageParser");

			Class<?>[] innerClasses = pkgParserCls.getDeclaredClasses();
			Class pkgParserPkgCls = null;
			for (Class<?> innerClass : innerClasses) {
				if (innerClass.getName().compareTo("android.content.pm.PackageParser$Package") == 0) {
					pkgParserPkgCls = innerClass;
					break;
				}
			}

			Constructor pkgParserCt = pkgParserCls.getConstructor(new Class[] { String.class });
			Method pkgParser_parsePackageMtd = pkgParserCls.getDeclaredMethod("parsePackage", new Class[] { File.class, String.class, DisplayMetrics.class, Integer.TYPE });

			Method pkgParser_collectCertificatesMtd = pkgParserCls.getDeclaredMethod("collectCertificates", new Class[] { pkgParserPkgCls, Integer.TYPE });

			pkgParserCt.setAccessible(true);
			pkgParser_parsePackageMtd.setAccessible(true);
			pkgParser_collectCertificatesMtd.setAccessible(true);

			Object pkgParser = pkgParserCt.newInstance(new Object[] { apkPath });

			DisplayMetrics metrics = new DisplayMetrics();
			metrics.setToDefaults();

			Object pkgParserPkg = pkgParser_parsePackageMtd.invoke(pkgParser, new Object[] { new File(apkPath), apkPath, metrics, Integer.valueOf(0) });

			if (pkgParserPkg == null) {
				return null;
			}

			pkgParser_collectCertificatesMtd.invoke(pkgParser, new Object[] { pkgParserPkg, Integer.valueOf(0) });
			Field signaturesField = pkgParserPkg.getClass().getDeclaredField("mSignatures");

			Signature[] pkgCertificates = (Signature[]) signaturesField.get(pkgParserPkg);

			return pkgCertificates[0];
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String getVersionName() {
		String versionName = "";
		try {
			versionName = HtmlStorage.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}

	public static String[] getNetworkTypeAndExtra() {
		ConnectivityManager cm = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		String[] networkTypeAndExtra = new String[] { "", "" };
		if (ni == null) {
			// 无可用网络
		} else if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
			NetworkInfo mWiFiNetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			networkTypeAndExtra[0] = (mWiFiNetworkInfo.getTypeName() == null ? "" : mWiFiNetworkInfo.getTypeName().toLowerCase());
			networkTypeAndExtra[1] = (mWiFiNetworkInfo.getExtraInfo() == null ? "" : mWiFiNetworkInfo.getExtraInfo().toLowerCase());
		} else if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {
			NetworkInfo mMobileNetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			networkTypeAndExtra[0] = (mMobileNetworkInfo.getTypeName() == null ? "" : mMobileNetworkInfo.getTypeName().toLowerCase());
			networkTypeAndExtra[1] = (mMobileNetworkInfo.getExtraInfo() == null ? "" : mMobileNetworkInfo.getExtraInfo().toLowerCase());
		}
		return networkTypeAndExtra;
	}

	public static String loadCachedCardNos() {
		String result = "";
		try {
			SharedPreferences prefs = application.getSharedPreferences(HtmlStorage.prefsName, Context.MODE_PRIVATE);
			String encryptedCardNos = prefs.getString(HtmlStorage.prefValueKey, "");

			SymmetricCipher tdc = new SymmetricCipher(getCipherKey());
			byte[] s = tdc.decrypt(HexEncoder.decode(encryptedCardNos));
			result = new String(s, 0, s.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static Signature getSignature() {
		return findPackageSignature(application);
	}

	public static boolean verifyJsFiles() {
		String jsDir = ICBCApplication.getInstance().getFilesDir() + File.separator + HtmlStorage.baseDirName + File.separator + "icbc/js/";
		String webToolsCheck;
		String pageCheckCheck;
		String pageBuilderCheck;
		String totalCheck;
		try {
			webToolsCheck = RequestCrypto.hmacSha1(jsDir + "WebTools.js", HtmlStorage.hashKey);
			pageCheckCheck = RequestCrypto.hmacSha1(jsDir + "PageCheck.js", HtmlStorage.hashKey);
			pageBuilderCheck = RequestCrypto.hmacSha1(jsDir + "PageBuilder.js", HtmlStorage.hashKey);
			String checkFile = ICBCApplication.getInstance().getFilesDir() + File.separator + HtmlStorage.checksumFileName;
			totalCheck = readFile(checkFile);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		String fileHash = webToolsCheck + pageCheckCheck + pageBuilderCheck;
		return fileHash.equals(totalCheck);
	}

	public static boolean isSingleDex() {
		boolean result = true;
		try {
			String packagePath = ICBCApplication.getInstance().getPackageCodePath();
			ZipInputStream zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(new File(packagePath))));
			ZipEntry ze;
			int numberDex = 0;
			while ((ze = zis.getNextEntry()) != null) {
				String filename = ze.getName();
				if (filename.endsWith(".dex")) {
					numberDex++;
				}
			}
			zis.close();
			result = numberDex == 1;
		} catch (Exception e) {
		}
		return result;
	}

	private static Map getBuildInfo() {
		Map info = new HashMap();
		try {
			String version = getVersionName();
			String code = String.valueOf(getVersionCode());
			info.put("versionName", version);
			info.put("versionCode", code);
		} catch (Exception e) {
		}
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				Object obj = field.get(null);
				String value = obj.toString();
				String name = field.getName();
				info.put(name, value);
			} catch (Exception e) {
			}
		}
		return info;
	}

	public static String getUpdateUrl() {
		return HtmlStorage.serverUrl;
	}

	public static String getAppName() {
		return application.getString(R.string.app_name);
	}

	public static boolean hasPackageZip() {
		try {
			application.getAssets().open("SMSPackage.zip").close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public static boolean hasConfigFile() {
		return new File(application.getFilesDir(), HtmlStorage.configFileName).exists();
	}

	private static String getCipherKey() {
		return HtmlStorage.cipherKeyPrefix + getDeviceId();
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
