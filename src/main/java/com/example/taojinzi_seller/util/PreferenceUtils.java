/*
 * Wraps four private SharedPreferences files (user info, login state, one-time init flags, push
 * binding) and the keys used in them. saveLoginInfo records login status and time, then the
 * profile from a login response. The other methods read one flag or value each, with a default
 * when it is absent. getInstance gives a shared instance built on the application object, but the
 * public constructor allows more.
 */
package com.example.taojinzi_seller.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.example.taojinzi_seller.TJZApplication;
import com.example.taojinzi_seller.api.response.UserLoginResponse;
import com.example.taojinzi_seller.config.DisplayConfig;
import com.example.taojinzi_seller.entity.parameter.UserLoginParam;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @ClassName: PreferenceUtils
 * @Description: 工具类
 */
public class PreferenceUtils {

	// 空字符串
	public static final String EMPTY_KEY = "";
	
	// 用户文件夹
	public static final String USER_INFO_PREFS = "UserInfo";
	// 用户登录ID
	public static final String USER_ID = "user_id";
	// 用户登录名称
	public static final String USER_NAME = "user_name";
	// 用户登录密码
	public static final String PASSWORD = "password";
	// 用户邮箱
	public static final String EMAIL = "email";
	// 用户登录类型
	public static final String USER_TYPE = "type";
	// 用户等级
	public static final String LEVEL = "level";
	// 用户余额
	public static final String BALANCE = "balance";
	// 用户头像
	public static final String AVATAR_URL = "avatarUrl";
	// 用户昵称
	public static final String NICK_NAME = "nick_name";
	// 微信ID
	public static final String WECHAT_ID = "wechat_id";
	// 用户接收取条消息状态
	public static final String ORDER_NOTICE_STATUS = "ordernotice_status";
	// 用户接收取支付条消息状态
	public static final String ORDER_PAY_NOTICE_STATUS = "orderpaynotice_status";
	// 用户接收取发货消息状态
	public static final String ORDER_DELIVER_NOTICE_STATUS = "orderdelivernotice_status";
	// 用户接收取优惠/活动消息状态
	public static final String ACTIVITY_NOTICE_STATUS = "activitynotice_status";
	// 微店名称
	public static final String MCHAT_NAME = "mchat_name";
	// 微店ID
	public static final String MCHAT_ID = "mchat_id";
	// 上级微店ID
	public static final String PARENT_MCHAT_ID = "parent_mchat_id";
	// 域名
	public static final String DOMAIN = "domain";
	// 微店背景
	public static final String BACKGROUND = "background";
	// 微店实名
	public static final String REAL_NAME = "real_name";
	// 微店身份证
	public static final String ID_CARD = "idcard";
	// 微店头像
	public static final String AVATAR = "avatar";
	// 个性签名
	public static final String INDIV_SIGN = "indiv_sign";
	// 所在地区
	public static final String AREA = "area";
	// 用户Token
	public static final String TOKEN = "token";
	// 联系电话
	public static final String PHONE = "phone";
	// 抢客户开关
	public static final String GRAB_CUSTOMERS = "grab_customers";
	// 用户分享类型
	public static final String SHARE_TYPE = "share_type";
	// 用户分享类型ID
	public static final String SHARE_TYPE_ID = "share_type_id";
	// 是否预热视频
	public static final String LIVE_SHOW = "live_show";
	// 腾讯云TXUserId
	public static final String TX_USER_ID = "tx_user_id";
	// 腾讯云TXPassword
	public static final String TX_PASSWORD = "tx_password";
	// 腾讯云TXNickName
	public static final String TX_NICKNAME = "tx_nickname";
	
