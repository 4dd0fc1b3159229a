/*
 * Loads the "web_url" extra in an in-app WebView with JavaScript and DOM storage turned on. A
 * WebViewClient keeps http and https navigation inside the view. A WebChromeClient drives the
 * progress bar and, when no "title" extra was given, the title text. Back steps through the page
 * history before closing, and onDestroy detaches and destroys the WebView.
 */
package com.dramelin.free.activity;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dramelin.free.R;
import com.dramelin.free.base.BaseActivity;

/**
 * 网页: 推送或 JumpUtils(51) 传来的 web_url
 */
public class WebViewActivity extends BaseActivity {

    private WebView webView;
    private TextView tvTitle;
    private ProgressBar progressBar;
    /** 调用方给的标题; 为空时用网页自己的标题 */
    private String fixedTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView() {
        super.initView();
        fixedTitle = getIntent().getStringExtra("title");
        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(fixedTitle == null ? "" : fixedTitle);
        progressBar = findViewById(R.id.pb_web);
        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Links open inside this WebView, not in a browser.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http and https links load in this view and the method returns true, so the
                // system does not handle them as well; any other scheme returns false and gets the
                // WebView's default handling.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    view.loadUrl(url);
                    return true;
                }
                return false;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar hides once progress reaches 100 and shows again when a new load reports
                // less.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // A title supplied by the caller is never replaced; when the "title" extra is
                // empty or missing, each page's title replaces the one before it.
                if (TextUtils.isEmpty(fixedTitle) && title != null) {
                    tvTitle.setText(title);
                }
            }
        });
        String url = getIntent().getStringExtra("web_url");
        // With no url the view stays blank, and the screen still shows its title bar.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first; the screen closes at its first page.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Loading is stopped and the view is taken off its parent before destroy(), so it is
            // no longer attached when it is released.
            webView.stopLoading();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
        }
        super.onDestroy();
    }
}
