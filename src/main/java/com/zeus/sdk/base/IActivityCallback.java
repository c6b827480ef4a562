/*
 * Mirrors the Android Activity lifecycle, result, permission and back-key callbacks, so an
 * implementer can be handed each of these events from the game Activity.
 */
package com.zeus.sdk.base;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * 游戏Activity生命周期回调
 */
public interface IActivityCallback {
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onBackPressed();

    void onConfigurationChanged(Configuration newConfig);

    void onCreate();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onPause();

    void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults);

    void onRestart();

    void onResume();

    void onStart();

    void onStop();
}
