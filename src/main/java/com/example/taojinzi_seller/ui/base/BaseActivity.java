/*
 * Adds an Alipay and WeChat payment flow to the chat module's base activity for the app's screens.
 * aliPay and wxPay both start with requestPayKey, which asks the server for the seller's pay key.
 * The reply comes back through PayKeyListener into getPayKeyOK, which either signs an Alipay order
 * and runs it on a worker thread or builds and sends a WeChat PayReq. Subclasses learn the outcome
 * by overriding onPayResult, which does nothing here.
 */
package com.example.taojinzi_seller.ui.base;

import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.example.taojinzi_seller.api.request.CommonRequest;
import com.example.taojinzi_seller.config.ApiEndpoints;
import com.example.taojinzi_seller.external.alipay.AlipayOrder;
import com.example.taojinzi_seller.external.alipay.RsaSigner;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the app's own screens: the chat module's base (image loader, request tracking,
 * injection, activity registration, applicant overlay) plus payment. A payment first fetches the
 * seller's pay key from the server (GET_SELLER_PAY_KEY, answered in PayKeyListener), then Alipay
 * signs the order with it and runs PayTask on a thread, and WeChat sends the signed PayReq.
 */
public class BaseActivity extends com.easemob.chatuidemo.activity.BaseActivity {

    /**
     * PayResultHandler receives this activity. The handler is created along with the activity, so
     * it is bound to the thread that constructs it.
     */
    Handler mAliPayHandler = new PayResultHandler(this);

    // Alipay order text and price, kept until the pay key arrives.
    private String paySubject;
    private String payBody;
    private String payPrice;

    /**
     * 支付结果："9000" 成功，"8000" 确认中，其他为失败
     */
    protected void onPayResult(String code) {
    }

    /**
     * Only the Alipay path needs subject, body and price later, so they are kept in fields until
     * getPayKeyOK. A second call before the key arrives overwrites them.
     */
    protected void aliPay(String subject, String body, String price, String orderId, String userType) {
        paySubject = subject;
        payBody = body;
        payPrice = price;
        requestPayKey(orderId, ApiEndpoints.PAY_TYPE_ALIPAY, userType);
    }

    /**
     * The WeChat order details come back inside the server's signed string, so only the order
     * number and user type are sent here.
     */
    protected void wxPay(String name, String orderSn, String price, String userType) {
        requestPayKey(orderSn, ApiEndpoints.PAY_TYPE_WXPAY, userType);
    }

    private void requestPayKey(String orderNo, String payMethod, String userType) {
        CommonRequest request = new CommonRequest(new PayKeyListener(this, orderNo, payMethod),
                new ErrorListener(this));
        request.getRequestParam().setSns(ApiEndpoints.GET_SELLER_PAY_KEY);
        Map<String, String> map = new HashMap<String, String>();
        map.put("order_no", orderNo);
        map.put("paycode", payMethod);
        map.put("type", userType);
        request.getRequestParam().setParameter(map);
        addRequest(request, true);
    }

    /**
     * Alipay: packageSign is the seller's RSA private key (PKCS8, Base64) that signs the order.
     * WeChat: packageSign is the pay request the server signed, as
     * appid=..&partnerid=..&prepayid=..&noncestr=..&timestamp=..&package=..&sign=..
     */
    void getPayKeyOK(String orderNo, String payMethod, String packageSign) {
        // Any pay method other than PAY_TYPE_ALIPAY takes the WeChat branch.
        if (TextUtils.equals(ApiEndpoints.PAY_TYPE_ALIPAY, payMethod)) {
            String orderInfo = AlipayOrder.buildOrderParam(paySubject, payBody, payPrice, orderNo);
            String sign = RsaSigner.sign(orderInfo, packageSign);
            if (sign == null) {
                onPayResult(AlipayOrder.CODE_UNKNOWN);
                return;
            }
            try {
                // Encoding keeps any &, = or + in the signature from splitting or changing the
                // order string.
                sign = URLEncoder.encode(sign, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // Every Java platform must support UTF-8, so this branch does not run in practice.
                throw new IllegalStateException(e);
            }
            String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + AlipayOrder.getSignType();
            // PayRunnable gets the activity and the finished string, and its own thread keeps the
            // blocking pay call off the UI thread.
            new Thread(new PayRunnable(this, payInfo)).start();
        } else {
            // Prefixing "?" makes Uri read the string as a query: "appid=a&sign=s" yields appid
            // "a", and an absent key gives null.
            Uri args = Uri.parse("?" + packageSign);
            PayReq req = new PayReq();
            req.appId = args.getQueryParameter("appid");
            req.partnerId = args.getQueryParameter("partnerid");
            req.prepayId = args.getQueryParameter("prepayid");
            req.nonceStr = args.getQueryParameter("noncestr");
            req.timeStamp = args.getQueryParameter("timestamp");
            req.packageValue = args.getQueryParameter("package");
            req.sign = args.getQueryParameter("sign");
            // The app id comes from the server's string, not from ApiEndpoints.APP_ID.
            IWXAPI api = WXAPIFactory.createWXAPI(this, req.appId);
            api.registerApp(req.appId);
            // Without WeChat on the device the request is not sent: the payment fails.
            if (!api.sendReq(req)) {
                onPayResult(AlipayOrder.CODE_UNKNOWN);
            }
        }
    }
}
