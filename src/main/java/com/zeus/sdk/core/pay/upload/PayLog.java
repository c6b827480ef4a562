/*
 * Ties a pay order to a payment number built by Md5Util.buildKey from the order id and the
 * creation time in milliseconds. PayLogs made for one order in different milliseconds therefore
 * get different numbers.
 */
package com.zeus.sdk.core.pay.upload;

import com.zeus.sdk.core.pay.model.PayOrder;

/**
 * 支付日志：订单及本次支付的流水号
 */
public class PayLog {

    private PayOrder payOrder;
    private String payNo;

    public PayLog(PayOrder payOrder) {
        this.payOrder = payOrder;
        this.payNo = Md5Util.buildKey(payOrder.getOrderId(), String.valueOf(System.currentTimeMillis()));
    }

    public PayOrder getPayOrder() {
        return payOrder;
    }

    public String getPayNo() {
        return payNo;
    }
}
