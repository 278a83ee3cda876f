/*
 * Callback that receives a single yes/no outcome from an asynchronous check.
 */
package com.dornemex.xuntong.lightapp.runtime;

public interface BooleanCallback {
	 public void onResult(boolean action);
}