	// 收货地址省份ID
	public static final String PROVINCE_ID = "provinceId";
	// 收货地址省份名称
	public static final String PROVINCE_NAME = "provinceName";
	// 收货地址城市ID
	public static final String CITY_ID = "cityId";
	// 收货地址城市名称
	public static final String CITY_NAME = "cityName";
	// 收货地址区域ID
	public static final String AREA_ID = "areaId";
	// 收货地址区域名称
	public static final String AREA_NAME = "areaName";
	// 新增地址-收货人
	public static final String ADD_CONSIGNEE = "add_consignee";
	// 新增地址-详细收货地址
	public static final String ADD_ADDRESS = "add_address";
	// 新增地址-手机号
	public static final String ADD_MOBILE = "add_mobile";
	
	// 淘金子版本更新
	public static final String VERSION_KEY = "TJZ_VERSION";
	
	// 用户登录文件夹
	public static final String LOGIN_INFO_PREFS = "LoginInfo";
	// 用户登录状态（0:未登录，1:已登录）
	public static final String LOGIN_STATUS = "login_status";
	// 用户登录时间（记录上次登录的时间）
	public static final String LAST_TIME = "last_time";
	
	// 初始化文件夹
	public static final String INIT_PREFS = "Init";
	/**
	 * Keys in the Init file, read by isInitFlagSet and written by setInitFlag; a key never written
	 * reads as false.
	 */
	public static final String INIT_KEY = "init";
	public static final String INIT_VIDEO = "init_video";
	public static final String INIT_VIDEO_SHOW = "init_video_show";
	public static final String INIT_MENU = "init_menu";
	
	/**
	 * Push file: getUserIdIfPushBound and getPushChannelIdIfUserExists read the user and channel
	 * keys. This class reads neither the app id nor the bind flag.
	 */
	public static final String PUSH_PREFS = "Push";
	public static final String PUSH_USER_ID = "push_user_id";
	public static final String PUSH_APP_ID = "push_app_id";
	public static final String PUSH_CHANNEL_ID = "push_channel_id";
	public static final String PUSH_BIND_FLAG = "push_bind_flag";
	
	// 全局Instance对象
	private static PreferenceUtils instance;

	/**
	 * Synchronized so that concurrent first calls still build a single instance.
	 */
	static synchronized public PreferenceUtils getInstance() {
		if (instance == null) {
			instance = new PreferenceUtils(TJZApplication.getInstance());
		}
		return instance;
	}
	
	// 全局Context对象
	private Context context;

	/**
	 * Every getter opens its file by name on this context, so instances made with different
	 * contexts of the same app read and write the same files.
	 */
	public PreferenceUtils(Context context) {
		this.context = context;
	}
	
