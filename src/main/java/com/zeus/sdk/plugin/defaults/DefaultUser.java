/*
 * Answers user calls without a channel package. login builds a debug account from SdkConfig's
 * debug user name and reports it through AresSDK.onLoginResult, and logout goes straight to
 * AresSDK.onLogout. submitExtraData only validates its fields and tips the result, the other
 * methods just show a tip, and no state is kept between calls.
 */
package com.zeus.sdk.plugin.defaults;

import android.text.TextUtils;

import com.zeus.sdk.AresSDK;
import com.zeus.sdk.param.UserExtraData;
import com.zeus.sdk.plugin.ifc.IUser;
import com.zeus.sdk.support.SdkConfig;
import com.zeus.sdk.tools.InnerTools;
import com.zeus.sdk.tools.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息管理默认实现类
 */
public class DefaultUser implements IUser {

    @Override
    public boolean isSupportMethod(final String methodName) {
        // Only "exit" is reported unsupported; any other name, including null, returns true.
        return !"exit".equals(methodName);
    }

    @Override
    public void login() {
        InnerTools.tip("login接口调用成功，确认可以收到onLoginResult回调，未打渠道包的情况下，会返回默认的uid作为测试,游戏使用返回的uid登录游戏.");
        JSONObject jsonObject = new JSONObject();
        String username = SdkConfig.getDebugUserName();
        // The uid is the name's String hashCode in decimal, so it stays the same for a given name
        // and may be negative, e.g. "-12345".
        String userID = username.hashCode() + "";
        try {
            jsonObject.put("debug_id", userID);
            jsonObject.put("debug_name", username);
        } catch (JSONException e) {
            // A failed put is only logged, and login still reports with whatever fields were
            // added.
            LogUtils.e("SimpleDefaultUser", "JSONException", e);
        }
        //登录成功用户信息通知
        AresSDK.getInstance().onLoginResult(userID, username, jsonObject.toString());
    }

    @Override
    public void loginCustom(final String jsonInfo) {
    }

    @Override
    public void logout() {
        InnerTools.tip("logout接口调用成功，确认可以收到onLogout回调，并且在onLogout回调退出游戏登录.");
        //注销成功回调
        AresSDK.getInstance().onLogout();
    }

    /**
     * Only shows a tip; nothing is queried.
     */
    @Override
    public void queryAntiAddiction() {
        InnerTools.tip("游戏中暂时不需要调用该接口");
    }

    @Override
    public void realNameRegister() {
        InnerTools.tip("游戏中暂时不需要调用该接口");
    }

    @Override
    public void submitExtraData(final UserExtraData userExtraData) {
        // Checks run in order and stop at the first failure; a full pass only shows a tip and
        // sends nothing on.
        if (userExtraData == null) {
            InnerTools.tip("参数错误，UserExtraData对象不可以为null。");
        } else if (userExtraData.getDataType() != 1 &&
                userExtraData.getDataType() != 2 &&
                userExtraData.getDataType() != 3 &&
                userExtraData.getDataType() != 4 &&
                userExtraData.getDataType() != 5) {
            // Any dataType outside 1 to 5 lands here.
            InnerTools.tip("dataType参数错误。");
        } else if (TextUtils.isEmpty(userExtraData.getServerID())) {
            InnerTools.tip("serverID参数错误,不可以为空。");
        } else if (TextUtils.isEmpty(userExtraData.getServerName())) {
            InnerTools.tip("serverName参数错误,不可以为空。");
        } else if (TextUtils.isEmpty(userExtraData.getRoleID())) {
            InnerTools.tip("roleID参数错误,不可以为空。");
        } else if (TextUtils.isEmpty(userExtraData.getRoleName())) {
            InnerTools.tip("roleName参数错误,不可以为空。");
        } else if (TextUtils.isEmpty(userExtraData.getRoleLevel())) {
            InnerTools.tip("roleLevel参数错误,不可以为空。");
        } else if (userExtraData.getMoneyNum() <= 0) {
            InnerTools.tip("moneyNum参数错误,必须大于0。");
        } else if (userExtraData.getRoleCreateTime() <= 0) {
            // roleCreateTime is in seconds per the tip, and zero or negative is rejected.
            InnerTools.tip("roleCreateTime参数错误,必须大于0,单位:秒");
        } else {
            InnerTools.tip("submitExtraData接口调用成功。");
        }
    }

    @Override
    public void postGiftCode(String giftCode) {
        InnerTools.tip("调用[上传礼包兑换码]接口成功，还需要经过打包工具来打出最终的渠道包");
    }

    @Override
    public void switchLogin() {
        InnerTools.tip("调用[切换帐号]接口成功，还需要经过打包工具来打出最终的渠道包");
    }

    @Override
    public void exit() {
        InnerTools.tip("调用[退出游戏确认]接口成功，还需要经过打包工具来打出最终的渠道包");
    }

    @Override
    public boolean showAccountCenter() {
        InnerTools.tip("调用[个人中心]接口成功，还需要经过打包工具来打出最终的渠道包");
        // Returns true whatever the state, after showing the tip.
        return true;
    }
}
