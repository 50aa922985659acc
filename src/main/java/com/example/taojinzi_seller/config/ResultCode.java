/*
 * Names the result code strings as constants and holds the shared map from code to message. The
 * codes are strings, so a received value is compared with equals or used directly as a map key;
 * for example, ERROR_MESSAGE_MAP.get(CODE_18) returns the message stored for "18".
 */
package com.example.taojinzi_seller.config;

import java.util.Map;

public class ResultCode {
	/**
	 * This field is initialized before the CODE_ fields, and that works because those fields are
	 * compile-time constants already inlined into ErrorMessageMap. The field is public and
	 * non-final and the map is mutable, so any code can add messages or replace the whole map.
	 * Looking up a code that has no entry yields null.
	 */
	public static Map<String, String> ERROR_MESSAGE_MAP = new ErrorMessageMap();

	/**
	 * CODE_0 is the only code here without a doc comment, and the map as built has no entry for
	 * it, so ERROR_MESSAGE_MAP.get(CODE_0) returns null. The numbering also skips from 22 to 32,
	 * from 32 to 35, and from 38 to 40.
	 */
	public static final String CODE_0 = "0";

	/**
	 * 请求失败，请稍后再试！
	 */
	public static final String CODE_1 = "1";

	/**
	 * 登录名为空
	 */
	public static final String CODE_2 = "2";

	/**
	 * 密码为空
	 */
	public static final String CODE_3 = "3";

	/**
	 * 用户名或者密码不存在
	 */
	public static final String CODE_4 = "4";

	/**
	 * 密码错误
	 */
	public static final String CODE_5 = "5";

	/**
	 * 验证码错误
	 */
	public static final String CODE_6 = "6";

	/**
	 * 用户已存在
	 */
	public static final String CODE_7 = "7";

	/**
	 * 手机号为空
	 */
	public static final String CODE_8 = "8";

	/**
	 * 用户不存在
	 */
	public static final String CODE_9 = "9";

	/**
	 * token 为空
	 */
	public static final String CODE_10 = "10";

	/**
	 * token过期
	 */
	public static final String CODE_11 = "11";

	/**
	 * 更新失败
	 */
	public static final String CODE_12 = "12";

	/**
	 * 修改推荐人失败
	 */
	public static final String CODE_13 = "13";

	/**
	 * 新密码与原密码相同
	 */
	public static final String CODE_14 = "14";

	/**
	 * 删除购物车失败
	 */
	public static final String CODE_15 = "15";

	/**
	 * 订单提交失败
	 */
	public static final String CODE_16 = "16";

	/**
	 * 积分不足
	 */
	public static final String CODE_17 = "17";

	/**
	 * 库存不足
	 */
	public static final String CODE_18 = "18";

	/**
	 * 订单未发货
	 */
	public static final String CODE_19 = "19";

	/**
	 * 订单完成
	 */
	public static final String CODE_20 = "20";

	/**
	 * 订单不存在
	 */
	public static final String CODE_21 = "21";

	/**
	 * 邀请码不存在
	 */
	public static final String CODE_22 = "22";

	/**
	 * 商家不存在
	 */
	public static final String CODE_32 = "32";

	/**
	 * 银行账号已经存在
	 */
	public static final String CODE_35 = "35";

	/**
	 * 提现金额不能少于100元
	 */
	public static final String CODE_36 = "36";

	/**
	 * 余额不足
	 */
	public static final String CODE_37 = "37";

	/**
	 * 用户没有设置银行卡
	 */
	public static final String CODE_38 = "38";

	/**
	 * ssionid为空
	 */
	public static final String CODE_40 = "40";

	/**
	 * 手机号不存在，即用户不存在
	 */
	public static final String CODE_41 = "41";

	/**
	 * 密码不正确
	 */
	public static final String CODE_42 = "42";

	/**
	 * 还没有提交开店申请
	 */
	public static final String CODE_43 = "43";

	/**
	 * 开店申请已经关闭
	 */
	public static final String CODE_44 = "44";

	/**
	 * 开店申请未付款
	 */
	public static final String CODE_45 = "45";

	/**
	 * 开店申请已付款，等待开通
	 */
	public static final String CODE_46 = "46";

	/**
	 * 开店申请已经通过，但角色还没有变成店主
	 */
	public static final String CODE_47 = "47";

	/**
	 * 已经申请成为分销
	 */
	public static final String CODE_48 = "48";

	/**
	 * 申请成为店主通过银行打款失败
	 */
	public static final String CODE_49 = "49";

	/**
	 * 申请开店状态异常
	 */
	public static final String CODE_50 = "50";
	/**
	 * 用户已经被抢
	 */
	public static final String CODE_51 = "51";

	/**
	 * 参数错误
	 */
	public static final String CODE_52 = "52";

	/**
	 * 订单金额错误
	 */
	public static final String CODE_53 = "53";

	/**
	 * 支付金额错误
	 */
	public static final String CODE_54 = "54";

}
