/*
 * Mutable holder for a logged-in user's ids, name, token and extension. The full constructor marks
 * the token successful. The no-argument constructor leaves suc false, so a token built through
 * setters needs an explicit setSuc(true).
 */
package com.zeus.sdk.param;

/**
 * 登录成功后SDK返回的用户信息
 */
public class AresToken {
    private boolean suc;
    private long userID;
    private String sdkUserID;
    private String userName;
    private String token;
    private String extension;

    public AresToken() {
    }

    public AresToken(long userID, String sdkUserID, String sdkUserName, String token, String extension) {
        this.suc = true;
        this.userID = userID;
        this.sdkUserID = sdkUserID;
        // The sdkUserName argument is stored in userName.
        this.userName = sdkUserName;
        this.token = token;
        this.extension = extension;
    }

    public long getUserID() {
        return userID;
    }

    public void setSuc(boolean suc) {
        this.suc = suc;
    }

    public void setUserID(long userID) {
        this.userID = userID;
    }

    public void setSdkUserID(String sdkUserID) {
        this.sdkUserID = sdkUserID;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
