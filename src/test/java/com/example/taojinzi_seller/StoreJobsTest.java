/*
 * Robolectric tests of the store screens reached from home: the store card, copying, previewing
 * and sharing its link, the QR code screen, the inventory and purchase-order tabs with paging and
 * pull-to-refresh, and the purchase order detail's actions for each status. openStore logs in,
 * opens the store from home and waits for its link, and tabList finds each tab's fragment by its
 * ViewPager tag and unwraps the pull-to-refresh list. row scrolls a list so that the real
 * on-screen child is used, settle advances the main looper 500 ms, and share presses panel buttons
 * while checking that the panel opens and closes. Results are read from toasts, the clipboard,
 * started intents, the WeChat SDK log lines and BackendServer tables.
 */
package com.example.taojinzi_seller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.taojinzi_seller.ui.MyStoreActivity;
import com.example.taojinzi_seller.ui.PayOrderActivity;
import com.example.taojinzi_seller.ui.PurchaseMallActivity;
import com.example.taojinzi_seller.ui.PurchaseOrderDetailActivity;
import com.example.taojinzi_seller.ui.StoreInformationActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import backend.BackendServer;

/** My store and sharing: card and link, QR code, inventory, purchase orders and their detail. */
public class StoreJobsTest extends AppTestCase {
    /**
     * The store's base page as the backend reports it; the preview, QR and goods links are built
     * on it.
     */
    private static final String SHOP = "http://shop2001.newmall.acme-mall.example/index.php";

    @Test
    public void storeCardShowsShortLink() throws Exception {
        MyStoreActivity store = openStore(SELLER_PHONE, SELLER_PASSWORD);
        assertEquals("王小金", text(store, R.id.name_text));
        // The card shows a short link served by the test server under /s/.
        assertTrue(text(store, R.id.wchat_text).startsWith(System.getProperty("tjz.server") + "/s/"));
        store.findViewById(R.id.right_area).performClick();
        assertEquals(PurchaseMallActivity.class.getName(), nextIntent(store).getComponent().getClassName());
    }

    @Test
    public void storeLinkIsCopiedPreviewedAndShared() throws Exception {
        MyStoreActivity store = openStore(SELLER_PHONE, SELLER_PASSWORD);
        store.findViewById(R.id.shop_copy_url).performClick();
        // The copy button puts exactly the shown link on the clipboard.
        assertEquals(text(store, R.id.wchat_text), clipboard(store));
        assertEquals("店铺网址已经复制到剪切板！", ShadowToast.getTextOfLatestToast());
        store.findViewById(R.id.my_info).performClick();
        Activity preview = follow(store);
        // The preview gets the base page with the user id 1001 and a token appended as query
        // parameters.
        assertEquals(SHOP + "?user_id=1001&token=YOUR_TOKEN", preview.getIntent().getStringExtra("url"));
        assertEquals("店铺预览", text(preview, R.id.title_text));
        share(store, R.id.weixin_button, R.id.weixin_friend_button, R.id.zone_button, R.id.qq_friends_button, R.id.sina_button);
        // Of the five targets only the two WeChat buttons reach the SDK, so two sendReq lines are
        // logged.
        assertEquals(2, weChatRequests());
        store.findViewById(R.id.edit_store).performClick();
        assertEquals(StoreInformationActivity.class.getName(), nextIntent(store).getComponent().getClassName());
    }

    @Test
    public void qrCodeScreenShowsAndSharesTheCode() throws Exception {
        MyStoreActivity store = openStore(SELLER_PHONE, SELLER_PASSWORD);
        store.findViewById(R.id.shop_code).performClick();
        Activity code = follow(store);
        assertEquals("王小金的淘金子", text(code, R.id.name_text));
        assertEquals(SHOP, text(code, R.id.store_url));
        // The QR image loads after the screen shows, so the test waits for a drawable.
        waitFor(() -> ((android.widget.ImageView) code.findViewById(R.id.store_code)).getDrawable() != null);
        for (int button : new int[] {R.id.weixin_button, R.id.weixin_friend_button, R.id.sina_button}) {
            // On this screen the right area opens the share panel, and it must be pressed before
            // each button.
            code.findViewById(R.id.right_area).performClick();
            share(code, button);
        }
        assertEquals(2, weChatRequests());
    }

