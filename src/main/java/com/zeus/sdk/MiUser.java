/*
 * User adapter that routes login, account switching and extra-data submission to the MiSDK
 * singleton; switching performs a fresh login.
 */
package com.zeus.sdk;

import android.app.Activity;

import com.zeus.sdk.param.UserExtraData;
import com.zeus.sdk.tools.InnerTools;
import com.zeus.sdk.tools.LogUtils;

public class MiUser extends AresUserAdapter {

    private String[] supportedMethods = {"login", "switchLogin", "submitExtraData"};

    public MiUser(Activity context) {
        LogUtils.d("MiUser", "MiUser init >>>>");
        // Offline games log in as soon as the adapter is built, without waiting for a login call.
        if (InnerTools.isOfflineGame(context.getApplicationContext())) {
            MiSDK.getInstance().login();
        }
    }

    @Override
    public void login() {
        MiSDK.getInstance().login();
    }

    @Override
    public void switchLogin() {
        MiSDK.getInstance().login();
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return InnerTools.contain(supportedMethods, methodName);
    }

    @Override
    public void submitExtraData(UserExtraData userExtraData) {
        MiSDK.getInstance().submitExtendData(userExtraData);
    }
}
