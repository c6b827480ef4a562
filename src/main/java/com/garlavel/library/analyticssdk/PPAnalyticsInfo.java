/*
 * Holds the shared category and action names used to build analytics event ids. Also has helpers
 * that read an application meta-data value from the manifest and build the SDK version string.
 */
package com.garlavel.library.analyticssdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class PPAnalyticsInfo {

    public static final String VESION = "1.0.0";

    /**
     * PPAnalytics.sendEvent uses this when the category is null or empty.
     */
    public static final String CATEGORY_DEFAULT = "Default";

    public static final String CATEGORY_APP = "App_info";

    public static final String CATEGORY_MODULE = "Module";

    public static final String CATEGORY_IAP = "IAP";

    public static final String CATEGORY_CROSS = "MoreGame";

    public static final String CATEGORY_SESSION = "Session";

    public static final String CATEGORY_USER = "User";

    public static final String CATEGORY_ADS = "Ads";




    public static final String ACTION_VERSION = "Version";

    public static final String ACTION_ADS_LOADED = "Loaded";

    public static final String ACTION_ADS_CLICKED = "Clicked";

    public static final String ACTION_ADS_EXPANDEND = "Expanded";

    public static final String ACTION_ADS_COLLAPSED = "Dismiss";

    public static final String ACTION_ADS_REWARED = "Rewarded";

    public static final String ACTION_ADS_LOAD_FAILED = "Failed";

    public static final String ACTION_ADS_REQUEST = "Request";



    /**
     * Reads the application's meta-data bundle through the package manager and returns the value
     * for keyName via toString, so an integer 3 comes back as "3". Returns null when there is no
     * bundle or no such key, or when the package lookup throws NameNotFoundException.
     */
    public static String getMetaData(Context context, String keyName) {
        String resultData = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo.metaData != null) {
                Object data = applicationInfo.metaData.get(keyName);
                if (data != null) {
                    resultData = data.toString();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {

        }
        return resultData;
    }

    /**
     * Returns "AnalyticsSDK:" followed by VESION, which gives "AnalyticsSDK:1.0.0".
     */
    public static String getAllVersions(Context context) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("AnalyticsSDK:").append(VESION);
        return stringBuilder.toString();
    }




}
