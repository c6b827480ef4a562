/*
 * Base class for channel user plugins: every method shown here is a no-op, and isSupportMethod and
 * showAccountCenter return false, so a channel overrides only the operations it offers.
 */
package com.zeus.sdk;

import com.zeus.sdk.param.UserExtraData;
import com.zeus.sdk.plugin.ifc.IUser;

/**
 * 用户插件的空实现，渠道按需覆写
 */
public abstract class AresUserAdapter implements IUser {
    @Override
    public boolean isSupportMethod(String methodName) {
        return false;
    }

    @Override
    public void login() {
    }

    @Override
    public void loginCustom(String jsonInfo) {
    }

    @Override
    public void logout() {
    }

    @Override
    public void queryAntiAddiction() {
    }

    @Override
    public void realNameRegister() {
    }

    @Override
    public void submitExtraData(UserExtraData extraData) {
    }

    @Override
    public void postGiftCode(String giftCode) {
    }

    @Override
    public void switchLogin() {
    }

    @Override
    public void exit() {
    }

    @Override
    public boolean showAccountCenter() {
        return false;
    }
}
