/*
 * Login outcome callback; pay managers pass codes such as 8 and 9.
 */
package cn.solrelin.android.pay.common;

public interface OnLoginFinishListener {
	void onLoginFinish(int result);
}
