// Stand-in for the Play services PendingResult: hands its result to the callback.
package com.google.android.gms.common.api;

public class PendingResult {
	private final r result;

	public PendingResult(r result) {
		this.result = result;
	}

	public void a(s callback) {
		callback.a(result);
	}
}
