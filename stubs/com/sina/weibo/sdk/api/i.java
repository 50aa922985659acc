// Stand-in for the Weibo share SDK 2.x's WeiboMultiMessage (not served), under the obfuscated name "i".
package com.sina.weibo.sdk.api;

public class i {
    /** textObject */
    public TextObject a;
    /** imageObject */
    public ImageObject b;
}
