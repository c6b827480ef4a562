/*
 * Bridges a native game layer to the Ares platform for payments, purchase restore, redemption
 * codes, remote switches and market links. initSdk must run first. It creates the singleton,
 * stores the context (which must be an Activity, since it is cast to one), and registers the
 * platform listener; getInstance returns null before that. Results of pay, checkPay and
 * useRedemptionCode reach native code through nativeOnPayResult. The DEBUG flag makes these three
 * report a result locally without contacting the platform.
 */
package com.garlavel.library.ares;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.zeus.sdk.DataCallback;
import com.zeus.sdk.base.AresAwardCallback;
import com.zeus.sdk.base.AresInitListener;
import com.zeus.sdk.base.AresPayListener;
import com.zeus.sdk.base.AresPlatform;
import com.zeus.sdk.param.AresToken;
import com.zeus.sdk.param.PayParams;
import com.zeus.sdk.tools.SdkTools;

/**
 * Ares 平台支付与开关接入，结果回调给 native 层
 */
public class IFAres {
    public static String TAG = "IFAres.class";
    /**
     * 单例
     */
    protected static IFAres instance = null;
    /**
     * When true, pay, checkPay and useRedemptionCode skip the platform. For pay and
     * useRedemptionCode, debugSuccess chooses between reporting 10 and 11.
     */
    public boolean DEBUG = false;
    public boolean debugSuccess = true;
    /**
     * Set once by initSdk and cast to Activity wherever a UI-thread call or a platform call needs
     * it.
     */
    protected Context context = null;

    private IFAres() {
        nativeInit();
    }

    /**
     * 获取单例，须在 initSdk 之后调用，否则返回 null
     */
    public synchronized static IFAres getInstance() {
        // Never creates the instance; it logs an error and returns null until initSdk has run.
        if (instance == null) {
            Log.e(TAG, "getInstance: failed , you must call this method after initSdk");
        } else {
            return instance;
        }
        return null;
    }

    /**
     * Only the first call has effect, and later calls keep the first context. The constructor runs
     * nativeInit before init registers with the platform.
     */
    public synchronized static void initSdk(Context context) {
        if (instance == null) {
            instance = new IFAres();
            instance.context = context;
            instance.init();
            Log.i("IFAres Log", "initSdk--->");
        }
    }

    public native void nativeInit();

    /**
     * 跳转应用市场
     *
     * @param listener
     */
    public void goMarket(AresAwardCallback listener) {
        SdkTools.gotoMarket(listener);
    }

    /**
     * 平台初始化
     */
    public void init() {
        Log.i("IFAres Log", "AresPlatform init SDK");
        // One listener receives init, pay, login, account-switch and logout callbacks; only the
        // init and pay results are acted on.
        AresPlatform.getInstance().init((Activity) context, new AresInitListener() {
            public void onInitResult(int code, String data) {

                Log.d(TAG, "init result.code:" + code + ";msg:" + data);
                switch (code) {
                    case 1:
                        Log.i("IFAres Log", "AresPlatform init success");
                        break;
                    case 2:
                        Log.i("IFAres Log", "AresPlatform init failed");
                        break;
                }
            }

            // Shows a toast for codes 33 and 11, then forwards every pay code to native, whether a
            // toast was shown or not.
            public void onPayResult(int code, String msg) {
                Log.d(TAG, "pay result. code:" + code + ";msg:" + msg);
                switch (code) {
                    case 33:
                        Toast.makeText(context, "支付取消", Toast.LENGTH_LONG).show();
                        break;
                    case 11:
                        Toast.makeText(context, "支付失败", Toast.LENGTH_LONG).show();
                        break;
                    default:
                        break;
                }
                nativeOnPayResult(code, msg);
            }

            @Override
            public void onLoginResult(int code, AresToken token) {

            }

            ;

            public void onSwitchAccount(AresToken userInfo) {
            }

            public void onLogout() {
            }
        });
    }

    public native void nativeOnPayResult(int code, String msg);

