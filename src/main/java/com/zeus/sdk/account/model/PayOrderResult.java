/*
 * Holds an order id together with the raw text of the server's reply.
 */
package com.zeus.sdk.account.model;

import com.alibaba.fastjson.JSON;

/**
 * 服务器下单结果
 */
public class PayOrderResult {

    private String orderId;
    private String serverReply;

    public PayOrderResult(String orderId, String serverReply) {
        this.orderId = orderId;
        this.serverReply = serverReply;
    }

    /**
     * Parses the reply again on every call and returns its top-level extension string, or null
     * when that key is absent.
     */
    public String getExtension() {
        return JSON.parseObject(serverReply).getString("extension");
    }

    public String toLogString() {
        return "orderId=" + orderId + ",serverReply=" + serverReply;
    }
}
