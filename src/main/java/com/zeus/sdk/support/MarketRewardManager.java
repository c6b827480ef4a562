/*
 * Grants a reward for visiting the store by watching activity lifecycle events after the jump. The
 * singleton registers an activity callback once when first created. startRewardCheck raises
 * jumpedToMarket, and a pause while it is set raises returnedFromMarket. A delayed check on the
 * main thread then awards if that flag is still set, while any resume clears both flags first.
 */
package com.zeus.sdk.support;

import com.zeus.sdk.ActivityCallbackAdapter;
import com.zeus.sdk.AresSDK;
import com.zeus.sdk.base.AresAwardCallback;
import com.zeus.sdk.tools.AresDebugLogUtils;
import com.zeus.sdk.tools.LogUtils;

public class MarketRewardManager {

    private boolean returnedFromMarket = false;
    private boolean jumpedToMarket = false;

    /**
     * Replaced on every startRewardCheck, so overlapping checks all notify the most recent
     * callback.
     */
    private AresAwardCallback awardCallback;

    public final static String TAG = MarketRewardManager.class.getName();

    private static MarketRewardManager instance;

    /**
     * Registration happens only here, so the callback exists from the first getInstance call
     * onward.
     */
    private MarketRewardManager() {
        registerActivityCallback();
    }

    public static MarketRewardManager getInstance() {
        if (instance == null) {
            synchronized (MarketRewardManager.class) {
                if (instance == null) {
                    instance = new MarketRewardManager();
                }
            }
        }
        return instance;
    }

    private void registerActivityCallback() {
        AresSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {

            @Override
            public void onPause() {
                // A pause counts only after startRewardCheck; ordinary pauses leave
                // returnedFromMarket false.
                if (jumpedToMarket) {
                    returnedFromMarket = true;
                }
            }

            @Override
            public void onResume() {
                // Any resume cancels a pending reward, because the delayed check then finds
                // returnedFromMarket false.
                returnedFromMarket = false;
                jumpedToMarket = false;
            }

        });
    }

    public void startRewardCheck(AresAwardCallback p_awardCallback) {
        jumpedToMarket = true;
        awardCallback = p_awardCallback;
        AresDebugLogUtils.d("jump into channel market.");
        AresSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Example: the jump starts at 0 s, the pause comes at 1 s and the user is still
                // away when the check runs (the call passes 6 * 1000), so onAward(null) fires. A
                // resume at 3 s clears the flags and no award is given.
                if (returnedFromMarket) {
                    if (awardCallback != null) {
                        awardCallback.onAward(null);
                    }
                    LogUtils.d(TAG, "comment reward.");
                    AresDebugLogUtils.d("comment reward.");
                }
            }
        }, 6 * 1000);
    }
}
