/*
 * Gathers network settings and shared state as static fields: full and template URLs, short
 * operation names that request classes hand to their base constructor, date formats, payment
 * strings, and mutable lists and maps. WS_SERVICE_URL, UPLOAD_IMG_URL, GCODE_URL and LOGISTICS_URL
 * read the system property tjz.server once, at class initialization, and prepend its value
 * verbatim. The value therefore needs a scheme and no trailing slash, because each path already
 * starts with a slash, and setting the property after the class loads changes nothing. Apart from
 * the TYPE_, STATE_, DEBUG_ENABLED and PAY_ORDER_TAG constants, every field is non-final, so any
 * code can reassign it.
 */
package com.example.taojinzi_seller.config;

import android.annotation.SuppressLint;

import com.example.taojinzi_seller.entity.GoodsCartEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 接口地址管理类
 * </p>
 */
@SuppressLint("SimpleDateFormat")
public class ApiEndpoints {
	/**
	 * These are compile-time int constants, so javac copies their values into every class that
	 * reads them, and changing one here means rebuilding those classes too. TYPE_ONE through
	 * TYPE_SIX hold 1 through 6, in the order their names suggest.
	 */
	public final static int TYPE_ONE = 1;
	public final static int TYPE_TWO = 2;
	public final static int TYPE_THREE = 3;
	public final static int TYPE_FOUR = 4;
	public final static int TYPE_FIVE = 5;
	public final static int TYPE_SIX = 6;
	/**
	 * STATE_ZERO through STATE_FOUR hold 0 through 4, which overlaps TYPE_ONE through TYPE_FOUR in
	 * value, so a bare int cannot show which of the two sets it came from.
	 */
	public final static int STATE_ZERO = 0;
	public final static int STATE_ONE = 1;
	public final static int STATE_TWO = 2;
	public final static int STATE_THREE = 3;
	public final static int STATE_FOUR = 4;

	/**
	 * This flag is non-final and starts as false; once any code flips it, every later reader in
	 * the process sees the new value.
	 */
	public static boolean SHOW_FLAG = false;
	/**
	 * This is a compile-time String constant, so, like the ints above, its value is inlined into
	 * the classes that read it.
	 */
	public static final String PAY_ORDER_TAG = "PayOrderActivity";

	/**
	 * Fixed at true, independently of AppConfig.isDebugMode() and AppConfig.DEBUG_FLAG, which both
	 * give false, so checks made against different flags can disagree.
	 */
	public final static boolean DEBUG_ENABLED = true;

	/** 服务接口地址 */
	public static String WS_SERVICE_URL = System.getProperty("tjz.server", "http://was.acme-mall.example") + "/wsservice";

	/** 付款地址 */
	public static String PAY_URL = "http://pay.acme-mall.example/index.php/paymentSellerAction/?token=YOUR_PAY_TOKEN&order_id=orderIdValue&type=#type#&paycode=payCodeValue";
	
	/**
	 * This template uses #orderId#, #payCode# and #type# markers, while PAY_URL above mixes #type#
	 * with bare words such as orderIdValue and payCodeValue. Code that fills either string has to
	 * match that string's own marker style. Any marker left unreplaced stays in the address as
	 * literal text, and GCODE_URL below ends with id= so that an id is appended straight after it.
	 */
	public static String ORDER_PAY_URL = "http://pay.acme-mall.example/SellerPayResponsesResultAction/yuepay?order_id=#orderId#&token=YOUR_PAY_TOKEN&paycode=#payCode#&type=#type#";

	/** 购买商家套餐接口地址 */
	public static String BUY_PACKAGE_URL = "http://#mchat_id#.newmall.acme-mall.example/applyShopAction/buy_package?type=0&user_id=#user_id#";

	/** 充值接口 */
	public static String RECHARGE_URL = "http://pay.acme-mall.example/index.php/paymentSellerAction/?token=tokenValue&money=moneyValue&user_id=userId&type=recharge&paycode=payCodeValue";

	/** 商品分享URL */
	public static String GOODS_URL = "http://#mchat_id#.newmall.acme-mall.example/index.php/goodsAction/index?g=#goods_id#";

