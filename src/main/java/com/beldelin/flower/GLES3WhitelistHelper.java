/*
 * Decides at startup whether the Unity command line should force OpenGL ES 3.0, and exposes the
 * cached config and status texts for display. UpdateUnityCommandLineArguments first gets the
 * whitelist JSON, fetched over HTTP on a worker thread with a bounded wait and falling back to the
 * SharedPreferences cache. It then matches the current device's brand, manufacturer, model and
 * device code against that JSON. Only when no whitelist entry matches does it run a VKQuality
 * start, query and stop cycle, and either path that asks for GLES3 rewrites the command line to
 * end with -force-gles30. All state lives in one private preferences file holding the config JSON,
 * its update time and two status strings, which later writes overwrite in the order they run. The
 * public getters and refresh methods take their Context from MainActivity.instance rather than
 * from a parameter.
 */
package com.beldelin.flower;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.google.android.games.vkquality.VKQuality;
import com.beldelin.tools.JavaUtil;
import com.beldelin.tools.LogUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * GLES3 白名单判断工具类。
 * 先用 GLES3 白名单判断是否必须回退，白名单未命中时再用 VkQuality 兜底。
 */
public class GLES3WhitelistHelper {

    // 配置地址可通过 Manifest 中的 "flower.gles3_whitelist_url" 覆盖。
    private static final String DEFAULT_GLES3_WHITELIST_URL = "http://203.0.113.10:18080/gles3_whitelist.json";
    /**
     * Upper bound on how long the caller waits for the worker; a slow request can outlast it,
     * which is why the wait is paired with the claim flag in FetchGLES3WhitelistConfigWithTimeout.
     */
    private static final int GLES3_CONFIG_STARTUP_WAIT_MS = 1800;
    /**
     * Applied to both connect and read, each limit counted on its own.
     */
    private static final int GLES3_CONFIG_HTTP_TIMEOUT_MS = 1500;

    /**
     * Metadata key read by GetGLES3WhitelistConfigUrlInner; an empty or absent value means the
     * default URL is used.
     */
    private static final String MANIFEST_GLES3_WHITELIST_URL = "flower.gles3_whitelist_url";

    /**
     * The four keys below live in this one private file, shared by the startup path, the refresh
     * methods and the public getters.
     */
    private static final String GRAPHICS_PREFS_NAME = "flower_graphics_settings";
    private static final String PREF_GLES3_WHITELIST_CONFIG = "gles3_whitelist_config";
    /**
     * Written only together with a config that parsed as a JSON object, as wall-clock
     * milliseconds.
     */
    private static final String PREF_GLES3_WHITELIST_UPDATE_TIME = "gles3_whitelist_update_time";
    /**
     * Holds only the most recent message; every save replaces the previous one.
     */
    private static final String PREF_GLES3_WHITELIST_STATUS = "gles3_whitelist_status";

    private static final String PREF_VKQUALITY_STATUS = "vkquality_status";

    /**
     * AppendUnityCommandLineArgument appends this after stripping any other -force-* graphics
     * option.
     */
    private static final String UNITY_FORCE_GLES30_ARG = "-force-gles30";

    /**
     * Carries two strings out of CheckVkQuality: status is filled on every return path and saved
     * for display, while gles3FallbackReason stays empty unless GLES3 should be forced, and
     * callers read an empty reason as a Vulkan or undecided outcome.
     */
    private static class VkQualityCheckResult {
        String status = "";
        String gles3FallbackReason = "";
    }

