/*
 * Drives the checkout screens against the seeded backend tables. A test logs in, reaches a screen
 * either through the app's own intent (the cart via home, the delivery screen via the cart) or by
 * launching it with the extras it reads, then acts on its views. It checks both what the screen
 * shows and what the backend tables now hold. Screens fill their lists only after Volley answers
 * on the main looper, so the openers here wait for the list adapter before returning. Tests that
 * change backend rows or PayTask answers do so before the screen under test reads them.
 */
package com.example.taojinzi_seller;

import static com.example.taojinzi_seller.PurchaseJobsTest.fields;
import static com.example.taojinzi_seller.PurchaseJobsTest.row;
import static com.example.taojinzi_seller.PurchaseJobsTest.rows;
import static com.example.taojinzi_seller.PurchaseJobsTest.settle;
import static com.example.taojinzi_seller.PurchaseJobsTest.shown;
import static com.example.taojinzi_seller.PurchaseJobsTest.texts;
import static com.example.taojinzi_seller.PurchaseJobsTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.example.taojinzi_seller.ui.CartSettingAddressActivity;
import com.example.taojinzi_seller.ui.MyStoreActivity;
import com.example.taojinzi_seller.ui.OrderCompleteActivity;
import com.example.taojinzi_seller.ui.PayOrderActivity;
import com.example.taojinzi_seller.webview.MyWebViewActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Cart, settling, delivery and order, pay, order result. */
public class CheckoutJobsTest extends AppTestCase {

    /**
     * Login returns the home screen, and the cart is reached through its cart button so it gets
     * the intent the app builds. The adapter is set only once the cart has come back from the
     * server, so callers may read rows right away.
     */
    static Activity openCart(String phone, String password) throws Exception {
        Activity home = logIn(phone, password);
        home.findViewById(R.id.cart).performClick();
        Activity cart = follow(home);
        waitFor(() -> ((ListView) cart.findViewById(R.id.listview)).getAdapter() != null);
        return cart;
    }

    /**
     * The bottom bar's texts in order: label, total of the selected rows, then profit, e.g.
     * "合计：|￥195.00|￥132.00|".
     */
    static String bar(Activity cart) {
        return texts(cart.findViewById(R.id.total_inf));
    }

    /**
     * Finds the cart row by id in the backend table and gives null once the app has deleted it,
     * which is how the tests prove a delete reached the server.
     */
    static Map<String, Object> cartRow(String id) {
        return BackendServer.table("cart").stream().filter(r -> id.equals(r.get("id"))).findFirst().orElse(null);
    }

    /**
     * Clicks the first Button in the latest dialog whose text contains the given text. If none
     * matches, get() throws NoSuchElementException and the test fails there.
     */
    static void pressDialogButton(String text) {
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.stream().filter(v -> v instanceof Button).findFirst().get().performClick();
    }

