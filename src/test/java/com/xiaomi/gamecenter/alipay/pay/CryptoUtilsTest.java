/*
 * Checks AesCipher, DigestUtils and HmacUtils against known outputs: an AES round trip where the
 * key travels in front of the ciphertext, the empty-source and wrong-key cases, MD5 digests in
 * three forms with null handling, and an HMAC-SHA1 vector.
 */
package com.xiaomi.gamecenter.alipay.pay;

import static org.junit.Assert.*;

import java.security.MessageDigest;
import org.junit.Test;

public class CryptoUtilsTest {
    /**
     * Serves both as the expected encrypt output and as decrypt input.
     */
    static final String VEC = "047d19343d393be435abccffb8eb7a1e"; // openssl aes-128-cbc, zero-padded key, zero iv

    @Test
    public void aesRoundTripWithKeyInFront() throws Exception {
        String c = AesCipher.encrypt("order=42&fee=600");
        // The first character is a digit equal to key length minus one, and the prefix, digit
        // included, is the key: a leading 8 makes the first nine characters the key.
        String key = c.substring(0, c.charAt(0) - '0' + 1);
        // What follows the key prefix is exactly what encryptWithKey yields with that key.
        assertEquals(AesCipher.encryptWithKey(key, "order=42&fee=600"), c.substring(key.length()));
        assertEquals("order=42&fee=600", AesCipher.decrypt(c));
        assertEquals(VEC, AesCipher.encryptWithKey("clientkey", "hello"));
        assertEquals("hello", AesCipher.decryptWithKey("clientkey", VEC));
    }

    @Test
    public void aesEmptySourceAndWrongKey() {
        assertEquals("", AesCipher.encryptWithKey("clientkey", ""));
        // Empty and null sources both encrypt to an empty string.
        assertEquals("", AesCipher.encryptWithKey("clientkey", null));
        // The nine-character prefix 8otherkey is taken as the key, so the wrong key makes decrypt
        // return null, while decryptWithKey throws.
        assertNull(AesCipher.decrypt("8otherkey" + VEC));
        try {
            AesCipher.decryptWithKey("otherkey", VEC);
            fail();
        } catch (Exception expected) {
        }
    }

    @Test
    public void digestsAreMd5() throws Exception {
        byte[] abc = "abc".getBytes();
        assertEquals("900150983cd24fb0d6963f7d28e17f72", DigestUtils.digestHex(abc));
        // digestHalf is the middle 16 hex characters, positions 8 to 23, of the MD5 hex.
        assertEquals("3cd24fb0d6963f7d", DigestUtils.digestHalf(abc));
        assertArrayEquals(MessageDigest.getInstance("MD5").digest(abc), DigestUtils.digestBytes(abc));
    }

    @Test
    public void digestNullAndArraysEqual() {
        assertNull(DigestUtils.digestHex(null));
        assertNull(DigestUtils.digestHalf(null));
        assertNull(DigestUtils.digestBytes(null));
        assertTrue(DigestUtils.arraysEqual(new byte[] {1, 2}, new byte[] {1, 2}));
        assertFalse(DigestUtils.arraysEqual(new byte[] {1, 2}, new byte[] {1, 3}));
        assertFalse(DigestUtils.arraysEqual(new byte[] {1, 2}, new byte[] {1}));
        // arraysEqual needs the same length and contents; a null array compares unequal.
        assertFalse(DigestUtils.arraysEqual(new byte[] {1}, null));
    }

    @Test
    public void hmacSha1KnownVector() throws Exception {
        String fox = "The quick brown fox jumps over the lazy dog", h = "de7c9b85b8b78aa6bc8a7a36f70a90701c9db4d9";
        assertEquals(h, HmacUtils.hmacSha1(fox, "key"));
        // The string and byte overloads must both produce the known HMAC-SHA1 for key "key".
        assertEquals(h, HmacUtils.hmacSha1Bytes(fox.getBytes("UTF-8"), "key"));
    }
}
