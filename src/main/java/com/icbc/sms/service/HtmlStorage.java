package com.icbc.sms.service;

import com.icbc.sms.R;

/**
 * 短信包存储位置、密钥及版本等常量
 */
public final class HtmlStorage {

	// 内置短信包解压到私有空间中的目录
	public static final String baseDirName = "SMSPackage";
	// 菜单配置文件
	public static final String configFileName = "SMSPackage/menu.xml";
	// 版本属性文件
	public static final String versionFileName = "version.properties";
	// 菜单图标目录
	public static final String iconDir = "SMSPackage/icon/";
	// JS文件校验文件
	public static final String checksumFileName = "SMSPackage/checksum.txt";
	// 服务器上的加密短信包
	public static final String packageFileName = "SMSPackage.dat";
	// 服务器上的客户端安装文件
	public static final String apkPath = "ICBCAndroidSMSBank.apk";
	// 短信包解密密钥，24个字节
	public static final String packageKey = "ICBCSMSPackageKey2012abc";
	// 卡号缓存密钥前缀，9个字节，加15位设备号共24个字节
	public static final String cipherKeyPrefix = "ICBCSMS01";
	// 页面文件校验密钥
	public static final String hashKey = "ICBCSMSHashKey";
	// 卡号缓存
	public static final String prefsName = "ICBCSMSPrefs";
	public static final String prefValueKey = "CachedCardNos";
	// 客户端版本
	public static final int versionCode = 1;
	public static final String versionName = "1.0";
	// 内置短信包版本
	public static final int packageVersion = 1;
	public static final BuildType buildType = BuildType.Product;
	public static final String updateErrorMessage = "网络错误，检查更新失败，请稍后再试。";
	public static final String versionFileErrorMessage = "版本文件读取失败，请稍后再试。";
	// 特色信息介绍图片
	public static final int[] whatsNewImages = { R.drawable.whatsnew1, R.drawable.whatsnew2 };
	// 更新服务器地址
	public static String serverUrl = "http://update.example/sms/";
	// 本次运行是否需要后台检查版本
	public static boolean needCheckPackage = true;

	// 证书DER编码头部至certHexA/certHexB之前的部分
	public static final String certHexPrimaryHead = "3082027d308201e6a00302010202044f000001300d06092a864886f70d0101050500308181310b30090603550406130238363110300e060355040813076265696a696e673110300e0603550407";
	public static final String certHexSecondaryHead = "3082027d308201e6a00302010202044f000001300d06092a864886f70d0101050500308181310b30090603550406130238363110300e060355040813074265696a696e673110300e0603550407";
}
