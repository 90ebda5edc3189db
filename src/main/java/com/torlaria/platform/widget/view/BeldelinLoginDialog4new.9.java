package com.torlaria.platform.widget.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.torlaria.platform.android.BeldelinBIDataReportManager;
import com.torlaria.platform.android.BeldelinEntity;
import com.torlaria.platform.android.TorlaRia;
import com.torlaria.platform.android.BeldelinToastUtil;
import com.torlaria.platform.android.BeldelinUtil;
import com.torlaria.platform.android.SwiftLang;
import com.torlaria.platform.android.common.BeldelinActivityControl;
import com.torlaria.platform.android.common.BeldelinActivityUtil;
import com.torlaria.platform.widget.BeldelinDialog;

/**
 * Login dialog that drives every sign-in channel. Each login method follows one pattern. Code 0
 * forwards the user to listener and closes. Code 100 asks the player to confirm through
 * DialogActivity and retries with confirm_status "1". Any other code shows msg as a toast and
 * forwards the failure with a null user.
 */
public class BeldelinLoginDialog4new extends BeldelinBaseAppDialog4new {

    Bundle faparams;

    SwiftLang lang1;

    private CustomPopWindow customPopWindow;

    private int showPage = 0;

    TorlaRia.LoginListener listener;
    Activity mActivity;

    boolean islogin = false;

    private boolean canClose = false;

    int officalback = 0;
    boolean isReLogin = false;
    private boolean isDefualt = false;

    boolean isFromFindac = false;

    int findwaysBack = 0;

    int offListBack = 0;

    String officalData = "";
    String otherData = "";

