/*
 * Carries a task's success flag and text, defaulting to failure and empty.
 */
package com.beldelin.tools.async;

public class AsyncResult {

	public boolean is_success = false;
	public String content = "";

}