    // 直接使用 MainActivity 实例作为 Context。
    private static Context GetMainActivityContext(){
        // May be null when MainActivity.instance is unset; every public caller checks for that
        // before touching preferences.
        return MainActivity.instance;
    }
    // 完整链路：先用 GLES3 白名单兜底，未命中时再用 VkQuality 判断是否要加 -force-gles30。
    public static String UpdateUnityCommandLineArguments(Context context, String cmdLine){
        // Blocks for up to GLES3_CONFIG_STARTUP_WAIT_MS, or slightly longer if the worker claims
        // the result just as the wait runs out, and returns fresh server JSON or the cached copy.
        String gles3WhitelistConfig = LoadGLES3WhitelistConfig(context);
        // Matching an empty config simply yields an empty reason, so the branch below only changes
        // which status text is recorded.
        String gles3WhitelistReason = GetGLES3WhitelistMatchReason(gles3WhitelistConfig);
        // These writes replace the status saved while loading, so after startup the status
        // reflects the match outcome rather than where the config came from.
        if(TextUtils.isEmpty(gles3WhitelistConfig)){
            SaveGLES3WhitelistStatus(context, "未获取到GLES3白名单配置");
        }else{
            SaveGLES3WhitelistStatus(context, TextUtils.isEmpty(gles3WhitelistReason) ?
                    "当前设备未命中GLES3白名单" : "当前设备命中GLES3白名单：" + gles3WhitelistReason);
        }

        // A whitelist hit skips VKQuality entirely; its status is still written so the getter does
        // not show a result left from an earlier run.
        if(!TextUtils.isEmpty(gles3WhitelistReason)){
            SaveVkQualityStatus(context, "VkQuality未执行：当前设备已命中GLES3白名单");
            LogUtils.logNoHide("当前设备命中GLES3白名单：" + gles3WhitelistReason);
            return AppendUnityCommandLineArgument(cmdLine, UNITY_FORCE_GLES30_ARG);
        }

        // Reached both when the whitelist does not list this device and when no config could be
        // loaded; the VkQuality status is saved inside this call.
        String vkQualityGLES3Reason = GetVkQualityGLES3FallbackReason(context);
        if(!TextUtils.isEmpty(vkQualityGLES3Reason)){
            String tipkey = "当前设备未命中GLES3白名单，VkQuality建议回退GLES3：" + vkQualityGLES3Reason;
            // Overwrites the whitelist status written just above, so a device forced to GLES3 by
            // VkQuality shows that reason instead of the plain miss message.
            SaveGLES3WhitelistStatus(context, tipkey);
            LogUtils.logNoHide(tipkey);
            return AppendUnityCommandLineArgument(cmdLine, UNITY_FORCE_GLES30_ARG);
        }

        // Neither source asked for GLES3, so the original string is returned untouched, including
        // a null cmdLine or any -force-vulkan it already carries.
        return cmdLine;
    }

    // 优先走服务端，拉取失败时退回本地缓存，给客户端最后一道兜底。
    private static String LoadGLES3WhitelistConfig(Context context){
        String configUrl = GetGLES3WhitelistConfigUrlInner(context);
        String fetchedConfig = FetchGLES3WhitelistConfigWithTimeout(context, configUrl, GLES3_CONFIG_STARTUP_WAIT_MS);
        if(!TextUtils.isEmpty(fetchedConfig)){
            return fetchedConfig;
        }

        // Reached on network error, a non-200 response, invalid JSON, or a worker that missed the
        // wait; in the last case the worker can still write the cache after this read, so the
        // value returned may be older than what ends up stored.
        SharedPreferences sp = context.getSharedPreferences(GRAPHICS_PREFS_NAME, Context.MODE_PRIVATE);
        String cachedConfig = sp.getString(PREF_GLES3_WHITELIST_CONFIG, "");
        if(TextUtils.isEmpty(cachedConfig)){
            SaveGLES3WhitelistStatus(context, "GLES3白名单服务端拉取失败，且本地没有缓存");
        }else{
            SaveGLES3WhitelistStatus(context, "GLES3白名单服务端拉取失败，使用本地缓存");
        }
        // An empty string here means no config at all, which the caller treats as no whitelist
        // hit.
        return cachedConfig;
    }

