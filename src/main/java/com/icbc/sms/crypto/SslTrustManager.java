package com.icbc.sms.crypto;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * 测试版本使用的证书信任管理，接受测试服务器的证书
 */
final class SslTrustManager implements X509TrustManager {
	private TrustAllSSLSocketFactory socketFactory;

	SslTrustManager(TrustAllSSLSocketFactory socketFactory) {
		this.socketFactory = socketFactory;
	}

	public void checkClientTrusted(X509Certificate[] chain, String authType) {
	}

	public void checkServerTrusted(X509Certificate[] chain, String authType) {
	}

	public X509Certificate[] getAcceptedIssuers() {
		return new X509Certificate[0];
	}
}
