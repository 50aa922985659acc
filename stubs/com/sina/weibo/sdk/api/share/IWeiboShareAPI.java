// Stand-in for the Weibo share SDK 2.x's IWeiboShareAPI (not served).
package com.sina.weibo.sdk.api.share;

public interface IWeiboShareAPI {

    boolean registerApp();

    boolean sendRequest(SendMultiMessageToWeiboRequest request);
}
