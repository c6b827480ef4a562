/*
 * Plain public fields, filled when a LoginResult's extendInfo is mapped from JSON.
 */
package com.zeus.sdk.account.login;

/**
 * 第三方登录时服务器返回的扩展信息
 */
public class LoginExtendInfo {

    public long userId;
    public String sdkUserId;
    public String extension;
}
