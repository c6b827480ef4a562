/*
 * Fans out host activity lifecycle events to every registered IActivityCallback. The single
 * instance registers one forwarding callback with PluginTools when it is constructed. Each
 * forwarded event is logged through LogUtils and AdLogger, then passed to the listeners in
 * registration order. setActivityCallback adds each listener once, and destroy empties the list
 * and drops the singleton. onDestroy also closes ads through AresAdSdk after the listeners have
 * run.
 */
package com.zeus.sdk.ad;

import android.content.Intent;
import android.content.res.Configuration;

import com.zeus.sdk.ad.tool.AdLogger;
import com.zeus.sdk.ad.tool.PluginTools;
import com.zeus.sdk.base.IActivityCallback;
import com.zeus.sdk.tools.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class ActivityCallbackHelper {
    private static final String TAG = ActivityCallbackHelper.class.getName();
    /**
     * Lazily created. destroy resets it to null, so the next getInstance builds a new helper whose
     * constructor registers another forwarder with PluginTools.
     */
    private static ActivityCallbackHelper instance;
    private static final Object LOCK = new Object();

    /**
     * Listeners in registration order. The list is assigned only in the constructor, before the
     * forwarder is registered.
     */
    private List<IActivityCallback> callbacks;

    /**
     * 获取CallbackHelper单例
     */
    public static ActivityCallbackHelper getInstance() {
        // The outer check skips locking once the instance exists. The inner check, under LOCK,
        // keeps two threads from each building a helper and registering a forwarder.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new ActivityCallbackHelper();
                }
            }
        }
        return instance;
    }

    private ActivityCallbackHelper() {
        // The list must exist before registerPluginCallbacks runs, because the forwarder iterates
        // it on every event.
        callbacks = new ArrayList<>();
        registerPluginCallbacks();
    }

    private void registerPluginCallbacks() {
        // The anonymous forwarder reads the callbacks field of the helper that created it, so
        // clearing that list in destroy stops delivery through this forwarder.
        PluginTools.setActivityCallback(new IActivityCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                LogUtils.d(TAG, "onActivityResult");
                AdLogger.log("Activity onActivityResult.");
                if (callbacks != null) {
                    // Listeners run in registration order on the calling thread; if one throws,
                    // the listeners after it do not receive the event.
                    for (IActivityCallback callback : callbacks) {
                        callback.onActivityResult(requestCode, resultCode, data);
                    }
                }
            }

            @Override
            public void onBackPressed() {
                LogUtils.d(TAG, "onBackPressed");
                AdLogger.log("Activity onBackPressed.");
                if (callbacks != null) {
                    for (IActivityCallback callback : callbacks) {
                        callback.onBackPressed();
                    }
                }
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                LogUtils.d(TAG, "onConfigurationChanged");
                AdLogger.log("Activity onConfigurationChanged.");
                if (callbacks != null) {
                    for (IActivityCallback callback : callbacks) {
                        callback.onConfigurationChanged(newConfig);
                    }
                }
            }

            @Override
            public void onCreate() {
                LogUtils.d(TAG, "onCreate");
                AdLogger.log("Activity onCreate.");
                if (callbacks != null) {
                    for (IActivityCallback callback : callbacks) {
                        callback.onCreate();
                    }
                }
            }

            @Override
            public void onDestroy() {
                LogUtils.d(TAG, "onDestroy");
                AdLogger.log("Activity onDestroy.");
                if (callbacks != null) {
                    for (IActivityCallback callback : callbacks) {
                        callback.onDestroy();
                    }
                }
                // 释放广告资源
                AresAdSdk.getInstance().closeAd();
            }

            @Override
            public void onNewIntent(Intent intent) {
                LogUtils.d(TAG, "onNewIntent");
                AdLogger.log("Activity onNewIntent.");
                if (callbacks != null) {
                    for (IActivityCallback callback : callbacks) {
                        callback.onNewIntent(intent);
                    }
                }
            }

            @Override
            public void onPause() {
                LogUtils.d(TAG, "onPause");
                AdLogger.log("Activity onPause.");
                if (callbacks != null) {
                    for (IActivityCallback callback : callbacks) {
                        callback.onPause();
                    }
                }
            }

            @Override
            public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
                LogUtils.d(TAG, "onRequestPermissionResult");
                AdLogger.log("Activity onRequestPermissionResult.");
                if (callbacks != null) {
                    for (IActivityCallback callback : callbacks) {
                        // Every listener receives the same array instances, so a change made by
                        // one listener is visible to the listeners after it.
                        callback.onRequestPermissionResult(requestCode, permissions, grantResults);
                    }
                }
            }

            @Override
            public void onRestart() {
                LogUtils.d(TAG, "onRestart");
                AdLogger.log("Activity onRestart.");
                if (callbacks != null) {
                    for (IActivityCallback callback : callbacks) {
                        callback.onRestart();
                    }
                }
            }

            @Override
            public void onResume() {
                LogUtils.d(TAG, "onResume");
                AdLogger.log("Activity onResume.");
                if (callbacks != null) {
                    for (IActivityCallback callback : callbacks) {
                        callback.onResume();
                    }
                }
            }

            @Override
            public void onStart() {
                LogUtils.d(TAG, "onStart");
                AdLogger.log("Activity onStart.");
                if (callbacks != null) {
                    for (IActivityCallback callback : callbacks) {
                        callback.onStart();
                    }
                }
            }

            @Override
            public void onStop() {
                LogUtils.d(TAG, "onStop");
                AdLogger.log("Activity onStop.");
                if (callbacks != null) {
                    for (IActivityCallback callback : callbacks) {
                        callback.onStop();
                    }
                }
            }
        });
    }

    public void destroy() {
        if (callbacks != null) {
            // The list is cleared rather than replaced, so the forwarder registered by this helper
            // sees an empty list.
            callbacks.clear();
        }
        // Listeners registered through the old helper are not moved to the next instance that
        // getInstance creates.
        instance = null;
    }

    /**
     * 设置activity 回调监听
     */
    public void setActivityCallback(IActivityCallback callback) {
        // A null listener is ignored.
        if (callback == null) {
            return;
        }
        // contains uses equals, so adding the same listener twice is a no-op. Nothing here removes
        // a single listener; only destroy clears them all.
        if (!this.callbacks.contains(callback)) {
            this.callbacks.add(callback);
        }
    }
}
