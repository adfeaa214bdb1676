/*
 * Hosts the cocos2d-x game view and bridges native game code to Android services. Static entry
 * points such as doJifei, doReactive and doRanking use the static instance to post numbered
 * messages to the main-thread handler. The handler sends each message code to a native callback, a
 * WebActivity page, the billing flow, the share popup or an HTTP request. Web pages return their
 * results through onActivityResult using request codes 55, 66, 88 and 99, and those results are
 * passed back to native code. initData sets instance during onCreate, so the static helpers that
 * use instance work only after the activity has been created.
 */
package com.ixtario.game.crossfire;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;
import cn.solrelin.android.pay.common.OnPayFinishListener;
import cn.solrelin.android.pay.sohu.EMSohuPayManager;
import cn.solrelin.android.pay.sohu.OnActivityExitListener;
import cn.solrelin.checkversion.CheckVersion;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.mobclickcpp.MobClickCppHelper;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.UUID;

import org.apache.http.util.ByteArrayBuffer;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class CrossFire extends Cocos2dxActivity {
	private static final Boolean PAYDEBUG=false;
	/**
	 * The handler is created while the activity is being constructed on the main thread, so the
	 * no-argument Handler binds to the main looper and every case below runs on the UI thread.
	 */
	public Handler handler=new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			
				switch (msg.what) {
				
				// The native side is told to quit before the activity finishes and the process
				// exits, because the native call cannot happen after System.exit.
				case 100:
					quitGame(1, 221);
					CrossFire.this.finish();
					System.exit(1);
					android.os.Process.killProcess(android.os.Process.myPid());
					
					break;
					
				case 101://点击退出菜单
					
					showQuitDialog();
					
					break;
					
				// CheckNetWork picks the argument passed to the native dialog: 1 when a network is
				// available, 0 when it is not. Case 251 does the same.
				case 250://结果提示框
					boolean isOn0 = CheckNetWork();
					if(isOn0){
						
						openResultMessageBox(1);

					}else{

						openResultMessageBox(0);
					}
					break;
					
				case 251://游戏提示框
					boolean isOn1 = CheckNetWork();
					if(isOn1){
						
						openGameMessageBox(1);

					}else{

						openGameMessageBox(0);
					}
					break;
					
				case 300:
					SavePic();
					break;
					
				case 898989:
					checkVsMsg(1);
					break;	
					
				case 1000://native点击分享
					showShareDialog();
					break;
				case 1001://java系统分享到微信朋友圈
					sendMsgToTimeLine();
					break;
					
				// The ranking name travels in the "msg" bundle entry and the score in arg1.
				// upScore and then upName both run synchronously on this thread, score first.
				case 1100:
					Bundle bundle = msg.getData();
					String str = bundle.getString("msg");
					upScore(msg.arg1,str);
					upName(str);
					break;	
					
				case 1200:
					openUrl();
					break;	
					
				case 1300:
					openMark();
					break;	
					
				case 1400:
					openPKRank();
					break;	
					
				case 9999:// 跳出toast
					Bundle b = msg.getData();
					String s = b.getString("msg");
					Toast.makeText(getApplicationContext(), s, Toast.LENGTH_LONG).show();
					break;
				// iPayIndex is stored in a field so the pay listener can report it back later.
				// When PAYDEBUG is set, the purchase is granted at once without the billing call.
				case 8888:
					iPayIndex = msg.arg1;
					if (PAYDEBUG) {
						jnicallback(iPayIndex);
						return;
					}

					Bundle b1 = msg.getData();
					String s1 = b1.getString("data");
					// The index selects one slot from the parallel arrays. For example, index 2
					// pays product 234003 with amount 200 and code "003". An index of -1 skips
					// payment entirely.
					if (iPayIndex != -1) {
						EMSohuPayManager.pay(CrossFire.this,
								PRO_ID[iPayIndex], PAY_RMB[iPayIndex],
								PAY_CODE[iPayIndex], false, "101|" + s1,
								new OnPayFinishListener() {

									@Override
									public void onPayFinish(int statusCode) {
										// Only statusCode 1 counts as success and returns the
										// purchased index to native code. Any other status reports
										// -1.
										if (statusCode == 1) {
											Log.e("pay",
													"============= success "
															+ iPayIndex);
											jnicallback(iPayIndex);
										} else {
											Log.e("pay", "------>"
													+ statusCode);
											jnicallback(-1);
										}
									}

								});
					}
					break;
				case 1500:
					Bundle bundle1 = msg.getData();
					String str1 = bundle1.getString("msg");
					upPKScore(msg.arg1,str1);
					break;	
					
				case 1410:
					openVSRank();
					break;	
				case 1700:
					openMessage(msg.arg1);
					break;	
					
				case 1800:
					openMessageVs(msg.arg1,msg.arg2);
					break;	
					
				case 2200:
					// iMusic is captured once in onCreate, so this case reports the startup
					// setting, not a later change.
					setMusicEnable(iMusic);
					break;	
					
				case 2300:
					 GameInterface.viewMoreGames(instance);
					
					break;
				
				case 668://点击领奖
					
					
					Bundle bundle2 = msg.getData();
					String str2 = bundle2.getString("reward_vs");
					Log.e("qq", "reward_vs======" + str2);
					// The candy index is the text after the last '/'. For "x/race/7", lastIndexOf
					// gives "/7", and substring(1) gives "7", which parses to 7. A string without
					// '/' makes substring(-1) throw.
					int iCandy = Integer.valueOf(str2.substring(str2.lastIndexOf("/")).substring(1));
					Log.e("qq", "==11=领取===iCandy==" + iCandy);
					// Only an iFrom of 55 is kept as 55. Every other value is mapped to 99, and
					// rewardCandy uses the same split to choose which native counter to update.
					if (msg.getData().getInt("iFrom") == 55) {
						
						
						rewardCandy(55, iCandy);
					} else {
						
						rewardCandy(99, iCandy);
					}
					break;
					
				default:
					break;	
				}

		};
	};
	
	/**
	 * 1 when the billing SDK reports music enabled at startup, otherwise 0.
	 */
	int iMusic;
	private OnActivityExitListener exitListener;
	private Context mContext;
	public static CrossFire instance;
	private CmPopupWindow mShareWindow = null;
	private String mPageName = "CrossFire";
	private static final String APP_ID = "YOUR_WECHAT_APP_ID";
	private static IWXAPI api;
	
	/**
	 * PRO_ID, PAY_RMB and PAY_CODE are read together at the same iPayIndex, so an entry added to
	 * one must be added to the others at the same position.
	 */
	public int[] PRO_ID = { 234001, 234002, 234003, 234004, 234005, 234006,
			234007,};


	public int[] PAY_RMB = { 10, 100, 200, 400, 600, 800, 1000,};
	public String[] PAY_CODE = { "001", "002", "003", "004", "005", "006",
			"007", };
	public String[] PAY_NAME = { "1", "2", "3", "4", "5", "6", "7", "8" };