    /**
     * confirm_srtatus is sent as given, and the confirm retry calls this again with "1".
     * interfaceStyle is "2" on a re-login and "1" otherwise. The same rules apply to the other
     * channel methods below.
     */
    public void facebookApiLogin(String confirm_srtatus) {
        final Bundle params = new Bundle();
        params.putString("confirm_status", confirm_srtatus);
        params.putString("interfaceStyle", "1");
        if (isReLogin) {
            params.putString("interfaceStyle", "2");
        }
        TorlaRia.facebookAppLogin(mActivity, params, new TorlaRia.LoginListener() {
            public void onComplete(final int operCode, final String msg, final BeldelinEntity user) {
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        switch (operCode) {
                            case 0:
                                listener.onComplete(0, msg, user);
                                // islogin must be set before dismiss(), otherwise dismiss() would
                                // report -101 "login cancel" to listener right after the success
                                // it just forwarded.
                                islogin = true;
                                dismiss();
                                break;
                            case 100:
                                // ask the user to confirm, then retry with confirm_status = 1
                                params.putString("confirm_status", "1");
                                // The channel name must match a case in showConfirmdDialog. With
                                // an unmatched name, OK only closes the prompt.
                                DialogActivity activity = new DialogActivity("facebook", msg, params);
                                BeldelinActivityUtil.start(mActivity, activity);
                                break;
                            default:
                                BeldelinToastUtil.showMessage(mActivity, msg);
                                listener.onComplete(operCode, msg, null);
                                break;
                        }
                    }
                });
            }
        });
    }

    private void twitterAppLogin(String confirm_srtatus) {
        final Bundle params = new Bundle();
        params.putString("confirm_status", confirm_srtatus);
        params.putString("interfaceStyle", "1");
        if (isReLogin) {
            params.putString("interfaceStyle", "2");
        }
        TorlaRia.twitterLogin(mActivity, params, new TorlaRia.LoginListener() {
            public void onComplete(final int operCode, final String msg, final BeldelinEntity user) {
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        switch (operCode) {
                            case 0:
                                listener.onComplete(0, msg, user);
                                islogin = true;
                                dismiss();
                                break;
                            case 100:
                                params.putString("confirm_status", "1");
                                DialogActivity activity = new DialogActivity("twitter", msg, params);
                                BeldelinActivityUtil.start(mActivity, activity);
                                break;
                            default:
                                BeldelinToastUtil.showMessage(mActivity, msg);
                                listener.onComplete(operCode, msg, null);
                                break;
                        }
                    }
                });
            }
        });
    }

    public void googleApiLogin(String confirm_srtatus) {
        final Bundle params = new Bundle();
        params.putString("confirm_status", confirm_srtatus);
        params.putString("interfaceStyle", "1");
        if (isReLogin) {
            params.putString("interfaceStyle", "2");
        }
        TorlaRia.googleAppLogin(mActivity, params, new TorlaRia.LoginListener() {
            public void onComplete(final int operCode, final String msg, final BeldelinEntity user) {
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        switch (operCode) {
                            case 0:
                                listener.onComplete(0, msg, user);
                                islogin = true;
                                dismiss();
                                break;
                            case 100:
                                params.putString("confirm_status", "1");
                                DialogActivity activity = new DialogActivity("google", msg, params);
                                BeldelinActivityUtil.start(mActivity, activity);
                                break;
                            default:
                                BeldelinToastUtil.showMessage(mActivity, msg);
                                listener.onComplete(operCode, msg, null);
                                break;
                        }
                    }
                });
            }
        }, false);
    }

    /**
     * params is the caller's own bundle and is changed in place. interfaceStyle is overwritten on
     * every call, so a retry from the confirm prompt re-reads isReLogin. After a code 100,
     * confirm_status "1" stays in that same bundle.
     */
    public void officalApiLogin(Bundle params) {
        params.putString("interfaceStyle", "1");
        if (isReLogin) {
            params.putString("interfaceStyle", "2");
        }
        final Bundle params1 = params;
        TorlaRia.officalLogin(mActivity, params, new TorlaRia.LoginListener() {
            public void onComplete(final int operCode, final String msg, final BeldelinEntity user) {
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        switch (operCode) {
                            case 0:
                                listener.onComplete(0, msg, user);
                                islogin = true;
                                dismiss();
                                break;
                            case 100:
                                params1.putString("confirm_status", "1");
                                DialogActivity activity = new DialogActivity("offical", msg, params1);
                                BeldelinActivityUtil.start(mActivity, activity);
                                break;
                            default:
                                BeldelinToastUtil.showMessage(mActivity, msg);
                                listener.onComplete(operCode, msg, null);
                                break;
                        }
                    }
                });
            }
        });
    }

    /**
     * Unlike the other login methods, this sets no interfaceStyle and does not post the result
     * through runOnUiThread. The switch runs on whichever thread TorlaRia.findAccountLogin
     * calls back on.
     */
    public void findAccountLoginApi(Bundle params) {
        final Bundle params1 = params;
        TorlaRia.findAccountLogin(params, new TorlaRia.LoginListener() {
            public void onComplete(int operCode, String msg, BeldelinEntity user) {
                switch (operCode) {
                    case 0:
                        listener.onComplete(0, msg, user);
                        islogin = true;
                        dismiss();
                        break;
                    case 100:
                        params1.putString("confirm_status", "1");
                        DialogActivity activity = new DialogActivity("findAccountLogin", msg, params1);
                        BeldelinActivityUtil.start(mActivity, activity);
                        break;
                    default:
                        BeldelinToastUtil.showMessage(mActivity, msg);
                        listener.onComplete(operCode, msg, null);
                        break;
                }
            }
        });
    }

    /**
     * Shows msg in a 210dp-wide box with a light background, placed under view and shifted 10 px
     * down. Each call builds a new popup and replaces the reference in customPopWindow.
     */
    private void showPop(final String msg, final View view) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TextView pop = new TextView(mActivity);
                pop.setBackgroundColor(Color.parseColor("#FFF4EA"));
                pop.setText(msg);
                // The value from dip2px is applied as raw pixels. It must already be converted,
                // since passing it in the default sp unit would scale it a second time.
                pop.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(14));
                pop.setTextColor(Color.BLACK);
                pop.setGravity(Gravity.CENTER);
                pop.setPadding(dip2px(4), dip2px(4), dip2px(4), dip2px(4));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dip2px(210), LinearLayout.LayoutParams.WRAP_CONTENT);
                pop.setLayoutParams(params);

                customPopWindow = new CustomPopWindow.Builder(mActivity)
                        .setView(pop)
                        .setWidthAndHeight(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                        .setBackGroundLevel(0.7f)
                        .setOutsideTouchable(true)
                        .create();
                customPopWindow.showAsDropDown(view, 0, 10);
            }
        });
    }

    /**
     * Registration sends params without setting interfaceStyle. On success it reports the
     * registration to BI and shows the notice before handing the user to listener.
     */
    public void registApi(Bundle params) {
        final Bundle params1 = params;
        TorlaRia.officalRegist(mActivity, params, new TorlaRia.LoginListener() {
            public void onComplete(final int operCode, final String msg, final BeldelinEntity user) {
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        switch (operCode) {
                            case 0:
                                BeldelinBIDataReportManager.reportRegistComplete(mActivity);
                                BeldelinToastUtil.showMessage(mActivity, lang1.registSucNotice());
                                listener.onComplete(0, msg, user);
                                islogin = true;
                                dismiss();
                                break;
                            case 100:
                                params1.putString("confirm_status", "1");
                                DialogActivity activity = new DialogActivity("regist", msg, params1);
                                BeldelinActivityUtil.start(mActivity, activity);
                                break;
                            default:
                                // A failed registration only shows the toast with the code in
                                // front, e.g. code 3 with msg "x" shows "(3)x". listener is not
                                // called and nothing here closes the dialog.
                                BeldelinToastUtil.showMessage(mActivity, "(" + operCode + ")" + msg);
                                break;
                        }
                    }
                });
            }
        });
    }

    public void phoneApiLogin(Bundle params) {
        params.putString("interfaceStyle", "1");
        if (isReLogin) {
            params.putString("interfaceStyle", "2");
        }
        final Bundle params1 = params;
        TorlaRia.mobileLogin(mActivity, params, new TorlaRia.LoginListener() {
            public void onComplete(final int operCode, final String msg, final BeldelinEntity user) {
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        switch (operCode) {
                            case 0:
                                listener.onComplete(0, msg, user);
                                islogin = true;
                                dismiss();
                                break;
                            case 100:
                                params1.putString("confirm_status", "1");
                                DialogActivity activity = new DialogActivity("mobile", msg, params1);
                                BeldelinActivityUtil.start(mActivity, activity);
                                break;
                            default:
                                BeldelinToastUtil.showMessage(mActivity, msg);
                                listener.onComplete(operCode, msg, null);
                                break;
                        }
                    }
                });
            }
        });
    }

    public void emailApiLogin(Bundle params) {
        params.putString("interfaceStyle", "1");
        if (isReLogin) {
            params.putString("interfaceStyle", "2");
        }
        final Bundle params1 = params;
        TorlaRia.emailLogin(mActivity, params, new TorlaRia.LoginListener() {
            public void onComplete(final int operCode, final String msg, final BeldelinEntity user) {
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        switch (operCode) {
                            case 0:
                                listener.onComplete(0, msg, user);
                                islogin = true;
                                dismiss();
                                break;
                            case 100:
                                params1.putString("confirm_status", "1");
                                DialogActivity activity = new DialogActivity("email", msg, params1);
                                BeldelinActivityUtil.start(mActivity, activity);
                                break;
                            default:
                                BeldelinToastUtil.showMessage(mActivity, msg);
                                listener.onComplete(operCode, msg, null);
                                break;
                        }
                    }
                });
            }
        });
    }

    /**
     * Any close without a completed login reports -101 "login cancel" to listener, when one is
     * set. This includes a back press and closing after a failure. A successful path sets islogin
     * first to avoid this.
     */
    @Override
    public void dismiss() {
        if (listener != null && !islogin) {
            listener.onComplete(-101, "login cancel", null);
        }
        super.dismiss();
    }

    @Override
    public void onBackPressed() {
        // The base back handling runs first. The page switch below is then posted to the UI
        // thread. showPage decides which page back leads to.
        super.onBackPressed();

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (showPage) {
                    case 2:
                    case 3:
                    case 4:
                    case 10:
                    case 17: {
                        // Going back from these pages leaves the find-account flow, so its flag is
                        // cleared.
                        if (isFromFindac) {
                            isFromFindac = false;
                        }
                        // isDefualt picks which of the two start pages back returns to.
                        if (isDefualt) {
                            defualLoginDialog();
                        } else {
                            beldelinLoginPage();
                        }
                        closePop();
                    }
                    break;
                    case 5:
                        showFindPsdStep1();
                        break;
                    case 6:
                        showFindPsdStep1();
                        break;
                    case 7:
                    case 8: {
                        if (isDefualt) {
                            defualLoginDialog();
                        } else {
                            beldelinLoginPage();
                        }
                        break;
                    }
                    case 9:
                        showFindPsdStep1();
                        break;
                    case 11: {
                        // officalback records the page that opened this one: 1 find-account start,
                        // 2 search by phone, 3 search by email, 4 account list. Any other value
                        // leaves the current page shown.
                        if (officalback == 1) {
                            findAccountStep1();
                        } else if (officalback == 2) {
                            findAccoutByPhone(faparams);
                        } else if (officalback == 3) {
                            findAccoutByEmail(faparams);
                        } else if (officalback == 4) {
                            showOfficalListPage(officalData, faparams);
                        }
                    }
                    break;
                    case 12: {
                        // offListBack 1 returns to the phone search; any other value returns to
                        // the email search.
                        if (offListBack == 1) {
                            findAccoutByPhone(faparams);
                        } else {
                            findAccoutByEmail(faparams);
                        }
                    }
                    break;
                    case 13:
                    case 14:
                        findAccountSelectWays(faparams);
                        break;
                    case 15: {
                        // findwaysBack 2 returns to the other-ways page built from otherData;
                        // anything else returns to find-account step 1.
                        if (findwaysBack == 2) {
                            showFindByOthers(otherData);
                        } else {
                            findAccountStep1();
                        }
                    }
                    break;
                    case 16: {
                        findAccountStep1();
                    }
                    break;
                    default:
                        // Unlisted pages are the top level, where back closes the dialog only when
                        // canClose is true.
                        if (canClose) {
                            dismiss();
                        }
                        break;
                }
            }
        });
    }

    /**
     * Host activity for the confirm prompt shown on code 100. It holds the channel, the server
     * message and the retry bundle until the player answers.
     */
    class DialogActivity extends BeldelinActivityControl {
        String channel ;
        String msg ;
        Bundle params ;

        DialogActivity(String channel, String msg, Bundle params){
            this.channel = channel;
            this.msg = msg;
            this.params = params;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            showConfirmdDialog(channel, msg, params);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }

        /**
         * Cancel finishes the host activity, clears cookies only for twitter, and reports -101
         * "user cancel." when a listener is set. OK retries the channel's login with the stored
         * bundle.
         */
        private void showConfirmdDialog(final String channel, String message, final Bundle params) {
            BeldelinDialog builder = new BeldelinDialog(activity);
            builder.setMessage(message);
            builder.setNegativeButton(lang1.cancelTxt(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    activity.finish();
                    if ("twitter".equals(channel)) {
                        BeldelinUtil.cleanCookie(mActivity);
                    }
                    if (listener != null) {
                        listener.onComplete(-101, "user cancel.", null);
                    }
                }
            });
            builder.setPositiveButton(lang1.okTxt(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // These channel strings must match the names the login methods pass to
                    // DialogActivity. For facebook, google and twitter, only confirm_status is
                    // forwarded and a new bundle is built. The others reuse params, which already
                    // holds confirm_status "1".
                    switch (channel) {
                        case "facebook":
                            facebookApiLogin(params.getString("confirm_status"));
                            break;
                        case "google":
                            googleApiLogin(params.getString("confirm_status"));
                            break;
                        case "offical":
                            officalApiLogin(params);
                            break;
                        case "mobile":
                            phoneApiLogin(params);
                            break;
                        case "email":
                            emailApiLogin(params);
                            break;
                        case "twitter":
                            twitterAppLogin(params.getString("confirm_status"));
                            break;
                        case "findAccountLogin":
                            findAccountLoginApi(params);
                            break;
                        case "regist":
                            registApi(params);
                            break;
                        default:
                            break;
                    }
                    // The host activity finishes whichever channel matched. An unknown channel
                    // makes no retry and leaves no prompt.
                    activity.finish();
                }
            });
            builder.show();
        }
    }

}
