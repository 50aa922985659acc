/*
 * Exercises the shop-data screens reached from home: buyer orders by status, order detail and its
 * logistics, monthly achievement, and customer management for a seller and for a distributor.
 * Tests log in and open screens, then wait on the main looper until Volley answers have filled the
 * lists. They check both the views and the backend tables. The private helpers at the end reach
 * into PullToRefreshListView, ViewPager pages and embedded windows. They also mimic scrolling and
 * pull-to-refresh by calling the list's callbacks directly, since no touches are sent. Tests whose
 * screens embed other screens first switch a sandbox feature flag off.
 */
package com.example.taojinzi_seller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.example.taojinzi_seller.config.ApiEndpoints;
import com.example.taojinzi_seller.ui.AchievementActivity;
import com.example.taojinzi_seller.ui.DataShowActivity;
import com.example.taojinzi_seller.ui.MainActivity;
import com.example.taojinzi_seller.ui.ManageCustomerActivity;
import com.example.taojinzi_seller.ui.MyClientForDistributionActivity;
import com.example.taojinzi_seller.ui.OrderDetailActivity;
import com.example.taojinzi_seller.ui.StriveForClientActivity;
import com.example.taojinzi_seller.ui.UserOrderActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import backend.BackendServer;

/** Shop data, buyer orders, achievement and customers. */
public class DataCustomerJobsTest extends AppTestCase {

    @Test
    public void buyerOrdersByStatusCancelRemindAndOpenDetail() throws Exception {
        Activity home = logIn(SELLER_PHONE, SELLER_PASSWORD);
        home.findViewById(R.id.data_home).performClick();
        Activity data = follow(home);
        data.findViewById(R.id.order).performClick();
        Activity orders = follow(data);
        ViewPager pager = orders.findViewById(R.id.pager);
        // Page 0 of the pager is the to-pay tab, and its list fills only after the order query
        // returns.
        ListView toPay = list(pager.getChildAt(0));
        waitFor(() -> rows(toPay) == 2);
        // row() builds a fresh view from the adapter, so its texts and listeners match the data at
        // that moment.
        View first = row(toPay, 0);
        assertEquals("￥0", text(first, R.id.real_cost));
        assertEquals("共 1 件商品", text(first, R.id.total_amount));
        assertEquals(1, ((ListView) first.findViewById(R.id.product_listview)).getAdapter().getCount());

        // button_l on a to-pay row opens the cancel confirmation dialog.
        first.findViewById(R.id.button_l).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("订单取消以后将不可恢复，是否确定取消该订单？", text(confirm.findViewById(android.R.id.content), R.id.content));
        confirm.findViewById(R.id.cancel).performClick(); // "是"
        // The row disappears only after the server answers, and the order row then has status "4".
        waitFor(() -> rows(toPay) == 1);
        assertEquals("4", order("601").get("order_status"));

        ListView toShip = list(pager.getChildAt(1));
        waitFor(() -> rows(toShip) == 1);
        View paid = row(toShip, 0);
        assertEquals("￥149.00", text(paid, R.id.real_cost));
        // On a paid row, button_r sends a shipping reminder, and the toast shows the server
        // accepted it.
        paid.findViewById(R.id.button_r).performClick();
        assertEquals("提醒发货成功！", ShadowToast.getTextOfLatestToast());
        // Clicking the row area opens the order's detail, which loads its status from the server.
        paid.findViewById(R.id.order_item_area).performClick();
        Activity detail = follow(orders);
        waitFor(() -> text(detail, R.id.order_status_text).equals("待发货"));
        assertEquals("收货人：赵先生", text(detail, R.id.contact_name));
    }

