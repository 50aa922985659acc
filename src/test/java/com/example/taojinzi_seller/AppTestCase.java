package com.example.taojinzi_seller;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.example.taojinzi_seller.ui.UserLoginActivity;
import com.example.taojinzi_seller.util.PreferenceUtils;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import backend.BackendServer;

/**
 * Test helpers: every test runs against a fresh backend stand-in on this machine (the app's URLs are
 * read from "tjz.server" when ApiEndpoints first loads, so each test sets it first) and drives the
 * real screens the way the app joins them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    public static final String SELLER_PHONE = "13800000001";
    public static final String SELLER_PASSWORD = "123456";
    public static final String DIST_PHONE = "13800000002";
    public static final String DIST_PASSWORD = "654321";

    @Before
    public void pointAppAtBackend() {
        // PreferenceUtils keeps the first Application it saw; each Robolectric test has a new one.
        ReflectionHelpers.setStaticField(PreferenceUtils.class, "instance", null);
        System.setProperty("tjz.server", BackendServer.start());
        // A device always has an ANDROID_ID (the app's device UUID hashes it); Robolectric's is unset.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
                "5e1f0c2a9b7d4e36");
    }

    /** Answers still in flight would reach the next test's main looper: cancel them and stop the app's queue. */
    @After
    public void stopAppRequests() {
        RequestQueue queue = ReflectionHelpers.getField(RuntimeEnvironment.getApplication(), "requestQueue");
        if (queue != null) {
            queue.cancelAll(request -> true);
            queue.stop();
        }
    }

    /**
     * Once the app's requests are answered, gives it a request queue on which each request whose body
     * holds this text (none, for null) times out on the network, the rest going out as usual.
     * Returns how often such a request was sent.
     */
    public static AtomicInteger timeOut(String bodyPart) {
        AtomicInteger sent = new AtomicInteger();
        HurlStack network = new HurlStack();
        RequestQueue queue = new RequestQueue(new NoCache(), new BasicNetwork((request, headers) -> {
            byte[] body = request.getBody();
            if (bodyPart != null && body != null && new String(body, UTF_8).contains(bodyPart)) {
                sent.incrementAndGet();
                throw new SocketTimeoutException();
            }
            return network.performRequest(request, headers);
        }));
        waitForAnswers();
        RequestQueue old = ReflectionHelpers.getField(RuntimeEnvironment.getApplication(), "requestQueue");
        if (old != null) {
            old.stop();
        }
        queue.start();
        ReflectionHelpers.setField(RuntimeEnvironment.getApplication(), "requestQueue", queue);
        return sent;
    }

    /** Runs the main looper until the app's request queue has answered every request it was given. */
    public static void waitForAnswers() {
        RequestQueue queue = ReflectionHelpers.getField(RuntimeEnvironment.getApplication(), "requestQueue");
        waitFor(() -> queue == null || ReflectionHelpers.<Set<?>>getField(queue, "mCurrentRequests").isEmpty());
    }

    /** Asks for page 2 while the network loses it, then once more with the network back. */
    public static void losePage2ThenRetry(Runnable loadNextPage) {
        AtomicInteger lost = timeOut("\"page\":\"2\"");
        loadNextPage.run();
        waitForAnswers();
        assertTrue(lost.get() > 0);
        timeOut(null);
        loadNextPage.run();
    }

    /** Starts a screen as a device would: one that finishes in onCreate is not started or resumed. */
    public static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
        if (!controller.get().isFinishing()) {
            controller.start().postCreate(null).resume().visible();
        }
        return controller.get();
    }

    public static <T extends Activity> T launch(Class<T> type, Intent extras) throws ClassNotFoundException {
        Intent intent = extras == null ? new Intent() : extras;
        intent.setClass(RuntimeEnvironment.getApplication(), type);
        return type.cast(launch(intent));
    }

    /** Waits for the next screen the app starts from this one and opens it. */
    public static Activity follow(Activity from) throws ClassNotFoundException {
        return launch(nextIntent(from));
    }

    public static Intent nextIntent(Activity from) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Logs in through the login screen and returns the screen the app opens next (home). */
    public static Activity logIn(String phone, String password) throws ClassNotFoundException {
        UserLoginActivity login = launch(UserLoginActivity.class, null);
        ((TextView) login.findViewById(R.id.user_name)).setText(phone);
        ((TextView) login.findViewById(R.id.pwd)).setText(password);
        pressButton(login, "登录");
        return follow(login);
    }

    public static void pressButton(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view instanceof Button) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }

    /** The text of a TextView on a screen or in a row. */
    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Runs the main looper (where Volley delivers) until the condition holds, for at most 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
