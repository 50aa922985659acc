/*
 * Shows one goods item to a seller and lets them put it in the cart or share it. onCreate reads
 * the goods id, type and price labels from the intent and requests the goods detail.
 * onGoodsDetailLoaded fills the page and, when the SKU list holds real options, builds the SKU
 * maps and option buttons. Option clicks update selectedValues, then refreshSkuSelection
 * recomputes the hint, stock and total, and disableUnavailableOptions greys out values that cannot
 * form an in-stock combination. The fields price, extraPrice, currentStock, selectedSku and the
 * quantity text are shared by the selection, quantity and order paths. The cart badge is reloaded
 * on every resume and after each successful add.
 */
package com.example.taojinzi_seller.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.taojinzi_seller.R;
import com.example.taojinzi_seller.api.request.AddOrUpdateMchatCartRequest;
import com.example.taojinzi_seller.api.request.QueryMchatUserCartTypeNumberRequest;
import com.example.taojinzi_seller.api.request.QuerySellerGoodsDetailRequest;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.config.ApiEndpoints;
import com.example.taojinzi_seller.entity.BaseEntity;
import com.example.taojinzi_seller.entity.RequestParam;
import com.example.taojinzi_seller.external.wechat.ShareHelper;
import com.example.taojinzi_seller.ui.base.TitleActivity;
import com.example.taojinzi_seller.ui.guide.AdGalleryPopup;
import com.example.taojinzi_seller.ui.guide.GalleryItem;
import com.example.taojinzi_seller.util.AppUtils;
import com.example.taojinzi_seller.util.DisplayUtil;
import com.example.taojinzi_seller.view.FixGridLayout;
import com.example.taojinzi_seller.webview.ProductDetailWebView;
import com.google.gson.Gson;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 页面：商品预览页面
 */
public class PurchasePreviewActivity extends TitleActivity {

	/**
	 * Hosts the image banner; loadImageBanner sets its height to the screen width, so the area is
	 * square.
	 */
	@ViewInject(click = "", id = R.id.home_gallery)
	private RelativeLayout galleryArea;

	/**
	 * Replaced on each loadImageBanner call; the previous instance is stopped first so two banners
	 * never play at once.
	 */
	private AdGalleryPopup bannerView;// 轮播图显示区域

	/**
	 * Parsed from the sku_list JSON; each map is one SKU record read for sku_value, stock_num,
	 * price and sku_id.
	 */
	private List<Map<String, String>> skuList;// 规格标签列表
	private List<Map<String, String>> imageList;// 轮播图区域
	private Map<String, Object> goodsInfo;

	/**
	 * Entity of the first dataset record; only its first element is used, as goodsInfo.
	 */
	List<Map<String, ?>> resultList;// 商品详情列表

	@ViewInject(click = "", id = R.id.sku_area)
	LinearLayout skuArea;// sku区域

	@ViewInject(click = "", id = R.id.sku_buttons)
	private LinearLayout skuButtonContainer;// SKU按钮容器

	@ViewInject(click = "", id = R.id.sku_background)
	RelativeLayout skuBackground;

	@ViewInject(click = "", id = R.id.goto_sku)
	private RelativeLayout gotoSkuLayout;// 选择SKU的layout
	@ViewInject(click = "", id = R.id.goods_title)
	private TextView goodsTitle;// 商品标题
	@ViewInject(click = "", id = R.id.brand)
	private TextView brandText;// 品牌
	@ViewInject(click = "", id = R.id.price_text)
	private TextView priceText;// 商品价格
	@ViewInject(click = "", id = R.id.total_price_text)
	private TextView totalPriceText;// 要支付的总价
	@ViewInject(click = "", id = R.id.amount)
	TextView amountText;// 购买的商品数量
	@ViewInject(click = "", id = R.id.cart_num)
	private Button cartNumButton;// 购物车里的数量
	@ViewInject(click = "", id = R.id.goto_sku_sel)
	private TextView skuSelectHint;// 提供用户选择属性的提示
	@ViewInject(click = "", id = R.id.sku_title)
	private TextView skuTitle;
	@ViewInject(click = "", id = R.id.sku_selector)
	private TextView skuSelectorText;// 显示用户已选择的属性

	@ViewInject(click = "", id = R.id.profit_text)
	private TextView profitText;// 商品利润

	@ViewInject(click = "", id = R.id.commision_text)
	private TextView commissionText;// 商品佣金

	@ViewInject(click = "", id = R.id.saleprice_text)
	private TextView salePriceText;// 商品售价

	@ViewInject(click = "", id = R.id.share_background)
	RelativeLayout shareBackground;

	@ViewInject(click = "", id = R.id.share_area)
	LinearLayout shareArea;// 分享部分

	@ViewInject(click = "", id = R.id.product_img)
	private ImageView productImage;// 商品图片

	private com.sina.weibo.sdk.api.share.IWeiboShareAPI weiboShareApi;// 分享到新浪微博工具

	private static final int QUANTITY_ADD = 0;// 增加商品的购买数量
	private static final int QUANTITY_REDUCE = 1;// 减少商品的购买数量

	private String shareUrl = "";// 分享的链接
	private String goodsName = "";// 商品名称
	private String goodsImageUrl = "";// 商品图片的Url
	private boolean hasSkuOptions = false;// 该商品有无多种属性

	/**
	 * Attribute name to its distinct values, in first-seen order. The LinkedHashMap iteration
	 * order fixes the attribute index used by selectedValues, skuNames, optionStates and
	 * optionButtons alike.
	 */
	Map<String, List<String>> skuValueMap = new LinkedHashMap<String, List<String>>();// 商品SKU的属性对应的值（包括库存为0的商品组合），用于生成按钮

	/**
	 * Key is the SKU's values joined by commas in sku_value order, e.g. "Red,XL".
	 * refreshSkuSelection rebuilds the same key from selectedValues, so the lookup only matches
	 * when attribute order agrees with the sku_value text.
	 */
	Map<String, Map<String, String>> skuComboMap = new LinkedHashMap<String, Map<String, String>>();// 商品总的可组合的SKU，用于查询SKU组合对应的商品信息

