/*
 * Computes an MD5 digest of a string's default-charset bytes as hex via TextUtils2, or null on any
 * exception.
 */
package com.tencent.mtt.device;

import java.security.MessageDigest;

public class Md5Util {
	public static String md5(String input) {
		String returnStr;

		try {
			// Create MD5 Hash
			byte[] bytes = input.getBytes();
			MessageDigest m = MessageDigest.getInstance("MD5");

			m.update(bytes);
			byte[] mda = m.digest();
			returnStr = TextUtils2.bytesToHex(mda);
		} catch (Exception e) {
			returnStr = null;
		}

		return returnStr;
	}
}
