// Stand-in for afinal's FinalHttp (not served): a real HTTP POST on a background thread, answered on the main thread.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class FinalHttp {
    private static final int TIMEOUT_MS = 30 * 1000;

    @SuppressWarnings("unchecked")
    public void post(final String url, final AjaxParams params, AjaxCallBack<?> callBack) {
        final AjaxCallBack<Object> callback = (AjaxCallBack<Object>) callBack;
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(callback::onStart);
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(TIMEOUT_MS);
                connection.setReadTimeout(TIMEOUT_MS);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", params.getContentType());
                OutputStream out = connection.getOutputStream();
                params.writeTo(out);
                out.close();
                final int code = connection.getResponseCode();
                InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                final String body = in == null ? "" : read(in);
                connection.disconnect();
                if (code / 100 == 2) {
                    mainHandler.post(() -> callback.onSuccess(body));
                } else {
                    mainHandler.post(() -> callback.onFailure(new IOException("HTTP " + code), code, body));
                }
            } catch (final Exception e) {
                mainHandler.post(() -> callback.onFailure(e, 0, e.getMessage()));
            }
        }).start();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}