	/** 图片上传URL */
	public static String UPLOAD_IMG_URL = System.getProperty("tjz.server", "http://newimg.acme-mall.example") + "/uploadimg.php?wq_key=YOUR_UPLOAD_KEY";

	/** 店铺分享 URL */
	public static String SHOP_DOMAIN_URL = "http://#domain#.newmall.acme-mall.example/index.php";
	
	/* 获取验证图形码 */
	public static String GCODE_URL = System.getProperty("tjz.server", "http://was.acme-mall.example") + "/gcode?id=";

	/** 购买积分充值 */
	public static String INTEGRAL_RECHARGE_URL = 
			"http://pay.acme-mall.example/index.php/integralRechargeAction/?user_id=#user_id#&config_id=#config_id#&token=YOUR_PAY_TOKEN&paycode=#paycode#";
	
	/** 商品详情 */
	public static String GOODS_DETAIL_URL = "http://#mchat_id#.newmall.acme-mall.example/index.php/goodsAction/appdetail?g=#goods_id#&type=#type#";
	
	/** 关于 */
	public static String ABOUT_URL = "http://pay.acme-mall.example/index.php/aboutAction/seller";
	
	/** 帮助 */
	public static String HELP_URL = "http://pay.acme-mall.example/index.php/helpAction/seller";
	
	/** 店铺申请 */
	public static String APPLY_SHOP_URL = "http://1.mall.demo-shop.example/index.php/applyShopAction/index";
	
	/** 物流订阅查询 */
	public static String LOGISTICS_URL = System.getProperty("tjz.server", "http://1.newmall.acme-mall.example") + "/csnAction/order_logistics_select";
	
	/** 支付回调地址*/
	public static String ALIPAY_NOTIFY_URL = 
			"http://pay.demo-shop.example/index.php/alipayNotifyAction/alipay";
	
	/** 微信支付地址 */
	public static String WXPAY_URL = 
			"http://pay.demo-shop.example/index.php/SellerPayResponsesResultAction/wxpay";
	
	/**
	 * A plain static field like the URLs, so it can be replaced at runtime and is read afresh on
	 * each use rather than inlined. The operation names that follow are short names, not full
	 * URLs, and their case varies (mallView, queryorderdetail, updateSellerGoodsNumberBatch), so
	 * each must be kept exactly as written. SELLER_LOGIN and SELLER_LOGIN_ALT hold the same
	 * string. CREATE_AGENT_ORDER_BY_CART and CREATE_DIST_ORDER_BY_CART include a 1_0 suffix as
	 * part of the name.
	 */
	public static String APP_ID = "YOUR_APP_ID";
	
	/**************************** 接口列表开始 **********************************/
	/** 我的店铺--数据集合 */
	public static String MALL_VIEW = "mallView";

	/** 登录 */
	public static String SELLER_LOGIN = "newsellerlogin";
	
	/** 登录 */
	public static String SELLER_LOGIN_ALT = "newsellerlogin";
	
	/** 消息中心--数据集合 */
	public static String QUERY_MESSAGE_CENTER_LIST = "querymessagecenterlist";
	
	/** 删除消息 */
	public static String DELETE_MESSAGE = "deletemessage";
	
	/** 消息中心--消息详情 */
	public static String QUERY_MESSAGE_DETAIL = "querymessagedetail";
	
	/** 消息中心--消息是否未读 */
	public static String QUERY_MESSAGE_UNREAD = "querymessageunread";
	
	/** 查询APP版本 */
	public static String QUERY_APP_VERSION = "queryappversion";
	
	/** 分销入驻(面对面)--商品集合 */
	public static String QUERY_NEW_MCHAT_GOODS_LIST = "querynewmchatgoodslist";
	
	/** 分销入驻(微商)--商品集合 */
	public static String QUERY_DIST_MCHAT_GOODS_LIST = "querydistmchatgoodslist";
	
	/** 分销售后--订单列表 */
	public static String QUERY_DIST_AGENT_ORDER_LIST = "queryDistAgentOrderList";
	
	/** 分销售后--订单详情 */
	public static String QUERY_DIST_AGENT_ORDER_DETAIL = "queryDistAgentOrderDetail";
	
