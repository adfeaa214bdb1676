/*
 * Confirmation dialog built on PayDialog that keeps the extra fields this payment route needs. On
 * the confirm button it hands the purchase to EMUUCunPayManager.pay, along with the listener given
 * at construction.
 */
package cn.solrelin.android.pay.uucun;

import android.content.Context;
import android.view.View;

import cn.solrelin.android.pay.common.OnPayFinishListener;
import cn.solrelin.android.pay.util.PayDialog;

public class EMUUCunPayDialog extends PayDialog {

	private String sSecretKey;
	private String sProductName;
	private int iFeeType;
	private String sUupayPassId;

	public EMUUCunPayDialog(Context context, int iProid, int iUnivalent,
			String sProductName, int iFeeType, String sSecretKey,
			String sUupayPassId, int payMode, String dialogDesc,
			OnPayFinishListener listener) {
		super(context, iProid, iUnivalent, payMode, dialogDesc,
				listener);
		this.sSecretKey = sSecretKey;
		this.sProductName = sProductName;
		this.iFeeType = iFeeType;
		this.sUupayPassId = sUupayPassId;
		// mClick is already non-null here, because field initializers run right after the super
		// call and before this body.
		btnYes.setOnClickListener(mClick);
	}

	private View.OnClickListener mClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Disabling the button before dismissing stops a second tap from starting a second
			// payment.
			v.setEnabled(false);
			dismiss();
			EMUUCunPayManager.pay(mContext, iProid, iUnivalent, sProductName,
					iFeeType, sSecretKey, sUupayPassId, listener);
		}
	};
}
