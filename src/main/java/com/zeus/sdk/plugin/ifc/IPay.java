/*
 * Contract for payment plugins; isSupportMethod lets a caller ask, by method name, whether the
 * plugin handles an operation.
 */
package com.zeus.sdk.plugin.ifc;

import com.zeus.sdk.base.AresPayListener;
import com.zeus.sdk.param.PayParams;

/**
 * 支付插件
 */
public interface IPay {
    boolean isSupportMethod(String methodName);

    void pay(PayParams params);

    void checkPay(AresPayListener listener);
}
