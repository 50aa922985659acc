/*
 * Opens every activity the app's manifest declares under Robolectric, as a seller who is already
 * logged in, and records each screen that throws or ends with an empty content view instead of
 * stopping at the first one. Login and user preferences are written first, so screens that read
 * the session find one. extrasFor supplies intent extras that some screens read while being
 * created. Each failure keeps its innermost cause and first five stack frames, and one assertion
 * at the end reports all of them together.
 */
package com.example.taojinzi_seller;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.ViewGroup;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.example.taojinzi_seller.util.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ScreensTest extends AppTestCase {
    /** Every declared screen opens (layouts inflate, looked-up ids found and of the cast type) for a logged-in seller. */
    @Test
    public void everyDeclaredScreenOpens() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // LOGIN_STATUS 1 together with a user id, name, type, MCHAT_ID and domain makes the
        // screens act as for a signed-in seller. commit() writes synchronously, so the values
        // exist before any activity starts.
        app.getSharedPreferences(PreferenceUtils.LOGIN_INFO_PREFS, 0).edit().putInt(PreferenceUtils.LOGIN_STATUS, 1).commit();
        app.getSharedPreferences(PreferenceUtils.USER_INFO_PREFS, 0).edit().putLong(PreferenceUtils.USER_ID, 1)
                .putString(PreferenceUtils.USER_NAME, "13800000000").putString(PreferenceUtils.USER_TYPE, "0")
                .putLong(PreferenceUtils.MCHAT_ID, 1).putString(PreferenceUtils.DOMAIN, "shop").commit();
        // LocalActivityManager (ManageCustomerActivity) asks the package manager for the SDK sandbox's name under
        // this flag, which Robolectric's package manager can't answer; the app has no sandbox activities.
        FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(ReflectionHelpers.getStaticField(Flags.class, "FEATURE_FLAGS"));
        flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
        // The fake wraps the current flags object, so every other flag keeps its value. It is
        // stored back before the loop so every activity built below sees it.
        ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
        List<String> failures = new ArrayList<String>();
        // GET_ACTIVITIES fills the activities array with the manifest's entries. Their fully
        // qualified class names are loaded with Class.forName below.
        for (ActivityInfo info : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            Intent intent = new Intent().setClassName(app, info.name).putExtras(extrasFor(info.name));
            try {
                // setup() drives the activity through create, start, resume and becoming visible.
                // A layout that fails to inflate or a bad cast of a looked-up view therefore
                // surfaces here as an exception.
                Activity activity = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent)
                        .setup().get();
                ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
                // android.R.id.content is the frame that setContentView fills, so having no child
                // means the screen never set a layout.
                if (content.getChildCount() == 0) failures.add(info.name + ": no content view");
            } catch (Throwable e) {
                // Lifecycle wrappers hide the underlying error, so the cause chain is followed to
                // its end and the innermost throwable is the one reported.
                Throwable root = e;
                while (root.getCause() != null) root = root.getCause();
                StackTraceElement[] at = root.getStackTrace();
                // Math.min guards traces shorter than five frames; for example, a three-frame
                // trace gives subList(0, 3).
                failures.add(info.name + ": " + root + " at " + Arrays.asList(at).subList(0, Math.min(5, at.length)));
            }
        }
        // The message carries the count and one line per failed screen, so a single run shows
        // every broken screen.
        assertTrue(failures.size() + " screens failed:\n" + String.join("\n", failures), failures.isEmpty());
    }

    /**
     * Builds one activity's extras: a few screens get values keyed by their simple class name,
     * then a common set of ids, a URL and lists is added for every screen.
     */
    private static Bundle extrasFor(String name) {
        Bundle b = new Bundle();
        // lastIndexOf('.') + 1 drops the package. For a name without a dot, lastIndexOf gives -1
        // and the whole name is kept.
        String simple = name.substring(name.lastIndexOf('.') + 1);
        // Here "type" is an int, but PurchasePreviewActivity gets it as a String below, so the
        // value's type is chosen per screen.
        if (simple.equals("ExamineActivity") || simple.equals("ModifyWChatActivity")) b.putInt("type", 1);
        if (simple.equals("PurchasePreviewActivity")) {
            b.putString("goods_id", "1");
            b.putString("type", "1");
            b.putString("sale_price", "10");
        }
        if (simple.equals("CartSettingAddressActivity")) b.putString("order_amount", "10");
        if (simple.equals("UserDetailInformationActivity")) b.putString("username", "u1");
        if (simple.equals("ChatActivity")) b.putString("userId", "u1");
        // A screen that does not read one of these keys simply ignores it. "about:blank" gives web
        // screens a page that needs no network.
        b.putString("url", "about:blank");
        b.putString("order_id", "1");
        b.putString("orderId", "1");
        b.putString("data", "1");
        b.putString("id", "1");
        b.putSerializable("video_list", new ArrayList<Object>());
        b.putStringArrayList("image_urls", new ArrayList<String>(Arrays.asList("http://localhost/1.jpg")));
        // The same one-element list goes in twice: once as a string array list under image_urls
        // and once as a Serializable under image_list.
        b.putSerializable("image_list", new ArrayList<String>(Arrays.asList("http://localhost/1.jpg")));
        return b;
    }
}
