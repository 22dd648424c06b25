// Stand-in for the Play services PendingResult: hands its result to the callback.
package com.google.android.gms.common.api;

public class PendingResult {
	private final Result result;

	public PendingResult(Result result) {
		this.result = result;
	}

	public void setResultCallback(ResultCallback callback) {
		callback.onResult(result);
	}
}
