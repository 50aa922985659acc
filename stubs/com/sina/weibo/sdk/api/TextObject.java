// Stand-in for the Weibo share SDK 2.x's TextObject (not served).
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
    public String title;
    public String actionUrl;
}