    @Test
    public void orderDetailShowsLogisticsAndItsButtonsAct() throws Exception {
        logIn(SELLER_PHONE, SELLER_PASSWORD);
        // openOrder passes the status with the id. In these tests 1 is to pay, 2 to ship, 3 to
        // receive and 4 done.
        Activity shipped = openOrder("604", 3);
        waitFor(() -> text(shipped, R.id.order_status_text).equals("待收货"));
        assertEquals("￥59.00", text(shipped, R.id.real_cost));
        assertEquals("运单号： SF1001", text(shipped, R.id.express_no));
        // A click made before the logistics arrive shows no dialog, so the click is repeated on
        // each looper pass until one appears.
        waitFor(() -> {
            shipped.findViewById(R.id.shipping_info).performClick();
            return ShadowAlertDialog.getLatestAlertDialog() != null;
        });
        ShadowAlertDialog traces = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("顺丰速运", traces.getTitle().toString().trim());
        ListView lines = (ListView) traces.getView();
        // Three trace lines, with the first one as the server lists it.
        assertEquals(3, lines.getAdapter().getCount());
        assertEquals("【杭州市】快件已到达西湖营业点，派送员正在派件", text(lines.getAdapter().getView(0, null, lines), R.id.shipping_context));

        // With status 2, button_r becomes the shipping reminder.
        Activity toShip = openOrder("603", 2);
        waitFor(() -> text(toShip, R.id.button_r).equals("提醒发货"));
        toShip.findViewById(R.id.button_r).performClick();
        assertEquals("提醒发货成功！", ShadowToast.getTextOfLatestToast());

        // Status 1 cancels for real (its listener is no longer overwritten by the remind one).
        Activity toPay = openOrder("601", 1);
        waitFor(() -> text(toPay, R.id.order_status_text).equals("待付款"));
        assertEquals("取消订单", text(toPay, R.id.button_r));
        toPay.findViewById(R.id.button_r).performClick();
        waitFor(toPay::isFinishing);
        assertEquals("4", order("601").get("order_status"));
    }

