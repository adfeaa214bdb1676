/*
 * Stand-in for the WoUniPay SDK's result callback (see WoUniPay).
 */
package com.unicom.wounipaysms.delegate;

public interface RequestDelegate {

	void requestSuccessed(Object obj);

	void requestFailed(int code, String msg);
}
