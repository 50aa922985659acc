/*
 * HashMap that fills itself with messages for five AlipayOrder status codes when it is built;
 * CODE_UNKNOWN and any other code get no entry, so a lookup returns null.
 */
package com.example.taojinzi_seller.external.alipay;

import java.util.HashMap;

/**
 * 支付宝订单状态码-消息对应表
 */
@SuppressWarnings("serial")
final class PayStatusMessages extends HashMap<String, String> {
	PayStatusMessages() {
		put(AlipayOrder.CODE_SUCCESS, "订单支付成功");
		put(AlipayOrder.CODE_PROCESSING, "正在处理中");
		put(AlipayOrder.CODE_PAY_FAILED, "订单支付失败");
		put(AlipayOrder.CODE_CANCELLED, "用户中途取消");
		put(AlipayOrder.CODE_NETWORK_ERROR, "网络连接出错");
	}
}
