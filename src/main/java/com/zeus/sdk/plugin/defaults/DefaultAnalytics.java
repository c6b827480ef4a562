/*
 * Fallback analytics plugin that satisfies every IAnalytics method by writing one debug log line
 * and doing nothing else. Each line is "analytics:" followed by the method name and its arguments
 * joined by commas. Overloads of pay, bonus and onEvent are therefore told apart in the log only
 * by their argument count. Context arguments are ignored.
 */
package com.zeus.sdk.plugin.defaults;

import android.content.Context;

import com.zeus.sdk.plugin.ifc.IAnalytics;
import com.zeus.sdk.tools.LogUtils;

import java.util.Map;

/**
 * 统计默认实现类，未配置统计插件时只打印事件
 */
public class DefaultAnalytics implements IAnalytics {
    private static final String TAG = DefaultAnalytics.class.getName();

    /**
     * Shared sink for every method, so changing the prefix here changes every logged line.
     */
    private void log(String msg) {
        LogUtils.d(TAG, "analytics:" + msg);
    }

    @Override
    public void init() {
        log("init");
    }

    @Override
    public void pay(double cash, double coin, int paytype) {
        // Example: pay(6.0, 60.0, 1) logs "analytics:pay,6.0,60.0,1", because doubles print with a
        // decimal point.
        log("pay," + cash + "," + coin + "," + paytype);
    }

    @Override
    public void pay(double cash, String iapid, double currencyAmount, int currencyType, String paymentType) {
        log("pay," + cash + "," + iapid + "," + currencyAmount + "," + currencyType + "," + paymentType);
    }

    @Override
    public void pay(double cash, String iapid, int num, double price, int paytype) {
        log("pay," + cash + "," + iapid + "," + num + "," + price + "," + paytype);
    }

    @Override
    public void bonus(double coin, int bonustype) {
        log("bonus," + coin + "," + bonustype);
    }

    @Override
    public void bonus(String item, int amount, double price, int bonustype) {
        log("bonus," + item + "," + amount + "," + price + "," + bonustype);
    }

    @Override
    public void buy(String item, int amount, double price) {
        log("buy," + item + "," + amount + "," + price);
    }

    @Override
    public void use(String item, int amount, double price) {
        log("use," + item + "," + amount + "," + price);
    }

    @Override
    public void onPlayerLevel(int level) {
        log("onPlayerLevel," + level);
    }

    @Override
    public void startLevel(String level) {
        log("startLevel," + level);
    }

    @Override
    public void finishLevel(String level) {
        log("finishLevel," + level);
    }

    @Override
    public void failLevel(String level) {
        log("failLevel," + level);
    }

    @Override
    public void onAccountSignIn(String uid, String channel) {
        log("onAccountSignIn," + uid + "," + channel);
    }

    @Override
    public void onAccountSignOff() {
        log("onAccountSignOff");
    }

    @Override
    public void onKillProcess(Context context) {
        // The context is not used; only the call itself is logged.
        log("onKillProcess");
    }

    @Override
    public void onEvent(Context context, String eventId) {
        log("onEvent," + eventId);
    }

    @Override
    public void onEvent(Context context, String eventId, Map<String, String> params) {
        // The map prints through its toString, for example "{level=3}", and a null map prints as
        // "null".
        log("onEvent," + eventId + "," + params);
    }

    @Override
    public void onEventValue(Context context, String eventId, Map<String, String> params, int number) {
        log("onEventValue," + eventId + "," + params + "," + number);
    }
}
