// Stand-in for the Weibo share SDK 2.x's WeiboMultiMessage (not served).
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}
