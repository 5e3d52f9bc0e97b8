package com.icbc.sms.crypto;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

// 密钥管理类
public final class SymmetricCipher {
	private static final String ALGORITHM = "DESede";
	private SecretKey key;

	/**
	 * @brief 创建DESede密钥
	 * @exception 抛出NoSuchAlgorithmException异常
	 */	
	public SymmetricCipher() throws NoSuchAlgorithmException {
		KeyGenerator kg = KeyGenerator.getInstance(ALGORITHM);
		key = kg.generateKey();
	}

	/**
	 * @brief 创建DESede密钥
	 * @param input 加密密钥，长度为8*3=24个字节
	 */
	public SymmetricCipher(byte[] input) {
		try {
			if (input == null)
				throw new Exception("input key can not null");
			if (input.length != 24) {
				throw new Exception("key length is error, key length must 24 bytes");
			}
			key = new SecretKeySpec(input, ALGORITHM);
		} catch (Exception e) {
			throw sneakyThrow(e);
		}
	}

	/**
	 * @brief 由字符串创建DESede密钥
	 * @param input 加密密钥，长度为24个字节
	 */
	public SymmetricCipher(String input) {
		this(input.getBytes());
	}

	/**
	 * @brief 数据加密
	 * @param input 等待加密的数据
	 * @return 加密后的数据
	 */
	public final byte[] encrypt(byte[] input) {
		try {
			Cipher c = Cipher.getInstance(ALGORITHM);
			c.init(Cipher.ENCRYPT_MODE, key);
			return c.doFinal(input);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new byte[0];
	}

	/**
	 * @brief 数据解密
	 * @param input 等待解密的数据
	 * @return 解密后的数据
	 */
	public final byte[] decrypt(byte[] input) throws Exception {
		Cipher c = Cipher.getInstance(ALGORITHM);
		c.init(Cipher.DECRYPT_MODE, key);
		return c.doFinal(input);
	}

	/**
	 * @brief 文件解密
	 * @param in 加密文件
	 * @param out 解密后的文件
	 */
	public final void decryptFile(String in, String out) throws Exception {
		FileInputStream fis = new FileInputStream(in);
		byte[] buffer = new byte[fis.available()];
		fis.read(buffer);
		fis.close();
		FileOutputStream fos = new FileOutputStream(out);
		fos.write(decrypt(buffer));
		fos.close();
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
