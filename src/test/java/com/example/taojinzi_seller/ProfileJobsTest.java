/*
 * Runs the profile and settings screens end to end against the in-process BackendServer. Each test
 * logs in, opens a screen from the home side menu or launches it directly, types into fields and
 * presses buttons. It then checks the toast, whether the screen finished, the seller's backend
 * users row and the "UserInfo" shared preferences. Static state left by earlier tests is cleared
 * before each test. The image tests answer the gallery, camera and crop screens by hand, and one
 * of them registers a stub media-store provider.
 */
package com.example.taojinzi_seller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.example.taojinzi_seller.ui.MainActivity;
import com.example.taojinzi_seller.ui.ModifyPasswordActivity;
import com.example.taojinzi_seller.ui.ModifyPhoneActivity;
import com.example.taojinzi_seller.ui.ModifyRecommendPersonActivity;
import com.example.taojinzi_seller.ui.ModifyWChatActivity;
import com.example.taojinzi_seller.ui.StoreInformationActivity;
import com.example.taojinzi_seller.util.ActivityListManage;
import com.example.taojinzi_seller.util.AppUtils;
import com.example.taojinzi_seller.widget.wheelview.ArrayWheelAdapter;
import com.example.taojinzi_seller.widget.wheelview.WheelView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import backend.BackendServer;

/** Profile and settings: store info and images, password, phone, profile fields, service expert. */
public class ProfileJobsTest extends AppTestCase {

    /**
     * Static fields outlive a single test in the same JVM, so the activity-list singleton, the
     * logged-in user and the chat session are cleared here, and external storage is reported as
     * mounted for the image flows.
     */
    @Before
    public void forgetLastRun() {
        ReflectionHelpers.setStaticField(ActivityListManage.class, "instance", null);
        TJZApplication.currentUser = null;
        EMChatManager.getInstance().logout();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * setText also notifies any text watchers the screen attached, so the result is the same as
     * the user typing the value.
     */
    static void type(Activity a, int id, String value) {
        ((TextView) a.findViewById(id)).setText(value);
    }

    /**
     * The first users row is the seller account that SELLER_PHONE logs into, and tests both change
     * it and read it as the server's copy.
     */
    static Map<String, Object> seller() {
        return BackendServer.table("users").get(0);
    }

    /**
     * Mode 0 is MODE_PRIVATE, and this file holds the user fields the app caches locally.
     */
    static SharedPreferences userInfo() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", 0);
    }

