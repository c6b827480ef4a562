/*
 * Builds short hex keys by hashing a URL path joined to a date string with MD5.
 */
package com.zeus.sdk.core.pay.upload;

import android.text.TextUtils;

import com.zeus.sdk.tools.LogUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    private final static String TAG = Md5Util.class.getName();

    /**
     * Each digest byte is shifted into the range 0..255 and written as two lowercase hex digits,
     * e.g. -1 becomes 255 and then "ff", and 10 becomes "0a". That gives 32 characters, of which
     * the middle 16, from index 8 up to 24, are kept. The key's bytes use the platform default
     * charset.
     */
    private static String md5(String key) {
        String cacheKey;
        try {
            MessageDigest mDigest = MessageDigest.getInstance("MD5");
            mDigest.update(key.getBytes());
            byte[] data = mDigest.digest();
            StringBuilder buf = new StringBuilder("");
            for (int i = 0; i < data.length; i++) {
                int value = data[i];
                if (value < 0) {
                    value += 256;
                }
                if (value < 16) {
                    buf.append("0");
                }
                buf.append(Integer.toHexString(value));
            }
            cacheKey = buf.substring(8, 24);
        } catch (NoSuchAlgorithmException e) {
            LogUtils.e(TAG, "NoSuchAlgorithmException-MD5");
            cacheKey = null;
        }
        return cacheKey;
    }

    /**
     * Hashes "urlPath_date". If the hash comes back null or empty, the joined string itself is
     * returned.
     */
    public static String buildKey(String urlPath, String date) {
        String key = urlPath + "_" + date;
        String result = md5(key);
        if (!TextUtils.isEmpty(result)) {
            key = result;
        }
        return key;
    }
}
