/*
 * Turns a server JSON object, made of a master "open" flag and a "switches" array of key/value
 * entries, into a map of named boolean switches, and answers whether one switch is on. fromJson
 * builds the object and isSwitchOn reads it. The lookup combines the master flag and the map with
 * a stored preference and SDK settings for the "incentive_ad" key, and falls back to a fixed
 * default for "invokeInterstitial".
 */
package com.zeus.sdk.core.autoswitch;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zeus.sdk.support.SdkConfig;
import com.zeus.sdk.tools.InnerTools;

import java.util.HashMap;
import java.util.Map;

public class AutoSwitchConfig {
    private boolean open;//总开关
    /**
     * Maps each switchKey to true only when its switchValue string is exactly "1". It stays null
     * when the array is absent or empty, so isSwitchOn must allow for null.
     */
    private Map<String, Boolean> switches;

    /**
     * Returns null for null input. A missing "open" reads as false. With a duplicate switchKey the
     * later entry wins, e.g. entries a="1" then a="0" leave a=false.
     */
    public static AutoSwitchConfig fromJson(JSONObject jsonObject) {
        AutoSwitchConfig autoSwitch = null;
        if (jsonObject != null) {
            autoSwitch = new AutoSwitchConfig();
            boolean open = jsonObject.getBooleanValue("open");
            autoSwitch.setOpen(open);

            JSONArray jsonArray = jsonObject.getJSONArray("switches");
            if (jsonArray != null && jsonArray.size() > 0) {
                Map<String, Boolean> switches = new HashMap<>();
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject item = jsonArray.getJSONObject(i);
                    String switchKey = item.getString("switchKey");
                    String switchValue = item.getString("switchValue");
                    switches.put(switchKey, "1".equals(switchValue));
                }
                autoSwitch.setSwitches(switches);
            }
        }
        return autoSwitch;
    }

    public void setSwitches(Map<String, Boolean> switches) {
        this.switches = switches;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public boolean isOpen() {
        return open;
    }

    //激励视频白名单 我们要判断是否为白名单，先判断总开关，再判断是否为白名单
    public boolean isSwitchOn(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        //针对白名单判断
        if (key.equals("incentive_ad")) {
            String adLegalized = InnerTools.getStringFromSP("ad_is_legalized");
            if (SdkConfig.isIncentiveAdEnabled() && adLegalized != null && "true".equals(adLegalized)) {
                String channel = SdkConfig.getChannel();
                if (!"vivo".equals(channel)) {
                    if (!open) {
                        return true;
                    }
                }
            }
            if (!SdkConfig.isIncentiveAdEnabled()) {
                return false;
            }
        }
        // The map is consulted only while the master flag is on. A key missing from the map falls
        // through to the defaults below.
        if (open && switches != null) {
            Boolean switchState = switches.get(key);
            if (switchState != null) {
                return switchState;
            }
        }
        // When the map does not decide, e.g. with open=false, this key defaults to true and every
        // other key to false.
        if ("invokeInterstitial".equals(key)) {
            return true;
        }

        return false;
    }

    @Override
    public String toString() {
        return "AutoSwitch{" +
                "open=" + open +
                ", switches=" + switches +
                '}';
    }
}