	/**  订单管理-来单处理--售后订单列表 */
	public static String QUERY_AGENT_ORDER_LIST = "queryAgentOrderList";
	
	/** 用户中心-头像--上传 */
	public static String UPDATE_USER_AVATAR = "updateUserAvatar";
	
	/** 用户中心-背景--上传  */
	public static String UPDATE_USER_BG_IMG = "updateuserbgimg";
	
	/** 用户中心-微信号--修改 */
	public static String UPDATE_USER_WECHAT = "updateuserwechat";

	/** 用户中心-用户信息--修改 */
	public static String UPDATE_USER_INFO_SERVICE = "updateuserinfoservice";
	
	/** 订单管理-查询订单列表 */
	public static String QUERY_ORDER_LIST = "queryOrderList";
	
	/** 分销订单列表 */
	public static String QUERY_DIST_ORDER_LIST = "querydistorderlist";
	
	/** 搜索订单 */
	public static String SEARCH_QUERY_ORDER = "searchqueryorder";
	
	/** 订单详情 */
	public static String QUERY_ORDER_DETAIL = "queryorderdetail";
	
	/** 分销订单详情 */
	public static String QUERY_DIST_ORDER_DETAIL = "querydistorderdetail";
	
	/** 售后订单详情 */
	public static String QUERY_AGENT_ORDER_DETAIL = "queryAgentOrderDetail";
	
	/** 账户明细--数据集合 */
	public static String QUERY_USER_INCOME_EXPENSES = "queryuserincomeexpenses";
	
	/** 账户明细--总计 */
	public static String QUERY_USER_MONTH_TOTAL = "queryusermonthtotal";
	
	/** 支付 */
	public static String PAYMENT = "payment";
	
	/** 用户绑定银行信息 */
	public static String QUERY_USER_BANK_INFO = "queryuserbankinfo";
	
	/** 商家银行卡类型 */
	public static String QUERY_BANK_TYPE_LIST = "querybanktypelist";
	
	/** 更新商家银行信息 */
	public static String UPDATE_SELLER_BANK = "updatesellerbank";
	
	/** 商家绑定银行 */
	public static String CREATE_SELLER_BANK = "createsellerbank";

	/** 商家是否绑定银行卡 */
	public static String QUERY_USER_BANK_IS_BIND = "queryuserbankisbind";
	
	/** 查询用户余额 */
	public static String QUERY_USER_BALANCE = "queryuserbalance";

	/** 查询银行账户天数 */
	public static String QUERY_BANK_ACCOUNT_DAY = "querybankaccountday";
	
	/** 余额提现 */
	public static String WITHDRAWS_CASH_SERVICE = "withdrawscashservice";
	
	/** 我的数据--数据信息集合 */
	public static String QUERY_KPI = "querykpi";
	
	/** 商城列表--数据集合 */
	public static String MALL_LIST_VIEW = "mallListView";
	
	/** 我的门店--商品详情 */
	public static String QUERY_SELLER_GOODS_DETAIL = "querySellerGoodsDetail";
	
	/** 创建代理订单 */
	public static String CREATE_AGENT_ORDER = "createagentorder";
	
	/** 验证商家订单库存 */
	public static String VALIDATE_SELLER_ORDER_STOCK = "validatesellerorderstock";
	
	/** 余额支付订单 */
	public static String BALANCE_PAY_ORDER = "balancepayorder";
	
	/** 余额积分充值 */
	public static String BALANCE_INTEGRAL_RECHARGE = "balanceintegralrecharge";
	
	/** 门店管理--申请列表 */
	public static String QUERY_APPLY_SHOP_LIST = "queryapplyshoplist";
	
	/** 门店管理--已通过列表 */
	public static String QUERY_APPROVED_LIST = "queryapprovedlist";
	
	/** 下级客户信息 */
	public static String QUERY_DIST_CUSTOMER = "querydistcustomer";
	
	/** 查询下级面对面信息 */
	public static String QUERY_MCHAT_CUSTOMER = "querymchatcustomer";
	
	/** 根据门店查询下级客户信息 */
	public static String QUERY_DIST_CUSTOMER_BY_MCHAT = "querydistcustomerbymchat";
	
