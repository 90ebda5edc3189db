/*
 * Builds a full-screen translucent dialog whose content is a dimmed RelativeLayout `screen`
 * holding an optional decoration image, an optional themed background image and the vertical
 * `mainLayout` that callers fill. The theme flag from BeldelinThemeUIManager decides the layer set
 * and colours, and the theme object "g7" also widens the panel and drops its padding. onCreate
 * must run before the helpers that touch `mainLayout` or `screen` (createProgressBar, setmWidth,
 * moveBackgroundUp, setbackground), since those fields are only created there. Sizes are given in
 * dp and turned into pixels with the display density.
 */
package com.torlaria.platform.widget.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldelin.sdk.R;
import com.torlaria.platform.android.BeldelinConf;
import com.torlaria.platform.android.TorlaRia;
import com.torlaria.platform.android.BeldelinThemeUIManager;
import com.torlaria.platform.android.SwiftLang;
import com.torlaria.platform.widget.BaseDialog;

import java.io.IOException;
import java.io.InputStream;

public class BeldelinBaseAppDialog4new extends BaseDialog {
    private static final String TAG = "KunlunBaseAppDialog4new";
    private static final String AUTO_PWD = "*****";
    /**
     * Kept as an Activity so resources, assets and system services all come from the hosting
     * screen.
     */
    private Activity mContext;
    public LinearLayout mainLayout;
    private InputMethodManager inputMethodManager;
    /**
     * Default height in dp; the two-argument constructor overrides it.
     */
    private int mHeight = 298;
    private int mWidth;
    SwiftLang lang;
    public ProgressBar pb;
    ImageView backgroundImageView;
    RelativeLayout screen;
    /**
     * Shared between refreshCode's timer thread and its UI handler: true while a countdown runs,
     * and clearing it stops the loop early.
     */
    boolean lock = false;

    ImageView decorationImageView;

    public BeldelinBaseAppDialog4new(Activity activity) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.mContext = activity;
        // Panel width in dp: 290 by default, 350 when the theme is on and its object is "g7".
        mWidth = 290;
        if (BeldelinThemeUIManager.isUseUiTheme()) {
            if (BeldelinThemeUIManager.getKlUiThemeObject().equals("g7")) {
                mWidth = 350;
            }
        }
        inputMethodManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public int dip2px(int dp) {
        float density = this.mContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 290 dp at density 2.75
        // gives 797.5 + 0.5 = 798 px.
        return (int) (dp * density + 0.5f);
    }

    public int sp2px(float spValue) {
        // Same rounding as dip2px, but scaledDensity also includes the user's font-size setting.
        float fontScale = mContext.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    private int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        int px = (int) (dp * scale + 0.5f);
        return px;
    }

