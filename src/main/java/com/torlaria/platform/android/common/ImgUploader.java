/*
 * Runs an image pick-and-upload inside a host activity: onCreate opens the system content picker,
 * and onActivityResult takes the chosen URI and has a pool thread read, encode and POST it. The
 * result is then posted back to the main handler. A picker that fails to start, a cancelled pick,
 * a failed upload and a successful one all end in finish, which gives one string to onComplete and
 * then closes the host.
 */
package com.torlaria.platform.android.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;

import com.torlaria.platform.android.BeldelinToastUtil;
import com.torlaria.platform.android.BeldelinUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Lets the user pick an image (hosted by BeldelinActivity) and POSTs it to the page's upload URL
 * as the form fields "img" (Base64, NO_WRAP) and "name". onComplete gets, on the UI thread, the
 * server's JSON answer, or {"retcode":-1|-2,"retmsg":...} when the pick was cancelled (-1) or
 * the upload failed (-2); the text is handed to the page's JavaScript callback as is.
 */
public abstract class ImgUploader extends BeldelinActivityControl {
	private static final String TAG = "ImgUploader";
	/**
	 * Results for any other request code are ignored and never end the host.
	 */
	private static final int REQUEST_PICK_IMAGE = 0x1A6;
	private final String url;

	public ImgUploader(String url) {
		this.url = url;
	}

	public abstract void onComplete(String info);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		try {
			// If no app handles the intent, the flow ends at once with retcode -1, the same code
			// as a cancelled pick.
			activity.startActivityForResult(intent, REQUEST_PICK_IMAGE);
		} catch (Exception e) {
			BeldelinUtil.logd(TAG, "no image picker:" + e.getMessage());
			finish(error(-1, "no image picker"));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_PICK_IMAGE) {
			return;
		}
		// data can be null when the picker is backed out of, so it is checked before getData.
		final Uri uri = data == null ? null : data.getData();
		if (resultCode != Activity.RESULT_OK || uri == null) {
			finish(error(-1, "cancel"));
			return;
		}
		final Activity host = activity;
		ThreadPool.INSTANCE.addTask(new Runnable() {
			@Override
			public void run() {
				String result;
				try {
					Bundle params = new Bundle();
					// The whole file sits in memory, and Base64 adds about a third: a 3 MB image
					// becomes a 4 MB field.
					params.putString("img", Base64.encodeToString(readAll(host, uri), Base64.NO_WRAP));
					String name = uri.getLastPathSegment();
					params.putString("name", name == null ? "img.png" : name);
					result = BeldelinUtil.openUrl(url, "POST", params, "");
				} catch (Exception e) {
					BeldelinUtil.logd(TAG, "upload error:" + e.getMessage());
					// String.valueOf turns a null message into "null", so retmsg is still present.
					result = error(-2, String.valueOf(e.getMessage()));
				}
				final String info = result;
				BeldelinToastUtil.handler.post(new Runnable() {
					@Override
					public void run() {
						finish(info);
					}
				});
			}
		});
	}

	/**
	 * onComplete runs before the host is closed.
	 */
	private void finish(String info) {
		onComplete(info);
		if (activity != null) {
			activity.finish();
		}
	}

	private static byte[] readAll(Activity host, Uri uri) throws Exception {
		try (InputStream in = host.getContentResolver().openInputStream(uri)) {
			if (in == null) {
				throw new java.io.FileNotFoundException(String.valueOf(uri));
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			// read returns -1 at end of stream, which stops the loop.
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		}
	}

	/**
	 * error(-1, "cancel") gives {"retcode":-1,"retmsg":"cancel"}; if building the JSON throws,
	 * only retcode is kept.
	 */
	private static String error(int code, String msg) {
		try {
			return new JSONObject().put("retcode", code).put("retmsg", msg).toString();
		} catch (Exception e) {
			return "{\"retcode\":" + code + "}";
		}
	}
}