static {
	System.loadLibrary("cocos2dcpp");
}

public RelativeLayout layout;
Cocos2dxGLSurfaceView glView;
public RelativeLayout layoutall;

private static final int PAYCOUNT=7;
int iPayIndex;
private String versionName ="";





/**
 * Written from onActivityResult using the "enemy_info" extra before goRevenge or reRevenge is
 * called, so native code can read it through getEnemyInfos.
 */
private static String mEnemyInfos = "";



/**
 * 判断网络连接
 */
public static boolean CheckNetWork() {
	// A network counts as on only when an active network exists and reports itself available. A
	// null active network gives false.
	boolean isOn = false;
	ConnectivityManager cm = (ConnectivityManager) instance
			.getSystemService(Context.CONNECTIVITY_SERVICE);
	NetworkInfo info = cm.getActiveNetworkInfo();
	if (info != null && info.isAvailable()) {
		Log.e("cc", "==NNN=====有网====");
		isOn = true;

	} else {
		Log.e("cc", "==NNN=====没网====");
		isOn = false;
	}
	return isOn;
}

public static CrossFire getInstance() {
	return instance;
}

public void UMStatistics(int i){
	// The event id is the index shifted by 1000. For example, 5 is sent as event "1005".
	i+=1000;
	MobclickAgent.onEvent(CrossFire.this,i+"");
}

@Override
public Cocos2dxGLSurfaceView onCreateView() {
	Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
	this.glView = glSurfaceView;
	// The surface is requested with RGB 5-6-5 colour, no alpha, a 16-bit depth buffer and an 8-bit
	// stencil buffer.
	glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
	return glSurfaceView;
}

