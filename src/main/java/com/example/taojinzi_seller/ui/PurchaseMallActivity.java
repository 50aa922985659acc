/*
 * Shows a purchasing catalogue with brand and category filters, a paged goods list, a SKU picker
 * panel, an add-to-cart action and a share panel. onResume clears the filter data and requests
 * brands, categories and the cart count; the category result builds both filter columns and then
 * starts the first goods load. Goods pages share pageNumber, noMoreData and goodsList across the
 * load and handle methods, which append a page or replace the whole list. For the SKU panel,
 * resetSkuState, parseSkuList and buildSkuViews must run in that order, because each fills
 * collections the next one reads. After that, each attribute button click recomputes the selected
 * sku and greys out values that can no longer reach an in-stock combination.
 */
package com.example.taojinzi_seller.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.taojinzi_seller.R;
import com.example.taojinzi_seller.api.request.AddOrUpdateMchatCartRequest;
import com.example.taojinzi_seller.api.request.CommonRequest;
import com.example.taojinzi_seller.api.request.QueryCoreGoodsListRequest;
import com.example.taojinzi_seller.api.request.QueryMchatUserCartTypeNumberRequest;
import com.example.taojinzi_seller.api.response.CommonResponse;
import com.example.taojinzi_seller.config.ApiEndpoints;
import com.example.taojinzi_seller.entity.BaseEntity;
import com.example.taojinzi_seller.entity.RequestParam;
import com.example.taojinzi_seller.external.wechat.ShareHelper;
import com.example.taojinzi_seller.ui.base.TitleActivity;
import com.example.taojinzi_seller.util.AppUtils;
import com.example.taojinzi_seller.util.DisplayUtil;
import com.example.taojinzi_seller.util.PreferenceUtils;
import com.example.taojinzi_seller.view.FixGridLayout;
import com.example.taojinzi_seller.widget.myDialog.MySelectDialog;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.tsz.afinal.annotation.view.ViewInject;

public class PurchaseMallActivity extends TitleActivity {

 /**
  * Tab codes compared by TabClickListener and switchTab; tabState starts at TAB_LEFT, so a first
  * switchTab(TAB_LEFT) does nothing but store the value.
  */
 static final int TAB_LEFT = 0, TAB_RIGHT = 1;
    /**
     * Wrapper view found in onCreate; its inner ListView, kept in listView, is the one that gets
     * GoodsAdapter.
     */
    PullToRefreshListView refreshListView;

    private ListView listView;

    @ViewInject(id = R.id.sku_area, click = "")
    LinearLayout skuArea;
    @ViewInject(id = R.id.sku_buttons, click = "")
    private LinearLayout skuButtons;
    @ViewInject(id = R.id.sku_background, click = "")
    RelativeLayout skuBackground;
    @ViewInject(id = R.id.amount, click = "")
    EditText amountInput;
    @ViewInject(id = R.id.sku_title, click = "")
    TextView skuTitle;
    @ViewInject(id = R.id.sku_product_price, click = "")
    TextView skuProductPrice;
    @ViewInject(id = R.id.sku_selector, click = "")
    private TextView skuSelector;
    @ViewInject(id = R.id.sku_product_icon, click = "")
    ImageView skuProductIcon;
    @ViewInject(id = R.id.head_line, click = "")
    private ImageView headLine;
    @ViewInject(id = R.id.sku_attr_area, click = "")
    private ScrollView skuAttrArea;

    /**
     * One map per attribute, in the same index order as attrNames, holding the chosen text under
     * valueKey, the selected flag under selectedKey and the highlighted Button under buttonKey.
     */
    private List<Map<String, Object>> selectionMaps; // 属性值选择状态
    /**
     * Row i holds the buttons of attribute i, which is how disableUnavailableSkus and
     * enableCompatibleSkus find the buttons to repaint.
     */
    private List<List<Button>> skuButtonRows; // 按钮
    /**
     * Each entry lists one in-stock sku's values in its sku_value order; isSkuCombinationValid
     * compares them position by position against selectedValues.
     */
    private List<List<String>> skuCombinations; // 有效的sku组合
    /**
     * One entry per attribute, where "" means nothing is chosen; updateSkuSelection and
     * enableCompatibleSkus read only this list, not selectionMaps.
     */
    private List<String> selectedValues; // 当前选择
    private List<String> attrNames; // 属性
    /**
     * A LinkedHashMap, so attributes keep the order of their first appearance in skuList, and that
     * order fixes every attribute index used above.
     */
    private Map<String, List<String>> attrValues; // 属性对应的值
    /**
     * Keys are sku values joined with commas in sku_value order, for example "red,L", which is the
     * same format updateSkuSelection builds from selectedValues.
     */
    private Map<String, Map<String, String>> skuBySpec; // 属性与sku的对应关系

    /**
     * Raw sku maps with sku_value, stock_num, price and sku_id; it must be set before parseSkuList
     * runs.
     */
    List<Map<String, String>> skuList;
    MySelectDialog selectDialog;
    private Bitmap loadingBitmap;
    /**
     * These three keys index into each selectionMaps entry; the listener and buildSkuViews must
     * use the same constants.
     */
    private final String valueKey = "value";
    private final String selectedKey = "isSel";
    private final String buttonKey = "button";

    /**
     * Non-null only when every attribute has a value and the joined key is found in skuBySpec;
     * add-to-cart refuses to send while hasSkuAttrs is true and this is null.
     */
    Map<String, String> selectedSku = null;
    /**
     * Picks the panel height and the visibility of the attribute widgets in toggleSkuPanel, and
     * whether add-to-cart needs selectedSku.
     */
    boolean hasSkuAttrs = false;

    String defaultAttrText = "属性:默认";

    /**
     * State of the SKU panel: the unit price sent to the cart is extraPrice + skuPrice, and
     * buyCount is kept between 1 and stockNum by the minus and plus buttons.
     */
    String goodsId = "";
    int stockNum = 1;
    float extraPrice = 0;
    private float skuPrice = 0;
    int buyCount = 1;

    @ViewInject(id = R.id.brand_listview, click = "")
    private ListView brandListView;
    @ViewInject(id = R.id.filter_listview, click = "")
    private ListView filterListView;
    @ViewInject(id = R.id.filter_item_listview, click = "")
    private ListView filterItemListView;
    @ViewInject(id = R.id.brand_select_area, click = "")
    LinearLayout brandSelectArea;
    @ViewInject(id = R.id.brand_text, click = "")
    TextView brandText;
    @ViewInject(id = R.id.brand_arrow_icon, click = "")
    ImageView brandArrowIcon;
    @ViewInject(id = R.id.filter_area, click = "")
    LinearLayout filterArea;
    @ViewInject(id = R.id.filter_text, click = "")
    TextView filterText;
    @ViewInject(id = R.id.filter_arrow_icon, click = "")
    ImageView filterArrowIcon;
    @ViewInject(id = R.id.filter, click = "")
    private LinearLayout filterLayout;

    @ViewInject(id = R.id.no_data_page, click = "")
    private LinearLayout noDataPage;
    @ViewInject(id = R.id.share_background, click = "")
    RelativeLayout shareBackground;
    @ViewInject(id = R.id.share_area, click = "")
    LinearLayout shareArea;
    /**
     * Read by the share branches of click: the image's drawing cache becomes the WeChat and Weibo
     * bitmap, and the URL strings go to the Tencent calls.
     */
    ImageView shareImage;
    String shareUrl = "", shareTitle = "", shareImageUrl = "";

    /**
     * Next page to request; each load sends it and then increments it, a non-reload page that
     * comes back empty steps it back, and noMoreData is set at that point.
     */
    int pageNumber = 1;
    boolean noMoreData = false;
    private int unusedCounter1 = 0, unusedCounter2 = 0, tabState = TAB_LEFT;

