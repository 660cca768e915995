/*
 * Loads a page in an embedded WebView with JavaScript on. The title and the address come from the
 * "title" and "url" arguments, each defaulting to an empty string, and the address is passed
 * through AppConfig.server before loading.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.app.AppConfig;
import com.evrelia.library.base.BaseFragment;

/**
 * 网页：参数 title 为标题，url 为要打开的地址（页面内的跳转也留在本页）。
 */
public class WebViewFragment extends BaseFragment {

    @BindView(R.id.webView) WebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_web_view;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setCustomTitle(getArguments().getString("title", ""));
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(AppConfig.server(getArguments().getString("url", "")));
    }
}