private native void updateCandyCountgame(int iCandy);

private native void updateCandyCountres(int iCandy);

private native void updateMessageTag(boolean flag);

private native void goLeiDaV(int iLeida);

private native void reGoLeiDaV(int iLeida);

private native void goRevenge(boolean flag);

private native void reRevenge(boolean flag);

private native void checkVsMsg(int iLeida);

private native void quitGame(int p0, int p1);

private native void setMusicEnable(int enable);

private native void openGameMessageBox(int isOnline);

private native void openResultMessageBox(int isOnline);

public native void SavePic();

/**
 * Left empty so the back key does not close the activity. Quitting is reached through message 101
 * instead.
 */
@Override 
public void onBackPressed(){ 
}

private native void backPressed();

@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
	Log.e("qq", "event = " + keyCode);
	return super.onKeyDown(keyCode, event);
}

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// initData runs first because it sets instance, which getAppVersionCode and
	// GameInterface.initializeApp then use.
	initData();
	MobClickCppHelper.init(this);
	versionName=getAppVersionCode();

	GameInterface.initializeApp(instance);
	if(GameInterface.isMusicEnabled()){
		iMusic=1;
	}else{
		iMusic=0;
	}
}

private void initData() {
	mContext = this;
	instance=this;
	// layoutall is a full-screen overlay added on top of the game view. The smaller layout inside
	// it wraps its content at the bottom centre.
	layoutall=new RelativeLayout(this);
	LayoutParams layoutParamsFull = new LayoutParams(
			LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
	layoutParamsFull.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	layoutParamsFull.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
	layoutall.setLayoutParams(layoutParamsFull);
	addContentView(layoutall,layoutParamsFull);
	
	layout =new RelativeLayout(this);
	LayoutParams layoutParamsWWCB = new LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	layoutParamsWWCB.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	layoutParamsWWCB.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
	layout.setLayoutParams(layoutParamsWWCB);
	layoutall.addView(layout);

	new CheckVersion(mContext).Check();
	// Registration must happen here so that api is set before sendMsgToTimeLine uses it.
	regToWX();
	
}

private native void ShowAd();

/**
 * Posts the purchase request as message 8888 with the product index in arg1, after a 50 ms delay.
 * No "data" extra is attached.
 */
public static void doJifei(int i){
	Message msg=instance.handler.obtainMessage();
	msg.what=8888;
	msg.arg1=i;
	instance.handler.sendMessageDelayed(msg, 50);
}

public static void doReactiveToast(String s){
	Message msg=new Message();
	msg.what=9999;
	Bundle bundle=new Bundle();
	bundle.putString("msg",s);
	msg.setData(bundle);
	instance.handler.sendMessageDelayed(msg, 50);
}

/**
 * The int is used directly as the message code. For example, doReactive(101) opens the quit dialog
 * and doReactive(300) calls SavePic.
 */
public static void doReactive(int i){
	instance.handler.sendEmptyMessage(i);
}

public static void doRanking(int iRanking,String ebRanking){
	Message msg=instance.handler.obtainMessage();
	msg.what=1100;
	msg.arg1=iRanking;
	Bundle bundle=new Bundle();
	bundle.putString("msg",ebRanking);
	msg.setData(bundle);
	Log.e("----doranking","------- "+iRanking);
	instance.handler.sendMessageDelayed(msg, 100);

}

public static void doOpenUrl(){

	instance.handler.sendEmptyMessage(1200);
}

public static void doOpenMessage(int result){
	Log.e("qq","doOpenPKRank");
	Message msg=instance.handler.obtainMessage(1700);
	msg.arg1 = result;
	instance.handler.sendMessage(msg);
}

public static void doOpenMessageVS(int count,int result){
	Log.e("qq","doOpenMessageVS");
	Message msg=instance.handler.obtainMessage(1800);
	msg.arg1 = count;
	msg.arg2 = result;
	instance.handler.sendMessage(msg);
}




public static void doOpenPKRank(){
	Log.e("qq","doOpenPKRank");
	instance.handler.sendEmptyMessage(1400);
}

public static void doPKRanking(int iRanking,String ebRanking){
	Log.e("qq","doPKRanking");
	//上传分数，

	Message msg=instance.handler.obtainMessage();
	msg.what=1500;
	msg.arg1=iRanking;
	Bundle bundle=new Bundle();
	bundle.putString("msg",ebRanking);
	msg.setData(bundle);
	instance.handler.sendMessageDelayed(msg, 100);
}

public static void doOpenMark(){
	Log.e("qq","doOpenMark");
	instance.handler.sendEmptyMessage(1300);
}

public static void doOpenVSRank(){
	Log.e("qq","doOpenVSRank");
	instance.handler.sendEmptyMessage(1410);
}

public static void upName(String ebRanking){
	try {
		// The name is URL-encoded as UTF-8 so spaces and non-ASCII characters survive in the
		// query. The response code is only logged, and failures are printed without being retried.
		String url="http://rank.gamestudio.example/service/updateusername.php?game=" +getAPPKEY() +"&id=" + getUDID()+"&name="+ URLEncoder.encode(ebRanking, "utf-8");
		Log.e("upName -", "url : " + url);
		Log.e("upName", " name " + ebRanking);
		URL p_url = new URL(url);
		HttpURLConnection conn;
		conn = (HttpURLConnection) p_url.openConnection();
		conn.connect();
		if ( conn.getResponseCode() == 200 ) {
			Log.v("qq", "updata over !");
		} 
	} catch (MalformedURLException e) {
		e.printStackTrace();
	} catch (IOException e) {
		e.printStackTrace();
	}
}


private void upScore(int iRanking, String ebRanking){
	SharedPreferences saveMes;
	saveMes = getApplicationContext().getSharedPreferences("transandroid.scr", MODE_PRIVATE);
	
	try {
		// Normal ranking uses difficulty=0. upPKScore sends the same request with difficulty=1.
		String url="http://rank.gamestudio.example/service/setusernews.php?id=" + getUDID() +"&name="+ URLEncoder.encode(ebRanking, "utf-8") + "&top=" + iRanking +"&difficulty=0&game=" + getAPPKEY() +"&sort=desc";

			Log.e("upscore -", "url : " + url);
			Log.e("upscore", " name " + ebRanking);
			URL p_url = new URL(url);
			HttpURLConnection conn;
			conn = (HttpURLConnection) p_url.openConnection();
			conn.connect();
			if ( conn.getResponseCode() == 200 ) {
				Log.v("qq", "updata over !");
				
			} 
	} catch (MalformedURLException e) {
		e.printStackTrace();
	} catch (IOException e) {
		e.printStackTrace();
	}
}

private void upPKScore(int iRanking, String ebRanking){
	SharedPreferences saveMes;
	saveMes = getApplicationContext().getSharedPreferences("transandroid.scr", MODE_PRIVATE);
	
	try {
		String url = "http://rank.gamestudio.example/service/setusernews.php?id=" + getUDID() +"&name=" + URLEncoder.encode(ebRanking, "utf-8") + "&top=" + iRanking +"&difficulty=1&game=" + getAPPKEY() +"&sort=desc";
		URL p_url = new URL(url);
		Log.e("upPKScore -", "url : " + url);
		Log.e("upPKScore", " name " + ebRanking);
		HttpURLConnection conn;
		conn = (HttpURLConnection) p_url.openConnection();
		conn.connect();
		if ( conn.getResponseCode() == 200 ) {
			Log.v("qq", "updata over !");
		} 
	} catch (MalformedURLException e) {
		e.printStackTrace();
	} catch (IOException e) {
		e.printStackTrace();
	}
}

public static String getUDID(){
	// Locking on the class makes concurrent callers compute the id one at a time.
	synchronized(CrossFire.class){

		String androidId = Settings.Secure.getString(
				instance.getContentResolver(), Settings.Secure.ANDROID_ID);
		try {
			String deviceId;
			// A name-based UUID of ANDROID_ID is used unless it equals this one listed value. In
			// that case the telephony device id is hashed instead, and a random UUID is used if
			// that id is null. A random UUID differs on each call.
			if ( ! "9774d56d682e549c".equals(androidId)) {
				deviceId = UUID.nameUUIDFromBytes(androidId.getBytes("utf8")).toString();
			}else {
				final String deviceId1 = ((TelephonyManager) instance.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
				deviceId = (deviceId1 != null ? (UUID.nameUUIDFromBytes(deviceId1.getBytes("utf8"))).toString(): UUID.randomUUID().toString());
			}
			
			return deviceId;
		}  catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported, so this checked exception is rethrown unchecked instead
			// of being declared.
			throw new RuntimeException(e);
		}
	}
}

public static String getAPPKEY(){
	String appKey = null;
	try {
		ApplicationInfo appInfo = instance
				.getPackageManager()
				.getApplicationInfo(
						instance.getPackageName(),
						PackageManager.GET_META_DATA);
		Bundle bundle = appInfo.metaData;
		// Reads the "appKey" meta-data entry from the application manifest. The method returns
		// null if the package lookup fails.
		appKey = bundle.getString("appKey");
	} catch (NameNotFoundException e) {
		e.printStackTrace();
	}
	return appKey;
}


public void setOnActivityExitListener(OnActivityExitListener e) {
	exitListener = e;
}

/**
 * Returns the package's versionName string, which is later added to rank page URLs.
 */
public String getAppVersionCode() {
	PackageManager pm = instance.getPackageManager();
	PackageInfo pi = null;
	try {
		pi = pm.getPackageInfo(instance.getPackageName(), 0);
	} catch (NameNotFoundException e) {
		e.printStackTrace();
	}
	return pi.versionName;
}


public void showShareDialog() {

	// A new popup is built only when none is showing, which prevents stacked share windows.
	if (mShareWindow == null || !mShareWindow.isShowing()) {
		// The dialog is never shown. It only inflates the share layout so that its root view can
		// anchor the popup.
		Dialog dialog = new Dialog(instance, R.style.MyDialog);
		dialog.setContentView(R.layout.share);
		ShareLayout shareLayout = new ShareLayout(instance);
		// If no share target is available, a toast is shown and no window is created.
		if (!shareLayout.isNeedShow(glView)) {
			Toast.makeText(instance, instance.getString(R.string.no_share_app),Toast.LENGTH_SHORT).show();
			return;
		}
		shareLayout.setOnOperListener(new ShareLayout.OnShareOperListener() {
			@Override
			public void onClose() {
				if (mShareWindow != null) {
					mShareWindow.dismiss();
					// Clearing the field lets the next showShareDialog call build a fresh popup.
					mShareWindow = null;
				}
			}
		});

		shareLayout.setSpecialContent(null);
		mShareWindow= new CmPopupWindow(shareLayout,
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true, 0);
		mShareWindow.showAtLocation((View) dialog.findViewById(R.id.root),Gravity.BOTTOM, 0, 0);
	}
}

private void regToWX(){
	api = WXAPIFactory.createWXAPI(this, APP_ID, true);
	api.registerApp(APP_ID);
}

private String getGooglePlayStoreUrl() {  
	String url = "";  
	String pkgName = instance.getApplicationInfo().packageName;  
	PackageManager packageManager = instance.getApplicationContext().getPackageManager();  
	Uri uri = Uri.parse("market://details?id=" + pkgName);  
	Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(uri);  
	// The market: URI is used when an app on the device can resolve it. Otherwise the method falls
	// back to the https store page for the same package.
	if (goToMarket.resolveActivity(packageManager) != null) {  
		url = "market://details?id=" + pkgName;  
	} else{  
		url = "https://play.google.com/store/apps/details?id=" + pkgName;  
	}  
	return url;  
} 

private void openMark(){
	Uri uri = Uri.parse(getGooglePlayStoreUrl());
	Intent it = new Intent(Intent.ACTION_VIEW, uri);
	it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	startActivity(it);
}

public static void showShare(){
	instance.handler.sendEmptyMessage(1000);
}


private void openUrl(){
	SharedPreferences saveMes;
	saveMes = getApplicationContext().getSharedPreferences("transandroid.scr", MODE_PRIVATE);
	Intent it=new Intent(instance,WebActivity.class);
	// Opens the first page of the normal leaderboard, difficulty 0, with 20 rows, inside
	// WebActivity.
	String url="http://rank.gamestudio.example/app/stickhero.php?id=" + getUDID() +"&difficulty=0&sort=desc&game=" + getAPPKEY() +"&page=1&display=20&packages=" + instance.getPackageName() + "&worldrace=1";
	Log.e("===========", " open url " + url);
	it.putExtra("url",url);
	startActivity(it);
}

//提示退出游戏
private void showQuitDialog() {
	// On confirm, the activity is finished and the listener is notified before System.exit ends
	// the process. On cancel, only the listener is told.
	GameInterface.exit(this, new GameInterface.GameExitCallback() {
		@Override
		public void onConfirmExit() {
			instance.finish();
			if (exitListener != null)
				exitListener.onConfirmExit();
			System.exit(0);
		}

		@Override
		public void onCancelExit() {
			if (exitListener != null)
				exitListener.onCancelExit();

		}
	});
}

@Override
protected void onPause() {
	super.onPause();
}

@Override
protected void onResume() {
	super.onResume();
}

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	Log.e("cc", "======onActivityResult======="+requestCode+"======="+resultCode+"=====");
	// Result code 77 ends handling before any request-code branch, including the super call.
	if(resultCode == 77){
		return ;
	}

	// Branch order matters. A request of 55 with result 0 is handled first, even if data is
	// present. A request of 66 with data goes to revenge, so the later 66-with-result-0 branch is
	// reached only when data is null.
	if (requestCode == 55 && resultCode == 0) {
		Log.e("qq", "=======进了吗=====");
		handler.sendEmptyMessage(898989);
	} else if (requestCode == 55 && null != data) {
		// iType defaults to 1 when missing. Values other than 1 and 2 are ignored.
		int iLeiDainit = data.getIntExtra("iType", 1);
		if (iLeiDainit == 1) {
			Log.e("qq", "==11=糖果赛场===" + iLeiDainit);
			goLeiDaV(1);
		} else if (iLeiDainit == 2) {
			Log.e("qq", "==11=高级糖果赛场===" + iLeiDainit);
			goLeiDaV(2);
		}
	}else if(requestCode == 99 && null != data){
		int iLeiDainit = data.getIntExtra("iType", 1);
		if (iLeiDainit == 1) {
			Log.e("qq", "==22=糖果赛场===" + iLeiDainit);
			reGoLeiDaV(1);
		} else if (iLeiDainit == 2) {
			Log.e("qq", "==22=高级糖果赛场===" + iLeiDainit);
			reGoLeiDaV(2);
		}
	}else if (requestCode == 66 && null != data) {
		// 复仇
		setEnemyInfos(data.getStringExtra("enemy_info"));
		goRevenge(true);
	} else if (requestCode == 88 && null != data) {
		setEnemyInfos(data.getStringExtra("enemy_info"));
		reRevenge(true);
	} else if (requestCode == 66 && resultCode == 0) {
		updateMessageTag(true);
	}else {
		super.onActivityResult(requestCode, resultCode, data);
	}
}

