/*
 * Fragment base that sends Volley requests through the application-wide request queue and cancels
 * the ones it tracks when the fragment is destroyed.
 */
package com.example.taojinzi_seller.ui.base;

import android.support.v4.app.Fragment;

import com.android.volley.Request;
import com.example.taojinzi_seller.TJZApplication;

import java.util.ArrayList;
import java.util.List;

public class BaseFragment extends Fragment {

    private List<Request> mRequests = new ArrayList<Request>();

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (Request request : mRequests) {
            request.cancel();
        }
        mRequests.clear();
    }

    /**
     * Only requests added with repeatable true are kept for cancelling in onDestroy; the rest are
     * queued untracked and keep running after the fragment is gone.
     */
    protected void addRequest(Request request, boolean repeatable) {
        if (repeatable) {
            mRequests.add(request);
        }
        TJZApplication.getInstance().getRequestQueue().add(request);
    }

}
