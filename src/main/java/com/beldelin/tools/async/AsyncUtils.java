/*
 * Builds an AsyncTaskBase from an action and listener and starts it immediately.
 */
package com.beldelin.tools.async;

public class AsyncUtils {

	public static void StartTask(AsyncTaskBase.OnDoInBackgroundAction action,AsyncTaskBase.OnResultListener listener){
		AsyncTaskBase base = new AsyncTaskBase(action, listener);
		base.execute(new Void[0]);
	}
}
