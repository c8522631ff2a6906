// Stand-in for Facebook SDK 3's RequestBatch: runs its Requests against the stand-in account.
package com.facebook;

public class RequestBatch {
	private final Request[] requests;

	public RequestBatch(Request... requests) {
		this.requests = requests;
	}

	public void setTimeout(int timeoutInMilliseconds) {
		// The account answers from memory at once, so no timeout can pass.
	}

	public void executeAsync() {
		Request.executeBatchAsync(requests);
	}
}
