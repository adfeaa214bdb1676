/*
 * Confirmation dialog whose yes button starts an EMTotalPayManager payment with the dialog's price
 * and product data and then closes. The outcome reaches the listener given to the constructor.
 */
package cn.solrelin.android.pay.totalpay;

import android.content.Context;
import android.view.View;

import cn.solrelin.android.pay.common.OnPayFinishListener;
import cn.solrelin.android.pay.util.PayDialog;

/**
 * @ClassName: EMTotalPayDialog.java 
 * @Description: TotalPay计费提示框
 *
 */
public class EMTotalPayDialog extends PayDialog {

	private String sProduct;
	private String sMessage;
	private String sType;

	public EMTotalPayDialog(Context context, int proid, int univalent,
			int payMode, String dialogDesc, String sProduct, String sMessage,
			String sType, OnPayFinishListener listener) {
		super(context, proid, univalent, payMode, dialogDesc, listener);
		this.sProduct = sProduct;
		this.sMessage = sMessage;
		this.sType = sType;
		// mClick is already set at this point because field initializers run right after the super
		// call.
		btnYes.setOnClickListener(mClick);
	}

	private View.OnClickListener mClick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Disabling the button stops a second tap from starting another payment before the
			// dialog closes.
			view.setEnabled(false);
			EMTotalPayManager.pay(mContext, iProid, iUnivalent, sProduct,
					sMessage, sType, listener);
			EMTotalPayDialog.this.dismiss();
		}
	};
}