	/**
	 * @Function PreferenceUtils.saveLoginInfo
	 * @Description 保存登录用户信息
	 * @param userResp
	 * @param password
	 */
	public void saveLoginInfo(UserLoginResponse userResp, String password) {
		// Login status is committed before the profile. If the response carries no parameter, the
		// user is marked logged in and the earlier profile stays as it was.
		SharedPreferences userPrefs = this.getUserPrefs();
		SharedPreferences loginPrefs = this.getLoginPrefs();
		
		// 设置格式化时间对象
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// 设置用户登录状态和时间
		Editor logEditor = loginPrefs.edit();
		// 1 means logged in: isLoggedIn compares against it and clearLoginStatus writes 0.
		logEditor.putInt(PreferenceUtils.LOGIN_STATUS, 0x1);
		// Formatted in the device's default locale and time zone.
		logEditor.putString(PreferenceUtils.LAST_TIME, sdf.format(new Date()));
		logEditor.commit();
		
		// 保存用户信息
		Editor editor = userPrefs.edit();
		// Guards the cast below: the profile is written only when the response parameter turns
		// into a non-empty string.
		if (AppUtils.toStringSafe(userResp.getParameter()).length() > 0) {
			UserLoginParam user = (UserLoginParam)userResp.getParameter();
			// 需要保存的用户信息
			editor.putLong(USER_ID, user.getUser_id());
			editor.putString(USER_NAME, user.getUser_name());
			editor.putString(PASSWORD, AppUtils.md5(password));
			editor.putString(EMAIL, user.getEmail());
			editor.putString(USER_TYPE, user.getType());
			// Level is narrowed to int and stored as a long, and balance is stored as a float,
			// which keeps only about seven significant digits. A null level or balance throws on
			// unboxing.
			editor.putLong(LEVEL, user.getLevel().intValue());
			editor.putFloat(BALANCE, user.getBalance().floatValue());
			editor.putString(AVATAR_URL, user.getAvatarUrl());
			editor.putString(NICK_NAME, user.getNick_name());
			editor.putString(WECHAT_ID, user.getWechat_id());
			editor.putInt(ORDER_NOTICE_STATUS, user.getOrdernotice_status());
			editor.putInt(ORDER_PAY_NOTICE_STATUS, user.getOrderpaynotice_status());
			editor.putInt(ORDER_DELIVER_NOTICE_STATUS, user.getOrderdelivernotice_status());
			editor.putInt(ACTIVITY_NOTICE_STATUS, user.getActivitynotice_status());
			editor.putString(MCHAT_NAME, user.getMchat_name());
			editor.putLong(MCHAT_ID, user.getMchat_id());
			editor.putLong(PARENT_MCHAT_ID, user.getParent_mchat_id());
			editor.putString(DOMAIN, user.getDomain());
			editor.putString(BACKGROUND, user.getBackground());
			editor.putString(REAL_NAME, user.getReal_name());
			editor.putString(ID_CARD, user.getIdcard());
			editor.putString(AVATAR, user.getAvatar());
			editor.putString(INDIV_SIGN, user.getIndiv_sign());
			editor.putString(AREA, user.getArea());
			editor.putString(EMPTY_KEY, user.getSex());
			editor.putString(TOKEN, user.getToken());
			editor.putString(TX_USER_ID, user.getIm_user_name());
			editor.putString(TX_PASSWORD, user.getIm_user_pwd());
			// The TX nickname reuses the user's nick_name value.
			editor.putString(TX_NICKNAME, user.getNick_name());
			// 提交文件
			editor.commit();
		}
	}
	
	/**
	 * @Function PreferenceUtils.isLoggedIn
	 * @Description 获得用户是否已经登录，未登录或登录失败的提示未登录，其他提示正常登录
	 */
	public boolean isLoggedIn() {
		// A missing key defaults to 0, so a fresh install reads as logged out.
		int status = this.getLoginPrefs().getInt(LOGIN_STATUS, 0x0);
		return status == 0x1;
	}
	
	/**
	 * @Function PreferenceUtils.canGrabCustomers
	 * @Description 是否开启抢客户（未设置时开启）
	 */
	public boolean canGrabCustomers() {
		// Defaults to true while the key is unset; no method in this class writes it.
		return this.getUserPrefs().getBoolean(GRAB_CUSTOMERS, true);
	}
	
	/**
	 * @Function PreferenceUtils.clearLoginStatus
	 * @Description 清空用户登录状态
	 */
	public void clearLoginStatus() {
		SharedPreferences loginPrefs = this.getLoginPrefs();
		
		// 用户登录状态修改
		Editor logEditor = loginPrefs.edit();
		// Only the status is reset. The profile in the user file, token included, stays stored.
		logEditor.putInt(PreferenceUtils.LOGIN_STATUS, 0x0);
		logEditor.commit();
	}
	
	/**
	 * @Function PreferenceUtils.isInitFlagSet
	 * @Description 判断初始化标示是否存在(不存在:返回false，反之返回true)
	 * @param initField 初始化项目字段（需要判断哪项）
	 */
	public boolean isInitFlagSet(String initField) {
		// A flag once set stays true, since no method here clears it.
		return this.getInitPrefs().getBoolean(initField, false);
	}
	
