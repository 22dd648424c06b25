/*
 * Receives the outcome of billing setup as an IabResult.
 */
package com.dortatia.catsblocks.billing;

public interface OnIabSetupFinishedListener {
	void onSetupFinished(IabResult result);
}
