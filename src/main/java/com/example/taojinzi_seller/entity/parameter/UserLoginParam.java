/*
 * Read-only profile from the login reply. With no setters, values come only from parsing, where
 * each field name is the reply's key. A key missing from the reply leaves its field at the Java
 * default.
 */
package com.example.taojinzi_seller.entity.parameter;

/**
 * 登录返回的用户信息：店铺、上级店铺、通知开关、token 与 IM 账号
 */
public class UserLoginParam {

	/**
	 * A missing user_id reads as 0, not null.
	 */
	private long user_id;
	private String user_name;
	private String email;
	private String type;
	/**
	 * level and balance are boxed, so an absent value is null, and unboxing it throws
	 * NullPointerException.
	 */
	private Integer level;
	private Double balance;
	private String avatarUrl;
	private String nick_name;
	private String wechat_id;
	/**
	 * These four notice flags are ints, so an absent key reads as 0.
	 */
	private int ordernotice_status;
	private int orderpaynotice_status;
	private int orderdelivernotice_status;
	private int activitynotice_status;
	private String mchat_name;
	/**
	 * mchat_id and parent_mchat_id are longs and read 0 when absent.
	 */
	private long mchat_id;
	private long parent_mchat_id;
	private String domain;
	private String background;
	private String real_name;
	private String idcard;
	private String avatar;
	private String indiv_sign;
	private String area;
	private String sex;
	/**
	 * token and the IM account fields are Strings and stay null when absent.
	 */
	private String token;
	private String im_user_name;
	private String im_user_pwd;

	public long getUser_id() {
		return user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getEmail() {
		return email;
	}

	public String getType() {
		return type;
	}

	public Integer getLevel() {
		return level;
	}

	public Double getBalance() {
		return balance;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public String getNick_name() {
		return nick_name;
	}

	public String getWechat_id() {
		return wechat_id;
	}

	public int getOrdernotice_status() {
		return ordernotice_status;
	}

	public int getOrderpaynotice_status() {
		return orderpaynotice_status;
	}

	public int getOrderdelivernotice_status() {
		return orderdelivernotice_status;
	}

	public int getActivitynotice_status() {
		return activitynotice_status;
	}

	public String getMchat_name() {
		return mchat_name;
	}

	public long getMchat_id() {
		return mchat_id;
	}

	public long getParent_mchat_id() {
		return parent_mchat_id;
	}

	public String getDomain() {
		return domain;
	}

	public String getBackground() {
		return background;
	}

	public String getReal_name() {
		return real_name;
	}

	public String getIdcard() {
		return idcard;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getIndiv_sign() {
		return indiv_sign;
	}

	public String getArea() {
		return area;
	}

	public String getSex() {
		return sex;
	}

	public String getToken() {
		return token;
	}

	public String getIm_user_name() {
		return im_user_name;
	}

	public String getIm_user_pwd() {
		return im_user_pwd;
	}
}
