/*
 * Hashes text to MD5 and returns it as lowercase hex, encoding the text as UTF-8 first.
 */
package com.zeus.sdk.tools;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncryptUtils {

    /**
     * @return 32位小写十六进制MD5
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // Signum 1 keeps the digest non-negative and %032x pads leading zeros, so a digest
            // beginning with byte 0x0a still yields all 32 characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this only rethrows an unexpected lookup
            // failure as unchecked.
            throw new IllegalStateException(e);
        }
    }
}
