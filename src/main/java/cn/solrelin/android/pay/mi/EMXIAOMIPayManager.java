/*
 * Drives Xiaomi offline purchases and logs the user in first when needed. pay sets the SDK screen
 * orientation and copies its arguments onto the singleton. If bLogin is set it calls pay2
 * directly; otherwise it calls login, whose success callback sets bLogin and runs pay2 from the
 * stored fields. pay2 submits the order, maps the SDK result to listener codes and uploads a
 * ConnecThread record under company 1009 for some results.
 */
package cn.solrelin.android.pay.mi;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import cn.solrelin.android.pay.common.OnLoginFinishListener;
import cn.solrelin.android.pay.common.OnPayFinishListener;
import cn.solrelin.android.pay.connec.ConnecThread;
import cn.solrelin.android.pay.util.CommonFunc;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOffline;
import com.xiaomi.gamecenter.sdk.entry.MiGameType;
import com.xiaomi.gamecenter.sdk.entry.ScreenOrientation;

import java.util.UUID;

public class EMXIAOMIPayManager {

	private static EMXIAOMIPayManager manager;

	protected String payCode;
	protected int iPayNum;
	protected int proid;
	protected int univalent;

	protected OnPayFinishListener payListener;
	protected OnLoginFinishListener logListener;

	protected boolean bLogin;

	public static EMXIAOMIPayManager getInstance() {
		if (manager == null) {
			manager = new EMXIAOMIPayManager();

			manager.bLogin = false;
			manager.proid = 0;
			manager.univalent = 0;
			manager.payCode = null;
			manager.iPayNum = 0;
			manager.payListener = null;
			manager.logListener = null;
		}
		return manager;
	}

	/**
	 * Login result codes map to listener codes: 0 to 8, -104 to 10, -103 to 11, -18006 to 12 and
	 * any other code to 9. Codes -103 and -18006 leave bLogin unchanged. If starting the login
	 * throws, the exception is printed and no listener is called.
	 */
	private void login(final Activity context,
			final OnLoginFinishListener listener) {
		try {

			MiCommplatform.getInstance().miLogin(context,
					new OnLoginProcessListener() {
						@Override
						public void finishLoginProcess(int code,
								MiAccountInfo account) {
							switch (code) {
							case 0:
								listener.onLoginFinish(8);
								bLogin = true;

								// Runs the purchase that pay deferred, reading the values pay
								// stored on this instance.
								pay2(context, proid, univalent, payCode, iPayNum,
										payListener, logListener);

								break;
							case -104:
								listener.onLoginFinish(10);
								bLogin = false;
								break;
							case -103:
								listener.onLoginFinish(11);
								break;
							case -18006:
								listener.onLoginFinish(12);
								break;
							default:
								listener.onLoginFinish(9);
								bLogin = false;

								break;
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Result mapping: 0 reports result 1 and calls back 1; -12 and -18004 report 2 and call back
	 * 2; -18003 reports 0 and calls back 0; -18005 and -18006 call back 5 and 6 without a report;
	 * any other code calls back 0 without a report.
	 */
	private void pay2(final Activity context, final int proid,
			final int univalent, String productCode, int iPayNum,
			final OnPayFinishListener payListener,
			final OnLoginFinishListener loginListener) {
		try {
			final MiBuyInfoOffline order = new MiBuyInfoOffline();
			// A fresh random UUID gives each attempt its own merchant order ID.
			order.setCpOrderId(UUID.randomUUID().toString());
			order.setProductCode(productCode);
			order.setCount(iPayNum);
			MiCommplatform.getInstance().miUniPayOffline(context, order,
					new OnPayProcessListener() {
						@Override
						public void finishPayProcess(int code) {
							switch (code) {
							case 0:
								// The application context is passed so that the background thread
								// does not hold the Activity.
								new ConnecThread(context.getApplicationContext(), 
										1009, 
										proid, 
										univalent,
										iPayNum,
										1, 
										null).start();
								payListener.onPayFinish(1);
								break;
							case -12:
							case -18004:
								new ConnecThread(context.getApplicationContext(), 
										1009, 
										proid, 
										univalent,
										iPayNum,
										2, 
										null).start();
								payListener.onPayFinish(2);
								break;
							case -18003:
								new ConnecThread(context.getApplicationContext(), 
										1009, 
										proid, 
										univalent,
										iPayNum,
										0, 
										null).start();
								payListener.onPayFinish(0);
								break;
							case -18005:
								payListener.onPayFinish(5);
								break;
							case -18006:
								payListener.onPayFinish(6);
								break;
							// After bLogin is cleared this case falls through to default, so the
							// listener gets 0 and the next pay logs in again.
							case -102:
								bLogin = false;
							default:
								payListener.onPayFinish(0);
								break;
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 初始化 SDK
	public void init(Context context) {
		MiAppInfo appInfo = new MiAppInfo();
		// The app ID is the company-1009 app key parsed as an integer, so a non-numeric key throws
		// NumberFormatException. The app key comes from the manifest meta-data XM_APP_KEY and is
		// left unset if the package lookup fails.
		appInfo.setAppId(Integer.valueOf(CommonFunc.getAppKeyByCompany(context,
				1009)));
		try {
			appInfo.setAppKey(context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA).metaData
					.getString("XM_APP_KEY"));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		appInfo.setAppType(MiGameType.offline);

		MiCommplatform.Init(context, appInfo);
	}

	public void pay(final Activity context, 
			final int proid,
			final int univalent, 
			String productCode, 
			final int iPayNum, 
			OnPayFinishListener payListener, 
			OnLoginFinishListener loginListener) {
		ScreenOrientation mOrientation = ScreenOrientation.vertical;

		/*
		 * 设置SDK横竖屏方式
		 */
		int orientation = context.getResources().getConfiguration().orientation;
		// Only landscape selects horizontal; portrait and undefined orientations both use
		// vertical.
		if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
			mOrientation = ScreenOrientation.horizontal;
		} else {
			mOrientation = ScreenOrientation.vertical;
		}
		MiCommplatform.getInstance().update_screen_orientation(mOrientation);

		// These are stored so the login callback can start pay2 with the same order once login
		// succeeds; a later pay call overwrites them.
		manager.proid = proid;
		manager.univalent = univalent;
		manager.payCode = productCode;
		manager.iPayNum = iPayNum;
		manager.payListener = payListener;
		manager.logListener = loginListener;

		if (bLogin) {
			pay2(context, proid, univalent, productCode, iPayNum, payListener,
					loginListener);
		} else {
			login(context, loginListener);
		}
	}
}
