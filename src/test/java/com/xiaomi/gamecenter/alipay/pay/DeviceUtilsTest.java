/*
 * Robolectric tests for the payment module's helpers, each run against the sandboxed Robolectric
 * application. They cover PackageUtils building query strings and JSON arrays, install checks
 * through the shadow package manager, AssetFileUtils working in the app's private files and cache
 * directories, and AccountUtils picking an account name by account type.
 */
package com.xiaomi.gamecenter.alipay.pay;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.pm.PackageInfo;
import java.io.File;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAccountManager;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilsTest {
    /**
     * The Robolectric application gives each helper a real Context, with files dir, cache dir,
     * assets and system services sandboxed by the runner.
     */
    final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void queryStringSortedWithoutEmptyValuesAndJsonArray() {
        // The map is a HashMap, so the order in the result must come from buildQueryString sorting
        // by key. Null and empty values are both dropped, so these five entries yield only appId=1
        // and then uid=7.
        Map<String, String> m = new HashMap<>();
        m.put("uid", "7");
        m.put("appId", "1");
        m.put("note", null);
        m.put("sign", "");
        m.put("zone", "");
        assertEquals("appId=1&uid=7", PackageUtils.buildQueryString(m));
        assertEquals("[\"WXPAY\",\"ALIPAY\"]", PackageUtils.toJsonArray(new String[] {"WXPAY", "ALIPAY"}).toString());
        // An empty array and a null array both fall back to a one-element default array, not an
        // empty one.
        assertEquals("[\"ALIPAY\"]", PackageUtils.toJsonArray(new String[0]).toString());
        assertEquals("[\"ALIPAY\"]", PackageUtils.toJsonArray(null).toString());
    }

    @Test
    public void payAppsFromInstalledPackages() {
        // The install checks see only what is installed into this shadow package manager, so
        // before any install both return false.
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        assertFalse(PackageUtils.isWeChatInstalled(app));
        assertFalse(PackageUtils.isAlipayInstalled(app));
        pm.installPackage(pkg("com.tencent.mm"));
        assertTrue(PackageUtils.isWeChatInstalled(app));
        assertFalse(PackageUtils.isAlipayInstalled(app));
        pm.installPackage(pkg("com.eg.android.AlipayGphone"));
        assertTrue(PackageUtils.isAlipayInstalled(app));
    }

    /**
     * Only packageName is set, which is all these install checks need to match a package.
     */
    static PackageInfo pkg(String name) {
        PackageInfo p = new PackageInfo();
        p.packageName = name;
        return p;
    }

    @Test
    public void assetAndPrivateFiles() throws Exception {
        // The channel string is read from the test assets.
        assertEquals("meng_100_1_android", AssetFileUtils.readSdkChannel(app));
        assertTrue(AssetFileUtils.writeFile(app, "pay.dat", "cGF5"));
        assertEquals("cGF5", AssetFileUtils.readFile(app, "pay.dat"));
        assertTrue(AssetFileUtils.deleteFile(app, "pay.dat"));
        // A second delete of the same file returns false, and reading a missing file gives an
        // empty string rather than null.
        assertFalse(AssetFileUtils.deleteFile(app, "pay.dat"));
        assertEquals("", AssetFileUtils.readFile(app, "pay.dat"));
        String n = "ares_plugin_config.xml";
        // copyAssetToFiles returns the absolute path of the copy in the files dir, and the copy's
        // text must equal the asset decoded as UTF-8.
        assertEquals(new File(app.getFilesDir(), n).getAbsolutePath(), AssetFileUtils.copyAssetToFiles(app, n));
        assertEquals(new String(app.getAssets().open(n).readAllBytes(), "UTF-8"), AssetFileUtils.readFile(app, n));
        // After overwriting the copy, copying again leaves the file alone, so the local text
        // "kept" survives.
        AssetFileUtils.writeFile(app, n, "kept");
        AssetFileUtils.copyAssetToFiles(app, n);
        assertEquals("kept", AssetFileUtils.readFile(app, n));
        assertFalse(AssetFileUtils.isCacheFileExists(app, "c.dat"));
        // createNewFile must return true, which proves the earlier false came from the file being
        // absent.
        assertTrue(new File(app.getCacheDir(), "c.dat").createNewFile());
        assertTrue(AssetFileUtils.isCacheFileExists(app, "c.dat"));
    }

    @Test
    public void accountNameIsTheXiaomiAccount() {
        ShadowAccountManager am = shadowOf(AccountManager.get(app));
        assertEquals("", AccountUtils.getAccountName(app));
        // An account of another type is ignored, and only an account of type com.xiaomi supplies
        // the name.
        am.addAccount(new Account("player@gmail.com", "com.google"));
        assertEquals("", AccountUtils.getAccountName(app));
        am.addAccount(new Account("1234567890", "com.xiaomi"));
        assertEquals("1234567890", AccountUtils.getAccountName(app));
    }
}
