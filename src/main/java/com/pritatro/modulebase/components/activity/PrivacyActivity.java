/*
 * Gates the game's main activity behind a privacy dialog. For the channel reported by
 * CommonSdkApi.isLyChannel, and only until the user has agreed once, onCreate shows a layout whose
 * links open LyWebActivity and whose accept and refuse buttons call privacyListener. Otherwise it
 * moves straight on. Accepting saves a flag in the "ly_privacy" preferences and may first request
 * phone-state permission, in which case onRequestPermissionsResult continues. Refusing finishes
 * and exits the process. goGameMainActivity starts the activity class named in manifest meta-data.
 */
package com.pritatro.modulebase.components.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.pritatro.modulebase.CommonSdkApi;
import com.pritatro.utils.ManifestUtil;

public class PrivacyActivity extends Activity {

    private View privacyView;
    private final static String privacy_name = "ly_privacy";
    private final static String privacy_agree = "agree";
    int REQUEST_PERMISSION_CODE = 0;
    PrivacyListener privacyListener = new PrivacyListener() {
        @Override
        public void onAccept() {
            // If permission is needed, the dialog is hidden and moving on waits for
            // onRequestPermissionsResult. Otherwise the game starts at once.
            if(shouldRequestImeiPermission()) {
                privacyView.setVisibility(View.GONE);
                requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE},
                        REQUEST_PERMISSION_CODE);
            } else {
                goGameMainActivity();
            }
// 设置同意隐私标志
            setBoolean(privacy_name, privacy_agree, true);
        }

        @Override
        public void onRefuse() {
            finish();
            // Ends the whole process, not only this activity.
            System.exit(0);
        }
    };

    interface PrivacyListener {
        void onAccept();
        void onRefuse();
    }

    /**
     * 获取布尔型的SharedPreferences数据
     */
    private boolean getBoolean(String spName, String key) {
        SharedPreferences sp = getSharedPreferences(spName, Context.MODE_PRIVATE);
        // A missing key reads as false, so a first run counts as not agreed.
        return sp.getBoolean(key, false);
    }

    /**
     * Builds a filled rounded rectangle with a border. initView passes stroke colour 0
     * (transparent) and width 0.
     */
    private GradientDrawable getDrawable(int fillColor, int strokeColor, int strokeWidth,
                                         float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fillColor);
        drawable.setStroke(strokeWidth, strokeColor);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    private int getIdResByName(String name) {
        // Resolves an id by name in the app package. An unknown name gives 0.
        return getResources().getIdentifier(name, "id", getPackageName());

    }

    private int getLayoutResByName(String name) {
        return getResources().getIdentifier(name, "layout", getPackageName());

    }

    /**
     * Reads the target class name from manifest meta-data. Any failure, such as a missing entry or
     * unknown class, is rethrown as RuntimeException, so the app crashes instead of staying here.
     * finish() runs only after a successful start.
     */
    private void goGameMainActivity() {
        try {
            String main_activity_name = ManifestUtil.getMetaString(this, "Beldelin.GameActivity");
            Class cls = Class.forName(main_activity_name);
            Intent intent = new Intent(this, cls);
            startActivity(intent);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        finish();
    }

    private void initView() {
        privacyView = findViewById(getIdResByName("ll_content"));
        // White background with 10 px corner radius.
        privacyView.setBackground(getDrawable(Color.WHITE, 0, 0, 10));
        findViewById(getIdResByName("tv_user_privacy")).setOnClickListener(
                view -> {
                    // Each link opens LyWebActivity with the "title" and "url" extras it reads in
                    // onCreate.
                    Intent intent = new Intent(PrivacyActivity.this, LyWebActivity.class);
                    intent.putExtra("title", "游戏许可及服务协议");
                    intent.putExtra("url", "https://passport.publisher.example/app/ly/agreement.html");
                    PrivacyActivity.this.startActivity(intent);
                }
        );
        findViewById(getIdResByName("tv_privacy_clause")).setOnClickListener(
                view -> {
                    Intent intent = new Intent(PrivacyActivity.this, LyWebActivity.class);
                    intent.putExtra("title", "个人信息及隐私保护政策");
                    intent.putExtra("url", "https://passport.publisher.example/app/ly/privacy.html");
                    PrivacyActivity.this.startActivity(intent);
                }
        );
        findViewById(getIdResByName("tv_account_logout")).setOnClickListener(
                view -> {
                    Intent intent = new Intent(PrivacyActivity.this, LyWebActivity.class);
                    intent.putExtra("title", "游戏角色删除、帐号注销功能说明");
                    intent.putExtra("url", "https://passport.publisher.example/app/ly/zhuxiao.html");
                    PrivacyActivity.this.startActivity(intent);
                }
        );
        findViewById(getIdResByName("tv_refuse")).setOnClickListener(
                view -> {
                    privacyListener.onRefuse();
                }
        );
        findViewById(getIdResByName("tv_accept")).setOnClickListener(
                view -> {
                    privacyListener.onAccept();
                }
        );
    }

    /**
     * 设置布尔型的SharedPreferences数据
     */
    private void setBoolean(String spName, String key, boolean value) {
        // Uses the same file name and mode as getBoolean, so getBoolean reads back what is saved
        // here. commit() writes synchronously before returning.
        SharedPreferences.Editor sPreferences = getApplicationContext().getSharedPreferences(spName, Context.MODE_PRIVATE).edit();
        sPreferences.putBoolean(key, value);
        sPreferences.commit();
    }

    /**
     * 是否需要请求IMEI
     */
    private boolean shouldRequestImeiPermission() {
        // Asks only for this channel, only on SDK 28 or lower, and only when the permission is not
        // already granted.
        if (! CommonSdkApi.isLyChannel(this)) {
            return false;
        }

// Android 9 以上不处理
        if (Build.VERSION.SDK_INT > 28) {
            return false;
        }

        return checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 是否显示自定义隐私弹框
     */
    private boolean shouldShowMyPrivacy() {
        // The dialog shows only for this channel and only while the agreed flag is unset.
        if (! CommonSdkApi.isLyChannel(this)) {
            return false;
        }
        return ! getBoolean(privacy_name, privacy_agree);
    }

    @Override
    public void finish() {
        super.finish();
        // Zero animations remove the close transition.
        overridePendingTransition(0 , 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (shouldShowMyPrivacy()) {
// 自定义界面
            setContentView(getLayoutResByName("ly_privacy_fix_land"));
            initView();
        } else {
// 不用自定义隐私界面
            runOnUiThread(this::goGameMainActivity);
        }
    }




    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Ignores the request code and grant results, so the game starts whether or not permission
        // was given.
        goGameMainActivity();
    }
}
