/*
 * Shows a web page in a WebView below a thin progress bar and links that page to device data.
 * onViewCreated installs the two clients and a JavaScript bridge, then loads the URL passed in the
 * "url" argument. The page client records each started page URL in pageUrl and closes the host
 * activity on a load error. The chrome client drives the progress bar, swaps the WebView for
 * full-screen custom views, and routes file picking through openFileChooser and onActivityResult
 * back to the page. The bridge returns device and role data only while pageUrl matches the loaded
 * URL's scheme, host and port, and onDestroy tears the WebView down.
 */
package com.pritatro.aihelp;

import android.app.Activity;
import android.app.Fragment;
import android.content.ClipData;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.pritatro.modulebase.CommonSdkApi;
import com.pritatro.modulebase.CommonsdkGlobal;
import com.pritatro.modulebase.components.widget.DefaultWebView;
import com.pritatro.modulebase.data.EventData;
import com.pritatro.utils.CommonUtils;
import com.pritatro.utils.LogUtil;
import com.pritatro.utils.ManifestUtil;
import com.pritatro.utils.PhoneUtil;

import java.util.Arrays;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class SupportFragment extends Fragment {

    private static String TAG = "SupportFragment";

    private ViewGroup rootView;

    private AiHostActivity activity;

    private String url;

    DefaultWebView webView;

    ProgressBar progressBar;

    private Fragment currentFragment;

    private MyChromeClient webChromeClient = new MyChromeClient();
    private MyWebViewClient webViewClient = new MyWebViewClient();

    /**
     * Written on the UI thread by onPageStarted and read by bridge calls, which WebView runs on a
     * separate thread, hence volatile.
     */
    private volatile String pageUrl;

    class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Keeps the most recently started page, so isTrustedPage checks where the WebView is
            // now rather than only the initial URL.
            pageUrl = url;
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view,url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The default WebViewClient handling cancels the load; this override only adds a log
            // line.
            super.onReceivedSslError(view, handler, error);
            Log.e(TAG, "onReceivedSslError");
        }


        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            LogUtil.e(TAG,"onReceivedError errorCode:"+errorCode+" description:"+description+" failingUrl:"+failingUrl);
            // Any error reported here closes the page; only the toast depends on the description,
            // so an error with an empty description finishes without one.
            if(!TextUtils.isEmpty(description)){
                CommonUtils.toast(activity.getApplicationContext(),"错误:"+errorCode+" "+description);
            }
            activity.finish();
        }
    }


    class MyChromeClient extends WebChromeClient {
        /**
         * The full-screen view the page asked to show and the callback used to tell WebView it was
         * dismissed; both stay null while none is shown.
         */
        private View mCustomView;
        private CustomViewCallback mCustomViewCallback;
        /**
         * Ties the chooser result from openFileChooser back to the pending upload callback.
         */
        private static final int FILE_CHOOSER_RESULT_CODE = 128;
        public ValueCallback<Uri[]> uploadMessageAboveL;

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // 0 hides the bar, 1 to 99 show it at that value, and 100 sets the full value and then
            // hides it.
            if (newProgress == 0) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);

                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);//加载完网页进度条消失
                }
            }
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            Log.d(TAG, "onShowCustomView");

            // Only one custom view at a time: a second request is declined at once by reporting it
            // hidden.
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            mCustomView = view;
            mCustomView.setVisibility(View.VISIBLE);
            mCustomViewCallback = callback;

            webView.setVisibility(View.GONE); //如果一个视图不想显示，设置为GONE  
            // rootView is the vertical layout, so the custom view appears below the progress bar
            // in place of the hidden WebView.
            rootView.addView(mCustomView);
        }

        @Override
        public void onHideCustomView() {
            Log.d(TAG, "onHideCustomView");
            super.onHideCustomView();
            if (mCustomView == null) {
                return;
            }
            try {

                mCustomView.setVisibility(View.GONE);
                rootView.removeView(mCustomView);//移除自定义视图

                webView.setVisibility(View.VISIBLE);
                // mCustomView is cleared last, and only when every earlier step succeeded.
                mCustomViewCallback.onCustomViewHidden();//告诉WebCore已经隐藏CustomeView
                mCustomView = null;
            }catch (Exception e){
                Log.e(TAG, "onHideCustomView error");
                e.printStackTrace();
            }
        }


        @Override
        public boolean onShowFileChooser(final WebView webView, final ValueCallback<Uri[]> filePathCallback, final WebChromeClient.FileChooserParams fileChooserParams){
            LogUtil.d(TAG, "onShowFileChooser");

            // Held until onActivityResultAboveL answers it; returning true tells WebView the app
            // will deliver the result.
            uploadMessageAboveL = filePathCallback;
            String[] acceptTypes = fileChooserParams.getAcceptTypes();
            Log.e(TAG, "acceptTypes:" + Arrays.toString(acceptTypes));
            SupportFragment.this.openFileChooser();
            return true;
        }

        private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {

            // A different request code, no result intent (as when the chooser is cancelled) or no
            // pending callback ends here; a pending callback still gets an empty array so the page
            // is not left waiting.
            if (requestCode != FILE_CHOOSER_RESULT_CODE || intent == null || uploadMessageAboveL == null) {
                if (uploadMessageAboveL != null) {
                    uploadMessageAboveL.onReceiveValue(new Uri[]{});
                    uploadMessageAboveL = null;
                }
                Log.d(TAG, "onActivityResultAboveL null");
                return;
            }

            Uri[] results=null;

            String dataString = intent.getDataString();
            ClipData clipData = intent.getClipData();
            // Several picked files arrive as ClipData and take priority over the data string,
            // which carries a single pick; if neither is present, results stays null and null is
            // delivered.
            if (clipData != null) {
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    Uri uri = item.getUri();
                    results[i] = uri;
                    Log.d(TAG, "uri:" + uri);
                }
            } else if (!TextUtils.isEmpty(dataString)){
                results = new Uri[]{Uri.parse(dataString)};
            }

            uploadMessageAboveL.onReceiveValue(results);
            uploadMessageAboveL = null;
        }

    }


    private void destoryWebView() {
        try {
            // Detaching comes first; any exception, including a missing parent, is caught so
            // onDestroy still completes.
            if (webView != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
                webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                webView.getSettings().setJavaScriptEnabled(false);
                webView.stopLoading();
                webView.removeAllViews();
                webView.destroy();
                // Clearing the field makes a second call do nothing.
                webView = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    private void initProgressBar(LinearLayout layout) {
        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        // 背景
        GradientDrawable whiteSolid = new GradientDrawable();
        whiteSolid.setColor(Color.parseColor("#FFFFFF"));

        // 进度
        GradientDrawable greenSolid = new GradientDrawable();
        greenSolid.setColor(Color.parseColor("#1E90FF"));
        // ProgressBar sets this layer's level from the progress, and ClipDrawable shows that
        // fraction of the blue fill from the start edge; progress 40 of 100 shows 40% of the
        // width.
        ClipDrawable clipDrawable = new ClipDrawable(greenSolid, Gravity.START, ClipDrawable.HORIZONTAL);
        Drawable[] arr = new Drawable[2];
        arr[0] = whiteSolid;
        arr[1] = clipDrawable;
        LayerDrawable layerDrawable = new LayerDrawable(arr);
        // ProgressBar finds its layers by these ids; without them the fill would not follow the
        // progress.
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.progress);
        // 设置Drawable
        progressBar.setProgressDrawable(layerDrawable);

        // 2dp high and full width, added before the WebView so it sits on top in the vertical
        // layout.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dip2px(activity, 2.0F));
        layout.addView(progressBar, layoutParams);
    }


    private void initWebViewSetting() {
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        // The bridge gets a reference back to this fragment so each call can check isTrustedPage;
        // page script reaches it as the js2native object.
        MyJavaScriptInterface bridge = new MyJavaScriptInterface(activity);
        bridge.owner = this;
        webView.addJavascriptInterface(bridge, "js2native");

        // Every request goes to the network and skips the HTTP cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        CookieManager.getInstance().setAcceptCookie(true);
    }

    /**
     * Compares the most recently started page with the URL passed in: scheme and host ignoring
     * case, port exactly. Two URLs without an explicit port both give -1 and match, while a change
     * from https to http or to another host fails. It also returns false while either URL is still
     * null, as before the first onPageStarted.
     */
    private boolean isTrustedPage() {
        String current = pageUrl;
        if (url == null || current == null) {
            return false;
        }
        Uri expected = Uri.parse(url);
        Uri actual = Uri.parse(current);
        return expected.getScheme() != null && expected.getScheme().equalsIgnoreCase(actual.getScheme())
                && expected.getHost() != null && expected.getHost().equalsIgnoreCase(actual.getHost())
                && expected.getPort() == actual.getPort();
    }

    private void openFileChooser() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        // The result comes back through this fragment's onActivityResult with the same request
        // code.
        startActivityForResult(Intent.createChooser(i, "File Chooser"), MyChromeClient.FILE_CHOOSER_RESULT_CODE);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (webChromeClient != null) {
            // Forwarded for every request code; onActivityResultAboveL filters out anything but
            // FILE_CHOOSER_RESULT_CODE.
            webChromeClient.onActivityResultAboveL(requestCode, resultCode, intent);
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Hosting this fragment in any activity other than AiHostActivity throws
        // ClassCastException here.
        this.activity=(AiHostActivity)activity;
        currentFragment=this;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle bundle) {

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        initProgressBar(layout);

        // onViewCreated configures and loads this field, so it must be set here first.
        webView = new DefaultWebView(activity);

        CommonSdkApi.isDebug(activity);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layout.addView(webView, layoutParams);

        rootView = layout;
        return layout;
    }


    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        super.onDestroy();
        // Releases the WebView when the fragment is destroyed, as when closeWebView or a load
        // error finishes the host activity.
        destoryWebView();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The clients and bridge go in before loadUrl so the first page already has them.
        initWebViewSetting();
        Bundle args = getArguments();
        if (args != null){
            // Set by AiHostActivity.initFirstFragment under the same key.
            url = args.getString("url");
        }
        webView.loadUrl(url);

    }



    /**
     * Static, so it holds no hidden reference to the fragment; owner is set separately and is
     * volatile because bridge methods run off the UI thread.
     */
    static class MyJavaScriptInterface {

        private final Activity activity;

        private volatile SupportFragment owner;

        public MyJavaScriptInterface(Activity activity) {
            this.activity = activity;
        }

        @JavascriptInterface
        public void openImage(String url) {
            Log.d(TAG, "openImage-------------------------: " + url);
        }


        @JavascriptInterface
        public String getDeviceInfo() {
            // 获取设备信息
            JSONObject object = new JSONObject();
            // A page that fails the check, or a bridge not yet bound, gets the empty object "{}"
            // instead of device data.
            if (owner == null || !owner.isTrustedPage()) {
                return object.toString();
            }
            // On a JSONException, whatever fields were added so far are still returned.
            try {
                object.put("uniqueId", PhoneUtil.getAndroidID(activity)); // 设备唯一标识
                object.put("platform", "1"); // 业务平台类型
                object.put("gameVersion", ManifestUtil.getVersionName(activity)); // 游戏版本号
                object.put("ipv4", ""); // 网卡IP地址
                object.put("deviceBrand", Build.BRAND); // 手机品牌
                object.put("deviceModel", Build.MODEL); // 手机型号
                object.put("osVersion", Build.VERSION.RELEASE); // 操作系统版本

                object.put("packageName", activity.getPackageName()); // 包名

                object.put("channel", CommonSdkApi.getChannel(activity)); // 渠道

                // Empty string when no event data has been set.
                object.put("serverId", CommonsdkGlobal.getEventData()!=null?CommonsdkGlobal.getEventData().getServerId():""); // 游戏服务器id
                object.put("region", PhoneUtil.getCountryIso(activity)); // 国家/地区和国家代码，例：中国大陆（CN）

                object.put("appName", ManifestUtil.getAppName(activity));
                object.put("language", getLanguage());
                object.put("timeZone", TimeZone.getDefault().getID());
                object.put("storageSpace", PhoneUtil.getRomTotalSize(activity));
                object.put("freeSpace", PhoneUtil.getRomAvailableSize(activity));
            } catch (JSONException ignored) {
            }
            return object.toString();
        }

        @JavascriptInterface
        public String getRoleInfo() {
            // 获取角色信息
            JSONObject object = new JSONObject();
            if (owner == null || !owner.isTrustedPage()) {
                return object.toString();
            }
            try {
                EventData eventData = CommonsdkGlobal.getEventData();
                // Without event data the result is "{}" even for a trusted page.
                if (eventData != null) {
                    object.put("serverId", eventData.getServerId()); // 游戏服务器id
                    object.put("roleId", eventData.getRoleId()); // 游戏角色id
                    object.put("roleName", eventData.getRoleName()); // 游戏角色名
                    object.put("roleLevel", eventData.getLevel()); // 游戏角色等级
                }
            } catch (Exception e) {
            }
            return object.toString();
        }

        /**
         * Finishing the host activity destroys this fragment, and with it the WebView through
         * onDestroy.
         */
        @JavascriptInterface
        public void closeWebView() {
            // 关闭webview
            activity.finish();
        }

        private String getLanguage() {
            // Uses the first locale of the system configuration, joined as language_country, e.g.
            // "zh_CN"; an empty country gives a value ending in "_", such as "en_".
            Locale locale = Resources.getSystem().getConfiguration().getLocales().get(0);
            return locale.getLanguage() + "_" + locale.getCountry();
        }

    }
}
