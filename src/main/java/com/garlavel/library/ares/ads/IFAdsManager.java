/*
 * Connects a game layer reached through JNI native methods to the AresAdSdk ad SDK, through one
 * shared instance that also receives the SDK's ad events. initAdsSDK must run first, because it
 * stores the Activity that every later show, hide or query call uses. SDK callbacks are mapped to
 * IFAdsType integer codes and passed on to the native methods. For native ads,
 * inflateNativeViewsMain builds a container under the activity's content view, showNativeCustom
 * positions it and requests an ad, and onAdShow fills it. The other show methods convert
 * coordinates from a 640x960 canvas, with y measured from the bottom, into screen pixels.
 */
package com.garlavel.library.ares.ads;

import android.app.Activity;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zeus.sdk.ad.AresAdSdk;
import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.base.IAdCallbackListener;
import com.zeus.sdk.ad.base.IAdListener;
import com.zeus.sdk.ad.base.INativeAdListener;
import com.zeus.sdk.ad.base.INativeIconAdListener;
import com.zeus.sdk.ad.module.NativeAdData;
import com.zeus.sdk.ad.module.NativeIconAdData;

/**
 * This object is both the SDK-wide ad callback listener and the native-ad listener passed in
 * showNativeCustom, so all ad events arrive here.
 */
public class IFAdsManager implements IAdCallbackListener, INativeAdListener {

    /**
     * Set only by initAdsSDK, so it must be called before any other method that reaches the SDK or
     * posts to the UI thread.
     */
    protected Activity context = null;
    protected static IFAdsManager instance;
    /**
     * Only gates the log line at the start of showNative.
     */
    private boolean isDebugMode = false;
    protected int inflateLayoutId;
    /**
     * Created once by inflateNativeViewsMain; showNativeCustom then changes its margins and size
     * in place, so an override stays in effect for later calls.
     */
    protected FrameLayout.LayoutParams nativeLayoutParamsMain;
    protected ViewGroup androidRootView = null;
    /**
     * Stays null until inflateNativeViewsMain runs; onAdShow makes it visible and hideNative sets
     * it to GONE.
     */
    protected View nativeContainerViewMain = null;
    protected ImageView nativeAdIconMain = null;
    protected ImageView nativeAdLogoMain = null;
    private TextView nativeAdTitleMain;
    private TextView nativeAdDescMain;

    /**
     * These integer codes are shared with the native layer: show and preload take them, and the
     * native callbacks receive them through getValue.
     */
    public enum IFAdsType {
        BANNER(0xDF0, "Banner"),
        INTERSTITIAL(0xDF1, "Interstitial"),
        CROSSPROMO(0xDF2, "Crosspromo"),
        REWARDED(0xDF3, "Rewarded"),
        NONE(0xDF4, "None");

        private String name;
        private int value;

        IFAdsType(int value, String name) {
            this.value = value;
            this.name = name;
        }

        public final String getName() {
            return this.name;
        }

        public final int getValue() {
            return this.value;
        }

        /**
         * Reverse lookup by code; an unknown code such as 0xDF5 returns null rather than NONE.
         */
        public static final IFAdsType getTypeByValue(int adsType) {
            IFAdsType type = null;
            switch (adsType) {
                case 0xDF0:
                    type = BANNER;
                    break;
                case 0xDF1:
                    type = INTERSTITIAL;
                    break;
                case 0xDF2:
                    type = CROSSPROMO;
                    break;
                case 0xDF3:
                    type = REWARDED;
                    break;
                case 0xDF4:
                    type = NONE;
                    break;
                default:
                    break;
            }
            return type;
        }
    }

    /**
     * Native hook called at the start of initAdsSDK, before the SDK is initialised.
     */
    public native boolean navtiveInit();

    protected IFAdsManager() {

    }

    /**
     * The instance is created lazily on the first call and reused afterwards.
     */
    public static IFAdsManager getInstance() {
        if (instance == null) {
            instance = new IFAdsManager();
        }
        return instance;
    }

    /**
     * An init failure is only logged; the listener registration below still runs.
     */
    public void initAdsSDK(Activity context) {
        this.context = context;
        navtiveInit();
        AresAdSdk.getInstance().init(this.context, new IAdListener() {
            @Override
            public void onInitResult(int errorCode, String errorMsg) {
                if (errorCode != 0) {
                    Log.e("ContentValues", "IFAdsManager----->onInitResult:----failed");
                    return;
                }
            }

            @Override
            public void onAward(String scene) {

            }
        });
        AresAdSdk.getInstance().setAdCallbackListener(this);
    }

