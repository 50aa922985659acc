/*
 * Robolectric tests of the app's start and account screens: launcher start with version check and
 * guide, login, password reset by SMS code, the shop registration page and the double-back exit.
 * Starts go through launchApp, which uses the package's real launcher intent, or through
 * AppTestCase.launch; started screens are followed with follow or read as intents with nextIntent.
 * Results are checked through toasts, shared preferences and BackendServer tables, and the tests
 * edit the app_version row to steer the version check. expectExit installs a temporary
 * SecurityManager that turns System.exit into an exception the test can catch.
 */
package com.example.taojinzi_seller;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.taojinzi_seller.config.ApiEndpoints;
import com.example.taojinzi_seller.ui.GuidePageActivity;
import com.example.taojinzi_seller.ui.MainActivity;
import com.example.taojinzi_seller.ui.UserLoginActivity;
import com.example.taojinzi_seller.ui.UserRegisterOrGetbackPasswordActivity;
import com.example.taojinzi_seller.ui.UserWalletActivity;
import com.example.taojinzi_seller.util.AppUtils;
import com.example.taojinzi_seller.util.PreferenceUtils;
import com.example.taojinzi_seller.webview.PreviewStoreWV;
import com.example.taojinzi_seller.widget.myDialog.MyChoiceDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Start, version check, guide, login, reset password, exit. */
public class StartLoginJobsTest extends AppTestCase {
    /**
     * Robolectric's application context, used for the launcher intent and to read shared
     * preferences.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void startGoesThroughGuideToLoginThenStraightHome() throws Exception {
        // The application class and the image loader must both be set up before any screen starts.
        assertTrue(app instanceof TJZApplication);
        assertTrue(ImageLoader.getInstance().isInited());
        // A first start with no login goes from the loading screen to the guide, and the loading
        // screen finishes itself.
        Activity loading = launchApp(null);
        GuidePageActivity guide = (GuidePageActivity) follow(loading);
        assertTrue(loading.isFinishing());
        ViewPager pager = guide.findViewById(R.id.tabpager);
        assertEquals(3, pager.getAdapter().getCount());
        // Jumps to the last of the three pages, then fake-drags 200 px to the left past it; that
        // swipe past the end is what leaves the guide.
        pager.setCurrentItem(2, false);
        pager.beginFakeDrag();
        pager.fakeDragBy(-200);
        pager.endFakeDrag();
        Activity home = follow(guide);
        // With no one logged in, home at once starts login with canBack false.
        Intent login = nextIntent(home);
        assertEquals(UserLoginActivity.class.getName(), cls(login));
        assertFalse(login.getBooleanExtra("canBack", true));

        logIn(SELLER_PHONE, SELLER_PASSWORD);
        // Once logged in, a launcher start goes straight to MainActivity and skips the guide.
        assertEquals(MainActivity.class.getName(), cls(nextIntent(launchApp(null))));
        // reopened from inside the app with "skip": home at its first page
        Intent skip = nextIntent(launchApp(new Intent().putExtra("skip", true)));
        assertEquals(MainActivity.class.getName(), cls(skip));
        // The -1 default tells a missing extra apart from page 0.
        assertEquals(0, skip.getIntExtra("pageIndex", -1));
    }

    @Test
    public void newerVersionOffersDownloadAndInstallElseStartGoesOn() throws Exception {
        // Raising the server's version to "2.3" makes the version check find a newer one and show
        // its choice dialog.
        BackendServer.table("app_version").get(0).put("version", "2.3");
        Activity loading = launchApp(null);
        // Cancelling the update lets the start go on to the guide.
        updateDialog().findViewById(R.id.cancel).performClick();
        assertEquals(GuidePageActivity.class.getName(), cls(nextIntent(loading)));

        launchApp(null);
        // Choosing to update saves the download to taojinzi/update.apk on external storage; the
        // file fills later, so the test waits on its length.
        updateDialog().findViewById(R.id.ok).performClick();
        File saved = new File(Environment.getExternalStorageDirectory(), "taojinzi/update.apk");
        waitFor(() -> saved.length() == "stand-in package".length());
        assertEquals("stand-in package", new String(Files.readAllBytes(saved.toPath()), UTF_8));

        // versions compare part by part: 2.10 is newer than 2.2
        BackendServer.table("app_version").get(0).put("version", "2.10");
        launchApp(null);
        // The dialog showing again proves "2.10" was judged newer.
        updateDialog().findViewById(R.id.cancel).performClick();

        // a download that fails ends the update as a cancel does, and the start goes on
        BackendServer.table("app_version").get(0).put("downloadurl", System.getProperty("tjz.server") + "/download/none");
        loading = launchApp(null);
        updateDialog().findViewById(R.id.ok).performClick();
        assertEquals(GuidePageActivity.class.getName(), cls(nextIntent(loading)));
        // A failed download shows the toast "下载失败" in addition to letting the start continue.
        assertEquals("下载失败", toast());
    }

    @Test
    public void logInStoresProfileAndPushBindingAndOpensHome() throws Exception {
        // started from the launcher, the push service binds and the app's receiver keeps its ids
        launchApp(null);
        Activity home = logIn(SELLER_PHONE, SELLER_PASSWORD);
        assertTrue(home instanceof MainActivity);
        assertTrue(PreferenceUtils.getInstance().isLoggedIn());
        SharedPreferences user = PreferenceUtils.getInstance().getUserPrefs();
        // The profile comes from the users row: id 1001, type "0" and the chat id "tjz1001".
        assertEquals(1001, user.getLong(PreferenceUtils.USER_ID, 0));
        assertEquals("0", user.getString(PreferenceUtils.USER_TYPE, null));
        assertEquals("tjz1001", user.getString(PreferenceUtils.TX_USER_ID, null));
        // The password is kept only as its md5 hash.
        assertEquals(AppUtils.md5(SELLER_PASSWORD), user.getString(PreferenceUtils.PASSWORD, null));
        Map<String, Object> row = BackendServer.table("users").get(0);
        SharedPreferences push = app.getSharedPreferences("Push", Context.MODE_PRIVATE);
        // The push flag must be set, and the users row must hold the ids the Push preferences
        // keep, replacing its value "1".
        assertTrue(push.getBoolean("push_bind_flag", false));
        assertNotEquals("1", row.get("android_user_id"));
        assertEquals(push.getString("push_user_id", null), row.get("android_user_id"));
        assertEquals(push.getString("push_channel_id", null), row.get("android_channel_id"));

        // "检查更新" on home with the same version
        click(home, R.id.check_update);
        // With the same version on the server, the home check ends in the "already latest" toast.
        waitFor(() -> "当前已是最新版本！".equals(toast()));
    }

    @Test
    public void logInChecksFieldsShowsServerErrorAndOpensTheAskedScreen() throws Exception {
        // className and data ask login to open UserWalletActivity afterwards and hand it "d1".
        UserLoginActivity login = launch(UserLoginActivity.class,
                new Intent().putExtra("className", "UserWalletActivity").putExtra("data", "d1"));
        // The empty user name and then the empty password are rejected with toasts before any
        // request is sent.
        pressButton(login, "登录");
        assertEquals("用户名不能为空！", toast());
        text(login, R.id.user_name, SELLER_PHONE);
        pressButton(login, "登录");
        assertEquals("密码不能为空！", toast());

        text(login, R.id.pwd, "wrong");
        pressButton(login, "登录");
        View loadingPage = login.findViewById(R.id.loading_page);
        // The show message is queued before the request goes out, so it runs before the reply's hide.
        while (loadingPage.getVisibility() != View.VISIBLE && !shadowOf(Looper.getMainLooper()).isIdle()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals(View.VISIBLE, loadingPage.getVisibility());
        waitFor(() -> "密码错误，请重新输入！".equals(toast()));
        assertEquals(View.GONE, loadingPage.getVisibility());
        // A rejected password starts no screen.
        assertNull(shadowOf(login).getNextStartedActivity());

        text(login, R.id.pwd, SELLER_PASSWORD);
        pressButton(login, "登录");
        // only the asked screen starts; home does not cover it
        Intent target = nextIntent(login);
        assertEquals(UserWalletActivity.class.getName(), cls(target));
        assertEquals("d1", target.getStringExtra("data"));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** SimpleRequest (APIRequest) to the backend, read back through CommonResponse.isOK(). */
    @Test
    public void resetPasswordBySmsThenLogInWithIt() throws Exception {
        // The reset screen is reached from the login screen's forgotten-password link.
        UserRegisterOrGetbackPasswordActivity reset = openReset();
        text(reset, R.id.phone_text, SELLER_PHONE);
        click(reset, R.id.get_code);
        // The backend records the last code it sent for each phone; the test types that code back
        // in.
        waitFor(() -> BackendServer.lastCode(SELLER_PHONE) != null);
        text(reset, R.id.input_code, BackendServer.lastCode(SELLER_PHONE));
        text(reset, R.id.pwd, "newpass88");
        text(reset, R.id.second_pwd, "newpass88");
        click(reset, R.id.submit);
        // A successful reset finishes the screen and shows a success toast.
        waitFor(reset::isFinishing);
        assertEquals("密码设置成功！", toast());

        UserLoginActivity login = launch(UserLoginActivity.class, null);
        // The login screen opens with the reset phone already in the user name field.
        assertEquals(SELLER_PHONE, ((TextView) login.findViewById(R.id.user_name)).getText().toString());
        text(login, R.id.pwd, "newpass88");
        pressButton(login, "登录");
        assertTrue(follow(login) instanceof MainActivity);
    }

