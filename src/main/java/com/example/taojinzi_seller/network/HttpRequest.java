/*
 * Sends form-encoded POST requests over Apache HttpClient and reports the outcome through an
 * HttpCallback. requestAsync stores the callback and starts a RequestThread, which calls the
 * blocking post. post sends a failure message itself on every error path and returns null in those
 * cases. Success, failure and start messages all go through the ResponseHandler created with each
 * instance. That handler uses the no-argument Handler constructor, so it binds to the Looper of
 * the thread that constructs the HttpRequest, and the callbacks run on that thread.
 */
package com.example.taojinzi_seller.network;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * 网络请求类
 */
@SuppressLint("HandlerLeak")
public class HttpRequest {

    /** 网络请求错误状态码：请求错误 */
    public static int ERROR_SERVER = 0;

    /** 网络请求错误状态码：编码错误 */
    public static int ERROR_ENCODING = 1;

    /** 网络请求错误状态码：协议错误 */
    public static int ERROR_PROTOCOL = 2;

    /** 网络请求错误状态码：IO读写错误 */
    public static int ERROR_IO = 3;

    /** 网络请求错误状态码：未知错误 */
    public static int ERROR_UNKNOWN = -1;

    /**
     * 网络连接超时时间
     */
    private static final int CONNECT_TIMEOUT = 10000;

    /**
     * 数据传输超时时间
     */
    private static final int SOCKET_TIMEOUT = 10000;

    /**
     * 请求失败message标识
     */
    static int MSG_FAILED = -1;

    /**
     * 请求成功message标识
     */
    static int MSG_SUCCESS = 0;

    /**
     * 请求开始message标识
     */
    static int MSG_START = 1;

    /**
     * 响应回调接口
     */
    HttpCallback callback;

    /**
     * 消息处理器
     */
    final Handler handler = new ResponseHandler(this);

    /**
     * 构造方法
     */
    public HttpRequest() {
    }

    /**
     * 执行post请求：阻塞方式
     *
     * @param url           URL地址
     * @param param         post请求参数
     * @return              服务器返回数据
     */
    final String post(String url, String param) {

        /**
         * 服务器返回的数据
         */
        String result = null;

        /**
         * 数据缓冲区
         */
        StringBuffer buffer = null;

        try {
            BasicHttpParams httpParams = new BasicHttpParams();     // http请求参数
            // Both limits are 10000 ms, so a connect or a read that stalls for ten seconds throws
            // a timeout exception. That exception is an IOException and is reported as ERROR_IO.
            HttpConnectionParams.setConnectionTimeout(httpParams, CONNECT_TIMEOUT); // 设置连接超时时间
            HttpConnectionParams.setSoTimeout(httpParams, SOCKET_TIMEOUT);          // 设置socket传输超时时间

            // A new client is built on every call, so no connection or setting carries over
            // between requests.
            HttpClient client = new DefaultHttpClient(httpParams);                  // 创建HttpClient实例
            HttpPost httpPost = new HttpPost(url);                                  // 创建httpPost实例

            httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            // The body is encoded as UTF-8 to match the charset named in the header above.
            httpPost.setEntity(new StringEntity(param, "UTF-8"));

            HttpResponse httpResponse = client.execute(httpPost);                   // 执行post请求
            int code = httpResponse.getStatusLine().getStatusCode();                // 获取服务器响应码

            // Only exactly 200 counts as success; any other code, including other 2xx codes, takes
            // the failure branch.
            if (code == 200) {                                                      // 响应码为200表示数据成功返回

                InputStream is = httpResponse.getEntity().getContent();             // 获取输入流
                // No charset is passed, so the response is decoded with the platform default
                // charset.
                InputStreamReader reader = new InputStreamReader(is);               // 获取输入流读取器
                BufferedReader bufferedReader = new BufferedReader(reader, 10240);  // 获取缓冲区读取器
                buffer = new StringBuffer();

                String inputLine = null;
                // readLine strips line terminators, so a body of "a\nb" comes back as "ab".
                while ((inputLine = bufferedReader.readLine()) != null) {           // 读到末尾返回null
                    buffer.append(inputLine);                                       // 将读取的数据存入缓冲区
                }
                reader.close();                                                      // 关闭数据流

            } else {
                // The error is null here, and buffer stays null, so post returns null and
                // RequestThread sends no success message.
                fail(null, ERROR_SERVER, "服务器连接错误, code: " + code);
            }

        } catch (UnsupportedEncodingException e) {
            Log.d(url, "UnsupportedEncodingException");
            fail(e, ERROR_ENCODING, e.getMessage());
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            Log.d(url, "ClientProtocolException");
            fail(e, ERROR_PROTOCOL, e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {
            Log.d(url, "IOException");
            fail(e, ERROR_IO, e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            Log.d(url, "Exception");
            fail(e, ERROR_UNKNOWN, e.getMessage());
            e.printStackTrace();
        }

        // buffer is null after any failure; a 200 response with an empty body gives "" and still
        // counts as success.
        if (buffer != null) {
            result = buffer.toString();
        }

        return result;
    }

    /**
     * 请求失败：交给消息处理器，在其线程回调onFailure
     */
    private void fail(Throwable error, int status, String message) {
        // arg1 carries the status code. The array order {error, message} must match the indexes
        // ResponseHandler reads.
        handler.obtainMessage(MSG_FAILED, status, 0, new Object[] {error, message}).sendToTarget();
    }

    /**
     * 执行post请求：异步方式
     *
     * @param url           URL地址
     * @param param         post请求参数
     * @param callback      回调接口
     */
    public void requestAsync(String url, String param, HttpCallback callback) {
        // The callback lives in a single field, so calling requestAsync again on the same instance
        // redirects the messages of any request still pending.
        this.callback = callback;
        // Returns at once; results arrive later through the handler.
        new RequestThread(this, url, param).start();
    }
}
