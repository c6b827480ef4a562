/*
 * Contract for account plugins: login variants, logout, switching account, real-name and
 * anti-addiction checks, role data, gift codes, exit and the account center.
 */
package com.zeus.sdk.plugin.ifc;

import com.zeus.sdk.param.UserExtraData;

/**
 * 用户插件
 */
public interface IUser {
    boolean isSupportMethod(String methodName);

    void login();

    void loginCustom(String jsonInfo);

    void logout();

    void queryAntiAddiction();

    void realNameRegister();

    void submitExtraData(UserExtraData extraData);

    void postGiftCode(String giftCode);

    void switchLogin();

    void exit();

    boolean showAccountCenter();
}
