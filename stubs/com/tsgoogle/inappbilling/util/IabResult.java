// Stand-in for the in-app billing helper's IabResult (com.tsgoogle.inappbilling.util): the outcome
// of a billing call, a response code (0 = OK) and a message.
package com.tsgoogle.inappbilling.util;

public class IabResult {
	private final int mResponse;
	private final String mMessage;

	public IabResult(int response, String message) {
		mResponse = response;
		// Kept as given; the library's IabResult appends the response's description to a message.
		mMessage = message;
	}

	public String getMessage() {
		return mMessage;
	}

	public boolean isSuccess() {
		return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}
}
