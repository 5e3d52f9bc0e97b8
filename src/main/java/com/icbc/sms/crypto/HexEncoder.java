package com.icbc.sms.crypto;

/**
 * 十六进制编码
 */
public final class HexEncoder {

	public static String encode(byte[] data, int length) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < length; i++) {
			sb.append(Integer.toHexString((data[i] & 0xff) | 0x100).substring(1));
		}
		return sb.toString();
	}

	public static byte[] decode(String hex) {
		byte[] data = new byte[hex.length() / 2];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return data;
	}
}