    @Test
    public void resetChecksPhoneCountsDownAndRejectsBadInput() throws Exception {
        UserRegisterOrGetbackPasswordActivity reset = openReset();
        TextView getCode = reset.findViewById(R.id.get_code);
        getCode.performClick();
        assertEquals("电话号码不能为空！", toast());
        // A ten-digit number fails the local format check before any request.
        text(reset, R.id.phone_text, "2380000000");
        getCode.performClick();
        assertEquals("请输入正确的手机号！", toast());
        // A well-formed but unregistered number is refused by the server, and no code is recorded
        // for it.
        text(reset, R.id.phone_text, "13900000999");
        getCode.performClick();
        waitFor(() -> "该手机号尚未注册！".equals(toast()));
        assertNull(BackendServer.lastCode("13900000999"));

        text(reset, R.id.phone_text, SELLER_PHONE);
        getCode.performClick();
        waitFor(() -> BackendServer.lastCode(SELLER_PHONE) != null);
        // After a code is sent the button is disabled for a countdown.
        assertFalse(getCode.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(58));
        assertFalse(getCode.isEnabled());
        // After 58 s the button shows one or two seconds left in parentheses, so the countdown is
        // about 60 s; 3 more seconds (61 in all) re-enable it with "重新获取".
        assertTrue(getCode.getText().toString().matches("\\([12]\\)"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(getCode.isEnabled());
        assertEquals("重新获取", getCode.getText().toString());

        // Five characters fails the 6 to 18 length rule the toast names.
        text(reset, R.id.pwd, "12345");
        click(reset, R.id.submit);
        assertEquals("密码长度不能小于6位或者大于18位！", toast());
        text(reset, R.id.pwd, "newpass88");
        text(reset, R.id.second_pwd, "newpass89");
        click(reset, R.id.submit);
        assertEquals("两次输入的密码不同！", toast());
        text(reset, R.id.second_pwd, "newpass88");
        // A code with an extra "x" in front is refused by the server; the screen stays open and
        // the stored hash is still that of the old password.
        text(reset, R.id.input_code, "x" + BackendServer.lastCode(SELLER_PHONE));
        click(reset, R.id.submit);
        waitFor(() -> "验证码错误！".equals(toast()));
        assertFalse(reset.isFinishing());
        assertEquals(AppUtils.md5(SELLER_PASSWORD), BackendServer.table("users").get(0).get("pwd"));
    }

    @Test
    public void registerShopOpensTheApplyPage() throws Exception {
        UserLoginActivity login = launch(UserLoginActivity.class, null);
        // The register link opens PreviewStoreWV titled "注册开店" and loading
        // ApiEndpoints.APPLY_SHOP_URL.
        click(login, R.id.register_tjz);
        Activity page = follow(login);
        assertTrue(page instanceof PreviewStoreWV);
        assertEquals("注册开店", ((TextView) page.findViewById(R.id.title_text)).getText().toString());
        assertEquals(ApiEndpoints.APPLY_SHOP_URL, shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void doubleBackExitsFromLoginGuideAndHome() throws Exception {
        // With canBack false, the first back only shows a toast and the second ends the app with
        // status 0.
        UserLoginActivity login = launch(UserLoginActivity.class, new Intent().putExtra("canBack", false));
        back(login);
        assertEquals("再按一次退出淘金子掌柜", toast());
        assertFalse(login.isFinishing());
        expectExit(() -> back(login));
        assertTrue(login.isFinishing());

        // By default canBack is not false, so one back just finishes the login screen.
        UserLoginActivity login2 = launch(UserLoginActivity.class, null);
        back(login2);
        assertTrue(login2.isFinishing());

        // The guide and home each need two backs to exit, like login without canBack.
        GuidePageActivity guide = launch(GuidePageActivity.class, null);
        back(guide);
        assertFalse(guide.isFinishing());
        expectExit(() -> back(guide));

        Activity home = logIn(SELLER_PHONE, SELLER_PASSWORD);
        back(home);
        assertFalse(home.isFinishing());
        expectExit(() -> back(home));
    }

    /**
     * Builds the package's launcher intent and merges any given extras into it, so a start runs as
     * it would from the home screen.
     */
    private Activity launchApp(Intent extras) throws ClassNotFoundException {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (extras != null) {
            intent.putExtras(extras);
        }
        return launch(intent);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Reads the target class of an explicit intent; an intent with no component would throw here.
     */
    private static String cls(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /**
     * The version check answers asynchronously, so this waits until the latest dialog is a showing
     * MyChoiceDialog.
     */
    private static Dialog updateDialog() {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MyChoiceDialog && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private UserRegisterOrGetbackPasswordActivity openReset() throws ClassNotFoundException {
        UserLoginActivity login = launch(UserLoginActivity.class, null);
        click(login, R.id.get_pwd);
        return (UserRegisterOrGetbackPasswordActivity) follow(login);
    }

    /**
     * Sets a field's text, alongside the read-only text(activity, id) from AppTestCase.
     */
    private static void text(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    /**
     * Sends only the key-down event of the back key.
     */
    private static void back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /** ActivityListManage.exitApp ends the process: catch that exit. */
    private static void expectExit(Runnable action) {
        SecurityManager before = System.getSecurityManager();
        // Every permission check passes so that the test keeps running, and only checkExit throws,
        // which stops System.exit from ending the JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            action.run();
            // fail throws an AssertionError, which is not a SecurityException, so it escapes the
            // catch below.
            fail("the app did not exit");
        } catch (SecurityException e) {
            // The app must exit with status 0.
            assertEquals("exit 0", e.getMessage());
        } finally {
            // The previous manager is put back even when the action or an assertion throws.
            System.setSecurityManager(before);
        }
    }
}