    // 在限定时间内同步等待服务端配置，成功后直接覆盖本地缓存。
    private static String FetchGLES3WhitelistConfigWithTimeout(Context context, String configUrl, int timeoutMs){
        if(TextUtils.isEmpty(configUrl)){
            return "";
        }

        // The worker can outlive this call, so it holds the application Context rather than a
        // possibly short-lived Activity.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Set only by a worker that claimed the result in time, so a late or failed fetch leaves
        // the caller with an empty string.
        AtomicReference<String> configRef = new AtomicReference<String>("");
        // Counted down in the worker's finally block, so it is released on success, invalid JSON
        // and thrown exceptions alike.
        CountDownLatch countDownLatch = new CountDownLatch(1);
        // Whichever side sets this first decides whether the worker's result and status count.
        AtomicBoolean resultClaimed = new AtomicBoolean(false);
        new Thread(() -> {
            try{
                String fetchedConfig = DoFetchGLES3WhitelistConfig(configUrl);
                // Claiming after the fetch rather than before lets a fast response win over the
                // caller's timeout; if the caller claimed first, inTime is false and the caller
                // returns empty.
                boolean inTime = resultClaimed.compareAndSet(false, true);
                if(IsValidGLES3WhitelistConfig(fetchedConfig)){
                    // The cache is refreshed even when the caller has given up, so a late but
                    // valid response still serves as the fallback for a later call; only the
                    // return value and status are dropped.
                    SaveGLES3WhitelistConfig(appContext, fetchedConfig);
                    if(inTime){
                        configRef.set(fetchedConfig);
                        SaveGLES3WhitelistStatus(appContext, "GLES3白名单服务端配置已更新");
                    }
                }else if(inTime){
                    SaveGLES3WhitelistStatus(appContext, "GLES3白名单服务端配置为空或格式错误");
                }
            }finally{
                countDownLatch.countDown();
            }
        }, "GLES3WhitelistConfig").start();

        try{
            // Example: the worker finishes at 2.1 s with a valid body, the 1.8 s wait expires
            // first, the caller's compareAndSet succeeds and the method returns empty while the
            // worker still writes the cache. If the worker had claimed at 1.79 s but not yet
            // counted down, the caller's compareAndSet fails and it waits without limit for the
            // few remaining steps before the countdown.
            if(!countDownLatch.await(timeoutMs, TimeUnit.MILLISECONDS)
                    && !resultClaimed.compareAndSet(false, true)){
                countDownLatch.await();
            }
        }catch (InterruptedException e){
            // Restores the interrupt flag for code further up; the method then returns whatever
            // configRef holds at that moment.
            Thread.currentThread().interrupt();
            LogUtils.logError("等待GLES3白名单配置被中断：" + e.toString());
        }
        return configRef.get();
    }
    // HTTP 请求只负责拉回 JSON 字符串，不在这里做设备命中判断。
    private static String DoFetchGLES3WhitelistConfig(String configUrl){
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        BufferedReader bufferedReader = null;
        try{
            // Any exception from opening, connecting or reading, timeouts and malformed URLs
            // included, is caught below and reported as an empty result.
            connection = (HttpURLConnection)new URL(configUrl).openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(GLES3_CONFIG_HTTP_TIMEOUT_MS);
            connection.setReadTimeout(GLES3_CONFIG_HTTP_TIMEOUT_MS);

            // Only status 200 counts; any other code returns empty without reading the body.
            int responseCode = connection.getResponseCode();
            if(responseCode != HttpURLConnection.HTTP_OK){
                LogUtils.logError("GLES3白名单请求失败，code:" + responseCode + ", url:" + configUrl);
                return "";
            }

            inputStream = connection.getInputStream();
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            StringBuilder builder = new StringBuilder();
            String line;
            // Line breaks are dropped as lines are joined, which does not change how JSON parses.
            while((line = bufferedReader.readLine()) != null){
                builder.append(line);
            }
            return builder.toString();
        }catch (Exception e){
            LogUtils.logError("GLES3白名单请求异常：" + e.toString() + ", url:" + configUrl);
            return "";
        }finally{
            // Closing the reader also closes the wrapped stream; the second close covers the case
            // where the reader was never created.
            try{
                if(bufferedReader != null){
                    bufferedReader.close();
                }
                if(inputStream != null){
                    inputStream.close();
                }
            }catch (Exception e){
                LogUtils.logError("关闭GLES3白名单请求资源异常：" + e.toString());
            }
            // Kept outside the inner try so the connection is released even when closing a stream
            // throws.
            if(connection != null){
                connection.disconnect();
            }
        }
    }
    // 只校验配置能否解析为 JSON 对象，不做命中判断。
    private static boolean IsValidGLES3WhitelistConfig(String config){
        if(TextUtils.isEmpty(config)){
            return false;
        }

        try{
            // Accepts any JSON object, even one with no brands or models, so an empty object still
            // replaces the cache; a top-level array or plain text is rejected.
            new JSONObject(config);
            return true;
        }catch (Exception e){
            LogUtils.logError("GLES3白名单JSON解析失败：" + e.toString());
            return false;
        }
    }
    // 保存完整的 JSON 字符串，后续命中判断直接从这里重新解析。
    private static void SaveGLES3WhitelistConfig(Context context, String config){
        SharedPreferences sp = context.getSharedPreferences(GRAPHICS_PREFS_NAME, Context.MODE_PRIVATE);
        // commit writes synchronously; it runs on the fetch worker before the latch is released,
        // so the cache is on disk when a caller that is still waiting resumes.
        sp.edit()
                .putString(PREF_GLES3_WHITELIST_CONFIG, config)
                .putLong(PREF_GLES3_WHITELIST_UPDATE_TIME, System.currentTimeMillis())
                .commit();
    }
    // 把服务端配置重新拉回本地缓存，并返回刷新结果文案。
    public static String RefreshGLES3WhitelistConfig(){
        Context context = GetMainActivityContext();
        if(context == null){
            return "MainActivity未初始化";
        }

        String configUrl = GetGLES3WhitelistConfigUrlInner(context);
        // Uses the same bounded wait as startup; when the response arrives too late the worker may
        // still update the cache while this reports failure.
        String fetchedConfig = FetchGLES3WhitelistConfigWithTimeout(context, configUrl, GLES3_CONFIG_STARTUP_WAIT_MS);
        if(TextUtils.isEmpty(fetchedConfig)){
            String tipkey="GLES3白名单刷新失败，继续使用本地缓存，重启后生效";
            SaveGLES3WhitelistStatus(context, tipkey);
            return tipkey;
        }

        // The match is only reported here; the command line is built by
        // UpdateUnityCommandLineArguments, so a hit or miss found now changes nothing until that
        // method runs again.
        String reason = GetGLES3WhitelistMatchReason(fetchedConfig);
        String tipkey;
        if(TextUtils.isEmpty(reason)){
            tipkey="GLES3白名单已刷新，当前设备未命中，重启后生效";
        }else{
            tipkey="GLES3白名单已刷新，当前设备命中：" + reason + "，重启后生效";
        }

        SaveGLES3WhitelistStatus(context, tipkey);
        return tipkey;
    }
    // 先解析白名单，再看当前机型是否命中。
    private static String GetGLES3WhitelistMatchReason(String config){
        if(TextUtils.isEmpty(config)){
            return "";
        }

        try{
            JSONObject object = new JSONObject(config);
            // A missing enable key counts as true; only an explicit false disables every rule,
            // brands and models alike.
            if(!object.optBoolean("enable", true)){
                return "";
            }

            // Brand rules are tried first, so a device listed under both brands and models reports
            // the brand reason.
            String reason = MatchGLES3BrandRule(object.optJSONArray("brands"));
            if(!TextUtils.isEmpty(reason)){
                return reason;
            }

            // A missing or non-array models value gives null from optJSONArray, which the matcher
            // treats as no match.
            return MatchGLES3ModelRule(object.optJSONArray("models"));
        }catch (Exception e){
            LogUtils.logError("判断GLES3白名单失败：" + e.toString());
            return "";
        }
    }
    // 执行 VkQuality 判断并保存状态，返回回退 GLES3 的原因。
    private static String GetVkQualityGLES3FallbackReason(Context context){
        // The status is saved even when no fallback is wanted, so the getter reflects the latest
        // check.
        VkQualityCheckResult result = CheckVkQuality(context);
        SaveVkQualityStatus(context, result.status);
        return result.gles3FallbackReason;
    }
    // 真正调用 VkQuality 的入口会走到这里，这里负责完整生命周期的启动和停止。
    private static VkQualityCheckResult CheckVkQuality(Context context) {
        VkQualityCheckResult result = new VkQualityCheckResult();
        if (context == null) {
            result.status = "VkQuality未执行：Context为空";
            return result;
        }

        VKQuality vkQuality = null;
        boolean started = false;
        try {
            vkQuality = new VKQuality(context);
            int startResult = vkQuality.StartVkQualityWithFlags("", 0);
            // Any non-zero start result ends the check before querying; started stays false, so
            // the finally block skips StopVkQuality.
            if (startResult != 0) {
                String startErrorName = GetVkQualityStartErrorName(startResult);
                LogUtils.logError("VkQuality启动失败：" + startErrorName);
                result.status = "VkQuality启动失败：" + startErrorName;
                // Of the start errors, only the one this class names ERROR_NO_VULKAN asks for
                // GLES3; the others leave the reason empty, so the command line is left alone.
                if (startResult == -2) {
                    result.gles3FallbackReason = startErrorName;
                }
                return result;
            }

            started = true;
            // Codes 3 to 6 request GLES3, 0 to 2 keep Vulkan, and anything else, including the
            // not-ready and not-initialized codes, is logged as undecided with no fallback.
            int recommendation = vkQuality.GetVkQuality();
            String recommendationName = GetVkQualityRecommendationName(recommendation);
            LogUtils.logNoHide("VkQuality推荐结果：" + recommendationName);
            if (IsVkQualityGLESRecommendation(recommendation)) {
                result.status = "VkQuality建议回退GLES3：" + recommendationName;
                result.gles3FallbackReason = recommendationName;
            } else if (IsVkQualityVulkanRecommendation(recommendation)) {
                result.status = "VkQuality建议继续使用Vulkan：" + recommendationName;
            } else {
                LogUtils.logError("VkQuality没有返回明确推荐结果：" + recommendationName);
                result.status = "VkQuality没有返回明确推荐结果：" + recommendationName;
            }
            return result;
        } catch (Throwable throwable) {
            LogUtils.logError("VkQuality判断异常：" + throwable.toString());
            result.status = "VkQuality判断异常：" + throwable.toString();
            return result;
        } finally {
            // 不管是判断异常还是已经完成判断，只要 VKQuality 真正启动成功过，都要补一次 stop。
            if (started && vkQuality != null) {
                try {
                    // result is the same object already chosen for return, so a status appended
                    // after a failed stop reaches the caller.
                    vkQuality.StopVkQuality();
                } catch (Throwable stopThrowable) {
                    LogUtils.logError("VkQuality停止异常：" + stopThrowable.toString());
                    result.status = AppendStatusMessage(result.status,
                            "VkQuality停止异常：" + stopThrowable.toString());
                }
            }
        }
    }

