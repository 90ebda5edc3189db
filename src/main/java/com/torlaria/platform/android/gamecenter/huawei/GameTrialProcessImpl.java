/*
 * Handles the HMS game-trial callbacks for one activity. A true real-name result and a trial
 * timeout are only logged. A false real-name result posts a non-cancelable alert to the UI thread,
 * and its single button ends the process with System.exit(0). The isShowing flag and the dialog
 * field are read and written only on the UI thread, so repeated false results show at most one
 * alert.
 */
package com.torlaria.platform.android.gamecenter.huawei;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.huawei.hms.jos.games.player.GameTrialProcess;
import com.torlaria.platform.android.BeldelinUtil;

class GameTrialProcessImpl implements GameTrialProcess {
    /**
     * Set when the alert is shown and cleared only in the button handler just before the process
     * exits, so once it is true every later notice request returns early.
     */
    private boolean isShowing = false;
    private AlertDialog dialog ;
    private Activity activity;
    private static final String TAG = "GameTrialProcessImpl";

    public GameTrialProcessImpl(Activity activity) {
        this.activity = activity;
    }
    @Override
    public void onCheckRealNameResult(boolean realName) {
        BeldelinUtil.logd(TAG,"onCheckRealNameResult:" + realName);
        if (realName) {
            onRealName();
        } else {
            onNoRealName();
        }
    }

    private void onNoRealName() {
        BeldelinUtil.logd(TAG,"not real name");
        // A null or finishing activity cannot host a dialog, so the notice is dropped and not
        // retried.
        if (activity == null){
            return;
        }
        if (activity.isFinishing())
        {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isShowing)
                {
                    return;
                }
                if (dialog != null){
                    dialog.dismiss();
                }
                dialog = new AlertDialog.Builder(activity)
                        .setMessage("您的试玩时间已经结束，根据防沉迷系统规定已无法继续游戏。" +
                                "为了您的游戏体验，请完成实名后再继续游戏。" )
                        .setTitle("温馨提示")
                        .setCancelable(false)
                        .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                isShowing = false;
                                System.exit(0);
                            }
                        }).create();

                dialog.show();
                isShowing = true;
            }
        });

    }

    private void onRealName() {
        BeldelinUtil.logd(TAG,"real name");
    }

    @Override
    public void onTrialTimeout() {
        BeldelinUtil.logd(TAG,"onTrialTimeout");
    }
}
