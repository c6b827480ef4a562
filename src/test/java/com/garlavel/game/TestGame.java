package com.garlavel.game;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garlavel.engine.EngineCalls;
import com.zeus.sdk.DataCallback;
import com.zeus.sdk.ad.AresAdSdk;
import com.zeus.sdk.ad.tool.PrefsUtils;
import com.zeus.sdk.support.SdkConfig;
import com.zeus.sdk.server.SdkServer;
import com.zeus.sdk.tools.InnerTools;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Callable;

/** Starts the game as Android does, on a fresh SDK (Robolectric keeps static state between tests). */
public final class TestGame {
    /**
     * Path prefix of the SDK client endpoints on SdkServer; body() prepends it to a short path.
     */
    public static final String C = "/yunsdk/client/";

    /**
     * Each entry is "class#static field" and is reset by reset(). Only boolean, long, reference
     * and Map fields may be listed: any other primitive would be set to null and fail.
     */
    private static final String[] STATE = {
            "com.garlavel.library.ares.IFAres#instance", "com.garlavel.library.ares.ads.IFAdsManager#instance",
            "com.garlavel.library.analyticssdk.PPAnalytics#instance", "com.common.android.systemfunction.PPSystemFunction#mInstance",
            "com.common.android.systemfunction.privacy.PrivacyJni#mInstance", "com.common.android.social_network.SocialNetworkCenter#mInstance",
            "com.zeus.sdk.AresSDK#instance", "com.zeus.sdk.base.AresPlatform#instance", "com.zeus.sdk.MiSDK#instance",
            "com.zeus.sdk.plugin.UserManager#instance", "com.zeus.sdk.plugin.PayManager#instance",
            "com.zeus.sdk.plugin.PluginLoader#instance", "com.zeus.sdk.plugin.AnalyticsManager#instance",
            "com.zeus.sdk.support.LifecycleChecker#instance", "com.zeus.sdk.support.MarketRewardManager#instance",
            "com.zeus.sdk.support.MarketLauncher#packageFound", "com.zeus.sdk.support.SdkConfig#sdkParams",
            "com.zeus.sdk.support.SdkConfig#payParams", "com.zeus.sdk.net.RequestManager#instance", "com.zeus.sdk.net.ApiUrls#entryCache",
            "com.zeus.sdk.account.LoginHelper#loggedIn", "com.zeus.sdk.account.login.UserLogin#token",
            "com.zeus.sdk.account.login.UserStore#cachedUser", "com.zeus.sdk.account.login.UserStore#cachedDisplayName",
            "com.zeus.sdk.account.login.UserStore#hasPaid", "com.zeus.sdk.core.autoswitch.AutoSwitchManager#autoSwitch",
            "com.zeus.sdk.core.autoswitch.AutoSwitchManager#openAllCached", "com.zeus.sdk.tools.InnerTools#networkAvailable",
            "com.zeus.sdk.tools.SdkTools#gotoMarket", "com.zeus.sdk.tools.SdkTools#resumeWatched",
            "com.zeus.sdk.ad.AresAdSdk#instance", "com.zeus.sdk.ad.ActivityCallbackHelper#instance",
            "com.zeus.sdk.ad.plugin.ChannelCallbackHelper#instance", "com.zeus.sdk.ad.plugin.ChannelCallbackHelper#skipSwitchAd",
            "com.zeus.sdk.ad.tool.AdInitializer#triggerManager", "com.zeus.sdk.ad.update.AppUpdateLauncher#sUpdateShown",
            "com.zeus.sdk.ad.trigger.PayAdHandler#sPayPending", "com.zeus.sdk.ad.trigger.PayAdHandler#sPayFinished",
            "com.zeus.sdk.ad.trigger.SplashTrigger#pendingSplash", "com.zeus.sdk.ad.trigger.PhoneStateWatcher#sInCall",
            "com.xiaomi.gamecenter.alipay.report.AlipayReporter#instance"};

    private TestGame() {
    }

    /** Forgets the SDK's static state, starts the server stand-in and builds the launcher Activity. */
    public static GameActivity start() {
        // Reset comes before onCreate so the Application and Activity build new singletons rather
        // than reuse those of an earlier test.
        reset();
        RuntimeEnvironment.getApplication().onCreate();
        // The server must be up before the Activity is built, because its setup sends the first
        // SDK requests.
        SdkServer.start();
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Gives the init replies time to arrive and be handled on the main looper.
        idle(300);
        return activity;
    }