    // 只有在 VkQuality 给出 GLES 类建议，或者启动前检测到 Vulkan 不可用时，才需要兜底回 GLES3。
    private static boolean IsVkQualityGLESRecommendation(int recommendation) {
        // Example: recommendation 5, named RECOMMENDATION_GLES_BECAUSE_NO_DEVICE_MATCH below,
        // returns true here and becomes the fallback reason.
        return recommendation == 3
                || recommendation == 4
                || recommendation == 5
                || recommendation == 6;
    }

    private static boolean IsVkQualityVulkanRecommendation(int recommendation) {
        // This set does not overlap the GLES set, and codes outside both fall to the undecided
        // branch in CheckVkQuality.
        return recommendation == 0
                || recommendation == 1
                || recommendation == 2;
    }

    // 这些名字只用于日志和状态展示，方便后面在日志里直接看懂 VkQuality 的原始结果。
    private static String GetVkQualityStartErrorName(int result) {
        // Every code gets a name, unknown ones with the number attached, so a status text never
        // ends in an empty name.
        switch (result) {
            case -1:
                return "ERROR_INITIALIZATION_FAILURE";
            case -2:
                return "ERROR_NO_VULKAN";
            case -3:
                return "ERROR_INVALID_DATA_VERSION";
            case -4:
                return "ERROR_INVALID_DATA_FILE";
            case -5:
                return "ERROR_MISSING_DATA_FILE";
            default:
                return "UNKNOWN_START_ERROR:" + result;
        }
    }
    /**
     * The numbers here must stay in step with the two recommendation predicates above, which test
     * raw codes rather than these names.
     */
    private static String GetVkQualityRecommendationName(int result) {
        switch (result) {
            case -2:
                return "RECOMMENDATION_NOT_READY";
            case -1:
                return "RECOMMENDATION_ERROR_NOT_INITIALIZED";
            case 0:
                return "RECOMMENDATION_VULKAN_BECAUSE_DEVICE_MATCH";
            case 1:
                return "RECOMMENDATION_VULKAN_BECAUSE_PREDICTION_MATCH";
            case 2:
                return "RECOMMENDATION_VULKAN_BECAUSE_FUTURE_ANDROID";
            case 3:
                return "RECOMMENDATION_GLES_BECAUSE_OLD_DEVICE";
            case 4:
                return "RECOMMENDATION_GLES_BECAUSE_OLD_DRIVER";
            case 5:
                return "RECOMMENDATION_GLES_BECAUSE_NO_DEVICE_MATCH";
            case 6:
                return "RECOMMENDATION_GLES_BECAUSE_PREDICTION_MATCH";
            default:
                return "UNKNOWN_RECOMMENDATION:" + result;
        }
    }

