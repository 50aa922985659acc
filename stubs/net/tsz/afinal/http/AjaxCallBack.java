// Stand-in for afinal's AjaxCallBack (not served): callbacks of a FinalHttp request, run on the main thread.
package net.tsz.afinal.http;

/**
 * Unlike afinal's AjaxCallBack, there is no onLoading progress callback.
 */
public abstract class AjaxCallBack<T> {

    public void onStart() {
    }

    public void onSuccess(T t) {
    }

    /** errorNo is the HTTP status code, or 0 when no answer came. */
    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