    public void setDebugMode(boolean bDebug) {
        this.isDebugMode = bDebug;
    }

    /**
     * Only the banner is affected: true shows it at the bottom and false closes it.
     */
    public void setAdsActive(boolean active) {
        setBannerAdsVisibility(active);

    }

    /**
     * 0xDF0 shows a bottom banner for scene "main", 0xDF1 an interstitial for "main", and 0xDF3 a
     * reward ad for "gift"; crosspromo, none and unknown codes do nothing.
     */
    public void show(int adsType) {
        switch (adsType) {
            case 0xDF0:
                AresAdSdk.getInstance().showBannerAd(context, Gravity.BOTTOM, "main");
                break;
            case 0xDF1:
                AresAdSdk.getInstance().showInterstitialAd(context, "main");
                break;
            case 0xDF3:
                AresAdSdk.getInstance().showRewardAd(context, "gift");
                break;
        }
    }

    public void hideNativeIconAd() {
        AresAdSdk.getInstance().hideNativeIconAd();
    }

    public void preloadAllAds() {

    }

    public void preload(int adsType) {
        switch (adsType) {
            case 0xDF1:
                break;
            case 0xDF3:
                break;
        }
    }

    /**
     * Asks about the "gift" scene and maps the answer, so INTERSTITIAL returns 0xDF1, VIDEO
     * returns 0xDF3, and any other result, null included, returns NONE's 0xDF4.
     */
    public int getAvailableReardAdsType() {
        // 0xDF1 interstitial, 0xDF3 video
        AdType type = AresAdSdk.getInstance().hasRewardAd(context, "gift");
        return ifAdsTypeFromAdType(type).getValue();
    }

    /**
     * True only when the SDK reports an interstitial or a video for the given scene; any other
     * result counts as unavailable.
     */
    public boolean isRewardAdsAvailable(String at) {
        AdType type = AresAdSdk.getInstance().hasRewardAd(context, at);
        return type == AdType.INTERSTITIAL || type == AdType.VIDEO;
    }

    public boolean needShowAdsTips() {
        return AresAdSdk.getInstance().showAdTip();
    }

    public boolean isInterstitialShowing() {
        return false;
    }

    public void setLayout(int layoutId) {

    }

    public void removeBannerAds() {
        AresAdSdk.getInstance().closeAd(AdType.BANNER);
    }

    public void showBannerAds() {
        AresAdSdk.getInstance().showBannerAd(context, Gravity.BOTTOM, "main");
    }

    public void showInterstitialAds(String placementID) {
        AresAdSdk.getInstance().showInterstitialAd(context, placementID);
    }

    /**
     * Returns true whether or not the SDK actually had an ad to show.
     */
    public boolean showRewardedAds(String placementID) {
        AresAdSdk.getInstance().showRewardAd(context, placementID);
        return true;
    }

    public void showCrosspromoAds() {

    }

    public void setBannerAdsVisibility(boolean bVisibility) {

        if (bVisibility) {
            showBannerAds();
        } else {
            removeBannerAds();
        }
    }

    public boolean isAdsVersionPack() {
        return AresAdSdk.getInstance().isIncludeAd();
    }

    public native void onAdsLoaded(int adsType);

    public native void onAdsFailed(int adsType, String message);

    public native void onAdsExpanded(int adsType);

    public native void onAdsCollapsed(int adsType);

    public native void onAdsClicked(int adsType);

    public native void onAdsRewarded(String type, int amount, boolean complete);

    public native void onNativeIconAdShow(String title, String desc);

    public native void onNativeIconAdError(int errorCode, String message);

    /**
     * Any AdType not listed, null included, falls through to NONE.
     */
    private IFAdsType ifAdsTypeFromAdType(AdType adType) {
        IFAdsType type = IFAdsType.NONE;
        if (adType == AdType.BANNER) {
            type = IFAdsType.BANNER;
        } else if (adType == AdType.INTERSTITIAL) {
            type = IFAdsType.INTERSTITIAL;
        } else if (adType == AdType.VIDEO) {
            type = IFAdsType.REWARDED;
        }
        return type;
    }

