// Stand-in for the Weibo share SDK 2.x's WeiboShareSDK (not served), under the obfuscated name "t".
package com.sina.weibo.sdk.api.a;

import android.content.Context;

public class t {

    /** createWeiboAPI */
    public static h a(Context context, String appKey) {
        return new h();
    }
}
