/*
 * Drives the seller app's home screen under Robolectric: each test logs in with the inherited
 * helpers and waits for the asynchronous backend answers to fill the views. It then clicks and
 * asserts on the intents started, toasts, dialogs, notifications and preferences. Rows of the
 * in-process BackendServer tables are edited before login or between poll rounds to steer what the
 * screens receive. The customer-pool tests advance the main looper's clock to fire the poll timer,
 * so their checks bracket the 60 s and 30 s intervals. forgetLastRun must run before every test,
 * or static state would carry from one test into the next.
 */
package com.example.taojinzi_seller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.example.taojinzi_seller.ui.*;
import com.example.taojinzi_seller.config.ApiEndpoints;
import com.example.taojinzi_seller.ui.guide.AdGallery;
import com.example.taojinzi_seller.ui.guide.GalleryItem;
import com.example.taojinzi_seller.ui.video.PagerSlidingTab;
import com.example.taojinzi_seller.util.ActivityListManage;
import com.example.taojinzi_seller.webview.MyWebViewActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import backend.BackendServer;

/** Home screen jobs and the customer-pool polling. */
public class HomeJobsTest extends AppTestCase {

    @Before
    public void forgetLastRun() {
        // The app's and the IM stand-in's statics outlive a Robolectric test; a fresh process has none.
        ReflectionHelpers.setStaticField(ActivityListManage.class, "instance", null);
        TJZApplication.currentUser = null;
        EMChatManager.getInstance().logout();
        // A new list rather than a cleared one, so the tests that compare CACHE_LIST_1 by identity
        // start from an object no earlier poll has touched.
        ApiEndpoints.CACHE_LIST_1 = new ArrayList<>();
    }

    /**
     * True only when the view exists and it and all its ancestors are visible, so an item inside a
     * closed side menu counts as not shown.
     */
    static boolean shown(Activity a, int id) {
        View view = a.findViewById(id);
        return view != null && view.isShown();
    }

    /**
     * Returns the users row itself, not a copy, so the tests can change it with put before logging
     * in; an unknown phone fails the test with the phone as its message.
     */
    static Map<String, Object> user(String phone) {
        for (Map<String, Object> row : BackendServer.table("users")) {
            if (phone.equals(row.get("user_name"))) {
                return row;
            }
        }
        throw new AssertionError(phone);
    }

