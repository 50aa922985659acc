/*
 * Runs as one test that walks the screens in the order the app opens them, so each step depends on
 * the one before it. It branches only on whether the guide appears, then checks the refused and
 * accepted logins and the values the home screen loads. Each wait covers data that arrives later
 * through the app's requests.
 */
package com.example.taojinzi_seller.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.taojinzi_seller.AppTestCase;
import com.example.taojinzi_seller.R;
import com.example.taojinzi_seller.ui.guide.AdGallery;
import com.example.taojinzi_seller.ui.guide.GalleryItem;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


/**
 * The start: does the host's part and no more. It starts the backend stand-in, points the app at it,
 * launches the manifest's launcher in the TJZApplication Robolectric created, follows the screens the
 * app opens itself (guide on first run, home, login), logs in with the seeded seller (after a wrong
 * password first) and prints what each screen shows. Run: mvn -q test -Dtest=AppStart
 */
public class AppStart extends AppTestCase {

    @Test
    public void startLogInAndShowHome() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // The package manager resolves the launch intent from the manifest, so the app starts
        // where a device would start it.
        Activity screen = launch(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg));
        System.out.println("[" + name(screen) + "] splash, checking the version");

        screen = follow(screen);
        // The guide shows only on a first run, so this branch may be skipped. Either way the next
        // screen is the one after the guide.
        if (screen instanceof GuidePageActivity) {
            ViewPager pager = screen.findViewById(R.id.tabpager);
            System.out.println("[" + name(screen) + "] " + pager.getAdapter().getCount() + " guide pages");
            // Jumps to the last page without smooth scrolling before pressing enter.
            pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
            waitFor(() -> true);
            screen.findViewById(R.id.enter_button).performClick();
            screen = follow(screen);
        }
        System.out.println("[" + name(screen) + "] not logged in");
        // Without a login the home screen opens the login screen itself; the cast fails if it
        // opens anything else.
        UserLoginActivity login = (UserLoginActivity) follow(screen);
        TextView userName = login.findViewById(R.id.user_name);
        System.out.println("[" + name(login) + "] user name \"" + userName.getText() + "\", password, 登录");

        userName.setText(SELLER_PHONE);
        ((TextView) login.findViewById(R.id.pwd)).setText("wrong-" + SELLER_PASSWORD);
        pressButton(login, "登录");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        System.out.println("[" + name(login) + "] wrong password: " + ShadowToast.getTextOfLatestToast());
        assertEquals("密码错误，请重新输入！", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // A refused login must not start any screen.
        assertNull(shadowOf(login).getNextStartedActivity());

        ((TextView) login.findViewById(R.id.pwd)).setText(SELLER_PASSWORD);
        pressButton(login, "登录");
        Activity home = follow(login);
        TextView cartBadge = home.findViewById(R.id.cart_num);
        // The cart badge and the banners are filled by separate requests, so both are waited for
        // before anything is read.
        waitFor(() -> cartBadge.getVisibility() == View.VISIBLE && home.findViewById(R.id.home_pop_gallery_mark) != null);
        String userLabel = ((TextView) home.findViewById(R.id.menu_user_name)).getText().toString();
        String role = ((TextView) home.findViewById(R.id.menu_role)).getText().toString();
        // There is one mark per banner image, so the number of marks tells how many titles to read
        // from the gallery.
        int banners = ((ViewGroup) home.findViewById(R.id.home_pop_gallery_mark)).getChildCount();
        AdGallery gallery = home.findViewById(R.id.gallerypop);
        StringBuilder images = new StringBuilder();
        for (int i = 0; i < banners; i++) {
            images.append(' ').append(((GalleryItem) gallery.getAdapter().getItem(i)).getTitle());
        }
        System.out.println("[" + name(home) + "] name " + userLabel + ", role " + role + ", cart badge "
                + cartBadge.getText() + ", banner " + banners + " images:" + images);
        assertEquals("王小金", userLabel);
        assertEquals("店主", role);
        assertEquals("3", cartBadge.getText().toString());
        assertEquals(3, banners);
    }

    private static String name(Activity activity) {
        return activity.getClass().getSimpleName();
    }
}
