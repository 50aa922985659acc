/*
 * Shows the seller's shop QR code, name, avatar and shop URL, all built from the "UserInfo"
 * preferences, and lets the seller share the shop. The title bar's right button toggles a bottom
 * share panel with a slide-and-fade animation, and shareVisible tracks whether the panel is open.
 * Each share button captures the displayed QR image as a bitmap from the view's drawing cache and
 * passes it to WeChat (through ShareHelper) or to Weibo (through shareToWeibo), together with the
 * shop URL. The panel then closes.
 */
package com.example.taojinzi_seller.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.taojinzi_seller.R;
import com.example.taojinzi_seller.config.ApiEndpoints;
import com.example.taojinzi_seller.external.wechat.ShareHelper;
import com.example.taojinzi_seller.ui.base.TitleActivity;
import com.example.taojinzi_seller.util.DisplayUtil;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 店铺二维码
 */
public class StoreCodeActivity extends TitleActivity {

    @ViewInject(id = R.id.name_text, click = "")
    private TextView nameText;
    @ViewInject(id = R.id.store_url, click = "")
    private TextView storeUrlText;
    @ViewInject(id = R.id.head, click = "")
    private ImageView headImage;
    @ViewInject(id = R.id.store_code, click = "")
    private ImageView storeCodeImage;
    @ViewInject(id = R.id.share_background, click = "")
    RelativeLayout shareBackground;
    @ViewInject(id = R.id.share_area, click = "")
    LinearLayout shareArea;

    /**
     * Holds the QR image request URL built in loadStoreInfo. It is empty until onCreate runs.
     */
    private String storeUrl = "";
    /**
     * True while the share panel is open. toggleShareArea(false) does nothing unless this is true,
     * and the title's right button uses it to choose between opening and closing.
     */
    private boolean shareVisible = false;

    private void setupTitle() {
        setTitleText("店铺二维码");
        setTitleRightBtn("", getResources().getDrawable(R.drawable.three_points));
    }

