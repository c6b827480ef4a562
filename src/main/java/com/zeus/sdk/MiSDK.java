/*
 * Bridges Xiaomi account login into AresSDK: login runs the Mi account flow on the game activity
 * that AresSDK.init stored, and hands the result to AresSDK's login methods. submitExtendData
 * forwards role data serialised to JSON.
 */
package com.zeus.sdk;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.xiaomi.account.MiAccountService;
import com.zeus.sdk.param.UserExtraData;
import com.zeus.sdk.tools.LogUtils;

/**
 * 小米账号登录
 */
public class MiSDK {
    private static final String TAG = MiSDK.class.getName();

    private static MiSDK instance;

    private MiSDK() {
    }

    public static MiSDK getInstance() {
        if (instance == null) {
            instance = new MiSDK();
        }
        return instance;
    }

    public void login() {
        MiAccountService.login(AresSDK.getInstance().getContext(), new MiAccountService.LoginListener() {
            @Override
            public void onLoginResult(int code, String uid, String nickname, String session) {
                // Any code other than SUCCESS counts as a failure and is passed on with the Mi
                // code and a fixed message.
                if (code != MiAccountService.SUCCESS) {
                    LogUtils.e(TAG, "mi login failed:code=" + code);
                    AresSDK.getInstance().onLoginFailed(code, "mi login failed");
                    return;
                }
                LogUtils.d(TAG, "mi login success:uid=" + uid);
                // Produces e.g. {"uid":"123","session":"abc"}, the extension that AresSDK sends to
                // the token request; the nickname travels only as the user name.
                String extension = new JSONObject().fluentPut("uid", uid).fluentPut("session", session).toJSONString();
                AresSDK.getInstance().onLoginResult(uid, nickname, extension);
            }
        });
    }

    public void submitExtendData(UserExtraData extraData) {
        MiAccountService.submitRoleData(AresSDK.getInstance().getContext(), JSON.toJSONString(extraData));
    }
}