	/** 查询我的门店信息 */
	public static String QUERY_MY_SHOP_INFO = "querymyshopinfo";
	
	/** 用户参加门店报名 */
	public static String UPDATE_APPLY_SHOP_USER = "updateapplyshopuser";
	
	/** 查询我的推广任务 */
	public static String QUERY_EXTENSION_TASK = "queryextensiontask";
	
	/** 查询我的团队信息 */
	public static String QUERY_SELLER_TEAM = "querysellerteam";
	
	/** 查询发布任务列表 */
	public static String PUBLISH_NEW_TASK_LIST = "publishnewtasklist";
	
	/** 发布新任务 */
	public static String CREATE_MCHAT_TASK = "createmchattask";
	
	/** 查询团队排行 */
	public static String QUERY_TEAM_RANKING = "queryteamranking";
	
	/** 设置用户是否提醒 */
	public static String SET_USER_REMIND = "setuserremind";
	
	/** 获取验证码 */
	public static String GET_CHECK_CODE = "getcheckcode";
	
	/** 校验验证码 */
	public static String VERIFY_CODE = "verifycode";
	
	/** 查询用户的推荐人信息 */
	public static String QUERY_USER_REFEREE = "queryuserreferee";
	
	/** 查询用户上级信息 */
	public static String QUERY_USER_PARENT_INFO = "queryuserparentinfo";
	
	/** 修改我的推荐人信息 */
	public static String UPDATE_USER_REFEREE = "updateuserreferee";
	
	/** 查询充值积分列表 */
	public static String QUERY_RECHARGE_INTEGRAL_LIST = "queryrechargeintegrallist";
	
	/** 商家账户提现手续费配置信息 */
	public static String QUERY_CASH_TAX = "querycashtax";
	
	/** 获取推广分享分类信息 */
	public static String QUERY_SHARE_CATEGORY = "querysharecategory";
	
	/** 商家转发推广信息统计 */
	public static String UPDATE_SHARE_FORWARD = "updateshareforward";
	
	/** 查询分享信息 */
	public static String QUERY_SHARE = "queryshare";
	
	/** 重置密码 */
	public static String PWD_RECOVERY = "pwdRecovery";

	/** 验证用户是否存在 */
	public static String VALIDATE_USER_IS_EXIST = "validateuserisexist";
	
	/** 视频分类列表数据 */
	public static String QUERY_VIDEO_CATEGORY = "queryvideocategory";
	
	/** 根据分类获取视频列表 */
	public static String QUERY_VIDEO_BY_CATEGORY = "queryvideobycategory";
	
	/** 视频直播 */
	public static String QUERY_VIDEO_LIVE = "queryvideolive";
	
	/** 长链接地址转换成短地址 */
	public static String CONVERT_SHORT_URL = "convertshorturl";
	
	/** 商家修改手机验证码 */
	public static String VERIFY_SELLER_UPDATE_MOBILE_CODE = "verifyselleruserupdatemobilecode";
	
	/** 商家修改手机获取验证码 */
	public static String UPDATE_SELLER_MOBILE_GET_CODE= "updatesellerusermobilegetcode";
	
	/** 核心商品列表 */
	public static String QUERY_CORE_GOODS_LIST = "querycoregoodslist";
	
	/** 购买动态信息 */
	public static String QUERY_PURCHASE_ACTION = "querypurchaseaction";
	
	/** 品牌商品列表 */
	public static String QUERY_BRAND_GOODS_LIST = "querybrandgoodslist";
	
	/** 根据商品分类查询商品列表*/
	public static String QUERY_GOODS_BY_CATEGORY_ID_LIST = "querygoodsbycatagoryidlist";
	
	/** 查询所有品牌 */
	public static String QUERY_ALL_BRAND_LIST = "queryallbrandlist";
	
	/** 查询商品分类 */
	public static String QUERY_CATEGORY_LIST = "querycatagorylist";
	
	/** 品牌分享商品列表 */
	public static String QUERY_SHARE_BRAND_GOODS_LIST = "querysharebrandgoodslist";
	
