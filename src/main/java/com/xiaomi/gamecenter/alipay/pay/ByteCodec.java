package com.xiaomi.gamecenter.alipay.pay;

/**
 * Bytes to lowercase hex text (two digits a byte) and back.
 */
public class ByteCodec {

	public String encode( final byte[] bytes ) {
		return HmacUtils.toHex( bytes ).toString();
	}

	public byte[] decode( final String hex ) {
		byte[] bytes = new byte[hex.length() / 2];
		for ( int i = 0; i < bytes.length; i++ ) {
			bytes[i] = (byte) Integer.parseInt( hex.substring( i * 2, i * 2 + 2 ), 16 );
		}
		return bytes;
	}
}
