/*
 * Connects a Unity game to a platform SDK proxy and to Android services. Unity calls the public
 * methods, and the static instance field gives it access to this activity. Those methods cover
 * login, purchases, sharing, dialogs, locale and device queries, and their results go back through
 * UnityUtils callbacks or UnitySendMessage. onCreate picks the proxy by reflection, builds the
 * battery/wifi filter, starts SDK init and then registers listeners. The is_init_complete flag,
 * set only in the init callback, gates window-focus forwarding, TW-area login and CN-area receiver
 * registration. Unity's call to GetBuilderConfig marks Unity as ready; a failed init waits for
 * that before it reports. GetPropInfo fills m_appconfig, which GetCpuName reads, and the receiver
 * fills the battery and wifi fields that GetBatterInfo reads.
 */
package com.beldelin.flower;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.LocaleList;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.beldelin.kl.ICallBack;
import com.beldelin.kl.MySDKProxyBase;
import com.beldelin.sdk.AppsflyerUtil;
import com.beldelin.sdk.BuglyUtil;
import com.beldelin.sdk.FirebaseUtil;
import com.beldelin.sdk.IPUtils;
import com.beldelin.share.FileUtil;
import com.beldelin.share.Share2;
import com.beldelin.tools.JavaUtil;
import com.beldelin.tools.LogUtils;
import com.beldelin.tools.NotchScreenTool;
import com.beldelin.tools.ReportType;
import com.beldelin.tools.ReportUtils;
import com.beldelin.tools.ToutiaoReport;
import com.beldelin.tools.Unity3dHelper;
import com.beldelin.tools.UnityUtils;
import com.beldelin.tools.async.AsyncResult;
import com.beldelin.tools.async.AsyncUtils;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Fully qualified name that InitKlProxy loads reflectively; when it cannot be created as a
     * MySDKProxyBase, the default base instance below stays in use.
     */
    private final static String KL_PROXY_CLASS_NAME = "com.beldelin.kl.MyKlProxy";
    /**
     * Static handle to the running activity, assigned in onCreate after super.onCreate; it stays
     * null until the first onCreate.
     */
    public static MainActivity instance;
    static final String PRODUCT_NAME = "flower";

    /**
     * Default proxy; InitKlProxy may replace it, so any use of klProxy before InitKlProxy runs
     * goes to this base implementation.
     */
    MySDKProxyBase klProxy = new MySDKProxyBase();
    /**
     * Set true only by GetBuilderConfig. It is volatile so that the background task in SDKInit's
     * failure branch, which spins on it, sees the write made on another thread.
     */
    volatile boolean unity_initial = false;
    Xunfei xunfei = new Xunfei(this);
    Unity3dHelper m_helper = new Unity3dHelper();

    /**
     * Request code passed to startActivityForResult when a targeted share resolves to an activity.
     */
    private static final int share_code = 1996;
    private static final int MICROPHONE = 1001;

    /**
     * Becomes true only when klProxy.init reports retCode 0; it is never reset, so a later failure
     * cannot clear it.
     */
    boolean is_init_complete = false;
    /**
     * Both listeners route to HandleLoginEvent and differ only in the Unity method they call on
     * success: a normal login versus an account change.
     */
    MySDKProxyBase.LoginListener loginListener = (i, s, data,un,uid) -> HandleLoginEvent(i, s, data, un, uid, "OnLoginSuccess");
    MySDKProxyBase.LoginListener reloginListener = (i, s, data, un, uid) -> HandleLoginEvent(i, s, data, un, uid, "OnChangeAccountLoginSuccess");

    int battery;
    String m_lang;
    IntentFilter wifiIntent;
    /**
     * Static battery readings updated by the receiver from ACTION_BATTERY_CHANGED extras; they
     * stay 0 until the receiver has first been registered and has received a battery broadcast.
     */
    static int m_battery_vol,m_battery_status,m_battery_tmp;
    int wifiStrength;
    /**
     * Role fields from the most recent SubmitRoleInfo; null until it is first called.
     */
    Bundle roleInfo;
    /**
     * Device properties collected by GetPropInfo: cpu_name plus four ro.* keys. It is empty until
     * the SDK init succeeds.
     */
    Bundle m_appconfig = new Bundle();

    /**
     * Returns the bytes available to the app on the data partition, not a block count. Any
     * Throwable while querying StatFs yields the fixed value 1024 instead.
     */
    public static long GetFreeDiskSpace() {
        try {
            StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
            long blockSize = statFs.getAvailableBytes();
            return blockSize;
        } catch (Throwable e) {
            LogUtils.log(e.getMessage());
        }
        return 1024;
    }
    private void InitKlProxy() {
        // JavaUtil.CreateJavaObject builds the proxy by class name. The instanceof test also
        // rejects a null result, so a missing class keeps the default proxy rather than throwing.
        Object obj = JavaUtil.CreateJavaObject(KL_PROXY_CLASS_NAME);
        if (obj instanceof MySDKProxyBase) {
            klProxy = (MySDKProxyBase) obj;
            LogUtils.log("klProxy实例化成功：" + KL_PROXY_CLASS_NAME);

        } else {
            LogUtils.log("klProxy实例化失败，使用默认实现："+KL_PROXY_CLASS_NAME);
        }
    }

    /**
     * Requests a media scan of the file's parent directory, not of the file itself, so a photo
     * saved there can show up in galleries. Nothing is sent when the parent is missing.
     */
    public void BroadCastPhoto(String filePath){
        try {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            File f = new File(filePath);
            File parent_dir = f.getParentFile();
            if(parent_dir!=null && parent_dir.exists()){
                Uri path = Uri.fromFile(parent_dir);
                intent.setData(path);
                sendBroadcast(intent);
            }
        }catch (Exception e){
            LogUtils.logError("广播发送失败: "+e.getMessage());
        }
    }

    /**
     * Login gate for the TW area only: every other area returns true at once. Before init
     * completes in TW, Unity gets OnLoginFailed with retCode "-10" and the caller must stop.
     */
    boolean CheckSDKIsInitComplete() {
        if (AppUtils.IsTwArea()) {
            if (!is_init_complete) {
                // Falls back to the bare string "-10" if the JSON cannot be built.
                String resultMsg = "-10";
                JSONObject result = new JSONObject();
                try {
                    result.put("retCode", "-10");
                    result.put("retMsg", "初始化未完成不能调用登录");
                    resultMsg = result.toString();
                    LogUtils.log(resultMsg);
                } catch (JSONException ex) {
                    LogUtils.log(ex.getMessage());
                }
                LogUtils.log("初始化未完成不能调用登录");
                UnityUtils.CallUnitySDKMethod("OnLoginFailed", resultMsg);
                return false;
            }
        }
        return true;
    }

    /**
     * Despite its name, this only forwards the failure JSON to Unity's OnLoginFailed; any clearing
     * of cached accounts is left to the Unity side.
     */
    void ClearAccountCache(String json){
        LogUtils.log("清除缓存账号数据");
        UnityUtils.CallUnitySDKMethod("OnLoginFailed", json);
    }

    private void fullScreen(){
    }


    /**
     * Order matters: finish() first, then the process is killed outright, and System.exit is only
     * a fallback. No later lifecycle callback can be relied on after this call.
     */
    public void Exit() {
        LogUtils.logNoHide("Exit");
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    public String GetAfUid() {
        return AppsflyerUtil.GetUID();
    }

    public String GetAgeRank() throws JSONException {
        String age_rank = klProxy.GetAgeRank();
        if (LogUtils.support)
            LogUtils.log("age_rank："+age_rank);
        return age_rank;
    }

    /**
     * Combines a live reading (instantaneous current from BatteryManager) with voltage, status and
     * temperature cached by the receiver. Those cached values are 0 until a battery broadcast
     * arrives. Any exception leaves the result as "".
     */
    String GetBatterInfo(){
        JSONObject jsonObject = new JSONObject();
        String result = "";
        try {
            BatteryManager batteryManager = (BatteryManager) getSystemService(Context.BATTERY_SERVICE);
            int current = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW);
            jsonObject.put("current",current);
            jsonObject.put("voltage",m_battery_vol);
            jsonObject.put("status", m_battery_status);
            jsonObject.put("temperature", m_battery_tmp);
            result = jsonObject.toString();
            LogUtils.log(String.format("current:%s m_battery_vol:%s m_battery_status:%s m_battery_tmp:%s",current,m_battery_vol,m_battery_status,m_battery_tmp));
        }catch (Exception e) {
            LogUtils.log("getbatter info err");
        }
        return result;
    }

    /**
     * Unity calls this as its startup handshake. The first two lines mark Unity as ready, which
     * releases the wait in SDKInit's failure path. The JSON holds only manifest metadata keys that
     * are present and non-empty (see putJson), plus app_id_prefix, channel and is_official, which
     * are always written.
     */
    public String GetBuilderConfig() {
        unity_initial = true;
        AppUtils.unity_initial = true;

        JSONObject result = new JSONObject();
        try {
            putJson("area_id",result);
            putJson("lang_id",result);

            result.put("app_id_prefix",getApplication().getPackageName());

            // In the CN area, ly_name comes from Beldelin.media_union, falling back to
            // flower.ly_name. Elsewhere only flower.ly_name is read.
            if(AppUtils.IsCnArea()){
                String media_union = JavaUtil.getMetadata(this,"Beldelin.media_union");
                if(TextUtils.isEmpty(media_union)){
                    media_union = JavaUtil.getMetadata(this,PRODUCT_NAME+".ly_name");
                }
                result.put("ly_name", media_union);
            }else {
                putJson("ly_name",result);
            }

            result.put("channel", AppUtils.channel);
            putJson("local_version",result);
            // putJsonInt parses with Integer.parseInt, so a non-numeric metadata value throws
            // NumberFormatException, which the JSONException catch below does not handle.
            putJsonInt("full_app_quality",result);
            putJson("server_url",result);
            putJson("server_ip",result);
            putJsonInt("is_auto_lang",result);
            putJson("so_vercode",result);

            putJson("debugMode",result);
            putJson("is_show_water_mark",result);

            putJson("is_global",result);
            putJson("is_use_third_recharge",result);
            putJson("is_hd",result);
            // Also stores the proxy's answer in AppUtils.is_official as a side effect, so other
            // code sees it once Unity has asked for the config.
            AppUtils.is_official = klProxy.IsOfficial();
            result.put("is_official",AppUtils.is_official );
            putJson("is_c_ver",result);
            putJson("is_hide_logo",result);

            putJson("is_aab",result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.i(result.toString());
        return result.toString();
    }

    /**
     * Returns the public DCIM directory and creates it when absent. The app's external files
     * directory is used only when DCIM is null or mkdir throws; a false return from mkdir still
     * yields the DCIM path.
     */
    public String GetCameraPhotoPath() {
        String result = "";
        File file = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM);
        if (file != null) {
            if (!file.exists()) {
                LogUtils.log("不存在相册路径" + file.getAbsolutePath());
                try {
                    file.mkdir();
                    LogUtils.log("创建相册目录成功");
                } catch (Exception e) {
                    LogUtils.log("创建相册目录失败：" + e.toString());
                    return AppUtils.ExternalFilesDir(this);
                }
            }
            result = file.getAbsolutePath();
        }else{
            result = AppUtils.ExternalFilesDir(this);
        }
        return result;
    }

    /**
     * Reads m_appconfig, so everything here is "" until GetPropInfo has run after a successful SDK
     * init. The priority is the /proc/cpuinfo Hardware name first, then the four system properties
     * in the order checked, and "" when none is set.
     */
    public String GetCpuName() {
        try{
            String cpu_name = getConfigValue("cpu_name");
            String ro_config_cpu_info_display = getConfigValue("ro.config.cpu_info_display");
            String ro_soc_model = getConfigValue("ro.soc.model");
            String ro_board_platform = getConfigValue("ro.board.platform");
            String ro_product_vendor_device = getConfigValue("ro.product.vendor.device");

            if(!cpu_name.equals("")){
                return cpu_name;
            }
            if(!ro_config_cpu_info_display.equals("")){
                return ro_config_cpu_info_display;
            }
            if(!ro_soc_model.equals("")){
                return ro_soc_model;
            }
            if(!ro_board_platform.equals("")){
                return ro_board_platform;
            }
            if(!ro_product_vendor_device.equals("")){
                return ro_product_vendor_device;
            }
        }catch (Exception e){
            LogUtils.log("getCpuName err"+e.toString());
        }
        return "";
    }


    public String GetCrtLogFilePath(){
        return LogcatHelper.log_file_path;
    }

    /**
     * Uses the system-wide configuration rather than the app's, so the app-level override made by
     * setLocale does not affect it. The result is the country of the first system locale, which is
     * "" for a language-only locale.
     */
    public String GetDeviceLocation() {
        String location = "";
        try {
            Configuration cfg = Resources.getSystem().getConfiguration();
            LocaleList localeList = cfg.getLocales();
            if (!localeList.isEmpty()) {
                Locale locale = localeList.get(0);
                if (locale != null) {
                    location = locale.getCountry();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        LogUtils.log("系统国家码：" + location, 3);
        return location;
    }

    public String GetEmail() {
        return klProxy.getEmail();
    }

    public String GetFileOffset(String dst_file){
        return m_helper.GetFileOffset(dst_file);
    }

    /**
     * Asynchronous: Unity hears back through A2U_GetIPLocation only on success, with
     * {"ip_location": content}, and gets no callback at all on failure.
     */
    public void GetIPLocation(String ip) {
        IPUtils.GetIPLocationAsync(getApplicationContext(), ip, asyncResult -> {
            if (asyncResult.is_success) {
                JSONObject location = new JSONObject();
                try {
                    location.put("ip_location", asyncResult.content);
                    LogUtils.log(location.toString());
                } catch (JSONException e) {
                    LogUtils.logError(e.toString());
                }
                UnityUtils.InvokeSdkControl("A2U_GetIPLocation", location);
            }
        });
    }

    public int GetIndulgeTime(){
        return klProxy.getIndulgeTime();
    }

    /**
     * Looks only at the interface named wlan0. Each byte becomes two upper-case hex digits
     * followed by a colon, and the last colon is removed, so bytes 0x0A,0x1B give "0A:1B". The
     * result is "" when the interface has no hardware address, and null when there is no wlan0 or
     * enumeration throws.
     */
    String GetMacAddress() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : interfaces) {
                if (!networkInterface.getName().equalsIgnoreCase("wlan0")) continue;
                byte[] addrBytes = networkInterface.getHardwareAddress();
                if(addrBytes == null)return "";
                StringBuilder stringBuilder = new StringBuilder();
                for (byte addrByte : addrBytes) {
                    stringBuilder.append(String.format("%02X:", addrByte));
                }
                if (stringBuilder.length() > 0) stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                return stringBuilder.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String GetNetType(){
        ConnectivityManager con=(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo=con.getActiveNetworkInfo();
        // 无可用网络
        if(networkInfo == null)
            return "none";
        // Wifi is checked by type; all other networks are classified by subtype. Any subtype not
        // listed below, LTE for example, falls through to "none", the same value returned with no
        // network.
        if(networkInfo.getType()== ConnectivityManager.TYPE_WIFI)
            return  "wifi";
        else if(networkInfo.getSubtype()== TelephonyManager.NETWORK_TYPE_CDMA)
            return "sTwoG";

        else if(networkInfo.getSubtype()== TelephonyManager.NETWORK_TYPE_EVDO_0
                ||networkInfo.getSubtype()== TelephonyManager.NETWORK_TYPE_EVDO_A
                ||networkInfo.getSubtype()== TelephonyManager.NETWORK_TYPE_EVDO_B)
            return "sThreeG";
        else if(networkInfo.getSubtype()== TelephonyManager.NETWORK_TYPE_GPRS
                ||networkInfo.getSubtype()== TelephonyManager.NETWORK_TYPE_EDGE
                )
            return "TwoG";
        else if(networkInfo.getSubtype()== TelephonyManager.NETWORK_TYPE_UMTS
                ||networkInfo.getSubtype()== 8
        )
            return "lThreeG";
        return "none";
    }

    /**
     * Queries one SKU. Any id that contains "sub" anywhere is queried as "subs", so "vip_sub_30"
     * is a subscription while "gem_pack" is "inapp". On retCode 0 each returned JSON string goes
     * to Unity's OrderDetail as its own call.
     */
    public void GetOrderDetail(String itemId) {
        ArrayList<String> itemIds = new ArrayList<String>();
        itemIds.add(itemId);
        String purchaseType = "inapp";
        if (itemId.contains("sub"))
            purchaseType = "subs";
        LogUtils.log("GetOrderDetail:"+itemId+" purchaseType:"+purchaseType);
        klProxy.getSkuDetails(itemIds, purchaseType, (retCode, list) -> {
            if (retCode == 0) {
                for (String json : list) {
                    UnityUtils.CallUnitySDKMethod("OrderDetail", json);
                    LogUtils.i("google price " + json);
                }
            } else {
                LogUtils.i("connect google failed");
            }
        });
    }

    public String GetPhone() {
        return klProxy.getMobile();
    }

    /**
     * Runs the getprop shell command and parses lines shaped like "[key]: [value]". The split
     * removes the middle "]: [", and the bracket strip removes the outer ones. Only four
     * CPU-related keys are kept, normalized like the cpuinfo name, so "[ro.board.platform]: [AB
     * 1234]" stores "ab-1234".
     */
    public void GetPropInfo(){
        Process process = null;
        BufferedReader reader = null;
        try{
            // cpu_name goes in first and is never overwritten by the loop, which only stores the
            // four ro.* keys.
            m_appconfig.putString("cpu_name",GetSystemCpuName());
            process = Runtime.getRuntime().exec("getprop");
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = null;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.split("\\]\\s*:\\s*\\[", 2);
                // Lines without the "]: [" separator, such as multi-line property continuations,
                // are skipped.
                if(parts.length<2)continue;
                String key = parts[0].replaceAll("[\\[\\]]", "").trim();
                String value = parts[1].replaceAll("[\\[\\]]", "").trim();

                if (key.equals("ro.board.platform") || key.equals("ro.soc.model") ||key.equals("ro.config.cpu_info_display") ||key.equals("ro.product.vendor.device")) {
                    value = value.replaceAll("[\\s,]+", "-");
                    value = value.toLowerCase(Locale.ROOT);
                    m_appconfig.putString(key,value);
                }
            }
            LogUtils.i("info:"+m_appconfig.toString());
            reader.close();
        }catch (Exception e){
            LogUtils.log("GetPropInfo err"+e.toString());
        }finally {
            // The reader is closed again here and the child process is destroyed even after a
            // parse error; closing an already closed reader does nothing.
            try { if (reader != null) reader.close(); } catch (Exception ignored) {}
            if (process != null) process.destroy();
        }
    }

    /**
     * Returns the first "Hardware" field of /proc/cpuinfo. Runs of whitespace and commas become
     * one dash and the text is lower-cased, so "Vendor Chip, Rev 2" gives "vendor-chip-rev-2". The
     * result is "" when no such line exists or reading fails.
     */
    String GetSystemCpuName(){
        try(FileReader fr = new FileReader("/proc/cpuinfo")){
            BufferedReader reader = new BufferedReader(fr);
            String line = null;
            while ((line = reader.readLine()) != null) {
                // The separator needs whitespace on both sides of the colon, so a line such as
                // "Hardware:X" does not match and is skipped.
                String[] parts = line.split("\\s+:\\s+", 2);
                if(parts.length<2)continue;
                String key = parts[0].trim();
                String value = parts[1].trim();

                if (key.equals("Hardware")) {
                    // 将非法字符进行替换
                    value = value.replaceAll("[\\s,]+", "-");
                    // 将名字转换为小写
                    value = value.toLowerCase(Locale.ROOT);
                    LogUtils.log(key+":"+value);
                    return value;
                }
            }
        }catch (Exception e){
            LogUtils.log("getCpuName err"+e.toString());
        }
        return "";
    }

    public String GetSystemLanguage() {
        String lang = klProxy.getSystemLang();
        LogUtils.log("lang:" + lang);
        return lang;
    }


    public String GetSystemLocation() {
        String location = klProxy.getSystemLocation();
        LogUtils.log("location :" + location, 3);
        return location;
    }

    /**
     * Only a clip that declares text/plain is read, and only its first item; an HTML-only clip, an
     * empty clipboard or no service all give "".
     */
    public String GetTextFromClipboard() {
        ClipboardManager cm = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);

        String result = "";
        if (cm != null && cm.hasPrimaryClip()) {
            if (cm.getPrimaryClipDescription().hasMimeType(
                    ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                result = cm.getPrimaryClip().getItemAt(0).getText().toString();
            }
        }
        return result;
    }

    /**
     * Shared handler for login, relogin and bind results. Code 0 is success, and Unity receives
     * "data,un,uid" in that order. Code 2 and all other non-zero codes are failures, wrapped as
     * {"retCode","retMsg"} with the code as a string.
     */
    void HandleLoginEvent(int i, String s, String data, String un, String uid, String unityMethodName) {
        LogUtils.log(String.format("login %d %s", i, s));
        if (i == 0) {
            // A success without a token or uid returns without telling Unity anything, so the
            // Unity side gets neither success nor failure.
            if (TextUtils.isEmpty(data) || TextUtils.isEmpty(uid)) {
                LogUtils.log("token为空");
                return;
            }
            LogUtils.log(unityMethodName);
            LogUtils.i(String.format("username:%s userid:%s", un, uid));
            UnityUtils.CallUnitySDKMethod(unityMethodName, data + "," + un + "," + uid);
        } else {
            String resultMsg = String.valueOf(i);
            JSONObject resultJson = new JSONObject();
            try {
                resultJson.put("retCode",resultMsg);
                resultJson.put("retMsg",s);
                resultMsg = resultJson.toString();
                LogUtils.log(resultMsg);
            } catch (JSONException e) {
                LogUtils.log(e.getMessage());
            }
            // Code 2: outside CN a blocking dialog offers only OK, which exits the app. In every
            // area the failure JSON then goes to OnLoginFailed.
            if (i == 2) {
                if (!AppUtils.IsCnArea()) {
                    LogUtils.i("beldelin need restart");
                    ShowQuitDialog(getStringByName("kl_restart"));
                }
                ClearAccountCache(resultMsg);
            } else {
                // Codes -1 and -101 only skip this log line; they still follow the failure path
                // below.
                if(i != -1 && i != -101)
                    LogUtils.log("登录失败，code："+i+" msg:"+s);

                // Every failure other than code 2 reaches A2U_SDKLoginFailed. After that, CN
                // always forwards to OnLoginFailed, while other areas do so only for -1001 and
                // report any other code as a login-failure phase, for example "-5timeout".
                UnityUtils.InvokeSdkControl("A2U_SDKLoginFailed", resultJson);

                if (AppUtils.IsCnArea()) {
                    ClearAccountCache(resultMsg);
                } else {
                    if (i == -1001) {
                        ClearAccountCache(resultMsg);
                    } else {
                        ReportUtils.ReportPhase(ReportType.SdkLoginFailed, (i + s));
                    }
                }
            }
        }
    }

    /**
     * Handles a push tap. CN reads param1 and param2 from the intent's data URI and sends them to
     * Unity as OnAfDeepLink. Other areas read batchId and appEvent extras from getIntent(), not
     * from the parameter, which is why onNewIntent calls setIntent before calling this. Both
     * extras are required before the message is reported opened and then closed.
     */
    void HandlePushIntent(Intent intent) {
        if (AppUtils.IsCnArea()) {
            // A null argument means the launch intent; with a null argument, the non-CN branch
            // behaves the same either way because it always uses getIntent().
            if (intent==null) {
                intent = getIntent();
            }
            if (intent==null) {
                LogUtils.log("信鸽推送 intent == null");
                return;
            }
            Uri uri = intent.getData();
            if (uri == null) {
                LogUtils.log("信鸽推送 uri == null");
                return;
            }

            String p1 = uri.getQueryParameter("param1");
            String p2 = uri.getQueryParameter("param2");

            LogUtils.log(String.format("信鸽推送参数 p1=%s p2=%s", p1, p2));
            JSONObject cbData = new JSONObject();
            try {
                // JSONObject.put with a null value removes the key, so a missing query parameter
                // leaves that field out of the JSON instead of setting it to null.
                cbData.put("deep_link_value",p1);
                cbData.put("deep_link_sub1",p2);
                LogUtils.log(cbData.toString());
            } catch (JSONException e) {
                LogUtils.log(e.toString());
            }
            UnityUtils.InvokeSdkControl("OnAfDeepLink", cbData);
        } else {
            // google推送
            if (getIntent().getExtras() == null) {
                LogUtils.log("没有notice透传参数");
                return;
            }
            String ext = "";
            String appEvent = "";
            String batchId = "";
            if(getIntent().getExtras().containsKey("batchId"))
                batchId = String.valueOf(getIntent().getExtras().get("batchId"));
            else
                LogUtils.log("没有batchId参数");

            if(getIntent().getExtras().containsKey("appEvent"))
                appEvent = String.valueOf(getIntent().getExtras().get("appEvent"));
            else
                LogUtils.log("没有appEvent参数");

            if(getIntent().getExtras().containsKey("ext"))
                ext = getIntent().getExtras().get("ext").toString();

            if (batchId.isEmpty() || appEvent.isEmpty()) {
                LogUtils.log("没有推送数据");
                return;
            }
            LogUtils.log(String.format("google推送batchId:%s appEvent:%s", batchId, appEvent));
            klProxy.reportMsgOpened(batchId);
            klProxy.reportMsgClosed(batchId);
        }
    }

    public boolean IsAssertExit(String file_name){
        return m_helper.isFileExists(file_name);
    }

    boolean IsEmulator() { return false; }

    /**
     * True when either detector reports a display cutout; the second check is a vendor-specific
     * path.
     */
    public boolean IsNotchScreen() {
        boolean result = NotchScreenTool.isNotch(this) || NotchScreenTool.isNotch_Samsung(this);
        LogUtils.i("IsNotchScreen:"+result);
        return result;
    }

    public boolean IsSDKInitComplete() {
        return is_init_complete;
    }

    /**
     * The first argument is ignored. The key is appended unencoded to a fixed custom-scheme URI.
     * The method returns false only when startActivity throws, for example when no installed app
     * handles that scheme.
     */
    public boolean JoinQQGroup(String unused, String key) {
        Intent intent = new Intent();
        String url =
                "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" +
                        key;
        LogUtils.log("qq群官方配置链接："+url);
        intent.setData(Uri.parse(url));
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void LogEvent(String eventName) {
        klProxy.LogEvent(eventName);
    }

    void LogOut() {
        LogUtils.log("退出当前账号");
        klProxy.LogOut();
    }
    /**
     * Login flow: gate on TW init, report the call, then start SDK login. The result arrives
     * asynchronously in HandleLoginEvent with OnLoginSuccess as the success method.
     */
    public void Login() {
        if(!CheckSDKIsInitComplete())return;
        LogUtils.i("Login");
        ReportUtils.ReportPhase(ReportType.OnCallSDKLogin, "");
        klProxy.doLogin(loginListener);
    }

    void OnFirstEnterScene(){
        LogUtils.log("第一次进入场景");
    }

    /**
     * The display name defaults to the goods id.
     */
    public void Purchase(String goodsId, int price, int appRate, String partnersOrderId) {
        PurchaseWithName(goodsId, goodsId, price, appRate, partnersOrderId);
    }

    /**
     * The outcome goes to Unity's OnPurchaseResult as {"retCode","retMsg"}, or as the bare code if
     * the JSON fails. The success report carries the price divided by 100 with integer division,
     * so 699 gives "6", and only when LogUtils.support is on; otherwise it carries "".
     */
    public void PurchaseWithName(String itemName, String goodsId, int price, int appRate, String partnersOrderId) {
        LogUtils.i(String.format("itemName:%s goodsId:%s price:%d appRate:%d partnersOrderId:%s", itemName, goodsId, price, appRate, partnersOrderId));
        klProxy.purchase(itemName, goodsId, "3", price, appRate, partnersOrderId, (retCode, retMsg) -> {
            LogUtils.i("Purchase.onComplete:arg0:" + retCode + ", arg1:" + retMsg);
            String cbMsg = String.valueOf(retCode);
            JSONObject result = new JSONObject();
            try {
                result.put("retCode", cbMsg);
                result.put("retMsg", retMsg);
                cbMsg = result.toString();
                LogUtils.log(cbMsg);
            } catch (JSONException e) {
                LogUtils.log(e.getMessage());
            }
            UnityUtils.CallUnitySDKMethod("OnPurchaseResult", cbMsg);
            if (retCode == 0) {
                try {
                    ReportUtils.ReportPhase(ReportType.SdkPaySuccess, LogUtils.support ? String.valueOf(price / 100) : "");
                } catch (Exception e) {
                    LogUtils.log("上报支付事件失败：" + e.toString());
                }
            }
            // A failure popup appears only when logging is enabled and the build is a CN
            // third-party channel pointed at the test server.
            if (retCode != 0 && LogUtils.support && AppUtils.IsCnThirdChannel() && AppUtils.IsTestServer()) {
                LogUtils.ShowDialog("product_id：" + goodsId + " retCode：" + retCode + " msg：" + retMsg);
            }
        });
    }

    /**
     * In CN the relogin uses the change-account listener, and Unity is also told to log out
     * straight after the relogin call, before its result arrives. Other areas treat relogin as a
     * normal login.
     */
    public void Relogin() {
        if(!CheckSDKIsInitComplete())return;
        LogUtils.i("Relogin");
        ReportUtils.ReportPhase(ReportType.OnCallSDKLogin, "");
        if (AppUtils.IsCnArea()) {
            klProxy.reLogin(reloginListener);
            OnLogout("");
        } else {
            klProxy.reLogin(loginListener);
        }
    }

    /**
     * Schedules the launcher intent 200 ms ahead on a wall-clock alarm and then kills the process,
     * so the alarm brings the app back after it dies. Below Android 12 the intent is also
     * one-shot; from Android 12 it is only immutable.
     */
    public void Restart() {
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getApplication().getPackageName());
        PendingIntent pendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? PendingIntent.getActivity(this, 0, launchIntent, PendingIntent.FLAG_IMMUTABLE)
                : PendingIntent.getActivity(this, 0, launchIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 200, pendingIntent);
        Exit();
    }

    /**
     * Restarts this activity in a fresh task and exits immediately, with no delay, unlike Restart.
     */
    public void Restart2() {
        startActivity(Intent.makeRestartActivityTask(new Intent(this, getClass()).getComponent()));
        System.exit(0);
    }

    /**
     * Starts SDK init once from onCreate. The callback calls super.onWindowFocusChanged(true)
     * directly because the override below drops focus events until is_init_complete is set, and
     * this is the first point where the activity can be given focus.
     */
    void SDKInit() {
        klProxy.init(this, (retCode, data) -> {
            LogUtils.i("sdk初始化回调完成调用onWindowFocusChanged");
            super.onWindowFocusChanged(true);
            if (retCode == 0) {
                LogUtils.logNoHide("klProxy.init 初始化成功");
                // The flag is set before the steps below so that RegisterWifiReceiver, called
                // later in this callback, passes its CN-area check.
                is_init_complete = true;
                FirebaseUtil.SetConsent();
                if (AppUtils.IsCnArea()) {
                    BuglyUtil.initCrashReport(getApplicationContext());
                }
                // Reads the getprop output and /proc/cpuinfo synchronously on whatever thread runs
                // this callback.
                GetPropInfo();
                LogUtils.log("是否是模拟器：" + IsEmulator());
                JavaUtil.GetUUID(this);
                klProxy.setLogId(GetAfUid());
                connectGoogle();
                if (AppUtils.IsCnArea()) {
                    // In CN the receiver is only registered after init, so the register call made
                    // in onResume before init was skipped; this call makes up for it.
                    RegisterWifiReceiver();
                }
                UnityUtils.CallUnitySDKMethod("OnSDKInitComplete", "0");
            } else {
                LogUtils.log("初始化失败，code = " + retCode);
                // On failure the message is held back until Unity has called GetBuilderConfig, so
                // a Unity side that is not ready yet does not miss OnInitFailed. The background
                // task busy-waits on the volatile flag.
                AsyncUtils.StartTask(() -> {
                    AsyncResult result = new AsyncResult();
                    result.is_success = true;
                    // 等待unity初始化完成后再通知失败
                    while (!unity_initial) {}
                    LogUtils.log("unity初始化完成，发送初始化失败消息");
                    UnityUtils.CallUnitySDKMethod("OnInitFailed", String.valueOf(retCode));
                    return result;
                }, result -> {});
            }
        });
    }

    /**
     * Forwards the revenue string to both analytics utilities and logs any exception instead of
     * throwing it.
     */
    public void SendAFPurchaseEvent(String revenue, String currency) {
        try {
            LogUtils.log("af_revenue:" + revenue);
            AppsflyerUtil.LogPurchaseEvent(revenue, currency);
            FirebaseUtil.LogPurchaseEvent(revenue);
        } catch (Exception e) {
            LogUtils.log("af error：" + e.toString());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.logNoHide("onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        klProxy.onActivityResult(requestCode, resultCode, data);
        PermissionRequestHandle.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogUtils.logNoHide("onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
        klProxy.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        System.loadLibrary("Bedo");
        byte [] bytes=Base64.decode("R2FtZURWQS5jb20=",Base64.DEFAULT);
        Toast.makeText(this,new String(bytes), Toast.LENGTH_LONG).show();
        bytes=Base64.decode("R2FtZURWQS5jb20=",Base64.DEFAULT);
        Toast.makeText(this,new String(bytes), Toast.LENGTH_LONG).show();
        bytes=Base64.decode("R2FtZURWQS5jb20=",Base64.DEFAULT);
        Toast.makeText(this,new String(bytes), Toast.LENGTH_LONG).show();

        super.onCreate(savedInstanceState);
        // AppUtils.init runs before InitKlProxy and every area check that follows, since those
        // checks read state it sets up.
        AppUtils.init(this);
        LogUtils.log("onCreate");
        instance = this;

        InitKlProxy();

        // Despite its name, the filter also carries ACTION_BATTERY_CHANGED. That broadcast is
        // sticky, so registering delivers the last battery state straight away.
        wifiIntent = new IntentFilter();
        wifiIntent.addAction(Intent.ACTION_BATTERY_CHANGED);
        wifiIntent.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        m_helper.init(this);

        if (!AppUtils.IsCnArea()) {
            FirebaseUtil.init(this);
            ReportUtils.ReportPhase(ReportType.AppStart, "AppStart");
        }
        // SDK init starts before the logout, purchase and push listeners below are attached.
        SDKInit();

        klProxy.setLogoutListener(jsonObject -> {
            LogUtils.i("beldelin logout");
            OnLogout(jsonObject.toString());
        });

        // Purchases confirmed outside a Purchase call reach Unity through the same
        // OnPurchaseResult format as direct purchases.
        klProxy.setPurchaseSuccessListener((retCode,retMsg)->{
            LogUtils.log("PurchaseSuccessCallBack");
            String cbMsg = String.valueOf(retCode);
            JSONObject result = new JSONObject();
            try{
                result.put("retCode",cbMsg);
                result.put("retMsg",retMsg);
                cbMsg = result.toString();
                LogUtils.log(cbMsg);
            }catch (JSONException e){
                LogUtils.log(e.getMessage());
            }
            UnityUtils.CallUnitySDKMethod("OnPurchaseResult", cbMsg);
        });

        klProxy.setOnGogglePushRecivedListener((batchId, ext, appEvent) -> {
            LogUtils.log(String.format("收到推送 batchid :%s ext :%s appEvent :%s ", batchId, ext, appEvent));
            klProxy.reportMsgOpened(batchId);
            klProxy.reportMsgClosed(batchId);
        });

        // Handles a push that launched the activity; later pushes arrive through onNewIntent.
        HandlePushIntent(getIntent());
    }

    /**
     * Skipped for the SDK variant AppUtils reports as Swift; otherwise Unity gets OnLogout with
     * the given JSON, which may be "".
     */
    void OnLogout(String json) {
        if(AppUtils.IsSwiftSDK())return;
        LogUtils.log("回调unity清除账号缓存并回到登录界面");
        UnityUtils.CallUnitySDKMethod("OnLogout", json);
    }

    @Override
    public void onDestroy() {
        LogUtils.logNoHide("onDestroy");
        super.onDestroy();
        klProxy.onDestroy();
    }

    @Override
    public void onLowMemory() {
        LogUtils.logNoHide("onLowMemory");
        super.onLowMemory();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        LogUtils.logNoHide("onNewIntent");
        super.onNewIntent(intent);
        klProxy.onNewIntent(intent);
        // setIntent must come before HandlePushIntent, whose non-CN branch reads getIntent()
        // instead of its argument.
        setIntent(intent);
        HandlePushIntent(intent);
    }

    @Override
    public void onPause() {
        LogUtils.logNoHide("onPause");
        // The proxy is paused before the base activity, the reverse of onResume, and the receiver
        // is dropped while the activity is in the background.
        klProxy.onPause();
        super.onPause();
        UnRegisterWifiReceiver();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtils.logNoHide("onRequestPermissionsResult");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        klProxy.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionRequestHandle.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onRestart() {
        LogUtils.logNoHide("onRestart");
        super.onRestart();
        klProxy.onRestart();
    }

    @Override
    public void onResume() {
        LogUtils.logNoHide("onResume");
        super.onResume();
        klProxy.onResume();
        // Re-registers the battery/wifi receiver removed in onPause and reapplies the language
        // chosen last, which setLocale skips while m_lang is still null.
        RegisterWifiReceiver();
        setLocale(m_lang);
    }

    @Override
    public void onStart() {
        LogUtils.logNoHide("onStart");
        super.onStart();
        klProxy.onStart();
    }

    @Override
    public void onStop() {
        LogUtils.logNoHide("onStop");
        klProxy.onStop();
        super.onStop();
    }

    @Override
    public void onTrimMemory(int level) {
        LogUtils.logNoHide("onTrimMemory");
        super.onTrimMemory(level);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Focus events are swallowed until SDK init succeeds, so Unity's player does not resume
        // focus before the SDK is ready.
        if(!is_init_complete){
            LogUtils.logNoHide("sdk初始化未完成，不调用onWindowFocusChanged "+hasFocus);
            return;
        }
        LogUtils.logNoHide("onWindowFocusChanged "+hasFocus);
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Copies manifest metadata "flower.<key>" into the JSON under the bare key, omitting null or
     * empty values so Unity can tell an unset key from an empty one.
     */
    void putJson(String key,JSONObject json) throws JSONException {
        String value = getConfigValueWithPrefix(key);
        if(value==null || value.isEmpty())return;
        json.put(key,value);
    }

    /**
     * Same as putJson but stores an int; the value must parse as a decimal integer.
     */
    void putJsonInt(String key,JSONObject json) throws JSONException {
        String value = getConfigValueWithPrefix(key);
        if(value==null || value.isEmpty())return;
        json.put(key,Integer.parseInt(value));
    }

    public void sendAFEvent(String eventName){
        AppsflyerUtil.trackEvent(eventName,null);
    }

    int idx = 0;

    /**
     * Each key/value goes both to the crash reporter's user data and to the proxy's Firebase data.
     */
    public void setBugglyData(String key, String value) {
        BuglyUtil.putUserData(key, value);
        klProxy.SetFirebaseData(key,value);
    }

    /**
     * Maps "cn" and "cn1" to "zh", remembers the result for onResume, and overrides the locale in
     * this app's resource configuration only. Null or empty input leaves everything unchanged.
     */
    void setLocale(String lang) {
        if (lang == null || lang.isEmpty())
            return;
        if (lang.equals("cn") || lang.equals("cn1")) {
            lang = "zh";
        }
        LogUtils.log("设置系统语言：" + lang);
        m_lang = lang;
        Locale myLocale = new Locale(lang);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
        if (LogUtils.support) {
            LogUtils.log("当前系统语言：" + getResources().getConfiguration().locale.getDisplayName());
        }
    }
    public void SetBeldelinLang(String lang){
        LogUtils.i("SetBeldelinLang:"+lang);
        klProxy.setLang(lang);
        setLocale(lang);
    }

    public void SetBeldelinLocation(String location) {
        klProxy.setLocation(location);
    }

    public void SetBeldelinServerId(String id) {
        LogUtils.i("SetBeldelinServerId:" + id);
        klProxy.setBeldelinServerId(id);
    }

    /**
     * The value is applied to window attributes on the UI thread. WindowManager expects 0 to 1
     * there, and a negative value returns to the user's brightness setting.
     */
    public void SetScreenBrightness(final float brightness){
        LogUtils.i("SetScreenBrightness:"+brightness);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Window window = getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                params.screenBrightness = brightness;
                window.setAttributes(params);
            }
        });
    }

    /**
     * Localized strings pushed from Unity; getStringByName checks them before the app's resources.
     * It is a static Hashtable, so the map outlives an activity instance, and null keys or values
     * throw.
     */
    static Map<String, String> langs = new Hashtable<String, String>();
    public void SetSdkLangs(String key, String langString) {
        LogUtils.log(String.format("set %s = %s", key, langString));
        langs.put(key, langString);
    }

    public void SetWjArgs(String key,String strValue,String floatValue){
        klProxy.SetWjArgs(key,strValue,floatValue);
    }

    /**
     * Shares only when read-storage permission is already granted, and only logs otherwise; it
     * never requests the permission. A non-empty path is shared as an image with text, an empty
     * one as plain text.
     */
    public void ShareImageAndContent(String title, String content, String file) {
        int res = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (res == PackageManager.PERMISSION_GRANTED) {
            if (!TextUtils.isEmpty(file)) {
                LogUtils.i("shareFile:" + file+","+new File(file).exists());
                Share2.Builder share2 = new Share2.Builder(this)
                        .setContentType("image/*")
                        .setShareFileUri(FileUtil.getFileUri(this, "*/*", file))
                        .setTitle(title)
                        .setTextContent(content);
                share2.build().shareBySystem();
            } else {
                // 文字分享
                LogUtils.i("share text content");
                Share2.Builder share2 = new Share2.Builder(this)
                        .setContentType("text/plain")
                        .setTextContent(content)
                        .setTitle(title);
                share2.build().shareBySystem();

            }
        } else {
            LogUtils.i("未授权：android.permission.READ_EXTERNAL_STORAGE");
        }
    }

    /**
     * Returns false without sharing when the target package is not installed; otherwise it hands
     * off to ShareMsgToApp and returns true whether or not an activity starts.
     */
    public boolean ShareMsg(String appName, String subtitle, String content, String filePath, String targetPackage, String targetClass) {
        if (!AppUtils.CheckAppInstalled(targetPackage)) {
            LogUtils.log("not install app："+targetPackage);
            return false;
        }
        ShareMsgToApp(appName,content,filePath,targetPackage,targetClass);
        return true;
    }

    /**
     * Builds one ACTION_SEND intent. An empty path gives text/plain. An existing file is sent as
     * an image stream with the content under the extra "Kdescription" and read permission granted.
     * A path that is not a file sets no type or extras.
     */
    public void ShareMsgToApp(String title, String content, String filePath, String targetPackage, String targetClass){
        LogUtils.log(targetPackage+" "+targetClass);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // 分享类型图片与文字
        if (filePath == null || filePath.equals("")){
            shareIntent.setType("text/plain");
        }else{
            File f = new File(filePath);
            if(f.exists() && f.isFile()){
                Uri uri = FileUtil.getFileUri(this, "image/*", filePath);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                shareIntent.setDataAndType(uri, "image/*");
                shareIntent.putExtra("Kdescription", content);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }else{
                LogUtils.log("img is null："+filePath);
            }
        }

        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 指定目标应用及其分享页面
        if (!targetPackage.isEmpty() && !targetClass.isEmpty()) {
            shareIntent.setPackage(targetPackage);
            shareIntent.setClassName(targetPackage, targetClass);
        }
        PackageManager mPackManager = getPackageManager();
        // If nothing resolves, startActivity is still tried and its exception only logged; a
        // resolvable intent goes through startActivityForResult with share_code.
        if(mPackManager.resolveActivity(shareIntent, 0) == null){
            try {
                startActivity(shareIntent);
                LogUtils.log("startActivity: "+targetPackage);
            } catch (Exception e) {
                LogUtils.log("startActivity failed: "+e.toString());
            }
        }else{
            startActivityForResult(shareIntent,share_code);
            LogUtils.log("startActivityForResult: "+targetPackage);
        }
        LogUtils.log("ShareMsg："+filePath);
    }

    /**
     * Each AppUtils share-target constant maps to a fixed package and activity pair, with the
     * title reused as the subtitle. An unknown target returns false without sharing.
     */
    public boolean ShareToApp(String title,String content,String imgPath,int shareTarget){
        LogUtils.log("share to "+shareTarget);
        if (shareTarget == AppUtils.facebook) {
            return ShareMsg(title, title, content, imgPath, "com.facebook.katana", "com.facebook.composer.shareintent.ImplicitShareIntentHandlerDefaultAlias");
        } else if (shareTarget == AppUtils.instagram) {
            return ShareMsg(title, title, content, imgPath, "com.instagram.android", "com.instagram.share.handleractivity.ShareHandlerActivity");
        } else if (shareTarget == AppUtils.kakao) {
            return ShareMsg(title, title, content, imgPath, "com.kakao.talk", "com.kakao.talk.activity.IntentFilterActivity");
        } else if (shareTarget == AppUtils.weibo) {
            return ShareMsg(title, title, content, imgPath, "com.sina.weibo", "com.sina.weibo.composerinde.ComposerDispatchActivity");
        } else if (shareTarget == AppUtils.wechat) {
            return ShareMsg(title, title, content, imgPath, "com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        } else if (shareTarget == AppUtils.mobileqq) {
            return ShareMsg(title, title, content, imgPath, "com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
        } else if (shareTarget == AppUtils.twitter) {
            return ShareMsg(title, title, content, imgPath, "com.twitter.android", "com.twitter.composer.ComposerActivity");
        } else if (shareTarget == AppUtils.vkontakte) {
            return ShareMsg(title, title, content, imgPath, "com.vkontakte.android", "com.vk.stories.StoryShareActivity");
        } else if (shareTarget == AppUtils.whatsapp) {
            return ShareMsg(title, title, content, imgPath, "com.whatsapp", "com.whatsapp.contact.picker.ContactPicker");
        } else if (shareTarget == AppUtils.line) {
            return ShareMsg(title, title, content, imgPath, "jp.naver.line.android", "com.linecorp.line.share.common.view.FullPickerLaunchActivity");
        }
        return false;
    }

    public void ShowBindAccount() {
        LogUtils.log("ShowBindAccount");
        // Binding reuses the normal login listener, so a successful bind reaches Unity as
        // OnLoginSuccess.
        klProxy.showBind(loginListener);
    }

    /**
     * Only a retCode of 0 notifies Unity, with a fixed string payload; failures are dropped.
     */
    public void ShowCenterInfo() {
        klProxy.ShowCenter(
                (retCode, retMsg) -> {
                    if (retCode!=0)
                        return;
                    UnityUtils.CallUnitySDKMethod("CenterInfo", "aaa");
                }
        );
    }

    /**
     * The SDK may show its own exit UI: onComplete exits the app, while onNodialog falls back to
     * this app's localized Quit dialog.
     */
    void ShowCnQuitDialog(){
        klProxy.exit(new MySDKProxyBase.ExitCallback() {
            @Override
            public void onComplete() {
                Exit();
            }

            @Override
            public void onNodialog() {
                Quit(getStringByName("kl_quit"), getStringByName("kl_ok"), getStringByName("kl_cancel"));
            }
        });
    }

    /**
     * Unity's Main object receives "1" when the negative button is pressed and "0" otherwise. An
     * empty title or cancel label leaves that part out. The dialog cannot be cancelled with back,
     * and the log-upload neutral button sends no result to Unity.
     */
    public void ShowDialog(final String title, final String msg, final String okMsg, final String cancelMsg) {
        LogUtils.i("ShowDialog");
        MainActivity act = this;
        runOnUiThread(() -> {
            DialogInterface.OnClickListener listener = (dialog, which) -> {
                UnityPlayer.UnitySendMessage("Main", "OnDialogResult",
                        ((DialogInterface.BUTTON_NEGATIVE == which) ? 1 : 0) +
                                "");

                dialog.dismiss();
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(act);
            builder.setCancelable(false);
            builder.setMessage(msg)
                    .setPositiveButton(okMsg, listener);

            if (!title.equals("")) {
                builder.setTitle(title);
            }
            if (!cancelMsg.equals("")) {
                builder.setNegativeButton(cancelMsg, listener);
            }
            if (LogUtils.support) {
                builder.setNeutralButton("UploadLog", (dialog, which) -> {
                    LogUtils.SendLogFileToGroup();
                });
            }
            builder.create().show();
        });
    }

    /**
     * The dialog is dismissed before the optional callback runs, and the callback runs on the UI
     * thread.
     */
    public void ShowDialogWithCallBack(final String msg,final String okMsg,ICallBack.Func func){
        runOnUiThread(()->{
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setMessage(msg).setPositiveButton(okMsg, (dialog, which) -> {
                dialog.dismiss();
                if(func!=null)
                    func.function();
            });
            builder.create().show();
        });
    }

    public void ShowHelp() {
        LogUtils.log("ShowHelp");
        Bundle helpInfo = new Bundle();
        if(roleInfo!=null){
            helpInfo.putString("roleId",roleInfo.getString("roleId"));
            helpInfo.putString("roleName",roleInfo.getString("roleName"));
            helpInfo.putString("roleLevel",roleInfo.getString("roleLevel"));
            helpInfo.putString("rolePower",roleInfo.getString("rolePower"));
            helpInfo.putString("zoneName",roleInfo.getString("zoneName"));
        }
    }

    /**
     * In CN the SDK exit flow is used; a CN third-party build with logging on first offers log
     * upload, device-info upload or the SDK dialog. Other areas show the local Quit dialog with
     * localized texts.
     */
    public void ShowQuitDialog() {
        LogUtils.log("ShowQuitDialog");
        if (AppUtils.IsCnArea()) {
            if (LogUtils.support && AppUtils.IsCnThirdChannel()) {
                runOnUiThread(() -> {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(this)
                            .setCancelable(true)
                            .setMessage("是否上传日志")
                            .setPositiveButton("上传", (dialog1, which) -> {
                                dialog1.dismiss();
                                LogUtils.SendLogFileToGroup();
                                ShowCnQuitDialog();
                            })
                            .setNegativeButton("显示sdk退出框", (dialog1, which) -> {
                                dialog1.dismiss();
                                ShowCnQuitDialog();
                            })
                            .setNeutralButton("上传设备信息", (dialog12, which) -> {
                                ToutiaoReport.onEventRegister();
                                ToutiaoReport.SendInfoToGroup(this);
                                dialog12.dismiss();
                            });

                    dialog.create().show();
                });
            }else{
                ShowCnQuitDialog();
            }
        } else {
            Quit(getStringByName("kl_quit"), getStringByName("kl_ok"), getStringByName("kl_cancel"));
        }
    }

    /**
     * Single-button dialog: OK exits the app and there is no way to cancel.
     */
    public void ShowQuitDialog(String message) {
        LogUtils.log("ShowQuitDialogNoHide");
        Quit(message, getStringByName("kl_ok"),"");
    }

    public void ShowToast(String content){
        klProxy.showMessage(content);
    }

    public void ShowWeb(String web_type) {
        klProxy.ShowCustomWeb(web_type);
    }

    public void ShowWj(int project_id){
        klProxy.ShowWj(project_id);
    }

    /**
     * Expects "key,value|key,value", for example "roleId,42|roleLevel,10|submitType,upgrade". A
     * value is cut at its first comma, and a key with no comma gets "". The submitType key must be
     * present, since its value is compared without a null check.
     */
    public void SubmitRoleInfo(String roleInfoString) {
        LogUtils.i(roleInfoString);
        roleInfo = new Bundle();
        String[] infoArray = roleInfoString.split("\\|");
        for (String info:infoArray) {
            String[] kv = info.split(",");
            String key = kv[0];
            String value = "";
            if(kv.length>1)
                value = kv[1];
            roleInfo.putString(key,value);
            setBugglyData(key,value);
            // Every pair reaches the crash/Firebase data, but AppUtils only receives non-empty
            // values.
            if(!value.isEmpty()) {
                AppUtils.SetFieldValue(key, value);
            }
        }
        klProxy.submitRoleInfo(roleInfo);

        LogUtils.log(roleInfo.toString());
        String type = roleInfo.getString("submitType");
        if(type.equals("createRole")){ // 创建角色
            LogUtils.i("appsflyer create role");
            sendAFEvent("character");
            FirebaseUtil.logEvent("character",null);
        }else if(type.equals("upgrade")){ // 升级
            // On an upgrade, roleLevel must be numeric. When the level is in AppUtils.trackLevels,
            // an event named "level" plus the number is logged, so level 10 gives "level10".
            if(AppUtils.trackLevels!=null && !AppUtils.trackLevels.isEmpty()) {
                int playerLevel = Integer.parseInt(roleInfo.getString("roleLevel"));
                if(AppUtils.trackLevels.contains( playerLevel)){
                    sendAFEvent("level"+playerLevel);
                    FirebaseUtil.logEvent("level"+playerLevel,null);
                }
            }
        }else if(type.equals("enterServer")){ // 第一次进入游戏
            OnFirstEnterScene();
        }
    }

    /**
     * Mirrors RegisterWifiReceiver: in CN it unregisters only after init, when registration could
     * have happened; elsewhere it always tries. Unregistering a receiver that is not registered
     * throws, and that is caught and logged.
     */
    void UnRegisterWifiReceiver(){
        try{
            if(AppUtils.IsCnArea()){
                if(is_init_complete) {
                    unregisterReceiver(receiver);
                    LogUtils.log("取消注册wifi接收器");
                }else{
                    LogUtils.log("初始化未完成，不执行取消注册wifi接收器");
                }
            }else {
                unregisterReceiver(receiver);
                LogUtils.log("取消注册wifi接收器");
            }
        }catch (Exception e){
            LogUtils.log("取消注册wifi接收器失败："+e.toString());
        }
    }

    /**
     * Listens for the two actions in wifiIntent. Battery broadcasts update the percentage and the
     * static status, voltage and temperature fields. Wifi state broadcasts reset the strength and
     * then recompute it.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                int level = intent.getIntExtra("level", 0);
                int scale = intent.getIntExtra("scale", 100);
                // Percent from level over scale with integer arithmetic; level 57 with scale 100
                // gives 57, and a missing scale defaults to 100.
                battery = level*100 / scale;

                m_battery_status = intent.getIntExtra("status", 0);
                m_battery_vol = intent.getIntExtra("voltage", 0);
                m_battery_tmp = intent.getIntExtra("temperature", 0);
            }
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {

                wifiStrength = 0;
                WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();

                if (wifiInfo != null && wifiInfo.getBSSID() != null) {
                    // The strength is bucketed into 5 levels (0 to 4), and only while connected to
                    // an access point; otherwise it stays 0.
                    wifiStrength = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 5);
                    LogUtils.log("wifi强度："+wifiStrength);
                }

            }
        }
    };

    /**
     * In CN the receiver is registered only after SDK init succeeds; other areas register
     * immediately. Failures are logged rather than thrown.
     */
    void RegisterWifiReceiver(){
        try{
            if(AppUtils.IsCnArea()){
                if(is_init_complete) {
                    registerReceiver(receiver, wifiIntent);
                    LogUtils.log("注册wifi接收器成功");
                }else{
                    LogUtils.log("初始化未完成，不执行注册wifi接收器");
                }
            }else {
                registerReceiver(receiver, wifiIntent);
                LogUtils.log("注册wifi接收器成功");
            }
        }catch (Exception e){
            LogUtils.log("注册wifi接收器失败："+e.toString());
        }
    }

    /**
     * OK always dismisses and exits. Without a cancel label the dialog cannot be cancelled. With
     * one it becomes cancellable, and builds with logging on also get a neutral button that opens
     * a log/device-info upload dialog.
     */
    public void Quit(String msg, String okMsg, String cancelMsg) {
        LogUtils.logNoHide("Quit");
        runOnUiThread(() -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setMessage(msg)
                    .setPositiveButton(okMsg, (dialog, which) -> {
                        dialog.dismiss();
                        Exit();
                    });
            if (cancelMsg != null && !cancelMsg.equals("")) {
                builder.setNegativeButton(cancelMsg, (dialog, which) -> {
                    dialog.dismiss();
                });
                builder.setCancelable(true);

                if (LogUtils.support) {
                    builder.setNeutralButton("UploadLog", (dialog, which) -> {
                        AlertDialog.Builder dialog1 = new AlertDialog.Builder(this)
                                .setMessage("信息")
                                .setPositiveButton("上传日志", (dialog2, which2) -> {
                                    dialog.dismiss();
                                    LogUtils.SendLogFileToGroup();
                                })
                                .setNegativeButton("关闭", (dialog2, which2) -> {
                                    dialog.dismiss();
                                })
                                .setNeutralButton("上传设备信息", (dialog2, which2) -> {
                                    ToutiaoReport.onEventRegister();
                                    ToutiaoReport.SendInfoToGroup(this);
                                });

                        dialog1.create().show();

                    });
                }
            }
            builder.create().show();
        });
    }


    /**
     * Skipped when third-party recharge is configured. The billing connection result is only
     * logged, and exceptions are swallowed.
     */
    void connectGoogle(){
        if(AppUtils.is_use_third_recharge)return;
        try {
            klProxy.connectGoogle(true, (retCode, retMsg) -> {
                if (retCode == 0) {
                    LogUtils.i("connect google success");
                } else {
                    LogUtils.i("connect google failed " + retMsg);
                }
            });
        }catch (Exception ignored){
        }
    }
    /**
     * Puts the string on the clipboard as a plain-text clip labelled "data".
     */
    public void copyToClipboard(String str) {
        ClipboardManager cm = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData data = ClipData.newPlainText("data", str);
        cm.setPrimaryClip(data);
    }

    /**
     * Recursively deletes regular files only; directories, including the starting one, are left in
     * place, though emptied. A null file or an unreadable directory listing ends the call quietly.
     */
    void deleteFile(File file) {
        if (file == null) return;
        try {
            if (file.isDirectory()) {
                File[] listFiles = file.listFiles();
                if (listFiles == null) return;
                for (int i = 0; i < listFiles.length; i++) {
                    deleteFile(listFiles[i]);
                }
            } else {
                LogUtils.i("delete file:" + file.getAbsolutePath());
                file.delete();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        LogUtils.logNoHide("dispatchKeyEvent");
        return super.dispatchKeyEvent(event);
    }

    /**
     * Loads an asset and sizes the buffer from available(), filled with a single read. It returns
     * null if the asset cannot be opened; the buffer is assigned before reading, so a read error
     * returns it zero-filled.
     */
    public byte[] getBytes(String file) {
        byte[] result = null;
        AssetManager am = this.getAssets();
        if (am != null) {
            InputStream is = null;
            try {
                is = am.open(file);
                int length = is.available(); //获取文件的字节数
                byte[] buffer = new byte[length];
                result = buffer;
                is.read(buffer);
                is.close();
                if (LogUtils.support)
                    LogUtils.log("getBytes:length:" + length);
            } catch (Exception e) {
                LogUtils.logError("getBytes Exception:" + e.toString());
            }
        }
        return result;
    }

    /**
     * Returns the value stored by GetPropInfo, or "" for an empty key or an unknown one; the
     * unknown case is also logged.
     */
    public String getConfigValue(String key){
        if(TextUtils.isEmpty(key))return "";
        if(m_appconfig.containsKey(key))
            return m_appconfig.getString(key);
        LogUtils.log("没有key："+key);
        return "";
    }

    /**
     * Reads the manifest metadata named "flower.<key>".
     */
    public String getConfigValueWithPrefix(String key){
        return JavaUtil.getMetadata(this,PRODUCT_NAME+"."+key);
    }

    boolean getEmailBindState(){
        return klProxy.getEmailBindState();
    }

    /**
     * Null or empty domains are returned unchanged without calling the proxy.
     */
    public String getHttpDnsIp(String domain){
        if(TextUtils.isEmpty(domain))return domain;
        String ip = klProxy.getHttpDnsIp(domain);
        if(LogUtils.support)
            LogUtils.log(domain+" ->to ip:"+ip);
        return ip;
    }

    /**
     * First locale of the app's own resources, so it reflects a setLocale override.
     */
    Locale getLocale() {
        return getResources().getConfiguration().getLocales().get(0);
    }

    boolean getMobileBindState(){
        return klProxy.getMobileBindState();
    }

    /**
     * Unity-supplied strings in langs take precedence. Otherwise the string resource of that name
     * is used, and an unknown name throws, since getIdentifier returns 0.
     */
    String getStringByName(String name) {
        String s;
        if (langs.containsKey(name)) {
            s = langs.get(name);
            return s;
        }
        int resId = getResources().getIdentifier(name, "string", getPackageName());
        s = getString(resId);
        return s;
    }

    /**
     * Only checks the permission. When it is missing, Unity gets OnRequestPermission with the
     * permission name and the method returns false right away, without waiting for any grant.
     */
    public boolean isSupportRecordAudio(){
        boolean result = false;
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED) {
            result = true;
        }
        LogUtils.i("isSupportRecordAudio:"+result);
        if(!result){
            LogUtils.log("申请录音权限");
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("permission", Manifest.permission.RECORD_AUDIO);
            } catch (JSONException e) {
                LogUtils.log(e.getMessage());
            }
            UnityUtils.InvokeSdkControl("OnRequestPermission", jsonObject);
        }
        return result;
    }

    /**
     * Image-only counterpart of ShareImageAndContent, with the same permission check. The file is
     * not required to exist; its existence is only logged.
     */
    public void shareLocalImg(String title, String file) {
        int res = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (res == PackageManager.PERMISSION_GRANTED) {
            LogUtils.i("shareLocalImg:" + file + "," + new File(file).exists());
            new Share2.Builder(this)
                    .setContentType("image/*")
                    .setShareFileUri(FileUtil.getFileUri(this, "*/*", file))
                    .setTitle(title)
                    .build()
                    .shareBySystem();
        } else {
            LogUtils.i("未授权：android.permission.READ_EXTERNAL_STORAGE");
        }
    }
}