private void openMessage(int iFrom){
	SharedPreferences saveMes;
	saveMes = getApplicationContext().getSharedPreferences("transandroid.scr", MODE_PRIVATE);
	String url="http://webapp.gamestudio.example/stickhero/log.php?game=" +getAPPKEY() +"&id=" + getUDID();
	Intent it=new Intent(instance,WebActivity.class);
	it.putExtra("from", iFrom);
	it.putExtra("url",url);
	// An iFrom of 0 maps to request code 66 and any other value to 88. onActivityResult then
	// chooses goRevenge or reRevenge from that code.
	startActivityForResult(it, iFrom==0?66:88);
}

/**
 * Called from case 1800 with arg1 as the candy count and arg2 as the origin. An origin of 0 gives
 * request code 55, and any other value gives 99.
 */
private void openMessageVs(int iCandy,int iFrom){
	SharedPreferences saveMes;
	saveMes = getApplicationContext().getSharedPreferences("transandroid.scr", MODE_PRIVATE);
	String url="http://webapp.gamestudio.example/stickhero/worldrace/race.php?game=" + getAPPKEY() +"&id=" + getUDID()+"&candy="+iCandy;
	Intent it=new Intent(instance,WebActivity.class);
	it.putExtra("from", iFrom);
	it.putExtra("url",url);
	startActivityForResult(it, iFrom==0?55:99);
}

