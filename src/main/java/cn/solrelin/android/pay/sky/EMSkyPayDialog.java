/*
 * Payment dialog whose yes button disables itself when clicked, starts a sky payment with the
 * dialog's product id, price, stored description and listener, then dismisses the dialog.
 */
package cn.solrelin.android.pay.sky;

import android.app.Activity;
import android.view.View;

import cn.solrelin.android.pay.common.OnPayFinishListener;
import cn.solrelin.android.pay.util.PayDialog;

public class EMSkyPayDialog extends PayDialog {

	private String sDescription;

	public EMSkyPayDialog(Activity context, int proid, int univalent, int payMode,
						  String dialogDesc, String description, OnPayFinishListener listener) {
		super(context, proid, univalent, payMode, dialogDesc, listener);
		sDescription = description;
		btnYes.setOnClickListener(mClick);
	}
	
	private View.OnClickListener mClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Disabling first keeps a second tap from starting a second payment before the dialog
			// closes.
			v.setEnabled(false);
			EMSkyPayManager.pay((Activity) mContext, iProid, iUnivalent, sDescription, listener);
			dismiss();
		}
	};

}
