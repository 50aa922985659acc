// Stand-in for the Weibo share SDK 2.x's ImageObject (not served), with the obfuscated names the app uses.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {
    /** actionUrl */
    public String h;
    Bitmap image;

    /** setImageObject */
    public void b(Bitmap bitmap) {
        image = bitmap;
    }
}
