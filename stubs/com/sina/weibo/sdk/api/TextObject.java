// Stand-in for the Weibo share SDK 2.x's TextObject (not served), with the obfuscated field names the app uses.
package com.sina.weibo.sdk.api;

public class TextObject {
    /** text */
    public String n;
    /** title */
    public String k;
    /** actionUrl */
    public String h;
}
