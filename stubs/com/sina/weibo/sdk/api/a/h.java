// Stand-in for the Weibo share SDK 2.x's share API (IWeiboShareAPI, obfuscated "h"; not served): the Weibo app is absent here, so nothing registers or sends.
package com.sina.weibo.sdk.api.a;

public class h {

    h() {
    }

    /** registerApp: false, the Weibo app is absent. */
    public boolean d() {
        return false;
    }

    /** sendRequest: false, the Weibo app is absent. */
    public boolean a(n request) {
        return false;
    }
}