    // 品牌规则只按 Build.BRAND / Build.MANUFACTURER 命中。
    private static String MatchGLES3BrandRule(JSONArray brands){
        if(brands == null){
            return "";
        }

        // Normalized once outside the loop. Example: Build.BRAND "Abc" and an entry " ABC " both
        // normalize to "abc" and match, and the reason quotes the entry as written in the config.
        String targetBrand = NormalizeDeviceName(Build.BRAND);
        String targetManufacturer = NormalizeDeviceName(Build.MANUFACTURER);
        for(int i = 0; i < brands.length(); i++){
            String brand = NormalizeDeviceName(brands.optString(i));
            // Blank entries are skipped so an empty string in the list can never match a device
            // whose brand or manufacturer is also empty.
            if(TextUtils.isEmpty(brand)){
                continue;
            }
            if(brand.equals(targetBrand) || brand.equals(targetManufacturer)){
                return "品牌=" + brands.optString(i);
            }
        }
        return "";
    }
    // models 既支持字符串数组，也支持品牌型号对象结构。
    private static String MatchGLES3ModelRule(JSONArray models){
        if(models == null){
            return "";
        }

        for(int i = 0; i < models.length(); i++){
            // Anything that is not an object becomes text through String.valueOf, so numbers are
            // matched by their printed form.
            Object item = models.opt(i);
            String reason;
            if(item instanceof JSONObject){
                reason = MatchGLES3ModelObject((JSONObject)item);
            }else{
                reason = MatchGLES3ModelString(String.valueOf(item));
            }
            if(!TextUtils.isEmpty(reason)){
                return reason;
            }
        }
        return "";
    }
    // 型号白名单按品牌 + 型号 + 设备代号来判断，方便精确到某个款式。
    private static String MatchGLES3ModelObject(JSONObject modelItem){
        String itemBrand = NormalizeDeviceName(modelItem.optString("brand"));
        String itemManufacturer = NormalizeDeviceName(modelItem.optString("manufacturer"));
        // Brand and manufacturer act as optional filters: when present and equal to neither
        // Build.BRAND nor Build.MANUFACTURER the entry is rejected, and when absent they restrict
        // nothing.
        if(!TextUtils.isEmpty(itemBrand) && !IsCurrentBrandName(itemBrand)){
            return "";
        }
        if(!TextUtils.isEmpty(itemManufacturer) && !IsCurrentManufacturerName(itemManufacturer)){
            return "";
        }

        String model = NormalizeDeviceName(modelItem.optString("model"));
        String device = NormalizeDeviceName(modelItem.optString("device"));
        // After the filters, either model or device must match, so an object with neither key
        // never matches. Example: {"brand":"abc","model":"X1"} hits a device whose BRAND
        // normalizes to abc and MODEL to x1, reporting 型号=X1.
        if(!TextUtils.isEmpty(model) && IsCurrentDeviceName(model)){
            return "型号=" + modelItem.optString("model");
        }
        // The device field is compared only with Build.DEVICE, whereas model also accepts
        // Build.DEVICE and the brand- or manufacturer-prefixed model through IsCurrentDeviceName.
        if(!TextUtils.isEmpty(device) && device.equals(NormalizeDeviceName(Build.DEVICE))){
            return "设备代号=" + modelItem.optString("device");
        }
        return "";
    }
    // 纯型号字符串按当前设备名称匹配。
    private static String MatchGLES3ModelString(String modelName){
        String model = NormalizeDeviceName(modelName);
        if(TextUtils.isEmpty(model)){
            return "";
        }
        if(IsCurrentDeviceName(model)){
            return "型号=" + modelName;
        }
        return "";
    }
    // 这里统一做去空格、转小写和合并空白，避免因为字符串不规范导致匹配失败。
    private static String NormalizeDeviceName(String value){
        if(value == null){
            return "";
        }
        // Example: "  ABC X1   Pro " becomes "abc x1 pro"; Locale.ROOT keeps lowercasing
        // independent of the device language.
        return value.trim().toLowerCase(Locale.ROOT).replaceAll("\\s+", " ");
    }

