/*
 * Shows toasts and progress dialogs from any thread by posting the UI work to a Handler on the
 * main looper, and keeps one Toast and at most one dialog of each kind in static fields. synObj
 * guards those fields, which both caller threads and the main thread touch. showProgressDialog
 * creates the dialogs that hideProgressDialog later closes, while setProgressBarState(true) blocks
 * new dialogs but does not close an open one.
 */
package com.torlaria.platform.android;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.torlaria.platform.widget.BeldelinProgressDialog;

/**
 * Android通用信息提示类
 *
 */
public class BeldelinToastUtil {

    /**
     * Public and static, and recreated if it is ever set to null, because every method posts
     * through it.
     */
    public static Handler handler = new Handler(Looper.getMainLooper());
    private static Toast toast = null;
    private static ProgressDialog pd = null;
    private static BeldelinProgressDialog kpd = null;
    private static Object synObj = new Object();
    /**
     * Checked only when a dialog is requested; hiding ignores it.
     */
    private static boolean isHide = false;//游戏设置是否隐藏ProgressBar

    /**
     * 隐藏ProgressDialog
     */
    public static void hideProgressDialog() {
        // First pass, on the calling thread. A dismiss that throws is swallowed and leaves its
        // field set, so the posted pass below tries again.
        synchronized (synObj) {
            if (null != pd) {
                try {
                    pd.dismiss();
                    pd = null;
                } catch (Exception e) {
                }
            }
            if (null != kpd) {
                try {
                    kpd.dismiss();
                    kpd = null;
                } catch (Exception e) {
                }
            }
        }

        if (handler == null)
            handler = new Handler(Looper.getMainLooper());
        // Second pass, on the main thread. The handler runs posts in order, so this also closes a
        // dialog whose show was posted before this hide but had not yet run.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    synchronized (synObj) {
                        if (null != pd) {
                            pd.dismiss();
                            pd = null;
                        }
                        if (null != kpd) {
                            kpd.dismiss();
                            kpd = null;
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * 设置是否隐藏ProgressDialog
     */
    public static void setProgressBarState(boolean state) {
        isHide = state;
    }

    /**
     * 显示toast，长时间
     */
    public static void showMessage(Context act, String msg) {
        showMessage(act, msg, Toast.LENGTH_LONG);
    }

    /**
     * 显示toast
     */
    public static void showMessage(final Context act, final String msg, final int len) {
        if (handler == null)
            handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A null context or message shows nothing.
                if (null != act && null != msg) {
                    try {
                        synchronized (synObj) {
                            // One Toast is reused: a new message replaces the text and duration of
                            // the current one, so toasts never stack. The application context
                            // keeps the Toast from holding on to an activity.
                            if (null == toast) {
                                toast = Toast.makeText(act.getApplicationContext(), msg, len);
                            } else {
                                toast.setText(msg);
                                toast.setDuration(len);
                            }

                            toast.show();
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    /**
     * 显示ProgressDialog
     */
    public static void showProgressDialog(final Context act, final String title, final String msg) {
        // Returns before posting, so nothing is created that a later hide would have to close.
        if (isHide) return;//设置是否隐藏
        if (handler == null)
            handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A null context, title or message shows nothing.
                if (null != act && null != title && null != msg) {
                    try {
                        synchronized (synObj) {
                            // An empty title selects BeldelinProgressDialog; any other title uses
                            // the system ProgressDialog. At most one of each kind exists, and a
                            // new one replaces the old.
                            if ("".equals(title)) {//自定义提示框
                                if (null != kpd) {
                                    kpd.dismiss();
                                    kpd = null;
                                }

                                kpd = new BeldelinProgressDialog(act, msg);
                                kpd.show();

                            } else {

                                if (null != pd) {
                                    pd.dismiss();
                                    pd = null;
                                }

                                pd = new ProgressDialog(act);
                                pd.setTitle(title);
                                pd.setMessage(msg);
                                // Touching outside does not close it; it stays until
                                // hideProgressDialog or another show of the same kind replaces it.
                                pd.setCanceledOnTouchOutside(false);

                                pd.show();
                            }

                        }
                    } catch (Exception e) {
                    }

                }
            }
        });
    }
}
