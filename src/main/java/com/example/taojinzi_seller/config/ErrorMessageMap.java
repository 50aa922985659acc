/*
 * Maps ResultCode string codes to Chinese messages, and fills the map once in its constructor;
 * ResultCode creates one instance and stores it as ERROR_MESSAGE_MAP.
 */
package com.example.taojinzi_seller.config;

import java.util.HashMap;

/**
 * <p>
 * 错误信息集合
 * </p>
 */
@SuppressWarnings("serial")
final class ErrorMessageMap extends HashMap<String, String> {
	/**
	 * The keys are ResultCode compile-time constants that javac inlines as literals, so this
	 * constructor never sees a null key, even while ResultCode is still initializing. CODE_0, 23
	 * to 31, 33, 34 and 39 get no entry, and get returns null for them.
	 */
	ErrorMessageMap() {
		// 添加错误信息集合
		put(ResultCode.CODE_1, "请求失败，请稍后再试！");
		put(ResultCode.CODE_2, "登录名为空");
		put(ResultCode.CODE_3, "密码为空");
		put(ResultCode.CODE_4, "用户名或者密码不存在");
		put(ResultCode.CODE_5, "密码错误");
		put(ResultCode.CODE_6, "验证码错误");
		put(ResultCode.CODE_7, "用户已存在");
		put(ResultCode.CODE_8, "手机号为空");
		put(ResultCode.CODE_9, "用户不存在");
		put(ResultCode.CODE_10, "token 为空");
		put(ResultCode.CODE_11, "token过期");
		put(ResultCode.CODE_12, "更新失败");
		put(ResultCode.CODE_13, "修改推荐人失败");
		put(ResultCode.CODE_14, "新密码与原密码相同");
		put(ResultCode.CODE_15, "删除购物车失败");
		put(ResultCode.CODE_16, "订单提交失败");
		put(ResultCode.CODE_17, "积分不足");
		put(ResultCode.CODE_18, "库存不足");
		put(ResultCode.CODE_19, "订单未发货");
		put(ResultCode.CODE_20, "订单完成");
		put(ResultCode.CODE_21, "订单不存在");
		put(ResultCode.CODE_22, "邀请码不存在");
		put(ResultCode.CODE_32, "商家不存在");
		put(ResultCode.CODE_35, "银行账号已经存在");
		put(ResultCode.CODE_36, "提现金额不能少于100元");
		put(ResultCode.CODE_37, "余额不足");
		put(ResultCode.CODE_38, "用户没有设置银行卡");
		put(ResultCode.CODE_40, "ssionid为空");
		put(ResultCode.CODE_41, "手机号不存在，即用户不存在");
		put(ResultCode.CODE_42, "密码不正确");
		put(ResultCode.CODE_43, "还没有提交开店申请");
		put(ResultCode.CODE_44, "开店申请已经关闭");
		put(ResultCode.CODE_45, "开店申请未付款");
		put(ResultCode.CODE_46, "开店申请已付款，等待开通");
		put(ResultCode.CODE_47, "开店申请已经通过，但角色还没有变成店主");
		put(ResultCode.CODE_48, "已经申请成为分销");
		put(ResultCode.CODE_49, "申请成为店主通过银行打款失败");
		put(ResultCode.CODE_50, "申请开店状态异常");
		put(ResultCode.CODE_51, "用户已经被抢");
		put(ResultCode.CODE_52, "参数错误");
		put(ResultCode.CODE_53, "订单金额错误");
		put(ResultCode.CODE_54, "支付金额错误");
	}

	/**
	 * HashMap is Serializable, so this subclass is too, and this field pins its serialization id
	 * at 1.
	 */
	private static final long serialVersionUID = 
			1L;
}
