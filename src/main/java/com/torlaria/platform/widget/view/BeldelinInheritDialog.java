/*
 * Dialog that drives the device inheritance-code flow. One page layout, built by showPage, serves
 * two modes: getInheritDialog fetches a new code after checking a verification code and shows it
 * in the second field, while setInhreitDialog sends an entered code plus verification code and
 * reports the outcome through a TorlaRia.DialogListener. Both modes set `noticeTxt` and the title
 * before showPage, and their click listeners read `codeET` and `showInheritEt` only when clicked,
 * after showPage has filled them in.
 */
package com.torlaria.platform.widget.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlaria.platform.android.BeldelinDataEntity;
import com.torlaria.platform.android.BeldelinEntity;
import com.torlaria.platform.android.TorlaRia;
import com.torlaria.platform.android.BeldelinToastUtil;
import com.torlaria.platform.android.SwiftLang;
import com.torlaria.platform.widget.BeldelinViewUtils;

// 设备继承码的dialog
public class BeldelinInheritDialog extends BeldelinBaseAppDialog {

  private Activity mActivity;
  BeldelinNewViewUtils viewUtils;
  EditText codeET;
  SwiftLang lang;
  EditText showInheritEt;
  String noticeTxt="";

  public BeldelinInheritDialog(Activity activity) {
    super(activity);
    this.mActivity = activity;
    viewUtils = new BeldelinNewViewUtils(activity);
    lang = new SwiftLang();
  }

  /**
   * `title` is the notice text shown in the scrollable box, not the window title.
   */
  public void getInheritDialog(String title) {
    noticeTxt = title;
    setTitleTxt("获取继承码");
    showPage(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // An empty verification code stops here with a toast, and no request is sent.
        if (TextUtils.isEmpty(codeET.getText().toString())) {
          BeldelinToastUtil.showMessage(mActivity, lang.codeErr());
          return;
        }
        TorlaRia.getInheritPwd(mActivity, codeET.getText().toString(), new TorlaRia.RequestDataListener(){
          @Override
          public void onComplete(int retCode, String msg, BeldelinDataEntity data) {
            if (showInheritEt != null) {
              // The result is applied on the UI thread because it touches views; the null check
              // skips the update if the page was never built.
              mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  // A non-zero code or missing data shows the server message; on success the code
                  // fills the field and focus is removed so it cannot be edited.
                  if (retCode != 0 || data == null) {
                    BeldelinToastUtil.showMessage(mActivity, msg);
                    return;
                  }
                  showInheritEt.setText(data.getData());
                  showInheritEt.setFocusable(false);
                }
              });
            }
          }
        });
      }
    }, "获取");
  }

  public void showPage(View.OnClickListener  onClickListener,String name) {
    // Clearing first lets showPage be called again without stacking duplicate rows.
    mainLayout.removeAllViews();
    LinearLayout view = viewUtils.creatInputView(lang.codeTxt(),90,10,20);
    // Each input row exposes its EditText through the tag "editTag"; the first row also gets the
    // verification-code layout.
    codeET = view.findViewWithTag("editTag");
    view.addView(viewUtils.creatVcodeLayout());
    mainLayout.addView(view);


    LinearLayout autoView = viewUtils.creatInputView("继承码:",134,10,20);
    showInheritEt = autoView.findViewWithTag("editTag");
    mainLayout.addView(autoView);

    Button submitButton = new Button(mActivity);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT, dip2px(42));
    params.setMargins(dip2px(10),dip2px(0), dip2px(20), dip2px(10));
    submitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(14));
    submitButton.setLayoutParams(params);
    submitButton.setText(name);
    submitButton.setOnClickListener(onClickListener);
    // The action button goes inside the second row, beside the inheritance-code field.
    autoView.addView(submitButton);


    TextView noticeTx = new TextView(mActivity);
    noticeTx.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(14));
    noticeTx.setBackgroundDrawable(BeldelinViewUtils.getGradientDrawable(dip2px(0), dip2px(2), Color.parseColor("#2ba785"), 0));
    noticeTx.setText(noticeTxt);
    noticeTx.setLayoutParams(new LinearLayout.LayoutParams(dip2px(243), dip2px(128)));
    // ScrollingMovementMethod lets long notice text scroll inside the fixed 243x128 dp box.
    noticeTx.setMovementMethod(ScrollingMovementMethod.getInstance());
    noticeTx.setPadding(dip2px(12),dip2px(11),dip2px(12),dip2px(12));
    mainLayout.addView(noticeTx);
  }

  public void setInhreitDialog(String title,TorlaRia.DialogListener loginListener) {
    noticeTxt=title;
    setTitleTxt("继承");
    showPage(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Both fields are required, the verification code first and then the inheritance code,
        // each with its own toast.
        String vcode =  codeET.getText().toString();
        if (TextUtils.isEmpty(vcode)) {
          BeldelinToastUtil.showMessage(mActivity, lang.codeErr());
          return;
        }
        String inheritPwd = showInheritEt.getText().toString();
        if (TextUtils.isEmpty(inheritPwd)) {
          BeldelinToastUtil.showMessage(mActivity, "请输入设备继承码。");
          return;
        }
        TorlaRia.setInheritByPwd(mActivity,inheritPwd, vcode, new TorlaRia.LoginListener(){
          @Override
          public void onComplete(int retCode, String msg, BeldelinEntity data) {
            if (retCode == 0) {
              // Success needs retCode 0 and a bind-confirm value of "2"; only then is the dialog
              // dismissed and 0 reported. Any other bind-confirm value is reported as -1.
              if ("2".equals(data.getBindConfirm())) {
                dismiss();
                loginListener.onComplete(0, "inherit success,please restart game.");
              } else {
                //状态不对
                loginListener.onComplete(-1, "inherit failed");
              }
            } else {
              // Request failures pass the server's code and message straight to the caller.
              loginListener.onComplete(retCode, msg);
            }
          }
        });
      }
    },"确定");
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onBackPressed() {
    // After the parent's handling, the dialog is always dismissed, so back closes this dialog.
    super.onBackPressed();
    dismiss();
  }

  @Override
  public void dismiss() {
    super.dismiss();

  }

}
