/*
 * Full-screen web page opened with the extras from, url and tijiao, which shows a loading dialog
 * while pages load and intercepts marker URLs to report back. Region and revenge links set a
 * result code chosen by from (0 gives 55 or 66, otherwise 99 or 88) on the launching intent, then
 * quit through the handler. Reward links are forwarded to CrossFire.instance's handler as message
 * 668, and the page stays open. Every dialog change passes through splashHandle messages sent from
 * the WebViewClient callbacks.
 */
package com.ixtario.game.crossfire;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class WebActivity extends Activity {
	private WebView web;
	private Dialog dialog;
	private static final int MSG_DIALOG_SHOW = 1001;
	private static final int MSG_DIALOG_CANCEL = 1000;
	private static final int MSG_DIALOG_QUIT = 1002;
	private boolean bTijiao;
	private int iFrom=-1;
	/**
	 * Runs dialog show, cancel and quit on the thread that created the activity; show is skipped
	 * while a dialog exists, so repeated page starts do not stack dialogs.
	 */
	private Handler splashHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case MSG_DIALOG_SHOW:// 对话框和图片动画显示
				if (dialog == null) {
					displayLoadingDlg();
				}
				break;
			case MSG_DIALOG_CANCEL:// 取消等待对话框
				if (dialog != null) {
					dialog.cancel();
					dialog = null;
					// When tijiao is true, the first page to finish loading triggers a step back
					// and closes the activity.
					if(bTijiao){
						web.goBack();
						finish();
					}
				}
				break;
			case MSG_DIALOG_QUIT:// 停止加载html并关闭页面
				web.stopLoading();
				if (dialog != null) {
					dialog.dismiss();
				}
				finish();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * If building or showing the dialog throws, the field is cleared and the activity finishes.
	 */
	private void displayLoadingDlg() {
		try {
			View dialogView = LayoutInflater.from(this).inflate(
					R.layout.loading_dialog, null);
			LinearLayout dialog_view = (LinearLayout) dialogView
					.findViewById(R.id.dialog_view);
			ImageView img = (ImageView) dialogView.findViewById(R.id.img);
			TextView tipTextView = (TextView) dialogView
					.findViewById(R.id.tipTextView);

			// 加载动画
			Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
					this, R.anim.loading_animation);

			// 使用ImageView显示动画
			img.startAnimation(hyperspaceJumpAnimation);
			tipTextView.setText("Please wait while loading...");// 设置加载信息

			dialog = new Dialog(this, R.style.loading_dialog);// 创建自定义样式dialog

			dialog.setContentView(dialog_view, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
			dialog.setCancelable(true);// 允许取消对话框
			dialog.show();
		} catch (Exception e) {
			dialog = null;
			finish();
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.myweb);

		Bundle b = getIntent().getExtras();
		// getExtras is null when the intent has no extras, so callers must supply them; a missing
		// from reads as 0, which selects the 55 and 66 result codes.
		iFrom = b.getInt("from");
		String url = b.getString("url");
		bTijiao = b.getBoolean("tijiao");
		
		web = (WebView) findViewById(R.id.webview);
		// 设置支持JS
		web.getSettings().setJavaScriptEnabled(true);
		web.clearCache(true);
		web.getSettings().setSupportZoom(true);
		web.loadUrl(url);// 初始连接
		web.setWebViewClient(new WebViewClient() {
			// 处理页面内的特殊链接，其余交给默认处理
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Markers are checked by substring in this order, so a URL containing several
				// takes the first match. Only reward links return true and are kept from loading;
				// the other markers return false, but the quit message stops loading.
				boolean isHandle = false;
				// 退出网页
				if (url.contains("http://solrelin_stickhero/")) {
					splashHandle.sendEmptyMessage(MSG_DIALOG_QUIT);
				} else if (url.contains("http://stickhero_race/region/1")) {
					// 进入区域1
					Intent intent = getIntent();
					// The result reuses the launching intent with this action and iType 1; from 0
					// gives code 55, otherwise 99.
					intent.setAction("cn.solrelin.crossfire.CrossFire");
					intent.putExtra("iType", 1);
					try {
						if(iFrom==0){
							setResult(55, intent);
						}else{
							setResult(99, intent);
						}
						splashHandle.sendEmptyMessage(MSG_DIALOG_QUIT);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (url.contains("http://stickhero_race/region/2")) {
					// 进入区域2
					Intent intent = getIntent();
					// Same as region 1 but with iType 2.
					intent.setAction("cn.solrelin.crossfire.CrossFire");
					intent.putExtra("iType", 2);
					try {	
						if(iFrom==0){
							setResult(55, intent);
						}else{
							setResult(99, intent);
						}
						splashHandle.sendEmptyMessage(MSG_DIALOG_QUIT);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (url.contains("http://stickhero_race/reward/idx/")) {//领取奖励
					try {
						Log.e("qq", "data======"+URLDecoder.decode(url,"utf-8"));
						Message msg = new Message();
						msg.what = 668;
						Bundle b = new Bundle();
						// The whole decoded URL is passed as reward_vs, leaving parsing to the
						// receiver; iFrom carries 55 or 99 to match the region codes.
						b.putString("reward_vs", URLDecoder.decode(url,"utf-8"));//领取奖励
						if(iFrom==0){
							b.putInt("iFrom", 55);
						}else{
							b.putInt("iFrom", 99);
						}
						msg.setData(b);
						// CrossFire.instance must be set; any exception is printed and the link
						// still counts as handled.
						CrossFire.instance.handler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
					}
					isHandle = true;
				} else if (url.contains("http://stickhero_revenge/")) {
					Intent intent = getIntent();
					intent.setAction("cn.solrelin.stickhero.StickHero");
					try {
						// The decoded URL goes back as enemy_info with code 66 or 88; if decoding
						// throws, no result is set and the page stays open.
						intent.putExtra("enemy_info",
								URLDecoder.decode(url, "utf-8"));
						if(iFrom==0){
							setResult(66, intent);
						}else{
							setResult(88, intent);
						}
						splashHandle.sendEmptyMessage(MSG_DIALOG_QUIT);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				} else {
					isHandle = super.shouldOverrideUrlLoading(view, url);
				}
				return isHandle;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				splashHandle.sendEmptyMessage(MSG_DIALOG_SHOW);// 显示动画
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				splashHandle.sendEmptyMessage(MSG_DIALOG_CANCEL);
			}

			// 加载资源
			@Override
			public void onLoadResource(WebView view, String url) {
				// Any resource from this host opens a store search instead, and page loading
				// stops.
				if (url.contains("market.android.com")) {
					Intent intent = new Intent(
							android.content.Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://search?q=pub:ExampleStudio"));
					startActivity(intent);
					web.stopLoading();
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// The failed page is replaced by an inline message whose link carries the quit
				// marker, so tapping it closes the activity through shouldOverrideUrlLoading.
				String err = String
						.format("%s:\n%s<a href='http://solrelin_stickhero/'>%s</a>",
								getResources()
										.getString(R.string.network_warn),
								getResources().getString(
										R.string.network_suggest),
								getResources().getString(
										R.string.network_back));
				view.loadDataWithBaseURL(null, err, "text/html", "UTF-8", null);
			}
		});
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back rewinds through the whole history in one press instead of one step; with no
		// history, the default back handling applies.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && web.canGoBack()) {
			while (web.canGoBack()) {
				web.goBack();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
