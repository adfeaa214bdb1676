/*
 * Stand-in for TotalPay's "no payment available" error (see TotalPayManager).
 */
package me.gall.totalpay.android;

public class UnavailablePaymentsException extends Exception {
}
