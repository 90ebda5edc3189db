/*
 * Provides a base set of activity callbacks in which each lifecycle, input and result hook only
 * writes a debug log through BeldelinUtil.logd, ready for subclasses to override. The host
 * activity is handed in through setActivity and kept in a protected field that no method here
 * reads. getAssets and getResources return null, and the key and touch handlers return true.
 */
package com.torlaria.platform.android.common;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.torlaria.platform.android.BeldelinUtil;

public class BeldelinActivityControl {
    private static final String TAG = "BeldelinActivityControl";
    /**
     * Null until setActivity is called, so a subclass callback that runs before then sees no
     * activity.
     */
    protected Activity activity;

    /**
     * Logs and returns null; a subclass has to override this to supply real assets.
     */
    public AssetManager getAssets(){
        BeldelinUtil.logd(TAG, "getAssets");
        return null;
	}

    public Resources getResources() {
        return null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data){
        BeldelinUtil.logd(TAG, "onActivityResult:"+requestCode+"|"+resultCode+"|"+data);
    }

    public void onBackPressed() {
        BeldelinUtil.logd(TAG, "onBackPressed");
    }

    public void onCreate(Bundle savedInstanceState) {
        BeldelinUtil.logd(TAG, "onCreate:"+savedInstanceState);
    }

    public void onDestroy() {
        BeldelinUtil.logd(TAG, "onDestroy");
    }

    /**
     * Returning true reports the key as consumed, so by default every key-down is swallowed unless
     * a subclass returns false.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        BeldelinUtil.logd(TAG, "onKeyDown:"+keyCode+"|"+event);
        return true;
    }

    /**
     * Like onKeyDown it claims every key-up, but it logs only the method name, not the key code or
     * event.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        BeldelinUtil.logd(TAG, "onKeyUp");
        return true;
    }

    public void onNewIntent(Intent intent) {
        BeldelinUtil.logd(TAG, "onNewIntent");
    }

    public void onPause() {
        BeldelinUtil.logd(TAG, "onPause");
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        BeldelinUtil.logd(TAG, "onRequestPermissionsResult");
    }

    public void onRestart() {
        BeldelinUtil.logd(TAG, "onRestart");
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        BeldelinUtil.logd(TAG, "onRestoreInstanceState");
    }

    public void onResume() {
        BeldelinUtil.logd(TAG, "onResume");
    }

    public void onSaveInstanceState(Bundle outState) {
        BeldelinUtil.logd(TAG, "onSaveInstanceState");
    }

    public void onStart() {
        BeldelinUtil.logd(TAG, "onStart");
    }

    public void onStop() {
        BeldelinUtil.logd(TAG, "onStop");
    }

    public boolean onTouchEvent(MotionEvent event) {
        // 事件被处理了
        BeldelinUtil.logd(TAG, "onTouchEvent");
        return true;
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        BeldelinUtil.logd(TAG, "onWindowFocusChanged");
    }

    /**
     * Stores the reference as given and replaces any earlier one.
     */
    public void setActivity(Activity activity){
        this.activity = activity;
    }
}