	private String goodsId = "";// 商品id
	private String goodsType = "";// 商品类型

	/**
	 * Goods-level default stock; refreshSkuSelection falls back to it whenever the selection is
	 * incomplete.
	 */
	private String stockCount = "";// 商品库存
	/**
	 * The cap that changeQuantity and refreshSkuSelection apply to the purchase amount.
	 */
	String currentStock = "";// 当前选中属性组合对应的库存
	private static final String COMBO_GOODS_TYPE = "1";// 套餐商品

	/**
	 * If the raw sku_list text contains this anywhere, the goods is treated as having one default
	 * SKU and no option buttons are built.
	 */
	private String defaultSkuKey = "属性:默认";

	/**
	 * One slot per attribute, in skuValueMap order; an empty string means that attribute is not
	 * chosen yet.
	 */
	private List<String> selectedValues = new ArrayList<String>();// 用户当前选择的属性值
	private List<String> skuNames = new ArrayList<String>();// 商品SKU属性的名称列表

	/**
	 * Keys into each optionStates map: chosen value, selected flag and the chosen Button.
	 */
	private final String valueKey = "value";
	private final String selectedKey = "isSel";
	private final String buttonKey = "button";
	/**
	 * One state map per attribute, created unselected by buildSkuButtons and updated by
	 * SkuOptionClickListener.
	 */
	private List<Map<String, Object>> optionStates = new ArrayList<Map<String, Object>>();
	/**
	 * Buttons per attribute, in the same order as that attribute's values in skuValueMap.
	 */
	private List<List<Button>> optionButtons = new ArrayList<List<Button>>();

	/**
	 * Value lists of SKUs whose stock_num is above 0, in attribute position order;
	 * isComboAvailable filters these.
	 */
	private List<List<String>> availableCombos = new ArrayList<List<String>>();// 可以使用的sku组合
	/**
	 * Set only once every attribute is chosen and the joined key exists in skuComboMap, or to the
	 * single default SKU; the order button needs it when hasSkuOptions is true.
	 */
	private Map<String, String> selectedSku = null;// 用户选中的SKU
	/**
	 * Base unit price from goodsInfo; the charged unit price is price + extraPrice.
	 */
	private float price = 0;// 商品价格
	/**
	 * The chosen SKU's own "price" field, added on top of the base price; reset to 0 while the
	 * selection is incomplete.
	 */
	private float extraPrice = 0;// 规格价格

	/**
	 * Lets the hide path in toggleSharePanel run its animation only when the panel is actually
	 * shown.
	 */
	private boolean shareMenuShown = false; // 是否显示分享界面