    private static boolean IsCurrentBrandName(String brand){
        return brand.equals(NormalizeDeviceName(Build.BRAND))
                || brand.equals(NormalizeDeviceName(Build.MANUFACTURER));
    }

    private static boolean IsCurrentManufacturerName(String manufacturer){
        return manufacturer.equals(NormalizeDeviceName(Build.MANUFACTURER))
                || manufacturer.equals(NormalizeDeviceName(Build.BRAND));
    }

    private static boolean IsCurrentDeviceName(String deviceName){
        String model = NormalizeDeviceName(Build.MODEL);
        String device = NormalizeDeviceName(Build.DEVICE);
        // The combined forms let an entry give the full name, so with BRAND "abc" and MODEL "X1"
        // the entry "ABC X1" matches as "abc x1".
        String brandModel = NormalizeDeviceName(Build.BRAND + " " + Build.MODEL);
        String manufacturerModel = NormalizeDeviceName(Build.MANUFACTURER + " " + Build.MODEL);
        return deviceName.equals(model)
                || deviceName.equals(device)
                || deviceName.equals(brandModel)
                || deviceName.equals(manufacturerModel);
    }
    // 把参数拼到 Unity 命令行末尾，同时清掉旧的 force 参数。
    private static String AppendUnityCommandLineArgument(String cmdLine, String appendArg) {
        String baseCmdLine = cmdLine == null ? "" : cmdLine;
        // Each standalone -force-vulkan or -force-gles* token becomes a space, and the lookahead
        // leaves the following space in place so adjacent tokens are all removed. Example:
        // "-force-vulkan -logFile a" trims to "-logFile a", giving "-logFile a -force-gles30"; a
        // token such as -force-glesx is kept.
        baseCmdLine = baseCmdLine.replaceAll("(^|\\s)-force-(vulkan|gles|gles20|gles30|gles31|gles31aep|gles32)(?=\\s|$)", " ");
        baseCmdLine = baseCmdLine.trim();
        // A null, empty or force-only command line yields just the new argument, with no leading
        // space.
        if (TextUtils.isEmpty(baseCmdLine)) {
            return appendArg;
        }
        return baseCmdLine + " " + appendArg;
    }
    // 默认地址允许通过 Manifest 配置覆盖。
    private static String GetGLES3WhitelistConfigUrlInner(Context context) {
        String configUrl = JavaUtil.getMetadata(context, MANIFEST_GLES3_WHITELIST_URL);
        // An empty or absent metadata value falls back to the built-in default, so the result is
        // never empty.
        return TextUtils.isEmpty(configUrl) ? DEFAULT_GLES3_WHITELIST_URL : configUrl;
    }

