// Stands in for Xiaomi's account service (a sign-in service) that com.zeus.sdk.MiSDK signs in with:
// nothing leaves the device, login() signs in one fixed test account (or answers the failure code a run set), the role data handed in is kept here for a run to read.
package com.xiaomi.account;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MiAccountService {
    public static final int SUCCESS = 0;

    private static final List<String> roleData = new ArrayList<String>();
    private static int loginCode = SUCCESS;

    public interface LoginListener {
        void onLoginResult(int code, String uid, String nickname, String session);
    }

    /** The code that later logins answer with, e.g. a cancel or network failure. */
    public static void setLoginCode(int code) {
        loginCode = code;
    }

    public static void login(Context context, LoginListener listener) {
        if (loginCode != SUCCESS) {
            listener.onLoginResult(loginCode, null, null, null);
            return;
        }
        listener.onLoginResult(SUCCESS, "20190001", "mi_player", "session_20190001");
    }

    public static void submitRoleData(Context context, String roleJson) {
        roleData.add(roleJson);
    }

    public static List<String> roleData() {
        return roleData;
    }
}
