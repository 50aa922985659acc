package com.example.taojinzi_seller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.example.taojinzi_seller.ui.GuidePageActivity;
import com.example.taojinzi_seller.ui.Loading;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherStartsWithTheRealApplicationAndGoesToTheGuide() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof TJZApplication);
        Loading loading = Robolectric.buildActivity(Loading.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            next = shadowOf(loading).getNextStartedActivity();
        }
        assertEquals(GuidePageActivity.class.getName(), next.getComponent().getClassName());
    }
}
