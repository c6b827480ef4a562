/*
 * Fetches the user portrait for the current user id and device UUID. On success it saves the whole
 * JSON, plus its adIsLegalized value, to the SDK's shared preferences through InnerTools. Failure
 * is only logged, so previously saved values stay.
 */
package com.zeus.sdk.ads;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.zeus.sdk.DataCallback;
import com.zeus.sdk.account.login.UserStore;
import com.zeus.sdk.device2.UuidUtils;
import com.zeus.sdk.net.ApiClient;
import com.zeus.sdk.tools.InnerTools;
import com.zeus.sdk.tools.LogUtils;

/**
 * 用户画像：登录后加载，保存在本地（激励视频白名单 ad_is_legalized）
 */
public class AdStrategy {

    private static final String TAG = AdStrategy.class.getName();

    public static void loadUserPortrait(Context context) {
        JSONObject params = new JSONObject();
        params.put("userId", UserStore.getUid(context));
        params.put("deviceUuid", UuidUtils.getDeviceUuid(context));
        ApiClient.loadUserPortrait(params, new DataCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject portrait) {
                LogUtils.d(TAG, "load user portrait success:" + portrait);
                // The full portrait is kept as a JSON string under user_portrait.
                InnerTools.saveStringToSP("user_portrait", portrait.toJSONString());
                // Saved as a string whatever JSON type the server sends for adIsLegalized.
                InnerTools.saveStringToSP("ad_is_legalized", portrait.getString("adIsLegalized"));
            }

            @Override
            public void onFailed(int code, String msg) {
                LogUtils.e(TAG, "load user portrait failed:code=" + code + ",msg=" + msg);
            }
        });
    }
}
