/*
 * Handles Firebase Cloud Messaging for the app. onMessageReceived logs and reports each accepted
 * message and stores its data under its batch id. If the app is in the foreground, it handles the
 * message in the app: the red-dot callback, opening open_link, and the registered callback.
 * Otherwise it builds a system notification. The FCM token reaches the same SharedPreferences file
 * and key by two routes: onNewToken when Firebase issues a token, and initToken, which asks for
 * the current one through getToken.
 */
package com.torlaria.platform.android.google;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.torlaria.platform.android.BeldelinAiHelpManager;
import com.torlaria.platform.android.BeldelinNoticeUtil;
import com.torlaria.platform.android.TorlaRia;
import com.torlaria.platform.android.BeldelinUtil;

import java.util.Objects;

/**
 * Firebase push receiver. Unless setIsReceiverMsg(false), it reports that each message arrived and
 * routes it by whether the app is in the foreground. It saves the FCM token locally.
 */
public class MessagingService extends FirebaseMessagingService{


    private static final String TAG = "beldelinMessagingService";
    public static final String SP_PUSH_FILE_NAME = "BeldelinPush";
    public static final String SP_PUSH_FIREBASE_TOKEN_KEY = "fire_deviceToken";
    //是否响应
    private static boolean isReceiverMsg = true;

    /**
     * 格式化Push数据
     */
    private Bundle formatPushData(RemoteMessage message){
        // Copies message data into a report Bundle under renamed keys. t and batch_id go through
        // string concatenation, so a missing value is stored as the text "null". sign and is_test
        // are stored as they are and may be null.
        System.out.println("beldelin push："+message.toString());
        Bundle pushData = new Bundle();
        pushData.putString("status","1");
        pushData.putString("t",""+message.getData().get("t"));
        pushData.putString("batchId",""+message.getData().get("batch_id"));
        pushData.putString("sign",message.getData().get("sign"));
        // app_event, ext and attach_path are optional and are only copied when the key is present.
        if (message.getData().containsKey("app_event"))
            pushData.putString("appEvent",message.getData().get("app_event"));
        if (message.getData().containsKey("ext"))
            pushData.putString("ext",message.getData().get("ext"));
        pushData.putString("isTest",message.getData().get("is_test"));
        pushData.putString("deviceId",BeldelinUtil.getLocalAndroidId(this));
        String pkg = this.getPackageName();
        pushData.putString("package",pkg);
        pushData.putString("version","2");
        String productId = TorlaRia.getProductId();
        pushData.putString("pid",productId);
        if (message.getData().containsKey("attach_path"))
            pushData.putString("attachPath",message.getData().get("attach_path"));
        return pushData;
    }

