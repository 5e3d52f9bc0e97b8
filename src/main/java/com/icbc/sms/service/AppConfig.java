/*
 * Holds process-wide application settings in one lazily created instance whose getter is
 * synchronized, so every caller reads and writes the same values. Most members are plain fields
 * filled through setters; several of them can be written here but are not read back by any getter
 * in this class. The switch field starts at 0, and the only method here that changes it sets it
 * back to 0. The two public static hex strings take no part in the instance. PackageCheckTask and
 * InstallHandler append them after fragments from HtmlStorage and UpdateManager and compare the
 * SHA-1 of the result with the SHA-1 of a signing certificate.
 */
package com.icbc.sms.service;

/**
 * 应用基础配置
 */
public final class AppConfig {

	// 服务器上有新短信包时为1
	private int packageUpdateFlag;
	// 服务器上有新客户端时为1
	private int clientUpdateFlag;
	// 每页大小
	private int pageLimit;
	// 缓存有效期
	private int lifetime;
	// 缓存最大数量
	private int maxCount;
	// 服务器上的短信包版本号
	private int packageVersionCode;
	// 服务器上的短信包版本名
	private String packageVersionName;
	// 升级提示信息
	private String message;
	// 服务器上的客户端版本号
	private int clientVersionCode;
	// 升级包下载地址
	private String updateUrl;
	// 图片压缩比例
	private float scale;
	// 应用名称
	private String appName;
	// 对象单例
	private static AppConfig instance = null;
	// 功能开关
	private int flag = 0;


	/**
	 * 获取实例
	 */
	public static synchronized AppConfig getInstance() {
		// The check and the creation both run under the class lock, so two threads calling at the
		// same time cannot build two instances.
		if (instance == null) {
			instance = new AppConfig();
			// Only the cache lifetime gets a default, 30, and only at first creation; every other
			// number starts at 0 and every string at null until a setter runs.
			instance.lifetime = 30;
		}

		// Every later call returns this same object, so a value set by one caller is seen by all
		// of them.
		return instance;
	}

	/**
	 * 构造函数
	 */
	private AppConfig() {
	}

	/**
	 * 重置功能开关
	 */
	public final void resetFlag() {
		// Puts the switch back to its starting value of 0.
		this.flag = 0;
	}

	/**
	 * 获取功能开关
	 */
	public final int getFlag() {
		// Returns 0 both after construction and after resetFlag.
		return flag;
	}

	/**
	 * @return 应用名称
	 */
	public final String getAppName() {
		// Null until setAppName has been called.
		return appName;
	}

	/**
	 * @param appName 应用名称
	 */
	public final void setAppName(String appName) {
		this.appName = appName;
	}

	/**
	 * @return 服务器上的客户端版本号
	 */
	public final int getClientVersionCode() {
		// Returns 0 until a setter stores the server value.
		return clientVersionCode;
	}

	/**
	 * @param clientVersionCode 服务器上的客户端版本号
	 */
	public final void setClientVersionCode(int clientVersionCode) {
		this.clientVersionCode = clientVersionCode;
	}

	/**
	 * @return 下载地址
	 */
	public final String getUpdateUrl() {
		// Returns null until set; the string is kept exactly as given, with no check of its form.
		return updateUrl;
	}

	/**
	 * @param updateUrl 下载地址
	 */
	public final void setUpdateUrl(String updateUrl) {
		this.updateUrl = updateUrl;
	}
	

	/**
	 * @return 服务器上有新短信包时为1
	 */
	public final int getPackageUpdateFlag() {
		// The field comment gives meaning only to the value 1, but the setter accepts any int.
		return packageUpdateFlag;
	}

	/**
	 * @param packageUpdateFlag 服务器上有新短信包时为1
	 */
	public final void setPackageUpdateFlag(int packageUpdateFlag) {
		this.packageUpdateFlag = packageUpdateFlag;
	}

	/**
	 * @return 服务器上有新客户端时为1
	 */
	public final int getClientUpdateFlag() {
		return clientUpdateFlag;
	}

