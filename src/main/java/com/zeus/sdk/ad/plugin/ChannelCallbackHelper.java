/*
 * Funnels every channel ad callback through one singleton. It records the latest callback per ad
 * type and flags clicks. It then forwards in a fixed order: first to PluginAdManager for counting
 * and analytics, then to the game's callback listener, and for rewards to the game's award
 * listener. PluginAdManager registers itself here when constructed. The two listeners are set
 * separately, and each is skipped while null.
 */
package com.zeus.sdk.ad.plugin;

import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.base.IAdCallbackListener;
import com.zeus.sdk.ad.base.IAdListener;
import com.zeus.sdk.ad.tool.AdLogger;
import com.zeus.sdk.tools.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 渠道广告回调的汇总：记录各类广告当前的状态，交给计数、统计和游戏的监听
 */
public class ChannelCallbackHelper {
    private static final String TAG = ChannelCallbackHelper.class.getName();
    private static ChannelCallbackHelper instance;
    /** 点击广告离开游戏时为 true，回到游戏时不展示切入广告 */
    public static boolean skipSwitchAd = false;

    /**
     * Holds the latest callback seen for each ad type. A later callback overwrites an earlier one,
     * so a video closed with reward ends up recorded as ON_REWARD.
     */
    private final Map<AdType, AdCallbackType> currentCallbackTypes = new HashMap<>();
    private IAdListener adListener;
    private IAdCallbackListener adCallbackListener;
    private PluginAdManager pluginAdManager;

    /**
     * Lazily created under the class lock, so concurrent first calls share one instance.
     */
    public static synchronized ChannelCallbackHelper getInstance() {
        if (instance == null) {
            instance = new ChannelCallbackHelper();
        }
        return instance;
    }

    public void setAdListener(IAdListener listener) {
        this.adListener = listener;
    }

    public void setAdCallbackListener(IAdCallbackListener listener) {
        this.adCallbackListener = listener;
    }

    public void setPluginAdManager(PluginAdManager pluginAdManager) {
        this.pluginAdManager = pluginAdManager;
    }

    public AdCallbackType getCurrentCallbackType(AdType adType) {
        return currentCallbackTypes.get(adType);
    }

    public void onAdCallback(AdChannel channel, AdCallbackType callbackType, int code, String msg,
                             AdType adType, String eventType, boolean reward) {
        String log = "onAdCallback:channel=" + channel + ",callbackType=" + callbackType + ",adType=" + adType
                + ",eventType=" + eventType + ",reward=" + reward + ",code=" + code + ",msg=" + msg;
        LogUtils.d(TAG, log);
        AdLogger.log(log);
        // Stored before forwarding, so listeners that query getCurrentCallbackType already see
        // this callback.
        currentCallbackTypes.put(adType, callbackType);
        if (callbackType == AdCallbackType.CLICK_AD) {
            skipSwitchAd = true;
        }
        if (pluginAdManager != null) {
            pluginAdManager.onAdCallback(channel, callbackType, adType, eventType);
        }
        if (adCallbackListener != null) {
            adCallbackListener.onAdCallback(adType, callbackType, eventType);
        }
        if (callbackType == AdCallbackType.ON_REWARD && adListener != null) {
            adListener.onAward(eventType);
        }
        // 激励视频关闭即发放奖励
        if (callbackType == AdCallbackType.CLOSE_AD && adType == AdType.VIDEO && reward) {
            onAdCallback(channel, AdCallbackType.ON_REWARD, 0, "reward video award.", adType, eventType, reward);
        }
    }
}
