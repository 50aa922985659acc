/*
 * Drives the app's wallet screens end to end against the in-process BackendServer and checks both
 * the screens and the server's tables. Each test logs in, opens a screen by a click or by
 * launching it directly, then uses loaded to wait until that screen's requests have been answered
 * before reading its views. Button, dialog and toast steps go through the shared helpers at the
 * bottom. Some tests edit BackendServer tables before the app reads them, and the before-hook
 * clears the app's static register of open screens so each test starts with none.
 */
package com.example.taojinzi_seller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.taojinzi_seller.config.ApiEndpoints;
import com.example.taojinzi_seller.ui.BalanceActivity;
import com.example.taojinzi_seller.ui.UserBankCardActivity;
import com.example.taojinzi_seller.ui.UserWalletActivity;
import com.example.taojinzi_seller.ui.WithdrawActivity;
import com.example.taojinzi_seller.util.ActivityListManage;
import com.example.taojinzi_seller.util.AppUtils;
import com.example.taojinzi_seller.webview.MyWebViewActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import backend.BackendServer;

/** The wallet, withdrawing, the withdrawal account, recharging, income and expense details. */
public class WalletJobsTest extends AppTestCase {

    @Before
    public void forgetOpenScreens() {
        // The app's list of open screens is static: screens of earlier tests must not answer here.
        ReflectionHelpers.setStaticField(ActivityListManage.class, "instance", null);
    }

