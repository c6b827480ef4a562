/*
 * Third-party account fields set by the constructor; LoginData writes them under the keys channel,
 * thirdId and thirdName.
 */
package com.zeus.sdk.account.login;

/**
 * 第三方登录信息
 */
public class ThirdLoginInfo {

    public String channel;
    public String thirdId;
    public String thirdName;

    public ThirdLoginInfo(String channel, String thirdId, String thirdName) {
        this.channel = channel;
        this.thirdId = thirdId;
        this.thirdName = thirdName;
    }
}
