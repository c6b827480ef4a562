/*
 * Passes the Application to AresSDK at process start; AresSDK records it and instantiates any
 * proxy application classes named in the SDK params.
 */
package com.garlavel.game;

import android.app.Application;

import com.zeus.sdk.AresSDK;

/**
 * 游戏的 Application，交给 AresSDK 创建代理 application（如小米广告）
 */
public class GameApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AresSDK.getInstance().onAppCreate(this);
    }
}
