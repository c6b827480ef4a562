/*
 * Concrete IActivityCallback in which every method is empty, so a subclass overrides only the
 * lifecycle events it needs and then registers through AresSDK.setActivityCallback. AresSDK calls
 * each method from the matching GameActivity callback, and an event that is not overridden is
 * simply ignored.
 */
package com.zeus.sdk;

import android.content.Intent;
import android.content.res.Configuration;

import com.zeus.sdk.base.IActivityCallback;

/**
 * 生命周期回调的空实现，按需覆写
 */
public class ActivityCallbackAdapter implements IActivityCallback {
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }
}