    /** Drags the open wheel dialog's wheel by rows (up for positive), then confirms. */
    static void pickOnWheel(int rows) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        View wheel = shadowOf(d).getView();
        // h is one wheel row, 40 dp in pixels. With density 1 and rows 2 the finger goes from y
        // 300 up in ten 8 px steps to 220. The moves are 100 ms apart and the up comes 2 s after
        // the down, so the gesture is a slow, steady drag.
        float h = 40 * wheel.getResources().getDisplayMetrics().density, y = 300;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        for (int i = 1; i <= 10; i++) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * i, MotionEvent.ACTION_MOVE, 50, y - rows * h * i / 10, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 50, y - rows * h, 0));
        // The positive button confirms the row the wheel stopped on. settle() then runs before the
        // caller reads the screen.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /**
     * Opens the pay screen directly with the extras it reads. The list adapter appears only once
     * the payment methods have been loaded.
     */
    static PayOrderActivity openPay(String orderId, String price) throws Exception {
        Intent extras = new Intent().putExtra("orderId", orderId).putExtra("orderSN", "TJZ20240501001")
                .putExtra("orderName", "").putExtra("price", price);
        PayOrderActivity pay = launch(PayOrderActivity.class, extras);
        waitFor(() -> ((ListView) pay.findViewById(R.id.listview)).getAdapter() != null);
        return pay;
    }

    /**
     * method is the row index in the payment list. Clicking that row's payment_area selects it,
     * and the pay button then acts on the selection.
     */
    static void choose(PayOrderActivity pay, int method) {
        row(pay.findViewById(R.id.listview), method).findViewById(R.id.payment_area).performClick();
        pay.findViewById(R.id.pay_button).performClick();
    }

    @Test
    public void manageCart() throws Exception {
        Activity cart = openCart(SELLER_PHONE, SELLER_PASSWORD);
        ListView list = cart.findViewById(R.id.listview);
        // The title counts all three rows, including the invalid one.
        assertEquals("购物车(3)|", shown(cart, R.id.title_text));
        assertTrue(rows(list).get(0).startsWith("玻尿酸补水面膜10片||￥120.00|￥99.00|-|2|+|"));
        assertTrue(rows(list).get(1).startsWith("丝绒哑光口红|颜色:正红,规格:3.5g|￥75.00|"));
        assertTrue(rows(list).get(1).endsWith("|库存紧张|"));
        assertTrue(rows(list).get(2).endsWith("|无效商品|"));
        assertEquals("合计：|￥195.00|￥132.00|", bar(cart)); // total and profit of the two pre-selected rows

        // Each + on row 0 adds 60.00 to the total and 39.00 to the profit: 195 + 60 = 255 and 132
        // + 39 = 171.
        row(list, 0).findViewById(R.id.add_button).performClick();
        assertEquals("合计：|￥255.00|￥171.00|", bar(cart));
        row(list, 0).findViewById(R.id.select_btn).performClick();
        // Row 0 now has 3 units, worth 180.00 and 117.00. Deselecting it leaves only row 1's 75.00
        // and 54.00.
        assertEquals("合计：|￥75.00|￥54.00|", bar(cart));
        cart.findViewById(R.id.all_select_layout).performClick();
        // Select-all also takes in the third row, adding 42.00 and 27.00. A second click clears
        // every selection, and submit then stops taking clicks.
        assertEquals("合计：|￥297.00|￥198.00|", bar(cart));
        cart.findViewById(R.id.all_select_layout).performClick();
        assertEquals("合计：|￥0.00|￥0.00|", bar(cart));
        assertFalse(cart.findViewById(R.id.submit).isClickable());

        // The delete asks for confirmation first. The row goes only after the server answers,
        // hence the wait and the backend check.
        row(list, 1).findViewById(R.id.delete_icon).performClick();
        pressDialogButton("删除");
        waitFor(() -> rows(list).size() == 2);
        assertNull(cartRow("302"));
        // Once row 302 is gone, the clear-invalid button removes the remaining invalid row 303 on
        // the server as well.
        assertEquals(View.VISIBLE, cart.findViewById(R.id.clear_invalid).getVisibility());
        cart.findViewById(R.id.clear_invalid).performClick();
        waitFor(() -> rows(list).size() == 1);
        assertNull(cartRow("303"));
        assertEquals("购物车(1)|", shown(cart, R.id.title_text));
        // Row 301 is deselected before leaving. The server row's status then turns to "0", so the
        // status field is where the selection is kept.
        row(list, 0).findViewById(R.id.select_btn).performClick();
        cart.findViewById(R.id.left_area).performClick(); // back keeps the selection on the server
        waitFor(() -> "0".equals(cartRow("301").get("status")));
        assertTrue(cart.isFinishing());
    }

    @Test
    public void cartQuantityBoundedByStock() throws Exception {
        // Row 302 asks for 14 units while its goods have 12 in stock, so the row shows the
        // shortage together with the stock count.
        cartRow("302").put("goods_number", "14"); // more than its 12 in stock
        Activity cart = openCart(SELLER_PHONE, SELLER_PASSWORD);
        ListView list = cart.findViewById(R.id.listview);
        assertTrue(rows(list).get(1).endsWith("|库存不足，库存量：12|"));
        row(list, 1).findViewById(R.id.add_button).performClick();
        assertEquals("目前库存只有12件哦!", ShadowToast.getTextOfLatestToast());
        // The + was refused with a toast, while one minus brings 14 down to 13, which is still
        // above stock.
        row(list, 1).findViewById(R.id.reduce_button).performClick();
        assertTrue(rows(list).get(1).contains("|-|13|+|"));
        row(list, 0).findViewById(R.id.reduce_button).performClick();
        row(list, 0).findViewById(R.id.reduce_button).performClick();
        assertTrue(rows(list).get(0).contains("|-|1|+|"));
        // Row 0 at 1 unit gives 60.00 and 39.00, and row 1 at 13 units gives 975.00 and 702.00, so
        // the bar shows 1035.00 and 741.00.
        assertEquals("合计：|￥1035.00|￥741.00|", bar(cart));
    }

    @Test
    public void settleCart() throws Exception {
        Activity cart = openCart(SELLER_PHONE, SELLER_PASSWORD);
        ListView list = cart.findViewById(R.id.listview);
        // Row 1 goes to 2 units and row 0 is deselected, so the order amount is 2 × 75.00 =
        // 150.00.
        row(list, 1).findViewById(R.id.add_button).performClick();
        row(list, 0).findViewById(R.id.select_btn).performClick();
        cart.findViewById(R.id.submit).performClick();
        Intent next = nextIntent(cart);
        assertEquals(CartSettingAddressActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("150.00", next.getStringExtra("order_amount"));
        // Settling writes each row's selection and quantity back: 301 unselected ("0"), and 302
        // selected ("1") with 2 units.
        assertEquals("0|1|2|", fields(cartRow("301"), "status") + fields(cartRow("302"), "status", "goods_number"));
    }

    @Test
    public void settleStopsWhenStockRanOut() throws Exception {
        Activity cart = openCart(SELLER_PHONE, SELLER_PASSWORD);
        // Stock is cut only after the cart has loaded, so only the check made at submit can catch
        // it. The app then toasts, marks the row invalid and opens no next screen.
        Map<String, Object> goods = BackendServer.table("goods").get(1);
        ((List<Map<String, Object>>) goods.get("sku_list")).get(0).put("stock_num", "0"); // sold out meanwhile
        cart.findViewById(R.id.submit).performClick();
        waitToast("丝绒哑光口红库存不足！");
        ListView list = cart.findViewById(R.id.listview);
        waitFor(() -> rows(list).get(1).endsWith("|无效商品|"));
        assertNull(shadowOf(cart).getNextStartedActivity());
    }

    @Test
    public void createOrderIntoVirtualWarehouse() throws Exception {
        Activity cart = openCart(SELLER_PHONE, SELLER_PASSWORD);
        cart.findViewById(R.id.submit).performClick();
        Activity address = follow(cart);
        // timeOut first waits for pending answers, then swaps in a queue that fails just the order
        // request.
        AtomicInteger sent = timeOut("createagentorderbycart"); // an order the network times out on is not sent again
        address.findViewById(R.id.submit).performClick();
        waitForAnswers();
        assertEquals(1, sent.get());
        // With the normal network back, a second submit creates the order and opens the pay
        // screen.
        timeOut(null);
        address.findViewById(R.id.submit).performClick();
        Intent pay = nextIntent(address);
        assertEquals(PayOrderActivity.class.getName(), pay.getComponent().getClassName());
        Map<String, Object> order = BackendServer.table("purchase_orders").get(0);
        // The pay extras come from the new order: its id and number, the first goods name with "等"
        // appended, and the amount of both pre-selected rows.
        assertEquals(fields(order, "order_id", "order_sn") + "玻尿酸补水面膜10片等|195.00", pay.getStringExtra("orderId") + "|"
                + pay.getStringExtra("orderSN") + "|" + pay.getStringExtra("orderName") + "|" + pay.getStringExtra("price"));
        // The seller's order is type 1 with no consignee, whereas the distributor's order below is
        // type 0 and carries a full address.
        assertEquals("1001|1|195.00||", fields(order, "user_id", "type", "order_amount", "consignee"));
        assertTrue(cart.isFinishing());
        // Ordering closes the cart screen and takes the ordered rows out of the cart table.
        assertNull(cartRow("301"));
    }

    @Test
    public void deliverToRealAddressAsDistributor() throws Exception {
        logIn(DIST_PHONE, DIST_PASSWORD);
        // A province with no cities, appended to the provinces table before the screen loads its
        // dictionaries.
        Map<String, Object> noCities = new HashMap<>();
        noCities.put("province_id", "31");
        noCities.put("province", "上海市");
        BackendServer.table("provinces").add(noCities);
        Intent extras = new Intent().putExtra("order_amount", "110.00");
        CartSettingAddressActivity address = launch(CartSettingAddressActivity.class, extras);
        // The screen stores the three dictionaries in the "UserInfo" preferences under these keys,
        // so their presence shows all three answers arrived.
        waitFor(() -> address.getSharedPreferences("UserInfo", 0).getAll().keySet().containsAll(
                Arrays.asList("queryprovincelist", "querycitylist", "queryarealist"))); // the dictionaries arrived
        address.findViewById(R.id.real_address).performClick();
        settle();
        // Each submit stops at the first empty field and toasts about it. The loop fills that
        // field before the next submit, so the three toasts come in this order.
        String[][] fields = {{"收货人姓名不能为空！", "李分销"}, {"联系电话不能为空！", "13900000000"}, {"详细地址不能为空！", "长江路1号"}};
        int[] ids = {R.id.delivery_name, R.id.delivery_phone, R.id.delivery_detail_address};
        for (int i = 0; i < ids.length; i++) {
            address.findViewById(R.id.submit).performClick();
            assertEquals(fields[i][0], ShadowToast.getTextOfLatestToast());
            ((TextView) address.findViewById(ids[i])).setText(fields[i][1]);
        }
        address.findViewById(R.id.province_selector).performClick();
        pickOnWheel(2);
        assertEquals("上海市||", shown(address, R.id.province_text, R.id.city_text));
        // A province with no city leaves city and area empty, and submit refuses that.
        address.findViewById(R.id.submit).performClick();
        assertEquals("请先填写完整的省市区信息！", ShadowToast.getTextOfLatestToast());
        address.findViewById(R.id.province_selector).performClick();
        // One row back from 上海市 lands on 江苏省, and the city and area follow with 南京市 and 玄武区.
        pickOnWheel(-1);
        assertEquals("江苏省|南京市|玄武区|", shown(address, R.id.province_text, R.id.city_text, R.id.area_text));

        address.findViewById(R.id.submit).performClick();
        assertEquals(PayOrderActivity.class.getName(), nextIntent(address).getComponent().getClassName());
        Map<String, Object> order = BackendServer.table("purchase_orders").get(0);
        // Distributor 1002's order is type 0 and holds the address exactly as typed and picked.
        assertEquals("1002|0|李分销|13900000000|江苏省|南京市|玄武区|长江路1号|",
                fields(order, "user_id", "type", "consignee", "mobile", "province", "city", "district", "address"));

        Activity again = launch(CartSettingAddressActivity.class, extras); // the address is kept for next time
        assertEquals("李分销|13900000000|长江路1号|江苏省|南京市|玄武区|", shown(again, R.id.delivery_name, R.id.delivery_phone,
                R.id.delivery_detail_address, R.id.province_text, R.id.city_text, R.id.area_text));
    }

    @Test
    public void payByBalanceThroughTheWebPayPage() throws Exception {
        logIn(SELLER_PHONE, SELLER_PASSWORD);
        PayOrderActivity pay = openPay("501", "195.00");
        assertEquals("支付宝|微信支付|余额支付|", String.join("", rows(pay.findViewById(R.id.listview)))); // no bank
        // Index 2 is balance payment. The screen asks for the balance and then shows a confirm
        // dialog with it.
        choose(pay, 2);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // A balance of 1580.50 covers 195.00, so 支付 goes on to the web pay page and closes the pay
        // screen.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("余额为1580.50元，此次消费需支付195.00元"));
        pressDialogButton("支付");
        Intent web = nextIntent(pay);
        assertEquals(MyWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").endsWith("/yuepay?order_id=501&token=YOUR_PAY_TOKEN&paycode=yuepay&type=agent"));
        assertTrue(pay.isFinishing());

        Activity page = launch(web);
        WebView view = page.findViewById(R.id.web_view);
        assertEquals(web.getStringExtra("url"), shadowOf(view).getLastLoadedUrl());
        // Reporting a page start at the pay result address makes the web screen open the order
        // result screen.
        shadowOf(view).getWebViewClient().onPageStarted(view, "http://pay.acme-mall.example/result/success", null);
        Activity result = follow(page);
        // The result screen fills in the order number only after querying the server. Order 501 is
        // still unpaid there, hence the unpaid message.
        waitFor(() -> ((TextView) result.findViewById(R.id.order_id_text)).length() > 0);
        assertTrue(shown(result, R.id.order_id_text, R.id.order_status_text).startsWith("订单号：TJZ20240501001|    您的订单还没有付款"));
    }

    @Test
    public void balanceCheckAlipayResultsAndExit() throws Exception {
        logIn(SELLER_PHONE, SELLER_PASSWORD);
        // 2000.00 is more than the 1580.50 balance, so pressing 支付 ends in a toast and no screen
        // opens.
        PayOrderActivity pay = openPay("501", "2000.00");
        choose(pay, 2);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        pressDialogButton("支付");
        assertEquals("余额不足，请选择其他支付方式进行付款！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pay).getNextStartedActivity());

        choose(pay, 0); // Alipay: pay key, signed order, PayTask (the stand-in answers unpaid)
        waitToast("支付失败");
        try {
            // The resultStatus of the Alipay answer decides the outcome: 8000 gives the
            // still-confirming toast, and 9000 opens the order result with the order id.
            PayTask.setAnswer("resultStatus={8000};memo={};result={}");
            choose(pay, 0);
            waitToast("支付结果确认中");
            PayTask.setAnswer("resultStatus={9000};memo={};result={}");
            choose(pay, 0);
            Intent done = nextIntent(pay);
            assertEquals(OrderCompleteActivity.class.getName() + "|501", done.getComponent().getClassName() + "|" + done.getStringExtra("data"));
        } finally {
            // Reset in finally so a paying answer does not outlast this test, even when an
            // assertion above fails.
            PayTask.setAnswer(PayTask.UNPAID);
        }

        PayOrderActivity other = openPay("501", "195.00");
        // Back on the pay screen asks before leaving, and 退出支付 then finishes it.
        other.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        pressDialogButton("退出支付");
        assertTrue(other.isFinishing());
    }

    @Test
    public void otherMethodOpensWebPayPageAsDistributor() throws Exception {
        // A fourth payment method, so choosing row 3 takes the generic web pay path rather than
        // balance or Alipay.
        Map<String, Object> union = new HashMap<>();
        union.put("pay_code", "unionpay");
        union.put("pay_name", "银联支付");
        BackendServer.table("payments").add(union);
        logIn(DIST_PHONE, DIST_PASSWORD);
        PayOrderActivity pay = openPay("10001", "110.00");
        choose(pay, 3);
        Intent web = nextIntent(pay);
        // The distributor's URL carries type=dist, and the web screen is told which screen to open
        // after paying and with which data.
        assertTrue(web.getStringExtra("url").endsWith("/paymentSellerAction/?token=YOUR_PAY_TOKEN&order_id=10001&type=dist&paycode=unionpay"));
        assertEquals("OrderCompleteActivity|10001", web.getStringExtra("className") + "|" + web.getStringExtra("data"));
    }

    @Test
    public void orderResultOfPaidOrderAndDone() throws Exception {
        logIn(SELLER_PHONE, SELLER_PASSWORD);
        // data is the order id the result screen queries. Order 502 is paid in the backend.
        OrderCompleteActivity result = launch(OrderCompleteActivity.class, new Intent().putExtra("data", "502"));
        waitFor(() -> ((TextView) result.findViewById(R.id.order_id_text)).length() > 0);
        assertEquals("订单号：TJZ20240428002|您的订单已经成功付款，我们将尽快发货！|", shown(result, R.id.order_id_text, R.id.order_status_text));
        // 完成 opens the store screen and closes the result screen.
        pressButton(result, "完成");
        assertEquals(MyStoreActivity.class.getName(), nextIntent(result).getComponent().getClassName());
        assertTrue(result.isFinishing());
    }
}
