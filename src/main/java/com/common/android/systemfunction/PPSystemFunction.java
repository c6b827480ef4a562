/*
 * Gives native code one Activity-bound object for device queries and UI actions: network and
 * screen checks, storage paths, the app version, asset counts, dialogs, toasts, store links and
 * media-scan requests. setup creates the single instance and calls nativeInit, and getInstance
 * hands it out. destroy calls nativeDestroy and clears the instance, so a later setup builds a
 * fresh one. Dialogs, toasts, store pages and media-scan broadcasts are posted with runOnUiThread,
 * so callers on other threads can start them, while the plain queries read the Activity directly.
 * go2MarketDetail reports back to native code through nativeOnRatingResult once the SDK callback
 * fires.
 */
package com.common.android.systemfunction;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.garlavel.library.ares.IFAres;
import com.zeus.sdk.base.AresAwardCallback;
import com.zeus.sdk.base.AresPlatform;

import java.io.IOException;

public class PPSystemFunction {
    // / 唯一实例
    private static PPSystemFunction mInstance;
    private static boolean isNewsShowing;
    /**
     * The constructor argument replaces this default; rating compares it with 33 to choose the
     * store link.
     */
    private int platformCode = 32;
    /**
     * Starts false and is only read and written by the multiple-touch accessors.
     */
    private boolean bMultipleTouch = false;
    private final Activity stContext;

    private PPSystemFunction(Activity context, int platformCode) {
        this.platformCode = platformCode;

        // This static flag is reset each time a new instance is built.
        isNewsShowing = false;

        stContext = context;
        nativeInit();
    }

    /**
     * The first call wins: while an instance exists, later calls keep the original Activity and
     * platform code until destroy clears it.
     */
    public static void setup(Activity activity, int platformCode) {
        if (mInstance == null) {
            mInstance = new PPSystemFunction(activity, platformCode);
        }
    }

    /**
     * Returns null before setup and after destroy.
     */
    public static PPSystemFunction getInstance() {
        return mInstance;
    }

    /**
     * Opens the store page for appId through an explicit component of the store app. If that app
     * is not installed, the ActivityNotFoundException is only logged, so nothing visible happens.
     */
    public static void goToSamsungappsMarket(Context context, String appId) {
        Uri mUri = Uri.parse("http://www.samsungapps.com/appquery/appDetail.as?appId=" + appId);
        Intent mIntent = new Intent();
        mIntent.setClassName("com.sec.android.app.samsungapps", "com.sec.android.app.samsungapps.Main");
        mIntent.setData(mUri);
        try {
            context.startActivity(mIntent);
        } catch (ActivityNotFoundException anfe) {
            anfe.printStackTrace();
        }
    }

    private native void nativeInit();

    private native void nativeDestroy();

    public native void nativeOnRatingResult();

    public boolean checkNetworkAvailable() {
        ConnectivityManager connectivity = (ConnectivityManager) stContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, so that case reports
        // false.
        return info != null && info.isAvailable();
    }

