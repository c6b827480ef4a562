/*
 * Shows that saveEncryptedString stores under "simple_pref" the value produced by
 * InnerTools.encryptionData(value, 2, false), that loadEncryptedString reads it back, and that
 * saving "" removes the key, after which loading returns null.
 */
package com.zeus.sdk.support;

import static org.junit.Assert.*;
import android.content.Context;
import android.content.SharedPreferences;
import com.zeus.sdk.tools.InnerTools;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedPrefsHelperTest {

    @Test
    public void encryptedRoundTripAndEmptyRemoves() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = context.getSharedPreferences("simple_pref", Context.MODE_PRIVATE);
        assertTrue(SharedPrefsHelper.saveEncryptedString(context, "k", "开关value"));
        assertEquals(InnerTools.encryptionData("开关value", 2, false), prefs.getString("k", null));
        assertEquals("开关value", SharedPrefsHelper.loadEncryptedString(context, "k"));
        assertTrue(SharedPrefsHelper.saveEncryptedString(context, "k", ""));
        assertFalse(prefs.contains("k"));
        assertNull(SharedPrefsHelper.loadEncryptedString(context, "k"));
    }
}
