/*
 * Stand-in for the UUCun pay SDK's callback (see AppConnect).
 */
package com.uucun.single.sdk.pay;

public interface FeeCallBack {

	void onStart();

	void onSuccess();

	void onError(int errorType, String message);

	void onResult(int resultType, String message);
}
