package com.example.taojinzi_seller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.taojinzi_seller.ui.GuidePageActivity;
import com.example.taojinzi_seller.ui.Loading;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTestCase {
    @Test
    public void launcherStartsWithTheRealApplicationAndGoesToTheGuide() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof TJZApplication);
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Loading loading = (Loading) launch(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg));
        assertEquals(GuidePageActivity.class.getName(), nextIntent(loading).getComponent().getClassName());
    }
}
