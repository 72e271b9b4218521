/*
 * Computes the MD5 digest of a string's bytes in the given charset and returns it as 32 lowercase
 * hex characters.
 */
package com.lenovo.vctl.weaverth.phone.helper;

import java.security.MessageDigest;

/**
 * The Class Md5Util.
 */
public class Md5Util {

	/**
	 * 由字符串生成md5摘要
	 * 
	 * @param str
	 *            输入的字符串
	 * @param encode
	 *            字符串编码
	 * @return String
	 */
	public static String md5Hex(String str, String encode) {
		char hexChar[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'a', 'b', 'c', 'd', 'e', 'f' };
		String md5str = null;
		try {
			byte[] input = str.getBytes(encode);
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.update(input);
			byte[] buff = messageDigest.digest();
			// 把密文转换成十六进制的字符串形式
			char[] chars = new char[32];
			int k = 0;
			for (int i = 0; i < 16; i++) {
				byte b = buff[i];
				// Each byte gives two hex characters, high nibble first. For byte 0xAB, (b >>> 4)
				// & 0xf is 0xA and b & 0xf is 0xB, giving "ab". The mask drops the sign bits added
				// when a negative byte is widened to int.
				chars[k++] = hexChar[b >>> 4 & 0xf];
				chars[k++] = hexChar[b & 0xf];
			}
			md5str = new String(chars);
		} catch (Exception e) {
		}
		// Null if the charset is unsupported or any other exception occurs.
		return md5str;
	}

}