private void openPKRank(){
	SharedPreferences saveMes;
	saveMes = getApplicationContext().getSharedPreferences("transandroid.scr", MODE_PRIVATE);
	
	Intent it=new Intent(instance,WebActivity.class);
	// Same leaderboard page as openUrl but with difficulty 1, plus the app versionName captured in
	// onCreate. openVSRank uses difficulty 2.
	String url="http://rank.gamestudio.example/app/stickhero.php?id=" + getUDID() +"&difficulty=1&sort=desc&game=" + getAPPKEY() +"&page=1&display=20&packages=" + instance.getPackageName() + "&version=" + versionName + "&worldrace=1";
	it.putExtra("url",url);
	startActivity(it);
}

private void openVSRank(){
	SharedPreferences saveMes;
	saveMes = getApplicationContext().getSharedPreferences("transandroid.scr", MODE_PRIVATE);
	
	Intent it=new Intent(instance,WebActivity.class);
	String url="http://rank.gamestudio.example/app/stickhero.php?id=" + getUDID() +"&difficulty=2&sort=desc&game=" + getAPPKEY() +"&page=1&display=20&packages=" + instance.getPackageName() + "&version=" + versionName + "&worldrace=1";
       it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	it.putExtra("url",url);
	startActivity(it);
}


/**
 * Receives the purchased product index on success, or -1 on failure.
 */
