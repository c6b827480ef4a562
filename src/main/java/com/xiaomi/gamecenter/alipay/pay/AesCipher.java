/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding and an all-zero IV, and
 * turns the ciphertext bytes into text with ByteCodec. encrypt makes a short random key and puts
 * it in front of its output, so decrypt can read it back from the first characters. encryptWithKey
 * and decryptWithKey take their key from the caller. Every key string goes through buildKey, so
 * two keys act the same when their first 16 UTF-8 bytes match.
 */
package com.xiaomi.gamecenter.alipay.pay;

import java.util.Date;
import java.util.Random;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

	/**
	 * Encrypts with a generated key; the key (prefixed by its length digit) is prepended to the result.
	 */
	public static String encrypt( final String srcStr ) {
		String ciphertext = null;
		try {
			// Gives a length from 0 to 9; the seed is the current time, so two calls in the same
			// millisecond get the same length.
			int len = new Random( new Date().getTime() ).nextInt( 10 );
			// The key is the length digit followed by that many UUID hex characters, e.g. len 3
			// with UUID hex a1b2... gives 3a1b; the digit itself is part of the AES key.
			String key = len + UUID.randomUUID().toString().replace( "-", "" ).substring( 0, len );
			ciphertext = encryptWithKey( key, srcStr );
			// The key is prepended as plain text so decrypt can recover it; on any exception the
			// method returns null.
			ciphertext = key + ciphertext;
		} catch ( Exception e ) {
			e.printStackTrace();
		}
		return ciphertext;
	}

	public static String encryptWithKey( final String key, final String srcStr ) {
		// Null or empty input returns an empty string without building a cipher.
		if ( srcStr == null || srcStr.equals( "" ) ) {
			return "";
		}
		byte[] result = new byte[0];
		try {
			SecretKeySpec spec = buildKey( key );
			Cipher cipher = Cipher.getInstance( "AES/CBC/PKCS5Padding" );
			// The IV is 16 zero bytes, one AES block, so the same key and plaintext always give
			// the same ciphertext.
			cipher.init( Cipher.ENCRYPT_MODE, spec, new IvParameterSpec( new byte[AES_KEY_SIZE] ) );
			result = cipher.doFinal( srcStr.getBytes( "UTF-8" ) );
		} catch ( Exception e ) {
			e.printStackTrace();
		}
		// If encryption threw, result is still the empty array, and that empty array is what gets
		// encoded.
		ByteCodec codec = new ByteCodec();
		return codec.encode( result );
	}

	/**
	 * As this example only, print the result.
	 */
	public static void selfTest( final String... args ) throws Exception {
		String ciphertext = encryptWithKey( "clientkey", "" );
		System.out.println( ciphertext );

		// Exceptions from decryptWithKey are passed on to the caller of selfTest.
		String plaintext = decryptWithKey( "clientkey", "" );
		System.out.println( plaintext );
	}

	/**
	 * Splits off the key written by {@link #encrypt(String)} and decrypts the rest.
	 */
	public static String decrypt( final String ciphertextHex ) {
		String plaintext = null;
		try {
			// The first character is the length digit written by encrypt; for 3a1b... len is 3,
			// the key is 3a1b and the ciphertext starts at index 4.
			int len = Integer.valueOf( ciphertextHex.substring( 0, 1 ) );
			String key = len + ciphertextHex.substring( 1, len + 1 );
			// Any failure, such as a non-digit first character or a string that is too short, is
			// printed and null is returned.
			plaintext = decryptWithKey( key, ciphertextHex.substring( len + 1 ) );
		} catch ( Exception e ) {
			e.printStackTrace();
		}
		return plaintext;
	}

	/**
	 * Unlike the other methods here, this one passes failures to the caller instead of catching
	 * them.
	 */
	public static String decryptWithKey( final String key, final String ciphertextHex ) throws Exception {
		SecretKeySpec spec = buildKey( key );
		Cipher cipher = Cipher.getInstance( "AES/CBC/PKCS5Padding" );
		cipher.init( Cipher.DECRYPT_MODE, spec, new IvParameterSpec( new byte[AES_KEY_SIZE] ) );
		ByteCodec codec = new ByteCodec();
		byte[] ciphertextBytes = codec.decode( ciphertextHex );
		byte[] plainBytes = cipher.doFinal( ciphertextBytes );
		return new String( plainBytes );
	}

	/**
	 * Copies the UTF-8 key bytes into a zero-padded 16-byte AES key.
	 */
	private static SecretKeySpec buildKey( final String keyStr ) throws Exception {
		byte[] keyBytes = keyStr.getBytes( "UTF-8" );
		byte[] key16bytes = new byte[AES_KEY_SIZE];
		// Keys shorter than 16 bytes are left with trailing zero bytes, and longer keys are cut at
		// 16 bytes.
		for ( int i = 0; i < keyBytes.length && i < key16bytes.length; i++ ) {
			key16bytes[i] = keyBytes[i];
		}
		return new SecretKeySpec( key16bytes, "AES" );
	}

	private static final int AES_KEY_SIZE = 16;

}
