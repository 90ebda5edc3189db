/*
 * Wraps the Facebook Android SDK in a process-wide singleton that logs in, shares links, sends
 * game requests, fetches friend lists and the user's profile, and logs out. Login, share and
 * invite each register their callback on the one shared CallbackManager, so the hosting activity
 * must forward onActivityResult to getCallbackManager() for results to reach the TorlaRia
 * listeners. Dialog results use 0 for success, -2 for cancel and -1 for error. The accessToken
 * field is refreshed from the SDK's current token by isLogin(), by login success and by
 * getUserInfos(). Graph requests and logout read that cached value afterwards.
 */
package com.torlaria.platform.android.facebook;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.LoggingBehavior;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.internal.Utility;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.torlaria.platform.android.BeldelinProxy;
import com.torlaria.platform.android.TorlaRia;
import com.torlaria.platform.android.BeldelinTrackingUtills;
import com.torlaria.platform.android.BeldelinUtil;
import com.torlaria.platform.android.SwiftLang;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BeldelinFbSdk {
	/**
	 * Bundle keys for share(), which reads only SHARE_LINK.
	 */
	public final static String SHARE_TITLE = "share_title";
	public final static String SHARE_DESCRIPTION = "share_description";
	public final static String SHARE_IMAGE = "share_image";
	public final static String SHARE_LINK = "share_link";
	/**
	 * JSON keys of the object that getUserInfos() passes to onComplete.
	 */
	public final static String USER_ID = "user_id";
	public final static String USER_NAME = "user_name";
	public final static String USER_PHOTO = "user_photo";
	public final static String USER_LINK = "user_link";

	/**
	 * Codes passed to DialogListener.onComplete; the callbacks below pass the same numbers as
	 * literals.
	 */
	public final static int RESULT_SUCCESS = 0;
	public final static int RESULT_CANCEL = -2;
	public final static int RESULT_ERROR = -1;

	/**
	 * Bundle keys read by invite(); the last two name the entries of the Bundle handed to
	 * FbInviteListener.onSuccess.
	 */
	public static final String INVITE_MESSAGE = "request_message";
	public static final String INVITE_TO = "request_to";
	public static final String INVITE_TITLE = "request_title";
	public static final String INVITE_ACTION_TYPE = "request_action_type";
	public static final String INVITE_OBJECT_ID = "object_id";
	public static final String INVITE_RESULT_REQUEST_ID = "requst_id";
	public static final String INVITE_RESULT_REQUEST_RECIPIENTS = "request_recipients";

	public static final String FRIENDS_LIMIT = "30";

	public static final String NO_ANY_MORE_FRIENDS = "No any more friends!";
	private static final String TAG = "BeldelinFbSdk";

	/**
	 * Login, share and invite dialogs all register on this manager, so all their results arrive
	 * through it.
	 */
	CallbackManager callbackManager;

	AccessTokenTracker accessTokenTracker;
	ProfileTracker profileTracker;
	/**
	 * Cached token, refreshed by isLogin(), login success and getUserInfos(); executeGraphRequest
	 * and fbLogout use it as stored.
	 */
	AccessToken accessToken;
	Profile profile;
	/**
	 * Read by fbLogout, which sends the permissions DELETE only when this is non-empty.
	 */
	private String userId;
	public static boolean isShare = false;

	/**
	 * Private so instances come only from instance(); the trackers built here stay idle until
	 * startTracking() is called.
	 */
	private BeldelinFbSdk() {
		super();
		callbackManager = CallbackManager.Factory.create();
		initFacebookTracker();
		FacebookSdk.addLoggingBehavior(LoggingBehavior.INCLUDE_ACCESS_TOKENS);
	}

	private static BeldelinFbSdk fbSdk;

	/**
	 * Initializes the Facebook SDK if it is not yet initialized, then builds the singleton on the
	 * first call and returns that same object until destory() clears it.
	 */
	public static BeldelinFbSdk instance(Context act) {
		if (!FacebookSdk.isInitialized()) {
			FacebookSdk.sdkInitialize(act);
		}
		if (fbSdk == null) {
			fbSdk = new BeldelinFbSdk();
		}
		return fbSdk;
	}

	/**
	 * The next instance() call builds a fresh object with a new CallbackManager and new trackers;
	 * the argument is not used.
	 */
	public static void destory(Activity act) {
		fbSdk = null;
	}

	/**
	 * Registers the login callback and then starts a read-permission login whose permission set
	 * depends on app metadata. The listener gets 0 with the token string, -2 on cancel, or -1 with
	 * a localized message followed by the SDK error text.
	 */
	public void doLogin(final Activity act, final TorlaRia.DialogListener listener) {
		LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
			@Override
			public void onSuccess(LoginResult loginResult) {
				// The new token becomes the SDK's current token before it is cached, so isLogin()
				// and later graph calls see it.
				AccessToken.setCurrentAccessToken(loginResult.getAccessToken());
				accessToken = AccessToken.getCurrentAccessToken();
				BeldelinUtil.logd(TAG, "fb_token obtained");
				listener.onComplete(0, accessToken.getToken());
				userId = getUserId();
			}

			@Override
			public void onCancel() {
				BeldelinUtil.logd(TAG, "login cancel");
				// Cancel and error are also reported to tracking under the action
				// thirdFacebookLoginFailed.
				BeldelinTrackingUtills.getInstance(act).reportAction("thirdFacebookLoginFailed", "login cancel", null,
						null);
				listener.onComplete(-2, "login cancel");
			}

			@Override
			public void onError(FacebookException error) {
				BeldelinUtil.logd(TAG, "login error: " + error.getMessage());
				BeldelinTrackingUtills.getInstance(act).reportAction("thirdFacebookLoginFailed",
						"login error: " + error.getMessage(), null, null);
				listener.onComplete(-1,
						SwiftLang.getInstance().fbAuthFailedMsg() + " " + error.getMessage());
			}
		});
		// A facebook_type of "gaming" takes precedence over need_facebook_friends; with neither
		// set, only public_profile is requested.
		if (("gaming").equals(BeldelinUtil.getMetadata(act, "Beldelin.facebook_type"))) {
			LoginManager.getInstance().logInWithReadPermissions(act,
					Arrays.asList("gaming_profile", "gaming_user_picture", "email"));
		} else if (("true").equals(BeldelinUtil.getMetadata(act, "Beldelin.need_facebook_friends"))) {
			LoginManager.getInstance().logInWithReadPermissions(act, Arrays.asList("public_profile", "user_friends"));
		} else {
			LoginManager.getInstance().logInWithReadPermissions(act, Collections.singletonList("public_profile"));
		}
	}

	/**
	 * Recreates the manager when it is null; callbacks registered on an earlier manager are not
	 * carried over to the new one.
	 */
	public CallbackManager getCallbackManager() {

		if (callbackManager == null) {
			callbackManager = CallbackManager.Factory.create();
		}
		return callbackManager;
	}

	public static void fbLogout(Context act) {
		// The Graph DELETE on /{userId}/permissions runs only when all these conditions hold, and
		// only that path reports "success" to BeldelinProxy's logoutListener. Every other case logs
		// out locally and reports "failed" to TorlaRia.facebookLogoutListener.
		if (fbSdk != null && fbSdk.accessToken != null && fbSdk.accessToken.isExpired() && fbSdk != null
				&& !TextUtils.isEmpty(fbSdk.userId) && TorlaRia.getUserEntity() != null
				&& !TextUtils.isEmpty(TorlaRia.getUserEntity().getFbUserName())) {
			// Revokes the app's permissions for the stored user id. The local logout and the
			// "success" report run only once the response arrives, and its content is not checked.
			GraphRequest logoutRequest = new GraphRequest(fbSdk.accessToken, "/" + fbSdk.userId + "/permissions", null,
					HttpMethod.DELETE, new GraphRequest.Callback() {

						@Override
						public void onCompleted(GraphResponse response) {
							BeldelinUtil.logd(TAG, String.valueOf(response.getJSONObject()));
							LoginManager.getInstance().logOut();

							if (BeldelinProxy.getInstance().logoutListener != null) {
								BeldelinProxy.getInstance().logoutListener.onLogout("success");
							}

						}
					});
			logoutRequest.executeAsync();
		} else {
			LoginManager.getInstance().logOut();
			if (TorlaRia.facebookLogoutListener != null) {
				TorlaRia.facebookLogoutListener.onLogout("failed");
			}
		}
	}

	/**
	 * Share a link if the user is logged in, otherwise report an error to the listener
	 * 
	 * @param bundle
	 * @param act
	 * @param listener
	 */
	public void share(final Bundle bundle, final Activity act, final TorlaRia.DialogListener listener) {
		// Without a valid token the listener gets -1 and no dialog opens.
		if (!isLogin()) {
			listener.onComplete(-1, "user dont login");
			return;
		}
		isShare = true;
		String shareLink = bundle.getString(SHARE_LINK);

		// The result comes back through the hosting activity's onActivityResult and the shared
		// manager.
		final ShareDialog shareDialog = new ShareDialog(act);
		shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
			@Override
			public void onSuccess(Sharer.Result result) {
				String postId = result.getPostId();
				BeldelinUtil.logd(TAG, "share_postId: " + postId);
				listener.onComplete(0, postId);
			}

			@Override
			public void onError(FacebookException e) {
				BeldelinUtil.logd(TAG, "share_error: " + e.getMessage());
				listener.onComplete(-1, "share failed");
			}

			@Override
			public void onCancel() {
				BeldelinUtil.logd(TAG, "share cancel");
				listener.onComplete(-2, "share cancel");
			}
		});

		// When the dialog cannot show link content, nothing is shown and the listener is not
		// called.
		if (ShareDialog.canShow(ShareLinkContent.class)) {
			ShareLinkContent content = new ShareLinkContent.Builder().setContentUrl(Uri.parse(shareLink)).build();
			shareDialog.show(content);
		}

	}

	/**
	 * Invite a friend to use the game GameRequestDialog
	 * 
	 * @param bundle
	 * @param act
	 * @param inviteListener
	 */
	public void invite(final Bundle bundle, final Activity act, final TorlaRia.FbInviteListener inviteListener) {
		if (!isLogin()) {
			inviteListener.onError("user dont login");
			return;
		}
		String message = bundle.getString(INVITE_MESSAGE);
		String to = bundle.getString(INVITE_TO);
		String title = bundle.getString(INVITE_TITLE);
		String objectId = bundle.getString(INVITE_OBJECT_ID);
		// Any non-null INVITE_ACTION_TYPE value selects SEND; the string's text is not compared.
		GameRequestContent.ActionType actionType = bundle.getString(INVITE_ACTION_TYPE) == null ? null
				: GameRequestContent.ActionType.SEND;

		GameRequestContent.Builder builder = new GameRequestContent.Builder().setMessage(message).setTitle(title);

		// Missing or empty recipients leave "to" unset on the builder.
		if (!TextUtils.isEmpty(to)) {
			builder.setTo(to);
		}

		// Object id and action type are applied together or not at all, so an object id without an
		// action type is dropped.
		if (!TextUtils.isEmpty(objectId) && actionType != null) {
			builder.setObjectId(objectId).setActionType(actionType);
		}
		GameRequestContent content = builder.build();
		GameRequestDialog requestDialog = new GameRequestDialog(act);
		requestDialog.registerCallback(callbackManager, new FacebookCallback<GameRequestDialog.Result>() {
			@Override
			public void onSuccess(GameRequestDialog.Result result) {
				String requestId = result.getRequestId();
				List<String> requestRecipients = result.getRequestRecipients();

				Bundle bundle = new Bundle();
				bundle.putString(INVITE_RESULT_REQUEST_ID, requestId);
				bundle.putStringArrayList(INVITE_RESULT_REQUEST_RECIPIENTS, (ArrayList<String>) requestRecipients);
				inviteListener.onSuccess(bundle);
			}

			@Override
			public void onError(FacebookException e) {
				inviteListener.onError(e.getMessage());
			}

			@Override
			public void onCancel() {
				inviteListener.onCancel();
			}
		});
		requestDialog.show(content);
	}

	/**
	 * Get the list of invitable friends
	 * 
	 * @param bundle
	 * @param requestListener
	 */
	public void getInvitableFriends(Bundle bundle, TorlaRia.RequestListener requestListener) {

		if (!isLogin()) {
			requestListener.onIOException(new IOException("Request error,user dont login"));
			return;
		}

		// Both friend queries go through executeGraphRequest, which uses the token isLogin() has
		// just refreshed.
		executeGraphRequest(bundle, requestListener, "/me/invitable_friends");
	}

	/**
	 * Get the list of friends who have authorized them
	 * 
	 * @param bundle
	 * @param requestListener
	 */
	public void getFriends(Bundle bundle, TorlaRia.RequestListener requestListener) {
		if (!isLogin()) {
			requestListener.onIOException(new IOException("Request error,user dont login"));
			return;
		}

		executeGraphRequest(bundle, requestListener, "/me/friends");
	}

	/**
	 * Sends an async GET to afterPath and maps the outcome onto the listener's callbacks. A null
	 * response gives IOException, a Graph error gives MalformedURLException with the error text,
	 * and a missing JSON body gives FileNotFoundException. Otherwise onComplete receives the JSON
	 * text.
	 */
	private void executeGraphRequest(Bundle bundle, final TorlaRia.RequestListener requestListener, String afterPath) {
		if (bundle == null) {
			bundle = new Bundle();
		}

		// Replaces any "fields" entry the caller supplied; the bundle's other entries are still
		// sent as request parameters.
		bundle.putString("fields", "first_name,id,last_name,middle_name,name,picture");

		final GraphRequest request = new GraphRequest(accessToken, afterPath, bundle, HttpMethod.GET,
				new GraphRequest.Callback() {
					@Override
					public void onCompleted(GraphResponse response) {

						// With a null listener the request still runs, but its result is dropped.
						if (requestListener == null) {
							return;
						}

						if (response == null) {
							requestListener.onIOException(new IOException("Request error,response is null"));
						} else if (response.getError() != null) {
							requestListener.onMalformedURLException(new MalformedURLException("" + response.getError()));
						} else if (response.getJSONObject() == null) {
							requestListener.onFileNotFoundException(new FileNotFoundException("response data is null"));
						} else {
							requestListener.onComplete(response.getJSONObject().toString());
						}
					}
				});
		request.executeAsync();
	}

	/**
	 * Get user information
	 * 
	 * @param requestListener
	 */
	public void getUserInfos(final TorlaRia.RequestListener requestListener) {
		// Reads the SDK's current token directly, so a token set elsewhere is used even if
		// isLogin() was not called.
		accessToken = AccessToken.getCurrentAccessToken();
		if (accessToken == null) {
			requestListener.onFileNotFoundException(new FileNotFoundException("you need login facebook"));
		} else {
			// Uses the SDK's cached /me lookup. On success it rebuilds the current Profile from
			// the response and returns the id, name, link and a 65x65 picture URI as JSON.
			Utility.getGraphMeRequestWithCacheAsync(accessToken.getToken(),
					new Utility.GraphMeRequestWithCacheCallback() {
						@Override
						public void onSuccess(JSONObject userInfo) {

							String userId = userInfo.optString("id");
							if (userId == null) {
								requestListener.onFileNotFoundException(
										new FileNotFoundException("response data is null"));
								return;
							}

							String strLinkUri = userInfo.optString("link");
							Uri linkUri = strLinkUri != null ? Uri.parse(strLinkUri) : null;

							Profile pro = new Profile(userId, userInfo.optString("first_name"),
									userInfo.optString("middle_name"), userInfo.optString("last_name"),
									userInfo.optString("name"), linkUri);
							// Sets the SDK-wide current profile, which a running ProfileTracker
							// then sees as a change.
							Profile.setCurrentProfile(pro);

							JSONObject jsonObject = new JSONObject();

							try {
								jsonObject.put(USER_ID, "" + pro.getId());
								jsonObject.put(USER_NAME, pro.getName());
								jsonObject.put(USER_LINK, pro.getLinkUri().toString());
								jsonObject.put(USER_PHOTO,
										pro.getProfilePictureUri(65, 65).toString());

								requestListener.onComplete(jsonObject.toString());
							} catch (JSONException e) {

								// A JSON error is reported as onIOException with the same text
								// used for a null response.
								requestListener.onIOException(new IOException("Request error,response is null"));
							}
						}

						@Override
						public void onFailure(FacebookException error) {
							// Any SDK failure becomes FileNotFoundException, and the error detail
							// is not passed on.
							requestListener.onFileNotFoundException(new FileNotFoundException("response data is null"));
						}
					});

		}
	}

	/**
	 * Each tracker only writes the changed value back as the SDK's current value, and neither does
	 * anything until startTracking() is called.
	 */
	private void initFacebookTracker() {
		profileTracker = new ProfileTracker() {
			@Override
			protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
				Profile.setCurrentProfile(currentProfile);
			}
		};

		accessTokenTracker = new AccessTokenTracker() {
			@Override
			protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
				AccessToken.setCurrentAccessToken(currentAccessToken);
			}
		};
	}

	/**
	 * Start record
	 */
	public void startTracking() {
		// FBActivity calls this from onStart and calls stopTracking from onDestroy.
		if (accessTokenTracker != null) {
			accessTokenTracker.startTracking();
		}

		if (profileTracker != null) {
			profileTracker.startTracking();
		}
	}

	/**
	 * Stop recording
	 */
	public void stopTracking() {
		if (accessTokenTracker != null) {
			accessTokenTracker.stopTracking();
		}

		if (profileTracker != null) {
			profileTracker.stopTracking();
		}
	}

	/**
	 * Reloads the cached token from the SDK on each call; a null or expired token counts as logged
	 * out.
	 */
	public boolean isLogin() {
		accessToken = AccessToken.getCurrentAccessToken();
		return accessToken == null ? false : !accessToken.isExpired();
	}

	private String getUserId() {
		final String[] userId = { "" };
		if (accessToken != null) {
			Utility.getGraphMeRequestWithCacheAsync(accessToken.getToken(),
					new Utility.GraphMeRequestWithCacheCallback() {
						@Override
						public void onSuccess(JSONObject uservalues) {
							String id = uservalues.optString("id");
							if (id != null) {
								BeldelinUtil.logd(TAG, "obtain user_id success::".concat(id));
								userId[0] = id;
							}
						}

						@Override
						public void onFailure(FacebookException error) {
							BeldelinUtil.logd(TAG, "obtain user_id failed::" + error.getMessage());
						}
					});
		}

		return userId[0];
	}
}
