/*
 * Forwards account actions (login, logout, account centre, exit, extra data) to an IUser plugin
 * created by PluginLoader under key 1, falling back to DefaultUser. Before init every call is a
 * no-op and isSupportMethod returns false. login checks the network first and reports code 101
 * through AresSDK.onResult instead of calling the plugin when offline.
 */
package com.zeus.sdk.plugin;

import com.zeus.sdk.AresSDK;
import com.zeus.sdk.device2.NetworkUtils;
import com.zeus.sdk.param.UserExtraData;
import com.zeus.sdk.plugin.defaults.DefaultUser;
import com.zeus.sdk.plugin.ifc.IUser;

public class UserManager {
    private static UserManager instance;
    /**
     * Set by init and not null after it, because a failed plugin creation is replaced by
     * DefaultUser.
     */
    private IUser userPlugin;

    private UserManager() {
    }

    public static UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    public void init() {
        userPlugin = (IUser) PluginLoader.getInstance().createPlugin(1);
        if (userPlugin == null) {
            userPlugin = new DefaultUser();
        }
    }

    public void submitExtraData(UserExtraData extraData) {
        if (userPlugin != null) {
            userPlugin.submitExtraData(extraData);
        }
    }

    /**
     * The answer comes entirely from the plugin, so with DefaultUser it depends on that class's
     * own isSupportMethod.
     */
    public boolean isSupportMethod(String method) {
        return userPlugin != null && userPlugin.isSupportMethod(method);
    }

    public void login() {
        if (userPlugin != null) {
            if (!NetworkUtils.isNetworkAvailable(AresSDK.getInstance().getApplicationContext())) {
                AresSDK.getInstance().onResult(101, "The network now is unavailable");
                return;
            }

            userPlugin.login();
        }
    }

    public void showAccountCenter() {
        if (userPlugin != null) {
            userPlugin.showAccountCenter();
        }
    }

    public void logout() {
        if (userPlugin != null) {
            userPlugin.logout();
        }
    }

    public void exit() {
        if (userPlugin != null) {
            userPlugin.exit();
        }
    }
}
