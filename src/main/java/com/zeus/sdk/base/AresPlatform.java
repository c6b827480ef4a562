/*
 * Single entry point the game calls into. init brings up the SDK core, then loads plugin config,
 * server entry URLs, the user, pay and analytics managers and login support, registers a network
 * monitor, and finally reports the outcome to the init listener. Pay, pay check and exit are
 * forwarded to the plugin managers. onEvent passes SDK events on to whichever event listener was
 * set last. The object is created lazily on the first getInstance call and kept for the rest of
 * the process.
 */
package com.zeus.sdk.base;

import android.app.Activity;

import com.zeus.sdk.AresSDK;
import com.zeus.sdk.account.LoginHelper;
import com.zeus.sdk.net.ApiUrls;
import com.zeus.sdk.param.PayParams;
import com.zeus.sdk.plugin.AnalyticsManager;
import com.zeus.sdk.plugin.PayManager;
import com.zeus.sdk.plugin.PluginLoader;
import com.zeus.sdk.plugin.UserManager;
import com.zeus.sdk.support.LifecycleChecker;
import com.zeus.sdk.support.NetworkStateMonitor;
import com.zeus.sdk.support.SdkConfig;
import com.zeus.sdk.tools.LogUtils;

/**
 * 游戏调用的SDK入口
 */
public class AresPlatform {
    private static final String TAG = AresPlatform.class.getName();

    /**
     * Created by the first getInstance call and reused afterwards.
     */
    private static AresPlatform instance;
    /**
     * Null until setAresOnEventListener is called; until then onEvent only logs.
     */
    private AresOnEventListener eventListener;

    private AresPlatform() {
    }

    public static AresPlatform getInstance() {
        if (instance == null) {
            instance = new AresPlatform();
        }
        return instance;
    }

    /**
     * Order matters: AresSDK is initialised first because later steps read its application
     * context. An exception from any step skips the remaining steps and reports code 2 with the
     * exception message; reaching the end reports code 1 with "init success".
     */
    public void init(Activity activity, AresInitListener listener) {
        try {
            AresSDK.getInstance().init(activity);
            AresSDK.getInstance().setInitListener(listener);
            LogUtils.d(TAG, "sdk config loaded, channel:" + SdkConfig.getChannel());
            PluginLoader.getInstance().loadConfig(AresSDK.getInstance().getApplicationContext());
            ApiUrls.initEntries();
            UserManager.getInstance().init();
            PayManager.getInstance().init();
            AnalyticsManager.getInstance().init();
            LoginHelper.init();
            new NetworkStateMonitor().register();
            listener.onInitResult(1, "init success");
        } catch (Exception e) {
            LogUtils.e(TAG, "init failed.", e);
            listener.onInitResult(2, e.getMessage());
        }
    }

    public void pay(Activity activity, PayParams params) {
        PayManager.getInstance().pay(params);
    }

    public void checkPay(AresPayListener listener) {
        LifecycleChecker.getInstance().recordCall("checkPay");
        PayManager.getInstance().checkPay(listener);
    }

    public void exitSDK() {
        // When the user plugin does not handle "exit", the call falls back to event code 4 with
        // message "exit" on the event listener.
        if (UserManager.getInstance().isSupportMethod("exit")) {
            UserManager.getInstance().exit();
        } else {
            onEvent(4, "exit");
        }
    }

    /**
     * Always logs. Delivery is skipped without error when no listener is set.
     */
    public void onEvent(int code, String msg) {
        LogUtils.d(TAG, "onEvent:code=" + code + ",msg=" + msg);
        if (eventListener != null) {
            eventListener.onEvent(code, msg);
        }
    }

    /**
     * Replaces any earlier listener; passing null stops delivery.
     */
    public void setAresOnEventListener(AresOnEventListener listener) {
        this.eventListener = listener;
    }

    public void setPayListener(AresPayListener listener) {
        AresSDK.getInstance().setPayListener(listener);
    }
}
