/*
 * Value object for one server-provided API entry, built from JSON through fromJson.
 */
package com.zeus.sdk.net;

import com.alibaba.fastjson.JSONObject;

/**
 * 服务器下发的API入口：入口标识 -> 地址
 */
public class EntryPoint {

    private String entryKey;
    private String entryUrl;

    public static EntryPoint fromJson(JSONObject json) {
        // Null input gives null; a missing key leaves that field null rather than raising an
        // error.
        if (json == null) {
            return null;
        }
        EntryPoint entry = new EntryPoint();
        entry.entryKey = json.getString("entryKey");
        entry.entryUrl = json.getString("entryUrl");
        return entry;
    }

    public String getEntryKey() {
        return entryKey;
    }

    public String getEntryUrl() {
        return entryUrl;
    }
}