    @Test
    public void inventoryRowShowsProfitAndSharesGoods() throws Exception {
        MyStoreActivity store = openStore(SELLER_PHONE, SELLER_PASSWORD);
        ListView goods = tabList(store, 0);
        assertEquals("玻尿酸补水面膜10片", text(row(goods, 0), R.id.goods_name));
        View row = actionRow(goods);
        // Profit shows two decimals and commission none, as in "￥39.00" and "￥10".
        assertEquals("利润：￥39.00", text(row, R.id.profit));
        assertEquals("佣金：￥10", text(row, R.id.commission));
        row.findViewById(R.id.copy_url).performClick();
        // The goods link is the base page with /goodsAction/index and the goods id as g.
        String link = "http://shop2001.newmall.acme-mall.example/index.php/goodsAction/index?g=1";
        assertEquals(link, clipboard(store));
        // actionRow is called again before each use because it reopens the action bar if it has
        // closed.
        actionRow(goods).findViewById(R.id.preview).performClick();
        assertEquals(link, nextIntent(store).getStringExtra("url"));
        // The inventory's share panel lives in the tab fragment's view, not in the activity's own
        // layout.
        View tab = store.getSupportFragmentManager().findFragmentByTag(tabTag(0)).getView();
        for (int button : new int[] {R.id.weixin_button, R.id.weixin_friend_button, R.id.zone_button, R.id.qq_friends_button, R.id.sina_button}) {
            actionRow(goods).findViewById(R.id.share_goods).performClick();
            tab.findViewById(button).performClick();
            settle();
            // Each share must hide the panel's backdrop again.
            assertEquals(View.GONE, tab.findViewById(R.id.share_background).getVisibility());
        }
        assertEquals(2, weChatRequests());
    }

