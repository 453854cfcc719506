/*
 * Shows a web page in a WebView. The title and address come from the launching intent's "title"
 * and "url" extras, and the back button closes the activity.
 */
package com.dravovan.miaokong.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dravovan.miaokong.R;
import com.dravovan.miaokong.base.BaseActivity;

/**
 * 网页
 */
public class CommonWebActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.webview)
    WebView webView;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_common_web;
    }

    @Override
    public void initData() {
        super.initData();
        tvTitle.setText(getIntent().getStringExtra("title"));
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @OnClick(R.id.iv_back)
    public void OnClick(View view) {
        finish();
    }
}
