/*
 * Shows a web page in a fragment. newInstance stores the URL in the arguments Bundle and onCreate
 * reads it back; onCreateView inflates the layout and finds the WebView, and onViewCreated loads
 * the URL into it. The lifecycle runs them in that order, so both the URL and the WebView are set
 * before loadUrl.
 */
package com.veldania.priritor.huiai;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.veldania.priritor.R;

public class FirstFragment extends Fragment {
    private WebView tv_web;
    private String url;

    /**
     * Create instances through this factory; a fragment built another way has no "url" argument
     * for onCreate to read.
     */
    public static FirstFragment newInstance(String url) {
        FirstFragment newFragment = new FirstFragment();
        Bundle bdl = new Bundle();
        bdl.putString("url", url);
        newFragment.setArguments(bdl);
        return newFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.ydy_huiai_layout_first, container, false);
        tv_web = (WebView)v.findViewById(R.id.crowd_web);

        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url =  getArguments().getString("url");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tv_web.loadUrl(url);
    }

}
