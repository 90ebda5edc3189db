/*
 * Sets up a WebView with one fixed configuration and marks it clickable, whichever of the four
 * constructors is used. The configuration enables JavaScript, DOM storage, file access, zoom with
 * on-screen controls and multiple windows, bypasses the cache and hides scrollbars.
 */
package com.pritatro.modulebase.components.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class DefaultWebView extends WebView {
    public DefaultWebView(Context context) {
        super(context);
        initWebViewSettings();
        this.setClickable(true);
    }

    public DefaultWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebViewSettings();
        this.setClickable(true);
    }

    public DefaultWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, android.R.attr.webViewStyle);
        initWebViewSettings();
        this.setClickable(true);
    }

    public DefaultWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, android.R.attr.webViewStyle, 0);
        initWebViewSettings();
        this.setClickable(true);
    }

    /**
     * Runs from each constructor after super(), so views built in code and views inflated from XML
     * start with the same settings.
     */
    private void initWebViewSettings() {
        WebSettings webSetting = this.getSettings();
        webSetting.setAllowFileAccess(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setLoadsImagesAutomatically(true);
        webSetting.setDomStorageEnabled(true);
        // Pages served over HTTPS may not load HTTP resources.
        webSetting.setMixedContentMode( WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webSetting.setSupportZoom(true);
        // Combined with overview mode, pages are laid out at their viewport meta width and first
        // shown zoomed out to fit the view's width.
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setMediaPlaybackRequiresUserGesture(false);
        webSetting.setDefaultTextEncodingName("UTF-8");
        webSetting.setDatabaseEnabled(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setDisplayZoomControls(true);
        // With multiple windows on, window.open calls go to a WebChromeClient's onCreateWindow
        // instead of loading in this view.
        webSetting.setSupportMultipleWindows(true);
        this.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Resources are never read from cache, so each load goes to the network.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}