    /**
     * The toast shadow is reset first, so a toast from an earlier step cannot satisfy the wait.
     * The wait covers toasts that appear only after an asynchronous server reply.
     */
    static String toastAfter(Runnable action) {
        ShadowToast.reset();
        action.run();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps an entry (a side-menu item of home, a row of store info) and opens the screen it starts. */
    static Activity fromMenu(Activity from, int id) throws ClassNotFoundException {
        // follow is AppTestCase's helper that turns the activity just started from `from` into a
        // running screen.
        from.findViewById(id).performClick();
        return follow(from);
    }

    /** Taps the row of the latest select dialog that shows this text. */
    static void pickRow(String label) {
        // Row views are built fresh from the dialog list's adapter. The first row whose item_text
        // equals the label has its main_area clicked, and an AssertionError is raised when no row
        // matches.
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (label.equals(((TextView) row.findViewById(R.id.item_text)).getText().toString())) {
                row.findViewById(R.id.main_area).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + label);
    }

    /** Answers the gallery or camera screen, then the crop screen (which writes its output file), as a device would. */
    static void answerWithImage(StoreInformationActivity store, Intent chooser, Intent pickResult) throws Exception {
        // Delivers the picker's result, after which the screen must start the system crop action.
        // The three bytes are written to the crop's output path so there is a file to upload. The
        // crop result is then returned with no data, since the image is read from that output
        // file.
        shadowOf(store).receiveResult(chooser, Activity.RESULT_OK, pickResult);
        Intent crop = shadowOf(store).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Uri output = crop.getParcelableExtra("output");
        try (FileOutputStream out = new FileOutputStream(new File(output.getPath()))) {
            out.write(new byte[] {1, 2, 3});
        }
        shadowOf(store).receiveResult(crop, Activity.RESULT_OK, null);
    }

    @Test
    public void avatarIsPickedCroppedUploadedAndSaved() throws Exception {
        Activity home = logIn(SELLER_PHONE, SELLER_PASSWORD);
        // Changing the backend row before opening the screen means the wait below passes only once
        // the screen has shown freshly loaded server data rather than cached values.
        seller().put("wechat_id", "jinzi_new");
        StoreInformationActivity store = (StoreInformationActivity) fromMenu(home, R.id.my_info);
        waitFor(() -> text(store, R.id.wchat_name).equals("jinzi_new"));
        assertEquals("王小金", text(store, R.id.name));
        // The ID-card number is shown masked, with only its first four and last four digits
        // visible.
        assertEquals("3301**********1234", text(store, R.id.idcard));

        // Tapping the avatar opens a select dialog, and pickRow chooses the gallery entry.
        store.findViewById(R.id.head).performClick();
        pickRow("选择相册");
        Intent pick = shadowOf(store).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        answerWithImage(store, pick, new Intent().setData(Uri.parse("content://media/external/images/1")));
        // The upload has finished once the saved avatar URL contains /img/upload, and the
        // preference must match what the backend stored.
        waitFor(() -> userInfo().getString("avatar", "").contains("/img/upload"));
        assertEquals(userInfo().getString("avatar", ""), seller().get("avatar"));
    }

    @Test
    public void backgroundTakenWithCameraGoesToBgUrl() throws Exception {
        Activity home = logIn(SELLER_PHONE, SELLER_PASSWORD);
        StoreInformationActivity store = (StoreInformationActivity) fromMenu(home, R.id.my_info);
        // The loading page is hidden once the store info has arrived, so the fields are filled
        // after this wait.
        waitFor(() -> store.findViewById(R.id.loading_page).getVisibility() != View.VISIBLE);
        assertEquals("jinzi_shop", text(store, R.id.wchat_name));
        // The avatar is kept so the test can prove that the background upload leaves it untouched.
        Object avatar = seller().get("avatar");
        // The device's media store answers the file scan Android runs on a camera output before the camera starts.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        store.findViewById(R.id.bg_edit).performClick();
        pickRow("选择拍照");
        Intent camera = shadowOf(store).getNextStartedActivity();
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
        // The camera answers with no data intent, so the app has to rely on the output file it set
        // up itself.
        answerWithImage(store, camera, null);
        waitFor(() -> userInfo().getString("background", "").contains("/img/upload"));
        assertEquals(userInfo().getString("background", ""), seller().get("background"));
        assertEquals(avatar, seller().get("avatar"));
    }

    @Test
    public void passwordChangedAndNextLoginTakesIt() throws Exception {
        Activity home = logIn(SELLER_PHONE, SELLER_PASSWORD);
        Activity screen = fromMenu(home, R.id.my_password);
        type(screen, R.id.old_pwd, SELLER_PASSWORD);
        type(screen, R.id.new_pwd, "golden88");
        type(screen, R.id.re_new_pwd, "golden88");
        // pressButton comes from AppTestCase and finds the button by its label.
        assertEquals("密码修改成功！", toastAfter(() -> pressButton(screen, "确认修改")));
        assertTrue(screen.isFinishing());
        // The password is stored as the MD5 of the text both in the backend and in the
        // preferences, and a fresh login with the new password must reach MainActivity.
        assertEquals(AppUtils.md5("golden88"), seller().get("pwd"));
        assertEquals(AppUtils.md5("golden88"), userInfo().getString("password", ""));
        assertTrue(logIn(SELLER_PHONE, "golden88") instanceof MainActivity);
    }

    @Test
    public void passwordChecksKeepTheOldOne() throws Exception {
        logIn(SELLER_PHONE, SELLER_PASSWORD);
        ModifyPasswordActivity screen = launch(ModifyPasswordActivity.class, null);
        // Each case holds the old password, the new one, the repeat and the expected toast. The
        // cases are a wrong old password, a 5-character new password (below the 6 the message
        // names) and a repeat that differs from the new password.
        String[][] cases = {{"111111", "golden88", "golden88", "请输入正确的原密码！"},
                {SELLER_PASSWORD, "12345", "12345", "密码长度不能小于6位或者大于18位，请重新输入！"},
                {SELLER_PASSWORD, "golden88", "golden89", "两次输入的密码不同，请重新输入！"}};
        for (String[] c : cases) {
            type(screen, R.id.old_pwd, c[0]);
            type(screen, R.id.new_pwd, c[1]);
            type(screen, R.id.re_new_pwd, c[2]);
            assertEquals(c[3], toastAfter(() -> pressButton(screen, "确认修改")));
        }
        // None of the three refused attempts may have changed the stored hash.
        assertEquals(AppUtils.md5(SELLER_PASSWORD), seller().get("pwd"));
    }

    @Test
    public void phoneChangedWithSmsCode() throws Exception {
        Activity home = logIn(SELLER_PHONE, SELLER_PASSWORD);
        Activity screen = fromMenu(home, R.id.my_phone);
        TextView getCode = screen.findViewById(R.id.get_code);
        type(screen, R.id.new_phone, "13900000099");
        getCode.performClick();
        // lastCode returns the code the backend sent to that number, which is only known after the
        // request has been handled.
        waitFor(() -> BackendServer.lastCode("13900000099") != null);
        // The button stays disabled during the countdown. Advancing the main looper by 60 seconds
        // lets the countdown run out, after which the button is enabled again with its retry
        // label.
        assertFalse(getCode.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(getCode.isEnabled());
        assertEquals("重新获取", getCode.getText().toString());

        // With the sent code and the correct old number filled in, confirming changes the backend
        // user_name and the cached phone to the new number.
        type(screen, R.id.code, BackendServer.lastCode("13900000099"));
        type(screen, R.id.old_phone, SELLER_PHONE);
        pressButton(screen, "确认修改");
        waitFor(screen::isFinishing);
        assertEquals("13900000099", seller().get("user_name"));
        assertEquals("13900000099", userInfo().getString("phone", ""));
    }

    @Test
    public void phoneChecksFormatCodeAndOldNumber() throws Exception {
        logIn(SELLER_PHONE, SELLER_PASSWORD);
        ModifyPhoneActivity screen = launch(ModifyPhoneActivity.class, null);
        // A 7-digit number fails the format check both when asking for a code and when submitting,
        // and each path has its own message.
        type(screen, R.id.new_phone, "1390000");
        assertEquals("新号码格式不正确，请重新输入！", toastAfter(() -> screen.findViewById(R.id.get_code).performClick()));
        assertEquals("新号码输入不正确，请重新输入！", toastAfter(() -> pressButton(screen, "确认修改")));

        type(screen, R.id.new_phone, "13900000099");
        // sendCheckCode is called directly, because the number is now valid and only the code is
        // needed.
        screen.sendCheckCode();
        waitFor(() -> BackendServer.lastCode("13900000099") != null);
        // A wrong code is refused first. The correct code with a wrong old number is refused next,
        // and neither attempt changes user_name.
        type(screen, R.id.code, "x");
        assertEquals("验证码错误！", toastAfter(() -> pressButton(screen, "确认修改")));
        type(screen, R.id.code, BackendServer.lastCode("13900000099"));
        type(screen, R.id.old_phone, "13800009999");
        assertEquals("旧号码填写不正确，请重新输入！", toastAfter(() -> pressButton(screen, "确认修改")));
        assertEquals(SELLER_PHONE, seller().get("user_name"));
    }

    @Test
    public void signatureEditedFromMenu() throws Exception {
        Activity home = logIn(SELLER_PHONE, SELLER_PASSWORD);
        // Waits until login has filled TJZApplication.currentUser, which the final assertion of
        // this test reads.
        waitFor(() -> TJZApplication.currentUser != null);
        Activity screen = fromMenu(home, R.id.sign_edit);
        assertEquals("更改签名", text(screen, R.id.title_text));
        assertEquals("用心卖好货", text(screen, R.id.wchat_id_text));
        type(screen, R.id.wchat_id_text, "");
        assertEquals("签名不能为空！", toastAfter(() -> pressButton(screen, "保存")));
        type(screen, R.id.wchat_id_text, "好货不贵");
        pressButton(screen, "保存");
        waitFor(screen::isFinishing);
        assertEquals("好货不贵", seller().get("indiv_sign"));
        // Saving the signature must leave the nickname as it was, and must also update the
        // in-memory user.
        assertEquals("金子小店", seller().get("nick_name"));
        assertEquals("好货不贵", TJZApplication.currentUser.getIndiv_sign());
    }

    @Test
    public void wechatIdEditedFromStoreInfoAndNameWithoutCaller() throws Exception {
        Activity home = logIn(SELLER_PHONE, SELLER_PASSWORD);
        waitFor(() -> TJZApplication.currentUser != null);
        Activity store = fromMenu(home, R.id.my_info);
        waitFor(() -> store.findViewById(R.id.loading_page).getVisibility() != View.VISIBLE);
        assertEquals("jinzi_shop", text(store, R.id.wchat_name));
        // edit_wchat on the store info screen opens the editor prefilled with the current WeChat
        // id, and an empty id is refused.
        Activity screen = fromMenu(store, R.id.edit_wchat);
        assertEquals("jinzi_shop", text(screen, R.id.wchat_id_text));
        type(screen, R.id.wchat_id_text, "");
        assertEquals("微信号不能为空！", toastAfter(() -> pressButton(screen, "保存")));
        type(screen, R.id.wchat_id_text, "jinzi_2024");
        pressButton(screen, "保存");
        waitFor(screen::isFinishing);
        assertEquals("jinzi_2024", seller().get("wechat_id"));
        assertEquals("jinzi_2024", userInfo().getString("wechat_id", ""));

        // Launched directly with type 1 and no calling screen, the same editor shows and saves the
        // nickname instead.
        Activity name = launch(ModifyWChatActivity.class, new Intent().putExtra("type", 1));
        assertEquals("金子小店", text(name, R.id.wchat_id_text));
        type(name, R.id.wchat_id_text, "金子大店");
        pressButton(name, "保存");
        waitFor(name::isFinishing);
        assertEquals("金子大店", seller().get("nick_name"));
    }

    @Test
    public void areaPickedFromWheels() throws Exception {
        logIn(SELLER_PHONE, SELLER_PASSWORD);
        waitFor(() -> TJZApplication.currentUser != null);
        // Type 3 makes the editor show the province, city and district selectors.
        Intent area = new Intent().putExtra("type", 3);
        Activity first = launch(ModifyWChatActivity.class, area);
        // The district text is filled last, once the area dictionaries and the user's current area
        // have loaded.
        waitFor(() -> text(first, R.id.area_text).length() > 0);
        assertEquals("当前地址：浙江省 杭州市 西湖区", text(first, R.id.current_address));
        assertEquals("浙江省 杭州市 西湖区", text(first, R.id.province_text) + " " + text(first, R.id.city_text) + " "
                + text(first, R.id.area_text));
        // Opened again, the dictionaries come from the saved copies and fill the selectors once each.
        Activity screen = launch(ModifyWChatActivity.class, area);
        screen.findViewById(R.id.province_selector).performClick();
        // The province selector shows a WheelView inside an AlertDialog. Its adapter is a private
        // field, read by reflection to confirm that the two provinces were loaded only once.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        WheelView wheel = (WheelView) shadowOf(dialog).getView();
        assertEquals(2, ((ArrayWheelAdapter<?>) ReflectionHelpers.getField(wheel, "adapter")).getItemsCount());
        // Choosing the second province and confirming changes the whole displayed address. The
        // looper is idled so that the updates the confirm posted are run.
        wheel.setCurrentItem(1);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("当前地址：江苏省 南京市 玄武区", text(screen, R.id.current_address));
        pressButton(screen, "保存");
        waitFor(screen::isFinishing);
        assertEquals("江苏省 南京市 玄武区", seller().get("area"));
        // Saving the area must leave the signature field unchanged.
        assertEquals("用心卖好货", seller().get("indiv_sign"));
    }

    @Test
    public void serviceExpertShownAndDialled() throws Exception {
        Activity home = logIn(SELLER_PHONE, SELLER_PASSWORD);
        Activity screen = fromMenu(home, R.id.recommend_person);
        // The phone field is filled from the server, so the test waits for it. Dialling uses
        // ACTION_DIAL with a tel: URI, which only opens the dialer.
        waitFor(() -> text(screen, R.id.phone).equals("13800000000"));
        assertEquals("张老师", text(screen, R.id.name));
        pressButton(screen, "拨打");
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000000", dial.getDataString());
    }

    @Test
    public void serviceExpertChangedByPhone() throws Exception {
        // Logs in as the distributor, whose current recommender is the seller account.
        logIn(DIST_PHONE, DIST_PASSWORD);
        Activity screen = launch(ModifyRecommendPersonActivity.class, null);
        waitFor(() -> text(screen, R.id.ori_phone).length() > 0);
        assertEquals(SELLER_PHONE, text(screen, R.id.ori_phone));
        assertEquals("金子小店", text(screen, R.id.ori_nick_name));
        // An empty new phone is refused locally before any request is sent.
        assertEquals("新推荐人手机号不能为空！", toastAfter(() -> pressButton(screen, "提交")));
        type(screen, R.id.new_phone, "13800000000");
        type(screen, R.id.reason, "换个专家");
        assertEquals("推荐人修改成功！", toastAfter(() -> pressButton(screen, "提交")));
        assertTrue(screen.isFinishing());
        // String.valueOf compares the stored value whatever type the backend keeps it in; row 1 is
        // the distributor.
        assertEquals("2000", String.valueOf(BackendServer.table("users").get(1).get("parent_mchat_id")));
    }

    /**
     * Stub media store: only call() has behavior, answering with a file URI for the path it is
     * given as EXTRA_STREAM. The other methods return null, 0 or true and do nothing.
     */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }

        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }
}
