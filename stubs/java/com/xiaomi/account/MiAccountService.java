// Stands in for Xiaomi's account service (a sign-in service) that com.zeus.sdk.MiSDK signs in with:
// nothing leaves the device, login() signs in one fixed test account, the role data handed in is kept here for a run to read.
package com.xiaomi.account;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MiAccountService {
    public static final int SUCCESS = 0;

    private static final List<String> roleData = new ArrayList<String>();

    public interface LoginListener {
        void onLoginResult(int code, String uid, String nickname, String session);
    }

    public static void login(Context context, LoginListener listener) {
        listener.onLoginResult(SUCCESS, "20190001", "mi_player", "session_20190001");
    }

    public static void submitRoleData(Context context, String roleJson) {
        roleData.add(roleJson);
    }

    public static List<String> roleData() {
        return roleData;
    }
}
