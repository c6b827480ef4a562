/*
 * Opens an app store page for the current app from inside the SDK. launchMarket maps the
 * distribution channel name to a store package through MARKET_PACKAGES, or through an SDK
 * parameter for two payment channel names. If that store is installed, the intent targets it with
 * a market details URI. Otherwise it falls back to a market search on the app's display name that
 * any handler may answer. One channel is instead routed to an explicit store activity with a web
 * detail URI. Failures are logged and swallowed, so callers get no result back.
 */
package com.zeus.sdk.support;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.zeus.sdk.AresSDK;
import com.zeus.sdk.device2.AppUtils;
import com.zeus.sdk.param.SDKParams;
import com.zeus.sdk.tools.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 打开应用商店工具类
 */

public class MarketLauncher {

    /**
     * Keys are the channel names passed to launchMarket; several keys share one store package. A
     * channel name absent from the map yields null, which later disables the targeted path.
     */
    private static Map<String,String> MARKET_PACKAGES = new HashMap();

    private static final String TAG = MarketLauncher.class.getName();


    private static boolean packageFound = false;

    static {
        MARKET_PACKAGES.put("oppo", "com.oppo.market");
        MARKET_PACKAGES.put("huawei", "com.huawei.appmarket");
        MARKET_PACKAGES.put("jinli", "gn.com.android.gamehall");
        MARKET_PACKAGES.put("jinlionline", "gn.com.android.gamehall");
        MARKET_PACKAGES.put("meizu", "com.meizu.mstore");
        MARKET_PACKAGES.put("meizusingle", "com.meizu.mstore");
        MARKET_PACKAGES.put("uc", "cn.ninegame.gamemanager");
        MARKET_PACKAGES.put("ucsingle", "cn.ninegame.gamemanager");
        MARKET_PACKAGES.put("vivo", "com.bbk.appstore");
        MARKET_PACKAGES.put("vivoonline", "com.bbk.appstore");
        MARKET_PACKAGES.put("xiaomi", "com.xiaomi.market");
        MARKET_PACKAGES.put("ysdk", "com.tencent.android.qqdownloader");
        MARKET_PACKAGES.put("lenovosingle", "com.lenovo.leos.appstore");
        MARKET_PACKAGES.put("baidu", "com.baidu.appsearch");
        MARKET_PACKAGES.put("baidusingle", "com.baidu.appsearch");
        MARKET_PACKAGES.put("qihoo", "com.qihoo.appstore");
        MARKET_PACKAGES.put("qihoosingle", "com.qihoo.appstore");
        MARKET_PACKAGES.put("samsung", "com.sec.android.app.samsungapps");
        MARKET_PACKAGES.put("nubia", "cn.nubia.neostore");
        MARKET_PACKAGES.put("nubiasingle", "cn.nubia.neostore");
        MARKET_PACKAGES.put("meitu", "com.android.meitu.appstore");
        MARKET_PACKAGES.put("letv", "com.letv.games");

    }

    /**
     * Does nothing when appId is null or empty. The appId goes into the details or web URI; the
     * search fallback uses the app name instead.
     */
    public static void launchMarket(String appId, String channelName){
        LogUtils.d(TAG, "Jump to " + channelName + " app market.");
        try {
            if (!TextUtils.isEmpty(appId)) {
                Context context = AresSDK.getInstance().getApplication();
                Uri uri = null;
                String packageName = "";
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // In search-only mode no package is targeted, so uri stays null and the search
                // fallback below is always used.
                if (!SdkConfig.isMarketSearchOnly()) {
                    packageName = MARKET_PACKAGES.get(channelName);
                    // These two names are not map keys, so packageName starts as null here; only
                    // an IAppPay_Acid value in one of the listed pairs assigns a store package,
                    // and any other value leaves null.
                    if ("iapppay".equals(channelName) || "iapppayonline".equals(channelName)) {
                        SDKParams params = AresSDK.getInstance().getSDKParams();
                        String acid = "";
                        if (params != null) {
                            acid = params.getString("IAppPay_Acid");
                        }
                        if ("513167".equals(acid) || "523027".equals(acid)) {
                            packageName = "com.gionee.aora.market";
                        }else if ("513170".equals(acid) || "521639".equals(acid)) {
                            packageName = "com.smartisan.appstore";
                        }else if ("513169".equals(acid) || "518897".equals(acid)) {
                            packageName =  "com.taptap";
                        }
                    }
                    if (!TextUtils.isEmpty(packageName)) {
                        // The details URI and explicit package are set only for an installed
                        // store; otherwise uri stays null and the search fallback applies.
                        if (isPackageInstalled(context, packageName)) {
                            uri = Uri.parse("market://details?id=" + appId);
                            intent.setPackage(packageName);
                        }
                    }
                }

                // Reached when no targeted store was chosen; the query is the app's display name,
                // not its appId.
                if (uri == null) {
                    uri = Uri.parse("market://search?q=" + AppUtils.getAppName(context));
                }

                // This channel replaces the intent with one naming the store's main activity
                // directly, using an HTTP detail URI and discarding any URI chosen above.
                if ("samsung".equals(channelName)) {
                    intent = new Intent();
                    uri = Uri.parse("http://www.samsungapps.com/appquery/appDetail.as?appId=" + appId);
                    intent.setClassName("com.sec.android.app.samsungapps", "com.sec.android.app.samsungapps.Main");
                    intent.setData(uri);
                } else {
                    intent.setData(uri);
                }
                // Required because the start may come from a non-Activity context; without a new
                // task Android refuses to start the activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AresSDK.getInstance().getContext().startActivity(intent);
            }
        } catch (Exception ex) {
            // Catches everything, including the case where no installed app handles the intent;
            // the caller is never told the jump failed.
            LogUtils.e(TAG, "Exction:", ex);
        }
    }

    private static boolean isPackageInstalled(Context p_context, String p_packagename) {
        if (!packageFound) {
            PackageInfo packageInfo = null;
            try {
                // NameNotFoundException means the package is not installed and leaves packageInfo
                // null.
                packageInfo = p_context.getPackageManager().getPackageInfo(p_packagename, 0);
            } catch (PackageManager.NameNotFoundException e) {
                LogUtils.d(TAG,"NameNotFoundException", e);
            }
            packageFound = (packageInfo != null);
        }
        return packageFound;
    }
}
