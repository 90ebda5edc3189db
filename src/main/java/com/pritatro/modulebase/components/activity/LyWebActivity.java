/*
 * Shows a web page in a full-screen activity. onCreate reads the "title" and "url" extras and
 * inflates a layout found by name, then initView builds a DefaultWebView and a thin horizontal
 * progress bar inside the content root and loads the url. MyWebChromeClient drives that bar from
 * load progress, and onKeyDown sends the back key into the page history before the activity
 * handles it. On Android P and later the window draws under the status bar, and the header grows
 * by the status bar height so its content stays below it. onDestroy tears the WebView down.
 */
package com.pritatro.modulebase.components.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritatro.modulebase.components.widget.DefaultWebView;
import com.pritatro.utils.ResUtils;

public class LyWebActivity extends Activity {

    private RelativeLayout rl_content_root;
    private RelativeLayout rl_web_back;
    private DefaultWebView webView;
    private MyWebChromeClient mWebChromeClient;
    private String url;
    private String title;
    private ProgressBar progressBar;
    private Activity activity;

    /**
     * Detaches the WebView from its parent before destroy(), then blanks the page, stops loading
     * and drops history, clients, script support and form data. The field is nulled, so a second
     * call does nothing.
     */
    private void destoryWebView() {
        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.stopLoading();
            webView.clearHistory();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearFormData();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 2 dp at
        // density 2.75 gives 5.5 + 0.5 = 6.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Reads a framework dimension by name. sizeOne is measured with the app's resources and
     * sizeTwo with the system's. When the app value is larger, it is rescaled from app density to
     * system density and rounded half away from zero: sizeOne 72, system density 2.0, app density
     * 3.0 gives 72 * 2 / 3 = 48, then 48.5, then 48. An unknown key gives 0, and any exception
     * gives 30.
     */
    private static int getInternalDimensionSize(Context context, String key) {
        int result = 0;
        try {
            int resourceId = Resources.getSystem().getIdentifier(key, "dimen", "android");
            if (resourceId > 0) {
                int sizeOne = context.getResources().getDimensionPixelSize(resourceId);
                int sizeTwo = Resources.getSystem().getDimensionPixelSize(resourceId);
                if (sizeTwo >= sizeOne) {
                    result = sizeTwo;
                } else {
                    float density = context.getResources().getDisplayMetrics().density;
                    float size = (float) sizeOne * Resources.getSystem().getDisplayMetrics().density / density;
                    result = (int) (size >= 0 ? size + 0.5f : size - 0.5f);
                }
            }
        } catch (Exception ignored) {
            result = 30;
        }
        return result;
    }

    public static int getStatusBarHeight(Context context) {
        // Returns 0 when the framework has no "status_bar_height" dimension.
        return getInternalDimensionSize(context, "status_bar_height");
    }

    /**
     * The layout must contain views named tv_web_title, rl_web_back and rl_content_root, because
     * ids are resolved by name at runtime. It needs title, url and activity to be set first.
     */
    private void initView() {
        ((TextView) findViewById(ResUtils.getInstance().getIdResByName("tv_web_title"))).setText(title);
        rl_web_back = findViewById(ResUtils.getInstance().getIdResByName("rl_web_back"));
        rl_web_back.setOnClickListener(view -> finish());
        rl_content_root = findViewById(ResUtils.getInstance().getIdResByName("rl_content_root"));
        webView = new DefaultWebView(activity);
        rl_content_root.addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mWebChromeClient = new MyWebChromeClient();
        webView.setWebChromeClient(mWebChromeClient);
        // A plain WebViewClient makes links load inside this WebView rather than being handed to
        // another app.
        webView.setWebViewClient(new WebViewClient());

        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        GradientDrawable gd = null;
        ClipDrawable clipDrawable = null;
// 第一层color
        gd = new GradientDrawable();
        gd.setColor(Color.parseColor("#FFFFFF"));//设置背景颜色
// 第二层color
        GradientDrawable progress = new GradientDrawable();
        progress.setColor(Color.parseColor("#1E90FF"));//设置进度颜色
        // Horizontal ClipDrawable with START gravity shows the blue layer from the start edge in
        // proportion to its level, which ProgressBar sets from the progress value.
        clipDrawable = new ClipDrawable(progress, Gravity.START, ClipDrawable.HORIZONTAL);//进度的方向
// 背景图层
        Drawable[] diArr = {gd, clipDrawable};
        LayerDrawable mLayerDrawable = new LayerDrawable(diArr);
        // ProgressBar finds its layers by these ids. Without android.R.id.progress on the clip
        // layer, the bar would not show progress.
        mLayerDrawable.setId(0, android.R.id.background);
        mLayerDrawable.setId(1, android.R.id.progress);

        progressBar.setProgressDrawable(mLayerDrawable);//自定义的progressbar添加进去
        // The bar copies the content root's layout width value, which may be a MATCH_PARENT or
        // WRAP_CONTENT constant rather than pixels, and is 2 dp tall.
        ViewGroup.LayoutParams layoutParams = rl_content_root.getLayoutParams();
        RelativeLayout.LayoutParams layParams = new RelativeLayout.LayoutParams(
                layoutParams.width,
                LyWebActivity.dip2px(activity, 2f));
        // Added after the WebView, so the RelativeLayout draws the bar on top of the page at its
        // top edge.
        rl_content_root.addView(progressBar, layParams);


        webView.loadUrl(url);
    }

    public static int sp2px(Context context, float spValue) {
        // Same rounding as dip2px, but scaledDensity also includes the user's font-size setting.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResUtils.getInstance().getLayoutResByName("ly_activity_webview"));
        // Set before initView, which uses it as the WebView context and for dip2px.
        activity = this;
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        initView();
// 刘海屏兼容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(layoutParams);
            View view = findViewById(ResUtils.getInstance().getIdResByName("rl_web_header"));
            int statusHeight = getStatusBarHeight(this);
            // The header height grows by the status bar height, and its top padding grows by the
            // same amount. Its background then fills under the bar while its children keep their
            // old space: with 72 px, a 48 px header becomes 120 px with 72 px top padding.
            view.getLayoutParams().height += statusHeight;
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusHeight , view.getPaddingRight() , view.getPaddingBottom());
        }
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy so the WebView is released while the activity still exists.
        destoryWebView();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the page has history, back goes one page back and returns true to consume the key.
        // Otherwise default handling finishes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A non-static inner class, so it can reach the activity's progressBar.
     */
    class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            //加载进度, 加载完毕后消失
            if (newProgress == 0) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        }

    }

}
