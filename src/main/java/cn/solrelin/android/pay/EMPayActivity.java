/*
 * An activity whose onCreate only reads the app's manifest meta-data and logs its SOHU_SDK_VERSION
 * entry; its handler ignores every message.
 */
package cn.solrelin.android.pay;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class EMPayActivity extends Activity {

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};
	
	private static final String MESSAGE_FULL = "1.开启过关模式、逃跑模式、打击模式，更加丰富的游戏内容。\n2.4个精美场景、64个高难度关卡等你来挑战。\n3.超过上百个游戏角色，打击感更强烈。\n4.丰富的道具和装备合理搭配让游戏充满乐趣。\n\t(仅需4元即可畅玩如下内容)";
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
        	// GET_META_DATA is needed for metaData to be filled in. A NameNotFoundException is
        	// only printed, so creation still completes.
        	Bundle mbundle = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
        	Log.e("qq", "s---------=" + mbundle.getString("SOHU_SDK_VERSION"));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
    }
}
