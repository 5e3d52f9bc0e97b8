package com.icbc.sms.crypto;

import java.io.FileInputStream;
import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 摘要计算
 */
public final class RequestCrypto {

	/**
	 * 文本的SHA-1摘要，小写十六进制
	 */
	public static String sha1(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes());
			return HexEncoder.encode(digest, digest.length);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 文件内容在指定密钥下的HMAC-SHA1，小写十六进制
	 */
	public static String hmacSha1(String filePath, String key) throws Exception {
		FileInputStream fis = new FileInputStream(filePath);
		byte[] buffer = new byte[fis.available()];
		fis.read(buffer);
		fis.close();
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(new SecretKeySpec(key.getBytes(), "HmacSHA1"));
		byte[] digest = mac.doFinal(buffer);
		return HexEncoder.encode(digest, digest.length);
	}
}
