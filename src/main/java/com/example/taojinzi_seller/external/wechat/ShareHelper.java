/*
 * Sends a web page link with a title, a description and a thumbnail to WeChat through the open
 * SDK. Every call builds and registers a fresh IWXAPI with ApiEndpoints.APP_ID, so the helper
 * keeps no state between calls. isWeChatInstalled lets callers check for the app before they
 * share.
 */
package com.example.taojinzi_seller.external.wechat;

import android.content.Context;
import android.graphics.Bitmap;

import com.example.taojinzi_seller.config.ApiEndpoints;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat sharing through the WeChat open SDK: a web page link with a thumbnail, sent to a chat
 * (scene 0) or to Moments (scene 1).
 */
public class ShareHelper {

    /**
     * Thumbnail edge in pixels; the bitmap is stretched to a 150 by 150 square whatever its aspect
     * ratio.
     */
    private static final int THUMB_SIZE = 150;

    private static IWXAPI createApi(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, ApiEndpoints.APP_ID, true);
        api.registerApp(ApiEndpoints.APP_ID);
        return api;
    }

    public static boolean isWeChatInstalled(Context context) {
        return createApi(context).isWXAppInstalled();
    }

    public static void shareToWeixin(Context context, String title, String description, String url,
                                     Bitmap thumb, int scene) {
        WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(url));
        message.title = title;
        message.description = description;
        // The SDK refuses large thumbnails, so the bitmap is scaled down first.
        message.setThumbImage(Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true));
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The time suffix gives each request its own transaction tag.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        // Only scene 1 selects Moments; 0 and every other value send to a chat.
        req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        createApi(context).sendReq(req);
    }
}
