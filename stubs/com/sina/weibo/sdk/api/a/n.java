// Stand-in for the Weibo share SDK 2.x's SendMultiMessageToWeiboRequest (not served), under the obfuscated name "n".
package com.sina.weibo.sdk.api.a;

import com.sina.weibo.sdk.api.i;

public class n {
    /** transaction */
    public String a;
    /** multiMessage */
    public i c;
}
