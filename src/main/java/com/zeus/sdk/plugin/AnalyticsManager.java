/*
 * Gathers game analytics calls (payments, bonuses, level progress, item use, account sign-in and
 * custom events) behind one singleton and forwards each to an IAnalytics plugin. init creates the
 * plugin through PluginLoader, falling back to DefaultAnalytics, and registers an activity
 * lifecycle callback. Every forwarding method does nothing until init has run. From init on,
 * lifecycle events drive reportPlaytime, which measures seconds since init, sorts them into fixed
 * buckets and sends the result through AresAnalyticsAgent as a single-entry event.
 */
package com.zeus.sdk.plugin;

import android.content.Context;

import com.zeus.sdk.ActivityCallbackAdapter;
import com.zeus.sdk.AresAnalyticsAgent;
import com.zeus.sdk.AresSDK;
import com.zeus.sdk.plugin.defaults.DefaultAnalytics;
import com.zeus.sdk.plugin.ifc.IAnalytics;
import com.zeus.sdk.tools.AresDebugLogUtils;
import com.zeus.sdk.tools.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsManager {
    private static final String TAG = AnalyticsManager.class.getName();

    /**
     * Created lazily by getInstance, which repeats the null check inside the lock so a thread that
     * waited for the lock does not build a second manager.
     */
    private static AnalyticsManager instance = null;
    /**
     * Stays null until init runs; each forwarding method checks it, so calls made before init are
     * dropped without any log.
     */
    private IAnalytics analytics;

    /**
     * Set at the end of init; reportPlaytime subtracts it from the current time to get elapsed
     * play time.
     */
    private long startTimeMillis = 0;

    /**
     * Set by onStop and cleared by onResume, so a resume reports a restart only when a stop came
     * before it, not after a pause alone.
     */
    private boolean stopped = false;

    private AnalyticsManager() {
    }

    public static AnalyticsManager getInstance() {
        if (instance == null) {
            synchronized (AnalyticsManager.class) {
                if (instance == null) {
                    instance = new AnalyticsManager();
                }
            }
        }
        return instance;
    }

    public void pay(double cash, double coin, int paytype) {
        if (analytics != null) {
            analytics.pay(cash, coin, paytype);
        }
    }

    public void bonus(double coin, int bonustype) {
        if (analytics != null) {
            analytics.bonus(coin, bonustype);
        }
    }

    public void pay(double cash, String iapid, double currencyAmount, int currencyType, String paymentType) {
        if (analytics != null) {
            analytics.pay(cash, iapid, currencyAmount, currencyType, paymentType);
        }
    }

    public void pay(double cash, String iapid, int num, double price, int paytype) {
        if (analytics != null) {
            analytics.pay(cash, iapid, num, price, paytype);
        }
    }

    public void onPlayerLevel(int level) {
        if (analytics != null) {
            analytics.onPlayerLevel(level);
        }
    }

    public void onKillProcess(Context context) {
        if (analytics != null) {
            analytics.onKillProcess(context);
        }
    }

    public void startLevel(String level) {
        if (analytics != null) {
            analytics.startLevel(level);
        }
    }

    public void buy(String item, int amount, double price) {
        if (analytics != null) {
            analytics.buy(item, amount, price);
        }
    }

    public void bonus(String item, int amount, double price, int bonustype) {
        if (analytics != null) {
            analytics.bonus(item, amount, price, bonustype);
        }
    }

    public void onAccountSignIn(String uid, String channel) {
        if (analytics != null) {
            analytics.onAccountSignIn(uid, channel);
        }
    }

    /**
     * Passes the application context of AresSDK's current context to the plugin, not the context
     * itself; the two-argument overload near the end of the class does the same.
     */
    public void onEvent(final String eventId, final Map<String, String> params) {
        if (analytics != null) {
            analytics.onEvent(AresSDK.getInstance().getContext().getApplicationContext(), eventId, params);
        }
    }

    public void onEventValue(final String eventId, final Map<String, String> params, final int number) {
        if (analytics != null) {
            analytics.onEventValue(AresSDK.getInstance().getContext().getApplicationContext(), eventId, params, number);
        }
    }

    /**
     * Order matters: the plugin is created and the lifecycle callback registered first, then the
     * plugin is initialised, and only then does the clock start and the start event go out.
     */
    public void init() {
        // Asks PluginLoader for the class registered under key 4; a null result (no config entry,
        // class not found or construction failed) falls back to DefaultAnalytics, so after this
        // block analytics is not null.
        analytics = (IAnalytics) PluginLoader.getInstance().createPlugin(4);
        if (analytics == null) {
            LogUtils.w(TAG, "Analytics plugin is null.");
            analytics = new DefaultAnalytics();
        }

        // Maps lifecycle events to reportPlaytime states: stop sends 2, a resume after a stop
        // sends 3, destroy sends 4, and pause sends nothing.
        AresSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onStop() {
                // The stop is reported before the flag is set; the flag only affects the next
                // onResume.
                reportPlaytime(2);

                stopped = true;
            }

            @Override
            public void onPause() {

            }

            @Override
            public void onResume() {
                if (stopped) {
                    reportPlaytime(3);
                }
                // Cleared on every resume, so a second resume without a new stop in between
                // reports nothing.
                stopped = false;
            }

            @Override
            public void onDestroy() {
                reportPlaytime(4);
            }
        });

        // The clock starts only after the plugin's own init returns, so time spent there is not
        // counted in any play-time bucket.
        analytics.init();

        startTimeMillis = System.currentTimeMillis();

        // State 0 ignores duration and always sends the pair game_start/game_start.
        reportPlaytime(0);
    }

    /**
     * 上报游戏时长统计（从初始化开始计时）
     *
     * @param state 0游戏启动，1调用退出，2游戏后台，3游戏重新启动，4游戏销毁
     */
    public void reportPlaytime(int state) {

        // Whole seconds, truncated by integer division: 3999 ms gives 3, which still falls in the
        // game_3s bucket.
        long duration = (System.currentTimeMillis() - startTimeMillis) / 1000;
        String playTime = "";
        String action = "";

        if (state == 0) {
            action = "game_start";
            playTime = "game_start";
        } else {
            // Each bound is inclusive: 3 s gives game_3s, 4 to 10 s gives game_10s, 11 to 30 s
            // gives game_30s, 31 to 60 s gives game_60s, and anything longer gives
            // game_morethan_60s. The same state-to-action mapping repeats in every bucket.
            if (duration <= 3) {
                playTime = "game_3s";

                switch (state) {
                    case 1:
                        action = "call_exit";
                        break;
                    case 2:
                        action = "game_pause";
                        break;
                    case 3:
                        action = "game_restart";
                        break;
                    case 4:
                        action = "game_destroy";
                        break;
                }
            } else if (duration <= 10) {
                playTime = "game_10s";

                switch (state) {
                    case 1:
                        action = "call_exit";
                        break;
                    case 2:
                        action = "game_pause";
                        break;
                    case 3:
                        action = "game_restart";
                        break;
                    case 4:
                        action = "game_destroy";
                        break;
                }
            } else if (duration <= 30) {
                playTime = "game_30s";

                switch (state) {
                    case 1:
                        action = "call_exit";
                        break;
                    case 2:
                        action = "game_pause";
                        break;
                    case 3:
                        action = "game_restart";
                        break;
                    case 4:
                        action = "game_destroy";
                        break;
                }
            } else if (duration <= 60) {
                playTime = "game_60s";

                switch (state) {
                    case 1:
                        action = "call_exit";
                        break;
                    case 2:
                        action = "game_pause";
                        break;
                    case 3:
                        action = "game_restart";
                        break;
                    case 4:
                        action = "game_destroy";
                        break;
                }
            } else {
                playTime = "game_morethan_60s";

                switch (state) {
                    case 1:
                        action = "call_exit";
                        break;
                    case 2:
                        action = "game_pause";
                        break;
                    case 3:
                        action = "game_restart";
                        break;
                    case 4:
                        action = "game_destroy";
                        break;
                }
            }
        }

        // Builds a one-entry map of action to bucket; for example, stopping 12.7 s after init
        // gives duration 12, state 2 and the entry game_pause=game_30s.
        Map<String, String> map = new HashMap<>(1);
        map.put(action, playTime);
        // Sent with value 1 under one fixed event id through AresAnalyticsAgent rather than
        // straight to the analytics field.
        AresAnalyticsAgent.onEventValue("Game_Playtime_Analytics", map, 1);
        LogUtils.d(TAG, "game playtime analytics:Game_Playtime_Analytics," + action + "," + playTime);
        AresDebugLogUtils.d("game playtime analytics:Game_Playtime_Analytics," + action + "," + playTime);
    }

    public void failLevel(String level) {
        if (analytics != null) {
            analytics.failLevel(level);
        }
    }

    public void use(String item, int amount, double price) {
        if (analytics != null) {
            analytics.use(item, amount, price);
        }
    }

    public void onAccountSignOff() {
        if (analytics != null) {
            analytics.onAccountSignOff();
        }
    }

    public void finishLevel(String level) {
        if (analytics != null) {
            analytics.finishLevel(level);
        }
    }

    public void onEvent(final String eventId) {
        if (analytics != null) {
            analytics.onEvent(AresSDK.getInstance().getContext().getApplicationContext(), eventId);
        }
    }
}
