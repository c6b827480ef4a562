/*
 * Reads app metadata from the PackageManager: the display label, the version name, and an MD5
 * fingerprint of the first signing certificate. The version and signature lookups log their
 * failures and return an empty string instead of throwing.
 */
package com.zeus.sdk.device2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.zeus.sdk.tools.LogUtils;

import java.math.BigInteger;
import java.security.MessageDigest;

public class AppUtils {
    private static final String TAG = AppUtils.class.getName();

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * Returns "" when the package lookup fails.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e(TAG, "NameNotFoundException", e);
            return "";
        }
    }

    /**
     * 第一个签名的MD5（小写十六进制），没有签名时返回""
     */
    public static String getSignatureMd5(Context context) {
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            // Catching Exception here also covers an unavailable MD5 algorithm, and every such
            // failure returns "".
            byte[] digest = MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray());
            // The %032x width restores leading zeros that BigInteger drops. For example, a digest
            // starting with byte 0x0a would print as only 31 hex digits without it, and is padded
            // back to "0a...".
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            LogUtils.e(TAG, "get signature failed.", e);
            return "";
        }
    }
}