    /**
     * A value of -1 means no filter; loadFilteredGoods checks brandId first, so a brand filter
     * wins when both are set.
     */
    int brandId = -1, categoryId = -1;
    /**
     * Category children keyed by the parent's cat_id string; the "-1" key holds the list shown for
     * the 全部 entry.
     */
    Map<String, List<Map<String, String>>> categoryChildren = new HashMap<String, List<Map<String, String>>>();
    /**
     * Backs GoodsAdapter; a reload response swaps in a new list object, which the adapter picks up
     * because it reads this field on every call.
     */
    List<Map<String, String>> goodsList = new ArrayList<Map<String, String>>();
    private GoodsAdapter goodsAdapter = null;
    /**
     * After applyFilterData, index 0 is an added 全部 entry with brand_id -1, the same value brandId
     * uses for no filter.
     */
    List<Map<String, String>> brandList = new ArrayList<Map<String, String>>();
    private BrandAdapter brandAdapter = null;
    /**
     * Left filter column: the added 全部 entry first, then each category whose parent_id is "-1".
     */
    List<Map<String, String>> categoryList = new ArrayList<Map<String, String>>();
    private FilterCategoryAdapter categoryAdapter = null;
    /**
     * Row of the left column drawn as selected; onResume resets it to 0 together with the lists.
     */
    int selectedCategoryIndex = 0;
    /**
     * Right filter column; it starts as the children of 全部, which match selectedCategoryIndex 0.
     */
    List<Map<String, String>> filterList = new ArrayList<Map<String, String>>();
    FilterItemAdapter filterItemAdapter = null;
    /**
     * Created only in the sina_button branch of click, right before shareToWeibo uses it.
     */
    private com.sina.weibo.sdk.api.share.IWeiboShareAPI weiboShareHandler;
    /**
     * Lets toggleSharePanel(false) skip the hide animation when the panel is not showing, so
     * repeated hides do not replay it.
     */
    private boolean sharePanelShown = false;

    /**
     * The right title button shows the cart icon; onTitleViewClickListener opens the cart from it,
     * and showCartCount writes its badge number.
     */
    private void initTitleBar() {
        setTitleText("进货中心");
        setTitleRightBtn("", getResources().getDrawable(R.drawable.tjz_cart));
    }