	/** 根据分类查询分享商品列表 */
	public static String QUERY_SHARE_GOODS_BY_CATEGORY_ID_LIST = "querysharegoodsbycatagoryidlist";
	
	/** 获取购物车*/
	public static String QUERY_MCHAT_USER_CART = "querymchatusercart";
	
	/** 添加购物车*/
	public static String ADD_OR_UPDATE_MCHAT_CART = "addorupdatemchatcart";
	
	/** 删除一个购物车的商品*/
	public static String REMOVE_MCHAT_CART = "removemchatcart";
	
	/** 验证购物车的库存*/
	public static String VALIDATE_SELLER_CART_STOCK = "validatesellercartstock";
	
	/** 删除所有*/
	public static String REMOVE_ALL_MCHAT_CART = "removeallmchatcart";
	
	/** 代理下单*/
	public static String CREATE_AGENT_ORDER_BY_CART = "createagentorderbycart1_0";
	
	/** 分销下单*/
	public static String CREATE_DIST_ORDER_BY_CART = "createdistorderbycart1_0";
	
	/** 购物车数量 */
	public static String QUERY_MCHAT_USER_CART_TYPE_NUMBER = "querymchatusercarttypenumber";
	
	/** 选择购物车商品*/
	public static String SELECT_SELLER_CART= "selectsellercart";
	
	/** 批量更新购物车 */
	public static String UPDATE_SELLER_GOODS_NUMBER_BATCH = "updateSellerGoodsNumberBatch";
	
	/** 题库 */
	public static String QUERY_QUESTION_BANK_LIST = "queryquestionbanklist";
	/** 客服题库 */
	public static String QUERY_SERVICE_QUESTION_BANK_LIST = "queryservicequestionbanklist";
	
	/** 投资认证提交接口*/
	public static String UPDATE_MCHAT_INVESTMENT_AUTH= "updatemchatinvestmentauth";
	
	/** 查询是否已认证 */
	public static String QUERY_MCHAT_IS_AUTH = "querymchatisauth";
	
	/** 客服认证提交 */
	public static String UPDATE_MCHAT_SERVICE_AUTH = "updatemchatserviceauth";
	
	/** 查询是否已客服认证 */
	public static String QUERY_MCHAT_IS_SERVICE_AUTH = "querymchatisserviceauth";
	
	/** 客服答题结果生成*/
	public static String GENERATE_USER_EXAM_RECORDS = "generateuserexamrecords";
	
	/** 查询聊天对象基本信息 */
	public static String QUERY_IM_USER_INFO = "queryimuserinfo";
	
	/** 抢下级接口*/
	public static String GET_GRAB_CUSTOMER = "getgrabcustomer";
	
	/** 推荐接口*/
	public static String UPDATE_USER_RECOMMEND = "updateuserrecommend";
	
	/** 查询特权客户列表*/
	public static String QUERY_SPE_CUSTOMER_LIST = "queryspecustomerlist";
	
	/** 客户池基本信息*/
	public static String QUERY_CONFIG_CUSTOMER_POOL = "queryconfigcustomerpool";
	
	/** 查询特权客户是否存在 */
	public static String QUERY_SPE_CUSTOMER_IS_EXIST = "queryspecustomerisexist";
	
	/** 查询省份 */
	public static String QUERY_PROVINCE_LIST = "queryprovincelist";
	
	/** 查询市区 */
	public static String QUERY_CITY_LIST = "querycitylist";
	
	/** 查询乡镇 */
	public static String QUERY_AREA_LIST = "queryarealist";
	
	/* 取消售后单 */
	public static String CANCEL_SELLER_AGENT_ORDER = "cancelselleragentorder";

	/* 取消订单 */
	public static String CANCEL_BUYER_ORDER = "cancelbuyerorder";

	/* 售后退货 */
	public static String BUYER_ORDER_REFUND = "buyerorderrefund";

	/* 确认收货 */
	public static String ORDER_CONFIRM_RECEIPT = "orderconfirmreceipt";

	/* 系统提醒 */
	public static String REMIND_SYSTEM = "remindsystem";

	/* 确认收货 */
	public static String SELLER_ORDER_CONFIRM_RECEIPT = "sellerorderconfirmreceipt";
	
