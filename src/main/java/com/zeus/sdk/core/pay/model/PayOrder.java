/*
 * Data holder for one payment order. fromPayParams fills it from PayParams, and toJson flattens it
 * into JSON whose keys match the field names. The pay log uploader embeds that JSON in its request
 * body.
 */
package com.zeus.sdk.core.pay.model;

import com.alibaba.fastjson.JSONObject;
import com.zeus.sdk.support.SdkConfig;
import com.zeus.sdk.param.PayParams;

public class PayOrder {

    /**
     *      "orderId": "dfdsfds",
     "productId": "349249",
     "productName": "dffd",
     "productDesc": "ddf",
     "price": 20,
     "buyNum": 1,
     "coinNum": 30,
     "result": true,
     "occurTime": 84758494
     "extra": "dgfgdfg",
     */

    private String orderId;
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * Holds the PayParams price multiplied by 100, as set in fromPayParams.
     */
    private int price;
    private int buyNum;
    private int coinNum;
    private boolean result;
    /**
     * Set to System.currentTimeMillis(), i.e. epoch milliseconds, when built from PayParams.
     */
    private long occurTime;
    private String extra;
    //渠道标识
    private String channel;
    //游戏发货给玩家的订单号
    private String devOrderId;

    public PayOrder() {
    }

    /**
     * Other fields keep their defaults (null, 0 or false) until their setters are called.
     */
    public PayOrder(String channel, String orderId) {
        this.channel = channel;
        this.orderId = orderId;
    }

    /**
     * Reads the channel from SdkConfig at call time and multiplies the price by 100, e.g. 6
     * becomes 600. A price above 21474836 overflows int and wraps. A null payParams throws
     * NullPointerException.
     */
    public static PayOrder fromPayParams(PayParams payParams) {
        PayOrder payOrder = new PayOrder(SdkConfig.getChannel(), payParams.getOrderID());
        payOrder.setProductId(payParams.getProductId());
        payOrder.setProductName(payParams.getProductName());
        payOrder.setProductDesc(payParams.getProductDesc());
        payOrder.setPrice(payParams.getPrice() * 100);
        payOrder.setBuyNum(payParams.getBuyNum());
        payOrder.setCoinNum(payParams.getCoinNum());
        payOrder.setExtra(payParams.getExtraMessage());
        payOrder.setOccurTime(System.currentTimeMillis());
        payOrder.setDevOrderId(payParams.getDevOrderId());
        return payOrder;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public void setOccurTime(long occurTime) {
        this.occurTime = occurTime;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getChannel() {
        return channel;
    }

    public void setDevOrderId(String devOrderId) {
        this.devOrderId = devOrderId;
    }

    /**
     * Writes all twelve fields under keys equal to their names, in a fresh object on each call.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("orderId", orderId);
        jsonObject.put("productId", productId);
        jsonObject.put("productName", productName);
        jsonObject.put("productDesc", productDesc);
        jsonObject.put("price", price);
        jsonObject.put("buyNum", buyNum);
        jsonObject.put("coinNum", coinNum);
        jsonObject.put("result", result);
        jsonObject.put("occurTime", occurTime);
        jsonObject.put("extra", extra);
        jsonObject.put("channel", channel);
        jsonObject.put("devOrderId", devOrderId);
        return jsonObject;
    }
}
