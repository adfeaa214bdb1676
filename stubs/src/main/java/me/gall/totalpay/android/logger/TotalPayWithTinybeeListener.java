/*
 * Stand-in for TotalPay's pay listener (see TotalPayManager).
 */
package me.gall.totalpay.android.logger;

import android.content.Context;

public interface TotalPayWithTinybeeListener {

	Context getContext();

	int getPrice();

	String getAppName();

	void onTotalPayCancel();

	void onTotalPayFail();

	void onTotalPayComplete();
}
