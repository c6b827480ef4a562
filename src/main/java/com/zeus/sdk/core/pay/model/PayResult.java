/*
 * Holds an order's result code and message and serialises them, together with the order's id and
 * channel, into one JSON report.
 */
package com.zeus.sdk.core.pay.model;

import com.alibaba.fastjson.JSONObject;

/**
 * 支付结果，上报给服务器
 */
public class PayResult {

    private PayOrder payOrder;
    private int code;
    private String msg;

    public PayResult(PayOrder payOrder, int code, String msg) {
        this.payOrder = payOrder;
        this.code = code;
        this.msg = msg;
    }

    /**
     * occurTime comes from the local clock at the moment toJson is called, not when the result
     * object was created.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("orderId", payOrder.getOrderId());
        jsonObject.put("channel", payOrder.getChannel());
        jsonObject.put("code", code);
        jsonObject.put("msg", msg);
        jsonObject.put("occurTime", System.currentTimeMillis());
        return jsonObject;
    }
}
