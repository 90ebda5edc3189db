/*
 * Resolves the app's internal and external files directories and passes them, with a key, to the
 * native mypatch library, which is loaded when the class is first used.
 */
package com.beldelin.mypatch;

import android.content.Context;
import android.util.Log;

import java.io.File;

public class MypatchHelper {
	static {
		System.loadLibrary("mypatch");
	}
	
	public void Init(String client_internal_key,Context context) {
		String app_dir = "";
		String app_ext_dir = "";
		File dir = context.getFilesDir();
		if (dir == null) {
			Log.i("zyx", "appdir is null");
		} else {
			app_dir = dir.getAbsolutePath();
		}

		
		File ext_dir = context.getExternalFilesDir("");
		if (ext_dir == null){
			Log.i("zyx", "app_Ext_dir is null");
			// Falls back to the internal path, which is itself empty if getFilesDir returned null.
			app_ext_dir = app_dir;
		}else{
			app_ext_dir = ext_dir.getAbsolutePath();
		}

		Log.i("zyx", "appdir is " + app_dir+" extdir:"+app_ext_dir);
		InitPatch(client_internal_key,app_dir, app_ext_dir);
	}
	
	public native void InitPatch(String client_internal_key,String appdir,String ext_dir);
}
