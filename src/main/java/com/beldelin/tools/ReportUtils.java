/*
 * Sends a phase event as a flat map of string fields to AppUtils.report_url through an
 * asynchronous POST, pulling identity, version and channel data from AppUtils statics. SetOpen
 * toggles the switch that the posting guard consults.
 */
package com.beldelin.tools;

import android.text.TextUtils;

import com.beldelin.flower.AppUtils;
import com.beldelin.tools.async.AsyncResult;
import com.beldelin.tools.async.AsyncTaskBase;

import java.util.HashMap;

public class ReportUtils {
    static boolean is_open=false;

    public static void ReportPhase(int event_code, String retMsg){
        // Passes false, which means the early-return guard in the three-argument overload never
        // fires, so these calls always post.
        ReportPhase(event_code, retMsg,false);
    }

    public static void ReportPhase(int event_code, String retMsg,boolean ignore_report_switch){
        // Returns only when reporting is closed, the caller asked to ignore the switch, and
        // logging is unsupported; if any one of the three does not hold, the event is posted.
        if(!is_open && ignore_report_switch && !LogUtils.support){
            return;
        }

        if(LogUtils.support){
            LogUtils.log(String.format("eventcode=%d  retMsg:%s",event_code,retMsg));
        }
        HashMap map=new HashMap();
        // Both keys carry the same code; e.g. event 1001 stores "1001" under phase_idx and under
        // phase.
        map.put("phase_idx",String.valueOf(event_code));
        map.put("phase", String.valueOf(event_code));
        map.put("time",String.valueOf(AppUtils.GetElapsedTime()));
        map.put("gcid", AppUtils.roleId);//角色id
        map.put("content",retMsg);//阶段的内容
        map.put("location","cn");
        map.put("use_time","0");
        map.put("version",AppUtils.version_lyname);//游戏的版本名字
        map.put("is_mlq","0");
        map.put("appid",AppUtils.game_appid);
        map.put("os","android");//区分安卓和iOS
        map.put("beldelinDevid","");
        map.put("type","phase");
        map.put("guid",AppUtils.GetDeviceId());
        map.put("app_packname", AppUtils.app_id_prefix);
        map.put("android_id",JavaUtil.GetAndroidID(AppUtils.context));
        map.put("imei",AppUtils.GetIMEI());
        map.put("is_newdev",String.valueOf(AppUtils.is_newdev));
        map.put("is_no_register",String.valueOf(AppUtils.is_no_register));
        map.put("new_devtime",AppUtils.new_devtime);
        map.put("channel_id",AppUtils.channel);
        map.put("channel",AppUtils.channel);
        // player_id is added only when an SDK user id is present; otherwise the key is left out
        // rather than sent empty.
        if(!TextUtils.isEmpty(AppUtils.sdk_uid)) {
            map.put("player_id", AppUtils.sdk_uid);
        }
        map.put("version2",AppUtils.game_build_time);//游戏的版本build号
        map.put("lang",AppUtils.game_lang_id);
        HttpURLConnectionUtils.Post(AppUtils.report_url, map, new AsyncTaskBase.OnResultListener() {

            // The response body is only logged; nothing is retried or passed back to the caller.
            @Override
            public void onResult(AsyncResult data) {

                if(LogUtils.support) {
                    LogUtils.log(data.content);
                }
            }
        });
    }

    public static void SetOpen(boolean is_open)
    {
        LogUtils.log("Report Open:"+is_open);
        ReportUtils.is_open=is_open;
    }
}
