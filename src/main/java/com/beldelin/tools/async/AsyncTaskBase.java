/*
 * Runs a supplied action on an AsyncTask worker thread, then hands its AsyncResult to a listener
 * on the main thread through onPostExecute.
 */
package com.beldelin.tools.async;

import android.os.AsyncTask;

public class AsyncTaskBase extends AsyncTask<Void, Void, AsyncResult> {

	private OnDoInBackgroundAction doAction;
	private OnResultListener listener;

	public AsyncTaskBase(OnDoInBackgroundAction action, OnResultListener l) {
		this.listener = l;
		this.doAction = action;
	}

	@Override
	protected AsyncResult doInBackground(Void... params) {
		// A null result is passed to the listener unchanged; no fallback result is built.
		return this.doAction.onAction();
	}

	protected void onPostExecute(AsyncResult result) {
		this.listener.onResult(result);
	}

	public interface OnDoInBackgroundAction {
		AsyncResult onAction();
	}

	public interface OnResultListener {
		void onResult(AsyncResult result);
	}
}