    /**
     * getNextStartedActivity also takes the intent out of Robolectric's queue, so each call sees
     * only the start caused by its own click; if nothing was started, the chained call throws.
     */
    static String opened(Activity from, int id) {
        from.findViewById(id).performClick();
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /** Home after login: cart/settings/head icons once the auth check answers, profile, badge, banner, IM login. */
    @Test
    public void homeIsFilledAfterLogin() throws Exception {
        Activity home = logIn(SELLER_PHONE, SELLER_PASSWORD);
        // All three conditions are awaited because they are filled by separate asynchronous
        // answers: the cart badge, the banner's mark row and the profile signature.
        waitFor(() -> shown(home, R.id.cart_num) && home.findViewById(R.id.home_pop_gallery_mark) != null
                && text(home, R.id.indi_sign).length() > 0);
        assertTrue(shown(home, R.id.setting) && shown(home, R.id.head_icon));
        assertEquals("3", text(home, R.id.cart_num));
        assertEquals("王小金", text(home, R.id.menu_user_name));
        assertEquals("店主", text(home, R.id.menu_role));
        assertEquals("用心卖好货", text(home, R.id.indi_sign));
        assertEquals(3, ((ViewGroup) home.findViewById(R.id.home_pop_gallery_mark)).getChildCount());
        AdGallery banner = home.findViewById(R.id.gallerypop);
        // Only the path suffix of the title is compared, so the check does not depend on the
        // backend's host and port.
        assertTrue(((GalleryItem) banner.getAdapter().getItem(0)).getTitle().endsWith("/img/banner1.png"));
        ImageView head = home.findViewById(R.id.head_icon);
        // The avatar is the image loaded from the profile's URL, not a placeholder resource.
        waitFor(() -> head.getDrawable() != null);
        // Robolectric reports -1 for a drawable that was not built from a resource id, which is
        // the case for a bitmap loaded from the URL.
        assertEquals(-1, shadowOf(head.getDrawable()).getCreatedFromResId());
        // For this seller the 进货网 icon stays hidden; the distributor test below expects it shown.
        assertFalse(shown(home, R.id.purchase_button_icon));
        assertEquals("tjz1001", EMChatManager.getInstance().getCurrentUser());
        // First run opens the side menu once (after the customer-pool checks answer).
        waitFor(() -> shown(home, R.id.my_wallet));
    }

    /** Distributor: role 分销, no avatar (placeholder), 进货网 in the menu with the parent shop and own user id. */
    @Test
    public void distributorHomeAndPurchaseSite() throws Exception {
        Activity home = logIn(DIST_PHONE, DIST_PASSWORD);
        waitFor(() -> shown(home, R.id.cart_num));
        assertEquals("分销", text(home, R.id.menu_role));
        // The placeholder's resource id shows that no avatar image replaced it.
        assertEquals(R.drawable.tjz_main_head,
                shadowOf(((ImageView) home.findViewById(R.id.head_icon)).getDrawable()).getCreatedFromResId());
        assertTrue(shown(home, R.id.purchase_button_icon));
        home.findViewById(R.id.purchase_button_icon).performClick();
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(MyWebViewActivity.class.getName(), web.getComponent().getClassName());
        String url = web.getStringExtra("url");
        // The URL is passed as the failure message; only its prefix and the user_id suffix are
        // checked.
        assertTrue(url, url.startsWith("http://2001.") && url.endsWith("user_id=1002"));
    }

    /** Every tile and menu item opens its screen; 菜单 opens the side menu, 设置 the IM module. */
    @Test
    public void tilesAndMenuOpenTheirScreens() throws Exception {
        Activity home = logIn(SELLER_PHONE, SELLER_PASSWORD);
        waitFor(() -> shown(home, R.id.cart) && text(home, R.id.indi_sign).length() > 0);
        assertEquals(MyStoreActivity.class.getName(), opened(home, R.id.shop_home));
        assertEquals(PurchaseMallActivity.class.getName(), opened(home, R.id.purchase_home));
        assertEquals(MaterialShareActivity.class.getName(), opened(home, R.id.weapons_home));
        assertEquals(DataShowActivity.class.getName(), opened(home, R.id.data_home));
        assertEquals(PagerSlidingTab.class.getName(), opened(home, R.id.train_home));
        assertEquals(CartActivity.class.getName(), opened(home, R.id.cart));
        // Items that open a screen close the menu; 菜单 opens it again.
        assertEquals(UserWalletActivity.class.getName(), opened(home, R.id.my_wallet));
        // The item view still exists after the menu closes, but isShown is false because an
        // ancestor is hidden.
        assertFalse(shown(home, R.id.my_wallet));
        home.findViewById(R.id.message).performClick();
        assertTrue(shown(home, R.id.my_wallet));
        assertEquals(StoreInformationActivity.class.getName(), opened(home, R.id.my_info));
        // my_info closed the menu again, so it is reopened before menu_head; the items after it
        // are tapped without reopening, since performClick does not check visibility.
        home.findViewById(R.id.message).performClick();
        assertEquals(StoreInformationActivity.class.getName(), opened(home, R.id.menu_head));
        assertEquals(ModifyPasswordActivity.class.getName(), opened(home, R.id.my_password));
        assertEquals(ModifyPhoneActivity.class.getName(), opened(home, R.id.my_phone));
        home.findViewById(R.id.sign_edit).performClick();
        // Only the type extra of sign_edit's intent is checked here, not its target class.
        assertEquals(2, shadowOf(home).getNextStartedActivity().getIntExtra("type", 0));
        assertEquals(RecommendPersonActivity.class.getName(), opened(home, R.id.recommend_person));
        home.findViewById(R.id.check_update).performClick();
        // The update check answers asynchronously, so the toast is awaited rather than read at
        // once.
        waitFor(() -> "当前已是最新版本！".equals(ShadowToast.getTextOfLatestToast()));

        home.findViewById(R.id.setting).performClick();
        Activity splash = follow(home);
        // The IM splash screen starts its next screen only after the looper's clock moves on, here
        // by one second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(com.easemob.chatuidemo.activity.MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // Without the own IM profile (not loaded yet), 设置 loads it first and then opens the IM module.
        TJZApplication.currentUser = null;
        home.findViewById(R.id.setting).performClick();
        // Without currentUser the click starts nothing at once; the profile is loaded first, and
        // nextIntent then finds the SplashActivity start.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(com.easemob.chatuidemo.activity.SplashActivity.class.getName(), nextIntent(home).getComponent().getClassName());
        // The profile load fills currentUser again, with the same username seen at IM login in the
        // first test.
        assertEquals("tjz1001", TJZApplication.currentUser.getUsername());
    }

    /** A home opened without network shows the failure view; 点击重试 loads it once the network is back. */
    @Test
    public void refreshReloadsHome() throws Exception {
        Activity first = logIn(SELLER_PHONE, SELLER_PASSWORD);
        waitFor(() -> shown(first, R.id.my_wallet));
        ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the connection can be restored after the offline launch.
        android.net.NetworkInfo online = net.getActiveNetworkInfo();
        shadowOf(net).setActiveNetworkInfo(null);
        // A second home launched with no active network; the first home has already used up the
        // automatic menu opening.
        Activity home = launch(MainActivity.class, null);
        waitFor(() -> shown(home, R.id.refresh_icon));
        assertFalse(shown(home, R.id.cart));
        // Removing one cart row before the retry moves the badge from 3 to 2, which proves the
        // retry fetched the cart again.
        BackendServer.table("cart").remove(0);
        shadowOf(net).setActiveNetworkInfo(online);
        home.findViewById(R.id.refresh_icon).performClick();
        // The loading page must be gone as well as the badge shown, so the reload has finished
        // before the asserts run.
        waitFor(() -> shown(home, R.id.cart_num) && !shown(home, R.id.loading_page));
        assertEquals("2", text(home, R.id.cart_num));
        // The side menu opens by itself on the first home only.
        assertFalse(shown(home, R.id.my_wallet));
    }

    /** 清除缓存 empties the image caches (the avatar was cached in memory) and says so. */
    @Test
    public void clearCacheEmptiesImageCaches() throws Exception {
        Activity home = logIn(SELLER_PHONE, SELLER_PASSWORD);
        // Waits until the memory cache holds at least one key, so an empty cache afterwards can
        // only come from the clear.
        waitFor(() -> !ImageLoader.getInstance().getMemoryCache().keys().isEmpty());
        home.findViewById(R.id.clear_cache).performClick();
        // Checked right after the click without waiting, so the memory cache must be cleared
        // within the click itself.
        assertTrue(ImageLoader.getInstance().getMemoryCache().keys().isEmpty());
        assertEquals("缓存已清空！", ShadowToast.getTextOfLatestToast());
    }

    /** 退出登录: login status and token cleared, IM logged out, back to a login screen that can't go back. */
    @Test
    public void logOutReturnsToLogin() throws Exception {
        Activity home = logIn(SELLER_PHONE, SELLER_PASSWORD);
        waitFor(() -> shown(home, R.id.cart));
        home.findViewById(R.id.exit).performClick();
        Intent login = nextIntent(home);
        assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
        // The default of true makes the check fail if the extra is missing.
        assertFalse(login.getBooleanExtra("canBack", true));
        assertTrue(home.isFinishing());
        assertEquals("正在退出淘金子..", shadowOf((android.app.ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
        // The progress dialog was shown with the exit message and has been dismissed by the time
        // the login screen starts.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(EMChatManager.getInstance().getCurrentUser());
        Context app = RuntimeEnvironment.getApplication();
        // The default of -1 tells a missing key apart from the stored 0.
        assertEquals(0, app.getSharedPreferences("LoginInfo", 0).getInt("login_status", -1));
        // The token is overwritten with an empty string; a removed key would return the null
        // default and fail.
        assertEquals("", app.getSharedPreferences("UserInfo", 0).getString("token", null));
    }

    /** An advanced seller's poll (60 s, common pool) fetches the pool and raises the alert; tap opens 抢客户. */
    @Test
    public void customerPoolRaisesAlert() throws Exception {
        // Marking the seller as advanced makes the poll use the common pool's 60 s interval.
        user(SELLER_PHONE).put("is_pass_advanced", "1");
        Activity home = logIn(SELLER_PHONE, SELLER_PASSWORD);
        waitFor(() -> shown(home, R.id.cart));
        // 59 s stops one second short of the interval, so no alert may be shown yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertFalse(shown(home, R.id.strive_ani_area));
        // Two more seconds make 61 in total and pass the 60 s mark; the fetch and the alert that
        // follow are asynchronous, hence the wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> shown(home, R.id.strive_ani_area));
        assertEquals("系统为您推荐了申请人", shadowOf((NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(0).tickerText);
        assertEquals(StriveForClientActivity.class.getName(), opened(home, R.id.strive_ani_area));
        // Five more seconds after the tap, the alert area must be hidden again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(shown(home, R.id.strive_ani_area));
    }

    /** A special customer polls on the pool's own entry (30 s); an open 抢客户 screen is refreshed instead of alerted. */
    @Test
    public void specialCustomerPollRefreshesOpenGrabScreen() throws Exception {
        user(SELLER_PHONE).put("is_pass_advanced", "1");
        // is_exist makes the seller a special customer, so the poll runs on the pool's own 30 s
        // entry.
        user(SELLER_PHONE).put("is_exist", "true");
        Activity home = logIn(SELLER_PHONE, SELLER_PASSWORD);
        waitFor(() -> shown(home, R.id.cart));
        // The grab screen is opened before the poll fires, so the poll finds it open and refreshes
        // its count instead of alerting.
        Activity grab = launch(StriveForClientActivity.class, null);
        assertEquals("共有 0 个申请", text(grab, R.id.total_client));
        // 31 s passes the 30 s interval but stays below the common 60 s, so only the
        // special-customer poll can have fired.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        waitFor(() -> text(grab, R.id.total_client).equals("共有 3 个申请"));
        assertNull(grab.findViewById(R.id.strive_ani_area));
    }

    /** The poll loops: a pool entry that disallows grabbing, then an empty pool raise nothing; customers later do. */
    @Test
    public void pollLoopsUntilThePoolHasCustomers() throws Exception {
        user(SELLER_PHONE).put("is_pass_advanced", "1");
        Map<String, Object> common = BackendServer.table("pool_config").get(0);
        // With is_allow_type 0 on the first pool_config row, the first round raises nothing and
        // does not fetch the pool.
        common.put("is_allow_type", "0");
        Activity home = logIn(SELLER_PHONE, SELLER_PASSWORD);
        waitFor(() -> shown(home, R.id.cart));
        // Held by identity: each pool fetch replaces CACHE_LIST_1 with a new list, so an unchanged
        // reference means no fetch happened.
        Object cached = ApiEndpoints.CACHE_LIST_1;
        nextRound(home);
        common.put("is_allow_type", "1");
        for (Map<String, Object> row : BackendServer.table("pool")) {
            // Grabbing is allowed again, but every pool row now carries recommend_mchat_id 2000,
            // and the fetch below finds none of them usable.
            row.put("recommend_mchat_id", "2000");
        }
        nextRound(home);
        // The second round only rereads the config and restarts the timer; the fetch comes when
        // that new timer fires.
        assertTrue(ApiEndpoints.CACHE_LIST_1 == cached && !shown(home, R.id.strive_ani_area));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        waitFor(() -> ApiEndpoints.CACHE_LIST_1 != cached);
        // The fetch replaced the list, but every row was left out, so it is empty and no alert
        // shows.
        assertTrue(ApiEndpoints.CACHE_LIST_1.isEmpty());
        assertFalse(shown(home, R.id.strive_ani_area));
        // Clearing recommend_mchat_id on one row lets exactly that row through the next fetch,
        // giving a one-entry list and the alert.
        BackendServer.table("pool").get(0).put("recommend_mchat_id", "");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        waitFor(() -> shown(home, R.id.strive_ani_area));
        assertEquals(1, ApiEndpoints.CACHE_LIST_1.size());
    }

    /** Runs the poll timer out and waits for the pool config it then reads again. */
    private static void nextRound(Activity home) {
        // The current timer is captured first; the poll creates a new pollTimer after rereading
        // the config, so a changed reference marks the end of the round.
        Object timer = ReflectionHelpers.getField(home, "pollTimer");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        waitFor(() -> ReflectionHelpers.getField(home, "pollTimer") != timer);
    }
}
