/*
 * Computes HMAC-SHA1 over a string or a byte array with a UTF-8 encoded key and returns the result
 * as lowercase hex. Both signing methods build a new Mac on each call and pass exceptions on to
 * the caller.
 */
package com.xiaomi.gamecenter.alipay.pay;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class HmacUtils {
	private static final String charsetName = "UTF-8";
	private static final String algorithm = "HmacSHA1";

	public static String hmacSha1( final String value/*待签名的串*/, final String key/*secret key*/ ) throws Exception {
		byte[] keyBytes = key.getBytes( charsetName );
		SecretKeySpec signingKey = new SecretKeySpec( keyBytes, algorithm );

		Mac mac = Mac.getInstance( algorithm );
		mac.init( signingKey );

		// The value is encoded as UTF-8 too, so the same text gives the same MAC on any platform
		// charset.
		byte[] rawHmac = mac.doFinal( value.getBytes( charsetName ) );

		return HmacUtils.toHex( rawHmac ).toString();
	}

	public static String hmacSha1Bytes( final byte[] value/*待签名的串*/, final String key/*secret key*/ ) throws Exception {
		byte[] keyBytes = key.getBytes( charsetName );
		SecretKeySpec signingKey = new SecretKeySpec( keyBytes, algorithm );

		Mac mac = Mac.getInstance( algorithm );
		mac.init( signingKey );

		byte[] rawHmac = mac.doFinal( value );

		return HmacUtils.toHex( rawHmac ).toString();
	}

	public static StringBuilder toHex( byte[] bytes ) {
		if ( bytes == null ) {
			return null;
		}

		StringBuilder hash = new StringBuilder();
		for ( byte b : bytes ) {
			// %02x prints each byte as two digits and shows negative bytes unsigned, e.g. -1 as
			// ff, so a SHA-1 MAC becomes 40 characters.
			hash.append( String.format( "%02x", b ) );
		}
		return hash;
	}

	public static void printSample( final String[] args ) {
		try {
			String source = "";
			String key = "YOUR_APP_ID&key";
			// Prints without a trailing newline; any exception is printed, not thrown.
			String result = HmacUtils.hmacSha1( source, key );
			System.out.print( result );
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}
}
