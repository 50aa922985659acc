// Stand-in for the Weibo share SDK 2.x's ImageObject (not served).
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {
    public String actionUrl;
    Bitmap image;

    public void setImageObject(Bitmap bitmap) {
        image = bitmap;
    }
}
