/*
 * Builds its whole layout in code: a vertical layout holding the description text, then a row with
 * the confirm and cancel buttons. Context, product id, unit price and listener are stored in
 * protected fields for subclasses. The superclass constructor runs first, so a subclass can attach
 * its confirm handler to btnYes only after calling super.
 */
package cn.solrelin.android.pay.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solrelin.android.pay.common.OnPayFinishListener;

/**
 * Pay confirm dialog: the message, a confirm button that each subclass wires to its channel, and
 * a cancel button that closes the dialog and tells the listener 2 (cancel).
 */
public class PayDialog extends Dialog {

	protected Context mContext;
	protected int iProid;
	protected int iUnivalent;
	protected OnPayFinishListener listener;
	/**
	 * Given no click handler here, so tapping confirm does nothing until a subclass sets one.
	 */
	protected Button btnYes;

	public PayDialog(Context context, int proid, int univalent, int payMode, String dialogDesc,
			OnPayFinishListener listener) {
		super(context);
		mContext = context;
		iProid = proid;
		iUnivalent = univalent;
		this.listener = listener;

		// requestWindowFeature has to come before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(24, 24, 24, 24);
		TextView tvMsg = new TextView(context);
		tvMsg.setText(dialogDesc);
		layout.addView(tvMsg);

		LinearLayout buttons = new LinearLayout(context);
		btnYes = new Button(context);
		btnYes.setText(android.R.string.ok);
		buttons.addView(btnYes);
		Button btnNo = new Button(context);
		btnNo.setText(android.R.string.cancel);
		btnNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				// A null listener is allowed; cancel then only closes the dialog.
				if (PayDialog.this.listener != null) {
					PayDialog.this.listener.onPayFinish(2);
				}
			}
		});
		buttons.addView(btnNo);
		layout.addView(buttons);
		setContentView(layout);
	}
}
