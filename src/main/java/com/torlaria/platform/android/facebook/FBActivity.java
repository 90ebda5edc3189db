/*
 * Runs one Facebook operation per launch. It takes a listener out of BeldelinActivityUtil by the
 * intent's callback id, logs in first if no usable token exists, then dispatches on the "act"
 * extra to BeldelinFbSdk. Login, share and invite dialogs return through onActivityResult, which
 * forwards to the shared CallbackManager. Graph-request actions finish at once because their
 * results reach the listener asynchronously. onStart starts tracking, and onDestroy stops it and
 * drops the SDK singleton.
 */
package com.torlaria.platform.android.facebook;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.ProgressBar;

import com.facebook.AccessToken;
import com.facebook.Profile;
import com.torlaria.platform.android.TorlaRia;
import com.torlaria.platform.android.common.BeldelinActivityUtil;

import java.util.List;

public class FBActivity extends Activity {
	private TorlaRia.DialogListener dialogListener;
	private TorlaRia.RequestListener requestListener;
	private TorlaRia.FbInviteListener inviteListener;
	AccessToken accessToken;
	Profile profile;

	/**
	 * Set in onCreate when the Facebook app package is installed; sharing then locks the screen to
	 * portrait.
	 */
	private boolean isInstallFb = false;
	/**
	 * Cleared while a login started on the way to another action runs, so onActivityResult does
	 * not finish before that action starts.
	 */
	private boolean isCanFinish = true;
	private String TAG = "FBActivity";
	/**
	 * Guards webLogin so the token is delivered only once.
	 */
	private boolean weblogin = false;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Read before forwarding, because the forwarded callback can change the flag. For example,
		// during a login started on the way to a share, the flag is false here. The callback sets
		// it true and runs doAction, which opens the share dialog, and the activity stays open for
		// that dialog's result.
		boolean canFinish = isCanFinish;
		BeldelinFbSdk.instance(this).getCallbackManager().onActivityResult(requestCode, resultCode, data);
		if (canFinish) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		ProgressBar progressBar = new ProgressBar(this);
		this.setContentView(progressBar);

		PackageManager pm = this.getPackageManager();
		List<PackageInfo> packages = pm.getInstalledPackages(0);
		for (PackageInfo packageInfo : packages) {
			if (packageInfo.packageName.equals("com.facebook.katana")) {
				isInstallFb = true;
			}
		}
		// Initializes the SDK with the application context before any token lookup.
		BeldelinFbSdk.instance(this.getApplicationContext());

		Intent intent = getIntent();
		long callbackId = intent.getLongExtra("callback", 0);
		// The listener is removed from the store, so each id is used once. If nothing is stored
		// under the id (including the default 0), no action runs and the activity finishes.
		Object object = BeldelinActivityUtil.removeCallback(callbackId);
		if (object != null) {
			// At most one of the three listener fields is set per launch.
			if (TorlaRia.DialogListener.class.isInstance(object)) {
				dialogListener = (TorlaRia.DialogListener) object;
			} else if (TorlaRia.RequestListener.class.isInstance(object)) {
				requestListener = (TorlaRia.RequestListener) object;
			} else if (TorlaRia.FbInviteListener.class.isInstance(object)) {
				inviteListener = (TorlaRia.FbInviteListener) object;
			}
		} else {
			finish();
			return;
		}
		doAction();
	}

	private void doAction() {
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		// With no usable token, every action first goes through login(); a successful login of
		// that kind calls doAction again.
		if (accessToken == null || accessToken.isExpired() || TextUtils.isEmpty(accessToken.getToken())) {
			login();
			return;
		}
		String action = getIntent().getStringExtra("act");
		// "login" with a valid token skips the SDK dialog and returns the current token; an
		// unknown action does nothing and leaves the activity open.
		if ("login".equals(action)) {
			webLogin();
		} else if ("feed".equals(action)) {
			publishFeedDialog();
		} else if ("request".equals(action)) {
			sendRequestDialog();
		} else if ("getInvitableFriends".equals(action)) {
			getAppFriends();
		} else if ("getFriends".equals(action)) {
			getFriends();
		} else if ("getFriendsByNamePrefix".equals(action)) {
			getAppFriends();
		} else if ("getUserInfos".equals(action)) {
			getUserInfos();
		}
	}

	private void getAppFriends() {
		Bundle bundle = getIntent().getBundleExtra("params");
		BeldelinFbSdk.instance(this).getInvitableFriends(bundle, requestListener);
		// Finishing at once is fine because the graph result reaches the listener asynchronously,
		// not through this activity.
		this.finish();
	}

	/**
	 * Obtain the list of friends who have authorized them
	 */
	private void getFriends() {
		Bundle bundle = getIntent().getBundleExtra("params");
		BeldelinFbSdk.instance(this).getFriends(bundle, requestListener);
		this.finish();
	}

	private void getUserInfos() {
		BeldelinFbSdk.instance(this).getUserInfos(requestListener);
		this.finish();
	}

	private void login() {
		// A caller-supplied DialogListener gets the login result directly. Otherwise a temporary
		// one runs doAction again on code 0 and finishes on any other code.
		if (dialogListener == null) {
			isCanFinish = false;
			dialogListener = new TorlaRia.DialogListener() {
				@Override
				public void onComplete(int code, String data) {
					isCanFinish = true;
					if (code == 0) {
						doAction();
					} else {
						finish();
					}
				}
			};
		}
		BeldelinFbSdk.instance(this).doLogin(this, dialogListener);

	}

	/**
	 * share
	 */
	private void publishFeedDialog() {
		if (isInstallFb) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		Bundle bundle = getIntent().getBundleExtra("params");
		BeldelinFbSdk.instance(this).share(bundle, this, dialogListener);
	}

	/**
	 * Invite a friend to use the game GameRequestDialog
	 */

	private void sendRequestDialog() {

		Bundle bundle = getIntent().getBundleExtra("params");
		BeldelinFbSdk.instance(this).invite(bundle, this, inviteListener);

	}

	private void webLogin() {
		if (weblogin) {
			return;
		}
		weblogin = true;
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		dialogListener.onComplete(0, accessToken.getToken());
		// The token refresh starts on a new thread after the listener already has the current
		// token.
		new Thread(new Runnable() {
			public void run() {
				AccessToken.refreshCurrentAccessTokenAsync();
			}
		}).start();
		finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// After this, the next instance() call builds a new singleton, so earlier callback
		// registrations are not kept.
		BeldelinFbSdk.instance(this).stopTracking();
		BeldelinFbSdk.destory(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		BeldelinFbSdk.instance(this).startTracking();
	}
}
