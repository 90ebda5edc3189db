/*
 * Serves as a thin shell. onCreate takes a control object from BeldelinActivityUtil by the id in
 * the intent and binds it to this activity. From then on, callbacks, results, key, touch and focus
 * events all go to that control, and it may supply the assets and resources. Without a control the
 * activity finishes in onCreate, and each forwarding method falls back to plain Activity
 * behaviour.
 */
package com.torlaria.platform.android;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.torlaria.platform.android.common.BeldelinActivityControl;
import com.torlaria.platform.android.common.BeldelinActivityUtil;

/**
 * Hosts one BeldelinActivityControl (web pages, Google sign-in, image picker, dialogs). The
 * control is registered with BeldelinActivityUtil.addCallback and its id comes as the long
 * extra "callback"; every lifecycle and input event is forwarded to it. With no control the
 * activity finishes at once.
 * Manifest: configChanges="orientation|screenSize|locale|layoutDirection",
 * theme="@android:style/Theme.Translucent.NoTitleBar.Fullscreen".
 */
public class BeldelinActivity extends Activity {
	private static final String TAG = "BeldelinActivity";
	private BeldelinActivityControl control;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A missing extra looks up id 0. Any result that is not a BeldelinActivityControl leaves
		// control null.
		Object cb = BeldelinActivityUtil.removeCallback(getIntent().getLongExtra("callback", 0));
		if (cb instanceof BeldelinActivityControl) {
			control = (BeldelinActivityControl) cb;
			// The control is bound before super.onCreate, so getAssets and getResources already
			// delegate to it during the framework's own setup.
			control.setActivity(this);
		}
		super.onCreate(savedInstanceState);
		if (control == null) {
			BeldelinUtil.logd(TAG, "no control for this activity");
			finish();
			return;
		}
		control.onCreate(savedInstanceState);
	}

	@Override
	public AssetManager getAssets() {
		// Falls back to the activity's own assets when there is no control or when the control
		// returns null.
		AssetManager assets = control == null ? null : control.getAssets();
		return assets != null ? assets : super.getAssets();
	}

	@Override
	public Resources getResources() {
		Resources res = control == null ? null : control.getResources();
		return res != null ? res : super.getResources();
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (control != null) control.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (control != null) control.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (control != null) control.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (control != null) control.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (control != null) control.onStop();
	}

	@Override
	protected void onDestroy() {
		// super.onDestroy runs first, so the control is told only after the framework's own
		// teardown.
		super.onDestroy();
		if (control != null) control.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (control != null) control.onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (control != null) control.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (control != null) control.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (control != null) control.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (control != null) control.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onBackPressed() {
		if (control != null) {
			// With a control, super.onBackPressed is skipped, so the default finish does not run
			// here.
			control.onBackPressed();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back key events bypass the control here and take the default Activity path.
		if (control != null && keyCode != KeyEvent.KEYCODE_BACK) {
			return control.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (control != null && keyCode != KeyEvent.KEYCODE_BACK) {
			return control.onKeyUp(keyCode, event);
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With a control, touch events never reach the default handler; the control's return value
		// decides whether the event counts as handled.
		return control != null ? control.onTouchEvent(event) : super.onTouchEvent(event);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (control != null) control.onWindowFocusChanged(hasFocus);
	}
}
