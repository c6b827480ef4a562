/*
 * Process-wide hub: it keeps the Application and the game Activity, holds the login token and fans
 * out results and lifecycle events. GameApplication calls onAppCreate, which may instantiate proxy
 * applications named in the SDK params, and init later records the activity. Channel code reports
 * login through onLoginResult or onLoginFailed, and the outcome of the token exchange reaches the
 * init listener; pay results go to both listeners. Each lifecycle method records its name with
 * LifecycleChecker and then calls every registered IActivityCallback.
 */
package com.zeus.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zeus.sdk.account.PayHelper;
import com.zeus.sdk.base.AresInitListener;
import com.zeus.sdk.base.AresPayListener;
import com.zeus.sdk.base.IActivityCallback;
import com.zeus.sdk.param.AresToken;
import com.zeus.sdk.param.SDKParams;
import com.zeus.sdk.plugin.ifc.ApplicationListenerAdapter;
import com.zeus.sdk.support.LifecycleChecker;
import com.zeus.sdk.support.SdkConfig;
import com.zeus.sdk.tools.LogUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * SDK核心：保存应用与游戏Activity，分发生命周期与登录、支付结果
 */
public class AresSDK {
    private static final String TAG = AresSDK.class.getName();

    private static AresSDK instance;

    private Application application;
    private Activity context;
    private AresInitListener initListener;
    private AresPayListener payListener;
    private AresToken aresToken;
    /**
     * Copy-on-write, so adding a callback during dispatch cannot break the loop; a loop iterates
     * the snapshot taken when it began, so a callback added mid-dispatch is first called on the
     * next event.
     */
    private final List<IActivityCallback> activityCallbacks = new CopyOnWriteArrayList<>();
    /**
     * Bound to the main looper at construction, so runOnMainThread posts run on the UI thread
     * whichever thread calls them.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private AresSDK() {
    }

    /**
     * Lazily creates the single instance; the second null check under the class lock stops two
     * first callers from each creating one.
     */
    public static AresSDK getInstance() {
        if (instance == null) {
            synchronized (AresSDK.class) {
                if (instance == null) {
                    instance = new AresSDK();
                }
            }
        }
        return instance;
    }

    public void onAppCreate(Application app) {
        this.application = app;
        // The value is a comma-separated list, e.g. "a.ProxyA, b.ProxyB" yields a.ProxyA and
        // b.ProxyB after trimming.
        String names = getSDKParams().getString("ARES_APPLICATION_PROXY_NAME");
        // With no names configured, the application is still recorded above and nothing else
        // happens.
        if (TextUtils.isEmpty(names)) {
            return;
        }
        for (String name : names.split(",")) {
            // Each class needs a public no-arg constructor and must be an
            // ApplicationListenerAdapter; a failure is logged and the loop moves on to the next
            // name.
            try {
                ((ApplicationListenerAdapter) Class.forName(name.trim()).newInstance()).onProxyCreate();
            } catch (Exception e) {
                LogUtils.e(TAG, "create proxy application failed:" + name, e);
            }
        }
    }

    public void init(Activity activity) {
        this.context = activity;
        // Falls back to the activity's Application when onAppCreate never ran, so getApplication
        // is non-null once init has been called.
        if (application == null) {
            application = activity.getApplication();
        }
    }

    public void setInitListener(AresInitListener listener) {
        this.initListener = listener;
    }

    public void setPayListener(AresPayListener listener) {
        this.payListener = listener;
    }

    public Application getApplication() {
        return application;
    }

    public Context getApplicationContext() {
        return application;
    }

    public Activity getContext() {
        return context;
    }

    public SDKParams getSDKParams() {
        return SdkConfig.getSdkParams();
    }

    /**
     * Null before a successful login, and null again after onLogout clears the token.
     */
    public Long getAresUserId() {
        return aresToken == null ? null : aresToken.getUserID();
    }

    public void runOnMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public void runOnMainThread(Runnable runnable, long delayMs) {
        mainHandler.postDelayed(runnable, delayMs);
    }

    /**
     * Appends without checking for duplicates, so a callback registered twice receives every event
     * twice.
     */
    public void setActivityCallback(IActivityCallback callback) {
        activityCallbacks.add(callback);
    }

