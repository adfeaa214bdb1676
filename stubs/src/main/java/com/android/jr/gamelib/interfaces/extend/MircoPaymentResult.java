/*
 * Stand-in for the JR (Zhenqu) pay SDK's result (see PaymentLib).
 */
package com.android.jr.gamelib.interfaces.extend;

public class MircoPaymentResult {
}