    @Override
    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_code);

        setupTitle();
        loadStoreInfo();
    }

    private void loadStoreInfo() {
        DisplayMetrics dm = DisplayUtil.getDisplayMetrics(this);
        int w = dm.widthPixels;
        // The QR view is a square 2/5 of the screen width; for example, a 1080 px wide screen
        // gives 432 x 432. The same size is passed to display below so the image is loaded at that
        // size.
        LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(w * 2 / 5, w * 2 / 5);
        storeCodeImage.setLayoutParams(lllp);

        SharedPreferences preferences = getSharedPreferences("UserInfo", MODE_PRIVATE);

        String name = preferences.getString("real_name", "--");
        // The saved shop domain replaces the "#domain#" token in SHOP_DOMAIN_URL. If no domain was
        // saved, "0" is used.
        String storeUrlString = ApiEndpoints.SHOP_DOMAIN_URL.replace("#domain#", preferences.getString("domain", "0"));
        String headUrl = preferences.getString("avatar", "");
        // The QR image URL is GCODE_URL followed by the user id (default 0) and fixed 140 x 140
        // size parameters.
        storeUrl = ApiEndpoints.GCODE_URL + preferences.getLong("user_id", 0l) + "&width=140&height=140";

        nameText.setText(name + "的淘金子");
        storeUrlText.setText(storeUrlString);

        if (headUrl.length() > 0) {
            sFinalBitmap.display(headImage, headUrl);
        } else {
            headImage.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.default_icon));
        }
        sFinalBitmap.display(storeCodeImage, storeUrl, w * 2 / 5, w * 2 / 5);
    }

    /**
     * 打开(关闭)分享面板
     *
     * @param show
     */
    private void toggleShareArea(boolean show) {
        if (show) {
            shareVisible = true;
            shareBackground.setVisibility(View.VISIBLE);
            shareBackground.setClickable(true);

            // 202 dp is how far the panel travels. Opening slides it from that offset below its
            // position up to 0, and closing reverses the movement.
            int height = DisplayUtil.dpToPx(this, 202);
            TranslateAnimation animation = new TranslateAnimation(0, 0, height, 0);
            animation.setDuration(300);
            // fillAfter keeps the end position and alpha after the 300 ms animation finishes. Both
            // the slide and the fade use this timing, so they run together.
            animation.setFillAfter(true);
            animation.setAnimationListener(new StoreCodeSlideInListener(this));

            shareArea.startAnimation(animation);

            AlphaAnimation aa = new AlphaAnimation(0.001f, 1.0f);
            aa.setDuration(300);
            aa.setFillAfter(true);

            shareBackground.startAnimation(aa);
        } else if (shareVisible) {
            shareVisible = false;

            int height = DisplayUtil.dpToPx(this, 202);
            TranslateAnimation animation = new TranslateAnimation(0, 0, 0, height);
            animation.setDuration(300);
            animation.setFillAfter(true);
            animation.setAnimationListener(new StoreCodeSlideOutListener(this));
            shareArea.startAnimation(animation);

            AlphaAnimation aa = new AlphaAnimation(1.0f, 0.001f);
            aa.setDuration(300);
            aa.setFillAfter(true);

            shareBackground.startAnimation(aa);
        }
    }

    public void click(View v) {

        SharedPreferences preferences = getSharedPreferences("UserInfo", MODE_PRIVATE);

        // Tapping the dimmed background outside the panel closes it, which works because opening
        // made the background clickable.
        if (v.getId() == R.id.share_background) {
            toggleShareArea(false);
        } else if (v.getId() == R.id.weixin_button) {
            // The drawing cache must be enabled before getDrawingCache returns the rendered QR
            // image. It is switched off again once the share call has been made.
            storeCodeImage.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(storeCodeImage.getDrawingCache());

            ShareHelper.shareToWeixin(this,
                    "扫一扫，进入" + preferences.getString("real_name", "") + "的淘金子",
                    "欢迎光临" + preferences.getString("real_name", "") + "的淘金子",
                    ApiEndpoints.SHOP_DOMAIN_URL.replace("#domain#", preferences.getString("domain", "0")), bitmap, 0);

            toggleShareArea(false);
            storeCodeImage.setDrawingCacheEnabled(false);
        } else if (v.getId() == R.id.weixin_friend_button) {
            storeCodeImage.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(storeCodeImage.getDrawingCache());

            ShareHelper.shareToWeixin(this,
                    "扫一扫，进入" + preferences.getString("real_name", "") + "的淘金子",
                    "欢迎光临" + preferences.getString("real_name", "") + "的淘金子",
                    ApiEndpoints.SHOP_DOMAIN_URL.replace("#domain#", preferences.getString("domain", "0")), bitmap, 1);
            toggleShareArea(false);
            storeCodeImage.setDrawingCacheEnabled(false);
        } else if (v.getId() == R.id.cancel_button) {
            toggleShareArea(false);
        } else if (v.getId() == R.id.sina_button) {
            storeCodeImage.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(storeCodeImage.getDrawingCache());

            // The Weibo API object is created and registered on each tap and kept in
            // weiboShareApi. shareToWeibo depends on this, so it must run after these two lines.
            weiboShareApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
            weiboShareApi.registerApp();

            shareToWeibo(
                    bitmap,
                    "欢迎光临" + preferences.getString("real_name", "") + "的淘金子",
                    "欢迎光临" + preferences.getString("real_name", "") + "的淘金子",
                    ApiEndpoints.SHOP_DOMAIN_URL.replace("#domain#", preferences.getString("domain", "0"))
            );
            storeCodeImage.setDrawingCacheEnabled(false);
            toggleShareArea(false);
        }
    }
    /**
     * Null until the Weibo button is first tapped; shareToWeibo is only called after it has been
     * set.
     */
    IWeiboShareAPI weiboShareApi;

    private void shareToWeibo(Bitmap bitmap, String title, String desc, String url) {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

        TextObject textObject = new TextObject();
        // The posted text is the description and the shop URL on separate lines. Both the text and
        // the image link to the same URL.
        textObject.text = desc + "\n" + url;
        textObject.title = title;
        textObject.actionUrl = url;
        weiboMessage.textObject = textObject;

        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(bitmap);
        imageObject.actionUrl = url;
        weiboMessage.imageObject = imageObject;

        SendMultiMessageToWeiboRequest req = new SendMultiMessageToWeiboRequest();
        // The current time in milliseconds serves as the request's transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.multiMessage = weiboMessage;

        weiboShareApi.sendRequest(req);
    }

    @Override
    protected void onTitleViewClickListener(int what) {
        switch (what) {
            case TITLE_ACTION_LEFT:
                finish();
                break;
            case TITLE_ACTION_RIGHT:
                // The right button flips the panel: it opens when hidden and closes when shown.
                toggleShareArea(!shareVisible);
                break;
        }
    }
}