    public void onResult(int code, String msg) {
        LogUtils.d(TAG, "onResult:code=" + code + ",msg=" + msg);
        // Only codes 10, 11, 33 and 37 are passed on, first to the init listener and then to the
        // pay listener; any other code is only logged.
        if (code == 10 || code == 11 || code == 33 || code == 37) {
            if (initListener != null) {
                initListener.onPayResult(code, msg);
            }
            if (payListener != null) {
                payListener.onResult(code, msg);
            }
        }
    }

    public void onLoginResult(String userId, String userName, String extension) {
        LogUtils.d(TAG, "channel login:userId=" + userId + ",userName=" + userName);
        // userId and userName are only logged; the extension string alone goes to the token
        // request, and the token it returns becomes the login state.
        PayHelper.requestToken(extension, new DataCallback<AresToken>() {
            @Override
            public void onSuccess(AresToken token) {
                // The token is stored before the listener is told, so getAresUserId already
                // answers inside onLoginResult; it is stored even when no listener is set.
                aresToken = token;
                LogUtils.d(TAG, "login success:userID=" + token.getUserID());
                if (initListener != null) {
                    initListener.onLoginResult(1, token);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                // A failed token request is reported the same way as a channel login failure.
                onLoginFailed(code, msg);
            }
        });
    }

    public void onLoginFailed(int code, String msg) {
        LogUtils.e(TAG, "login failed:code=" + code + ",msg=" + msg);
        // The listener sees status 2 and a null token; the code and message reach only the log.
        if (initListener != null) {
            initListener.onLoginResult(2, null);
        }
    }

    public void onLogout() {
        // Cleared first, so the user id already reads null when the listener's onLogout runs.
        aresToken = null;
        if (initListener != null) {
            initListener.onLogout();
        }
    }

    /**
     * Callbacks run in registration order; an exception from one of them stops the loop and
     * propagates into the activity's lifecycle call.
     */
    public void onCreate() {
        LifecycleChecker.getInstance().recordCall("onCreate");
        for (IActivityCallback callback : activityCallbacks) {
            callback.onCreate();
        }
    }

    public void onStart() {
        LifecycleChecker.getInstance().recordCall("onStart");
        for (IActivityCallback callback : activityCallbacks) {
            callback.onStart();
        }
    }

    public void onResume() {
        LifecycleChecker.getInstance().recordCall("onResume");
        for (IActivityCallback callback : activityCallbacks) {
            callback.onResume();
        }
    }

    public void onPause() {
        LifecycleChecker.getInstance().recordCall("onPause");
        for (IActivityCallback callback : activityCallbacks) {
            callback.onPause();
        }
    }

    public void onStop() {
        LifecycleChecker.getInstance().recordCall("onStop");
        for (IActivityCallback callback : activityCallbacks) {
            callback.onStop();
        }
    }

    public void onDestroy() {
        LifecycleChecker.getInstance().recordCall("onDestroy");
        for (IActivityCallback callback : activityCallbacks) {
            callback.onDestroy();
        }
    }

    public void onRestart() {
        LifecycleChecker.getInstance().recordCall("onRestart");
        for (IActivityCallback callback : activityCallbacks) {
            callback.onRestart();
        }
    }

    public void onNewIntent(Intent intent) {
        LifecycleChecker.getInstance().recordCall("onNewIntent");
        for (IActivityCallback callback : activityCallbacks) {
            callback.onNewIntent(intent);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LifecycleChecker.getInstance().recordCall("onActivityResult");
        for (IActivityCallback callback : activityCallbacks) {
            callback.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        LifecycleChecker.getInstance().recordCall("onConfigurationChanged");
        for (IActivityCallback callback : activityCallbacks) {
            callback.onConfigurationChanged(newConfig);
        }
    }

    public void onBackPressed() {
        LifecycleChecker.getInstance().recordCall("onBackPressed");
        for (IActivityCallback callback : activityCallbacks) {
            callback.onBackPressed();
        }
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        LifecycleChecker.getInstance().recordCall("onRequestPermissionResult");
        for (IActivityCallback callback : activityCallbacks) {
            callback.onRequestPermissionResult(requestCode, permissions, grantResults);
        }
    }
}
