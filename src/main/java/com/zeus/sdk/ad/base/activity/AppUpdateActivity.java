/*
 * Builds an update prompt in code: a message and two buttons in a centred vertical LinearLayout.
 * Both buttons finish the activity, and only the update button opens the market first.
 */
package com.zeus.sdk.ad.base.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zeus.sdk.ad.plugin.ChannelCallbackHelper;
import com.zeus.sdk.support.MarketLauncher;
import com.zeus.sdk.support.SdkConfig;

/**
 * 新版本提示，前往应用市场更新
 */
public class AppUpdateActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 本页盖住游戏，回到游戏时不再触发切入广告
        ChannelCallbackHelper.skipSwitchAd = true;
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView tip = new TextView(this);
        tip.setText("发现新版本，请前往应用市场更新。");
        Button update = new Button(this);
        update.setText("立即更新");
        update.setOnClickListener(v -> {
            // Opens the market page for this app's own package, passing the channel from SdkConfig
            // to MarketLauncher.
            MarketLauncher.launchMarket(getPackageName(), SdkConfig.getChannel());
            finish();
        });
        Button later = new Button(this);
        later.setText("以后再说");
        later.setOnClickListener(v -> finish());
        layout.addView(tip);
        layout.addView(update);
        layout.addView(later);
        setContentView(layout);
    }
}
