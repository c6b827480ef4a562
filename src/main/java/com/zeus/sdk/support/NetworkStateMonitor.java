/*
 * Watches connectivity broadcasts and retries automatic login when the device goes from offline to
 * online. register installs a ConnectivityReceiver on the application context for
 * CONNECTIVITY_ACTION. Each broadcast recomputes availability through NetworkUtils. Only a
 * false-to-true change triggers LoginHelper.tryAutoLogin, and then only when no user is logged in.
 * register must run before unregister can remove anything.
 */
package com.zeus.sdk.support;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.zeus.sdk.AresSDK;
import com.zeus.sdk.account.LoginHelper;
import com.zeus.sdk.device2.NetworkUtils;
import com.zeus.sdk.tools.LogUtils;

/**
 * 说明: 监听网络状态变化，用于网络由断开变为连通时进行选择性自动登录
 */

public class NetworkStateMonitor {

    private ConnectivityReceiver receiver;

    /**
     * Starts true, so an initial broadcast reporting an available network never triggers login by
     * itself.
     */
    private boolean connected = true;

    private static final String TAG = NetworkStateMonitor.class.getName();

    public NetworkStateMonitor() {

    }


    public void register() {
        LogUtils.d(TAG,"NetworkState register");
        receiver = new ConnectivityReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        AresSDK.getInstance().getApplication().registerReceiver(receiver, filter);
    }

    public void unregister() {
        LogUtils.d(TAG,"NetworkState unregister");
        // Without a prior register there is no receiver, and unregister only logs.
        if(receiver != null) {
            AresSDK.getInstance().getApplication().unregisterReceiver(receiver);
        }
    }

    public class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                LogUtils.d(TAG, "NetworkState change");
                // 网络是否可用
                boolean newStatus = NetworkUtils.isNetworkAvailable(AresSDK.getInstance().getApplication());
                LogUtils.d(TAG, "NetworkState is available:" + newStatus);
                // Example: connected is false and the broadcast reports available, so a logged-out
                // user gets an auto-login attempt. Available to available, or any change to
                // unavailable, only updates connected.
                if (!connected && newStatus) {
                    if (!LoginHelper.isLoggedIn()) {
                        LoginHelper.tryAutoLogin();
                    }
                }
                connected = newStatus;
            }
        }
    }
}
