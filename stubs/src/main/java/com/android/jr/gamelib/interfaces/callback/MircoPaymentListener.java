/*
 * Stand-in for the JR (Zhenqu) pay SDK's callback (see PaymentLib).
 */
package com.android.jr.gamelib.interfaces.callback;

import com.android.jr.gamelib.interfaces.extend.MircoPaymentResult;

public interface MircoPaymentListener {
	void onPayEvent(int eventCode, MircoPaymentResult result);
}