    /**
     * Asks Firebase for the current registration token without blocking. The listener is called
     * once the task completes: code 0 with the token on success, or -1 with a fixed message on
     * failure.
     */
    public static void getToken(final TorlaRia.DialogListener listener) {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        if (!task.isSuccessful()) {
                          listener.onComplete(-1,"Got firebase token err.");
                          return;
                        }
                        // Get new FCM registration token
                        String token = task.getResult();
                        listener.onComplete(0,token);
                    }
                });
    }

    private void handleOpenLink(String openLink) {
        if (openLink != null && !openLink.isEmpty()) {
            try {
                //处理链接没有 https 的情况
                if (!openLink.startsWith("http://") && !openLink.startsWith("https://")) {
                    openLink = "https://" + openLink;
                }
                //开启新任务栈
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(openLink));
                // A Service has no activity task of its own, so a new task is needed to start the
                // viewer from here. Any failure, such as no app that can open the URI, is only
                // logged.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }catch (Exception e){
                Log.d(TAG,"无法使用默认浏览器打开页面, 异常："+e.getMessage());
            }
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        // With setIsReceiverMsg(false) a message is ignored. Otherwise reach is reported before the
        // foreground check, so it is counted whether or not anything is shown.
        if (!isReceiverMsg) return;
        BeldelinUtil.logd(TAG,"接收到推送消息："+ message);
        BeldelinUtil.logd(TAG,"type:"+ message.getMessageType() + "  From: " + message.getFrom() + ":Date:" + message.getData());

        // Any of these keys may be missing from the data map, in which case the value is null.
        // batchId and pushId are passed to the reach report even when null.
        String batchId = message.getData().get("batch_id");
        String pushId = message.getData().get("push_id");
        String openLink = message.getData().get("open_link"); //点击后打开的链接或者页面标识
        String openView = message.getData().get("open_view");
        BeldelinUtil.logd(TAG,"data字段消息："+ message.getData().toString());

        BeldelinUtil.logd(TAG, "open_link:"+openLink);
        BeldelinUtil.logd(TAG, "open_View:"+openView);

        //外部Tracking记录
        BeldelinUtil.traceLog("接收到消息推送："+message.getData());

        //上报监控
        BeldelinNoticeUtil.reportMsgReach(this,batchId,pushId);
        // Kept for the open/close reports (BeldelinNoticeUtil.reportMsgOpened/Closed read it by batch id).
        if (batchId != null) BeldelinUtil.savePrefs(this, "push_data", batchId, message.getData().toString());

        //通知逻辑
        //1. 判断cp的应用是前台还是后台
        if (BeldelinUtil.isRunForeground(this)){
            //自定义消息处理 -> 红点更新
            if (message.getData().get("custom_message_type") != null  && "red_dot_update".equals(message.getData().get("custom_message_type"))){
                // Only a custom_message_type of red_dot_update triggers the AiHelp callback. The
                // link and app callback below run for every foreground message.
                BeldelinAiHelpManager.callBackAiHelpMessage(true);
            }
            handleOpenLink(openLink);
            // callback is a static field that may not be set. Without it, foreground messages
            // reach no app code beyond the link handling.
            if (BeldelinNoticeUtil.callback != null) {
                BeldelinNoticeUtil.callback.onMessageRecived(batchId, message.getData());
            }
        }
        else
        {
            try {
                // A data-only message has no notification payload, so requireNonNull throws and
                // the catch logs it; nothing is shown in that case.
                String title = Objects.requireNonNull(message.getNotification()).getTitle();
                String msgBody = message.getNotification().getBody();
                // In the background the notification uses href from the data, not open_link.
                String href = (String) message.getData().get("href"); //直接用消息打开链接
                BeldelinNoticeUtil.showNotification(this,msgBody,href,title,message.getData());
            }catch (Exception e){
                Log.d(TAG,"无法创建通知:"+e.getMessage());
            }
        }
    }

    @Override
    public void onNewToken(String token) {
        // The token is saved with commit, which writes synchronously on this thread, unlike the
        // apply used in initToken. Both target the same file and key.
        Log.e(TAG, "onNewToken:" + token);
        //保存token到本地
        this.getSharedPreferences(SP_PUSH_FILE_NAME, Context.MODE_PRIVATE)
                .edit()
                .putString(SP_PUSH_FIREBASE_TOKEN_KEY,token)
                .commit();
    }

    public static void initToken(Context context){
        getToken(new TorlaRia.DialogListener() {
            @Override
            public void onComplete(int retcode, String token) {
                // Only a successful fetch is stored; a failure is dropped without logging.
                if (retcode == 0) {
                    context.getSharedPreferences(SP_PUSH_FILE_NAME, Context.MODE_PRIVATE)
                            .edit().putString(SP_PUSH_FIREBASE_TOKEN_KEY,token).apply();
                    BeldelinUtil.logd(TAG,"FCM_Token::"+token);
                }
            }
        });
    }

    public static void setIsReceiverMsg(boolean isReceiver) {
        // Static, so the setting holds for every later message in the process until it is changed
        // again. false stops onMessageReceived before any logging or reporting.
        isReceiverMsg = isReceiver;
    }
}
