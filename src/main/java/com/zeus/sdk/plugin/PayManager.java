/*
 * Routes payment requests from the game to an IPay plugin that PluginLoader creates, or to
 * DefaultPay when none is configured. pay first checks that a plugin exists and the network is up,
 * and reports failures through AresSDK.onResult with code 11. It then stores the params in
 * SdkConfig and either calls the plugin directly or, when ordering to the server is enabled,
 * creates an order through PayHelper first and passes the order's extension along to the plugin.
 * checkPay forwards a check to the plugin and relays its result to the caller's listener.
 */
package com.zeus.sdk.plugin;

import android.app.ProgressDialog;

import com.alibaba.fastjson.JSON;
import com.zeus.sdk.AresSDK;
import com.zeus.sdk.DataCallback;
import com.zeus.sdk.account.PayHelper;
import com.zeus.sdk.account.model.PayOrderResult;
import com.zeus.sdk.base.AresPayListener;
import com.zeus.sdk.param.PayParams;
import com.zeus.sdk.plugin.defaults.DefaultPay;
import com.zeus.sdk.plugin.ifc.IPay;
import com.zeus.sdk.support.SdkConfig;
import com.zeus.sdk.tools.AresDebugLogUtils;
import com.zeus.sdk.tools.InnerTools;
import com.zeus.sdk.tools.LogUtils;

public class PayManager {
    private static final String TAG = PayManager.class.getName();

    private static PayManager instance;
    /**
     * Null until init runs; pay reports a missing plugin and checkPay does nothing while it is
     * null.
     */
    private IPay payPlugin;

    private PayManager() {
    }

    public static PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    /**
     * The progress dialog shown here is hidden on both the success and the failure path of the
     * order request, so any new callback branch must also hide it.
     */
    private void orderThenPay(final PayParams params) {
        final ProgressDialog progressDialog = InnerTools.showProgressTip(AresSDK.getInstance().getContext(), "正在启动支付，请稍后...");
        // 2 订单系统订单
        AresDebugLogUtils.d("start payment order from server.");
        PayHelper.pay(params, new DataCallback() {
            @Override
            public void onSuccess(Object data) {
                // The callback data is cast to PayOrderResult; PayHelper is expected to deliver
                // that type on success.
                onOrderResult((PayOrderResult) data);
            }

            @Override
            public void onFailed(int what, String msg) {
                InnerTools.hideProgressTip(progressDialog);

                LogUtils.e(TAG, "orderToServer failed:" + what + "  " + msg);
                AresDebugLogUtils.e("order failed:code=" + what + ",msg=" + msg);
                InnerTools.tip("下单失败，请重试");

                // The channel plugin is not called when ordering fails; the game only sees this
                // result code and message.
                AresSDK.getInstance().onResult(11, "order to server failed.");
            }

            public void onOrderResult(PayOrderResult result) {
                InnerTools.hideProgressTip(progressDialog);
                // 3 订单成功，调用渠道支付
                LogUtils.d(TAG, "Order success, continue to pay.");
                AresDebugLogUtils.d("order success, continue to pay.");

                // Mutates the caller's PayParams so the plugin receives the extension returned by
                // the server together with the original fields.
                params.setExtension(result.getExtension());

                LogUtils.d(TAG, "invoke channel pay.");
                payPlugin.pay(params);
            }
        });
    }

    /**
     * When no plugin is set the listener is never called, so callers should not wait on it before
     * init.
     */
    public void checkPay(final AresPayListener listener) {
        if (payPlugin != null) {
            AresDebugLogUtils.d("start check pay.");
            payPlugin.checkPay(new AresPayListener() {
                @Override
                public void onResult(int code, String message) {
                    AresDebugLogUtils.d("check pay result:code=" + code + ",msg=" + message);
                    // A null listener is allowed; the check still runs and its result is only
                    // logged.
                    if (listener != null) {
                        listener.onResult(code, message);
                    }
                }
            });
        }
    }

    public void pay(final PayParams params) {
        // init always sets a fallback plugin, so this branch is reached only when pay is called
        // before init.
        if (payPlugin == null) {
            LogUtils.e(TAG, "NO pay plugin found!");
            AresSDK.getInstance().onResult(11, "NO pay plugin found!");
            return;
        }

        if (!InnerTools.isNetworkAvailable()) {
            // 前置检查、网络检查
            AresSDK.getInstance().onResult(11, "The network is unavailable.");
            return;
        }

        LogUtils.d(TAG, "PayParams" + JSON.toJSONString(params));

        // The params are stored before either payment path runs, so they are recorded even when
        // the server order later fails.
        SdkConfig.setPayParams(params);

        if (SdkConfig.isOrderToServerEnabled()) {
            // 1 获取下单数据
            orderThenPay(params);
        } else {
            LogUtils.d(TAG, "invoke channel pay.");
            payPlugin.pay(params);
        }
    }

    public void init() {
        // Key 2 in PluginLoader's table names the pay class; any failure to create it leaves
        // DefaultPay in place.
        payPlugin = (IPay) PluginLoader.getInstance().createPlugin(2);
        if (payPlugin == null) {
            payPlugin = new DefaultPay();
        }
    }
}
