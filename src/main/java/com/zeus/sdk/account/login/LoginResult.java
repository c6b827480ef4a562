/*
 * Login reply that fastjson maps between JSON and public fields, including the nested VipInfo and
 * LoginExtendInfo; serialize and fromJson round-trip it.
 */
package com.zeus.sdk.account.login;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 登录结果，服务器返回的用户信息
 */
public class LoginResult {

    public String token;
    public String username;
    public String nickname;
    public long userId;
    public VipInfo vipInfo;
    public LoginExtendInfo extendInfo;

    public static class VipInfo {
        public long vipLevel;
    }

    public String serialize() {
        return JSON.toJSONString(this);
    }

    public static LoginResult fromJson(JSONObject json) {
        return json == null ? null : json.toJavaObject(LoginResult.class);
    }

    /**
     * Leaves out the token; vipLevel shows 0 when no vipInfo was returned.
     */
    public String toLogString() {
        return "userId=" + userId + ",username=" + username + ",nickname=" + nickname
                + ",vipLevel=" + (vipInfo == null ? 0 : vipInfo.vipLevel);
    }
}
