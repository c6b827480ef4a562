/*
 * Pairs a pay order with an event name and turns them into a JSON body for the server, taking
 * orderId and channel from the order.
 */
package com.zeus.sdk.core.pay.event;

import com.alibaba.fastjson.JSONObject;
import com.zeus.sdk.core.pay.model.PayOrder;

/**
 * 支付过程中的事件（如拉起支付、取消），上报给服务器
 */
public class PayEvent {

    private PayOrder payOrder;
    private String event;

    public PayEvent(PayOrder payOrder, String event) {
        this.payOrder = payOrder;
        this.event = event;
    }

    /**
     * eventTime is read from the device clock when toJson runs, not when the event was
     * constructed, so a delayed serialisation reports a later time.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("orderId", payOrder.getOrderId());
        jsonObject.put("channel", payOrder.getChannel());
        jsonObject.put("event", event);
        jsonObject.put("eventTime", System.currentTimeMillis());
        return jsonObject;
    }
}
