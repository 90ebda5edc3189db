/*
 * Gathers the user-center helpers around one shared instance. getUserInfo starts from getParam's
 * common request fields, adds the access token, posts to the configured edit-user-info address and
 * passes a flattened profile Bundle to a CallBack; other outcomes become toasts or log lines.
 * openUserCenter stores the caller's listener on the shared instance, reads a JSON config value to
 * decide whether the dialog may open, and reports refusals through that listener with code -1.
 * Static helpers convert dip, read Bundle strings, look up mipmap ids and set margins.
 */
package com.torlaria.platform.widget.usercenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.torlaria.platform.android.BeldelinConf;
import com.torlaria.platform.android.TorlaRia;
import com.torlaria.platform.android.BeldelinToastUtil;
import com.torlaria.platform.android.BeldelinUtil;
import com.torlaria.platform.android.SwiftLang;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCenterUtil {

    private static final String TAG = "UserCenterUtil";
    /**
     * Eager singleton with a private constructor, so getInstance hands every caller this one
     * object and its mDialogListener.
     */
    private static final UserCenterUtil instance = new UserCenterUtil();
    /**
     * Replaced on every openUserCenter call, so a later call drops the earlier caller's listener.
     */
    TorlaRia.DialogListener mDialogListener;
    private UserCenterUtil() {
    }

    static int dip2px(int dipValue, Activity activity) {
        float scale = activity.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    static String getBundleString(Bundle bundle, String name) {
        return getBundleString(bundle, name, "");
    }

    /**
     * A present key yields its string, or defaultValue when the stored value is null. A null
     * bundle or a missing key yields "", and only an exception while reading returns defaultValue.
     */
    static String getBundleString(Bundle bundle, String name, String defaultValue) {
        try {
            if (bundle != null) {
                if (bundle.containsKey(name)) {
                    return bundle.getString(name, defaultValue);
                }
            }
            return "";
        } catch (Exception ex) {
            return defaultValue;
        }
    }

    /**
     * Resources.getIdentifier returns 0 when no mipmap of that name exists in the application
     * package, so callers must treat 0 as not found.
     */
    static int getIconIdByName(Context context, String name) {
        Resources resources = context.getResources();
        String packageName = context.getApplicationContext().getPackageName();
        return resources.getIdentifier(name, "mipmap", packageName);
    }

    public static UserCenterUtil getInstance() {
        return instance;
    }

    static void margin(Activity activity, View view, int left, int top, int right, int bottom) {
        // Only views whose layout params support margins are changed; others are skipped silently.
        // All four values are dip, converted side by side, and requestLayout makes the new margins
        // take effect.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(dip2px(left, activity), dip2px(top, activity), dip2px(right, activity), dip2px(bottom, activity));
            view.requestLayout();
        }
    }

    /**
     * Builds a new Bundle on each call, so callers can add keys such as accesstoken without
     * affecting other requests.
     */
    Bundle getParam(Activity activity) {
        Bundle param = new Bundle();

        param.putString("device_type", "android");
        String loginInterface = BeldelinConf.getParam("login_interface");
        // A login_interface of "2" or "6" sends getUname() as the username; any other value, null
        // included, sends getAutoName().
        if ("2".equals(loginInterface) || "6".equals(loginInterface)) {
            param.putString("username", TorlaRia.getUname());
        } else {
            param.putString("username", TorlaRia.getAutoName());
        }
        param.putString("data", BeldelinConf.getParam("data"));
        param.putString("pid", TorlaRia.getProductId());
        param.putString("wifi", BeldelinUtil.isWifiConnect(activity) ? "1" : "0");
        param.putString("location", TorlaRia.getLocation());
        param.putString("package", activity.getApplicationContext().getPackageName());
        param.putString("lang", TorlaRia.getLang());
        param.putString("ip", BeldelinConf.getParam("ip"));
        param.putString("country_code", BeldelinConf.getParam("country_code"));
        param.putString("unionid", BeldelinConf.getParam("unionid"));
        param.putString("subunionid", BeldelinConf.getParam("subunionid"));
        param.putString("ipdata", BeldelinConf.getParam("ipdata"));

        return param;
    }

    void getUserInfo(final Activity activity, final CallBack callBack) {
        Bundle params = getInstance().getParam(activity);
        params.putString("accesstoken", TorlaRia.getAccessToken());
        String url = BeldelinConf.getConf().getEditUserInfo().s();
        TorlaRia.asyncRequest(url, params, "POST", new TorlaRia.RequestListener() {
            public void onComplete(String response) {
                try {
                    JSONObject data = new JSONObject(response);
                    int code = data.getInt("retcode");
                    // retcode 0 with no "data" key does nothing: no callback and no toast. A
                    // non-zero code shows the server's retmsg instead.
                    if (code == 0) {
                        if (data.has("data")) {
                            JSONObject object = data.getJSONObject("data");
                            BeldelinUtil.logd(TAG, object.toString());
                            Bundle bundle = new Bundle();
                            // A missing field becomes "" and a missing account_safe_level becomes
                            // 0, so the callback sees every key. A non-numeric account_safe_level
                            // makes getInt throw, which lands in the catch below and skips the
                            // callback.
                            bundle.putString("nickname", object.has("nick_name") ? object.optString("nick_name", "") : "");
                            bundle.putString("answer", object.has("answer") ? object.optString("answer", "") : "");
                            bundle.putString("birthday", object.has("birthday") ? object.getString("birthday") : "");
                            bundle.putString("country", object.has("country") ? object.getString("country") : "");
                            bundle.putString("question", object.has("question") ? object.getString("question") : "");
                            bundle.putString("sex", object.has("sex") ? object.getString("sex") : "");
                            bundle.putString("user_id", object.has("user_id") ? object.getString("user_id") : "");
                            bundle.putInt("account_safe_level", object.has("account_safe_level") ? object.getInt("account_safe_level") : 0);
                            BeldelinUtil.logd(TAG, bundle.toString());
                            callBack.onSuccess(bundle);
                        }
                    } else {
                        BeldelinToastUtil.showMessage(activity, data.getString("retmsg"));
                    }
                } catch (JSONException err) {
                    BeldelinUtil.logd(TAG, ":Parse Json error:" + err.getMessage());
                }
            }

            // Each transport failure shows the same localized network-error toast, and callBack is
            // not called.
            public void onFileNotFoundException(FileNotFoundException arg0) {
                BeldelinToastUtil.showMessage(activity, SwiftLang.getInstance().networkError());
            }

            public void onIOException(IOException arg0) {
                BeldelinToastUtil.showMessage(activity, SwiftLang.getInstance().networkError());
            }

            public void onMalformedURLException(MalformedURLException arg0) {
                BeldelinToastUtil.showMessage(activity, SwiftLang.getInstance().networkError());
            }
        });
    }

    /**
     * May call the listener synchronously on the caller's thread, while the activity start itself
     * is posted to BeldelinToastUtil.handler.
     */
    public void openUserCenter(final Context context, TorlaRia.DialogListener dialogListener) {
        this.mDialogListener = dialogListener;
        try {
            BeldelinUtil.logd(TAG, BeldelinConf.getParam("usercenter_info"));
            // usercenter_info must parse as a JSON object. If it has no "mark", nothing happens
            // and the listener is not called.
            JSONObject info = new JSONObject(BeldelinConf.getParam("usercenter_info"));
            if (info.has("mark")) {
                String mark = info.getString("mark");
                // Opens the dialog when mark is non-empty and either differs from the fixed
                // constant or no listener was passed. Otherwise a non-null listener gets -1 with
                // the configuration message.
                if (!TextUtils.isEmpty(mark) && (!"00000000000000000000000000000000".equals(mark) || this.mDialogListener == null)) {
                    BeldelinToastUtil.handler.post(new Runnable() {
                        public void run() {
                            Intent intent = new Intent(context, BeldelinUserCenterDialog.class);
                            // A loginStyle of "2" asks BeldelinUserCenterDialog for its dark style
                            // through the "style" extra; any other value sends an empty style.
                            if ("2".equals(BeldelinConf.getParam("loginStyle"))) {
                                intent.putExtra("style", "dark");
                            } else {
                                intent.putExtra("style", "");
                            }
                            context.startActivity(intent);
                        }
                    });
                } else {
                    if (this.mDialogListener != null) {
                        this.mDialogListener.onComplete(-1, "Please check the background configuration first.");
                    }
                }
            }
        } catch (JSONException err) {
            // Bad or missing config JSON is logged and reported to the listener with code -1, like
            // the refused-mark case.
            BeldelinUtil.logd(TAG, "usercenter_info data error");
            if (this.mDialogListener != null) {
                this.mDialogListener.onComplete(-1, "Please check the background configuration first.");
            }
        }
    }

    interface CallBack {
        void onSuccess(Bundle bundle);
    }
}
