package com.dortatia.catsblocks.billing;

/** The outcome of a billing call: the store's response code (0 is success) and a message. */
public class IabResult {
	final int response;
	final String message;

	IabResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public boolean isSuccess() {
		return response == BillingUtil.OK;
	}

	@Override
	public String toString() {
		return message + " (response " + response + ")";
	}
}