    @Override
    public void onAdCallback(AdType adType, AdCallbackType adCallbackType, String placementId) {
        Log.d("ContentValues", "onAdCallback: adType=" + adType + ",adCallbackType=" + adCallbackType + ",eventType=" + placementId);
        IFAdsType type = IFAdsType.NONE;
        switch (adCallbackType) {
            case READY_AD:
                type = ifAdsTypeFromAdType(adType);
                onAdsLoaded(type.getValue());
                break;
            case CLOSE_AD:
                type = ifAdsTypeFromAdType(adType);
                onAdsCollapsed(type.getValue());
                break;
            case CLICK_AD:
                if (adType == AdType.INTERSTITIAL) {
                    onAdsClicked(IFAdsType.INTERSTITIAL.getValue());
                }
                break;
            case ON_REWARD:
                onAdsRewarded("", 0, false);
                break;
        }
    }

    @Override
    public void onAdError(int errorCode, String errorMsg) {
        Log.d("ContentValues", "ErrorCode: " + errorCode + " ErrorMessage: " + errorMsg);

    }

    @Override
    public void onAdShow(NativeAdData nativeAdData) {
        Log.d("ContentValues", "NativeAdData:" + nativeAdData.toString());
        nativeContainerViewMain.setVisibility(View.VISIBLE);
        Glide.with(context).load(nativeAdData.getAdIconUrl()).into(nativeAdIconMain);
        Glide.with(context).load(nativeAdData.getAdLogoUrl()).into(nativeAdLogoMain);
        nativeAdTitleMain.setText(nativeAdData.getAdTitle());
        nativeAdDescMain.setText(nativeAdData.getAdDesc());
        AresAdSdk.getInstance().onNativeAdShow(nativeContainerViewMain);
    }