	/* 获取商家支付的调起支付key */
	public static String GET_SELLER_PAY_KEY = "getSellerPayKey";
	
	/**************************** 接口列表结束 **********************************/
	/* yyyy-MM-dd HH:mm 格式化 */
	public static SimpleDateFormat DATE_TIME_FORMAT = 
			new SimpleDateFormat("yyyy-MM-dd HH:mm");
	/* yyyy/MM/dd HH:mm 格式化 */
	public static SimpleDateFormat DATE_TIME_SLASH_FORMAT = 
			new SimpleDateFormat("yyyy/MM/dd HH:mm");
	/* yyyy.MM.dd 格式化 */
	public static SimpleDateFormat DATE_DOT_FORMAT = 
			new SimpleDateFormat("yyyy.MM.dd");
	/* HH:mm 格式化 */
	public static SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm");
	/* MM-dd 格式化 */
	public static SimpleDateFormat MONTH_DAY_FORMAT = new SimpleDateFormat(
			"MM-dd");
	/* yyyy-MM-dd 格式化*/
	public static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
	/* yyyy/MM/dd 格式化 */
	public static SimpleDateFormat DATE_SLASH_FORMAT =
			new SimpleDateFormat("yyyy/MM/dd");
	/* yyyy-MM-dd HH:mm:ss 格式化*/
	public static SimpleDateFormat DATE_TIME_SECONDS_FORMAT = 
			new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	/* bfb 支付 */
	public static String PAY_TYPE_BFB = "bfb";
	/* 支付宝支付 */
	public static String PAY_TYPE_ALIPAY = "alipay";
	/* 余额支付 */
	public static String PAY_TYPE_YUEPAY = "yuepay";
	/* 银行转账 */
	public static String PAY_TYPE_BANK = "bank";
	/* 积分支付 */
	public static String PAY_TYPE_INTEGRAL= "integral";
	/* 微信支付 */
	public static String PAY_TYPE_WXPAY = 
			"wxpay";
	
	/**
	 * This is the first of four process-wide lists of string maps. Each is created empty when the
	 * class initializes, and nothing in this class fills, clears or replaces them. Whatever other
	 * code adds therefore stays for the life of the process, unless some code removes it or
	 * reassigns the field.
	 */
	public static List<Map<String, String>> CACHE_LIST_1 = 
			new ArrayList<Map<String, String>>();
	/**
	 * Independent of CACHE_LIST_1: adding to one list leaves the others unchanged.
	 */
	public static List<Map<String, String>> CACHE_LIST_2 = 
			new ArrayList<Map<String, String>>();
	/**
	 * Like the two lists above, this one starts empty and is shared by every reader.
	 */
	public static List<Map<String, String>> CACHE_LIST_3 = 
			new ArrayList<Map<String, String>>();
	/**
	 * This last cache list has the same shape and lifetime as the other three.
	 */
	public static List<Map<String, String>> CACHE_LIST_4 = 
			new ArrayList<Map<String, String>>();
	
	/* 成功 */
	public static String RESULT_SUCCESS = "success";
	/* 失败 */
	public static String RESULT_FAIL = "fail";
	
	/**
	 * Holds whatever a new ErrorMessages instance contains, created once when ApiEndpoints
	 * initializes. It is a different object from ResultCode.ERROR_MESSAGE_MAP, so an entry put
	 * into one map does not appear in the other.
	 */
	@SuppressWarnings("unchecked")
	public static Map<String, String> PAY_RESULT_MAP = new ErrorMessages();
	
	/**
	 * Created once at class initialization and shared by every reader; its values are Class
	 * objects keyed by strings, so a lookup returns a class to act on rather than an instance.
	 */
	@SuppressWarnings("unchecked")
	public static Map<String, Class<?>> ACTIVITY_CLASS_MAP = 
			new ActivityRegistry();
	
	/**
	 * A shared list of GoodsCartEntity objects that starts empty. Because the field is non-final,
	 * code that reassigns it leaves any holder of the earlier reference working on the old list,
	 * which the field no longer points to.
	 */
	public static List<GoodsCartEntity> CART_GOODS_LIST = 
			new ArrayList<GoodsCartEntity>();
}