	@Override
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.purchase_preview);

		initTitle();

		// Registered before the detail loads, so every later change to the quantity text,
		// including those made by refreshSkuSelection and changeQuantity, reaches the watcher.
		TextWatcher textWatcher = new PurchasePreviewPriceWatcher(this);

		amountText.addTextChangedListener(textWatcher);

		// Without extras, goodsId and goodsType stay empty and the detail request is still sent.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			// 通过商品id和商品类型获取商品信息
			goodsId = bundle.getString("goods_id");
			goodsType = bundle.getString("type");

			profitText.setText("利润￥" + bundle.getString("profit_price"));
			commissionText.setText("佣金￥" + bundle.getString("commission_price"));
			// The sale price is shown as an integer through AppUtils.toInt, unlike profit and
			// commission, which are shown as passed.
			salePriceText.setText("售价￥" + AppUtils.toInt(bundle.getString("sale_price")));

		}
		loadGoodsDetail();

	}

	@Override
	protected void onResume() {
		// onResume also runs right after onCreate, so the badge is loaded on first display as well
		// as on return from another screen.
		super.onResume();// 重新获取购物车数量

		loadCartCount();

	}

	/**
	 * 添加商品到购物车
	 */
	public void addToCart(Map<String, String> argumentMap) {

		AddOrUpdateMchatCartRequest request = new AddOrUpdateMchatCartRequest(new PurchasePreviewLoadResponseListener(this), new PurchasePreviewLoadErrorListener(this));

		RequestParam requestParameter = request.getRequestParam();

		requestParameter.setParameter(argumentMap);

		// The loading indicator starts before the request is queued, matching loadGoodsDetail.
		loadingStart();

		this.addRequest(request, true);

	}

	/**
	 * Reloads the badge so the cart count includes the item just added.
	 */
	void onAddCartSuccess(CommonResponse commonResponse) {
		loadCartCount();
		Toast.makeText(this, "添加购物车成功！", Toast.LENGTH_SHORT).show();
	}

	// 获取商品详情
	public void loadGoodsDetail() {

		QuerySellerGoodsDetailRequest request = new QuerySellerGoodsDetailRequest(new PurchasePreviewSubmitResponseListener(this), new PurchasePreviewSubmitErrorListener(this));

		SharedPreferences settings = this.getSharedPreferences("UserInfo", MODE_PRIVATE);

		RequestParam requestParameter = request.getRequestParam();

		Map<String, String> orderMap = new HashMap<String, String>();

		// The user id comes from the "UserInfo" preferences, defaulting to 0 when none was stored,
		// and is sent as text.
		orderMap.put("user_id", "" + settings.getLong("user_id", 0));
		orderMap.put("goods_id", goodsId);
		orderMap.put("type", goodsType);

		requestParameter.setParameter(orderMap);

		loadingStart();

		this.addRequest(request, true);

	}

	void onGoodsDetailLoaded(CommonResponse commonResponse) {
		// Any null or empty level of the response leaves the page as it was.
		if (commonResponse.getDataset() != null) {
			if (commonResponse.getDataset().size() > 0) {
				BaseEntity baseEntity = commonResponse.getDataset().get(0);
				resultList = (List<Map<String, ?>>) baseEntity.getEntity();
				if (resultList != null) {
					if (resultList.size() > 0) {

						goodsInfo = (Map<String, Object>) resultList.get(0);
						// 针对套餐商品，重新取套餐ID
						if (COMBO_GOODS_TYPE.equals(goodsType)) {

							// For combo goods, goodsId is swapped for combo_id, and the share URL,
							// detail URL and cart request all use the swapped id from here on.
							goodsId = AppUtils.toStringSafe(goodsInfo.get("combo_id"));
						}
						shareUrl = buildGoodsUrl(goodsId);
						goodsImageUrl = AppUtils.toStringSafe(goodsInfo.get("goods_img"));
						sFinalBitmap.display(productImage, goodsImageUrl);
						goodsName = AppUtils.toStringSafe(goodsInfo.get("goods_name"));

						goodsInfo.put("goods_type", goodsType);

						String skuListStr = AppUtils.toStringSafe(goodsInfo.get("sku_list"));
						// Starts at "1". The default-SKU and no-SKU branches overwrite it with a
						// stock_num, while the multi-option branch keeps it and takes real stock
						// from the chosen SKU in refreshSkuSelection.
						stockCount = "1";
						currentStock = stockCount;
						if (AppUtils.toLong(currentStock) <= 0) {
							amountText.setText(currentStock);
						}
						// Three cases: real options (build buttons), a default SKU (preselect it),
						// or no sku_list at all (use goods stock_num).
						if (skuListStr.length() > 0) {
							skuList = new Gson().fromJson(skuListStr, new PurchasePreviewMapTypeToken(this).getType());
							if (skuList.size() > 0) {
								if (skuListStr.indexOf(defaultSkuKey) == -1) {// 真实的有多种选项的商品
									hasSkuOptions = true;
									skuTitle.setText(AppUtils.toStringSafe(goodsInfo.get("goods_name")));
									// Everything is cleared before rebuilding because the title
									// reload action calls loadGoodsDetail again; otherwise values,
									// combos and buttons would pile up as duplicates.
									skuValueMap.clear();
									skuComboMap.clear();
									availableCombos.clear();
									optionStates.clear();
									optionButtons.clear();
									selectedValues.clear();
									skuNames.clear();
									skuButtonContainer.removeAllViews();
									buildSkuMaps();// 设置SKU和对应属性的容器
									buildSkuButtons();// 生成SKU按钮列表
								}
								else {
									// The single default SKU is preselected, so the cart request
									// sends its sku_id without showing a picker.
									selectedSku = skuList.get(0);// 用户选中的SKU
									stockCount = "" + AppUtils.toLong(selectedSku.get("stock_num"));
									currentStock = "" + AppUtils.toLong(selectedSku.get("stock_num"));
								}
							}
						}
						else {
							stockCount = "" + AppUtils.toLong(goodsInfo.get("stock_num"));
							currentStock = "" + AppUtils.toLong(goodsInfo.get("stock_num"));

						}

						String imageListStr = AppUtils.toStringSafe(goodsInfo.get("img_list"));
						// The banner is built only when img_list parses to a non-empty list.
						if (imageListStr.length() > 0) {
							imageList = new Gson().fromJson(imageListStr, new PurchasePreviewAddressTypeToken(this).getType());
							if (imageList.size() > 0) {
								// 设置商品展示图片
								loadImageBanner();
							}
						}
						// 加载商品数据
						price = AppUtils.toFloat(goodsInfo.get("price"));
						goodsTitle.setText(AppUtils.toStringSafe(goodsInfo.get("goods_name")));
						brandText.setText("品牌：" + AppUtils.toStringSafe(goodsInfo.get("brand")));
						priceText.setText("￥" + AppUtils.toStringSafe(goodsInfo.get("price")));// 商品单价
						totalPriceText.setText("￥" + AppUtils.toStringSafe(goodsInfo.get("price")));// 要支付的总价

					}
				}

			}
		}
	}

	/**
	 * 建立SKU组合列表，内部包含SKU的各种属性和对应SKU库存等
	 */
	private void buildSkuMaps() {
		String skuDisplay;// 属性名:属性值
		String skuValue;// 该SKU的全部属性
		String comboSkuValue;// 属性值拼串
		// 构建skuValueMap（所有的属性和对应的属性值）与可用的sku组合（有库存的值，用于不让用户选择无法使用的属性）
		for (Map<String, String> item : skuList) {
			// Example record: sku_value "\"Color\":\"Red\",\"Size\":\"XL\"" becomes
			// Color:Red,Size:XL after quotes are removed, giving comboSkuValue "Red,XL",
			// skuValueMap Color->[Red], Size->[XL] and comboValues [Red, XL].
			skuValue = AppUtils.toStringSafe(item.get("sku_value"));
			skuValue = skuValue.replace("\"", "");// 去除双引号
			comboSkuValue = "";
			// 先将该属性和对应值存起来
			String[] info = skuValue.split(",");
			List<String> comboValues = new ArrayList<>();
			for (int i = 0; i < info.length; i++) {
				skuDisplay = info[i];
				// Segments without a colon are skipped entirely: they add no value to the key, the
				// map or comboValues.
				String[] skuDisplays = skuDisplay.split(":");
				// skuDisplays.length应该为2，一个是属性名，一个是属性值
				if (skuDisplays.length >= 2) {
					// 属性值拼串
					if (i == 0) {
						comboSkuValue = skuDisplays[1];
					}
					else {
						comboSkuValue += "," + skuDisplays[1];
					}

					// 该属性对应的值
					List<String> values = skuValueMap.get(skuDisplays[0]);
					if (values == null) {
						values = new ArrayList<>();
						values.add(skuDisplays[1]);
						skuValueMap.put(skuDisplays[0], values);
					}
					else {
						// Keeps each attribute's values distinct, so one button is built per value
						// however many SKUs share it.
						if (!values.contains(skuDisplays[1])) {
							values.add(skuDisplays[1]);
						}
					}
					// 可用属性组合
					comboValues.add(skuDisplays[1]);
				}
			}
			// Every SKU is recorded here, including those with zero stock, so a complete selection
			// can always be looked up.
			skuComboMap.put(comboSkuValue, item);
			// 有库存就把它加入可选项中
			if (AppUtils.toLong(item.get("stock_num")) > 0) {
				availableCombos.add(comboValues);
			}
		}
	}

	private void buildSkuButtons() {

		// The attribute index follows skuValueMap iteration order and is handed to each button's
		// listener.
		int i = 0;// 第i个属性
		// 构建按钮列表
		for (String key : skuValueMap.keySet()) {
			List<String> values = skuValueMap.get(key);
			// Each attribute starts unselected with no value and no chosen button.
			Map<String, Object> state = new HashMap<String, Object>();
			state.put(selectedKey, false);
			state.put(valueKey, "");
			state.put(buttonKey, null);
			optionStates.add(state);

			TextView textView = new TextView(this);
			textView.setText(key);
			textView.setTextSize(18);
			textView.setTextColor(getResources().getColor(R.color.color_first_title));
			skuButtonContainer.addView(textView);

			// A one-pixel grey divider with 6dp above and below, placed under the attribute name.
			ImageView hl = new ImageView(this);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
			param.setMargins(0, DisplayUtil.dpToPx(this, 6), 0, DisplayUtil.dpToPx(this, 6));
			hl.setLayoutParams(param);
			hl.setBackgroundColor(getResources().getColor(R.color.color_line_grey));
			skuButtonContainer.addView(hl);

			FixGridLayout fgl = new FixGridLayout(this);
			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params2.setMargins(0, DisplayUtil.dpToPx(this, 5), 0, DisplayUtil.dpToPx(this, 15));
			fgl.setLayoutParams(params2);
			// Horizontal gap between the wrapped option buttons.
			fgl.setmWDivider(DisplayUtil.dpToPx(this, 15));// 按钮间距

			List<Button> buttons = new ArrayList<Button>();// 放入第i个属性的按钮列表
			for (int j = 0; j < values.size(); j++) {
				String v = values.get(j);
				Button button = new Button(this);
				// The listener carries the attribute index, not the button's position; the value
				// is read from the button text on click.
				button.setOnClickListener(new SkuOptionClickListener(i));
				button.setText(v);
				button.setTextSize(15);
				button.setTextColor(getResources().getColor(R.color.color_first_title));
				button.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_white_circle_border_button));
				fgl.addView(button);
				buttons.add(button);
			}
			optionButtons.add(buttons);
			skuButtonContainer.addView(fgl);
			// 记录SKU的名称和其被选中的属性
			selectedValues.add("");
			skuNames.add(key);
			i++;
		}
		// At first every attribute name is listed as unselected. Greying starts only after the
		// first click, since disableUnavailableOptions runs only from the listener.
		refreshSkuSelection();// 刷新SKU的提示信息

	}

	private class SkuOptionClickListener implements View.OnClickListener {

		int optionIndex;

		public SkuOptionClickListener(int optionIndex) {
			super();
			this.optionIndex = optionIndex;
		}

		@Override
		public void onClick(View v) {
			// Three cases: first pick in this attribute, re-tapping the chosen value to clear it,
			// or switching to another value in the same attribute.
			Map<String, Object> state = optionStates.get(optionIndex);
			// 还没选中
			if (!AppUtils.parseBoolean(state.get(selectedKey))) {
				((Button) v).setTextColor(getResources().getColor(R.color.text_white));
				v.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_red_circle_solid_button));
				state.put(buttonKey, v);
				state.remove(selectedKey);
				state.put(selectedKey, true);
				state.put(valueKey, ((Button) v).getText().toString());
				selectedValues.set(optionIndex, ((Button) v).getText().toString());
			}
			else {
				// 已经选中且点击的是同一个按钮
				if (((Button) (v)).getText().toString().equals(AppUtils.toStringSafe(state.get(valueKey)))) {
					// 取消选中的效果
					state.remove(selectedKey);
					state.put(selectedKey, false);
					selectedValues.set(optionIndex, "");
					((Button) state.get(buttonKey)).setTextColor(getResources().getColor(R.color.color_third_title));
					((Button) state.get(buttonKey)).setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_white_circle_border_button));

				}
				else {
					// 已经选中了，但是是同组内的改变，取消已选中，选中新的。
					((Button) state.get(buttonKey)).setTextColor(getResources().getColor(R.color.color_third_title));
					((Button) state.get(buttonKey)).setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_white_circle_border_button));

					state.put(buttonKey, v);
					state.put(valueKey, ((Button) v).getText().toString());
					selectedValues.set(optionIndex, ((Button) v).getText().toString());
					v.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_red_circle_solid_button));
					((Button) v).setTextColor(getResources().getColor(R.color.bg_white));
				}
			}
			// Order matters: refreshSkuSelection first resolves selectedSku, stock and total, then
			// disableUnavailableOptions restyles the buttons from the updated selectedValues.
			refreshSkuSelection();// 刷新SKU的提示信息
			disableUnavailableOptions();// 处理SKU不可选的情况

		}
	}

	/**
	 * 更新当前所选择的SKU的状态
	 */
	private void refreshSkuSelection() {

		// Example: skuNames [Color, Size] and selectedValues [Red, ""] give unselected "Size" and
		// selected "Red", and the hint asks for Size while listing Red as chosen.
		String unselectedSkuName = "";// 未选择的属性
		// This local shadows the field; the field is reached as this.selectedSku.
		String selectedSku = "";// 已经被选择了的属性
		// 取sku的名称和选中的值
		this.selectedSku = null;
		for (int i = 0; i < selectedValues.size(); i++) {
			if (selectedValues.get(i).length() <= 0) {
				unselectedSkuName = unselectedSkuName + skuNames.get(i) + ",";
			}
			else {
				selectedSku = selectedSku + selectedValues.get(i) + ",";
			}
		}
		if (unselectedSkuName.length() > 0) {
			unselectedSkuName = unselectedSkuName.substring(0, unselectedSkuName.length() - 1);
		}

		if (selectedSku.length() > 0) {
			selectedSku = selectedSku.substring(0, selectedSku.length() - 1);
			skuSelectHint.setText("请选择 " + unselectedSkuName + " （已选：" + selectedSku + "）");
		}
		else {
			skuSelectHint.setText("请选择 " + unselectedSkuName);
		}

		// 要在unselectedSkuName为空的时候才获取
		if (unselectedSkuName.length() <= 0) {
			// With all values chosen, the selected string, e.g. "Red,XL", is exactly the
			// skuComboMap key format. A missing key leaves selectedSku null and currentStock
			// unchanged.
			this.selectedSku = skuComboMap.get(selectedSku);// 根据选中的SKU获取选中的SKU属性信息
			if (this.selectedSku != null) {
				currentStock = "" + AppUtils.toLong(this.selectedSku.get("stock_num"));
				// 当用户选中SKU后，判断当前要购买的商品数量小于库存
				int amount = AppUtils.toLong(amountText.getText().toString()).intValue();
				if (AppUtils.toLong(currentStock) < amount) {
					amount = AppUtils.toLong(currentStock).intValue();

				}
				amountText.setText("" + amount);
				// 根据选中SKU的额外价格更新价格
				extraPrice = AppUtils.toFloat(this.selectedSku.get("price"));
				totalPriceText.setText("￥" + AppUtils.formatFloat(amount * (price + extraPrice)));
			}
			skuSelectorText.setText("（库存 " + currentStock + "）");
		}
		else {
			unselectedSkuName = "[" + unselectedSkuName + "]";
			// The label uses currentStock before the next line resets it to stockCount.
			skuSelectorText.setText("请选择 " + unselectedSkuName + " （库存 " + currentStock + "）");
			// 未选择完时恢复成默认的库存数量
			currentStock = stockCount;
			int amount = Integer.parseInt(amountText.getText().toString());
			// Dropping the SKU surcharge keeps the total on the base price until the selection is
			// complete again.
			extraPrice = 0;

			totalPriceText.setText("￥" + AppUtils.formatFloat(amount * (price + extraPrice)));
		}

	}

	/**
	 * 根据SKU拼串的状态组合，判断是否有可能有满足的组合，如果可能有，就不变灰，否则变灰。
	 *
	 * @param selectedValues 被选中的SKU属性值
	 */
	private boolean isComboAvailable(List<String> selectedValues) {
		// Filters a copy of availableCombos one attribute position at a time and returns false as
		// soon as nothing is left. Example: available [[Red,XL],[Blue,M]] and selected [Red,M]:
		// position 0 keeps [Red,XL], position 1 drops it because M differs from XL, so the result
		// is false.
		boolean available = false;
		List<List<String>> combos = new ArrayList<List<String>>();
		// 复制一份可用组合，避免修改原列表
		combos.addAll(availableCombos);
		for (int i = 0; i < selectedValues.size(); i++) {
			String value = selectedValues.get(i);
			// Iterating backwards keeps index-based removal from skipping the element that shifts
			// into the removed slot.
			for (int j = combos.size() - 1; j >= 0; j--) {
				List<String> strings = combos.get(j);
				// 未选择的属性不参与过滤
				if ((!TextUtils.isEmpty(value)) && (!(value.equals(strings.get(i))))) {
					combos.remove(j);
				}
			}
			// An empty availableCombos returns false at the first position, so every value is
			// unavailable when nothing is in stock.
			if (combos.size() <= 0) {
				return available;
			}
		}
		available = true;
		return available;
	}

	/**
	 * 根据商品哪些属性按钮被选中，让不满足组合的属性按钮不可选状态，按钮颜色变灰。
	 */
	private void disableUnavailableOptions() {
		// First pass: every button except the chosen one in each attribute is greyed and made
		// unclickable. Chosen buttons keep their selected style.
		for (int i = 0; i < selectedValues.size(); i++) {
			// 当前第i个属性选中的值
			String current = selectedValues.get(i);
			List<Button> buttons = optionButtons.get(i);
			for (int j = 0; j < buttons.size(); j++) {
				Button button = buttons.get(j);
				// 如果已经选中的按钮不是本按钮则将其变灰
				if (TextUtils.isEmpty(current) || !(current.equals(button.getText().toString()))) {
					// 把颜色变灰并设为不可点击状态
					button.setTextColor(getResources().getColor(R.color.color_third_title));
					button.setClickable(false);
					button.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_white_circle_border_unable_button));
				}
			}
		}
		// Second pass: updateOptionStates re-enables every button that can still reach an in-stock
		// combination, starting from attribute 0.
		updateOptionStates(selectedValues, 0);
	}

	/**
	 * 根据商品SKU组合拼串状态，检查是否有满足条件的，满足就有效，否则让其不可选
	 *
	 * @param selectedValues
	 * @param startFrom
	 */
	private void updateOptionStates(List<String> selectedValues, int startFrom) {
		// Recursion ends past the last attribute, so its depth equals the number of attributes.
		if (startFrom < selectedValues.size()) {
			String isSelected = selectedValues.get(startFrom);
			List<Button> buttons = optionButtons.get(startFrom);
			for (int i = 0; i < buttons.size(); i++) {
				Button button = buttons.get(i);
				// Each candidate value is tested on a copy of the selection with this attribute
				// set to the button's text, leaving the caller's list intact.
				List<String> cur = new ArrayList<String>();
				cur.addAll(selectedValues);// 将属性及值对应起来
				cur.set(startFrom, button.getText().toString());// 被选中的商品的对应的属性的值
				if (this.isComboAvailable(cur)) {// 可选
					// The chosen button is not restyled here, so it keeps its selected look.
					if ((TextUtils.isEmpty(isSelected)) || (!isSelected.equals(button.getText().toString()))) {
						button.setTextColor(getResources().getColor(R.color.color_first_title));
						button.setClickable(true);
						button.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_white_circle_border_button));
					}
					// 本属性未选择或选择的就是该值时，继续检查下一个属性
					if (TextUtils.isEmpty(isSelected) || isSelected.equals(button.getText().toString())) {
						updateOptionStates(cur, startFrom + 1);
					}
				}
				else {
					// 本属性未选择时继续检查下一个属性
					if (TextUtils.isEmpty(isSelected)) {
						updateOptionStates(cur, startFrom + 1);
					}
				}
			}
		}
	}

	private void loadImageBanner() {
		// Each image's goods_img URL is passed to the gallery item through setTitle.
		List<GalleryItem> itemList = new ArrayList<GalleryItem>();
		for (int i = 0; i < imageList.size(); i++) {
			Map<String, String> imageInfo = imageList.get(i);
			GalleryItem galleryItem = new GalleryItem();
			galleryItem.setTitle(imageInfo.get("goods_img"));
			itemList.add(galleryItem);
		}

		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) galleryArea.getLayoutParams();
		lp.height = DisplayUtil.getDisplayMetrics(this).widthPixels;
		galleryArea.setLayoutParams(lp);

		if (bannerView != null) {
			bannerView.stopPlay();
			bannerView = null;
		}
		bannerView = new AdGalleryPopup(this, galleryArea, itemList, 2000);
		// The gallery is disabled, so the user cannot swipe between images.
		bannerView.getGallery().setEnabled(false);// 无法左右滑动
	}

	@SuppressLint("NewApi")
	public void changeQuantity(int method) {

		// The quantity text is the source of truth for the amount.
		int amount = Integer.parseInt(amountText.getText().toString());
		switch (method) {
		// 增加购买数量
		case QUANTITY_ADD:
			// Adding past currentStock shows a toast and undoes the increment, e.g. stock 3 at
			// amount 3 stays 3.
			amount++;
			if (AppUtils.toLong(currentStock) < amount) {
				Toast.makeText(this, "库存不足！", Toast.LENGTH_SHORT).show();
				amount--;
			}
			break;
		// 减少购买数量
		case QUANTITY_REDUCE:
			// Reducing stops at 1; an amount of 0, set when stock is 0, stays 0.
			if (amount > 1) {
				amount--;
			}
			break;
		}

		amountText.setText("" + amount);

		// The total is rewritten only for positive amounts, so at 0 it keeps its previous value.
		if (amount > 0) {
			totalPriceText.setText("￥" + AppUtils.formatFloat(amount * (price + extraPrice)));
		}

	}

	/**
	 * 动画显示/隐藏规格
	 *
	 * @param isShow true：显示，false：隐藏
	 */
	private void toggleSkuPanel(final boolean isShow) {
		// Slides the panel 350dp up from below while the background fades in over 300ms. fillAfter
		// holds the end position after the animation.
		if (isShow) {
			// The background becomes VISIBLE at once; the order button reads this visibility to
			// decide between opening the panel and submitting.
			skuBackground.setVisibility(View.VISIBLE);
			skuBackground.setClickable(true);

			final int height = DisplayUtil.dpToPx(this, 350);

			TranslateAnimation ta = new TranslateAnimation(0, 0, height, 0);
			ta.setDuration(300);
			ta.setFillAfter(true);
			ta.setAnimationListener(new PurchasePreviewPanelShowListener(this));
			skuArea.startAnimation(ta);

			AlphaAnimation alphaAnimation;

			// The fade starts at 0.001 rather than 0.
			alphaAnimation = new AlphaAnimation(0.001f, 1f);
			alphaAnimation.setDuration(300);
			alphaAnimation.setFillAfter(true);
			skuBackground.startAnimation(alphaAnimation);
		}
		else {

			final int height = DisplayUtil.dpToPx(this, 350);

			// The reverse slide and fade; the background is not set to GONE here, only the
			// animation listener is attached.
			TranslateAnimation ta = new TranslateAnimation(0, 0, 0, height);
			ta.setDuration(300);
			ta.setFillAfter(true);
			ta.setAnimationListener(new PurchasePreviewPanelHideListener(this));
			skuArea.startAnimation(ta);

			AlphaAnimation alphaAnimation;

			alphaAnimation = new AlphaAnimation(1f, 0.001f);
			alphaAnimation.setDuration(300);
			alphaAnimation.setFillAfter(true);
			skuBackground.startAnimation(alphaAnimation);
		}
	}

	/**
	 * 向服务器端发起请求，获取用户购物车中的商品数量
	 */
	private void loadCartCount() {

		// 定义一个请求
		QueryMchatUserCartTypeNumberRequest request = new QueryMchatUserCartTypeNumberRequest(new PurchasePreviewResponseListener(this), new PurchasePreviewErrorListener(this));

		// 取当前登陆用户信息
		SharedPreferences settings = this.getSharedPreferences("UserInfo", MODE_PRIVATE);

		RequestParam requestParameter = request.getRequestParam();

		// Unlike the other two requests, this one starts no loading indicator.
		Map<String, String> orderMap = new HashMap<String, String>();

		requestParameter.setParameter(orderMap);

		orderMap.put("user_id", "" + settings.getLong("user_id", 0));

		this.addRequest(request, true);

		return;
	}

	final void onCartCountLoaded(CommonResponse commonResponse) {
		int cartNumber = 0;
		// 刷新购物车数量
		@SuppressWarnings("unchecked")
		Map<String, Object> para = (Map<String, Object>) commonResponse.getParameter();
		// The count is read from the "number" entry of the response parameter map.
		cartNumber = AppUtils.toInt(para.get("number"));

		// A count of 0 hides the badge; any other value is shown.
		if (cartNumber == 0) {
			cartNumButton.setVisibility(View.GONE);
		}
		else {
			cartNumButton.setText("" + cartNumber);
			cartNumButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 显示分享到界面
	 *
	 * @param isShow
	 */
	private void toggleSharePanel(final boolean isShow) {
		// Showing always animates, even if the panel is already shown. Hiding animates only when
		// shareMenuShown is true, and clears the flag first so repeated hide calls do nothing.
		if (isShow) {
			shareMenuShown = true;

			shareBackground.setVisibility(View.VISIBLE);
			shareBackground.setClickable(true);

			// 202dp is the slide distance for the share panel, versus 350dp for the SKU panel.
			final int height = DisplayUtil.dpToPx(this, 202);

			TranslateAnimation ta = new TranslateAnimation(0, 0, height, 0);
			ta.setDuration(300);
			ta.setFillAfter(true);
			ta.setAnimationListener(new PurchasePreviewSlideInListener(this));
			shareArea.startAnimation(ta);

			AlphaAnimation alphaAnimation;

			alphaAnimation = new AlphaAnimation(0.001f, 1f);
			alphaAnimation.setDuration(300);
			alphaAnimation.setFillAfter(true);
			shareBackground.startAnimation(alphaAnimation);
		}
		else {

			if (shareMenuShown) {
				shareMenuShown = false;

				final int height = DisplayUtil.dpToPx(this, 202);

				TranslateAnimation ta = new TranslateAnimation(0, 0, 0, height);
				ta.setDuration(300);
				ta.setFillAfter(true);
				ta.setAnimationListener(new PurchasePreviewSlideOutListener(this));
				shareArea.startAnimation(ta);

				AlphaAnimation alphaAnimation;

				alphaAnimation = new AlphaAnimation(1f, 0.001f);
				alphaAnimation.setDuration(300);
				alphaAnimation.setFillAfter(true);
				shareBackground.startAnimation(alphaAnimation);
			}
		}
	}

	/**
	 * One listener instance is shared by the Qzone and QQ share calls.
	 */
	IUiListener qqShareListener = new PurchasePreviewPayListener(this);

	private void shareToWeibo(Bitmap image, String title, String content, String url) {
		com.sina.weibo.sdk.api.WeiboMultiMessage weiboMessage = new com.sina.weibo.sdk.api.WeiboMultiMessage();
		TextObject tObj = new TextObject();
		// The Weibo text is the content, a newline, then the goods URL; the URL is also set as the
		// action URL of the text and the image.
		tObj.text = content + "\n" + url;

		tObj.title = title;
		tObj.actionUrl = url;
		weiboMessage.textObject = tObj;

		ImageObject imageObject = new ImageObject();
		imageObject.setImageObject(image);
		imageObject.actionUrl = url;
		weiboMessage.imageObject = imageObject;

		com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest request = new com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest();
		// The current time in milliseconds serves as the transaction id.
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;
		// Needs weiboShareApi created beforehand; the sina_button branch creates and registers it
		// just before calling here.
		weiboShareApi.sendRequest(request);
	}

	/**
	 * 建立当前商品访问的URL
	 *
	 * @param goodsId
	 * @return 商品URL
	 */
	private String buildGoodsUrl(String goodsId) {

		SharedPreferences settings = this.getSharedPreferences("UserInfo", MODE_PRIVATE);
		// Fills the URL template: #mchat_id# from the "domain" preference (default "0") and
		// #goods_id# from the id given. The detail link in click uses the numeric mchat_id
		// preference instead.
		return ApiEndpoints.GOODS_URL.replace("#mchat_id#", settings.getString("domain", "0")).replace("#goods_id#", goodsId);

	}

	public void click(View v) {

		// Dispatches by view id; ids not listed are ignored.
		if (v.getId() == R.id.goto_sku) {// 选择商品规格
			toggleSkuPanel(true);
		}
		else if (v.getId() == R.id.sku_background) {// 后台
			toggleSkuPanel(false);
		}
		else if (v.getId() == R.id.cursor) {// 规格展开
			toggleSkuPanel(false);
		}
		else if (v.getId() == R.id.reduce_button) {// 数量-
			changeQuantity(QUANTITY_REDUCE);
		}
		else if (v.getId() == R.id.add_button) {// 数量+
			changeQuantity(QUANTITY_ADD);
		}
		else if (v.getId() == R.id.goto_detail) {// 查看产品详情
			SharedPreferences settings = this.getSharedPreferences("UserInfo", MODE_PRIVATE);
			Intent productDetail = new Intent(PurchasePreviewActivity.this, ProductDetailWebView.class);
			productDetail.putExtra("url", ApiEndpoints.GOODS_DETAIL_URL.replace("#mchat_id#", "" + settings.getLong("mchat_id", 0)).replace("#goods_id#", goodsId)
					.replace("#type#", goodsType));
			startActivity(productDetail);
		}
		else if (v.getId() == R.id.order) {// 确认
			// With options, the first tap only opens the panel. Submitting needs the panel open
			// and a complete selection; an incomplete one does nothing. Without options it submits
			// at once.
			if (hasSkuOptions && skuBackground.getVisibility() == View.GONE) {
				toggleSkuPanel(true);
			}
			else if ((!hasSkuOptions) || (hasSkuOptions && selectedSku != null && skuBackground.getVisibility() == View.VISIBLE)) {

				// The amount can be 0 when the chosen SKU has no stock; that case only shows a
				// toast.
				int amount = AppUtils.toInt(amountText.getText().toString());
				if (amount <= 0) {
					Toast.makeText(PurchasePreviewActivity.this, "亲，购买数量不能少于一件哦！", Toast.LENGTH_LONG).show();
				}
				else {
					// The SKU panel is slid away before the request is sent.
					if (skuBackground.getVisibility() == View.VISIBLE) {
						toggleSkuPanel(false);
					}

					SharedPreferences settings = this.getSharedPreferences("UserInfo", MODE_PRIVATE);

					// 加入购物车
					Map<String, String> orderMap = new HashMap<String, String>();

					orderMap.put("user_id", "" + settings.getLong("user_id", 0));// user_id
					orderMap.put("mchat_id", "" + settings.getLong("mchat_id", 0));
					orderMap.put("goods_id", goodsId);
					orderMap.put("goods_type", goodsType);
					orderMap.put("goods_number", amountText.getText().toString());
					orderMap.put("carttype", "add");// add
					// selectedSku is null only when no SKU record was chosen, i.e. the goods came
					// without a usable sku_list; "0" and an empty value are sent instead.
					if (selectedSku == null) {
						orderMap.put("sku_id", "0");
						orderMap.put("sku_value", "");
					}
					else {
						orderMap.put("sku_id", AppUtils.toStringSafe(selectedSku.get("sku_id")));
						orderMap.put("sku_value", AppUtils.toStringSafe(selectedSku.get("sku_value")));
					}

					// The unit price including the SKU surcharge is sent, not the total; the count
					// travels in goods_number.
					orderMap.put("price", "" + (price + extraPrice));

					addToCart(orderMap);

				}
			}
		}
		else if (v.getId() == R.id.cart) {

			Intent productDetail = new Intent(PurchasePreviewActivity.this, CartActivity.class);
			startActivity(productDetail);
		}
		else if (v.getId() == R.id.weixin_button) { // 分享到微信
			// 设置缓存
			productImage.setDrawingCacheEnabled(true);
			Bitmap imageBitmap = productImage.getDrawingCache();
			imageBitmap = Bitmap.createBitmap(imageBitmap);

			// This branch differs from the friends branch only in the title text and the final
			// argument, 0 here and 1 there.
			ShareHelper.shareToWeixin(this, "来自好物铺的：" + goodsName, "来自好物铺的：" + goodsName, shareUrl, imageBitmap, 0);
			// 取消缓存
			productImage.setDrawingCacheEnabled(false);

			toggleSharePanel(false);
			shareMenuShown = false;
		}
		else if (v.getId() == R.id.weixin_friend_button) {// 微信朋友
			// 设置缓存
			productImage.setDrawingCacheEnabled(true);
			Bitmap imageBitmap = productImage.getDrawingCache();
			imageBitmap = Bitmap.createBitmap(imageBitmap);
			ShareHelper.shareToWeixin(this, goodsName, "来自好物铺的：" + goodsName, shareUrl, imageBitmap, 1);
			// 取消缓存
			productImage.setDrawingCacheEnabled(false);
			toggleSharePanel(false);
			shareMenuShown = false;

		}
		else if (v.getId() == R.id.zone_button) {// QQ空间

			Bundle params = new Bundle();
			// A Tencent instance is created on every tap with ApiEndpoints.APP_ID.
			Tencent mTencent = Tencent.createInstance(ApiEndpoints.APP_ID, this);

			// Qzone takes a list of image URLs, while the QQ branch below passes a single URL
			// string.
			ArrayList<String> imageList = new ArrayList<String>();
			imageList.add(goodsImageUrl);

			params.putInt("req_type", 1);
			params.putString("title", goodsName);
			params.putString("summary", "来自好物铺的：" + goodsName);
			params.putString("targetUrl", shareUrl);
			params.putStringArrayList("imageUrl", imageList);
			mTencent.shareToQzone(this, params, qqShareListener);
			toggleSharePanel(false);
			shareMenuShown = false;
		}
		else if (v.getId() == R.id.qq_friends_button) {// QQ好友

			Bundle params = new Bundle();
			Tencent mTencent = Tencent.createInstance(ApiEndpoints.APP_ID, this);
			params.putInt("req_type", 1);
			params.putString("title", goodsName);
			params.putString("summary", "来自好物铺的：" + goodsName);
			params.putString("targetUrl", shareUrl);
			params.putString("imageUrl", goodsImageUrl);
			params.putString("appName", "好物铺");

			mTencent.shareToQQ(this, params, qqShareListener);
			toggleSharePanel(false);
			shareMenuShown = false;

		}
		else if (v.getId() == R.id.sina_button) { // 新浪微博分享
			// 设置缓存
			productImage.setDrawingCacheEnabled(true);
			Bitmap imageBitmap = productImage.getDrawingCache();
			imageBitmap = Bitmap.createBitmap(imageBitmap);

			// The Weibo API is created and registered on every tap, which shareToWeibo depends on.
			weiboShareApi = com.sina.weibo.sdk.api.share.WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
			weiboShareApi.registerApp();

			shareToWeibo(imageBitmap, "来自好物铺的：" + goodsName, "来自好物铺的：" + goodsName, shareUrl);

			productImage.setDrawingCacheEnabled(false);

			toggleSharePanel(false);
			shareMenuShown = false;
		}

		else if (v.getId() == R.id.cancel_button) {
			toggleSharePanel(false);
			shareMenuShown = false;
		}

		else if (v.getId() == R.id.share_background) {
			toggleSharePanel(false);
			shareMenuShown = false;
		}

	}

	@Override
	protected void onTitleViewClickListener(int i) {
		// Left finishes the screen; right toggles the share panel; reload refetches the detail,
		// which clears and rebuilds all SKU state.
		switch (i) {
		case TITLE_ACTION_LEFT:
			finish();
			break;
		case TITLE_ACTION_RIGHT:
			// 调用share panel
			toggleSharePanel(!shareMenuShown);
			break;
		case TITLE_ACTION_RELOAD:
			// 重新加载页面
			loadGoodsDetail();
			break;
		}
	}

	private void initTitle() {
		setTitleText("商品预览");
		// The right title button shows only the share icon, with empty text.
		setTitleRightBtn("", getResources().getDrawable(R.drawable.tjz_share_product));
	}
}
