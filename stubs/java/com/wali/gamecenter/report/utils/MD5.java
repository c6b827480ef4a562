// Stands in for Xiaomi's game-center report library (a statistics service): its MD5 helper.
package com.wali.gamecenter.report.utils;

import java.math.BigInteger;
import java.security.MessageDigest;

public class MD5 {
	public static String getMD5(byte[] bytes) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			return null;
		}
	}
}
