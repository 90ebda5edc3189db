/*
 * Switches app logging on and off: the support flag gates log, i and the debug dialogs, while
 * logError and logNoHide always write to logcat under tag_name. Either manifest meta-data read in
 * init or a log_flag.txt file found by OpenLog turns support on. init stores the Activity that
 * OpenLog and the dialogs rely on and then calls OpenLog. With support on, OpenLog starts
 * LogcatHelper, whose file SendLogFileToGroup can later send.
 */
package com.beldelin.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.beldelin.flower.AppUtils;
import com.beldelin.flower.LogcatHelper;

import java.io.File;
import java.util.Hashtable;
import java.util.Map;

public class LogUtils {
    public static boolean support=false;
    /**
     * Per-message counters for log(msg, n); entries are never removed.
     */
    static Map<String, Integer> log_cnt = new Hashtable<>();
    public static String tag_name = "kunlunflower";
    public static Activity context;
    /**
     * The flag file can only turn logging on, never off, so a meta-data setting stays in force;
     * errors while checking for the file are swallowed.
     */
    public static void OpenLog(){
        try {
            String filePath = AppUtils.ExternalFilesDir(context) + File.separator + "log_flag.txt";
            if (new File(filePath).exists()) {
                support=true;
                log("local debug mode");
            }
        } catch (Exception e) {

        }
        if(support){
            log("开启缓存日志");
            LogcatHelper.getInstance(context).start();
        }
    }
    public static void SendLogFileToGroup() {
        if(!support){
            return;
        }
        FeiShuUtils.SendFile(LogcatHelper.log_file_path);
    }
    /**
     * Does nothing when logging is off or no Activity is stored. Otherwise, on the UI thread,
     * shows a dialog that Back cannot dismiss, with an ok button and an UploadLog button that
     * sends the log file.
     */
    public static void ShowDialog(String msg) {
        if (!support || context == null) {
            return;
        }
        log(msg);
        context.runOnUiThread(() ->{
            DialogInterface.OnClickListener confirmListener = (dialog, which) -> {
                dialog.dismiss();
            };
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
            builder.setCancelable(false);//不可按返回键取消对话框
            builder.setMessage(msg)//内容
                    .setPositiveButton("ok", confirmListener);
            builder.setTitle("仅debug包显示");
            if(support) {
                builder.setNeutralButton("UploadLog", (dialog, which) -> {
                    SendLogFileToGroup();
                });//第三个按钮
            }
            AlertDialog dialog = builder.create();
            // 显示对话框
            dialog.show();
        });
    }

    /**
     * Asks before uploading; unlike ShowDialog, this dialog can be dismissed with Back.
     */
    public static void ShowSendLogDialog() {
        if (!support|| LogUtils.context == null)
        {
            return;
        }
        context.runOnUiThread(() ->{
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(LogUtils.context);
            builder.setCancelable(true);
            builder.setMessage("是否上传日志") //内容
            .setPositiveButton("上传", (dialog, id) -> {
                dialog.dismiss();
                SendLogFileToGroup();
            }).setNegativeButton("取消", (dialog, id) -> dialog.dismiss());
            AlertDialog dialog = builder.create();// 创建 AlertDialog 对象
            dialog.show();// 显示dialog
        });
    }
    public static void i(String msg)
    {
        if(!support)
        {
            return;
        }
        try {
            Log.i(tag_name,msg );
        }
        catch (Exception e){

        }
    }
    /**
     * Either meta-data key equal to "true" enables logging. OpenLog runs last so it sees the
     * Activity stored here and can still turn logging on.
     */
    public static void init(Activity ct){
        LogUtils.context = ct;
        String debug_mode1 = JavaUtil.getMetadata(ct,"flower.debugMode");
        String debug_mode2 = JavaUtil.getMetadata(ct,"Beldelin.debugMode");
        if( (debug_mode1!=null&&debug_mode1.equals("true"))
           ||(debug_mode2!=null&&debug_mode2.equals("true")))
        {
            support=true;
            Log.i(tag_name,"flower.debugMode = true");
        }
        else {
            Log.i(tag_name,"flower.debugMode = false");
        }
        OpenLog();
    }
    public static void log(String msg) {
        if(!support)
        {
            return;
        }
        try {
            Log.i(tag_name, msg);
        } catch (Exception e) {

        }
    }

    /**
     * Prints a given text at most msg_cnts times: with 3, the fourth and later identical calls are
     * dropped. The first call always prints, even when msg_cnts is 0.
     */
    public static void log(String msg, int msg_cnts) {
        if(!support)
        {
            return;
        }
        if (!log_cnt.containsKey(msg)) {
            log_cnt.put(msg, 1);
        } else {
            int cnt = log_cnt.get(msg);
            if (cnt >= msg_cnts)
                return;
            log_cnt.put(msg, cnt + 1);
        }
        log(msg);
    }

    public static void logError(String msg) {
        try {
            Log.e(tag_name, msg);
        } catch (Exception e) {

        }
    }

    public static void logNoHide(String msg) //用于发布版本中输出某些信息，便于定位问题
    {
        try {
            Log.i(tag_name, msg);
        } catch (Exception e) {

        }
    }
}
