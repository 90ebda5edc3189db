/*
 * Shows a consent dialog built in code. It is anchored to the bottom, semi-transparent and not
 * cancelable, and holds an enter-game label, a check box with the agreement sentence, and two
 * underlined links. The isRead field connects the check box listener to the enter-game click, so
 * the dialog closes and reports success only after the box is ticked. Each link starts a
 * DialogActivity holding a page address; that activity shows the page in a BeldeLinLoginDialog web
 * view and finishes when the view completes.
 */
package com.torlaria.platform.widget.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlaria.platform.android.BeldeLinLoginDialog;
import com.torlaria.platform.android.TorlaRia;
import com.torlaria.platform.android.BeldelinToastUtil;
import com.torlaria.platform.android.BeldelinUtil;
import com.torlaria.platform.android.common.BeldelinActivityControl;
import com.torlaria.platform.android.common.BeldelinActivityUtil;

public class BeldelinAgreementDialog {


    String enterGameTxt = "开始游戏";
    String contentTxt = "我已详细阅读并同意《用户服务协议》和《用户隐私条款》。";
    String noticeTxt = "请您阅读用户协议和隐私协议并同意勾选后才能进入游戏!";

    /**
     * Reset at the start of each show so that it matches the new, unticked check box; the check
     * box listener is the only other place that writes it.
     */
    boolean isRead = false;

    /**
     * dp2px
     */
    public  int dip2px(Activity activity, int dpValue){
        // Density scaling rounded to the nearest pixel: density 2.75 with 12 dp gives 33 + 0.5 =
        // 33.5, which is cut to 33.
        float scale = activity.getResources().getDisplayMetrics().density;
        return  (int)(dpValue * scale + .5f);

    }



    public void showPolicyDialog(Activity activity, TorlaRia.DialogListener listener) {
        isRead = false;
                AlertDialog alertDialog =  new AlertDialog.Builder(activity).create();
                LinearLayout ly = new  LinearLayout(activity);
                ly.setOrientation(LinearLayout.VERTICAL);
                ly.setGravity(Gravity.CENTER);

                LinearLayout.LayoutParams lp = new  LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                TextView txtView = new TextView(activity);
                txtView.setLayoutParams(lp);
                txtView.setText(enterGameTxt);
                txtView.setGravity(Gravity.CENTER);
                // Sizes are converted to pixels here and set as COMPLEX_UNIT_PX so they are not
                // scaled twice.
                txtView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(activity, 17));
                txtView.setTextColor(Color.WHITE);
                // setFlags overwrites the whole flag set, so this label's paint keeps only the
                // underline flag.
                txtView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

                ly.addView(txtView);

