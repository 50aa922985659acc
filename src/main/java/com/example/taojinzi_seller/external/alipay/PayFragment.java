/*
 * Fragment whose only behaviour is inflating the pay_external layout; passing false leaves
 * attaching the view to the fragment framework.
 */
package com.example.taojinzi_seller.external.alipay;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.taojinzi_seller.R;

/**
 * 支付页面Fragment
 */
public class PayFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pay_external, container, false);
    }
}