    @Test
    public void listsPageToTheEndAndRefresh() throws Exception {
        for (String table : new String[] {"store_goods", "purchase_orders"}) {
            List<Map<String, Object>> rows = BackendServer.table(table);
            // Copies rows 0, 1 and 2 in turn eight times, so the six seeded orders become 14 and
            // the goods become 12 rows.
            for (int i = 0; i < 8; i++) {
                rows.add(new HashMap<>(rows.get(i % 3)));
            }
        }
        MyStoreActivity store = openStore(SELLER_PHONE, SELLER_PASSWORD);
        ListView orders = tabList(store, 1);
        // Pages hold ten rows: orders show 10, then 14 after the second page, and goods show 10,
        // then 12.
        waitFor(() -> count(orders) == 10);
        losePage2ThenRetry(() -> scrollToEnd(orders));
        waitFor(() -> count(orders) == 14);
        ListView goods = tabList(store, 0);
        Object inventory = store.getSupportFragmentManager().findFragmentByTag(tabTag(0));
        waitFor(() -> count(goods) == 10);
        losePage2ThenRetry(() -> scrollToEnd(goods));
        waitFor(() -> count(goods) == 12);
        scrollToEnd(goods);
        // After all 12 goods are loaded, a further scroll to the end must leave the fragment's
        // private isLoadingMore flag true.
        waitFor(() -> ReflectionHelpers.<Boolean>getField(inventory, "isLoadingMore"));
        // A pull from the top reloads page 1, and paging starts again after the end was reached.
        BackendServer.table("store_goods").remove(0);
        goods.setSelection(0);
        settle();
        // The inner list sits two levels below the PullToRefreshListView.
        PullToRefreshListView pull = (PullToRefreshListView) goods.getParent().getParent();
        long t = SystemClock.uptimeMillis();
        float[] ys = {10, 40, 50, 60, 80, 200, 400, 400};
        for (int k = 0; k < ys.length; k++) {
            // Synthetic drag at x 100, 1 ms apart: action 0 (down) at y 10, action 2 (move) down
            // to y 400 and action 1 (up) at the last point, which pulls the list from the top to
            // start a refresh.
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + k, k == 0 ? 0 : k == ys.length - 1 ? 1 : 2, 100, ys[k], 0));
        }
        waitFor(() -> !pull.isRefreshing());
        assertEquals(10, count(goods));
        assertEquals("丝绒哑光口红", text(row(goods, 0), R.id.goods_name));
        scrollToEnd(goods);
        waitFor(() -> count(goods) == 11);
    }

    @Test
    public void purchaseOrdersShowStatusesAndCopyOrderNumber() throws Exception {
        MyStoreActivity store = openStore(SELLER_PHONE, SELLER_PASSWORD);
        ListView orders = tabList(store, 1);
        // One expected status and name for each of the six seeded orders, in list order.
        String[] expected = {"待付款 玻尿酸补水面膜10片等多件", "待发货 每日坚果30袋", "待收货 蚕丝面膜5片", "已完成 店主大礼包",
                "虚拟仓 玻尿酸补水面膜10片", "已取消 碧根果500g"};
        for (int i = 0; i < expected.length; i++) {
            View row = row(orders, i);
            assertEquals(expected[i], text(row, R.id.state) + " " + text(row, R.id.goods_name));
        }
        // The copy button on the second row copies its order number.
        row(orders, 1).findViewById(R.id.copy_text).performClick();
        assertEquals("TJZ20240428002", clipboard(store));
        assertEquals("订单号已经复制到剪切板！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void distributorSeesOwnPurchaseOrdersAndDetail() throws Exception {
        // The distributor account sees only its own two orders.
        MyStoreActivity store = openStore(DIST_PHONE, DIST_PASSWORD);
        ListView orders = tabList(store, 1);
        assertEquals(2, count(orders));
        assertEquals("待收货 分销大礼包", text(row(orders, 1), R.id.state) + " " + text(row(orders, 1), R.id.goods_name));
        row(orders, 1).findViewById(R.id.layout_bg).performClick();
        // The row starts the detail for a result; the test launches that intent itself.
        Activity detail = launch(shadowOf(store).getNextStartedActivityForResult().intent);
        waitFor(() -> text(detail, R.id.order_status_text).equals("待收货"));
        assertEquals("收货人：李分销", text(detail, R.id.contact_name));
    }

    @Test
    public void cancellingAnOrderChangesItAndReloadsTheList() throws Exception {
        MyStoreActivity store = openStore(SELLER_PHONE, SELLER_PASSWORD);
        ListView orders = tabList(store, 1);
        row(orders, 0).findViewById(R.id.layout_bg).performClick();
        IntentForResult opened = shadowOf(store).getNextStartedActivityForResult();
        Activity detail = launch(opened.intent);
        waitFor(() -> text(detail, R.id.order_status_text).equals("待付款"));
        pressButton(detail, "取消订单");
        waitFor(() -> text(detail, R.id.order_status_text).equals("已取消"));
        assertEquals("取消订单成功！", ShadowToast.getTextOfLatestToast());
        // Cancelling sets the order's status to "4".
        assertEquals("4", BackendServer.table("purchase_orders").get(0).get("order_status"));
        detail.findViewById(R.id.left_area).performClick();
        // The detail's result is delivered back to the store by hand, which makes it reload; the
        // first row then shows as cancelled.
        shadowOf(store).receiveResult(opened.intent, shadowOf(detail).getResultCode(), null);
        waitFor(() -> text(row(orders, 0), R.id.state).equals("已取消"));
    }

    @Test
    public void orderDetailPaysConfirmsReceiptAndShowsLogistics() throws Exception {
        logIn(SELLER_PHONE, SELLER_PASSWORD);
        Activity unpaid = openOrder("501", 1);
        pressButton(unpaid, "立即付款");
        Intent pay = nextIntent(unpaid);
        assertEquals(PayOrderActivity.class.getName(), pay.getComponent().getClassName());
        // Paying hands on the order id, the order number and the price "195.00".
        assertEquals("501 TJZ20240501001 195.00", pay.getStringExtra("orderId") + " " + pay.getStringExtra("orderSN") + " " + pay.getStringExtra("price"));

        Activity shipped = openOrder("503", 3);
        assertEquals("待收货", text(shipped, R.id.order_complete_text));
        long created = Long.parseLong((String) BackendServer.table("purchase_orders").get(2).get("gmt_created"));
        // gmt_created holds seconds, so it is multiplied by 1000 for Date and formatted in the
        // default time zone.
        assertEquals("成交时间：" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(created * 1000)), text(shipped, R.id.order_time));
        // The logistics list loads after the screen does; the private shippingList field shows
        // when it has arrived.
        waitFor(() -> !((List<?>) ReflectionHelpers.getField(shipped, "shippingList")).isEmpty());
        shipped.findViewById(R.id.shipping_info).performClick();
        // The logistics dialog's custom view is a list of three traces.
        ListView traces = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        assertEquals(3, traces.getAdapter().getCount());
        assertEquals("【金华市】顺丰速运已收取快件", text(traces.getAdapter().getView(2, null, traces), R.id.shipping_context));
        pressButton(shipped, "确认收货");
        // Confirming receipt sets the order's status to "3".
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> text(shipped, R.id.order_status_text).equals("已完成"));
        assertEquals("3", BackendServer.table("purchase_orders").get(2).get("order_status"));
        shipped.findViewById(R.id.left_area).performClick();
        // Going back after a change leaves result code 1 for the list screen.
        assertEquals(1, shadowOf(shipped).getResultCode());
    }

    @Test
    public void orderDetailVariesByStatus() throws Exception {
        logIn(SELLER_PHONE, SELLER_PASSWORD);
        Activity paid = openOrder("502", 2);
        pressButton(paid, "提醒发货");
        assertEquals("提醒发货成功！", ShadowToast.getTextOfLatestToast());
        // A reminder only shows a toast; the order stays at status "1".
        assertEquals("1", BackendServer.table("purchase_orders").get(1).get("order_status"));
        Activity virtual = openOrder("505", 5);
        // A status 5 order hides the address block and the right button.
        assertEquals(View.GONE, virtual.findViewById(R.id.address_info).getVisibility());
        assertEquals(View.GONE, virtual.findViewById(R.id.button_r).getVisibility());
    }

    private static MyStoreActivity openStore(String phone, String password) throws Exception {
        Activity home = logIn(phone, password);
        home.findViewById(R.id.shop_home).performClick();
        MyStoreActivity store = (MyStoreActivity) follow(home);
        // The store is ready once its link text is filled.
        waitFor(() -> text(store, R.id.wchat_text).length() > 0);
        return store;
    }

    /** Opens an order's detail with the extras its list row hands on. */
    private static Activity openOrder(String orderId, int status) throws Exception {
        Intent intent = new Intent().putExtra("order_id", orderId).putExtra("status", status);
        for (Map<String, Object> order : BackendServer.table("purchase_orders")) {
            if (orderId.equals(order.get("order_id"))) {
                // Adds order_sn only when a table row has this order id; if none matches, the
                // extra is left out.
                intent.putExtra("order_sn", (String) order.get("order_sn"));
            }
        }
        Activity detail = launch(PurchaseOrderDetailActivity.class, intent);
        // Waits for the loaded total; for the seeded orders it ends in "0", as in "195.00".
        waitFor(() -> text(detail, R.id.total_price).endsWith("0"));
        return detail;
    }

    private static String tabTag(int tab) {
        // The tag FragmentPagerAdapter gives each page: "android:switcher:", the pager's view id
        // and the page position.
        return "android:switcher:" + R.id.pager + ":" + tab;
    }

    private static ListView tabList(MyStoreActivity store, int tab) {
        View page = store.getSupportFragmentManager().findFragmentByTag(tabTag(tab)).getView();
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.listview)).getRefreshableView();
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    private static int count(ListView list) {
        // The adapter also counts header and footer views, so those are taken off to leave data
        // rows.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The row on screen for a position of the list, scrolled into view. */
    private static View row(ListView list, int position) {
        // Selects the row, lets layout run, then turns the adapter position into a child index;
        // with one header and the first visible position 4, position 3 is child 0.
        list.setSelection(position + list.getHeaderViewsCount());
        settle();
        return list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    /** The first inventory row with its action bar open (a tap on the row opens it). */
    private static View actionRow(ListView goods) {
        if (row(goods, 0).findViewById(R.id.action_area).getVisibility() != View.VISIBLE) {
            row(goods, 0).findViewById(R.id.goods_list_detail).performClick();
        }
        return row(goods, 0);
    }

    /** Scrolls to the last row and lets go, as a user does to load the next page. */
    private static void scrollToEnd(ListView list) {
        // Showing the last data row and then reporting the idle scroll state (0) is what makes the
        // list load its next page.
        row(list, count(list) - 1);
        ((PullToRefreshListView) list.getParent().getParent()).onScrollStateChanged(list, 0);
        settle();
    }

    /** Opens the share panel's buttons in turn; each share closes the panel. */
    private static void share(Activity screen, int... buttons) {
        // Reads the screen's private shareArea and shareBackground fields by reflection.
        View panel = ReflectionHelpers.getField(screen, "shareArea");
        View backdrop = ReflectionHelpers.getField(screen, "shareBackground");
        for (int button : buttons) {
            // Only the store screen opens the panel here; other screens must open it before each
            // call.
            if (screen instanceof MyStoreActivity) {
                screen.findViewById(R.id.shop_share).performClick();
            }
            settle();
            assertEquals(View.VISIBLE, backdrop.getVisibility());
            panel.findViewById(button).performClick();
            settle();
            assertEquals(View.GONE, backdrop.getVisibility());
        }
    }

    /** Share requests that reached the WeChat SDK (which refuses them, WeChat being absent). */
    private static long weChatRequests() {
        // Counts every log line starting with "sendReq" since the log was last reset.
        return ShadowLog.getLogs().stream().filter(log -> log.msg != null && log.msg.startsWith("sendReq")).count();
    }

    private static void settle() {
        // Advances the main looper by 500 ms, running any tasks that fall due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static String clipboard(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Returns the first clip item's text and throws if nothing has been copied.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }
}