private native void jnicallback(int payFlag); // 供java代码调用

private static String buildTransaction(final String type) {
	// Makes a per-request tag from the current time. "webpage" becomes "webpage" followed by the
	// milliseconds, and null gives just the milliseconds.
	return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
}

/**
 * 得到糖果赛场信息
 * 
 * @return
 */
public static String getEnemyInfos() {
	return mEnemyInfos;
}

/**
 * 设置得到糖果赛场信息
 */
public static void setEnemyInfos(String infos) {
	mEnemyInfos = infos;
}

public static void sendMsgToTimeLine(){
	// Sharing continues only if the app can be opened. The API level check below then decides
	// whether timeline posting is possible.
	if(api.openWXApp()){
		int wxSdkVersion = api.getWXAppSupportAPI();
		// minimum WeChat API level that supports timeline sharing
		if (wxSdkVersion >= 553779201) {
			//发朋友圈
			String url = "http://goo.gl/TCfCcS";
			
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = url;
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = instance.getResources().getString(R.string.app_name);
			msg.description = "Try it out - Super Jump";
			
			Bitmap thumb = BitmapFactory.decodeResource(instance.getResources(),R.drawable.icon);
			// The app icon is sent as the thumbnail, converted to bytes by Util.
			msg.thumbData = Util.bmpToByteArray(thumb, true);
			
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			// The timeline scene posts to the moments feed instead of to a single chat.
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
			api.sendReq(req);
		} else {
			Toast.makeText(instance, "微信版本过低", Toast.LENGTH_SHORT).show();
		}
		
	} else {
		Toast.makeText(instance, "启动微信失败", Toast.LENGTH_SHORT).show();
	}
}