    // 对外提供的配置与状态查询接口。
    public static String GetGLES3WhitelistConfig(){
        // Reads the cache without fetching, so this shows whatever the last successful fetch
        // stored.
        Context context = GetMainActivityContext();
        if(context == null){
            return "";
        }
        SharedPreferences sp = context.getSharedPreferences(GRAPHICS_PREFS_NAME, Context.MODE_PRIVATE);
        return sp.getString(PREF_GLES3_WHITELIST_CONFIG, "");
    }

    public static String GetGLES3WhitelistConfigUrl(){
        Context context = GetMainActivityContext();
        if(context == null){
            return "";
        }
        return GetGLES3WhitelistConfigUrlInner(context);
    }

    public static String GetGLES3WhitelistStatus(){
        // Returns the message from whichever path wrote last: startup, a refresh, or a fetch
        // worker finishing in time.
        Context context = GetMainActivityContext();
        if(context == null){
            return "";
        }
        SharedPreferences sp = context.getSharedPreferences(GRAPHICS_PREFS_NAME, Context.MODE_PRIVATE);
        return sp.getString(PREF_GLES3_WHITELIST_STATUS, "");
    }

    public static String GetVkQualityStatus(){
        Context context = GetMainActivityContext();
        if(context == null){
            return "";
        }
        SharedPreferences sp = context.getSharedPreferences(GRAPHICS_PREFS_NAME, Context.MODE_PRIVATE);
        return sp.getString(PREF_VKQUALITY_STATUS, "");
    }