    /**
     * Sets up views and listeners only; all data loading is in onResume so it runs again each time
     * the screen comes back into view.
     */
    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.purchase_mall);
        initTitleBar();
        refreshListView = (PullToRefreshListView) findViewById(R.id.listview);
        refreshListView.setOnRefreshListener(new PurchaseMallRefreshListener(this));
        refreshListView.setOnLastItemVisibleListener(new PurchaseMallLoadMoreListener(this));
        // Row taps and the adapter apply to this inner ListView, not to the pull-to-refresh
        // wrapper.
        listView = refreshListView.getRefreshableView();
        this.registerForContextMenu(listView);
        PurchaseMallQuantityWatcher textWatcher = new PurchaseMallQuantityWatcher(this);
        // Every setText on amountInput in resetSkuState, updateSkuSelection and click also goes
        // through this watcher, as TextWatcher fires on programmatic changes.
        amountInput.addTextChangedListener(textWatcher);
        // Decoded once and handed to every GoodsAdapter row along with the image URL.
        loadingBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.loading_image640x320);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // New empty lists are needed because the category branch of applyFilterData appends to
        // categoryList; without them, each return to the screen would add the categories again.
        brandList = new ArrayList<Map<String, String>>();
        categoryList = new ArrayList<Map<String, String>>();
        filterList = new ArrayList<Map<String, String>>();
        categoryChildren = new HashMap<String, List<Map<String, String>>>();
        selectedCategoryIndex = 0;
        // Three requests start here, but the goods list waits until the category data arrives,
        // since only the category branch of applyFilterData calls loadFilteredGoods.
        loadingStart(2);
        loadFilterList(0);
        loadFilterList(1);
        loadCartCount();
    }

    /**
     * Type 0 asks for all brands and sends the stored user_id, which defaults to 0; type 1 asks
     * for categories with an empty body; any other type sets no sns. The same type is handed to
     * the response listener.
     */
    public void loadFilterList(final int type) {
        CommonRequest request = new CommonRequest(
                new PurchaseMallPageResponseListener(this, type),
                new PurchaseMallLoadErrorListener(this));
        SharedPreferences sharedPreferences = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        RequestParam param = request.getRequestParam();
        Map<String, String> paramBody = new HashMap<String, String>();
        if (type == 0) {
            paramBody.put("user_id", "" + sharedPreferences.getLong("user_id", 0));
        }
        param.setParameter(paramBody);
        if (type == 0) {
            param.setSns(ApiEndpoints.QUERY_ALL_BRAND_LIST);
        } else if (type == 1) {
            param.setSns(ApiEndpoints.QUERY_CATEGORY_LIST);
        }
        addRequest(request, true);
    }

    /**
     * Uses the same type codes as loadFilterList. An empty dataset or an empty entity list changes
     * nothing, so the old filter data and the noDataPage state stay as they were.
     */
    void applyFilterData(CommonResponse response, int type) {
        if (response.getDataset() == null || response.getDataset().size() <= 0) {
            return;
        }
        BaseEntity dataEntity = response.getDataset().get(0);
        List<Map<String, String>> entityList = dataEntity.getEntity();
        if (entityList != null && entityList.size() > 0) {
            noDataPage.setVisibility(View.GONE);
            if (type == 0) {
                // brandList takes the response list itself and gets the 全部 entry inserted in
                // front, so the first grid cell always clears the brand filter.
                brandList = entityList;
                Map<String, String> everything = new HashMap<String, String>();
                everything.put("brand_id", "-1");
                everything.put("brand_name", "全部");
                brandList.add(0, everything);
                brandAdapter = new BrandAdapter(this, R.layout.listview_item_brand_category);
                brandListView.setAdapter(brandAdapter);
            } else if (type == 1) {
                // Two added entries, -1 for 全部 and -2, start the 全部 children list; only the -1
                // entry also goes into the left column.
                Map<String, String> firstCategory = new HashMap<String, String>();
                firstCategory.put("cat_id", "-1");
                firstCategory.put("cat_name", "全部");
                Map<String, String> everyoneBonus = new HashMap<String, String>();
                everyoneBonus.put("cat_id", "-2");
                everyoneBonus.put("cat_name", "利润产品");
                List<Map<String, String>> firstList = new ArrayList<Map<String, String>>();
                firstList.add(firstCategory);
                firstList.add(everyoneBonus);
                categoryChildren.put("-1", firstList);
                categoryList.add(firstCategory);
                // Top-level entries go to the left column and get an empty child list unless their
                // children came first; every other entry goes both under 全部 and under its parent.
                // Example order [A parent 5, cat 5, B parent 5] gives categoryChildren "5" = [A,
                // B] and a 全部 list of [全部, -2, A, B].
                for (int index = 0; index < entityList.size(); ++index) {
                    Map<String, String> v = entityList.get(index);
                    if ("-1".equals(AppUtils.toStringSafe(v.get("parent_id")))) {
                        categoryList.add(v);
                        // The containsKey check keeps the list of a parent whose children appeared
                        // earlier in the response, so those children are not lost.
                        if (!categoryChildren.containsKey(v.get("cat_id"))) {
                            List<Map<String, String>> list  = new ArrayList<Map<String, String>>();
                            
                            categoryChildren.put(v.get("cat_id"), list);
                        }
                    } else if (categoryChildren.containsKey(v.get("parent_id"))) {
                        firstList.add(v);
                        categoryChildren.get(v.get("parent_id")).add(v);
                    } else {
                        List<Map<String, String>> list  = new ArrayList<Map<String, String>>();
                        list.add(v);
                        firstList.add(v);
                        categoryChildren.put(v.get("parent_id"), list);
                    }
                }
                // The right column starts with everything under 全部, which matches the left
                // column's first row being drawn as selected.
                filterList = firstList;
                filterItemAdapter = new FilterItemAdapter(this, R.layout.listview_item_filter_category_item);
                filterItemListView.setAdapter(filterItemAdapter);
                categoryAdapter = new FilterCategoryAdapter(this, R.layout.listview_item_filter_category);
                filterListView.setAdapter(categoryAdapter);
                loadingStart();
                // This is where the goods list is first loaded after a resume.
                loadFilteredGoods(true);
            }
        }
    }

    /**
     * Lays brandList out three to a row; each cell gets its own click listener built from this
     * adapter and the row position.
     */
    public class BrandAdapter extends ArrayAdapter<Object> {

        final PurchaseMallActivity activity = PurchaseMallActivity.this;
        int layoutId = 0;
        private Context context = null;

        public BrandAdapter(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
            layoutId = textViewResourceId;
            this.context = context;
        }

        // 每行显示三个品牌
        @Override
        public int getCount() {
            // Rounds up: 7 brands give 6/3+1 = 3 rows, and 6 brands give 5/3+1 = 2 rows.
            return (brandList.size() - 1) / 3 + 1;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // This new holder is thrown away when a recycled view already carries one in its tag.
            BrandHolder brandHolder = new BrandHolder();

            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(layoutId, null);
                brandHolder.brandText1 = (TextView) convertView.findViewById(R.id.text1);
                brandHolder.brandText2 = (TextView) convertView.findViewById(R.id.text2);
                brandHolder.brandText3 = (TextView) convertView.findViewById(R.id.text3);
                convertView.setTag(brandHolder);
            } else {
                brandHolder = (BrandHolder) convertView.getTag();
            }

            // Row p covers indices 3p to 3p+2, and a cell is filled only if the list reaches that
            // index; with 7 brands, row 2 shows index 6 and clears the other two cells.
            if (brandList.size() >= position * 3 + 3) {
                brandHolder.brandText3.setText(AppUtils.toStringSafe(brandList.get(position * 3 + 2)
                        .get("brand_name")));
            } else {
                brandHolder.brandText3.setText("");
            }
            if (brandList.size() >= position * 3 + 2) {
                brandHolder.brandText2.setText(AppUtils.toStringSafe(brandList.get(position * 3 + 1)
                        .get("brand_name")));
            } else {
                brandHolder.brandText2.setText("");
            }
            // The first cell has no else branch, because every row counted by getCount holds at
            // least index 3p once the list is non-empty.
            if (brandList.size() >= position * 3 + 1) {
                brandHolder.brandText1.setText(AppUtils.toStringSafe(brandList.get(position * 3)
                        .get("brand_name")));
            }
            brandHolder.brandText1.setOnClickListener(new PurchaseMallBrandFirstClickListener(this, position));
            // Empty cells get a null listener so that a recycled row does not keep the listener of
            // a fuller row.
            brandHolder.brandText2.setOnClickListener(brandList.size() >= position * 3 + 2
                    ? new PurchaseMallBrandSecondClickListener(this, position) : null);
            brandHolder.brandText3.setOnClickListener(brandList.size() >= position * 3 + 3
                    ? new PurchaseMallBrandThirdClickListener(this, position) : null);

            return convertView;
        }

    }

    static class BrandHolder {
        TextView brandText1;
        TextView brandText2;
        TextView brandText3;
    }

    /**
     * Left filter column with one row per categoryList entry; the selected row is white and shows
     * its icon, and the others use the grey background.
     */
    public class FilterCategoryAdapter extends ArrayAdapter<Object> {

        final PurchaseMallActivity activity = PurchaseMallActivity.this;
        int layoutId = 0;
        private Context context = null;

        public FilterCategoryAdapter(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
            layoutId = textViewResourceId;
            this.context = context;
        }

        @Override
        public int getCount() {
            return categoryList.size();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            FilterCategoryHolder categoryHolder = new FilterCategoryHolder();

            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(layoutId, null);
                categoryHolder.categoryText = (TextView) convertView.findViewById(R.id.filter_text);
                categoryHolder.selIcon = (ImageView) convertView.findViewById(R.id.sel_icon);
                convertView.setTag(categoryHolder);
            } else {
                categoryHolder = (FilterCategoryHolder) convertView.getTag();
            }

            categoryHolder.categoryText.setText(AppUtils.toStringSafe(categoryList
                    .get(position).get("cat_name")));
            // Selection is compared by row position, not cat_id, so selectedCategoryIndex must be
            // reset whenever categoryList is rebuilt.
            if (position == selectedCategoryIndex) {
                categoryHolder.categoryText.setBackgroundColor(Color.parseColor("#ffffff"));
                categoryHolder.selIcon.setVisibility(View.VISIBLE);
            } else {
                categoryHolder.categoryText.setBackgroundColor(getResources().getColor(
                        R.color.color_main_background_grey));
                categoryHolder.selIcon.setVisibility(View.GONE);
            }
            categoryHolder.categoryText.setOnClickListener(new PurchaseMallCategoryClickListener(this, position));

            return convertView;
        }

    }

    static class FilterCategoryHolder {
        TextView categoryText;
        ImageView selIcon;
    }

    /**
     * Right filter column over filterList; an item turns to the main colour when its cat_id equals
     * categoryId.
     */
    public class FilterItemAdapter extends ArrayAdapter<Object> {

        final PurchaseMallActivity activity = PurchaseMallActivity.this;
        int layoutId = 0;
        private Context context = null;

        public FilterItemAdapter(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
            layoutId = textViewResourceId;
            this.context = context;
        }

        @Override
        public int getCount() {
            return filterList.size();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            FilterItemHolder filterItemHolder = new FilterItemHolder();

            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(layoutId, null);
                filterItemHolder.filterText = (TextView) convertView.findViewById(R.id.filter_item_text);
                convertView.setTag(filterItemHolder);
            } else {
                filterItemHolder = (FilterItemHolder) convertView.getTag();
            }

            // categoryId starts at -1, the cat_id of the added 全部 entry, so that entry is
            // highlighted until another category is chosen.
            if (categoryId == AppUtils.toInt(filterList.get(position).get("cat_id"))) {
                filterItemHolder.filterText.setTextColor(getResources().getColor(
                        R.color.sys_main));
            } else {
                filterItemHolder.filterText.setTextColor(getResources().getColor(
                        R.color.color_third_title));
            }

            filterItemHolder.filterText.setText(AppUtils.toStringSafe(filterList
                    .get(position).get("cat_name")));
            filterItemHolder.filterText.setOnClickListener(new PurchaseMallSubCategoryClickListener(this, position));

            return convertView;
        }

    }

    static class FilterItemHolder {
        TextView filterText;
    }

    /**
     * One row per goodsList entry, with prices depending on the account type and three click
     * targets.
     */
    public class GoodsAdapter extends ArrayAdapter<Object> {

        final PurchaseMallActivity activity = PurchaseMallActivity.this;
        int layoutId = 0;
        private Context context = null;

        public GoodsAdapter(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
            layoutId = textViewResourceId;
            this.context = context;
        }

        @Override
        public int getCount() {
            return goodsList.size();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the map; code that needs the data must read
            // goodsList itself.
            return position;
        }

        @Override
        public long getItemId(int id) {
            return id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            GoodsHolder goodsHolder = new GoodsHolder();

            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(layoutId, null);
                goodsHolder.opView = (ImageView) convertView.findViewById(R.id.op_icon);
                goodsHolder.shareView = (ImageView) convertView.findViewById(R.id.share_icon);
                goodsHolder.iconView = (ImageView) convertView.findViewById(R.id.icon);
                goodsHolder.productName = (TextView) convertView.findViewById(R.id.product_name);
                goodsHolder.commissionText = (TextView) convertView.findViewById(R.id.commission_text);
                goodsHolder.profitText = (TextView) convertView.findViewById(R.id.profit_text);
                goodsHolder.saleCount = (TextView) convertView.findViewById(R.id.sale_count);
                goodsHolder.salePrice = (TextView) convertView.findViewById(R.id.sale_price);
                goodsHolder.costPrice = (TextView) convertView.findViewById(R.id.cost_price);
                goodsHolder.costPriceUnit = (TextView) convertView.findViewById(R.id.cost_price_unit);
                goodsHolder.commissionCn = (TextView) convertView.findViewById(R.id.commission_cn);
                goodsHolder.areaLayout = (LinearLayout) convertView.findViewById(R.id.area);
                convertView.setTag(goodsHolder);
            } else {
                goodsHolder = (GoodsHolder) convertView.getTag();
            }

            Map<String, String> goodValueMap = goodsList.get(position);
            float commission = 0;
            float sellerCost;
            // The seller check comes first: sellers use mchat_commission and in_price, merchants
            // use dist_commission and dist_price, and any other account gets commission 0 and cost
            // 0, so the profit shown equals the price.
            if (PreferenceUtils.getInstance().isSellerAccount()) {
                commission = AppUtils.toFloat(goodValueMap.get("mchat_commission"));
                sellerCost = AppUtils.toFloat(goodValueMap.get("in_price"));
            } else if (PreferenceUtils.getInstance().isMerchantAccount()) {
                commission = AppUtils.toFloat(goodValueMap.get("dist_commission"));
                sellerCost = AppUtils.toFloat(goodValueMap.get("dist_price"));
            } else {
                sellerCost = 0.0f;
            }
            float priceValue = AppUtils.toFloat(goodValueMap.get("price"));

            sFinalBitmap.display(goodsHolder.iconView, AppUtils.toStringSafe(goodValueMap
                    .get("goods_img")), null, loadingBitmap);
            goodsHolder.productName.setText(AppUtils.toStringSafe(goodValueMap.get("goods_name")));
            goodsHolder.saleCount.setVisibility(View.GONE);
            goodsHolder.profitText.setVisibility(View.VISIBLE);
            goodsHolder.commissionText.setVisibility(View.VISIBLE);
            goodsHolder.commissionCn.setVisibility(View.GONE);
            // The int casts cut off fractions: commission 12.8 shows 12, and price 99.9 with cost
            // 60.5 shows profit (int) 39.4 = 39.
            String commissionValue = "" + (int) commission;
            String profitValue = "" + (int) (priceValue - sellerCost);
            String p = AppUtils.formatFloat(priceValue);
            goodsHolder.commissionText.setText("佣金：￥" + commissionValue);
            goodsHolder.profitText.setText("利润：￥" + profitValue);
            goodsHolder.salePrice.setText("零售价：￥" + p);
            goodsHolder.costPrice.setText(AppUtils.formatFloat(sellerCost));
            // The preview listener gets the same profit, commission and price strings the row
            // displays.
            goodsHolder.areaLayout.setOnClickListener(new PurchaseMallPreviewClickListener(this, goodValueMap, profitValue, commissionValue, p));
            // The op icon gets the raw sku_list string for this goods, and the share icon gets the
            // row's icon view together with its map.
            String goodsSkuList = AppUtils.toStringSafe(goodValueMap.get("sku_list"));
            ImageView iconView = goodsHolder.iconView;
            goodsHolder.opView.setOnClickListener(new PurchaseMallGoodsClickListener(this, goodsSkuList, goodValueMap));
            goodsHolder.shareView.setOnClickListener(new PurchaseMallGoodsImageClickListener(this, goodValueMap, iconView));

            return convertView;
        }

    }

    static class GoodsHolder {
        ImageView opView;
        ImageView shareView;
        ImageView iconView;
        LinearLayout areaLayout;
        TextView productName;
        TextView salePrice;
        TextView commissionText;
        TextView profitText;
        TextView costPrice;
        TextView saleCount;
        TextView costPriceUnit;
        TextView commissionCn;
    }

    /**
     * position is the attribute row index, shared by every button in that row. A click selects a
     * value when the row has none, clears it when the same value is clicked again, and otherwise
     * moves the highlight to the new button.
     */
    private class SkuButtonClickListener implements View.OnClickListener {

        int position = 0;

        public SkuButtonClickListener(int position) {
            this.position = position;
        }

        @SuppressWarnings("static-access")
        @Override
        public void onClick(View v) {
            Map<String, Object> attr = selectionMaps.get(position);
            if (!com.example.taojinzi_seller.util.AppUtils.parseBoolean(attr.get(selectedKey))) {
                // 当前属性选择
                ((Button) v).setTextColor(getResources().getColor(
                        R.color.text_white));

                v.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.bg_red_circle_solid_button));

                // 更新状态
                attr.put(buttonKey, v);
                attr.remove(selectedKey);
                attr.put(selectedKey, true);
                attr.put(valueKey, ((Button) v).getText().toString());

                // selectedValues must follow valueKey, since the selection and enable logic reads
                // only selectedValues.
                selectedValues.set(position, ((Button) v).getText()
                        .toString());
            } else {
                // Comparing with the stored value decides between clearing the current choice and
                // switching to another value in the same row.
                if (((Button) v).getText().toString().equals(
                        AppUtils.toStringSafe(attr.get(valueKey)))) {
                    // 取消选择
                    attr.remove(selectedKey);
                    attr.put(selectedKey, false);

                    // Clearing leaves valueKey and buttonKey in place; with selectedKey false, the
                    // next click takes the first branch, which overwrites both.
                    selectedValues.set(position, "");

                    ((Button) attr.get(buttonKey)).setTextColor(getResources()
                            .getColor(R.color.color_first_title));
                    ((Button) attr.get(buttonKey)).setBackgroundDrawable(getResources()
                            .getDrawable(R.drawable.bg_white_circle_border_button));
                } else {

                    // 选择
                    ((Button) attr.get(buttonKey)).setTextColor(getResources()
                            .getColor(R.color.color_first_title));
                    ((Button) attr.get(buttonKey)).setBackgroundDrawable(getResources()
                            .getDrawable(R.drawable.bg_white_circle_border_button));

                    attr.put(buttonKey, v);

                    attr.put(valueKey, ((Button) v).getText().toString());

                    selectedValues.set(position, ((Button) v).getText()
                            .toString());

                    v.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.bg_red_circle_solid_button));
                    ((Button) v).setTextColor(getResources()
                            .getColor(R.color.bg_white));

                }
            }
            // The order matters: selectedSku and the price are recomputed first, then every row is
            // repainted, and that repaint skips each row's selected button so its red style stays.
            updateSkuSelection();
            disableUnavailableSkus();
        }
    }

    /**
     * Must run before parseSkuList, which only adds to attrValues, skuBySpec and skuCombinations;
     * without it, the values of the previous goods would stay in the panel.
     */
    final void resetSkuState() {
        selectionMaps = new ArrayList<Map<String, Object>>(); // 属性值选择状态
        skuButtonRows = new ArrayList<List<Button>>(); // 按钮
        skuCombinations = new ArrayList<List<String>>(); // 有效的sku组合
        selectedSku = null;
        hasSkuAttrs = false;
        selectedValues = new ArrayList<String>(); // 当前选择
        attrNames = new ArrayList<String>(); // 属性
        attrValues = new LinkedHashMap<String, List<String>>(); // 属性对应的值
        skuBySpec = new LinkedHashMap<String, Map<String, String>>(); // 属性与sku的对应关系
        goodsId = "";
        stockNum = 1;
        extraPrice = 0;
        skuPrice = 0;
        buyCount = 1;
        // Sets the field to 1 to match buyCount; the quantity watcher sees this change too.
        amountInput.setText("1");
    }

    /**
     * Quotes are stripped, the text is split on commas into name:value pairs, and segments without
     * a colon are skipped. For example, color:red,size:L gives key "red,L", adds red under color
     * and L under size, and records the list [red, L].
     */
    final void parseSkuList() {
        for (Map<String, String> sku : skuList) {
            String vStr = AppUtils.toStringSafe(sku.get("sku_value"))
                    .replace("\"", "");
            String[] vArray;
            String configCode = "";
            vArray = vStr.split(",");
            List<String> skuCodes = new ArrayList<String>();
            for (int index = 0; index < vArray.length; ++index) {
                String[] vt = vArray[index].split(":");
                if (vt.length >= 2) {
                    if (index == 0) {
                        configCode = vt[1];
                    } else {
                        configCode = configCode + "," + vt[1];
                    }
                    List<String> vList = attrValues.get(vt[0]);
                    if (vList == null) {
                        vList = new ArrayList<String>();
                        vList.add(vt[1]);
                        attrValues.put(vt[0], vList);
                    } else {
                        // Values are added only once per attribute, so each button appears once
                        // even when many skus share the value.
                        if (!vList.contains(vt[1])) {
                            vList.add(vt[1]);
                        }
                    }
                    skuCodes.add(vt[1]);
                }
            }
            // Every sku is keyed here, out-of-stock ones included; a later sku with the same
            // joined values replaces an earlier one.
            skuBySpec.put(configCode, sku);
            // Only skus with stock_num above 0 become combinations, so isSkuCombinationValid
            // treats sold-out skus as missing.
            if (com.example.taojinzi_seller.util.AppUtils.toLong(sku
                    .get("stock_num")) > 0) { // 可用属性组合
                skuCombinations.add(skuCodes);
            }
        }
    }

    /**
     * For each attribute in attrValues order, adds a title, a divider and a grid of value buttons,
     * and appends to selectionMaps, skuButtonRows, selectedValues and attrNames together so index
     * i means the same attribute in all four. It ends with updateSkuSelection only, so every
     * button is clickable until the first click.
     */
    final void buildSkuViews() {
        Set<String> attrNameSet = attrValues.keySet();
        // Clears the previous goods' rows; resetSkuState has already emptied the lists that
        // describe them.
        skuButtons.removeAllViews();
        int attrIndex = 0;
        for (String attrName : attrNameSet) {
            List<String> vList = attrValues.get(attrName);

            Map<String, Object> attr = new HashMap<String, Object>();
            attr.put(selectedKey, false);
            attr.put(valueKey, "");
            attr.put(buttonKey, null);

            selectionMaps.add(attr);

            TextView attrTextView = new TextView(this);
            attrTextView.setText(attrName);
            attrTextView.setTextSize(18);
            attrTextView.setTextColor(getResources().getColor(
                    R.color.color_first_title));
            skuButtons.addView(attrTextView);
            ImageView dividerView = new ImageView(this);
            LinearLayout.LayoutParams divideParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 1);
            divideParams.setMargins(0, DisplayUtil.dpToPx(this, 6),
                    0, DisplayUtil.dpToPx(this, 6));
            dividerView.setLayoutParams(divideParams);
            dividerView.setBackgroundColor(getResources().getColor(
                    R.color.color_line_grey));
            skuButtons.addView(dividerView);
            FixGridLayout fixGridLayout = new FixGridLayout(this);
            LinearLayout.LayoutParams gridLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            gridLayoutParams.setMargins(0, DisplayUtil.dpToPx(this, 5),
                    0, DisplayUtil.dpToPx(this, 15));
            fixGridLayout.setLayoutParams(gridLayoutParams);
            fixGridLayout.setmWDivider(DisplayUtil.dpToPx(this, 15));
            fixGridLayout.setmHDivider(DisplayUtil.dpToPx(this, 6));
            List<Button> buttonList = new ArrayList<Button>();
            for (int valuesIndex = 0; valuesIndex < vList.size(); valuesIndex++) {

                String v = vList.get(valuesIndex);
                Button aButton = new Button(this);
                // Every button in the grid is given the attribute index, not its own value index.
                aButton.setOnClickListener(new SkuButtonClickListener(
                        attrIndex));
                aButton.setText(v);
                aButton.setTextSize(15);
                aButton.setMinHeight(DisplayUtil.dpToPx(this, 30));
                aButton.setPadding(DisplayUtil.dpToPx(this, 8), DisplayUtil.dpToPx(this, 4), DisplayUtil.dpToPx(this, 8), DisplayUtil.dpToPx(this, 4));
                aButton.setTextColor(getResources().getColor(
                        R.color.color_first_title));
                aButton.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.bg_white_circle_border_button));
                fixGridLayout.addView(aButton);
                buttonList.add(aButton);
            }
            skuButtonRows.add(buttonList);
            skuButtons.addView(fixGridLayout);
            selectedValues.add("");
            attrNames.add(attrName);
            attrIndex++;
        }
        updateSkuSelection();
    }

    /**
     * Gathers the names of attributes with no value and the chosen values joined by commas. When
     * nothing is missing, it looks up the sku. For example, [red, L] gives the key "red,L"; that
     * sets stockNum, lowers buyCount to the stock if needed and shows (extraPrice + skuPrice) *
     * buyCount, so 0 + 12.5 times 3 shows 37.5.
     */
    private void updateSkuSelection() {
        String unselected = "";
        String key = "";
        selectedSku = null;
        for (int slIndex = 0; slIndex < selectedValues.size(); ++slIndex) {
            if (selectedValues.get(slIndex).length() <= 0) {
                unselected += attrNames.get(slIndex) + ",";
            } else {
                key += selectedValues.get(slIndex) + ",";
            }
        }
        if (key.length() > 0) {
            key = key.substring(0, key.length() - 1);
        }
        if (unselected.length() <= 0) {
            selectedSku = skuBySpec.get(key);
            // If the joined key has no sku, stockNum and the price text keep their earlier values.
            if (selectedSku != null) {
                stockNum = com.example.taojinzi_seller.util.AppUtils.toInt(selectedSku
                        .get("stock_num"));
                // With stock_num 0, buyCount drops to 0, and the add-to-cart branch of click then
                // refuses the order.
                if (buyCount > stockNum) {
                    buyCount = stockNum;
                    amountInput.setText("" + buyCount);
                }
                skuPrice = com.example.taojinzi_seller.util.AppUtils.toFloat(selectedSku.get("price"));
                float totalPrice = (extraPrice + skuPrice)
                        * buyCount;
                skuProductPrice
                        .setText(com.example.taojinzi_seller.util.AppUtils.formatFloat(totalPrice));
            }
            skuSelector.setText(selectedValues.toString() + "（库存 "
                    + stockNum + "）");
        } else {
            // Drops the trailing comma: "color,size," becomes "[color,size]" in the prompt.
            unselected = "[" + unselected.substring(0, unselected.length() - 1) + "]";
            skuSelector.setText("请选择 " + unselected + " （库存 "
                    + stockNum + "）");
            // With an incomplete choice the sku price counts as 0, so the label shows extraPrice *
            // buyCount.
            skuPrice = 0;
            float totalPrice = (extraPrice + skuPrice)
                    * buyCount;
            skuProductPrice
                    .setText(AppUtils.formatFloat(totalPrice));
        }
    }

    /**
     * 禁用无效的sku
     */
    private void disableUnavailableSkus() {
        // 初始化状态
        for (int index = 0; index < selectedValues.size(); ++index) {
            // Greys out and disables every button that is not its row's current choice;
            // enableCompatibleSkus then turns back on the ones that still fit.
            String val = selectedValues.get(index);
            List<Button> btns = skuButtonRows.get(index);

            for (int i = 0; i < btns.size(); ++i) {
                Button b = btns.get(i);
                if (TextUtils.isEmpty(val) || !val.equals(b.getText().toString())) {
                    b.setTextColor(getResources().getColor(
                            R.color.color_third_title));
                    b.setClickable(false);
                    b.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.bg_white_circle_border_unable_button));
                }
            }
        }
        // 启用可用的sku
        enableCompatibleSkus(selectedValues, 0);
    }

    /**
     * 启用可用的sku
     */
    @SuppressWarnings("static-access")
    private void enableCompatibleSkus(final List<String> vals, int valIndex) {
        // Works through the rows one at a time. Each button's value is put into a copy of vals; if
        // that combination can be in stock, the button is enabled, unless it is the row's current
        // choice. The call then goes down to the next row only through the chosen button, or
        // through every button when the row has no choice. The result: a button is enabled when
        // some in-stock sku has its value and agrees with the choices in the other rows.
        if (valIndex < vals.size()) {
            String val = vals.get(valIndex);
            List<Button> btns = skuButtonRows.get(valIndex);

            for (int i = 0; i < btns.size(); ++i) {
                Button b = btns.get(i);

                // 新的sku
                List<String> newSku = new ArrayList<String>();
                newSku.addAll(vals);
                newSku.set(valIndex, b.getText().toString());

                // Example with in-stock [red, L] and [blue, M] and red chosen: in row 0, blue is
                // checked as [blue, ""] and enabled; the call goes to row 1 only through red,
                // where [red, L] is enabled and [red, M] stays grey.
                if (isSkuCombinationValid(newSku)) {
                    if (TextUtils.isEmpty(val) || !val.equals(b.getText().toString())) {
                        b.setTextColor(getResources().getColor(
                                R.color.color_first_title));
                        b.setClickable(true);
                        b.setBackgroundDrawable(getResources().getDrawable(
                                R.drawable.bg_white_circle_border_button));
                    }

                    // Going through every button of an unchosen row makes the number of calls grow
                    // with the product of the sizes of the unchosen rows.
                    if (TextUtils.isEmpty(val) || val.equals(b.getText().toString())) {
                        this.enableCompatibleSkus(newSku, valIndex + 1);
                    }

                } else if (TextUtils.isEmpty(val)) {
                    this.enableCompatibleSkus(newSku, valIndex + 1);
                }

            }
        }
    }

    /**
     * 判断属性组合是否正确
     */
    private boolean isSkuCombinationValid(List<String> codes) {
        // Filters a copy of skuCombinations one attribute at a time, with an empty code matching
        // anything. It returns false as soon as no combination is left and true after all codes
        // pass; an empty codes list is true, and no in-stock skus with any codes is false.
        boolean result = false;

        // The copy keeps the shared list whole for later calls.
        List<List<String>> copy = new ArrayList<List<String>>();
        copy.addAll(skuCombinations);
        for (int codeIndex = 0; codeIndex < codes.size(); codeIndex++) {
            String code = codes.get(codeIndex);
            // Goes backwards so that removing entry i does not skip the entry after it; each
            // combination must have at least codes.size() values.
            for (int i = copy.size() - 1; i >= 0; --i) {
                List<String> skuCmt = copy.get(i);
                if (!TextUtils.isEmpty(code) && !code.equals(skuCmt.get(codeIndex))) {
                    copy.remove(i);
                }
            }
            if (copy.size() <= 0) { // 不存在有效组合

                return result;
            }
        }
        result = true;
        return result;
    }

    /**
     * The panel is 410 dp tall with attributes and 140 dp without, in which case the divider,
     * attribute area and selector text are hidden. Showing slides skuArea up from that height to 0
     * and fades the background in over 300 ms; hiding does the reverse.
     */
    final void toggleSkuPanel(boolean show) {
        int skuPanelHeight = 410;
        if (!hasSkuAttrs) {
            skuPanelHeight = 140;
            headLine.setVisibility(View.GONE);
            skuAttrArea.setVisibility(View.GONE);
            skuSelector.setVisibility(View.GONE);
        } else {
            headLine.setVisibility(View.VISIBLE);
            skuAttrArea.setVisibility(View.VISIBLE);
            skuSelector.setVisibility(View.VISIBLE);
        }
        if (show) {
            skuBackground.setVisibility(View.VISIBLE);
            // Making the background clickable lets it take the taps that the sku_background branch
            // of click uses to close the panel.
            skuBackground.setClickable(true);
            int areaHeight = DisplayUtil.dpToPx(PurchaseMallActivity.this, skuPanelHeight);
            TranslateAnimation showAnim = new TranslateAnimation(0f, 0f,
                    areaHeight, 0);
            showAnim.setDuration(300);
            showAnim.setFillAfter(true);// 设置为true，动画转化结束后被应用
            showAnim.setAnimationListener(new PurchaseMallShowAnimationListener(this, skuPanelHeight));
            skuArea.startAnimation(showAnim);

            AlphaAnimation showBackground = new AlphaAnimation(0.001f, 1.0f);
            showBackground.setDuration(300);
            showBackground.setFillAfter(true);
            skuBackground.startAnimation(showBackground);
        } else {
            int areaHeight = DisplayUtil.dpToPx(PurchaseMallActivity.this, skuPanelHeight);
            TranslateAnimation skipAnimation = new TranslateAnimation(0f, 0f,
                    0, areaHeight);
            skipAnimation.setDuration(300);
            skipAnimation.setFillAfter(true);// 设置为true，动画转化结束后被应用
            skipAnimation.setAnimationListener(new PurchaseMallHideAnimationListener(this, skuPanelHeight));
            skuArea.startAnimation(skipAnimation);

            AlphaAnimation skipBackground = new AlphaAnimation(1.0f, 0.001f);
            skipBackground.setDuration(300);
            skipBackground.setFillAfter(true);
            skuBackground.startAnimation(skipBackground);
        }
    }

    /**
     * Uses a fixed 202 dp slide. Showing always runs and sets sharePanelShown; hiding runs only
     * while it is set, so an extra hide is ignored.
     */
    final void toggleSharePanel(boolean show) {
        if (show) {
            sharePanelShown = true;
            shareBackground.setVisibility(View.VISIBLE);
            shareBackground.setClickable(true);
            int areaHeight = DisplayUtil.dpToPx(PurchaseMallActivity.this, 202);
            TranslateAnimation showAnim = new TranslateAnimation(0f, 0f,
                    areaHeight, 0);
            showAnim.setDuration(300);
            showAnim.setFillAfter(true);// 设置为true，动画转化结束后被应用
            showAnim.setAnimationListener(new PurchaseMallTopShowAnimationListener(this));
            shareArea.startAnimation(showAnim);

            AlphaAnimation showBackground = new AlphaAnimation(0.001f, 1.0f);
            showBackground.setDuration(300);
            showBackground.setFillAfter(true);
            shareBackground.startAnimation(showBackground);
        } else if (sharePanelShown) {
            sharePanelShown = false;
            int areaHeight = DisplayUtil.dpToPx(PurchaseMallActivity.this, 202);
            TranslateAnimation skipAnimation = new TranslateAnimation(0f, 0f,
                    0, areaHeight);
            skipAnimation.setDuration(300);
            skipAnimation.setFillAfter(true);// 设置为true，动画转化结束后被应用
            skipAnimation.setAnimationListener(new PurchaseMallTopHideAnimationListener(this));
            shareArea.startAnimation(skipAnimation);

            AlphaAnimation skipBackground = new AlphaAnimation(1.0f, 0.001f);
            skipBackground.setDuration(300);
            skipBackground.setFillAfter(true);
            shareBackground.startAnimation(skipBackground);
        }
    }

    /**
     * Sends a text object, made of the comment, a newline and the URL, together with the bitmap as
     * an image, both linking to the URL; the current time in milliseconds is the transaction id.
     * weiboShareHandler must already be created and registered.
     */
    private void shareToWeibo(Bitmap shareBitmap, String title, String comment, String url) {
        com.sina.weibo.sdk.api.WeiboMultiMessage wmm = new com.sina.weibo.sdk.api.WeiboMultiMessage();

        //设置分享的文本信息
        TextObject textObject = new TextObject();
        textObject.text = comment + "\n" + url;
        textObject.title = title;
        textObject.actionUrl = url;
        wmm.textObject = textObject;

        //设置分享的图片信息
        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(shareBitmap);
        imageObject.actionUrl = url;
        wmm.imageObject = imageObject;

        // 创建发送消息请求
        com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest request = new com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = wmm;

        // 发送请求消息到微博
        weiboShareHandler.sendRequest(request);
    }

    /**
     * Used by both the Qzone and the QQ share calls in click.
     */
    IUiListener shareListener = new PurchaseMallQqListener(this);

    /**
     * Fills the two placeholders in the goods URL template: #mchat_id# with the stored domain,
     * defaulting to "0", and #goods_id# with the argument. A placeholder missing from the template
     * is left as is.
     */
    String buildGoodsUrl(String goodsId) {
        SharedPreferences preferences = getSharedPreferences("UserInfo", MODE_PRIVATE);
        String url = ApiEndpoints.GOODS_URL;
        url = url.replace("#mchat_id#", preferences.getString("domain", "0"));
        url = url.replace("#goods_id#", goodsId);
        return url;
    }

    /**
     * Sends the map exactly as built by the add-to-cart branch of click; the result comes back
     * through the two listeners.
     */
    public void addToCart(Map<String, String> params) {
        AddOrUpdateMchatCartRequest request = new AddOrUpdateMchatCartRequest(
                new PurchaseMallResponseListener(this), new PurchaseMallStopErrorListener(this));
        request.getRequestParam().setParameter(params);
        addRequest(request, true);
    }

    void onAddToCartSuccess(CommonResponse response) {
        // The cart is queried again so the title badge shows the new count before the toast
        // appears.
        loadCartCount();
        Toast.makeText(PurchaseMallActivity.this, "添加购物车成功！", Toast.LENGTH_SHORT).show();
    }

    /**
     * Asks for the cart count of the stored user_id, which defaults to 0; showCartCount reads the
     * answer.
     */
    private void loadCartCount() {
        QueryMchatUserCartTypeNumberRequest request = new QueryMchatUserCartTypeNumberRequest(
                new PurchaseMallSimpleResponseListener(this), new PurchaseMallToastErrorListener(this));
        SharedPreferences preferences = getSharedPreferences("UserInfo", MODE_PRIVATE);
        RequestParam param = request.getRequestParam();
        Map<String, String> params = new HashMap<String, String>();
        param.setParameter(params);
        params.put("user_id", "" + preferences.getLong("user_id", 0));
        addRequest(request, true);
    }

    void showCartCount(CommonResponse response) {
        // Reads "number" from the response parameters; toInt turns the value into the badge text.
        Map<String, String> params = (Map<String, String>) response.getParameter();
        setTitleRightMsgNum("" + AppUtils.toInt(params.get("number")));
    }

    /**
     * Unfiltered goods load. A reload, or a page number of 0 or less, restarts at page 1 and
     * clears noMoreData. The current page is sent and then pageNumber is incremented, so it always
     * holds the next page: a reload sends 1 and leaves 2, and the next call sends 2 and leaves 3.
     */
    public void loadGoodsList(boolean reload) {
        QueryCoreGoodsListRequest request = new QueryCoreGoodsListRequest(
                new PurchaseMallSuccessListener(this, reload), new PurchaseMallErrorListener(this, reload));
        SharedPreferences preferences = getSharedPreferences("UserInfo", MODE_PRIVATE);
        RequestParam param = request.getRequestParam();
        Map<String, String> paramBody = new HashMap<String, String>();
        if (reload || pageNumber <= 0) {
            pageNumber = 1;
            noMoreData = false;
        }
        paramBody.put("page", "" + pageNumber);
        ++pageNumber;
        paramBody.put("mchat_id", "" + preferences.getLong("mchat_id", 0));
        param.setParameter(paramBody);
        addRequest(request, true);
    }

    /**
     * No dataset leaves everything unchanged, including the page number that has already moved on.
     * Otherwise, a load-more page is appended and a reload page replaces the list; the adapter is
     * created the first time there is data.
     */
    void handleGoodsResponse(final CommonResponse response, final boolean reload) {
        BaseEntity resultEntity = null;
        if (response.getDataset() != null && response.getDataset().size() > 0) {
            resultEntity = response.getDataset().get(0);
            // 处理结果
            List<Map<String, String>> list = (List<Map<String, String>>) resultEntity
                    .getEntity();
            if (!reload) {
                if (list != null && list.size() > 0) {
                    noDataPage.setVisibility(View.GONE);
                    goodsList.addAll(list);
                    if (goodsAdapter == null) {
                        if (goodsList.size() > 0) {
                            goodsAdapter = new GoodsAdapter(this,
                                    R.layout.listview_item_purchase_mall);
                            listView.setAdapter(goodsAdapter);
                        }
                    } else {
                        goodsAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Undoes the increment in the load method: sending page 3 leaves 4, and an
                    // empty answer brings it back to 3, so the next load-more asks for page 3
                    // again.
                    if (pageNumber > 1) {
                        --pageNumber;
                    }
                    if (goodsList.size() <= 0) {
                        noDataPage.setVisibility(View.VISIBLE);
                    }
                    noMoreData = true;
                }
            } else {
                if (list == null || list.size() <= 0) {
                    if(goodsList.size() > 0){
                        // Empties the list in place, so the adapter shows no rows while noDataPage
                        // is shown.
                        goodsList.removeAll(goodsList);
                        goodsAdapter.notifyDataSetChanged();
                    }
                    noDataPage.setVisibility(View.VISIBLE);
                } else {
                    noDataPage.setVisibility(View.GONE);
                    // The list is replaced rather than copied into; the adapter sees it because
                    // getCount and getView read goodsList directly.
                    goodsList = list;
                    if (goodsAdapter == null) {
                        goodsAdapter = new GoodsAdapter(this,
                                R.layout.listview_item_purchase_mall);
                        listView.setAdapter(goodsAdapter);
                    } else {
                        goodsAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Uses the same page rules and the same pageNumber as loadGoodsList, but chooses the endpoint:
     * the brand list for a brand, the category list for a category, and otherwise the brand list
     * with an empty brand_id.
     */
    public void loadFilteredGoods(final boolean reload) {
        CommonRequest request = new CommonRequest(
                new PurchaseMallReloadSuccessListener(this, reload), new PurchaseMallReloadErrorListener(this, reload));
        SharedPreferences preferences = getSharedPreferences("UserInfo", MODE_PRIVATE);
        RequestParam param = request.getRequestParam();
        Map<String, String> paramBody = new HashMap<String, String>();
        if (reload || pageNumber <= 0) {
            pageNumber = 1;
            noMoreData = false;
        }
        paramBody.put("page", "" + pageNumber);
        ++pageNumber;
        paramBody.put("mchat_id", "" + preferences.getLong("mchat_id", 0));
        if (brandId != -1) {
            paramBody.put("brand_id", "" + brandId);
            param.setSns(ApiEndpoints.QUERY_BRAND_GOODS_LIST);
        } else if (categoryId != -1) {
            paramBody.put("catagory_id", "" + categoryId);
            param.setSns(ApiEndpoints.QUERY_GOODS_BY_CATEGORY_ID_LIST);
        } else {
            paramBody.put("brand_id", "");
            param.setSns(ApiEndpoints.QUERY_BRAND_GOODS_LIST);
        }
        param.setParameter(paramBody);
        addRequest(request, true);
    }


    /**
     * Follows handleGoodsResponse step by step, so any change to paging or empty-page handling has
     * to be made in both methods.
     */
    final void handleFilteredGoodsResponse(final CommonResponse response, final boolean reload) {
        BaseEntity resultEntity = null;
        if (response.getDataset() != null && response.getDataset().size() > 0) {
            resultEntity = response.getDataset().get(0);
            // 处理结果
            List<Map<String, String>> list = (List<Map<String, String>>) resultEntity
                    .getEntity();
            if (!reload) {
                if (list != null && list.size() > 0) {
                    noDataPage.setVisibility(View.GONE);
                    goodsList.addAll(list);
                    if (goodsAdapter == null) {
                        if (goodsList.size() > 0) {
                            goodsAdapter = new GoodsAdapter(this,
                                    R.layout.listview_item_purchase_mall);
                            listView.setAdapter(goodsAdapter);
                        }
                    } else {
                        goodsAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (pageNumber > 1) {
                        --pageNumber;
                    }
                    if (goodsList.size() <= 0) {
                        noDataPage.setVisibility(View.VISIBLE);
                    }
                    noMoreData = true;
                }
            } else {
                if (list == null || list.size() <= 0) {
                    if(goodsList.size() > 0){
                        goodsList.removeAll(goodsList);
                        goodsAdapter.notifyDataSetChanged();
                    }
                    noDataPage.setVisibility(View.VISIBLE);
                } else {
                    noDataPage.setVisibility(View.GONE);
                    goodsList = list;
                    if (goodsAdapter == null) {
                        goodsAdapter = new GoodsAdapter(this,
                                R.layout.listview_item_purchase_mall);
                        listView.setAdapter(goodsAdapter);
                    } else {
                        goodsAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Passes TAB_LEFT or TAB_RIGHT to switchTab and ignores any other index.
     */
    public class TabClickListener implements View.OnClickListener {
        int tabIndex = 0;

        public TabClickListener(int tabIndex) {
            this.tabIndex = tabIndex;
        }

        @Override
        public void onClick(View v) {
            switch (tabIndex) {
                case TAB_LEFT:
                    switchTab(TAB_LEFT);
                    break;
                case TAB_RIGHT:
                    switchTab(TAB_RIGHT);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Acts only when the tab really changes: it empties goodsList, reloads filtered goods from
     * page 1 and swaps the two title button styles. tabState takes tabIndex in every case.
     */
    private void switchTab(int tabIndex) {
        switch (tabIndex) {
            case TAB_LEFT:
                if (tabState == TAB_RIGHT) {
                    goodsList.removeAll(goodsList);
                    loadFilteredGoods(true);
                    getTitleTabLeftBtn().setBackgroundDrawable(
                            getResources().getDrawable(R.drawable.bg_join_apply_button_check));
                    getTitleTabLeftBtn().setTextColor(
                            getResources().getColor(R.color.text_white));
                    getTitleTabRightBtn().setTextColor(
                            getResources().getColor(R.color.sys_main));
                    getTitleTabRightBtn().setBackgroundDrawable(
                            getResources().getDrawable(R.drawable.bg_my_client_button));
                }
                break;
            case TAB_RIGHT:
                if (tabState == TAB_LEFT) {
                    goodsList.removeAll(goodsList);
                    loadFilteredGoods(true);
                    getTitleTabRightBtn().setBackgroundDrawable(
                            getResources().getDrawable(R.drawable.bg_my_client_button_check));
                    getTitleTabRightBtn().setTextColor(
                            getResources().getColor(R.color.text_white));
                    getTitleTabLeftBtn().setTextColor(
                            getResources().getColor(R.color.sys_main));
                    getTitleTabLeftBtn().setBackgroundDrawable(
                            getResources().getDrawable(R.drawable.bg_join_apply_button));
                }
                break;
            default:
                break;
        }
        tabState = tabIndex;
    }

    /**
     * Handles clicks by view id. The brand and filter drop-downs exclude each other, so opening
     * one closes the other, and a second tap on the same one closes it.
     */
    public void click(View view) {
        SharedPreferences preferences = getSharedPreferences("UserInfo", MODE_PRIVATE);
        if (view.getId() == R.id.brand_select || view.getId() == R.id.brand_select_area) {
            if (brandSelectArea.getVisibility() == View.GONE) {
                brandText.setTextColor(
                        getResources().getColor(R.color.sys_main));
                brandArrowIcon.setBackgroundResource(R.drawable.arrow_up_gold_icon);
                brandSelectArea.setVisibility(View.VISIBLE);
                if (filterArea.getVisibility() == View.VISIBLE) {
                    filterText.setTextColor(
                            getResources().getColor(R.color.color_third_title));
                    filterArrowIcon.setBackgroundResource(R.drawable.arrow_down_icon);
                    filterArea.setVisibility(View.GONE);
                }
            } else {
                brandText.setTextColor(
                        getResources().getColor(R.color.color_third_title));
                brandArrowIcon.setBackgroundResource(R.drawable.arrow_down_icon);
                brandSelectArea.setVisibility(View.GONE);
            }
        } else if (view.getId() == R.id.filter_item) {
            if (filterArea.getVisibility() == View.GONE) {
                filterText.setTextColor(
                        getResources().getColor(R.color.sys_main));
                filterArrowIcon.setBackgroundResource(R.drawable.arrow_up_gold_icon);
                filterArea.setVisibility(View.VISIBLE);
                if (brandSelectArea.getVisibility() == View.VISIBLE) {
                    brandText.setTextColor(
                            getResources().getColor(R.color.color_third_title));
                    brandArrowIcon.setBackgroundResource(R.drawable.arrow_down_icon);
                    brandSelectArea.setVisibility(View.GONE);
                }
            } else {
                filterText.setTextColor(
                        getResources().getColor(R.color.color_third_title));
                filterArrowIcon.setBackgroundResource(R.drawable.arrow_down_icon);
                filterArea.setVisibility(View.GONE);
            }
        } else if (view.getId() == R.id.sku_reduce_button) {
            // The minus button stops at 1.
            if (buyCount > 1) {
                --buyCount;
                amountInput.setText("" + buyCount);
            }
        } else if (view.getId() == R.id.sku_add_button) {
            // The plus button stops at stockNum and shows a toast there; for example, stock 5 and
            // count 5 keep 5. The input is rewritten in both cases.
            if (buyCount >= stockNum) {
                buyCount = stockNum;
                Toast.makeText(PurchaseMallActivity.this, "库存不足！",
                        Toast.LENGTH_SHORT).show();
            } else {
                ++buyCount;
            }
            amountInput.setText("" + buyCount);
        } else if (view.getId() == R.id.add_to_cart_button) {
            // Attribute goods need a complete sku choice, and the count must be at least 1; either
            // failure shows a toast and sends nothing.
            if (hasSkuAttrs && selectedSku == null) {
                Toast.makeText(PurchaseMallActivity.this, "请先选择要购买的商品的属性！",
                        Toast.LENGTH_LONG).show();
            } else if (com.example.taojinzi_seller.util.AppUtils.toInt(buyCount) <= 0) {
                Toast.makeText(PurchaseMallActivity.this, "亲，购买数量不能少于一件哦！",
                        Toast.LENGTH_LONG).show();
            } else {
                // The panel is closed before the request is sent, but only when it is showing.
                if (skuBackground.getVisibility() == View.VISIBLE) {
                    toggleSkuPanel(false);
                }
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", "" + preferences.getLong("user_id", 0));
                params.put("mchat_id", "" + preferences.getLong("mchat_id", 0));
                params.put("goods_id", goodsId);
                params.put("goods_type", "0");
                params.put("goods_number", "" + buyCount);
                params.put("carttype", "add");
                // Goods without a chosen sku send sku_id 0 and an empty sku_value.
                if (selectedSku == null) {
                    params.put("sku_id", "0");
                    params.put("sku_value", "");
                } else {
                    params.put("sku_id", "" + com.example.taojinzi_seller.util.AppUtils.toInt(selectedSku.get("sku_id")));
                    params.put("sku_value", com.example.taojinzi_seller.util.AppUtils.toStringSafe(selectedSku.get("sku_value")));
                }
                // The unit price is sent and the count travels separately as goods_number; for
                // example, 12.5 is sent for 3 pieces, not 37.5.
                params.put("price", com.example.taojinzi_seller.util.AppUtils.formatFloat(extraPrice + skuPrice));
                addToCart(params);
            }
        } else if (view.getId() == R.id.sku_background) {
            toggleSkuPanel(false);
        } else if (view.getId() == R.id.cursor) {
            toggleSkuPanel(false);
        } else if (view.getId() == R.id.weixin_button) {
            // The drawing cache is copied with createBitmap before the cache is turned off again,
            // so the shared bitmap stays usable.
            shareImage.setDrawingCacheEnabled(true);
            Bitmap webShareBitmap = Bitmap.createBitmap(shareImage.getDrawingCache());
            String shareDesc = "来自淘金子的：" + shareTitle;
            ShareHelper.shareToWeixin(PurchaseMallActivity.this, shareDesc, shareDesc, shareUrl, webShareBitmap, 0);
            shareImage.setDrawingCacheEnabled(false);
            toggleSharePanel(false);
            sharePanelShown = false;
        } else if (view.getId() == R.id.weixin_friend_button) {
            shareImage.setDrawingCacheEnabled(true);
            Bitmap webShareBitmap = Bitmap.createBitmap(shareImage.getDrawingCache());
            String shareDesc = "来自淘金子的：" + shareTitle;
            // The two WeChat branches differ only in the title argument and in the last int passed
            // to ShareHelper.
            ShareHelper.shareToWeixin(PurchaseMallActivity.this, shareTitle, shareDesc, shareUrl, webShareBitmap, 1);
            shareImage.setDrawingCacheEnabled(false);
            toggleSharePanel(false);
            sharePanelShown = false;
        } else if (view.getId() == R.id.zone_button) {
            // Qzone gets the image URL in a list, while the QQ branch below passes a single string
            // under the same key.
            Bundle params = new Bundle();
            Tencent mTencent = Tencent.createInstance(ApiEndpoints.APP_ID, this);
            ArrayList<String> imageUrls = new ArrayList<String>();
            imageUrls.add(shareImageUrl);
            params.putInt("req_type", 1);
            params.putString("title", shareTitle);
            params.putString("summary", "来自淘金子的：" + shareTitle);
            params.putString("targetUrl", shareUrl);
            params.putStringArrayList("imageUrl", imageUrls);
            mTencent.shareToQzone(PurchaseMallActivity.this, params, shareListener);
            toggleSharePanel(false);
            sharePanelShown = false;
        } else if (view.getId() == R.id.qq_friends_button) {
            Bundle params = new Bundle();
            Tencent mTencent = Tencent.createInstance(ApiEndpoints.APP_ID, this);
            params.putInt("req_type", 1);
            params.putString("title", shareTitle);
            params.putString("summary", "来自淘金子的：" + shareTitle);
            params.putString("targetUrl", shareUrl);
            params.putString("imageUrl", shareImageUrl);
            params.putString("appName", "淘金子");
            mTencent.shareToQQ(PurchaseMallActivity.this, params, shareListener);
            toggleSharePanel(false);
            sharePanelShown = false;
        } else if (view.getId() == R.id.sina_button) {
            shareImage.setDrawingCacheEnabled(true);
            Bitmap webShareBitmap = Bitmap.createBitmap(shareImage.getDrawingCache());
            // The Weibo handler is created and registered on each tap, before shareToWeibo needs
            // it.
            weiboShareHandler = com.sina.weibo.sdk.api.share.WeiboShareSDK.createWeiboAPI(PurchaseMallActivity.this, "YOUR_SINA_APP_KEY");
            weiboShareHandler.registerApp();
            String shareDesc = "来自淘金子的：" + shareTitle;
            shareToWeibo(webShareBitmap, shareDesc, shareDesc, shareUrl);
            shareImage.setDrawingCacheEnabled(false);
            toggleSharePanel(false);
            sharePanelShown = false;
        } else if (view.getId() == R.id.cancel_button) {
            toggleSharePanel(false);
            sharePanelShown = false;
        } else if (view.getId() == R.id.share_background) {
            toggleSharePanel(false);
            sharePanelShown = false;
        }
    }

    /**
     * The left button closes the screen, the right one opens the cart, and reload requests
     * filtered goods from page 1, both filter lists and the cart count; the category branch of
     * applyFilterData also calls loadFilteredGoods(true).
     */
    @Override
    protected void onTitleViewClickListener(int id) {
        switch (id) {
            case TITLE_ACTION_LEFT:
                finish();
                break;
            case TITLE_ACTION_RIGHT:
                startActivity(new Intent(this, CartActivity.class));
                break;
            case TITLE_ACTION_RELOAD:
                loadingStart(3);
                loadFilteredGoods(true);
                loadFilterList(0);
                loadFilterList(1);
                loadCartCount();
                break;
            default:
                break;
        }
    }

}