    @Test
    public void completedOrderShowsItsLogisticsOrNone() throws Exception {
        logIn(SELLER_PHONE, SELLER_PASSWORD);
        // A completed order with a waybill still opens its carrier's traces.
        Activity done = openOrder("605", 4);
        waitFor(() -> {
            done.findViewById(R.id.shipping_info).performClick();
            return ShadowAlertDialog.getLatestAlertDialog() != null;
        });
        assertEquals("中通快递", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString().trim());

        // With the waybill blanked the same button toasts instead. Waiting on order_sn makes sure
        // the detail has loaded before the click.
        order("605").put("express_no", "");
        Activity noWaybill = openOrder("605", 4);
        waitFor(() -> text(noWaybill, R.id.order_sn).contains("B20240410605"));
        noWaybill.findViewById(R.id.shipping_info).performClick();
        assertEquals("暂无物流信息！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void distributorSeesTheShopsOwnBuyerOrders() throws Exception {
        logIn(DIST_PHONE, DIST_PASSWORD);
        // The distributor gets one unpaid order of its shop, and the second tab shows the no-data
        // page.
        Activity orders = launch(UserOrderActivity.class, null);
        ViewPager pager = orders.findViewById(R.id.pager);
        ListView toPay = list(pager.getChildAt(0));
        waitFor(() -> rows(toPay) == 1);
        assertEquals("共 1 件商品", text(row(toPay, 0), R.id.total_amount));
        waitFor(() -> pager.getChildAt(1).findViewById(R.id.no_data_page).getVisibility() == View.VISIBLE);

        Activity done = openOrder("612", 4);
        waitFor(() -> text(done, R.id.order_status_text).equals("交易完成"));
        assertEquals("已完成", text(done, R.id.order_complete_text));
        assertEquals("收货人：郑先生", text(done, R.id.contact_name));
    }

    @Test
    public void achievementShowsMonthlyTotalsOrTheNoDataPage() throws Exception {
        logIn(SELLER_PHONE, SELLER_PASSWORD);
        Activity data = launch(DataShowActivity.class, null);
        data.findViewById(R.id.achivement).performClick();
        Activity kpi = follow(data);
        // The months list lives on the screen's window. Row 0 is 2024-04.
        ListView months = list(kpi.getWindow().getDecorView());
        waitFor(() -> rows(months) == 3);
        View april = row(months, 0);
        assertEquals("2024-04月份业绩（￥）", text(april, R.id.month_text));
        assertEquals("1840.00", text(april, R.id.total_commission));
        assertEquals(View.GONE, kpi.findViewById(R.id.no_data_page).getVisibility());

        // With the kpi table empty, a new achievement screen shows its no-data page.
        BackendServer.table("kpi").clear();
        Activity none = launch(AchievementActivity.class, null);
        waitFor(() -> none.findViewById(R.id.no_data_page).getVisibility() == View.VISIBLE);
    }

    @Test
    public void sellerReviewsShopApplicants() throws Exception {
        // Must run before the host screen creates its embedded screens.
        allowEmbeddedScreens();
        logIn(SELLER_PHONE, SELLER_PASSWORD);
        Activity data = launch(DataShowActivity.class, null);
        data.findViewById(R.id.client).performClick();
        Activity manage = follow(data);
        assertTrue(manage instanceof ManageCustomerActivity);
        // The applicant tab lives in an embedded window, so its views are searched from that
        // window.
        View apply = embedded(manage, R.id.join_apply_content);
        waitFor(() -> text(apply, R.id.total_num).equals("总共有 3 个申请者"));
        ListView applicants = list(apply);
        assertEquals(3, rows(applicants));
        View he = row(applicants, 0);
        assertEquals("何先生", text(he, R.id.name));
        assertEquals("暂无", text(row(applicants, 2), R.id.wchat_id));
        he.findViewById(R.id.phone_num).performClick();
        // Tapping the phone number sends a dial intent with a tel: URI.
        assertEquals("tel:13900000031", nextIntent(manage).getDataString());
        // Tapping the WeChat id copies it to the clipboard and toasts.
        he.findViewById(R.id.wchat_id).performClick();
        ClipboardManager clipboard = (ClipboardManager) manage.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("he_wx", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("微信号已经复制到剪切板！", ShadowToast.getTextOfLatestToast());

        // Another tab sends the same request: the list is reloaded, not doubled.
        apply.findViewById(R.id.processing_area).performClick();
        waitFor(() -> apply.findViewById(R.id.loading_page).getVisibility() != View.VISIBLE);
        assertEquals(3, rows(applicants));

        // eleven applicants: a second page that is lost on the network is asked for again
        for (int i = 0; i < 8; i++) {
            // Eight copies of applicant 0 make eleven in all. The first page shows ten, and the
            // eleventh needs page 2.
            BackendServer.table("applicants").add(new HashMap<String, Object>(BackendServer.table("applicants").get(0)));
        }
        apply.findViewById(R.id.processing_area).performClick();
        waitFor(() -> rows(applicants) == 10);
        // losePage2ThenRetry scrolls to the end once while page 2 is lost, then once more with the
        // network back.
        losePage2ThenRetry(() -> scrollToEnd(apply));
        waitFor(() -> rows(applicants) == 11);
    }

    @Test
    public void sellerClientTabsAndPaging() throws Exception {
        allowEmbeddedScreens();
        // Eleven more buyers for seller 1001 on top of the two seeded ones, 13 in all.
        addBuyers("1001", 11);
        logIn(SELLER_PHONE, SELLER_PASSWORD);
        Activity manage = launch(ManageCustomerActivity.class, null);
        manage.findViewById(R.id.tab_right).performClick();
        // The customer tab's embedded window appears only after the tab click, hence the wait.
        waitFor(() -> embedded(manage, R.id.my_customer_content) != null);
        ViewPager pager = embedded(manage, R.id.my_customer_content).findViewById(R.id.pager);
        waitFor(() -> pager.getChildCount() == 2);
        ListView owners = list(pager.getChildAt(0));
        waitFor(() -> rows(owners) == 2);
        assertEquals("共 2 人", text(pager.getChildAt(0), R.id.person_num));
        View lili = row(owners, 0);
        assertEquals("丽丽的店", text(lili, R.id.name));
        // examine_flag shows on the shop owner row but is gone on the distributor row.
        assertEquals(View.VISIBLE, lili.findViewById(R.id.examine_flag).getVisibility());
        ListView dists = list(pager.getChildAt(1));
        waitFor(() -> rows(dists) == 2);
        assertEquals(View.GONE, row(dists, 0).findViewById(R.id.examine_flag).getVisibility());

        pager.setCurrentItem(2, false);
        // The third page is added last (the first one leaves the pager).
        waitFor(() -> rows(list(pager.getChildAt(pager.getChildCount() - 1))) == 10);
        View buyers = pager.getChildAt(pager.getChildCount() - 1);
        // The total counts all 13 while the first page holds 10, so scrolling to the end loads the
        // last 3.
        assertEquals("共 13 人", text(buyers, R.id.person_num));
        View meimei = row(list(buyers), 0);
        assertEquals("13900000003", text(meimei, R.id.phone_num));
        assertEquals(View.GONE, meimei.findViewById(R.id.pay_time).getVisibility());
        scrollToEnd(buyers);
        waitFor(() -> rows(list(buyers)) == 13);
    }

    @Test
    public void distributorClientsPageAndRefresh() throws Exception {
        // Ten copies plus the distributor's two seeded buyers make 12: a full first page of ten
        // and two more on page 2.
        addBuyers("1002", 10);
        logIn(DIST_PHONE, DIST_PASSWORD);
        Activity data = launch(DataShowActivity.class, null);
        data.findViewById(R.id.client).performClick();
        Activity clients = follow(data);
        assertTrue(clients instanceof MyClientForDistributionActivity);
        View root = clients.getWindow().getDecorView();
        waitFor(() -> rows(list(root)) == 10);
        View wu = row(list(root), 0);
        assertEquals("吴小姐", text(wu, R.id.name));
        wu.findViewById(R.id.dial).performClick();
        assertEquals("tel:13900000021", nextIntent(clients).getDataString());
        losePage2ThenRetry(() -> scrollToEnd(root));
        waitFor(() -> rows(list(root)) == 12);

        PullToRefreshListView pull = root.findViewById(R.id.listview);
        // A refresh reloads from page 1, so the list shrinks back to the first ten.
        pullToRefresh(pull);
        waitFor(() -> !pull.isRefreshing());
        assertEquals(10, rows(list(root)));
    }

    @Test
    public void grabCustomerFromThePool() throws Exception {
        allowEmbeddedScreens();
        // Emptying ApiEndpoints.CACHE_LIST_1 makes the grab screen open on its no-data page.
        ApiEndpoints.CACHE_LIST_1 = new ArrayList<Map<String, String>>();
        MainActivity home = (MainActivity) logIn(SELLER_PHONE, SELLER_PASSWORD);
        Activity manage = launch(ManageCustomerActivity.class, null);
        manage.findViewById(R.id.right_area).performClick();
        Activity strive = follow(manage);
        assertTrue(strive instanceof StriveForClientActivity);
        assertEquals(View.VISIBLE, strive.findViewById(R.id.no_data_page).getVisibility());

        // The grab list is filled by the home screen's poll, which is called here by hand.
        home.requestGrabCustomers();
        waitFor(() -> text(strive, R.id.total_client).equals("共有 3 个申请"));
        ListView pool = list(strive.getWindow().getDecorView());
        View flower = row(pool, 0);
        assertEquals("新客阿花", text(flower, R.id.head));
        // Numbers stay masked until grabbed.
        assertEquals("139****0051", text(flower, R.id.tel));
        flower.findViewById(R.id.get).performClick();
        // A win shows the full number and makes the button unclickable. The server records the
        // grabbing account on the pool row.
        waitFor(() -> "居然被你抢到了~".equals(ShadowToast.getTextOfLatestToast()));
        View won = row(pool, 0);
        assertEquals("得手", text(won, R.id.get));
        assertEquals("13900000051", text(won, R.id.tel));
        assertFalse(won.findViewById(R.id.get).isClickable());
        assertEquals("2001", BackendServer.table("pool").get(0).get("recommend_mchat_id"));

        // Pool row 1 already names another account, so the grab fails and the number stays masked.
        BackendServer.table("pool").get(1).put("recommend_mchat_id", "2999");
        row(pool, 1).findViewById(R.id.get).performClick();
        waitFor(() -> text(row(pool, 1), R.id.get).equals("失手"));
        assertEquals("139****0052", text(row(pool, 1), R.id.tel));
        home.requestGrabCustomers(); // the next poll: both are gone from the pool
        waitFor(() -> text(strive, R.id.total_client).equals("共有 1 个申请"));
    }

    private static ListView list(View root) {
        // The pull-to-refresh view wraps the real ListView, which holds the adapter and the rows.
        return ((PullToRefreshListView) root.findViewById(R.id.listview)).getRefreshableView();
    }

    private static int rows(ListView list) {
        // Counts data rows only, leaving out the header and footer views the pull-to-refresh list
        // adds to the adapter. Gives 0 before any adapter is set.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static View row(ListView list, int i) {
        // Shifts past the headers and builds the row with no view to reuse. Clicks on it run the
        // adapter's listeners, and a later call shows the changed data.
        return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
    }

    /** The window of a screen the host embeds (findViewById does not look into it). */
    private static View embedded(Activity host, int contentId) {
        // The embedded screen's window is the first child of the container.
        return ((ViewGroup) host.findViewById(contentId)).getChildAt(0);
    }

    /** What releasing a pull does: the list shows it refreshes and its listener runs. */
    private static void pullToRefresh(PullToRefreshListView pull) {
        // Shows the refreshing state, then calls the stored listener directly, since no drag is
        // sent.
        pull.setRefreshing(false);
        ReflectionHelpers.<PullToRefreshBase.OnRefreshListener<ListView>>getField(pull, "mOnRefreshListener").onRefresh(pull);
    }

    private static void scrollToEnd(View root) {
        PullToRefreshListView pull = root.findViewById(R.id.listview);
        ListView list = pull.getRefreshableView();
        int n = list.getAdapter().getCount();
        // Reports every item as visible (first 0, n of n), so the list counts its last item as
        // shown. The idle state that follows then starts the next page's load.
        pull.onScroll(list, 0, n, n);
        pull.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** More buyers of this account (copies of a seeded one), after the seeded ones. */
    private static void addBuyers(String userId, int n) {
        for (int i = 0; i < n; i++) {
            // Seeded customer row 4 is the template for every copy, and only user_id changes.
            Map<String, Object> row = new HashMap<String, Object>(BackendServer.table("customers").get(4));
            row.put("user_id", userId);
            BackendServer.table("customers").add(row);
        }
    }

    /** LocalActivityManager asks for the SDK sandbox under this flag, which Robolectric can't answer (as in ScreensTest). */
    private static void allowEmbeddedScreens() {
        // Wraps the current flags so every other flag keeps its value, then overrides this one
        // flag.
        FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(ReflectionHelpers.getStaticField(Flags.class, "FEATURE_FLAGS"));
        flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
        ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
    }

    private static Map<String, Object> order(String id) {
        for (Map<String, Object> row : BackendServer.table("orders")) {
            // Gives the first order with that id, or null if none matches.
            if (id.equals(row.get("order_id"))) return row;
        }
        return null;
    }

    private static Activity openOrder(String id, int status) throws Exception {
        return launch(OrderDetailActivity.class, new Intent().putExtra("order_id", id).putExtra("status", status));
    }
}