private void rewardCandy(final int iFrom,final int iCandy) {
	try {
		String url="http://webapp.gamestudio.example/stickhero/worldrace/getReward.php?game="+getAPPKEY()+"&id="+getUDID()+"&idx="+iCandy;
		Log.e("qq","url====="+url);
		URL myFileUrl = new URL(url); 
		URLConnection conn = myFileUrl.openConnection(); 
		InputStream is = conn.getInputStream(); 
		BufferedInputStream bis = new BufferedInputStream(is);
		int current = 0; 
		ByteArrayBuffer baf = new ByteArrayBuffer(100);
		// The response is read one byte at a time until the end of the stream, then decoded as
		// UTF-8.
		while ((current = bis.read()) != -1) {
			baf.append((byte) current);
		} 
		bis.close();
		String myString = new String(baf.toByteArray(),"UTF-8");
		// The body must be a plain integer once trimmed. For example, "12\n" becomes 12. A
		// non-numeric body throws, is caught below, and leaves both native counters unchanged.
		int iCandya=Integer.valueOf(myString.trim());
		Log.e("qq","myString====="+iCandya);
		Log.e("qq","myString=====iCandy=="+myString+"=="+iCandya);
		// Origin 55 updates the in-game candy count. Any other origin updates the result-screen
		// count.
		if (iFrom == 55) {
			updateCandyCountgame(iCandya);
		} else {
			updateCandyCountres(iCandya);
		}
	} catch (Exception e) {
		e.printStackTrace();
	}
}

}
