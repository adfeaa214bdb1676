/*
 * Confirmation dialog for a OneMobile purchase. It keeps the product and OneMobile item details
 * and, when the yes button is tapped, hands them to EMKlwwPayManager and closes.
 */
package cn.solrelin.android.pay.klww;

import android.app.Activity;
import android.view.View;

import cn.solrelin.android.pay.util.PayDialog;

public class EMKlwwPayDialog extends PayDialog {

	private String sKlwwID;
	private String sKlwwName;
	private int iKlwwAmount;
	private int proid;
	private int univalent;
	private Activity mContext;
	
	public EMKlwwPayDialog(
			Activity context, 
			int proid,
			int univalent,
			int payMode,
			String dialogDesc,
			String sKlwwID, 
			String sKlwwName, 
			int iKlwwAmount) {
		// The parent receives null as its last argument, and the inherited btnYes is then wired to
		// mClick.
		super(context, proid, univalent, payMode, dialogDesc, null);
		
		this.proid = proid;
		this.univalent = univalent;
		this.sKlwwID = sKlwwID;
		this.sKlwwName = sKlwwName;
		this.iKlwwAmount = iKlwwAmount;
		
		mContext = context;
		btnYes.setOnClickListener(mClick);
	}
	
	private View.OnClickListener mClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			
			// Disabling the button first keeps a second tap from starting another purchase before
			// dismiss runs.
			view.setEnabled(false);
			EMKlwwPayManager.getInstance().pay(
					mContext, 
					proid,
					univalent,
					sKlwwID, 
					sKlwwName, 
					iKlwwAmount);
			
			EMKlwwPayDialog.this.dismiss();
		}
	};
}
