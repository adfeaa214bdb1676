/*
 * Stand-in for the WeChat SDK: it talks to the installed WeChat app (package com.tencent.mm) by
 * intent. Its supported API level is the app's meta-data OPEN_SDK_VERSION, 0 when not installed.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {

	private static final String WX_PKG = "com.tencent.mm";
	private static final String TAG = "WXAPI";

	/**
	 * This stub ignores checkSignature, whereas the real SDK uses it to check the installed
	 * WeChat's signature.
	 */
	public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
		return new IWXAPI() {

			private Intent launchIntent() {
				Intent intent = context.getPackageManager().getLaunchIntentForPackage(WX_PKG);
				if (intent != null) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				return intent;
			}

			@Override
			public boolean registerApp(String id) {
				Log.i(TAG, "registerApp " + id);
				// This stub always answers true, even when WeChat is not installed, unlike the
				// real SDK, which can refuse.
				return true;
			}

			@Override
			public boolean openWXApp() {
				Intent intent = launchIntent();
				if (intent == null) {
					return false;
				}
				context.startActivity(intent);
				return true;
			}

			@Override
			public int getWXAppSupportAPI() {
				try {
					Bundle meta = context.getPackageManager().getApplicationInfo(WX_PKG,
							PackageManager.GET_META_DATA).metaData;
					return meta == null ? 0 : meta.getInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION");
				} catch (PackageManager.NameNotFoundException e) {
					return 0;
				}
			}

			@Override
			public boolean sendReq(BaseReq req) {
				Intent intent = launchIntent();
				if (intent == null || !(req instanceof SendMessageToWX.Req)) {
					return false;
				}
				SendMessageToWX.Req send = (SendMessageToWX.Req) req;
				intent.putExtra("appId", appId);
				intent.putExtra("transaction", send.transaction);
				intent.putExtra("scene", send.scene);
				intent.putExtra("title", send.message.title);
				intent.putExtra("description", send.message.description);
				intent.putExtra("webpageUrl", send.message.mediaObject.webpageUrl);
				intent.putExtra("thumbData", send.message.thumbData);
				context.startActivity(intent);
				return true;
			}
		};
	}
}
