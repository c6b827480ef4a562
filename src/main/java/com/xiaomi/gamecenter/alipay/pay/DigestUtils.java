/*
 * MD5 helpers that return the digest as raw bytes, as a 32-character lowercase hex string, or as
 * the middle 16 characters of that string, plus a byte array comparison that handles null. Each
 * digest method returns null for null input or when MD5 is not available.
 */
package com.xiaomi.gamecenter.alipay.pay;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class DigestUtils {

	/**
	 * 取十六进制摘要串的第8到24位(共16位)
	 */
	public static String digestHalf(final byte[] bytes) {
		MessageDigest digest = null;
		if (bytes != null) {
			try {
				digest = MessageDigest.getInstance("MD5");
				digest.update(bytes);

				StringBuffer sb = new StringBuffer();
				byte[] b = digest.digest();
				int i;

				for (int offset = 0; offset < b.length; offset++) {
					// Turns the signed byte into 0..255, e.g. -1 becomes 255 and prints as ff;
					// values below 16 get a leading zero so each byte takes exactly two
					// characters.
					i = b[offset];
					if (i < 0) {
						i += 256;
					}
					if (i < 16) {
						sb.append("0");
					}
					sb.append(Integer.toHexString(i));
				}
				return sb.toString().substring(8, 24);
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
		}

		return null;
	}

	public static boolean arraysEqual(final byte[] b1, final byte[] b2) {
		boolean ret = false;
		// One or two null arrays compare as unequal, while two empty arrays compare as equal.
		if (b1 != null && b2 != null) {
			ret = true;
			int length1 = b1.length;
			if (length1 != b2.length) {
				return false;
			}
			for (int i = 0; i < length1; i++) {
				if (b1[i] != b2[i]) {
					return false;
				}
			}
		}
		return ret;
	}

	public static byte[] digestBytes(final byte[] bytes) {
		MessageDigest digest = null;
		if (bytes != null) {
			try {
				digest = MessageDigest.getInstance("MD5");
				digest.update(bytes);

				// An MD5 digest is always 16 bytes.
				return digest.digest();

			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
		}

		return null;
	}

	public static String digestHex(final byte[] bytes) {
		MessageDigest digest = null;

		if (bytes != null) {
			try {
				digest = MessageDigest.getInstance("MD5");
				digest.update(bytes);

				StringBuffer sb = new StringBuffer();
				byte[] b = digest.digest();
				int i;

				// Uses the same unsigned conversion and zero padding as digestHalf, but keeps all
				// 32 characters.
				for (int offset = 0; offset < b.length; offset++) {
					i = b[offset];
					if (i < 0) {
						i += 256;
					}
					if (i < 16) {
						sb.append("0");
					}
					sb.append(Integer.toHexString(i));
				}

				return sb.toString();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
		}

		return null;
	}

}
