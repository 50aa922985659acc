// Stand-in for the Weibo share SDK 2.x's WeiboShareSDK (not served): the Weibo app is absent here, so the API
// it hands out neither registers nor sends.
package com.sina.weibo.sdk.api.share;

import android.content.Context;

public class WeiboShareSDK {

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                return false;
            }

            @Override
            public boolean sendRequest(SendMultiMessageToWeiboRequest request) {
                return false;
            }
        };
    }
}
