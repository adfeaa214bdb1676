/*
 * Callback telling the caller whether the user confirmed or cancelled leaving.
 */
package cn.solrelin.android.pay.sohu;

public interface OnActivityExitListener {
	void onConfirmExit();

	void onCancelExit();
}