	/**
	 * @param clientUpdateFlag 服务器上有新客户端时为1
	 */
	public final void setClientUpdateFlag(int clientUpdateFlag) {
		this.clientUpdateFlag = clientUpdateFlag;
	}

	/**
	 * @param scale the scale to set
	 */
	public final void setScale(float scale) {
		// Stored as given; this class reads it nowhere.
		this.scale = scale;
	}

	/**
	 * @param pageLimit the pageLimit to set
	 */
	public final void setPageLimit(int pageLimit) {
		this.pageLimit = pageLimit;
	}

	/**
	 * @param maxCount the maxCount to set
	 */
	public final void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}

	/**
	 * @param packageVersionCode 服务器上的短信包版本号
	 */
	public final void setPackageVersionCode(int packageVersionCode) {
		this.packageVersionCode = packageVersionCode;
	}

	/**
	 * @param packageVersionName 服务器上的短信包版本名
	 */
	public final void setPackageVersionName(String packageVersionName) {
		this.packageVersionName = packageVersionName;
	}

	/**
	 * @param message the message to set
	 */
	public final void setMessage(String message) {
		// Prompt text is stored as given; null is allowed.
		this.message = message;
	}


	// 主签名证书十六进制片段，用于校验本应用签名
	public static String certHexPrimary = "0b06035504031304494342433020170d3132303832303031333531355a180f32303632303830383031333531355a308181310b30090603550406130238363110300e060355040813076265696a696e673110300e060355040713076265696a696e673130302e060355040a1327496e647573747269616c20616e6420436f6d6d65726369616c2042616e6b206f66204368696e61310d300b060355040b130449434243310d300b060355040313044943424330819f300d06092a864886f70d010101050003818d00308189028181008f65fc714537b9b2b898203a07a66019aba965df0c39f9781691c0a329cd275d3b417ee9b48930ed60c1bcca0dbf1b67b5b01a986fded1d66104415075795315b030eefa7eb3ebe0b6152b72a71038498a2f98c0a92bc97b897c1c1a45ff32b3226f8a35c67aaa6f2204a008b38eaaead8d3e88c4b62ec187103bbb137843b830203010001300d06092a864886f70d01010505000381810015f2dbcf1a3c5f744ed9fc94f63422119ab41853608b6688afd8035f4f31f0c3dcd5f54736f496e794471567b9a062eaa4d6908f709dc493c97d4601bb1f09cc7da0e3778348d87c739b8c3712cf4f0d5caac11b4ce5f423959e7d9ff30ef1a962bc80f3ccffc3cd05374587c554af36869947cfa88cb3af23cdd98da588b032";
	// 第二签名证书十六进制片段，用于校验下载的安装文件签名
 	public static  String certHexSecondary = "0b06035504031304494342433020170d3131303831353030333134375a180f32303631303830323030333134375a308181310b30090603550406130238363110300e060355040813074265696a696e673110300e060355040713074265696a696e673130302e060355040a1327496e647573747269616c20616e6420436f6d6d65726369616c2042616e6b206f66204368696e61310d300b060355040b130449434243310d300b060355040313044943424330819f300d06092a864886f70d010101050003818d0030818902818100e95f61f1f4a747667fe698489f6d6a713ba0c5dad9e0d1ddc62086910a119b5b1929f265f37608f8fc7de236e10fb5141c0a1eb06483ddbc30cb82e1c343c2afc58260608b0802bccb9ef208ef333bc11133696e9e753c06a8182e5f57268f73a72979c19ef60243f4c8b10485146680e942e664db927f7bb6de04b82ef1f50d0203010001300d06092a864886f70d01010505000381810063146c8512b82af538c7dd9a16bcd24b823c6e079dd0feacbf1dc4b680766d29e4788d973476bcb64ccc7d99e228057ae2fe870609fd57608bda95db4a5bedf2ef3322a690bf7fb4cc0641f70ebc334c2f6db550ce4774867e33d84522ebac891b2b2ac47c1c2bf2916bf947382747e5d5876dd1341413a8e4028910864f7cf2";	
}
