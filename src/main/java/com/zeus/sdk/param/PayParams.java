/*
 * Plain mutable container for the purchase details the game fills in before calling
 * AresPlatform.pay. The class checks nothing, so unset strings stay null and unset numbers stay 0.
 */
package com.zeus.sdk.param;

/**
 * 支付参数
 */
public class PayParams {
    /**
     * orderID and devOrderId are two separate fields, and their accessors follow each field's own
     * capitalisation.
     */
    private String orderID;
    private String devOrderId;
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * price, buyNum and coinNum are plain ints defaulting to 0, so a value of 0 cannot be told
     * apart from a value that was never set.
     */
    private int price;
    private int buyNum;
    private int coinNum;
    private String extraMessage;
    private String extension;

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getDevOrderId() {
        return devOrderId;
    }

    public void setDevOrderId(String devOrderId) {
        this.devOrderId = devOrderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public int getCoinNum() {
        return coinNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public String getExtraMessage() {
        return extraMessage;
    }

    public void setExtraMessage(String extraMessage) {
        this.extraMessage = extraMessage;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