    /**
     * Puts the listed static fields back to their starting values and forgets the recorded engine
     * calls.
     */
    public static void reset() {
        try {
            for (String entry : STATE) {
                String[] parts = entry.split("#");
                Field field = Class.forName(parts[0]).getDeclaredField(parts[1]);
                field.setAccessible(true);
                Object value = field.get(null);
                // A Map is emptied in place, so this works even when the field is final.
                if (value instanceof Map) {
                    ((Map<?, ?>) value).clear();
                } else if (!Modifier.isFinal(field.getModifiers())) {
                    // Non-final fields go to false, 0L or null, chosen by their declared type. A
                    // final non-Map field is left unchanged.
                    field.set(null, field.getType() == boolean.class ? (Object) false : field.getType() == long.class ? (Object) 0L : null);
                }
            }
        } catch (Exception e) {
            // A missing class or field fails the test here, not later with misleading state.
            throw new AssertionError(e);
        }
        EngineCalls.clear();
    }

    /** Swaps an SDK config value (SdkConfig reads its values at call time). */
    public static void config(String key, String value) {
        // Edits the Properties held inside the live sdkParams object, so the next read sees the
        // new value without a reload.
        Properties props = ReflectionHelpers.getField(ReflectionHelpers.getStaticField(SdkConfig.class, "sdkParams"), "props");
        props.setProperty(key, value);
    }

    /** Lets the main looper run for about the given time (Volley replies arrive on it from the network thread). */
    public static void idle(long millis) {
        // Runs in 50 ms steps, so the time is rounded up: idle(120) runs 3 steps, which is 150 ms
        // of looper time.
        for (long waited = 0; waited < millis; waited += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The short real sleep lets the network thread post its replies before the next step.
            sleep();
        }
    }

    /** Idles the main looper until the condition holds (at most 10 s). */
    public static void await(Callable<Boolean> condition) {
        try {
            for (int i = 0; i < 200; i++) {
                if (condition.call()) {
                    return;
                }
                idle(50);
            }
        } catch (Exception e) {
            // An exception thrown by the condition fails the test instead of being retried.
            throw new AssertionError(e);
        }
        fail("condition not met in time");
    }

    /** Turns the network off (null) or on, as Android tells the app; answers the network there was. */
    public static NetworkInfo network(NetworkInfo info) {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo before = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(info);
        // Drops InnerTools' cached network state so it is read again after the change.
        InnerTools.reset();
        // Sends the same broadcast Android sends on a connectivity change, so the app's receivers
        // react as they would on a device.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(100);
        return before;
    }

    /** Idles until the ad side has its settings and a native ad is ready. */
    public static void adsReady(Activity activity) {
        // All three must hold: ads are included, the ad config is stored in prefs, and a native ad
        // has reported READY_AD.
        await(() -> AresAdSdk.getInstance().isIncludeAd() && !PrefsUtils.getString(activity, "ad_config").isEmpty()
                && callbacks("NATIVE", "READY_AD", "null") > 0);
        // Extra idle so work posted after the READY callback also runs.
        idle(200);
    }

    /** How many of these callbacks the game's IAdCallbackListener (IFAdsManager) logged. */
    public static int callbacks(String adType, String callbackType, String scene) {
        // The scene is compared as text, so a null scene has to be passed as "null".
        String tail = "adType=" + adType + ",adCallbackType=" + callbackType + ",eventType=" + scene;
        // Counts only messages that end with the whole tail, so a scene that is a prefix of
        // another scene does not match.
        return (int) ShadowLog.getLogsForTag("ContentValues").stream().filter(item -> item.msg.endsWith(tail)).count();
    }

    public static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(text));
    }

    /** The last request body the server got on this path (the server keeps what earlier tests sent). */
    public static JSONObject body(String path) {
        return JSON.parseObject(last(SdkServer.received(C + path)));
    }

    public static <T> T last(List<T> list) {
        // Answers null for an empty list rather than throwing.
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /** The view added last, e.g. an ad's container on the content view or an interstitial on the decor view. */
    public static View lastChild(View parent) {
        return ((ViewGroup) parent).getChildAt(((ViewGroup) parent).getChildCount() - 1);
    }

    /** A callback that keeps the reply: the data, or the failure code. */
    public static <T> DataCallback<T> into(Object[] result) {
        return new DataCallback<T>() {
            // result[0] holds the data on success or the Integer failure code on failure; callers
            // tell them apart by type.
            public void onSuccess(T t) { result[0] = t; }
            public void onFailed(int code, String msg) { result[0] = code; }
        };
    }

    /** A private field's value, or that of a field of it. */
    public static Object field(Class<?> type, String name, Object on, String inner) throws Exception {
        // getDeclaredField finds only fields declared on the given class itself, not inherited
        // ones. The inner field is looked up on the value's runtime class.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        Object value = field.get(on);
        return inner == null ? value : field(value.getClass(), inner, value, null);
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            // Puts the interrupt flag back so callers can still see the interrupt.
            Thread.currentThread().interrupt();
        }
    }
}
