/*
 * Forwards analytics events to AresAnalyticsAgent through a lazily created singleton, or only logs
 * them while debug mode is on. The constructor calls nativeInit, so the native side is set up on
 * the first getInstance call. startSession must run before events are sent: both sendEvent
 * overloads drop events silently until it sets isUmengInitialized. The flag constants are distinct
 * bits, so they can be OR-ed, e.g. GOOGLE | FIREBASE is 5.
 */
package com.garlavel.library.analyticssdk;

import android.content.Context;
import android.util.Log;

import com.zeus.sdk.AresAnalyticsAgent;

import java.util.HashMap;
import java.util.Map;

public class PPAnalytics {

    public static final int GOOGLE = (1 << 0);
    public static final int UMENG = (1 << 1);
    public static final int FIREBASE = (1 << 2);
    public static final int FACEBOOK = (1 << 3);

    protected static PPAnalytics instance = null;

    protected boolean isDebugMode = false;

    protected boolean isUmengInitialized = false;

    protected Context context = null;

    protected PPAnalytics() {
        nativeInit();
    }

    public static PPAnalytics getInstance() {
        if (instance == null) {
            instance = new PPAnalytics();
        }
        return instance;
    }

    public native void nativeInit();

    public void startSession(Context context, int eFlags) {
        isUmengInitialized = true;
    }

    public void endSession() {

    }

    public boolean getDebugMode() {
        return isDebugMode;
    }


    public void setDebugMode(boolean enable) {
        isDebugMode = enable;
    }

    /**
     * Outside debug mode, a non-empty action is sent as a one-entry map under the key "category",
     * with the category as the event id. An empty action sends the bare category, and label only
     * reaches the debug log. A null action throws NullPointerException at length().
     */
    public void sendEvent(String category, String action, String label) {
        if (isDebugMode) {
            Log.i(getClass().getName(), "garlaVel sendEvent " + " category: " + category + "action: " + action + "label: " + label);
        } else {
            if (isUmengInitialized) {
                if (action.length() > 0) {
                    Map<String, String> _map = new HashMap<String, String>();
                    _map.put("category", action);
                    AresAnalyticsAgent.onEvent(category, _map);
                } else {
                    AresAnalyticsAgent.onEvent(category);
                }
            }
        }
    }

    /**
     * The event id is category + '_' + action, e.g. category "" and action "Loaded" give
     * "Default_Loaded". A null or empty action is logged as an error and becomes "no_action_info".
     * The map is passed through as given.
     */
    public void sendEvent(String category, String action, HashMap<String, String> map) {
        if (isDebugMode) {
            Log.i(getClass().getName(), "garlaVel sendEvent " + " category: " + category + "action: " + action);
        } else {
            String _cate = category;
            if (category == null || category.length() < 1) {
                _cate = PPAnalyticsInfo.CATEGORY_DEFAULT;
            }
            String _actn = action;
            if (action == null || action.length() < 1) {
                Log.e(getClass().getName(), "sendEvent error action can not be null or \"\" ");
                _actn = "no_action_info";
            }

            if (isUmengInitialized) {
                String eventId = _cate + '_' + _actn;
                AresAnalyticsAgent.onEvent(eventId, map);
            }
        }
    }


}
