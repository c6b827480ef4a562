/*
 * Game entry activity: onCreate starts each SDK bridge with this activity, and every lifecycle
 * callback is then forwarded to the AresSDK singleton, which hands it to its registered callbacks.
 * onDestroy and onActivityResult also broadcast the event under the SocialNetworkCenter.FILTTER
 * action, so receivers can react without holding a reference to this activity. Each override calls
 * super before forwarding, except onBackPressed, which reverses that order.
 */
package com.garlavel.game;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.common.android.social_network.SocialNetworkCenter;
import com.common.android.systemfunction.PPSystemFunction;
import com.common.android.systemfunction.privacy.PrivacyJni;
import com.garlavel.library.analyticssdk.PPAnalytics;
import com.garlavel.library.ares.IFAres;
import com.garlavel.library.ares.ads.IFAdsManager;
import com.zeus.sdk.AresSDK;

/**
 * 游戏启动 Activity：创建引擎调用的各个桥接类，并把生命周期交给 AresSDK
 */
public class GameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IFAres.initSdk(this);
        IFAdsManager.getInstance().initAdsSDK(this);
        PPSystemFunction.setup(this, 32);
        PrivacyJni.setup(this);
        SocialNetworkCenter.getInstance().init(this);
        PPAnalytics.getInstance().startSession(this, PPAnalytics.UMENG);
        // Runs after the bridge setups above, so any callbacks they register with AresSDK are
        // already listed when onCreate is dispatched.
        AresSDK.getInstance().onCreate();
    }

    @Override
    protected void onStart() {
        super.onStart();
        AresSDK.getInstance().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        AresSDK.getInstance().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AresSDK.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AresSDK.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        AresSDK.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AresSDK.getInstance().onDestroy();
        // Sent after the AresSDK dispatch; receivers read the event from the life_circle extra,
        // which here holds the literal onDestroy.
        sendBroadcast(new Intent(SocialNetworkCenter.FILTTER).putExtra("life_circle", "onDestroy"));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AresSDK.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AresSDK.getInstance().onActivityResult(requestCode, resultCode, data);
        // Carries the raw result as extras: the two ints under requestCode and resultCode, and the
        // returned Intent under data, which may be null.
        sendBroadcast(new Intent(SocialNetworkCenter.FILTTER).putExtra("life_circle", SocialNetworkCenter.ACTIVITY_RESULT)
                .putExtra("requestCode", requestCode).putExtra("resultCode", resultCode).putExtra("data", data));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AresSDK.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // AresSDK callbacks run before super because the default back handling finishes the
        // activity.
        AresSDK.getInstance().onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AresSDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
    }
}
