/*
 * Login request payload: it is typed by a LoginType, filled through public fields, turned into a
 * JSON string by serialize and rebuilt by fromJson using the same keys.
 */
package com.zeus.sdk.account.login;

import com.alibaba.fastjson.JSONObject;

/**
 * 登录请求数据，序列化后加密作为checkSum发给服务器
 */
public class LoginData {

    public enum LoginType {
        AUTO, THIRD
    }

    public String typeName;
    public String deviceUuid;
    public String accountId;
    public String signature;
    public ThirdLoginInfo thirdLoginInfo;
    public String thirdKey;

    public LoginData(LoginType type) {
        // Stores the enum constant's name, e.g. "THIRD", which fromJson turns back into the
        // constant with valueOf.
        this.typeName = type.name();
    }

    public String serialize() {
        JSONObject json = new JSONObject();
        json.put("typeName", typeName);
        json.put("deviceUuid", deviceUuid);
        json.put("accountId", accountId);
        json.put("signature", signature);
        // The nested object is written only when thirdLoginInfo is set, using the keys channel,
        // thirdId and thirdName.
        if (thirdLoginInfo != null) {
            JSONObject third = new JSONObject();
            third.put("channel", thirdLoginInfo.channel);
            third.put("thirdId", thirdLoginInfo.thirdId);
            third.put("thirdName", thirdLoginInfo.thirdName);
            json.put("thirdLoginInfo", third);
        }
        json.put("thirdKey", thirdKey);
        return json.toJSONString();
    }

    public static LoginData fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        // typeName must be a LoginType name; a missing or unknown value makes valueOf throw rather
        // than return null.
        LoginData data = new LoginData(LoginType.valueOf(json.getString("typeName")));
        data.deviceUuid = json.getString("deviceUuid");
        data.accountId = json.getString("accountId");
        data.signature = json.getString("signature");
        // An absent nested object leaves thirdLoginInfo null, mirroring serialize, which skips it
        // when unset.
        JSONObject third = json.getJSONObject("thirdLoginInfo");
        if (third != null) {
            data.thirdLoginInfo = new ThirdLoginInfo(third.getString("channel"), third.getString("thirdId"),
                    third.getString("thirdName"));
        }
        data.thirdKey = json.getString("thirdKey");
        return data;
    }
}
