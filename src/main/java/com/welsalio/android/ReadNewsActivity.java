/*
 * Shows the page whose address arrives in the "siteurl" extra inside a WebView, keeping all
 * navigation in that view. A WebChromeClient drives the loader bar from load progress.
 * MyWebViewClient sends each link click back into the same WebView. Back steps through the
 * WebView's history by way of a Handler message, and the activity closes only when no history is
 * left. Session cookies are cleared each time the activity is created.
 */
package com.welsalio.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * <p>
 * The type Read news activity.
 */
public class ReadNewsActivity extends Activity {

    WebView StoreWV;
    /**
     * Stays null when the intent lacks "siteurl"; URLUtil.isNetworkUrl then returns false and
     * nothing loads.
     */
    String mUrl;
    ProgressBar progressBar;
    /**
     * Only message 1 is handled. The key listener posts it, so goBack runs from the main looper's
     * queue after the key event has returned.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1)
                webViewGoBack();

        }
    };


    private void webViewGoBack() {
        StoreWV.goBack();


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_news);

        /**
         * Read the url to open from the intent
         */
        Intent intent = getIntent();
        if (intent.hasExtra("siteurl")) {
            mUrl = intent.getStringExtra("siteurl");
        }


        StoreWV = findViewById(R.id.news_webView);
        progressBar = findViewById(R.id.loader);
        // SRC_IN keeps the spinner's shape and paints it in the orange color.
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.color_orange), PorterDuff.Mode.SRC_IN);
        StoreWV.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {

                super.onProgressChanged(view, progress);
                progressBar.setProgress(progress);
                // At 100 the page has finished and the bar hides; any lower value, including the
                // start of a new page, shows it again.
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        });
        // The client is set before any loadUrl, so links on the first page already stay inside
        // this view.
        StoreWV.setWebViewClient(new MyWebViewClient());
        StoreWV.getSettings().setBuiltInZoomControls(false);
        StoreWV.getSettings().setSupportZoom(false);
        StoreWV.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        StoreWV.getSettings().setAllowFileAccess(false);
        StoreWV.getSettings().setDomStorageEnabled(true);
        StoreWV.getSettings().setLoadsImagesAutomatically(true);

        StoreWV.getSettings().setJavaScriptEnabled(true);
        StoreWV.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Only http and https addresses are loaded, so a missing URL or one with another scheme
        // leaves the view blank.
        if (URLUtil.isNetworkUrl(mUrl)) {
            StoreWV.loadUrl(mUrl);
        }

        // setMixedContentMode exists only from API 21 (LOLLIPOP), so older devices skip the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Allow mixed HTTP/HTTPS content
            StoreWV.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // createInstance must run before CookieSyncManager.getInstance, which otherwise throws.
        // removeSessionCookie drops cookies that have no expiry, and sync writes the change to
        // storage.
        CookieSyncManager.createInstance(ReadNewsActivity.this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeSessionCookie();
        CookieSyncManager.getInstance().sync();

        StoreWV.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Back is consumed only while the WebView has history; returning false otherwise
                // lets the activity handle Back and close.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && StoreWV.canGoBack()) {

                    handler.sendEmptyMessage(1);
                    return true;


                }
                return false;
            }
        });

        if (URLUtil.isNetworkUrl(mUrl)) {
            StoreWV.loadUrl(mUrl);
        }


    }

    /* overriding shouldOverrideUrlLoading for keeping url in application*/
    public class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops the WebView from handling the URL itself. Network URLs are
            // loaded here into the same view, and other schemes such as mailto are dropped.
            if (URLUtil.isNetworkUrl(url)) {
                StoreWV.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }
    }

}