    public boolean isTabletAvailable() {
        // Masks the size bits out of screenLayout. The SCREENLAYOUT_SIZE constants rise from small
        // to xlarge, so large and xlarge screens return true and normal or small ones return
        // false.
        int sizeMask = stContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return sizeMask >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public float densityScale() {
        // Density factor, for example 1.0 at mdpi and 2.0 at xhdpi.
        return stContext.getResources().getDisplayMetrics().density;
    }

    public void go2MarketDetail() {
        stContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The SDK call runs on the UI thread, and nativeOnRatingResult fires from its
                // award callback whatever market string it receives.
                IFAres.getInstance().goMarket(new AresAwardCallback() {
                    @Override
                    public void onAward(String market) {
                        nativeOnRatingResult();
                    }
                });
            }
        });
    }

    public void destroy() {
        // The native side is torn down before the reference is dropped, so a later setup starts
        // again with a new nativeInit.
        nativeDestroy();
        mInstance = null;
    }

    public String getSdCardPath() {
        String result = null;

        // Falls back to the app's internal files directory when external storage is not mounted.
        if (Environment.MEDIA_MOUNTED
                .equals(Environment.getExternalStorageState())) {
            result = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            result = stContext.getFilesDir().getAbsolutePath();
        }
        return result;
    }

    /**
     * Builds the dialog on the UI thread. A message containing the exit marker text gets that
     * title, but instead of showing the dialog it starts the SDK's exit flow. Any other message is
     * shown with a confirm button, plus a cancel button only when negativeMsg is longer than one
     * character, so the empty string from showIDInfo gives a confirm button alone.
     */
    public void popAlertDialog(final String message, final String negativeMsg) {
        stContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder ad = new AlertDialog.Builder(stContext);

                ad.setMessage(message);
                if (message.contains("退出")) {
                    ad.setTitle("退出");
                }
                ad.setPositiveButton("确认",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                        int arg1) {
                                // Confirming a dialog whose message contains the exit marker also
                                // finishes the Activity.
                                if (message.contains("退出")) {
                                    stContext.finish();
                                }
                                dialog.dismiss();
                            }
                        });
                if (negativeMsg.length() > 1) {
                    ad.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                            int arg1) {
                                    dialog.dismiss();
                                }
                            });
                }
                // an exit message is handed to the SDK's exit flow instead of showing the dialog
                if (message.contains("退出")) {
                    AresPlatform.getInstance().exitSDK();
                } else {
                    ad.create().show();
                }
            }
        });
    }

    public void makeToast(final String message) {
        stContext.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Toast toast = Toast.makeText(stContext, message,
                        Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }

    public void showMoreGame() {
    }

    public void rateUs() {
    }

    public void rating() {
        stContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Uri uri;
                if (platformCode == 33) {
                    uri = Uri
                            .parse("http://www.amazon.com/gp/mas/dl/android?p="
                                    + stContext.getPackageName()
                                    + "&showAll=1");
                } else {
                    uri = Uri
                            .parse("market://details?id="
                                    + stContext.getPackageName());
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    stContext.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // When no app can handle the link, the user sees a long toast instead of the
                    // app crashing.
                    stContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast toast = Toast.makeText(stContext,
                                    "unable to find market app",
                                    Toast.LENGTH_LONG);
                            toast.show();
                        }
                    });
                }
            }
        });
    }

    public void contactUs() {
    }

    public void dismissRateUs() {
    }

    public void showIDInfo() {
        popAlertDialog("Wait Implements.", "");
    }

    private String getPackageLink() {
        return null;
    }

    public void showPrivacy() {
    }

    public boolean isRate() {
        return false;
    }

    public void newsBlast() {
    }

    public void sendMailByIntent(String subject, String body) {
    }

    public String getAppVersionString() {
        // This fallback is returned if the package lookup throws.
        String result = "v1.0.0";

        try {
            PackageManager packageManager = stContext.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(stContext.getPackageName(), 0);
            result = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public void endSession() {
    }

    public void onFlurryEvent(String name) {
    }

    public void sendEmailAndAssetPic(String subject, String body, String path) {
    }

    public void sendEmailAndFilePic(String subject, String body, String path) {
    }

    public int getScreenRotation() {
        // Returns a Surface.ROTATION_* value from 0 to 3, counting quarter turns from the natural
        // orientation.
        return stContext.getWindowManager().getDefaultDisplay().getRotation();
    }

    public int listAssetFiles(String path)
    {
        AssetManager assetManager = stContext.getAssets();
        int fileCount = 0;
        try {
            // An IOException leaves the count at 0, so 0 can mean either an empty folder or a
            // failed listing.
            fileCount = assetManager.list(path).length;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fileCount;
    }

    public void refreshDCIM(String path)
    {
        final Uri data = Uri.parse("file://" + path);
        stContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(data);
                stContext.sendBroadcast(intent);
            }
        });

    }

    public boolean isMultipleTouchEnabled()
    {
        return bMultipleTouch;
    }

    public void setMultipleTouchEnabled(boolean bEnable)
    {
        bMultipleTouch = bEnable;
    }

}
