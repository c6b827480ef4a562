/*
 * Tracks login state in one static flag shared by two login paths. init starts an auto-login when
 * config allows it, and loginThirdParty runs a third-party login and turns the result into an
 * AresToken for the caller. Both paths set the flag from their outcome and, on success, run the
 * same post-login setup: channel switch config, location and device reporting, and user portrait
 * loading. Results arrive through callbacks, so isLoggedIn reads false until a login has
 * succeeded.
 */
package com.zeus.sdk.account;

import com.zeus.sdk.AresSDK;
import com.zeus.sdk.DataCallback;
import com.zeus.sdk.ads.AdStrategy;
import com.zeus.sdk.core.autoswitch.AutoSwitchManager;
import com.zeus.sdk.device.DeviceInfoReporter;
import com.zeus.sdk.device.LocationReporter;
import com.zeus.sdk.account.login.LoginExtendInfo;
import com.zeus.sdk.account.login.LoginResult;
import com.zeus.sdk.account.login.UserLogin;
import com.zeus.sdk.support.SdkConfig;
import com.zeus.sdk.base.AresPlatform;
import com.zeus.sdk.param.AresToken;
import com.zeus.sdk.tools.AresDebugLogUtils;
import com.zeus.sdk.tools.LogUtils;

public class LoginHelper {
    private static final String TAG = LoginHelper.class.getName();
    /**
     * Shared by both login paths; it starts false, becomes true on success and goes back to false
     * on any later failure.
     */
    private static boolean loggedIn = false;

    public static void init() {
        tryAutoLogin();
    }

    /**
     * Wraps UserLogin.thirdLogin; the callback may be null, in which case the outcome only updates
     * the flag and logs.
     */
    public static void loginThirdParty(final String channel, final String thirdId, final String thirdName,
                                       final String thirdKey, final DataCallback<AresToken> callback) {
        try {
            AresDebugLogUtils.d("start third login.");
            UserLogin.thirdLogin(AresSDK.getInstance().getApplicationContext(), channel, thirdId,
                    thirdName, thirdKey, new DataCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult result) {
                            AresToken aresToken = new AresToken();
                            LoginExtendInfo extendInfo = result.extendInfo;
                            // A successful response without extendInfo is treated as a failure
                            // with code -1, because the token's user ids come from it.
                            if (extendInfo != null) {
                                aresToken.setSuc(true);
                                aresToken.setUserID(extendInfo.userId);
                                aresToken.setSdkUserID(extendInfo.sdkUserId);
                                aresToken.setExtension(extendInfo.extension);
                                aresToken.setUserName(result.username);
                                aresToken.setToken(result.token);
                                // The flag is set before the caller's callback runs, so isLoggedIn
                                // already returns true inside onSuccess; post-login setup runs
                                // after the callback.
                                loggedIn = true;
                                if (callback != null) {
                                    callback.onSuccess(aresToken);
                                }
                                initAfterLogin();
                                AresDebugLogUtils.d("login success:" + result.toLogString());
                            } else {
                                if (callback != null) {
                                    callback.onFailed(-1, "extendInfo is null.");
                                }
                                loggedIn = false;
                                AresDebugLogUtils.d("login failed.");
                            }
                        }

                        @Override
                        public void onFailed(int code, String msg) {
                            if (callback != null) {
                                callback.onFailed(code, msg);
                            }
                            loggedIn = false;
                            AresDebugLogUtils.d("login failed.");
                        }
                    });
        } catch (Exception e) {
            // Only exceptions thrown synchronously while starting the login reach here, and the
            // flag is left unchanged.
            e.printStackTrace();
            if (callback != null) {
                callback.onFailed(-1, "third login error," + e.getMessage());
            }
        }

    }

    public static boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * Does nothing unless auto-login is enabled in SdkConfig; there is no caller callback, so
     * success is visible only through isLoggedIn and the platform event.
     */
    public static void tryAutoLogin() {
        try {
            if (SdkConfig.isAutoLoginEnabled(AresSDK.getInstance().getApplicationContext())) {
                AresDebugLogUtils.d("start auto login.");
                UserLogin.autoLogin(AresSDK.getInstance().getApplicationContext(), new DataCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        LogUtils.i(TAG, "Login success.");
                        AresPlatform.getInstance().onEvent(1, "login success.");
                        // Here setup runs before loggedIn becomes true, the reverse of the order
                        // in loginThirdParty.
                        initAfterLogin();
                        loggedIn = true;
                        AresDebugLogUtils.d("login success:" + loginResult.toLogString());
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        LogUtils.e(TAG, "Login failed, Do nothing");
                        loggedIn = false;
                        AresDebugLogUtils.d("login failed.");
                    }
                });
            }
        } catch (Exception e) {
            // Exceptions are only logged, and the flag keeps its previous value.
            LogUtils.e(TAG, "Exception", e);
        }
    }

    /**
     * Runs after every successful login from either path, so repeated logins repeat these loads
     * and reports.
     */
    private static void initAfterLogin() {
        // 加载渠道分包开关配置
        AutoSwitchManager.loadChannelAutoSwitch();
        // 上报地理信息
        LocationReporter.startLocation();
        // 上报设备信息
        DeviceInfoReporter.reportDeviceData();
        // 加载用户画像
        AdStrategy.loadUserPortrait(AresSDK.getInstance().getApplicationContext());
    }
}