	/**
	 * @Function PreferenceUtils.setInitFlag
	 * @Description 设置初始化标识
	 * @param initField 初始化项目字段（设置为true）
	 */
	public void setInitFlag(String initField) {
		SharedPreferences pushPrefs = this.getInitPrefs();
		// 修改初始化标识
		Editor editor = pushPrefs.edit();
		// Any key name is accepted; the INIT_* constants are the ones declared for this file.
		editor.putBoolean(initField, true);
		// 提交文件
		editor.commit();
	}
	
	/**
	 * @Function PreferenceUtils.getUserIdIfPushBound
	 * @Description 判断是否已经绑定推送（获得用户编号）
	 */
	public String getUserIdIfPushBound() {
		String userId = null;
		SharedPreferences pushPrefs = this.getPushPrefs();
		// 获得用户编号
		userId = pushPrefs.getString(PUSH_USER_ID, null);
		// 获得渠道编号
		String channelId = pushPrefs.getString(PUSH_CHANNEL_ID, null);
		// Returns the push user id only when a channel id is also stored; if either is missing,
		// the result is null.
		return channelId != null ? userId : null;
	}
	
	/**
	 * @Function PreferenceUtils.getPushChannelIdIfUserExists
	 * @Description 判断是否已经绑定推送（获得渠道编号）
	 */
	public String getPushChannelIdIfUserExists() {
		String channelId = null;
		SharedPreferences pushPrefs = this.getPushPrefs();
		// 获得用户编号
		String userId = pushPrefs.getString(PUSH_USER_ID, null);
		// 获得渠道编号
		channelId = pushPrefs.getString(PUSH_CHANNEL_ID, null);
		// Mirror of getUserIdIfPushBound: the channel id comes back only when a user id is also
		// stored.
		return userId != null ? channelId : null;
	}
	
	/**
	 * @Function PreferenceUtils.isSellerAccount
	 * @Description 判断当前登录用户是否为淘金子卖家
	 */
	public boolean isSellerAccount() {
		// An unset type defaults to "0", so whether a missing type counts as a seller depends on
		// DisplayConfig.SORT_TYPE_0.
		String type = this.getUserPrefs().getString(USER_TYPE, "0");
		return type.equals(DisplayConfig.SORT_TYPE_0);
	}
	
	/**
	 * @Function PreferenceUtils.isMerchantAccount
	 * @Description 判断当前登录用户是否为微店商户
	 */
	public boolean isMerchantAccount() {
		// Uses the same default as isSellerAccount; a type that matches neither constant makes
		// both return false.
		String type = this.getUserPrefs().getString(USER_TYPE, "0");
		return type.equals(DisplayConfig.SORT_TYPE_1);
	}
	
	/**
	 * @Function PreferenceUtils.getUserPrefs
	 * @Description 得到PrefsFile_User文件
	 */
	public SharedPreferences getUserPrefs() {
		// MODE_PRIVATE limits the file to this app. The platform caches the instance per name, so
		// repeated calls are cheap.
		return context.getSharedPreferences(USER_INFO_PREFS, Context.MODE_PRIVATE);
	}
	
	/**
	 * @Function PreferenceUtils.getLoginPrefs
	 * @Description 得到PrefsFile_Login文件
	 */
	public SharedPreferences getLoginPrefs() {
		return context.getSharedPreferences(LOGIN_INFO_PREFS, Context.MODE_PRIVATE);
	}
	
	/**
	 * @Function PreferenceUtils.getInitPrefs
	 * @Description 得到PrefsFile_Init文件
	 */
	public SharedPreferences getInitPrefs() {
		return context.getSharedPreferences(INIT_PREFS, Context.MODE_PRIVATE);
	}
	
	/**
	 * @Function PreferenceUtils.getPushPrefs
	 * @Description 得到PrefsFile_Push文件
	 */
	public SharedPreferences getPushPrefs() {
		return context.getSharedPreferences(PUSH_PREFS, Context.MODE_PRIVATE);
	}
	
}