    public static String RefreshVkQualityStatus(){
        // Runs a full VKQuality start, query and stop on the calling thread and saves its status,
        // without touching the whitelist status or any command line.
        Context context = GetMainActivityContext();
        if(context == null){
            return "MainActivity未初始化";
        }
        VkQualityCheckResult result = CheckVkQuality(context);
        SaveVkQualityStatus(context, result.status);
        return result.status;
    }

    // 把状态文本保存到本地配置。
    private static void SaveGLES3WhitelistStatus(Context context, String status){
        if(context == null){
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(GRAPHICS_PREFS_NAME, Context.MODE_PRIVATE);
        sp.edit().putString(PREF_GLES3_WHITELIST_STATUS, status).commit();
    }

    private static void SaveVkQualityStatus(Context context, String status){
        if(context == null){
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(GRAPHICS_PREFS_NAME, Context.MODE_PRIVATE);
        sp.edit().putString(PREF_VKQUALITY_STATUS, status).commit();
    }

    private static String AppendStatusMessage(String oldStatus, String appendStatus){
        // Example: "A" and "B" give "A；B", joined with a full-width semicolon; when one side is
        // empty the other is returned unchanged.
        if(TextUtils.isEmpty(oldStatus)){
            return appendStatus;
        }
        if(TextUtils.isEmpty(appendStatus)){
            return oldStatus;
        }
        return oldStatus + "；" + appendStatus;
    }
}
