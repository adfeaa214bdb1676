/*
 * Shows the loading layout and starts a version check as soon as it is created. Tapping the tip
 * text opens NextActivity.
 */
package cn.solrelin.checkversion.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import cn.solrelin.checkversion.CheckVersion;

import com.ixtario.game.crossfire.R;

public class CheckVersionActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading_dialog);

		findViewById(R.id.tipTextView).setOnClickListener(mClick);
		
		Log.v("qq","check---");
		new CheckVersion(this).Check();
	}

	private View.OnClickListener mClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Each tap starts another NextActivity; this activity is not finished, so it stays on
			// the back stack.
			CheckVersionActivity.this.startActivity(new Intent(CheckVersionActivity.this,NextActivity.class));
		}
	};
}