    /**
     * 发起支付
     *
     * @param price         价格
     * @param productId     商品Id
     * @param coinNum       获得的币数
     * @param productDesc   商品的描述
     * @param productName   商品的名称
     */
    public void pay(float price, String productId, int coinNum, String productDesc, String productName) {
        // Returns without any native callback when initSdk stored no context.
        if (context == null) {
            Log.i(TAG, "context obj is null");
            return;
        }
        if (DEBUG) {
            if (debugSuccess) {
                nativeOnPayResult(10, productId);
            } else {
                nativeOnPayResult(11, productId);
            }
            return;
        }
        // A real payment needs either hasCopyRight or the remote switch pay_estimate to be on.
        // Otherwise a toast is posted to the UI thread and native gets 11 at once.
        if (!hasCopyRight && !getSwitchState("pay_estimate")) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "计费暂不可用!", Toast.LENGTH_LONG).show();
                }
            });
            nativeOnPayResult(11, productId);
            return;
        }

        PayParams payParams = new PayParams();
        payParams.setBuyNum(1);
        payParams.setCoinNum(coinNum);
        payParams.setProductId(productId);
        // The float price is truncated toward zero, so 6.99 becomes 6.
        payParams.setPrice((int) price);
        payParams.setProductName(productName);
        payParams.setProductDesc(productDesc);
        // The outcome arrives later through onPayResult in the listener registered by init, not
        // from this call.
        AresPlatform.getInstance().pay((Activity) context, payParams);

        Log.i(TAG, "pay: price: " + price + " productId: " + productId + " leftCoinSum: " + coinNum);
        Log.i(TAG, "native");
    }

    /**
     * 恢复购买
     */
    public void checkPay() {
        if (context == null) {
            Log.i(TAG, "context obj is null");
            return;
        }

        // In debug mode the restore reports debugCheckPayProductID, which is "1" unless
        // setDebugCheckPayProductID changed it.
        if (DEBUG) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "恢复购买成功!", Toast.LENGTH_LONG).show();
                }
            });
            nativeOnPayResult(10, debugCheckPayProductID);
            return;
        }

        AresPlatform.getInstance().checkPay(new AresPayListener() {
            @Override
            public void onResult(int code, String msg) {
                Log.d(TAG, "IFAres checkPay-------- code=" + code + ", msg=" + msg);
                // Only code 10 is forwarded. Any other restore result is logged, and native gets
                // no callback.
                if (code == 10) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, "恢复购买成功!", Toast.LENGTH_LONG).show();
                        }
                    });
                    nativeOnPayResult(10, msg);
                }
            }
        });
    }


    /**
     * 是否显示购买按钮
     *
     * @return
     */
    public boolean showBuyButton() {
        // showBuy and showMarket are remote switch keys read through SdkTools.swichState, the same
        // lookup getSwitchState uses.
        return SdkTools.swichState("showBuy");
    }

    /**
     * 是否显示评分入口
     *
     * @return
     */
    public boolean showRatingntrance() {
        return SdkTools.swichState("showMarket");
    }

    /**
     * 获取服务器时间
     *
     * @return
     */
    public long getServerTime() {
        return SdkTools.getStandardTime();
    }

    /**
     * 获取开关状态
     *
     * @param key
     * @return
     */
    public boolean getSwitchState(String key) {
        return SdkTools.swichState(key);
    }

    /**
     * 兑换码
     *
     * @param redemptionCode
     */
    public void useRedemptionCode(final String redemptionCode) {
        if (DEBUG) {
            if (debugSuccess) {
                nativeOnPayResult(10, redemptionCode);
            } else {
                nativeOnPayResult(11, redemptionCode);
            }
            return;
        }
        /**
         * 返回 "-1" 表示兑换失败
         */
        SdkTools.useRedemptionCode(redemptionCode, new DataCallback<String>() {
            @Override
            public void onFailed(int code, String msg) {
                // Both the toast and the native callback run on the UI thread. Native receives
                // code 11 with a fixed message rather than the platform's code.
                Log.i(TAG, "useRedemptionCode  failed  redemptionCode " + redemptionCode + " code = " + code + "msg : " + msg);

                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, "兑换失败", Toast.LENGTH_LONG).show();
                        nativeOnPayResult(11, "兑换失败");
                    }
                });
            }

            @Override
            public void onSuccess(String result) {
                // A success result of "-1" is reported as failure with 11. Any other string is
                // passed to native with 10.
                if (result.equals("-1")) {
                    Toast.makeText(context, "兑换失败", Toast.LENGTH_LONG).show();
                    nativeOnPayResult(11, result);
                } else {
                    Toast.makeText(context, "兑换成功", Toast.LENGTH_LONG).show();
                    nativeOnPayResult(10, result);
                }
            }

        });

    }

    /**
     * 为 false 时需开关 pay_estimate 打开才能支付
     */
    public boolean hasCopyRight = true;

    public void setDebugCheckPayProductID(String debugCheckPayProductID) {
        this.debugCheckPayProductID = debugCheckPayProductID;
    }

    /**
     * The product id that checkPay reports in debug mode.
     */
    public String debugCheckPayProductID = "1";

    public void setDebugSuccess(boolean debugSuccess) {
        this.debugSuccess = debugSuccess;
    }

    public void setHasCopyRight(boolean hasCopyRight) {
        this.hasCopyRight = hasCopyRight;
    }

    public void setDEBUG(boolean DEBUG) {
        this.DEBUG = DEBUG;
    }
}