    /** Home side menu 我的钱包 shows balance and total revenue; the title panel leads to the details. */
    @Test
    public void walletShowsBalanceAndRevenue() throws Exception {
        Activity home = logIn(SELLER_PHONE, SELLER_PASSWORD);
        home.findViewById(R.id.my_wallet).performClick();
        // The wallet amounts come from the server's first users row and are read only once the
        // loading page has hidden.
        Activity wallet = loaded(follow(home));
        assertEquals("1580.50", text(wallet, R.id.balance_text));
        assertEquals("6820.00", text(wallet, R.id.income_text));
        // The title's right area opens the settings panel, and the details button is pressed only
        // after the panel is visible.
        wallet.findViewById(R.id.right_area).performClick();
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.setting_background).getVisibility());
        pressButton(wallet, "收支明细");
        assertEquals(BalanceActivity.class.getName(), nextIntent(wallet).getComponent().getClassName());
    }

    /** Withdrawing to the bound account lowers the balance on the server and in the wallet. */
    @Test
    public void withdrawToBoundAccount() throws Exception {
        Activity wallet = openWallet(SELLER_PHONE, SELLER_PASSWORD);
        pressButton(wallet, "提现");
        Activity withdraw = loaded(follow(wallet));
        assertEquals("seller@alipay.example", text(withdraw, R.id.bank_name));
        assertEquals("王小金", text(withdraw, R.id.real_name));
        ((TextView) withdraw.findViewById(R.id.money)).setText("200");
        pressButton(withdraw, "提现");
        pressInDialog("确定");
        waitFor(withdraw::isFinishing);
        // The expected date is computed the same way as the app's message, three days from now, so
        // the test doesn't depend on the day it runs.
        String date = ApiEndpoints.DATE_FORMAT.format(AppUtils.addDays(new Date(), 3));
        assertEquals("本次提现申请已成功，系统会在" + date + "日之前将金额转入您的银行卡内，请等候！",
                ShadowToast.getTextOfLatestToast());
        // 1580.50 minus the 200 withdrawn gives 1380.50 in the users table; the wallet may redraw
        // later, so its label is polled instead of read once.
        assertEquals("1380.50", sellerBalance());
        waitFor(() -> "1380.50".equals(text(wallet, R.id.balance_text)));
    }

    /** The withdraw screen's checks, and the server's answer for more than the balance. */
    @Test
    public void withdrawChecks() throws Exception {
        logIn(SELLER_PHONE, SELLER_PASSWORD);
        Activity withdraw = loaded(launch(WithdrawActivity.class, null));
        TextView money = withdraw.findViewById(R.id.money);
        TextView name = withdraw.findViewById(R.id.real_name);
        // The checks are hit in the order the screen tests them: an empty amount, then a bad
        // format, then an empty name, then under 100 (99.5 fails).
        assertToast(withdraw, "提现", "金额不能为空！");
        money.setText(".");
        assertToast(withdraw, "提现", "金额格式不正确！");
        money.setText("150");
        name.setText("");
        assertToast(withdraw, "提现", "支付宝姓名不能为空！");
        name.setText("王小金");
        money.setText("99.5");
        assertToast(withdraw, "提现", "提现的金额不能小于100元！");
        // 5000 passes every local check but is more than the 1580.50 balance, so only the server
        // refuses it, and the screen stays open with the balance unchanged.
        money.setText("5000");
        pressButton(withdraw, "提现");
        pressInDialog("确定");
        waitFor(() -> "账户余额不足！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(withdraw.isFinishing());
        assertEquals("1580.50", sellerBalance());

        // a withdrawal that times out on the network is not sent again
        AtomicInteger sent = timeOut("withdrawscashservice");
        money.setText("200");
        pressButton(withdraw, "提现");
        pressInDialog("确定");
        waitForAnswers();
        assertEquals(1, sent.get());
    }

    /** With no account bound, withdrawing first binds one, then goes on to the withdraw screen. */
    @Test
    public void bindAccountThenWithdraw() throws Exception {
        Activity wallet = openWallet(DIST_PHONE, DIST_PASSWORD);
        pressButton(wallet, "提现");
        Intent intent = nextIntent(wallet);
        // This seller has no account yet, so pressing 提现 starts the bind screen, and the className
        // extra names where to go after binding.
        assertEquals("WithdrawActivity", intent.getStringExtra("className"));
        Activity bind = loaded(launch(intent));
        ((TextView) bind.findViewById(R.id.user_name)).setText("李分销");
        chooseFirstBank(bind);
        ((TextView) bind.findViewById(R.id.bank_no)).setText("dist@alipay.example");
        ((TextView) bind.findViewById(R.id.confirm_bank_no)).setText("dist@alipay.example");
        pressButton(bind, "提交");
        Activity withdraw = loaded(follow(bind));
        assertTrue(withdraw instanceof WithdrawActivity);
        assertEquals("dist@alipay.example", text(withdraw, R.id.bank_name));
        assertEquals("李分销", text(withdraw, R.id.real_name));
    }

    /** Changing a bound account (wallet panel): the field checks, then 修改成功 with the new account shown. */
    @Test
    public void changeAccountChecks() throws Exception {
        Activity wallet = openWallet(SELLER_PHONE, SELLER_PASSWORD);
        wallet.findViewById(R.id.right_area).performClick();
        pressButton(wallet, "提现帐号设置");
        Intent intent = nextIntent(wallet);
        // This extra opens the bind screen in change mode, prefilled with the current account.
        assertTrue(intent.getBooleanExtra("bindBank", false));
        UserBankCardActivity bind = (UserBankCardActivity) loaded(launch(intent));
        assertEquals("seller@alipay.example", text(bind, R.id.bank_card_number));
        TextView name = bind.findViewById(R.id.user_name);
        TextView account = bind.findViewById(R.id.bank_no);
        name.setText("");
        assertToast(bind, "提交", "开户名不能为空！");
        name.setText("王小金");
        // The name is set but no withdrawal method is chosen yet, so the method check fires before
        // the account checks.
        assertToast(bind, "提交", "请先选择提现方式！");
        chooseFirstBank(bind);
        assertToast(bind, "提交", "支付宝帐号不能为空！");
        account.setText("new@alipay.example");
        ((TextView) bind.findViewById(R.id.confirm_bank_no)).setText("other@alipay.example");
        assertToast(bind, "提交", "两次输入的支付宝帐号不同，请重新输入！");
        ((TextView) bind.findViewById(R.id.confirm_bank_no)).setText("new@alipay.example");
        assertToast(bind, "提交", "修改成功！");
        waitFor(() -> "new@alipay.example".equals(text(bind, R.id.bank_card_number)));
        // Besides the label, the first banks row on the server must hold the new account.
        assertEquals("new@alipay.example", BackendServer.table("banks").get(0).get("card_number"));
    }

    /** Recharging offers the methods that can fund it, checks the amount and opens the pay page. */
    @Test
    public void rechargeOpensPayPage() throws Exception {
        Activity wallet = openWallet(SELLER_PHONE, SELLER_PASSWORD);
        pressButton(wallet, "充值");
        Activity recharge = loaded(follow(wallet));
        ListView methods = recharge.findViewById(R.id.listview);
        // Waiting for exactly two rows checks that only two methods are offered before row 1
        // (微信支付) is picked.
        waitFor(() -> methods.getChildCount() == 2);
        assertEquals("微信支付", ((TextView) methods.getChildAt(1).findViewById(R.id.payment_name)).getText().toString());
        methods.getChildAt(1).findViewById(R.id.payment_area).performClick();
        assertToast(recharge, "确认充值", "金额不能为空！");
        TextView money = recharge.findViewById(R.id.money);
        money.setText(".");
        assertToast(recharge, "确认充值", "金额格式不正确！");
        // "0" parses as a number, so it gets past the format check and is stopped by the amount
        // check.
        money.setText("0");
        assertToast(recharge, "确认充值", "金额不能小于0！");
        money.setText("50");
        pressButton(recharge, "确认充值");
        Intent page = nextIntent(recharge);
        assertEquals(MyWebViewActivity.class.getName(), page.getComponent().getClassName());
        // The pay page URL is the template with its placeholders filled in: the amount is sent as
        // "50.0" because the typed 50 is handled as a number, 1001 is the seller's id, and wxpay
        // is the code of the chosen method.
        assertEquals(ApiEndpoints.RECHARGE_URL.replace("tokenValue", AppUtils.getSignKey()).replace("moneyValue", "50.0")
                .replace("userId", "1001").replace("payCodeValue", "wxpay"), page.getStringExtra("url"));
        assertTrue(recharge.isFinishing());
    }

    /** Details by page with the month's totals; a pull asks for the next page and new totals. */
    @Test
    public void incomeAndExpenseDetailsByPage() throws Exception {
        List<Map<String, Object>> incomes = BackendServer.table("incomes");
        long now = System.currentTimeMillis() / 1000;
        // Giving every existing income row the current time keeps them all in this month's totals,
        // whatever dates the table started with.
        for (Map<String, Object> row : incomes) {
            row.put("time", now + "");
        }
        // Ten copies of row 3, dated 400 days back, give the list more rows than the first page
        // holds, so a pull has a further page to fetch.
        for (int i = 0; i < 10; i++) {
            Map<String, Object> old = new HashMap<>(incomes.get(3));
            old.put("time", now - 400L * 24 * 3600 + "");
            old.put("status", "1");
            incomes.add(old);
        }
        logIn(SELLER_PHONE, SELLER_PASSWORD);
        BalanceActivity details = (BalanceActivity) loaded(launch(BalanceActivity.class, null));
        PullToRefreshListView pull = details.findViewById(R.id.listview);
        ListAdapter rows = rows(pull);
        // Position 0 holds the month's totals and positions 1 to 6 hold detail rows, one for each
        // status label below.
        assertEquals(11, rows.getCount());
        assertEquals("收入：￥684.50", cell(pull, 0, R.id.income));
        assertEquals("支出：￥298.00", cell(pull, 0, R.id.outcome));
        String[] labels = {"充值", "支出", "收款", "提现审核中", "佣金收入", "提现交易成功"};
        for (int i = 0; i < labels.length; i++) {
            assertEquals(labels[i], cell(pull, i + 1, R.id.status));
        }
        assertEquals("账户充值", cell(pull, 1, R.id.name));

        // Raising row 0's amount on the server raises the income total by 100.00 (684.50 to
        // 784.50) once the next pull fetches new totals.
        incomes.get(0).put("money", "600.00");
        pullToRefresh(pull);
        assertEquals(16, rows.getCount());
        assertEquals("收入：￥784.50", cell(pull, 0, R.id.income));

        // A second pull finds no further rows, so the count stays at 16.
        pullToRefresh(pull);
        assertEquals(16, rows.getCount());
    }

    /**
     * Opens the wallet by launching it directly instead of through the home menu, for tests that
     * don't need the menu.
     */
    private static Activity openWallet(String phone, String password) throws Exception {
        logIn(phone, password);
        return loaded(launch(UserWalletActivity.class, null));
    }

    /** Waits until every request the screen started has been answered (its loading page hides). */
    private static Activity loaded(Activity screen) {
        waitFor(() -> screen.findViewById(R.id.loading_page).getVisibility() == View.GONE);
        return screen;
    }

    private static void assertToast(Activity screen, String button, String message) {
        // Clearing toasts first keeps a toast from an earlier step from satisfying the wait.
        ShadowToast.reset();
        pressButton(screen, button);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    private static void pressInDialog(String text) {
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Only a Button is clicked, since the dialog's message text may contain the same words;
        // Optional.get throws NoSuchElementException if no button matches.
        found.stream().filter(view -> view instanceof Button).findFirst().get().performClick();
    }

    private static void chooseFirstBank(Activity bind) {
        // Clicking the bank field opens a picker dialog whose list fills in asynchronously, so its
        // first row is clicked only once rows exist; that row must be 支付宝.
        bind.findViewById(R.id.bank_of_deposit).performClick();
        ListView banks = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        waitFor(() -> banks.getChildCount() > 0);
        banks.getChildAt(0).findViewById(R.id.main_area).performClick();
        assertEquals("支付宝", text(bind, R.id.select_bank_name));
    }

    private static void pullToRefresh(PullToRefreshListView pull) {
        // A finger drags the list down from its top and lets go.
        long start = SystemClock.uptimeMillis();
        // Sends 42 events 10 ms apart: a down at y=10, 40 moves of 20 px each, and an up at y=830,
        // which is far enough down to start a refresh.
        for (int i = 0; i <= 41; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 41 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            pull.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 10, action, 50, 10 + i * 20, 0));
        }
        assertTrue(pull.isRefreshing());
        // The refresh must still be running when the finger lifts, and must have ended once the
        // screen's loading page hides.
        loaded((Activity) pull.getContext());
        assertFalse(pull.isRefreshing());
    }

    private static String cell(PullToRefreshListView pull, int position, int id) {
        // Passing no recycled view makes the adapter build a new row each time, so the value is
        // read from the current data.
        View row = rows(pull).getView(position, null, pull.getRefreshableView());
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The app's rows, without the pull-to-refresh loading rows around them. */
    private static ListAdapter rows(PullToRefreshListView pull) {
        // ListView wraps its adapter in a HeaderViewListAdapter only when header or footer views
        // are present, which the pull-to-refresh list's loading rows provide, so the cast holds.
        return ((HeaderViewListAdapter) pull.getRefreshableView().getAdapter()).getWrappedAdapter();
    }

    private static Object sellerBalance() {
        // The first users row is the seller's, and its balance is compared with strings such as
        // "1580.50".
        return BackendServer.table("users").get(0).get("balance");
    }
}
