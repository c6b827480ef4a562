/*
 * Builds signed requests for the server API and relays the responses to caller callbacks. pay
 * requires a stored login token and turns PayParams into a sorted, URL-encoded, MD5-signed
 * parameter map sent as JSON to unifyOrder. requestToken asks the server to authenticate the
 * device and maps the reply into an AresToken. redeemCode checks a code's format before redeeming
 * it, handles one special code locally and delivers results on the main thread. checkPayResult
 * shows a progress dialog while the server confirms a payment.
 */
package com.zeus.sdk.account;

import android.app.ProgressDialog;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.sdk.AresSDK;
import com.zeus.sdk.DataCallback;
import com.zeus.sdk.core.autoswitch.AutoSwitchManager;
import com.zeus.sdk.account.login.UserStore;
import com.zeus.sdk.account.model.PayOrderResult;
import com.zeus.sdk.support.SdkConfig;
import com.zeus.sdk.device2.DeviceUtils;
import com.zeus.sdk.net.ApiClient;
import com.zeus.sdk.param.AresToken;
import com.zeus.sdk.param.PayParams;
import com.zeus.sdk.tools.AresDebugLogUtils;
import com.zeus.sdk.tools.EncryptUtils;
import com.zeus.sdk.tools.InnerTools;
import com.zeus.sdk.tools.LogUtils;
import com.zeus.sdk.tools.MapSignature;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class PayHelper {
    private static final String TAG = PayHelper.class.getName();

    /**
     * A null callback throws at once, before any work; all later failures are reported through the
     * callback rather than thrown.
     */
    public static void pay(final PayParams payParams, final DataCallback<PayOrderResult> callback) {
        if (callback == null) {
            throw new NullPointerException("DataCallback cannot be null!");
        }

        String token = UserStore.getToken(AresSDK.getInstance().getApplicationContext());
        if (TextUtils.isEmpty(token)) {
            LogUtils.e(TAG, "The user not logined. the token is null");
            // Code 7 with a null message is returned when no login token is stored, and no request
            // is sent.
            callback.onFailed(7, null);
            return;
        }

        // Captured so the async success handler can pair the server reply with the caller's order
        // id.
        final String orderId = payParams.getOrderID();
        Map<String, String> params = new HashMap<String, String>();
        params.put("channelID", "" + SdkConfig.getChannelId());
        params.put("orderID", payParams.getOrderID());
        params.put("devOrderID", payParams.getDevOrderId());
        params.put("productID", payParams.getProductId());
        params.put("productName", payParams.getProductName());
        params.put("productDesc", payParams.getProductDesc());
        // Price is scaled by 100 and multiplied by quantity, so price 6 with buyNum 2 sends 1200,
        // written with Java's string conversion of the resulting numeric type.
        params.put("money", "" + payParams.getPrice() * 100 * payParams.getBuyNum());
        params.put("extension", payParams.getExtraMessage());
        // signType is added before signing, so it is part of the signed string, while sign itself
        // is added only afterwards.
        params.put("signType", "md5");

        // The signature is the lowercase MD5 of the UTF-8 URL-encoded sorted parameter string, so
        // any change to the parameter set or encoding changes it.
        String waitForSign = MapSignature.buildSortedStr(params);
        String encodedStr = null;
        try {
            encodedStr = URLEncoder.encode(waitForSign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogUtils.e(TAG, "UnsupportedEncodingException", e);
        }
        LogUtils.d(TAG, "The encoded getOrderID sign is " + encodedStr);
        String sign = EncryptUtils.md5(encodedStr).toLowerCase();
        LogUtils.d(TAG, "sign is " + sign);

        params.put("sign", sign);

        // fastjson converts the map into a JSONObject carrying the same keys, including sign.
        final JSONObject jsonParams = (JSONObject) JSON.toJSON(params);
        LogUtils.d(TAG, "unifyOrder:" + jsonParams.toString());
        ApiClient.unifyOrder(jsonParams, new DataCallback<String>() {
            @Override
            public void onSuccess(String s) {
                PayOrderResult result = new PayOrderResult(orderId, s);
                LogUtils.d(TAG, "result:" + result.toLogString());
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                if (callback != null) {
                    callback.onFailed(code, msg);
                }
            }
        });
    }

    /**
     * Unlike pay, this needs no stored token and does not check the callback for null; app and
     * channel ids are sent as strings together with the device id.
     */
    public static void requestToken(final String extraMessage, final DataCallback<AresToken> callback) {
        JSONObject params = new JSONObject();
        String appId = SdkConfig.getAppId() + "";
        String channelId = SdkConfig.getChannelId() + "";

        params.put("appID", appId);
        params.put("channelID", channelId);
        params.put("extension", extraMessage);
        params.put("deviceID", DeviceUtils.getDeviceId(AresSDK.getInstance().getApplicationContext()));

        ApiClient.authUser(params, new DataCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                // Fields are read by name from the server reply; getLongValue yields 0 when userID
                // is absent.
                AresToken aresToken = new AresToken(object.getLongValue("userID"), object.getString("sdkUserID"),
                        object.getString("sdkUserName"), object.getString("token"), object.getString("extension"));
                if (callback != null) {
                    callback.onSuccess(aresToken);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                if (callback != null) {
                    callback.onFailed(code, msg);
                }
            }
        });
    }

    /**
     * Results for real codes are delivered on the main thread, while a malformed code fails
     * synchronously on the calling thread with 1104.
     */
    public static void redeemCode(final String redeemCode, final DataCallback<String> callback) {
        if (callback == null) {
            throw new NullPointerException("DataCallback cannot be null!");
        }

        // The literal code user_id never reaches the server and never calls back; it only shows
        // the current user id as a tip, and only when logged in with a known id.
        if (!TextUtils.isEmpty(redeemCode) && redeemCode.equals("user_id")) {
            AresSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    Long userId = AresSDK.getInstance().getAresUserId();
                    if (LoginHelper.isLoggedIn() && userId != null) {
                        InnerTools.tip(String.valueOf(userId));
                    }
                }
            });
            return;
        }

        LogUtils.d(TAG, "start check redeem code:" + redeemCode);
        AresDebugLogUtils.d("start check redeem code:" + redeemCode);
        // Accepted lengths are exactly 5 or at least 12 characters: abcde and a 12-character code
        // pass, while codes of 6 to 11 characters fail as a format error.
        if (!TextUtils.isEmpty(redeemCode) && (redeemCode.length() == 5 || redeemCode.length() >= 12)) {
            ApiClient.useRedemptionCode(redeemCode, new DataCallback<String>() {
                @Override
                public void onSuccess(final String productId) {
                    AresSDK.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // The reply open_all calls AutoSwitchManager.setOpenAll instead and
                            // never invokes the caller's callback.
                            if ("open_all".equals(productId)) {
                                AutoSwitchManager.setOpenAll();
                            } else {
                                if (callback != null) {
                                    callback.onSuccess(productId);
                                }

                                // The tip appears only when InnerTools.isNeedPackage returns true;
                                // the callback runs either way.
                                if (InnerTools.isNeedPackage()) {
                                    InnerTools.tip("兑换码使用成功，productId为" + productId);
                                }
                                AresDebugLogUtils.d("check redeem code success:" + productId);
                            }
                        }
                    });
                }

                @Override
                public void onFailed(final int code, final String msg) {
                    AresSDK.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onFailed(code, msg);
                            }

                            if (InnerTools.isNeedPackage()) {
                                InnerTools.tip("兑换码使用失败，code=" + code + ",msg=" + msg);
                            }
                            AresDebugLogUtils.d("check redeem code failed:code=" + code + ",msg=" + msg);
                        }
                    });
                }
            });
        } else {
            callback.onFailed(1104, "兑换码格式错误");
        }
    }

    /**
     * The dialog is dismissed in both outcomes before the callback runs, so the caller handles the
     * result with no dialog showing; it is created from AresSDK's current context.
     */
    public static void checkPayResult(String orderId, final DataCallback<String> callback) {
        if (callback == null) {
            throw new NullPointerException("DataCallback cannot be null!");
        }

        LogUtils.d(TAG, "Start check PayCallback:" + orderId);
        final ProgressDialog progressDialog = InnerTools.showProgressTip(AresSDK.getInstance().getContext(), "支付结果确认中，请稍后...");
        ApiClient.checkPayCallback(orderId, new DataCallback<String>() {
            @Override
            public void onSuccess(String result) {
                InnerTools.hideProgressTip(progressDialog);
                callback.onSuccess(result);
            }

            @Override
            public void onFailed(int code, String msg) {
                InnerTools.hideProgressTip(progressDialog);
                callback.onFailed(code, msg);
            }
        });
    }

}