    /**
     * Each call inflates and adds a new container, and the fields then point to the newest one.
     */
    public void inflateNativeViewsMain(int res_id, int res_icon, int res_logo, int res_title, int res_desc) {

        if (androidRootView == null) {
            androidRootView = context.findViewById(android.R.id.content);
        }

        // Default size is 350x90 dp, rounded to pixels, centred at the top; at density 3.0 this
        // gives 1050x270 px. These params are only applied later, by showNativeCustom.
        if (nativeLayoutParamsMain == null) {
            float scale = context.getResources().getDisplayMetrics().density;
            int width = (int) (350 * scale + 0.5f);
            int height = (int) (90 * scale + 0.5f);
            int gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            nativeLayoutParamsMain = new FrameLayout.LayoutParams(width, height, gravity);
        }

        // Inflating with a null parent means the layout's own root layout_* attributes are not
        // applied.
        nativeContainerViewMain = LayoutInflater.from(context).inflate(res_id, null);
        androidRootView.addView(nativeContainerViewMain);
        nativeAdIconMain = nativeContainerViewMain.findViewById(res_icon);
        nativeAdLogoMain = nativeContainerViewMain.findViewById(res_logo);
        nativeAdTitleMain = nativeContainerViewMain.findViewById(res_title);
        nativeAdDescMain = nativeContainerViewMain.findViewById(res_desc);
        // Taps anywhere on the container are reported to the SDK as native ad clicks.
        nativeContainerViewMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AresAdSdk.getInstance().onNativeAdClick(v);
            }
        });
    }

    /**
     * Maps the 640x960 canvas to the screen on each axis separately, with y measured from the
     * bottom. On a 1080x1920 screen, x=320, y=480, w=320, h=240 gives left 540, top
     * (960-480)/960*1920=960, width 540 and height 480.
     */
    public void showNative(final int x, final int y, final int w, final int h, final String sceneID) {
        if(isDebugMode) {
            Log.i(this.getClass().getName(), "garlaVelLog show Native Ads.");
        }
        // View and SDK display work is posted to the UI thread, because callers may be on another
        // thread.
        context.runOnUiThread(new Runnable() {
            public void run() {
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                int totalWidth = dm.widthPixels;//屏幕宽度
                int totalHeight = dm.heightPixels; //屏幕高度
                float left = x / 640.0f;
                float top = (float) (960.0d - y) / 960.0f;
                float width = w / 640.0f;
                float height = h / 960.0f;
                AresAdSdk.getInstance().showNativeAd(context, sceneID, (int) (left * totalWidth), (int) (top * totalHeight),
                        (int) (width * totalWidth), (int) (height * totalHeight));

            }
        });
    }

    /**
     * The inflated container is hidden only if it exists; the SDK's own native ad is hidden either
     * way.
     */
    public void hideNative() {
        context.runOnUiThread(new Runnable() {
            public void run() {
                if (nativeContainerViewMain != null) {
                    nativeContainerViewMain.setVisibility(View.GONE);
                }
                AresAdSdk.getInstance().hideNativeAd();
            }
        });
    }

    boolean hasNativeAd(String scene) {
        return AresAdSdk.getInstance().hasNativeAd(context, scene);
    }

    /**
     * Lays out the container right away, before onAdShow fills it. It relies on
     * inflateNativeViewsMain having created the params and views. Margins are raw pixels from the
     * top-left, and width or height change only when positive, so 0 keeps the current size.
     */
    public void showNativeCustom(final int left_x, final int top_y, final int width, final int height, final String sceneID) {
        context.runOnUiThread(new Runnable() {
            public void run() {
                AresAdSdk.getInstance().showNativeAd(context, sceneID, IFAdsManager.this);
                nativeLayoutParamsMain.setMargins(left_x, top_y, 0, 0);
                if (width > 0) nativeLayoutParamsMain.width = width;
                if (height > 0) nativeLayoutParamsMain.height = height;
                nativeContainerViewMain.setLayoutParams(nativeLayoutParamsMain);
                // The "loading" scene gets an 80 dp square icon and a fixed text color; every
                // other scene gets a 55 dp icon and white text.
                if (sceneID.equals("loading")) {

                    float scale = context.getResources().getDisplayMetrics().density;
                    int length = (int) (80 * scale + 0.5f);
                    ViewGroup.LayoutParams params =  IFAdsManager.this.nativeAdIconMain.getLayoutParams();
                    params.width = length;
                    params.height = length;
                    IFAdsManager.this.nativeAdIconMain.setLayoutParams(params);
                    IFAdsManager.this.nativeAdTitleMain.setTextColor(Color.parseColor("#727171"));
                    IFAdsManager.this.nativeAdDescMain.setTextColor(Color.parseColor("#727171"));
                } else {
                    float scale = context.getResources().getDisplayMetrics().density;
                    int length = (int) (55 * scale + 0.5f);
                    ViewGroup.LayoutParams params =  IFAdsManager.this.nativeAdIconMain.getLayoutParams();
                    params.width = length;
                    params.height = length;
                    IFAdsManager.this.nativeAdIconMain.setLayoutParams(params);
                    IFAdsManager.this.nativeAdTitleMain.setTextColor(Color.parseColor("#ffffff"));
                    IFAdsManager.this.nativeAdDescMain.setTextColor(Color.parseColor("#ffffff"));
                }
            }
        });
    }

    /**
     * Uses one uniform scale, the smaller of screen/640 and screen/960, so the aspect ratio is
     * kept, while new_h gives the screen height in canvas units for the bottom-up y. On 1080x1920
     * the scale is 1.6875 and new_h is about 1137.8, so x=100, y=200, w=h=80 gives left 168, top
     * 1582, and a size of 135x135.
     */
    public void showNativeIconAd(final int x, final int y, final int w, final int h) {
        context.runOnUiThread(new Runnable() {
            public void run() {


                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                int totalWidth = dm.widthPixels;//屏幕宽度
                int totalHeight = dm.heightPixels; //屏幕高度
                float canvas_w = 640.0f;
                float canvas_h = 960.0f;
                float ratio_w = totalWidth / canvas_w;
                float ratio_h = totalHeight / canvas_h;
                float ratio = (ratio_w > ratio_h) ? ratio_h : ratio_w;

                float new_w = totalWidth / ratio;
                float new_h = totalHeight / ratio;
                // Unlike showNative, this log line is not gated by isDebugMode.
                Log.i(this.getClass().getName(), "garlaVelLog showTestIcon.   w: " + new_w + " h: " + new_h);
                int left = (int) (x * ratio);
                int top = (int) ((new_h - y) * ratio);
                int width = (int) (w * ratio);
                int height = (int) (h * ratio);
                // Show and error results for the icon ad go straight to the native hooks, not
                // through onAdCallback.
                AresAdSdk.getInstance().showNativeIconAd(context, "icon",
                        left, top, width, height, new INativeIconAdListener() {
                            @Override
                            public void onAdShow(NativeIconAdData iconAdData) {
                                IFAdsManager.this.onNativeIconAdShow(iconAdData.getAdTitle(), iconAdData.getAdDesc());
                            }

                            @Override
                            public void onAdError(int errorCode, String message) {
                                IFAdsManager.this.onNativeIconAdError(errorCode, message);
                            }
                        });
            }
        });
    }

}
