/*
 * Holds process-wide app and SDK state in public static fields, with static helpers that read and
 * update it. init(Activity) is meant to run first: it fills the share-target map, stores the
 * activity in context, loads manifest metadata through InitMata and derives version_lyname and
 * game_appid. Several helpers, such as GetOperatorName, CheckAppInstalled and SavePic, dereference
 * context and so depend on that call. The area predicates all test area_id as InitMata set it,
 * while SetGameConfig, SetUserInfo and the RequestNewUser callback later overwrite device, report
 * and new-user fields. Only unity_initial is volatile; nothing here synchronizes the other fields.
 */
package com.beldelin.flower;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.beldelin.tools.HttpURLConnectionUtils;
import com.beldelin.tools.JavaUtil;
import com.beldelin.tools.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils {
    /**
     * Maps an app package name to activity class names inside that package, and stays empty until
     * InitPackageNames runs. The trailing braces create an anonymous HashMap subclass with no
     * added members.
     */
    public static HashMap<String, List<String>> filterPackageNames = new HashMap<String, List<String>>() {
    };
    public static String version_lyname = "";
    public static String game_appid = "";
    public static String uuid = "";
    public static String game_device_id = "";
    public static String game_build_time = "";
    public static String game_lang_id = "";
    /**
     * InitMata replaces this default with the flower.game_report_url metadata value. SetGameConfig
     * may replace it again, but only with a non-empty string.
     */
    public static String report_url = "http://report-game.example/region_report.php";
    public static String check_new_user_url = "http://report-game.example/report_device_launch.php";
    public static String sdk_uid = "";
    public static String google_appid = "";
    public static boolean supportGoogle;
    /**
     * Cache for GetIMEI; an empty value means it has not been read yet, so the lookup is retried
     * on the next call.
     */
    static String imei = "";
    /**
     * is_newdev, is_no_register and new_devtime change only when a new-user JSON reply carries
     * retcode "0", through RequestNewUser or SetUserInfo. Until then they keep 0, 0 and "".
     */
    public static int is_newdev = 0;
    public static int is_no_register = 0;
    public static String new_devtime = "";
    public static String area_id = "";
    public static String ly_name = "";
    public static String lang_id = "";
    public static String app_id_prefix = "";
    public static String local_version = "";
    public static boolean full_app_quality = false;
    public static String server_url = "";
    public static boolean is_auto_lang = false;
    public static int so_vercode = 0;
    public static boolean sohotload = false;
    public static boolean is_in_game = false;
    public static boolean is_debug = false;
    public static boolean sdk_debug = false;
    /**
     * InitMata restores this same "leyou" value when the Beldelin.channel metadata is empty, so a
     * blank channel never survives init.
     */
    public static String channel = "leyou";
    public static String sdk_media_appid = "";
    public static String sdk_media_channel = "";
    public static String username = "";
    public static String msa_oaid = "";
    public static volatile boolean unity_initial;
    public static String media_oaid = "";
    /**
     * Stays true unless flower.is_official metadata is non-empty. Boolean.parseBoolean turns
     * anything other than a case-insensitive "true" into false, so "1" gives false.
     */
    public static boolean is_official = true;
    public static boolean useDns = true;

    /**
     * These role and server fields start as null and are not set in this class. IsTestServer calls
     * contains on serverId, so it needs serverId to be non-null.
     */
    public static String serverId;
    public static String serverName;
    public static String roleId;
    public static String roleLevel;
    public static String roleName;
    public static String rolePower;
    public static String roleBalance;
    public static String zoneName;
    public static String sdk_jar_names = "";
    public static String submitType;
    public static String unique_key;
    /**
     * Holds the activity passed to init. GetIMEI returns early when this is null, and
     * GetTargetSDKVersion catches the resulting exception and returns 0; other helpers do neither.
     */
    public static Activity context;
    /**
     * Stays null unless the trackLevels metadata is non-empty; see InitMata for the parsing.
     */
    public static List<Integer> trackLevels;

    public static String professionid = "";
    public static String profession = "";
    public static String gender = "";
    public static String partyid = "";
    public static String partyname = "";
    public static String partyroleid = "";
    public static String partyrolename = "";
    public static String chapter = "";
    public static String silver_id = "";
    public static String silver = "";
    public static String gold_id = "";
    public static String gold = "";
    public static String region_gold_id = "";
    public static String region_gold = "";

    public static boolean is_use_third_recharge = false;

    /**
     * These ten ints run from 0 to 9 in the same sequence as the put calls in InitPackageNames.
     */
    public static int facebook = 0;
    public static int instagram = 1;
    public static int kakao = 2;
    public static int weibo = 3;
    public static int wechat = 4;
    public static int mobileqq = 5;
    public static int twitter = 6;
    public static int vkontakte = 7;
    public static int whatsapp = 8;
    public static int line = 9;

    /**
     * Combines four predicates, so it is true for area_id sgp, sgp2, na, sa, sa2, eu, ru, ru1, jp
     * or kr. It is false for cn, vn and tw.
     */
    public static boolean IsSwiftSDK() {
        return IsSgpArea() || IsEAArea() || IsJpArea() || IsKrArea();
    }

    public static boolean IsCnArea() {
        return AppUtils.area_id.equals("cn") || AppUtils.area_id.equals("cn2") || AppUtils.area_id.equals("cn3");
    }

    public static boolean IsCnBanShu() {
        return AppUtils.area_id.equals("cn2");
    }

    public static boolean IsSgpArea() {
        return AppUtils.area_id.equals("sgp") || AppUtils.area_id.equals("sgp2");
    }

    public static boolean IsCnOfficial() {
        return IsCnArea() && is_official;
    }

    /**
     * Defined as the negation of IsCnOfficial, so it is also true for every non-cn area: area_id
     * "jp" gives true whatever is_official holds.
     */
    public static boolean IsCnThirdChannel() {
        return !IsCnOfficial();
    }

    public static boolean IsJingYou() {
        return IsCnArea() && "jingyou".equals(channel);
    }

    public static boolean IsXiaomi() {
        return IsCnArea() && "xiaomi".equals(channel);
    }

    public static boolean IsVnArea() {
        return AppUtils.area_id.equals("vn");
    }

    public static boolean IsKrArea() {
        return AppUtils.area_id.equals("kr");
    }

    public static boolean IsRuArea() {
        return AppUtils.area_id.equals("ru") || AppUtils.area_id.equals("ru1");
    }

    /**
     * Substring matches, not equality, so serverId "1951" or "9520" also counts as a test server.
     */
    public static boolean IsTestServer() {
        return AppUtils.serverId.contains("951") || AppUtils.serverId.contains("952") || AppUtils.serverId.contains("947");
    }

    public static boolean IsJpArea() {
        return AppUtils.area_id.equals("jp");
    }

    public static boolean IsEAArea() {
        return AppUtils.area_id.equals("na") || AppUtils.area_id.equals("sa") || AppUtils.area_id.equals("sa2") || AppUtils.area_id.equals("eu") || IsRuArea();
    }

    public static boolean IsTwArea() {
        return AppUtils.area_id.equals("tw");
    }

    public static boolean Is_Delay_Call_WindowsFocusChange() {
        return true;
    }

    /**
     * Running init again puts the same keys again and replaces their lists, so entries are never
     * duplicated.
     */
    public static void InitPackageNames() {
        filterPackageNames.put("com.facebook.katana", Arrays.asList("com.facebook.composer.shareintent.ImplicitShareIntentHandlerDefaultAlias",
                "com.facebook.composer.shareintent.ShareToGroupsAlias",
                "com.facebook.inspiration.platformsharing.activity.InpirationCameraShareDefaultAlias"));
        filterPackageNames.put("com.instagram.android", Arrays.asList("com.instagram.share.handleractivity.ShareHandlerActivity",
                "com.instagram.share.handleractivity.StoryShareHandlerActivity"));
        filterPackageNames.put("com.kakao.talk", Arrays.asList("com.kakao.talk.activity.IntentFilterActivity"));
        filterPackageNames.put("com.sina.weibo", Arrays.asList("com.sina.weibo.composerinde.ComposerDispatchActivity",
                "com.sina.weibo.weiyou.share.WeiyouShareDispatcher"));
        filterPackageNames.put("com.tencent.mm", Arrays.asList("com.tencent.mm.ui.tools.ShareImgUI",
                "com.tencent.mm.ui.tools.AddFavoriteUI",
                "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
        filterPackageNames.put("com.tencent.mobileqq", Arrays.asList("com.tencent.mobileqq.activity.JumpActivity",
                "com.tencent.mobileqq.activity.qfileJumpActivity",
                "cooperation.qlink.QlinkShareJumpActivity",
                "cooperation.qqfav.widget.QfavJumpActivity"));
        filterPackageNames.put("com.twitter.android", Arrays.asList("com.twitter.app.dm.DMActivity",
                "com.twitter.composer.ComposerActivity"));
        filterPackageNames.put("com.vkontakte.android", Arrays.asList("com.vk.stories.StoryShareActivity",
                "com.vkontakte.android.sharing.SharingExternalActivity"));
        filterPackageNames.put("com.whatsapp", Arrays.asList("com.whatsapp.contact.picker.ContactPicker"));
        filterPackageNames.put("jp.naver.line.android", Arrays.asList("com.linecorp.line.share.common.view.FullPickerLaunchActivity",
                "com.linecorp.linekeep.ui.KeepSaveActivity"));
    }

    /**
     * Falls back to the internal files directory in two cases: when the storage state is not
     * MEDIA_MOUNTED (for example "removed"), or when getExternalFilesDir returns null even though
     * storage is mounted.
     */
    public static String ExternalFilesDir(Context context) {
        String state = Environment.getExternalStorageState();
        LogUtils.log("getExternalStorageState:" + state);
        File path;
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            LogUtils.log("可以读写外部存储！");
            path = context.getExternalFilesDir(null);//返回外部存储中应用程序的专用目录
        } else {
            LogUtils.log("不可读写外部存储！！！返回内部存储路径");
            path = context.getFilesDir();
        }
        if (path == null) {
            LogUtils.log("获取异常，未知原因！！！返回内部存储路径");
            path = context.getFilesDir();
        }
        LogUtils.log("实际存储路径：" + path.getAbsolutePath());
        return path.getAbsolutePath();
    }

    /**
     * A non-empty game_device_id, set through SetGameConfig, takes precedence. Otherwise the first
     * call generates uuid through JavaUtil with context and caches it, and later calls return that
     * cached value.
     */
    public static String GetDeviceId() {
        if (TextUtils.isEmpty(AppUtils.game_device_id)) {
            if (TextUtils.isEmpty(AppUtils.uuid))
                AppUtils.uuid = JavaUtil.GetUUID(context);
            return AppUtils.uuid;
        } else {
            LogUtils.logNoHide("uuid:" + AppUtils.game_device_id);
            return AppUtils.game_device_id;
        }
    }

    /**
     * Initialized when the class loads, so GetElapsedTime counts from the first use of AppUtils,
     * not from init.
     */
    private static final long start = System.currentTimeMillis();
    public static long GetElapsedTime() {
        return System.currentTimeMillis() - start;
    }

    /**
     * The guards run in order: a cached value wins, then a missing context or a non-cn area
     * returns the current, empty, imei. On API 29 and above it returns "" without caching, so the
     * same check repeats on each call.
     */
    public static String GetIMEI() {
        if (!TextUtils.isEmpty(AppUtils.imei)) return AppUtils.imei;
        if (AppUtils.context == null) return AppUtils.imei;
        if (!AppUtils.IsCnArea()) return AppUtils.imei;

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            if (LogUtils.support) LogUtils.log("android10以上已无法获取IMEI");
            return "";
        }
        try {
            // If READ_PHONE_STATE is not granted, or the lookup throws, imei stays empty and the
            // next call tries again.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getImei();
            } else {
                if (LogUtils.support)
                    LogUtils.log("获取IMEI失败:未授权READ_PHONE_STATE权限");
            }
        } catch (Exception e) {
            if (LogUtils.support) LogUtils.log("获取IMEI失败:" + e.toString());
        }
        if (LogUtils.support) LogUtils.log("IMEI:" + AppUtils.imei);
        return AppUtils.imei;
    }

    public static String GetMetaData(String key) {
        return JavaUtil.getMetadata(context, key);
    }

    /**
     * Wraps GetOperatorName so that any exception, including one from a null context, yields the
     * placeholder "未知" instead of propagating.
     */
    public static String GetOperator() {
        String operator;
        try {
            operator = GetOperatorName();
        } catch (Exception e) {
            LogUtils.log("获取运营商失败：" + e.toString());
            operator = "未知";
        }
        LogUtils.log("运营商信息：" + operator);
        return operator;
    }

    /**
     * Returns a fixed English message when the telephony service is null; GetOperator passes that
     * message through as the operator.
     */
    public static String GetOperatorName() {
        final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager != null ? telephonyManager.getNetworkOperatorName() : "Unable to get operator information";
    }

    public static String GetSimOperatorName() {
        final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager != null ? telephonyManager.getSimOperatorName() : "Unable to get SIM operator information";
    }

    public static int GetSystemVersion() {
        try {
            return android.os.Build.VERSION.SDK_INT;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * A null context raises a NullPointerException, which is caught here, so the method returns 0
     * before init.
     */
    public static int GetTargetSDKVersion() {
        try {
            return AppUtils.context.getApplicationInfo().targetSdkVersion;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Values from JavaUtil.getMetadata are compared or parsed as soon as they are read, so a parse
     * failure throws out of this method. The exception reaches init's catch, and every assignment
     * after the failing one is skipped.
     */
    public static void InitMata(Context context) {
        AppUtils.area_id = JavaUtil.getMetadata(context, "flower.area_id");
        AppUtils.ly_name = JavaUtil.getMetadata(context, "flower.ly_name");
        AppUtils.lang_id = JavaUtil.getMetadata(context, "flower.lang_id");

        AppUtils.report_url = JavaUtil.getMetadata(context, "flower.game_report_url");

        // Seeds game_lang_id from the manifest; SetGameConfig can later override it with a
        // non-empty value.
        AppUtils.game_lang_id = AppUtils.lang_id;
        AppUtils.app_id_prefix = context.getPackageName().toString();
        AppUtils.local_version = JavaUtil.getMetadata(context, "flower.local_version");
        // Only the exact string "1" enables full_app_quality, is_auto_lang and
        // is_use_third_recharge. sohotload needs the exact, case-sensitive "true".
        AppUtils.full_app_quality = JavaUtil.getMetadata(context, "flower.full_app_quality").equals("1");
        AppUtils.server_url = JavaUtil.getMetadata(context, "flower.server_url");
        AppUtils.is_auto_lang = JavaUtil.getMetadata(context, "flower.is_auto_lang").equals("1");

        String so_vercode = JavaUtil.getMetadata(context, "flower.so_vercode");
        // game_build_time keeps the raw string, while the int field is parsed further down and
        // only when the string is non-empty. A non-numeric value throws NumberFormatException
        // there.
        AppUtils.game_build_time = so_vercode;

        AppUtils.sohotload = JavaUtil.getMetadata(context, "flower.sohotload").equals("true");

        AppUtils.sdk_jar_names = JavaUtil.getMetadata(context, "flower.sdk_jar_names");

        AppUtils.channel = JavaUtil.getMetadata(context, "Beldelin.channel");
        // Falls back to "leyou" because IsJingYou and IsXiaomi compare this value against fixed
        // names.
        if (TextUtils.isEmpty(AppUtils.channel))
            AppUtils.channel = "leyou";

        sdk_media_appid = JavaUtil.getMetadata(context, "flower.sdk_media_appid");
        sdk_media_channel = JavaUtil.getMetadata(context, "flower.sdk_media_channel");

        if (!so_vercode.isEmpty())
            AppUtils.so_vercode = Integer.parseInt(so_vercode);
        String sdk_debug = JavaUtil.getMetadata(context, "Beldelin.debugMode");
        if (!sdk_debug.isEmpty())
            AppUtils.sdk_debug = Boolean.parseBoolean(sdk_debug);
        String is_official = JavaUtil.getMetadata(context, "flower.is_official");
        if (!is_official.isEmpty())
            AppUtils.is_official = Boolean.parseBoolean(is_official);
        String useDns = JavaUtil.getMetadata(context, "Beldelin.useDns");
        if (!useDns.isEmpty())
            AppUtils.useDns = Boolean.parseBoolean(useDns);

        // Splits the value on commas and parses each piece, so "5,10,20" becomes [5, 10, 20].
        // Spaces, as in "5, 10", make parseInt throw and leave the list partly filled;
        // is_use_third_recharge is then never read.
        String trackLevelsString = JavaUtil.getMetadata(context, "trackLevels");
        if (trackLevelsString != null && trackLevelsString.length() != 0) {
            trackLevels = new ArrayList<>();
            String[] trackLevelsArray = trackLevelsString.split(",");
            for (String trackLevel : trackLevelsArray) {
                trackLevels.add(Integer.parseInt(trackLevel));
            }
        }

        AppUtils.is_use_third_recharge = JavaUtil.getMetadata(context, "flower.is_use_third_recharge").equals("1");
    }

    /**
     * InitMata runs before LogUtils.init, so is_debug copies LogUtils.support only after logging
     * is set up. An exception anywhere in the try block skips the remaining steps, but the summary
     * logs below still run with whatever values were set.
     */
    public static void init(Activity activity) {
        try {
            InitPackageNames();

            AppUtils.context = activity;
            InitMata(activity);
            LogUtils.init(activity);
            AppUtils.is_debug = LogUtils.support;
            // Uses the formats "%s-v%s" and "%s.%s". For example, ly_name "abc", local_version
            // "1.2" and package "com.x.y" give "abc-v1.2" and "com.x.y.abc".
            AppUtils.version_lyname = String.format("%s-v%s", AppUtils.ly_name, AppUtils.local_version);
            AppUtils.game_appid = String.format("%s.%s", AppUtils.app_id_prefix, AppUtils.ly_name);
            AppUtils.google_appid = JavaUtil.getMetadata(activity, "com.google.android.gms.games.APP_ID");
            // supportGoogle is only ever set to true here and never reset. A second init with no
            // games APP_ID metadata leaves it true from the earlier call.
            if (!TextUtils.isEmpty(AppUtils.google_appid))
                AppUtils.supportGoogle = true;

            LogUtils.i(String.format("supportGoogle:%b,%s", AppUtils.supportGoogle, AppUtils.google_appid));
        } catch (Exception e) {
            LogUtils.log(e.toString());
        }
        LogUtils.log("area_id：" + AppUtils.area_id);
        LogUtils.log("ly_name：" + AppUtils.ly_name);
        LogUtils.log("lang_id：" + AppUtils.lang_id);
        LogUtils.log("app_id_prefix：" + AppUtils.app_id_prefix);
        LogUtils.log("local_version：" + AppUtils.local_version);
        LogUtils.log("full_app_quality：" + AppUtils.full_app_quality);
        LogUtils.log("server_url：" + AppUtils.server_url);
        LogUtils.log("is_auto_lang：" + AppUtils.is_auto_lang);
        LogUtils.log("so_vercode：" + AppUtils.so_vercode);
        LogUtils.log("sohotload：" + AppUtils.sohotload);
        LogUtils.log("sdk_jar_names：" + AppUtils.sdk_jar_names);
        LogUtils.log("channel：" + AppUtils.channel);
        LogUtils.log("is_official：" + AppUtils.is_official);
        LogUtils.log("report_url：" + AppUtils.report_url);
    }

    /**
     * Returns false for a null or empty name or when PackageManager throws NameNotFoundException;
     * true means package info was found.
     */
    public static boolean CheckAppInstalled(String appPackageName) {
        LogUtils.log("CheckAPpInstalled :" + appPackageName);
        if (appPackageName == null || appPackageName.isEmpty()) {
            return false;
        }
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(appPackageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            LogUtils.log("CheckAPpInstalled Failed:" + e.toString());
            return false;
        }
        if (packageInfo == null) {
            LogUtils.log("CheckAPpInstalled : false");
            return false;
        }

        LogUtils.log("CheckAPpInstalled : true");
        return true;
    }

    /**
     * Posts five form fields to check_new_user_url. GetDeviceId is evaluated at call time, so
     * SetGameConfig must run first if the game's device id should be sent.
     */
    public static void RequestNewUser() {
        HashMap<String, String> hashmap = new HashMap<String, String>();
        hashmap.put("app_packname", AppUtils.app_id_prefix);
        hashmap.put("ly_name", AppUtils.ly_name);
        hashmap.put("channel_id", AppUtils.channel);
        hashmap.put("guid", AppUtils.GetDeviceId());
        hashmap.put("version", AppUtils.version_lyname);
        // The callback updates the new-user fields only when the request succeeded and retcode is
        // "0"; a parse error is logged and the fields keep their old values.
        HttpURLConnectionUtils.Post(AppUtils.check_new_user_url, hashmap, result -> {
            if (result.is_success) {
                try {
                    JSONObject json = new JSONObject(result.content);
                    if (json.getString("retcode").equals("0")) {
                        AppUtils.is_newdev = json.getInt("is_newdev");
                        AppUtils.is_no_register = json.getInt("is_no_register");
                        AppUtils.new_devtime = json.getString("new_devtime");
                    }
                } catch (JSONException e) {
                    LogUtils.log("解析失败：" + e.toString());
                }
            }
        });
    }

    /**
     * Returns "" only for a null bitmap. Otherwise it returns the built path whether or not
     * writing succeeded, because IOExceptions are printed, not rethrown.
     */
    public static String SavePic(String name, Bitmap paramBitmap) {
        if (paramBitmap == null) {
            LogUtils.i("bitmap is null");
            return "";
        }
        File dir = AppUtils.context.getExternalFilesDir(null);
        // Concatenating the File uses its path string, so with name "shot.png" this is the
        // external or internal files directory plus "/shot.png".
        String save_path = (dir != null ? dir : AppUtils.context.getFilesDir()) + "/" + name;
        LogUtils.i("save pic path:" + save_path);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(save_path);
            // PNG is lossless, so the quality value 100 does not change the output; flush runs
            // before finally closes the stream.
            paramBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return save_path;
    }

    /**
     * Sets a static field of this class by name through JavaUtil, so field must match a declared
     * name here exactly, for example "area_id".
     */
    public static void SetFieldValue(String field, Object value) {
        JavaUtil.SetStaticField("com.beldelin.flower.AppUtils", field, value);
    }

    /**
     * Null or empty arguments leave the current values. For example, SetGameConfig("abc", "",
     * null, "") changes only game_device_id, and GetDeviceId then returns "abc".
     */
    public static void SetGameConfig(String device_id, String build_time, String lang_id, String report_url) {
        LogUtils.log(String.format("SetGameConfig:%s %s %s %s", device_id, build_time, lang_id, report_url));
        if (!TextUtils.isEmpty(device_id)) AppUtils.game_device_id = device_id;
        if (!TextUtils.isEmpty(build_time)) AppUtils.game_build_time = build_time;
        if (!TextUtils.isEmpty(lang_id)) AppUtils.game_lang_id = lang_id;
        if (!TextUtils.isEmpty(report_url)) AppUtils.report_url = report_url;
    }

    public static void SetUserInfo(String str) {
        LogUtils.logNoHide("新用户信息：" + str);
        try {
            JSONObject json = new JSONObject(str);
            // The fields are assigned one by one, so if new_devtime is missing, getString throws
            // after is_newdev and is_no_register have already been updated.
            if (json.getString("retcode").equals("0")) {
                AppUtils.is_newdev = json.getInt("is_newdev");
                AppUtils.is_no_register = json.getInt("is_no_register");
                AppUtils.new_devtime = json.getString("new_devtime");
            }
        } catch (JSONException e) {
            LogUtils.log("解析失败：" + e.toString());
        }
    }

    /**
     * Appends '\n' after every line, so the result always ends with a newline even when the file
     * does not. Try-with-resources closes both streams, and a missing asset or read error returns
     * "".
     */
    public static String loadPemFromAssetFile(Context ctx, String fileName) {
        try (InputStream assetsPem = ctx.getAssets().open(fileName);
             BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(assetsPem))) {
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line).append('\n');
            }
            return sb.toString();
        } catch (IOException e) {
            LogUtils.log("loadPemFromAssetFile failed：" + fileName);
            return "";
        }
    }
}
