/*
 * Validates PayParams in a fixed order. When every check passes, it reports code 10 with
 * InnerTools' callback params to AresSDK.onResult, and any failure only shows a tip. checkPay
 * answers a non-null listener at once with code 10 and "1", and no state is kept between calls.
 */
package com.zeus.sdk.plugin.defaults;

import android.text.TextUtils;

import com.zeus.sdk.AresSDK;
import com.zeus.sdk.base.AresPayListener;
import com.zeus.sdk.param.PayParams;
import com.zeus.sdk.plugin.ifc.IPay;
import com.zeus.sdk.tools.InnerTools;

/**
 * 支付默认实现类
 */
public class DefaultPay implements IPay {

    @Override
    public boolean isSupportMethod(final String methodName) {
        // Every method name counts as supported.
        return true;
    }

    @Override
    public void pay(final PayParams payParams) {
        // These checks form one else-if chain, so only the first failing field gets a tip and
        // later fields go unchecked.
        if (TextUtils.isEmpty(payParams.getProductId())) {
            InnerTools.tip("支付参数错误，productId不可为空，请修改！！！");
        } else if (!payParams.getProductId().matches("[0-9]+")) {
            InnerTools.tip("支付参数错误，productId非纯数字，请修改！！！");
        } else if (TextUtils.isEmpty(payParams.getProductName())) {
            InnerTools.tip("支付参数错误，productName不可为空，请修改！！！");
        } else if (payParams.getProductName().matches(".*[\\#\\'\\&\\/\\?\\$\\^\\*\\:\\）\\（\\<\\>\\,\\\\\\|\\%\\+\\!\\-\\=\\)\\(\\@\\`\\·\\、\\.\\;\\}\\{\\[\\]\\ ]+.*")) {
            InnerTools.tip("支付参数错误，productName包含特殊字符，请修改！！！");
        } else if (TextUtils.isEmpty(payParams.getProductDesc())) {
            InnerTools.tip("支付参数错误，productDesc不可为空，请修改！！！");
        } else if (payParams.getProductDesc().matches(".*[\\#\\'\\&\\/\\?\\$\\^\\*\\:\\）\\（\\<\\>\\,\\\\\\|\\%\\+\\!\\-\\=\\)\\(\\@\\`\\·\\、\\.\\;\\}\\{\\[\\]\\ ]+.*")) {
            InnerTools.tip("支付参数错误，productDesc包含特殊字符，请修改！！！");
        } else if (payParams.getBuyNum() != 1) {
            InnerTools.tip("支付参数错误，buyNum固定为1，请修改！！！");
        } else if (payParams.getPrice() <= 0) {
            InnerTools.tip("支付参数错误，price必须大于0，请修改！！！");
        } else if (!TextUtils.isEmpty(payParams.getOrderID()) && !payParams.getOrderID().matches("[0-9a-zA-Z_]+")) {
            InnerTools.tip("支付参数错误，orderID只可以包含数字和字母，请修改！！！（单机游戏不需要传此字段）");
        } else {
            InnerTools.tip("支付接口调用成功，未打渠道包的情况下默认返回支付成功，确认可以收到支付成功的回调，并且游戏可以正常发货。");
            AresSDK.getInstance().onResult(10, InnerTools.getCallbackParams(payParams));
        }
    }

    @Override
    public void checkPay(final AresPayListener listener) {
        if (listener == null) {
            InnerTools.tip("checkPay接口参数错误，AresPayListener对象不可以传null，请修改！！！");
        } else {
            InnerTools.tip("checkPay接口调用成功，未打渠道包的情况下默认返回成功，并返回productId，值固定为1，确认可以收到成功的回调，并且游戏可以正常发货。");
            listener.onResult(10, "1");
        }
    }
}
