/*
 * Confirm dialog for the MM channel. It wires the inherited confirm button to hand the pay code
 * and message to the EMMMBillingManager singleton, which reports through the same listener the
 * dialog holds, and then the dialog closes.
 */
package cn.solrelin.android.pay.mmbilling;

import android.content.Context;
import android.view.View;

import cn.solrelin.android.pay.common.OnPayFinishListener;
import cn.solrelin.android.pay.util.PayDialog;

/**
 * @ClassName: EMMMPayDialog.java
 * @Description: MM计费提示框
 *
 */
public class EMMMPayDialog extends PayDialog {

	private String sPayCode;
	private String sTongjiMsg;

	public EMMMPayDialog(Context context, int proid, int univalent,
			int payMode, String dialogDesc, String payCode, String tongjimsg,
			OnPayFinishListener listener) {
		super(context, proid, univalent, payMode, dialogDesc, listener);
		this.sPayCode = payCode;
		this.sTongjiMsg = tongjimsg;
		btnYes.setOnClickListener(mClick);
	}

	private View.OnClickListener mClick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Disabled at once so a second tap cannot start a second order before the dialog is
			// gone.
			view.setEnabled(false);
			EMMMBillingManager.getInstance().pay(mContext, iProid, iUnivalent,
					sPayCode, sTongjiMsg, listener);
			EMMMPayDialog.this.dismiss();
		}
	};
}
