/*
 * Builds the unsigned Alipay order parameter string from fixed merchant constants and per-order
 * values, and holds the status-code constants with a code-to-message map filled by
 * PayStatusMessages. buildOrderParam and getSignType are static string builders that keep no
 * state. pay creates an ac from the context and shows the text its a() returns as a toast.
 */
package com.example.taojinzi_seller.external.alipay;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.alipay.sdk.app.ac;
import com.example.taojinzi_seller.config.ApiEndpoints;
import com.example.taojinzi_seller.config.AppConfig;

import java.util.Map;

/**
 * 支付宝订单类
 */
public class AlipayOrder {

    /**
     * 商户id
     */
    public static final String PARTNER_ID = "YOUR_PARTNER_ID";

    /**
     * 卖家支付宝帐号
     */
    public static final String SELLER_EMAIL = "seller@shop.example";

    /**
     * 支付宝RSA公钥
     */
    public static final String RSA_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCnxj/9qwVfgoUh/y2W89L6BkRAFljhNhgPdyPuBV64bfQNN1PjbCzkIM6qRdKBoLPXmKKMiFYnkd6rAoprih3/PrQEB/VsW8OoM8fxn67UDYuyBTqA23MML9q1+ilIZwBC2AQ2UBVOrFXfFl75p6/B5KsiNG9zpgmLCUYuLkxpLQIDAQAB";

    /**
     * 支付成功
     */
    public static final String CODE_SUCCESS = "9000";

    /**
     * 正在处理中
     */
    public static final String CODE_PROCESSING = "8000";

    /**
     * 订单支付失败
     */
    public static final String CODE_PAY_FAILED = "4000";

    /**
     * 用户中途取消
     */
    public static final String CODE_CANCELLED = "6001";

    /**
     * 网络连接出错
     */
    public static final String CODE_NETWORK_ERROR = "6002";

    /**
     * 未知错误
     */
    public static final String CODE_UNKNOWN = "-1";

    /**
     * 订单状态码——状态消息对应表
     */
    public static Map<String, String> STATUS_MESSAGES = new PayStatusMessages();

    /**
     * 获取订单参数[需要发送的数据]
     *
     * @param name          标题
     * @param desc          描述
     * @param price         价格
     * @param orderNo       商户订单号
     * @return 订单参数
     */
    public static String buildOrderParam(String name, String desc, String price, String orderNo) {

        // Each value is wrapped in double quotes exactly as given and the pairs are joined with &.
        // There is no escaping or URL encoding, so quote or & characters in name, desc or price
        // end up in the string unchanged.
        String orderInfo = "partner=\"" + PARTNER_ID + "\"";    // 合作者身份ID
        orderInfo += ("&seller_id=\"" + SELLER_EMAIL + "\"");   // 卖家支付宝账号
        // In debug mode the order number gets the suffix zwqtest, so 1001 becomes 1001zwqtest;
        // that suffix is the only difference from a release build.
        orderInfo += ("&out_trade_no=\"" + (AppConfig.isDebugMode() ? (orderNo + "zwqtest") : orderNo) + "\"");    // 商户网站唯一订单号
        orderInfo += ("&subject=\"" + name + "\"");             // 商品名称
        orderInfo += ("&body=\"" + desc + "\"");                // 商品详情
        orderInfo += ("&total_fee=\"" + price + "\"");          // 商品金额
        orderInfo += ("&notify_url=\"" + ApiEndpoints.ALIPAY_NOTIFY_URL + "\"");    // 服务器异步通知页面路径
        orderInfo += "&service=\"mobile.securitypay.pay\"";     // 服务接口名称， 固定值
        orderInfo += "&payment_type=\"1\"";                     // 支付类型， 固定值
        orderInfo += "&_input_charset=\"utf-8\"";               // 参数编码， 固定值
        orderInfo += ("&it_b_pay=\"" + "30m" + "\"");           // 未付款交易的超时时间: 30分钟
        orderInfo += ("&return_url=\"" + "m.alipay.com" + "\"");// 支付完成后, 期望支付宝重定向到的商户 URL

        // A signature made with RsaSigner.sign covers this exact string, so reordering or editing
        // any pair gives a different signature.
        return orderInfo;
    }

    /**
     * 支付
     *
     * @param context       上下文对象
     */
    public void pay(Context context) {
        // The cast requires the passed context to be an Activity; any other Context type throws
        // ClassCastException here.
        ac payUtil = new ac((Activity) context);                // 构造支付对象
        Toast.makeText(context, payUtil.a(), Toast.LENGTH_SHORT).show();    // 显示返回的文本
    }

    /**
     * 获取签名方式
     *
     * @return 签名方式
     */
    public static String getSignType() {
        return "sign_type=\"RSA\"";
    }
}
