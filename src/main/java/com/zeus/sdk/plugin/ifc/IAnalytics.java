/*
 * Contract for analytics plugins. It covers payments, rewards, item purchase and use, player
 * level, stage start, finish and failure, account sign-in and sign-off, process kill, and custom
 * events with optional parameters and a value. pay has three overloads and bonus has two, each
 * taking different argument lists; DefaultAnalytics shows the log-only form.
 */
package com.zeus.sdk.plugin.ifc;

import android.content.Context;

import java.util.Map;

/**
 * 统计插件
 */
public interface IAnalytics {
    void init();

    void pay(double cash, double coin, int paytype);

    void pay(double cash, String iapid, double currencyAmount, int currencyType, String paymentType);

    void pay(double cash, String iapid, int num, double price, int paytype);

    void bonus(double coin, int bonustype);

    void bonus(String item, int amount, double price, int bonustype);

    void buy(String item, int amount, double price);

    void use(String item, int amount, double price);

    void onPlayerLevel(int level);

    void startLevel(String level);

    void finishLevel(String level);

    void failLevel(String level);

    void onAccountSignIn(String uid, String channel);

    void onAccountSignOff();

    void onKillProcess(Context context);

    void onEvent(Context context, String eventId);

    void onEvent(Context context, String eventId, Map<String, String> params);

    void onEventValue(Context context, String eventId, Map<String, String> params, int number);
}
