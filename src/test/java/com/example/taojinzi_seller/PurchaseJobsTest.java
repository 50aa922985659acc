/*
 * Walks the purchase mall: the goods list, brand and category filtering through slide-in panels,
 * distributor prices, paging, and adding SKUs to the cart from both the mall's SKU panel and the
 * goods preview. Views are flattened into "|"-joined strings of their visible texts, so a whole
 * row or panel is checked as one string. Cart effects are checked by reading the BackendServer
 * cart table. Panel animations are advanced by idling the main looper.
 */
package com.example.taojinzi_seller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.taojinzi_seller.ui.CartActivity;
import com.example.taojinzi_seller.ui.PurchaseMallActivity;
import com.example.taojinzi_seller.ui.PurchasePreviewActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import backend.BackendServer;

/** Browsing the purchase mall, adding to the cart from the mall and from the goods preview. */
public class PurchaseJobsTest extends AppTestCase {

    /** The visible texts under a view, "|"-separated. */
    static String texts(View v) {
        // A TextView gives its own text. A ViewGroup recurses into its visible children only, so
        // hidden labels drop out, and any other view adds nothing.
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder b = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View child = ((ViewGroup) v).getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) b.append(texts(child));
        }
        return b.toString();
    }

    /** Row i as the list's own adapter draws it (its listeners bound). */
    static View row(ListView l, int i) {
        // The pull-to-refresh list wraps its adapter with header views, so it is unwrapped to make
        // index 0 the first goods row.
        ListAdapter a = l.getAdapter() instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) l.getAdapter()).getWrappedAdapter() : l.getAdapter();
        return a.getView(i, null, l);
    }

    static List<String> rows(ListView l) {
        List<String> out = new ArrayList<>();
        ListAdapter a = l.getAdapter() instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) l.getAdapter()).getWrappedAdapter() : l.getAdapter();
        // While no adapter is set the result is an empty list, so waitFor can keep polling without
        // failing.
        for (int i = 0; a != null && i < a.getCount(); i++) out.add(texts(row(l, i)));
        return out;
    }

    /** The view with exactly this text under parent. */
    static View text(View parent, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches substrings case-insensitively, so only an exact match is
        // accepted. Every match is assumed to be a TextView.
        parent.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) if (((TextView) v).getText().toString().equals(text)) return v;
        throw new AssertionError("no " + text);
    }

    /** Lets panel animations run to their end. */
    static void settle() {
        // Advances the main looper by 500 ms of simulated time, which lets the panels finish
        // sliding in or out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    static void waitToast(String text) {
        // Waits for the exact text, because the toast may only appear after the server's reply.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The texts shown by these views of a screen. */
    static String shown(Activity a, int... ids) {
        StringBuilder b = new StringBuilder();
        for (int id : ids) b.append(texts(a.findViewById(id)));
        return b.toString();
    }

    /** The values of these keys of a backend row, "|"-separated. */
    static String fields(Map<String, Object> row, String... keys) {
        StringBuilder b = new StringBuilder();
        // A missing key appears as "null" in the result.
        for (String key : keys) b.append(row.get(key)).append('|');
        return b.toString();
    }

    static Map<String, Object> lastCartRow() {
        List<Map<String, Object>> cart = BackendServer.table("cart");
        // The newest cart entry is taken to be the table's last row.
        return cart.get(cart.size() - 1);
    }

    static PurchaseMallActivity openMall(String phone, String password) throws Exception {
        Activity home = logIn(phone, password);
        home.findViewById(R.id.purchase_home).performClick();
        PurchaseMallActivity mall = (PurchaseMallActivity) follow(home);
        // The first page holds 10 goods, so the mall counts as loaded once 10 rows are shown.
        waitFor(() -> rows(goods(mall)).size() == 10);
        return mall;
    }

    static ListView goods(Activity mall) {
        return ((PullToRefreshListView) mall.findViewById(R.id.listview)).getRefreshableView();
    }

    /** The finger scrolls the list to its last row and lets go. */
    static void scrollToEnd(PullToRefreshListView ptr) {
        ListView l = ptr.getRefreshableView();
        // The selection goes near the end of the inner list, whose count includes its wrapper
        // rows. Measuring and laying out at the current size applies the selection. Reporting
        // scroll state 0 (idle) then lets the pull-to-refresh widget see the last item and load
        // more.
        l.setSelection(l.getCount() - 2);
        l.measure(View.MeasureSpec.makeMeasureSpec(l.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(l.getHeight(), View.MeasureSpec.EXACTLY));
        l.layout(l.getLeft(), l.getTop(), l.getRight(), l.getBottom());
        ptr.onScrollStateChanged(l, 0);
    }

    @Test
    public void browseMallByBrandCategoryAndProfitList() throws Exception {
        PurchaseMallActivity mall = openMall(SELLER_PHONE, SELLER_PASSWORD);
        ListView list = goods(mall);
        // seller: cost in_price, commission mchat_commission, profit price - cost
        assertEquals("玻尿酸补水面膜10片|进价：￥|60.00|零售价：￥99.00|利润：￥39|佣金：￥10|", rows(list).get(0));
        // The cart badge starts at the seller's three cart rows.
        assertEquals("3|", shown(mall, R.id.msg_num));

        mall.findViewById(R.id.brand_select).performClick();
        ListView brands = mall.findViewById(R.id.brand_listview);
        settle();
        // Brands are laid out three per row, and tapping the third cell of the first row filters
        // the list down to 4 goods.
        brands.getChildAt(0).findViewById(R.id.text3).performClick();
        waitFor(() -> rows(list).size() == 4);
        assertTrue(rows(list).get(1).startsWith("碧根果500g|"));
        assertEquals("田园记|", shown(mall, R.id.brand_text));

        mall.findViewById(R.id.filter_item).performClick();
        settle();
        ListView parents = mall.findViewById(R.id.filter_listview);
        ListView children = mall.findViewById(R.id.filter_item_listview);
        // A parent category has to be chosen and its child list has to slide in before the child
        // 口红 can be tapped.
        text(parents, "美妆护肤").performClick();
        settle();
        text(children, "口红").performClick();
        waitFor(() -> rows(list).size() == 2);
        assertTrue(rows(list).get(1).startsWith("滋润唇膏|"));
        assertEquals("品牌|口红|", shown(mall, R.id.brand_text, R.id.filter_text));

        // Reopening the filter and choosing 全部 with 利润产品 gives the profit list, where 1980.00 −
        // 1380.00 = 600.
        mall.findViewById(R.id.filter_item).performClick();
        text(parents, "全部").performClick();
        settle();
        text(children, "利润产品").performClick();
        waitFor(() -> rows(list).size() == 4);
        assertTrue(rows(list).get(2).startsWith("店主创业大礼包|进价：￥|1380.00|零售价：￥1980.00|利润：￥600|佣金：￥200|"));

        mall.findViewById(R.id.right_area).performClick();
        assertEquals(CartActivity.class.getName(), nextIntent(mall).getComponent().getClassName());
    }

    @Test
    public void emptyBrandCellDoesNothing() throws Exception {
        PurchaseMallActivity mall = openMall(SELLER_PHONE, SELLER_PASSWORD);
        mall.findViewById(R.id.brand_select).performClick();
        settle();
        // 全部 and three brands: the second row holds 金子优选 and two empty cells
        View lastRow = ((ListView) mall.findViewById(R.id.brand_listview)).getChildAt(1);
        assertEquals("金子优选|||", texts(lastRow));
        // performClick returns false when a view has no click listener, so the empty cells are
        // inert and the brand panel stays open.
        assertFalse(lastRow.findViewById(R.id.text2).performClick());
        assertFalse(lastRow.findViewById(R.id.text3).performClick());
        assertEquals(View.VISIBLE, mall.findViewById(R.id.brand_select_area).getVisibility());
    }

    @Test
    public void distributorCostsAndPaging() throws Exception {
        PurchaseMallActivity mall = openMall(DIST_PHONE, DIST_PASSWORD);
        ListView list = goods(mall);
        // distributor: cost dist_price, commission dist_commission
        assertEquals("丝绒哑光口红|进价：￥|88.00|零售价：￥129.00|利润：￥41|佣金：￥12|", rows(list).get(1));
        PullToRefreshListView ptr = mall.findViewById(R.id.listview);
        scrollToEnd(ptr);
        // The second page brings the total to 12. The next scroll finds no more data and sets
        // noMoreData, while the no-data page stays hidden because the list is not empty.
        waitFor(() -> rows(list).size() == 12);
        scrollToEnd(ptr);
        waitFor(() -> ReflectionHelpers.<Boolean>getField(mall, "noMoreData"));
        assertEquals(12, rows(list).size());
        assertEquals(View.GONE, mall.findViewById(R.id.no_data_page).getVisibility());
    }

    @Test
    public void addToCartFromMallWithChosenSku() throws Exception {
        PurchaseMallActivity mall = openMall(SELLER_PHONE, SELLER_PASSWORD);
        View panel = mall.findViewById(R.id.sku_area);
        // Tapping op_icon on a goods row opens the mall's SKU panel for that goods.
        row(goods(mall), 1).findViewById(R.id.op_icon).performClick();
        settle();
        mall.findViewById(R.id.add_to_cart_button).performClick();
        assertEquals("请先选择要购买的商品的属性！", ShadowToast.getTextOfLatestToast());

        // Selecting 豆沙 makes 礼盒装 unclickable, and tapping 豆沙 again deselects it before the valid
        // combination is chosen.
        text(panel, "豆沙").performClick();
        assertFalse(text(panel, "礼盒装").isClickable()); // 豆沙 has no gift box
        text(panel, "豆沙").performClick();
        text(panel, "正红").performClick();
        text(panel, "礼盒装").performClick();
        assertEquals("95.00|", shown(mall, R.id.sku_product_price));
        // Two taps raise the amount from 1 to 3. A third tap is refused for lack of stock and
        // leaves the amount at 3.
        mall.findViewById(R.id.sku_add_button).performClick();
        mall.findViewById(R.id.sku_add_button).performClick();
        assertEquals("3|", shown(mall, R.id.amount));
        ShadowToast.reset();
        mall.findViewById(R.id.sku_add_button).performClick();
        assertEquals("库存不足！", ShadowToast.getTextOfLatestToast());
        assertEquals("3|", shown(mall, R.id.amount));

        mall.findViewById(R.id.add_to_cart_button).performClick();
        waitToast("添加购物车成功！");
        // The chosen SKU is stored at its panel price of 95.00, and the cart badge then rises from
        // 3 to 4.
        assertEquals("23|3|95.00|0|", fields(lastCartRow(), "sku_id", "goods_number", "price", "goods_type"));
        waitFor(() -> shown(mall, R.id.msg_num).equals("4|"));
    }

    @Test
    public void mallQuantityChecksAndServerRefusal() throws Exception {
        PurchaseMallActivity mall = openMall(SELLER_PHONE, SELLER_PASSWORD);
        TextView amount = mall.findViewById(R.id.amount);
        row(goods(mall), 0).findViewById(R.id.op_icon).performClick(); // single SKU, 200 in stock, 2 in the cart
        settle();
        // An empty amount is refused. Typing 500 is clamped to the 200 in stock. 199 passes
        // locally, but 199 plus the 2 already in the cart is 201, more than 200, so the server
        // refuses and the cart row stays at 2.
        amount.setText("");
        mall.findViewById(R.id.add_to_cart_button).performClick();
        assertEquals("亲，购买数量不能少于一件哦！", ShadowToast.getTextOfLatestToast());
        amount.setText("500");
        assertEquals("200", amount.getText().toString());
        amount.setText("199");
        mall.findViewById(R.id.add_to_cart_button).performClick();
        waitToast("该商品库存不足！");
        assertEquals("2", BackendServer.table("cart").get(0).get("goods_number"));
    }

    @Test
    public void addToCartFromGoodsPreview() throws Exception {
        PurchaseMallActivity mall = openMall(DIST_PHONE, DIST_PASSWORD);
        // Tapping the row's area opens the goods preview for that row.
        row(goods(mall), 1).findViewById(R.id.area).performClick();
        Activity preview = follow(mall);
        waitFor(() -> ((TextView) preview.findViewById(R.id.goods_title)).getText().length() > 0);
        // The whole window is flattened, so the title, brand, prices and the prompt to choose
        // options are checked in their on-screen order.
        assertTrue(texts(preview.getWindow().getDecorView()).contains(
                "丝绒哑光口红|品牌：花漾|￥88.00|利润￥41|佣金￥12|售价￥129|请选择 颜色,规格|"));
        // the title's reload builds the options afresh
        preview.findViewById(R.id.refresh_icon).performClick();
        waitFor(() -> preview.findViewById(R.id.loading_page).getVisibility() != View.VISIBLE);
        View panel = preview.findViewById(R.id.sku_area);
        preview.findViewById(R.id.order).performClick(); // opens the SKU panel
        settle();
        text(panel, "正红").performClick();
        text(panel, "礼盒装").performClick();
        // From 1, the first two taps reach 3 and the third is refused. The total is 3 × 108.00 =
        // 324.00, the distributor's price for this SKU.
        preview.findViewById(R.id.add_button).performClick();
        preview.findViewById(R.id.add_button).performClick();
        preview.findViewById(R.id.add_button).performClick();
        assertEquals("库存不足！", ShadowToast.getTextOfLatestToast());
        assertEquals("￥324.00|", shown(preview, R.id.total_price_text));

        preview.findViewById(R.id.order).performClick();
        waitToast("添加购物车成功！");
        assertEquals("1002|23|3|108.0|", fields(lastCartRow(), "user_id", "sku_id", "goods_number", "price"));
        // The preview's cart badge shows 2 once the server has stored the row.
        waitFor(() -> shown(preview, R.id.cart_num).equals("2|"));
        preview.findViewById(R.id.cart).performClick();
        assertEquals(CartActivity.class.getName(), nextIntent(preview).getComponent().getClassName());
    }

    @Test
    public void previewOfGoodsOutOfStock() throws Exception {
        logIn(SELLER_PHONE, SELLER_PASSWORD);
        // Launched directly with the extras the mall would pass, for goods 4, which has no stock.
        Intent extras = new Intent().putExtra("goods_id", "4").putExtra("type", "0")
                .putExtra("profit_price", "27").putExtra("commission_price", "6").putExtra("sale_price", "69.00");
        PurchasePreviewActivity preview = launch(PurchasePreviewActivity.class, extras);
        waitFor(() -> ((TextView) preview.findViewById(R.id.goods_title)).getText().length() > 0);
        preview.findViewById(R.id.order).performClick();
        // With nothing in stock, the add button is refused locally and the amount stays at 0.
        // Ordering 0 is then refused before any request is sent, so the rows for user_id 1001 stay
        // at 3.
        waitToast("该商品库存不足！"); // the server's refusal (code 1)
        preview.findViewById(R.id.add_button).performClick();
        assertEquals("库存不足！", ShadowToast.getTextOfLatestToast());
        assertEquals("0|", shown(preview, R.id.amount));
        preview.findViewById(R.id.order).performClick();
        assertEquals("亲，购买数量不能少于一件哦！", ShadowToast.getTextOfLatestToast());
        assertEquals(3, BackendServer.table("cart").stream().filter(r -> "1001".equals(r.get("user_id"))).count());
    }
}
