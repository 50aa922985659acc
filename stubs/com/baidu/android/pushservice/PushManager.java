// Stand-in for the Baidu push SDK (not served): no push service exists here, so starting it does nothing.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {

    /** loginType 0 = API key, 1 = access token. */
    public static void startWork(Context context, int loginType, String key) {
    }
}