    /**
     * Left empty, so the back key does not close this dialog.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void dismiss() {
        super.dismiss();

    }

    public BeldelinBaseAppDialog4new(Activity activity, int height) {
        this(activity);
        this.mHeight = height;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        lang = new SwiftLang();
        screen = new RelativeLayout(mContext);
        screen.setGravity(Gravity.CENTER);
        // Black fill whose alpha is then set to 50 of 255, giving a light dim over the game.
        screen.setBackgroundColor(0xff000000);
        //bg alpha
        screen.getBackground().setAlpha(50);
        // In debug builds the dim fill is replaced by the theme's game background drawable.
        if (TorlaRia.isDebug()) {
            Drawable drawable = BeldelinThemeUIManager.getGameBackground(getContext());
            screen.setBackground(drawable);
        }
        setContentView(screen, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Called after setContentView because it adds to `screen`; children added earlier draw
        // below later ones, so the decoration ends up under the background image and `mainLayout`.
        addDecorationImageLayer();

        mainLayout = new LinearLayout(mContext);
        // A generated id lets createProgressBar place its bar BELOW this layout.
        mainLayout.setId(View.generateViewId());
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                dip2px(mWidth), ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mainLayout.setLayoutParams(params);
        mainLayout.setPadding(0, dip2px(6), 0, dip2px(6));
        //replace background
        if (BeldelinThemeUIManager.isUseUiTheme()) {
            // With the theme on, the panel's look comes from a separate image view behind a
            // transparent `mainLayout`, centred the same way.
            backgroundImageView = new ImageView(mContext);
            RelativeLayout.LayoutParams bgImgViewParams = new RelativeLayout.LayoutParams(
                    dip2px(mWidth), ViewGroup.LayoutParams.WRAP_CONTENT);
            bgImgViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            backgroundImageView.setLayoutParams(bgImgViewParams);
            backgroundImageView.setBackground(BeldelinThemeUIManager.getBackground(mContext));
            backgroundImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            mainLayout.setBackgroundColor(0x00000000);
            screen.addView(backgroundImageView);
            //监听mainLayout的尺寸 设置给背景图
            mainLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Keeps the background image the same size as `mainLayout`. The width is
                    // copied every time, but setLayoutParams (which starts another layout pass)
                    // runs only when the height changes, so a stable height ends the cycle.
                    int height = bottom - top;
                    if (height > 0) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) backgroundImageView.getLayoutParams();
                        layoutParams.width = right - left;
                        if (layoutParams.height != height) {
                            layoutParams.height = height;
                            backgroundImageView.setLayoutParams(layoutParams);
                        }
                    }
                }
            });
            if (BeldelinThemeUIManager.getKlUiThemeObject().equals("g7")) {
                mainLayout.setPadding(0, 0, 0, 0);
                mainLayout.setBackgroundColor(0x00000000);
            }
        } else {
            // Without the theme the panel is plain opaque white.
            mainLayout.setBackground(null);
            mainLayout.setBackgroundColor(0xffffffff);
        }
        // Added last so it sits above the decoration and background layers.
        screen.addView(mainLayout);
    }

    //将图片文件转化为图片对象
    public void createDecorationImage(ImageView imageView, String decorationFilename) {
        try {
            // Reads the named file from the app's assets; an IOException here falls through to the
            // preset decoration in the catch block.
            InputStream is = mContext.getAssets().open(decorationFilename);
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            // decodeStream returns null when the bytes are not an image, and that case also falls
            // back to the preset.
            if (bitmap != null) {     //imageview加载图片资源
                imageView.setImageBitmap(bitmap);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setAdjustViewBounds(true);
                final int originalWidth = bitmap.getWidth();
                // Width-to-height ratio, used below to keep the aspect when the width is capped.
                final float ratio = (float) originalWidth / bitmap.getHeight();
                // Posted so it runs after layout, when `screen` has a real width. For example, a
                // 1200x600 bitmap (ratio 2.0) on a 1080 px screen gets max width 1080 and max
                // height 540; if the width is still 0, no cap is set.
                imageView.post(new Runnable() {
                    @Override
                    public void run() {
                        int w = screen.getWidth();
                        if (w > 0) { // 宽度有正确值，直接按布局参数设置。
                            int maxWidth = Math.min(originalWidth, w);
                            int maxHeight = (int) (maxWidth / ratio);
                            imageView.setMaxWidth(maxWidth);
                            imageView.setMaxHeight(maxHeight);
                            return;
                        }
                    }
                });
            } else { // 加载不出素材文件，用预设的。
                imageView.setImageDrawable(BeldelinThemeUIManager.getDecoration(mContext));
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setAdjustViewBounds(true);
            }

        } catch (IOException e) {
            e.printStackTrace();
            imageView.setImageDrawable(BeldelinThemeUIManager.getDecoration(mContext));
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setAdjustViewBounds(true);
        }
    }

    //添加装饰图片层
    public void addDecorationImageLayer() {
        // Only the themed layout shows a decoration, sized to its content and centred behind the
        // panel.
        if (BeldelinThemeUIManager.isUseUiTheme()) {
            //设置装饰图片背景
            decorationImageView = new ImageView(mContext);
            RelativeLayout.LayoutParams decorationImageViewParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            decorationImageViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            decorationImageView.setLayoutParams(decorationImageViewParams);
            Drawable decoration = BeldelinThemeUIManager.getDecoration(mContext);
            decorationImageView.setImageDrawable(decoration);
            decorationImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            decorationImageView.setAdjustViewBounds(true);
            screen.addView(decorationImageView);
        }
    }

    //在mainLayout下方添加水平进度条
    public void createProgressBar(Context context, int width) {
        // Requires onCreate to have run: the bar is placed relative to `mainLayout` and added to
        // `screen`.
        int mainLayoutId = mainLayout.getId();
        pb = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        pb.setId(View.generateViewId());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                dip2px(width), dpToPx(context, 5.0f));
        params.addRule(RelativeLayout.BELOW, mainLayoutId);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        if (BeldelinThemeUIManager.isUseUiTheme()) {
            params.topMargin = dpToPx(context, 5.0f);
        } else {
            params.topMargin = dpToPx(context, 0.0f);
        }
        int margin = dpToPx(context, 8.0f);
        params.setMarginStart(margin);
        params.setMarginEnd(margin);
        pb.setLayoutParams(params);
        // Range 0..1500, starting empty; callers drive the progress.
        pb.setMax(1500);
        pb.setProgress(0);
        try {
            Drawable progressDrawable = BeldelinThemeUIManager.isUseUiTheme()
                    ? context.getResources().getDrawable(R.drawable.kl_uitheme_progress_bar_bg, context.getTheme())
                    : context.getResources().getDrawable(R.drawable.progress_bar_bg, context.getTheme());
            pb.setProgressDrawable(progressDrawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        screen.addView(pb);
    }

    public void refreshCode(TextView btn, String labeltxt) {
        // Disables the button until the countdown ends; setting `lock` to false from outside also
        // ends it early.
        lock = true;
        btn.setClickable(false);
        new Thread() {
            // 600 ticks of 100 ms each, about 60 seconds.
            int time = 60 * 10;
            // Built while the anonymous Thread is being constructed, so it handles messages on the
            // caller's thread, which is where the button may be updated.
            Handler handler = new Handler() {
                public void handleMessage(android.os.Message msg) {
                    super.handleMessage(msg);
                    // Message 0 ends the countdown and restores the label; other values are tenths
                    // of a second, shown as whole seconds, e.g. 595 / 10 gives "59s".
                    if (msg.what == 0) {
                        btn.setText(labeltxt);
                        btn.setClickable(true);
                        btn.setEnabled(true);
                        lock = false;
                    } else {
                        btn.setText(msg.what / 10 + "s");
                    }
                }

                ;
            };

            //这里使用计时器
            public void run() {
                // Each pass sleeps 100 ms and posts the remaining ticks. When `time` drops below 0
                // the loop returns without the final message; when `lock` is cleared elsewhere,
                // the loop exits and posts 0.
                while (lock) {
                    SystemClock.sleep(100);
                    if (time >= 0) {
                        handler.sendEmptyMessage(time);
                        time--;
                    } else {
                        lock = false;
                        return;
                    }
                }
                handler.sendEmptyMessage(0);
            }

            ;
        }.start();
    }

    //分辨率比较低手机的处理方案-》与背景整体上移
    public void moveBackgroundUp() {
        // For low-resolution screens: drops the 6 dp top padding and keeps only 8 dp at the
        // bottom.
        mainLayout.setPadding(0, 0, 0, dip2px(8));
    }

    public void setmWidth(int mWidth) {
        this.mWidth = mWidth;
        // Writes the new pixel width into the layout params `mainLayout` already holds, so
        // onCreate must have run.
        ViewGroup.LayoutParams params = mainLayout.getLayoutParams();
        params.width = dip2px(mWidth);
    }

    public void requestLayoutImageView() {
    }

    /**
     * 判断得到横竖屏
     */
    public boolean isScreenChange() {
        Configuration mConfiguration = this.mContext.getResources().getConfiguration(); //获取设置的配置信息
        int ori = mConfiguration.orientation; //获取屏幕方向
        // Returns true only for landscape; portrait and undefined orientations give false.
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            return true;
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            return false;
        }
        return false;
    }

    public void setBottomBg() {
    }

    public void setbackground() {
        String loginStyle = BeldelinConf.getParam("loginStyle");

        // "0" and "1" give a white panel unless the theme is on, "2" removes the vertical padding,
        // and any other value changes nothing.
        switch (loginStyle) {
            case "0":
            case "1":
                if (!BeldelinThemeUIManager.isUseUiTheme()) {
                    mainLayout.setBackgroundColor(0xffffffff);
                }
                break;
            case "2":
                mainLayout.setPadding(0, dip2px(0), 0, dip2px(0));
                break;
        }
    }
}
