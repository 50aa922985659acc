/*
 * One pager page showing a single remote image. newInstance stores the URL in the fragment's
 * arguments, and onCreateView builds a plain ImageView and hands it to the shared ImageLoader.
 */
package com.example.taojinzi_seller.ui.share9pic;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One page of the big-image pager: shows the image at the "url" argument, fitted to the screen.
 */
public class PhotoFragment extends Fragment {

    public static PhotoFragment newInstance(String url) {
        PhotoFragment fragment = new PhotoFragment();
        Bundle args = new Bundle();
        // The URL travels in the arguments rather than a field, so the system restores it when it
        // recreates the fragment.
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getActivity());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageLoader.getInstance().displayImage(getArguments().getString("url"), imageView);
        return imageView;
    }
}
