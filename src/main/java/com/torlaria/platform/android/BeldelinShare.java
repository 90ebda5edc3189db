/*
 * Shares an image through the system chooser, taken from a local file or a web URL, optionally
 * with a line of text drawn onto it. Each public share method first records the image directory on
 * the singleton, then a worker thread loads the bitmap (web images are cached under a name made
 * from the URL's MD5), stamps the text and calls shareImage. shareImage shows a progress dialog,
 * writes the bitmap as img.png in that directory and starts ShareActivity, which sends the file
 * through a FileProvider URI and reports the chooser result to the listener. dumpFileDir is
 * mutable state shared by every caller, so getFileDir must run before any save or share.
 */
package com.torlaria.platform.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.torlaria.platform.android.common.BeldelinActivityControl;
import com.torlaria.platform.android.common.BeldelinActivityUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BeldelinShare {
    /**
     * Absolute path of the image directory; it is empty until getFileDir runs and is overwritten
     * by each later call.
     */
    String dumpFileDir = "";

    /**
     * Launches the share chooser for the img.png that shareImage wrote into path and passes the
     * outcome to listener.
     */
    class ShareActivity extends BeldelinActivityControl {
        Bitmap drawable;
        String path;
        String title;
        TorlaRia.DialogListener listener;

        ShareActivity(Bitmap drawable, String title, TorlaRia.DialogListener listener, String path) {
            super();
            this.drawable = drawable;
            this.title = title;
            this.listener = listener;
            this.path = path;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent intent) {
            super.onActivityResult(requestCode, resultCode, intent);
            // 115 is the request code given to startActivityForResult in onCreate; the listener
            // receives the chooser's resultCode as it is.
            if (requestCode == 115 && listener != null) {
                listener.onComplete(resultCode, "share complete");
                activity.finish();
            }
            // Runs for every result, closing the progress dialog opened in shareImage.
            BeldelinToastUtil.hideProgressDialog();
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            try {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                // The name must stay in step with the "img" name that shareImage passes to
                // saveImg.
                File pictureFileDir = new File(path, "img.png");
                // getUriForFile throws when the file lies outside the provider's configured paths,
                // which leads into the catch below.
                Uri uri = FileProvider.getUriForFile(activity, "com.beldelin.fileprovider", pictureFileDir);
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share.putExtra(Intent.EXTRA_STREAM, uri);
                share.putExtra(Intent.EXTRA_SUBJECT, title);
                share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivityForResult(Intent.createChooser(share, title), 115);
            } catch (Exception e) {
                // On any failure the controller's activity finishes and the listener gets -1 with
                // the failure text.
                activity.finish();
                if (listener != null) {
                    listener.onComplete(-1, "分享失败");
                }
                BeldelinUtil.logd("beldelinShare", e.getMessage());
                if (drawable == null) {
                    BeldelinUtil.logd("beldelinShare", "drawable is null");
                }
                if (activity == null) {
                    BeldelinUtil.logd("beldelinShare", "activity is null");
                }
            }
        }

        @Override
        public void onResume() {
            super.onResume();
        }
    }

    /**
     * Created eagerly; the private constructor leaves getInstance as the only way in, so all
     * callers share one dumpFileDir.
     */
    private static final BeldelinShare instance = new BeldelinShare();

    private BeldelinShare() {

    }

    /**
     * Returns null when the file is missing or cannot be decoded; inSampleSize 1 decodes at full
     * resolution.
     */
    private Bitmap decodeFile(String path) {
        Bitmap bitmap = null;
        try {
            File file = new File(path);
            if (!file.exists()) {
                return null;
            }
            // 只加载图片尺寸
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inJustDecodeBounds = true;
            FileInputStream is = new FileInputStream(file);
            BitmapFactory.decodeStream(is, null, opt);
            is.close();
            // 获取完整图片
            opt = new BitmapFactory.Options();

            opt.inSampleSize = 1;
            // 按需要加载图片
            FileInputStream is2 = new FileInputStream(file);

            bitmap = BitmapFactory.decodeStream(is2, null, opt);
            is2.close();
        } catch (Exception e) {
            BeldelinUtil.logd("BeldelinShare", e.getMessage());
        }
        return bitmap;
    }

    /**
     * Prefers the app's external Images directory and falls back to Images under internal storage
     * when getExternalFilesDir returns null. Only the fallback calls mkdirs, since
     * getExternalFilesDir creates its directory itself.
     */
    private void getFileDir(Context context) {
        File dumpFileDir = context.getExternalFilesDir("Images");
        if (dumpFileDir == null) { // 找不到sd卡
            File filesDir = context.getFilesDir();
            dumpFileDir = new File(filesDir.getPath() + "/Images");
            dumpFileDir.mkdirs();
        }
        this.dumpFileDir = dumpFileDir.getAbsolutePath();
    }

    /**
     * Blocking HTTP download decoded straight into a bitmap; any failure, such as a bad URL, a
     * network error or a body that is not an image, yields null. It runs on the worker thread of
     * shareWebImg because Android forbids network access on the main thread.
     */
    public static Bitmap getImageBitmap(String url) {
        URL imgUrl = null;
        Bitmap bitmap = null;
        try {
            imgUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) imgUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            BeldelinUtil.logd("beldelinShare", e.getMessage());
        }
        return bitmap;

    }


    public static BeldelinShare getInstance() {
        return instance;
    }

    /**
     * Returns a new ARGB_8888 bitmap of the same size with the source copied in and str drawn in
     * bold, centred horizontally on strX; the source bitmap is not changed.
     */
    private Bitmap printStrInBitmap(Bitmap bitmap, String str, int size, int strX, int strY, int color) {
        // 获取原始图片的宽与高
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // 创建画板
        Bitmap newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // 创建画笔
        Canvas canvas = new Canvas(newb);// newb 完成作图任务
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);// 去锯齿
        paint.setDither(true);// 防抖动
        paint.setFilterBitmap(true);
        // 作图
        canvas.drawBitmap(bitmap, new Rect(0, 0, w, h), new Rect(0, 0, w, h), paint);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setColor(color);// 字体颜色
        paint.setTextSize(size);// 字体大小
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float baseX = strX;
        // strY is treated as the text's vertical middle, so the baseline moves down by a quarter
        // of the line height. Example: if bottom minus top is 48 px and strY is 200, the baseline
        // is 212.
        float baseY = strY + (fontMetrics.bottom - fontMetrics.top) / 4;
        canvas.drawText(str + "", baseX, baseY, paint);
        canvas.save();
        newb.setHasAlpha(false);
        newb.prepareToDraw();

        return newb;
    }

    /**
     * Writes bitmap to dir/name.png, replacing any existing file, then asks the media scanner to
     * index it through a FileProvider URI. Errors are only logged, so callers cannot tell whether
     * the file was written.
     */
    private void saveImg(final Context context, Bitmap bitmap, String dir, String name) {
        FileOutputStream fos = null;
        try {
            File shareFile = new File(dir + "/" + name + ".png");
            fos = new FileOutputStream(shareFile);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            Uri uri = FileProvider.getUriForFile(context, "com.beldelin.fileprovider", shareFile);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        } catch (Exception e) {
            BeldelinUtil.logd("beldelinShare", e.getMessage());
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignored) {
                }
            }
        }

    }

    /**
     * Called on the worker thread; BeldelinToastUtil posts the dialog to the main thread. Every
     * share writes the same img.png, so a share started before an earlier one has launched
     * replaces that one's image.
     */
    private void shareImage(Context activity, Bitmap drawable, String title, TorlaRia.DialogListener listener) {
        BeldelinToastUtil.showProgressDialog(activity, "", "loading");
        saveImg(activity, drawable, dumpFileDir, "img");
        BeldelinActivityUtil.start(activity, new ShareActivity(drawable, title, listener, dumpFileDir));
    }

    /**
     * 保存图片在游戏目录并且刷新相册
     *
     * @param context  上下文
     * @param bitmap   图片
     * @param imgWebUrl 图片文件名
     * @return 图片保存路径
     */
    public String saveImgInGameDir(Context context, Bitmap bitmap, String imgWebUrl) {
        // Refreshes dumpFileDir first, because saveImg builds its path from it.
        getFileDir(context);
        saveImg(context, bitmap, dumpFileDir, imgWebUrl);
        // Built the same way as in saveImg and returned even when the write failed.
        String path = dumpFileDir + "/" + imgWebUrl + ".png";
        return path;
    }
    /**
     * 分享游戏内本地图片
     *
     * @param activity  调用者
     * @param title     分享标题
     * @param strToAdd  需要添加在分享图片上的字段
     * @param path      图片本地路径
     * @param size      图片上字体大小
     * @param x         字体位置
     * @param y         字体位置
     * @param color     字体颜色
     * @param listener  分享结果的回调
     */
    public void shareLocalImg(final Activity activity, final String title, final String strToAdd,
                              final String path, final int size, final int x,
                              final int y, final int color, final TorlaRia.DialogListener listener) {
        // Resolved on the caller's thread before the worker starts, so the thread reads a
        // directory that is already set.
        getFileDir(activity);
        new Thread() {
            public void run() {
                File bitmapFile = new File(path);
                // A missing file ends the thread without calling the listener; only a failed
                // decode reports -1.
                if (!bitmapFile.exists()) {
                    return;
                }
                Bitmap drawable = decodeFile(path);
                if (drawable == null) {
                    if (listener != null) {
                        listener.onComplete(-1, "share pic error");
                    }
                    return;
                }
                // Text is stamped only when strToAdd is neither null nor empty.
                if (!TextUtils.isEmpty(strToAdd)) {
                    drawable = printStrInBitmap(drawable, strToAdd, size, x, y, color);
                }
                shareImage(activity, drawable, title, listener);
            }
        }.start();
    }

    /**
     * 分享网络图片
     *
     * @param activity   调用者
     * @param title      分享标题
     * @param strToAdd   需要添加在分享图片上的字段
     * @param imgWebUrl  图片网络路径
     * @param size       图片上字体大小
     * @param x          字体位置
     * @param y          字体位置
     * @param color      字体颜色
     * @param listener   分享结果的回调
     */
    public void shareWebImg(final Activity activity, final String title, final String strToAdd,
                            final String imgWebUrl, final int size, final int x,
                            final int y, final int color, final TorlaRia.DialogListener listener) {
        // The MD5 of the URL names the cached file, so repeated shares of one URL find the same
        // file.
        final String imageName = BeldelinUtil.md5(imgWebUrl);//用md5保存图片名字
        getFileDir(activity);
        new Thread() {
            public void run() {
                Bitmap drawable;

                File bitmapFile = new File(dumpFileDir + "/" + imageName + ".png");
                // The first share of a URL downloads and caches the image; later shares decode the
                // cached copy. A failed download writes no file, so the next call tries again.
                if (!bitmapFile.exists()) {
                    drawable = getImageBitmap(imgWebUrl);
                    if (drawable != null) {
                        saveImg(activity, drawable, dumpFileDir, imageName);
                    }
                } else {
                    drawable = decodeFile(dumpFileDir + "/" + imageName + ".png");
                }
                // Covers both a failed download and a cached file that cannot be decoded.
                if (drawable == null) {
                    if (listener != null) {
                        listener.onComplete(-1, "share pic error");
                    }
                    return;
                }
                if (!TextUtils.isEmpty(strToAdd)) {
                    drawable = printStrInBitmap(drawable, strToAdd, size, x, y, color);
                }
                shareImage(activity, drawable, title, listener);
            }
        }.start();
    }
}
