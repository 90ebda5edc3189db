/*
 * Signs a player in to Google through Play Games Services, optionally also fetches a Google ID
 * token through Credential Manager, and sends the collected authCode, id_token and clientId to the
 * platform's login and bind endpoints. The static login, bind and getUnbindAuth entry points call
 * connectGoogleApiClient with action "login", which starts BeldelinActivity hosting a new
 * GoogleSdk. Its onCreate runs signIn, which tries silent authentication, falls back to explicit
 * sign-in, then fetches the server auth code and reports to the static mCallback before finishing
 * the activity. The score and achievement helpers use a "connect" action instead, which checks
 * authentication without any UI before calling the Play Games clients. The tokens travel only
 * through static fields, so doBeldelinLogin and doBeldelinBind read valid values only after that
 * callback has reported 0.
 */
package com.torlaria.platform.android.google;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.GetCredentialException;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.PlayGamesSdk;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.libraries.identity.googleid.GetGoogleIdOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
import com.torlaria.platform.android.BeldelinActivity;
import com.torlaria.platform.android.BeldelinConf;
import com.torlaria.platform.android.BeldelinEntity;
import com.torlaria.platform.android.BeldelinLang;
import com.torlaria.platform.android.TorlaRia;
import com.torlaria.platform.android.BeldelinToastUtil;
import com.torlaria.platform.android.BeldelinTrackingUtills;
import com.torlaria.platform.android.BeldelinUtil;
import com.torlaria.platform.android.SwiftLang;
import com.torlaria.platform.android.common.BeldelinActivityControl;
import com.torlaria.platform.android.common.BeldelinActivityUtil;
import com.torlaria.platform.widget.view.BeldelinBindDialog4new;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs the Google sign-in inside BeldelinActivity and holds the static Play Games, login and bind
 * entry points. The static fields below are shared by every instance and every call, so concurrent
 * flows overwrite each other's state.
 */
public class GoogleSdk extends BeldelinActivityControl {
    private final static String TAG = "GoogleSdk";

    /**
     * id_token and authCode are cleared only by logout, clientId never. A later login, bind or
     * unbind request sends whatever the most recent flow left in them.
     */
    private static String id_token;
    /**
     * Re-read from the manifest meta-data on every connectGoogleApiClient call, and used as the
     * server client id both for requestServerSideAccess and for GetGoogleIdOption.
     */
    private static String clientId;
    /**
     * Set only by getAuthenticationData when requestServerSideAccess succeeds; the "connect" path
     * never stores its auth code here.
     */
    private static String authCode;
    /**
     * After this, doBeldelinLogin and doBeldelinBind put null for authCode and idToken until
     * getAuthenticationData fills them again; clientId keeps its value.
     */
    public static void logout(Context context) { id_token = null; authCode = null; } // TorlaRia.googlePlusLogout
    /**
     * The only link from the GoogleSdk instance living in BeldelinActivity back to the caller;
     * each connectGoogleApiClient call replaces it before anything else runs.
     */
    private static Callback mCallback;

    private static WeakReference<Activity> weakActivity;

    /**
     * Retcode 0, the value of ConnectionResult.SUCCESS, means success. Other values used here are
     * 1 for unavailable Play services or a failed connect check, 2 for an exception from a Play
     * Games call, and -102 when sign-in or the ID token fails.
     */
    public interface Callback {
        public abstract void onComplete(int retcode, String retmsg);
    }