                 txtView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only with the box ticked does this store state "true" under "beldelin_policy", report
            // code 0 and close. Otherwise the notice toast appears and the dialog stays.
            if(isRead){
                BeldelinUtil.savePrefs(activity,"beldelin_policy","state","true");
                listener.onComplete(0,"success.");
                alertDialog.dismiss();
            } else {
                BeldelinToastUtil.showMessage(activity,noticeTxt);
            }
        }
                });

                LinearLayout ly_page = new LinearLayout(activity);
                ly_page.setOrientation(LinearLayout.HORIZONTAL);
                // Horizontal row holding the small check box followed by the agreement sentence.
                ly_page.setClickable(false);
                ly_page.setGravity(Gravity.CENTER);

                ly.addView(ly_page);

                CheckBox  checkBox  = new  CheckBox(activity);
                // Shrinks the check box to half size for display only; it still takes its full
                // unscaled layout space.
                checkBox.setScaleX(0.5f);
                checkBox.setScaleY(0.5f);
                ly_page.addView(checkBox);

                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            isRead = isChecked;
        }
                });
                TextView check_content = new TextView(activity);
        check_content.setText(contentTxt);
        check_content.setClickable(false);
        check_content.setTextColor(Color.WHITE);
        check_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(activity, 12));
                ly_page.addView(check_content);

                LinearLayout ly_page_center = new LinearLayout(activity);
        ly_page_center.setOrientation(LinearLayout.HORIZONTAL);
                ly.addView(ly_page_center);


                TextView text1 = new TextView(activity);
        text1.setText("《用户服务协议》");
        text1.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(activity, 12));
        text1.setTextColor(Color.GREEN);
        text1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

                ly_page_center.addView(text1);

                // Each link starts a new DialogActivity with its page address through
                // BeldelinActivityUtil, and the consent dialog stays open underneath.
                text1.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            String url1 = "https://www.game-terms.example/app/agreement.html";
            DialogActivity types = new DialogActivity("user", url1);
            BeldelinActivityUtil.start(activity , types );

        }
                });

                TextView text2 = new TextView(activity);
        text2.setText("《用户隐私条款》");
        text2.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(activity, 12));
        text2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        text2.setTextColor(Color.GREEN);

                ly_page_center.addView(text2);

                text2.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String url2 = "https://www.game-terms.example/app/privacy.html";
            DialogActivity types2 = new DialogActivity("user", url2);
            BeldelinActivityUtil.start(activity , types2 );

        }
                });


                alertDialog.setView(ly);
                activity.getWindow().setSoftInputMode(32);
                Window w = alertDialog.getWindow();
                // Bottom gravity anchors the window to the screen's bottom edge, and the y offsets
                // below raise it from there.
                w.setGravity(Gravity.BOTTOM);
                WindowManager.LayoutParams lp1 = w.getAttributes();
                // Short-edge cutout mode exists from API 28 and lets the window lay out into a
                // display cutout on the short edges.
                if (android.os.Build.VERSION.SDK_INT >= 28) {
        lp1.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        int orientation = activity.getResources().getConfiguration().orientation;
        // Both orientations raise the window 130 px; x moves +30 px in landscape and -10 px in
        // portrait. Any other orientation value keeps the offsets at zero.
        if(orientation == Configuration.ORIENTATION_LANDSCAPE){

            lp1.y = alertDialog.getWindow().getAttributes().y+130;
            lp1.x = alertDialog.getWindow().getAttributes().x+30;
        }else if(orientation == Configuration.ORIENTATION_PORTRAIT){

           lp1.y = alertDialog.getWindow().getAttributes().y+130;
            lp1.x = alertDialog.getWindow().getAttributes().x -10;
        }

        // A window alpha of 0.4 makes the whole dialog, text and check box included, 40% opaque.
        lp1.alpha = 0.4f;
                w.setAttributes(lp1);
                // Back presses and outside taps do not close it; the only dismiss call here is in
                // the ticked-box click.
                alertDialog.setCancelable(false);
                alertDialog.show();
                // Applied after show() so that the 410 dp width replaces the size the window takes
                // when shown; the height wraps the content.
                alertDialog.getWindow().setLayout(dip2px(activity, 410), ViewGroup.LayoutParams.WRAP_CONTENT);


 }





/**
 * Started by the link handlers. It keeps the two strings and, once created, shows msg (the page
 * address) in a web dialog.
 */
class DialogActivity extends BeldelinActivityControl{

    String channel = "";
    String msg = "";
    DialogActivity(String channel, String msg ) {
        this.channel = channel;
        this.msg = msg;
    }



    private void showConfirmdDialog(String str , String channel) {

        // Whatever code the web dialog reports on completion, the hosting activity finishes.
        BeldeLinLoginDialog loginDialog = new BeldeLinLoginDialog(activity, str);
            loginDialog.showWeb(new TorlaRia.DialogListener() {
                @Override
                public void onComplete(int i, String s) {
                    activity.finish();
                }
            });

    }


    /**
     * Shows the web dialog as soon as the controller is created, passing channel along with msg.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showConfirmdDialog(this.msg , this.channel);
    }


    public void onDestroy() {
        super.onDestroy();
    }

}


}