    /**
     * Both clients are created in onCreate and are null before it, so signIn and the methods it
     * reaches can only run after onCreate.
     */
    private CredentialManager credentialManager;
    private GamesSignInClient gamesSignInClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        credentialManager = CredentialManager.create(activity);
        // The Play Games SDK is initialized before the sign-in client is obtained from it.
        PlayGamesSdk.initialize(activity);
        gamesSignInClient = PlayGames.getGamesSignInClient(activity);
        signIn();
    }


    //调用登录

    /**
     * 核心登录
     */
    public void signIn() {
        // Returns at once; all results arrive later in Task listeners. On silent success,
        // silentSignIn calls getAuthenticationData itself and never invokes the listener, so the
        // lambda below only ever receives false and then runs the explicit sign-in.
        BeldelinUtil.traceLog("调用 SignIn 方法");
        reportAction("GoogleSdk signIn");
        // 尝试静默登录
        silentSignIn(success -> {
            BeldelinUtil.traceLog("SignIn 方法内部 调用 silentSignIn 返回： success:" + success);
            if (!success) {
                BeldelinUtil.traceLog("SignIn 方法内部 调用 silentSignIn 返回 静默登录失败，执行显式登录");
                explicitSignIn();
            }
        });
        // Logged before any sign-in result arrives, since both calls above are asynchronous.
        BeldelinUtil.traceLog("调用 SignIn 方法完毕");
    }

    /**
     * Reports through the listener only on failure, either a failed task or a player who is not
     * authenticated. On success it goes straight on to getAuthenticationData.
     */
    public void silentSignIn(OnSuccessListener<Boolean> listener) {
        gamesSignInClient.isAuthenticated().addOnCompleteListener(task -> {
            // isSuccessful is checked first because getResult on a failed Task throws instead of
            // returning.
            if (task.isSuccessful() && task.getResult().isAuthenticated()) {
                // 静默登录成功
                getAuthenticationData();
            } else {
                // 静默登录失败
                listener.onSuccess(false);
            }
        });
    }

    /**
     * @brief 显式登录（静默登录失败时调用）
     */
    private void explicitSignIn() {
        reportAction("GoogleSdk play games 库 显示调用google 登录");
        BeldelinUtil.traceLog("调用 explicitSignIn 方法 进行" );

        GetGoogleIdOption googleID = new GetGoogleIdOption.Builder()
                .setFilterByAuthorizedAccounts(false)
                .setServerClientId(clientId)
                .setAutoSelectEnabled(true)
                .build();

        GetCredentialRequest getCredRequest = new GetCredentialRequest.Builder()
                .addCredentialOption(googleID)
                .build();
        CancellationSignal cancellationSignal = new CancellationSignal();

        // Opens the Play Games sign-in flow. An authenticated result continues to
        // getAuthenticationData, and any failure goes to handleCredentialResult(null), which
        // reports -102 to the caller and finishes the activity.
        gamesSignInClient.signIn().addOnCompleteListener(task -> {
            if (task.isSuccessful() && task.getResult().isAuthenticated()) {
                getAuthenticationData();

            } else {
                // Handle failure
                BeldelinUtil.traceLog("游戏库登录出错");
                handleCredentialResult(null);
            }
        });

    }

    /**
     * @brief 获取 authCode，需要时再通过 credentialManager 获取 id_token
     */
    private void getAuthenticationData() {
        BeldelinUtil.traceLog("调用 getAuthenticationData 方法");
        // Asks Play Games for a one-time server auth code for clientId without forcing a refresh
        // token; the platform server receives this code as authCode.
        gamesSignInClient.requestServerSideAccess(clientId, false)
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        // Stored in the static field so that a later doBeldelinLogin,
                        // doBeldelinBind or getUnbindAuth call can send it.
                        authCode = task.getResult();
                        BeldelinUtil.traceLog(" getAuthenticationData 成功获取 authCode");
                        reportAction("play games 获取 authcode 成功" + authCode.substring(0,10));
                        // Only when the product id is exactly "4800" is an ID token fetched as
                        // well. Any other product reports success with a fresh authCode only, and
                        // id_token keeps whatever an earlier flow left, or null after logout.
                        if (TorlaRia.getProductId().equals("4800")) {
                            // The Credential Manager callback below runs on this single-thread
                            // executor, so in this branch handleCredentialResult, mCallback and
                            // activity.finish all run on that thread and not on the main thread.
                            ExecutorService executor = Executors.newSingleThreadExecutor();

                            // Unlike the explicit sign-in option, this one filters to accounts
                            // already authorized for the app; auto-select lets a single matching
                            // account be used without showing a picker.
                            GetGoogleIdOption googleID = new GetGoogleIdOption.Builder()
                                    .setFilterByAuthorizedAccounts(true)
                                    .setServerClientId(clientId)
                                    .setAutoSelectEnabled(true)
                                    .build();

                            GetCredentialRequest getCredRequest = new GetCredentialRequest.Builder()
                                    .addCredentialOption(googleID)
                                    .build();
                            CancellationSignal cancellationSignal = new CancellationSignal();

                            // An error such as no matching credential or user cancellation goes
                            // down the null path and reports -102; any response is checked by its
                            // credential type in handleCredentialResult.
                            credentialManager.getCredentialAsync(activity, getCredRequest, cancellationSignal, executor, new CredentialManagerCallback<GetCredentialResponse, GetCredentialException>(){
                                @Override
                                public void onError(@NonNull GetCredentialException e) {
                                    BeldelinUtil.traceLog(" credentialManager 回调失败：" + e.getMessage());
                                    handleCredentialResult(null);
                                }

                                @Override
                                public void onResult(GetCredentialResponse result) {
                                    BeldelinUtil.traceLog(" credentialManager 回调成功：" + result);
                                    handleCredentialResult(result);
                                }
                            });
                        } else {
                            BeldelinUtil.traceLog("不需要获取 id_token 直接回调");
                            // Reports 0 to the caller, which then reads the fresh authCode from
                            // the static field.
                            mCallback.onComplete(0, "success");
                            if (mCallback != null) {
                                activity.finish();
                            }
                        }
                    } else {
                        // A failed server-access request is treated like a failed token fetch, so
                        // the caller receives -102 with the localized auth-failed message.
                        Log.e("GoogleSdk", "Error getting server side access", task.getException());
                        handleCredentialResult(null);
                    }
                });
    }

    /**
     * @brief 处理 credentialManager 获取 id_token 的结果
     * @param result credentialManager 返回值
     */
    private void handleCredentialResult(GetCredentialResponse result) {
        // Has three outcomes. A Google ID token credential stores id_token and reports 0; any
        // other credential type is re-routed through the null branch; null reports -102 with the
        // localized auth-failed message. Both branches then fall through to the finish below.
        if (result != null) {
            // createFrom expects the data bundle of a Google ID token credential, so the
            // credential type is checked before parsing it.
            if (result.getCredential().getType().equals(GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL)) {
                final GoogleIdTokenCredential googleInAccount = GoogleIdTokenCredential
                        .createFrom(result.getCredential().getData());
                id_token = googleInAccount.getIdToken();
                reportAction("credentialManager 获取 idToken 成功" + id_token.substring(0,10));
                BeldelinUtil.traceLog("credentialManager 中成功获取到id_token");
                mCallback.onComplete(0, "success");
            } else {
                BeldelinUtil.traceLog(" handleCredentialResult google应用授权处理失败：result" + result);
                // A credential of another type is handled exactly like no credential, so the
                // caller sees -102 and not a success without a token.
                handleCredentialResult(null);
                reportAction("credentialManager 获取 idToken 失败");
            }
        } else {
            BeldelinUtil.traceLog(" handleCredentialResult google应用授权处理失败：");
            BeldelinUtil.traceLog("获取id_token 出错");
            reportAction("credentialManager 获取 idToken 失败");
            mCallback.onComplete(-102, SwiftLang.getInstance().ggAuthFailedMsg());
            if (mCallback != null) {
                activity.finish();
            }
        }

        // Closes the hosting BeldelinActivity after either branch, which returns the user to the
        // caller's screen.
        if (mCallback != null) {
            activity.finish();
        }
    }

    @Override
    public void onActivityResult(int i, int i1, Intent intent) {
        super.onActivityResult(i, i1, intent);
    }

    /**
     * The action becomes "connect_true" or "connect_false". Both start with "connect", so either
     * value takes the no-UI authentication check, and the login flag only changes the action
     * string.
     */
    public static void connectGoogle(Activity activity, boolean login, Callback callback) {
        String action = "connect_" + login;
        connectGoogleApiClient(activity, action, callback);
    }

    /**
     * Entry point shared by every public operation. An action starting with "connect" checks
     * sign-in state without UI. Any other action, "login" here, starts BeldelinActivity with a new
     * GoogleSdk.
     */
    private static void connectGoogleApiClient(Activity activity, final String action, final Callback callback) {
        // Stored before any check so that the GoogleSdk started below, which is created without a
        // reference to the caller, can report to this callback.
        mCallback = callback;
        clientId = BeldelinUtil.getMetadata(activity, "com.google.android.gms.games.SERVER_CLIENTID");
        reportAction(activity, "connectGoogleApiClient" + " clientId" + clientId.substring(0,5));
        // Any result other than SUCCESS shows the system's Play services error notification and
        // reports 1 with the localized not-supported message; no activity is started and no auth
        // check runs.
        int isGPOK = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity);
        if(isGPOK != ConnectionResult.SUCCESS) {
            GoogleApiAvailability.getInstance().showErrorNotification(activity,isGPOK);
            reportAction(activity,"googleSdk 登录 Api 不可用 google 登录失败");
            mCallback.onComplete(1,BeldelinLang.getInstance().notSupport());
        } else {
            Intent intent = new Intent(activity, BeldelinActivity.class).setAction(action);
            // Registers a new GoogleSdk with BeldelinActivityUtil and passes the returned value as
            // the "callback" extra. The intent is only started on the non-"connect" branch.
            intent.putExtra("callback", BeldelinActivityUtil.addCallback(new GoogleSdk()));
            String notShowConnectingPopup = BeldelinUtil.getMetadata(activity, "GooglePlay.notShowConnectingPopup");
            // True unless the meta-data is "true" in any letter case. For example, a missing value
            // gives true, and "TRUE" gives false.
            boolean bPopup= notShowConnectingPopup == null || !"true".equalsIgnoreCase(notShowConnectingPopup);
            if(action.startsWith("connect")) {
                // Uses a fresh sign-in client built from the caller's activity and reports to the
                // local callback, not to mCallback. If the player is not authenticated, a
                // successful server-access request still counts as SUCCESS; otherwise the result
                // is 1 with "onConnectionFailed". The auth code obtained here is not stored.
                PlayGames.getGamesSignInClient(activity).isAuthenticated()
                        .addOnCompleteListener(isAuthenticatedTask -> {
                            boolean isAuthenticated =
                                    (isAuthenticatedTask.isSuccessful() &&
                                            isAuthenticatedTask.getResult().isAuthenticated());
                            if (isAuthenticated) {
                                callback.onComplete(ConnectionResult.SUCCESS,"success");
                            } else {
                                // 未登录时尝试获取服务端授权
                                PlayGames.getGamesSignInClient(activity).requestServerSideAccess(clientId,false)
                                        .addOnCompleteListener(task -> {
                                            if (task.isSuccessful()) {
                                                callback.onComplete(ConnectionResult.SUCCESS,"success");
                                            } else {
                                                Log.e(TAG, "Error getting server side access", task.getException());
                                                callback.onComplete(1,"onConnectionFailed");
                                            }
                                        });
                            }
                        });

            } else {
                // The result arrives later through mCallback, once the GoogleSdk inside
                // BeldelinActivity finishes its sign-in chain.
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Reports 0 right after the increment request is issued. The returned Task is not observed, so
     * only an exception thrown by the call itself produces retcode 2.
     */
    private static void doIncrementAchievements(Activity context, final String achievements_id, final int stepsToIncrement, final Callback callback) {
        try {
            PlayGames.getAchievementsClient(context).incrementImmediate(achievements_id, stepsToIncrement);
            callback.onComplete(0, "Achievements.increment success:" + achievements_id);
        } catch (Exception e) {
            Log.e(TAG, "doIncrementAchievements:" + achievements_id, e);
            callback.onComplete(2, "Achievements.increment error:" + e.getMessage());
        }
    }

    /**
     * Posts the stored tokens along with bindconfirm to the bind URL, and on retcode 0 merges the
     * returned account data into the current user entity. A JSON or parsing failure reports -2,
     * and each network exception reports -1 with the localized network-error message.
     */
    private static void doBeldelinBind(final Context context, final String bindconfirm, final TorlaRia.LoginListener loginListener) {
        BeldelinToastUtil.showProgressDialog(context, "", BeldelinLang.getInstance().loading());

        Bundle params = TorlaRia.getRequestParams(context);
        params.putString("auto_name", TorlaRia.getAutoName());
        params.putString("authCode", authCode);
        params.putString("idToken", id_token);
        params.putString("clientId", clientId);
        params.putString("bindconfirm", bindconfirm);
        // The current access token is sent as gatoken only when the login_interface parameter is
        // "6".
        if ("6".equals(BeldelinConf.getParam("login_interface"))) {
            params.putString("gatoken", TorlaRia.getAccessToken());
        }
        String bindUrl = BeldelinConf.getConf().googleBindUrl().s();
        // Every branch of the listener hides the progress dialog shown at the start, so each
        // outcome leaves no dialog open.
        TorlaRia.asyncRequest(bindUrl, params, "POST", new TorlaRia.RequestListener() {
            @SuppressLint("LongLogTag")
            @Override
            public void onComplete(String result) {
                System.out.println("dfp_Regist:" + result);
                BeldelinToastUtil.hideProgressDialog();
                try {
                    JSONObject json = BeldelinUtil.parseJson(result);
                    int retcode = json.getInt("retcode");
                    String retmsg = String.valueOf(json.get("retmsg"));
                    if (retcode == 0) {
                        // The context is cast to Activity here and in the other branches, so
                        // callers must pass an Activity, as bind does.
                        GoogleSdk.reportAction((Activity) context, "平台 google 绑定成功");
                        JSONObject data = json.getJSONObject("data");
                        // bind_status is stored on the entity for any value, but the account
                        // fields below are copied only when it is "1".
                        String bindStatus = String.valueOf(data.get("bind_status"));

                        BeldelinEntity entity = TorlaRia.getUserEntity();
                        entity.setBindConfirm(bindStatus);
                        if ("1".equals(bindStatus)) {
                            // user_id is read with getString, so a missing key throws a
                            // JSONException and ends in the catch block with -2, even though
                            // retcode was 0.
                            BeldelinConf.setParam("isbind", String.valueOf(data.get("isbind")));
                            entity.setUserId(data.getString("user_id"));
                            // Each optional field overwrites the entity only when its key is
                            // present; a missing key keeps the entity's existing value.
                            if (data.has("auto_name")) {
                                entity.setAutoName(data.getString("auto_name"));
                            }
                            if(data.has("official_name")) {
                                String officialName = data.optString("official_name","");
                                entity.setOfficialName(officialName);
                            }
                            if (data.has("google_username")) {
                                entity.setGgUserName(data.optString("google_username",""));
                            }
                            if (data.has("twitter_username")) {
                                entity.setTwUserName(data.optString("twitter_username", ""));
                            }
                            if (data.has("facebook_username")) {
                                entity.setFbUserName(data.optString("facebook_username", ""));
                            }
                            if (data.has("mobile")) {
                                entity.setMobile(String.valueOf(data.optString("mobile", "")));
                            }
                            if (data.has("email")) {
                                entity.setEmail(String.valueOf(data.optString("email", "")));
                            }
                            if (data.has("bindmark")) {
                                BeldelinConf.setParam("bindmark", data.getString("bindmark"));
                            }
                        }
                        // The access token is saved whatever the bind_status, whenever the server
                        // returns one.
                        if (data.has("access_token")) {
                            BeldelinConf.setParam("accessToken", data.getString("access_token"));
                        }

                        TorlaRia.setUser(entity);
                        loginListener.onComplete(retcode, retmsg, entity);
                    } else {
                        GoogleSdk.reportAction((Activity) context, "平台 google 绑定失败，retCode:" + retcode + " | msg:" + retmsg);
                        loginListener.onComplete(retcode, retmsg, null);
                    }
                } catch (Exception e) {
                    GoogleSdk.reportAction((Activity) context, "平台 google 绑定失败，抛出异常:" + e.getMessage());
                    BeldelinUtil.logd(TAG, "google bind::" + e.getMessage());
                    loginListener.onComplete(-2, "json解析异常", null);
                }
            }

            @Override
            public void onMalformedURLException(MalformedURLException e) {
                GoogleSdk.reportAction((Activity) context, "平台 google 绑定失败，抛出MalformedURLException异常:" + e.getMessage());
                BeldelinToastUtil.hideProgressDialog();
                loginListener.onComplete(-1, SwiftLang.getInstance().networkError(), null);
            }

            @Override
            public void onIOException(IOException e) {
                GoogleSdk.reportAction((Activity) context, "平台 google 绑定失败，抛出IOException异常:" + e.getMessage());
                BeldelinToastUtil.hideProgressDialog();
                loginListener.onComplete(-1, SwiftLang.getInstance().networkError(), null);
            }

            @Override
            public void onFileNotFoundException(FileNotFoundException e) {
                GoogleSdk.reportAction((Activity) context, "平台 google 绑定失败，抛出FileNotFoundException异常:" + e.getMessage());
                BeldelinToastUtil.hideProgressDialog();
                loginListener.onComplete(-1, SwiftLang.getInstance().networkError(), null);
            }
        });
    }

    @SuppressLint("LongLogTag")
    private static void doBeldelinLogin(final Context context, Bundle bundle, final TorlaRia.LoginListener loginListener) {
        BeldelinToastUtil.showProgressDialog(context, "", BeldelinLang.getInstance().loading());
        final Bundle params = TorlaRia.getRequestParams(context);
        params.putString("country_code", TorlaRia.getSystemLocation(context));
        params.putString("auto_name", TorlaRia.getAutoName());
        params.putString("authCode", authCode);
        params.putString("idToken", id_token);
        params.putString("clientId", clientId);

        // confirm_status is forwarded only when the caller's bundle has it, and it later decides
        // which success branch runs.
        if (bundle != null && bundle.containsKey("confirm_status")) {
            params.putString("confirm_status", bundle.getString("confirm_status"));
        }
        // interfaceStyle is forwarded only when it is in the bundle and the login_interface
        // parameter is "6"; both must hold.
        if (bundle != null && bundle.containsKey("interfaceStyle") && "6".equals(BeldelinConf.getParam("login_interface"))) {
            params.putString("interfaceStyle", bundle.getString("interfaceStyle"));
        }
        String errtag = BeldelinTrackingUtills.getInstance(context).getErrTag("googleLogin");
        String suctag = BeldelinTrackingUtills.getInstance(context).getSuccessTag("googleLogin");

        // Taken before the request, while t2 is taken after the response is parsed, so the
        // reported time covers the network request and parsing.
        final long t1 = System.currentTimeMillis();
        String loginUrl = BeldelinConf.getConf().googleLoginUrl().s();
        TorlaRia.asyncRequest2(loginUrl, params, "POST", new TorlaRia.RequestListener() {
            @SuppressLint("LongLogTag")
            @Override
            public void onComplete(String result) {
                BeldelinToastUtil.hideProgressDialog();
                try {
                    JSONObject json = BeldelinUtil.parseJson(result);
                    int retcode = json.getInt("retcode");
                    String retmsg = String.valueOf(json.get("retmsg"));
                    long t2 = System.currentTimeMillis();
                    if (retcode == 0) {
                        GoogleSdk.reportAction((Activity) context, "平台 google 登录成功");
                        JSONObject data = json.getJSONObject("data");
                        if (data.has("access_token")) {
                            BeldelinUtil.logd(TAG, "设置accessToken");
                            BeldelinConf.setParam("accessToken", data.getString("access_token"));
                        }

                        //保存用户信息
                        TorlaRia.saveUserInfo(data);

                        //已绑定且为绑定确认时，只回调当前用户
                        if (Arrays.asList("1", "2").contains(String.valueOf(data.get("isbind")))
                                && "1".equals(params.getString("confirm_status"))) {
                            // The flag is set on the bind dialog class before the listener runs.
                            BeldelinBindDialog4new.closeAfterBind = true;
                            loginListener.onComplete(retcode, retmsg, TorlaRia.getUserEntity());
                        } else {
                            // access_token is read with getString here, so a success response
                            // without it throws and lands in the catch block with -2.
                            BeldelinConf.setParam("accessToken", data.getString("access_token"));
                            BeldelinEntity entity = new BeldelinEntity(result);
                            entity.setLoginType("google");
                            TorlaRia.setUser(entity);

                            // "gg" is saved as the last login type, so a later session can see
                            // that Google was used.
                            BeldelinUtil.savePrefs(context, "loginCofig", "last_login_type", "gg");
                            loginListener.onComplete(retcode, retmsg, entity);
                            TorlaRia.setTyUid(data.getString("user_id"));
                        }
                        BeldelinTrackingUtills.getInstance(context).reportAction(suctag,TorlaRia.getUname(),"",null);
                    } else {
                        GoogleSdk.reportAction((Activity) context, "平台 google 登录失败, retCode:" + retcode + " | msg:" + retmsg);
                        loginListener.onComplete(retcode, retmsg, null);
                        BeldelinTrackingUtills.getInstance(context).reportAction(errtag, "retcode:" + retcode + "retmsg:" + retmsg, "", null);
                    }
                    // Runs for both success and non-zero retcodes, but not when parsing throws,
                    // since that path jumps to the catch block.
                    BeldelinTrackingUtills.getInstance(context).reportTime(String.valueOf(t2 - t1), BeldelinConf.getConf().googleLoginUrl().s());

                } catch (Exception e) {
                    GoogleSdk.reportAction((Activity) context, "平台 google 登录失败 抛出异常:" + e.getMessage());
                    BeldelinToastUtil.hideProgressDialog();
                    loginListener.onComplete(-2, "json解析异常", null);
                    BeldelinTrackingUtills.getInstance(context).reportError(errtag, "google err::" + e.getMessage(), "");
                }
            }

            @Override
            public void onMalformedURLException(MalformedURLException e) {
                // All three network exceptions are handled the same way: the dialog is hidden, the
                // listener gets -1 with the network-error message, and an error is tracked under
                // the googleLogin error tag.
                BeldelinToastUtil.hideProgressDialog();
                loginListener.onComplete(-1, SwiftLang.getInstance().networkError(), null);
                BeldelinTrackingUtills.getInstance(context).reportError(errtag, "google err::" + e.getMessage(), "");
            }

            @Override
            public void onIOException(IOException e) {
                BeldelinToastUtil.hideProgressDialog();
                loginListener.onComplete(-1, SwiftLang.getInstance().networkError(), null);
                BeldelinTrackingUtills.getInstance(context).reportError(errtag, "google err::" + e.getMessage(), "");
            }

            @Override
            public void onFileNotFoundException(FileNotFoundException e) {
                BeldelinToastUtil.hideProgressDialog();
                loginListener.onComplete(-1, SwiftLang.getInstance().networkError(), null);
                BeldelinTrackingUtills.getInstance(context).reportError(errtag, "google err::" + e.getMessage(), "");
            }
        });
    }

    /**
     * Reports 0 once the score submission is issued; as with the other achievement helpers, only a
     * synchronous exception produces 2.
     */
    private static void doSubmitScore(Activity context, final String leaderboard_id, final int score, final Callback callback) {
        try {
            PlayGames.getLeaderboardsClient(context).submitScoreImmediate(leaderboard_id, score);
            callback.onComplete(0, "Leaderboards.submitScore success:" + leaderboard_id);
        } catch (Exception e) {
            Log.e(TAG, "doSubmitScore:" + leaderboard_id, e);
            callback.onComplete(2, "Leaderboards.submitScore error:" + e.getMessage());
        }
    }

    /**
     * Same pattern as doIncrementAchievements: success means the unlock request was issued, not
     * that it was confirmed.
     */
    private static void doUnlockAchievements(Activity context, final String achievements_id, final Callback callback) {
        try {
            PlayGames.getAchievementsClient(context).unlockImmediate(achievements_id);
            callback.onComplete(0, "Achievements.unlock success:" + achievements_id);
        } catch (Exception e) {
            Log.e(TAG, "doUnlockAchievements:" + achievements_id, e);
            callback.onComplete(2, "Achievements.unlock error:" + e.getMessage());
        }
    }


    /**
     * Runs the full activity sign-in and binds only on retcode 0. On failure the caller receives
     * the localized auth-failed message in place of the connect message, and a
     * thirdGoogleLoginFailed event is tracked.
     */
    protected static void bind(final Activity context, final String bindconfirm, final TorlaRia.LoginListener loginListener) {
        BeldelinToastUtil.showProgressDialog(context, "", BeldelinLang.getInstance().loading());
        connectGoogleApiClient(context, "login", new Callback() {
            @Override
            public void onComplete(int retcode, String retmsg) {
                // The dialog is hidden before doBeldelinBind shows its own progress dialog for the
                // network request.
                BeldelinToastUtil.hideProgressDialog();
                if (retcode == 0) {
                    doBeldelinBind(context, bindconfirm, loginListener);
                } else {
                    BeldelinTrackingUtills.getInstance(context).reportAction("thirdGoogleLoginFailed", "retcode:" + retcode + "retmsg:" + retmsg, "", null);
                    loginListener.onComplete(retcode, SwiftLang.getInstance().ggAuthFailedMsg(), null);
                }
            }
        });
    }

    /**
     * Signs in again and hands the listener a JSON string with clientId, authCode and idToken,
     * which are read from the static fields after the sign-in callback has filled them.
     */
    protected static void getUnbindAuth(Activity context, final TorlaRia.DialogListener listener) {
        BeldelinToastUtil.showProgressDialog(context, "", BeldelinLang.getInstance().loading());
        connectGoogleApiClient(context, "login", new Callback() {
            @Override
            public void onComplete(int retcode, String retmsg) {
                BeldelinToastUtil.hideProgressDialog();
                if (retcode == 0) {
                    try {
                        // Android's JSONObject.put drops the key when the value is null, so a flow
                        // that never fetched an ID token, for example a product other than "4800"
                        // after logout, yields a string without idToken.
                        JSONObject authInfo = new JSONObject();
                        authInfo.put("clientId", clientId);
                        authInfo.put("authCode", authCode);
                        authInfo.put("idToken", id_token);
                        listener.onComplete(retcode, authInfo.toString());
                    } catch (JSONException jsonException) {
                        BeldelinUtil.logd(TAG, "json parse error::" + jsonException.getMessage());
                        listener.onComplete(-1, SwiftLang.getInstance().ggAuthFailedMsg());
                    }
                } else {
                    listener.onComplete(retcode, retmsg);
                }
            }
        });
    }

    /**
     * Tracks a googleLogin action before connecting. On retcode 0 it passes the caller's bundle to
     * doBeldelinLogin; otherwise it returns the connect retcode and message unchanged and tracks
     * two failure events.
     */
    protected static void login(final Activity context, final Bundle params, final TorlaRia.LoginListener loginListener, boolean mute) {
        BeldelinTrackingUtills.getInstance(context).reportAction("googleLogin", "", "", null);
        String errtag = BeldelinTrackingUtills.getInstance(context).getErrTag("googleLogin");
        connectGoogleApiClient(context, "login", new Callback() {
            @Override
            public void onComplete(int retcode, String retmsg) {
                if (retcode == 0) {
                    Log.d(TAG, "google 登录的参数:" + params);
                    doBeldelinLogin(context, params, loginListener);
                } else {
                    loginListener.onComplete(retcode, retmsg, null);
                    BeldelinTrackingUtills.getInstance(context).reportAction("thirdGoogleLoginFailed", "retcode:" + retcode + "retmsg:" + retmsg, "", null);
                    BeldelinTrackingUtills.getInstance(context).reportAction(errtag, "retcode:" + retcode + "retmsg:" + retmsg, "", null);
                }
            }
        });
    }

    /**
     * Opens the Play Games achievements screen from the caller's activity with request code 9002;
     * a failure to obtain the intent produces no callback to the caller.
     */
    public static void showAchievements(final Activity context) {
        PlayGames.getAchievementsClient(context)
                .getAchievementsIntent()
                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        try {
                            context.startActivityForResult(intent, 9002);
                        } catch (Exception e) {
                            Log.e(TAG, "Error showing achievements", e);
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
            }
        });
    }

    /**
     * Opens the leaderboard screen for leaderboard_id with the same request code as the
     * achievements screen.
     */
    public static void showLeaderboards(final Activity context, final String leaderboard_id) {
        PlayGames.getLeaderboardsClient(context)
                .getLeaderboardIntent(leaderboard_id)
                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        context.startActivityForResult(intent, 9002);
                    }
                });
    }

    /**
     * Runs the no-UI "connect" check first and submits only on SUCCESS; otherwise the connect
     * retcode and message (1 with the not-supported or "onConnectionFailed" message) pass straight
     * to the caller.
     */
    public static void submitScore(Activity context, final String leaderboard_id, final int score, final Callback callback) {
        connectGoogleApiClient(context, "connect", new Callback() {
            @Override
            public void onComplete(int retcode, String retmsg) {
                if (retcode == ConnectionResult.SUCCESS) {
                    doSubmitScore(context, leaderboard_id, score, callback);
                } else {
                    callback.onComplete(retcode, retmsg);
                }
            }
        });
    }

    /**
     * Same connect-then-act pattern as submitScore, and the connect failure is forwarded to the
     * caller unchanged.
     */
    public static void unlockAchievements(Activity context, final String achievements_id, final Callback callback) {
        connectGoogleApiClient(context, "connect", new Callback() {
            @Override
            public void onComplete(int retcode, String retmsg) {
                if (retcode == ConnectionResult.SUCCESS) {
                    doUnlockAchievements(context, achievements_id, callback);
                } else {
                    callback.onComplete(retcode, retmsg);
                }
            }
        });
    }

    /**
     * Same connect-then-act pattern; stepsToIncrement goes to the Play Games client as given.
     */
    public static void incrementAchievements(Activity context, final String achievements_id, final int stepsToIncrement, final Callback callback) {
        connectGoogleApiClient(context, "connect", new Callback() {
            @Override
            public void onComplete(int retcode, String retmsg) {
                if (retcode == ConnectionResult.SUCCESS) {
                    doIncrementAchievements(context, achievements_id, stepsToIncrement, callback);
                } else {
                    callback.onComplete(retcode, retmsg);
                }
            }
        });
    }

    /**
     * All events from this class, login, bind or connect, are tracked under the single
     * "googleLogin" tag, with msg as the detail.
     */
    public static void reportAction(Activity activity, String msg) {
        BeldelinTrackingUtills.getInstance(activity).reportAction("googleLogin", msg, "", null);
    }
    /**
     * Instance variant for the activity-side flow; it reads the inherited activity field, so it is
     * usable only once the hosting activity exists.
     */
    private void reportAction(String msg) {
        BeldelinTrackingUtills.getInstance(activity).reportAction("googleLogin", msg, "", null);
    }
}
