/*
 * Picks a payment channel and forwards each purchase to a per-channel manager or dialog. Some
 * entry points branch on the SIM operator code from TelephonyManager.getSimOperator; others branch
 * on PreferUtil.getCurCompany. When showDialog is set, most branches build and show a PayDialog
 * and return it. Otherwise they start the payment directly and return null, as the branches
 * without a dialog always do. initMerge and payMerge use the same operator and channel branches,
 * so the SDK that initMerge initialises is the one payMerge pays through.
 */
package cn.solrelin.android.pay.common;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import cn.solrelin.android.pay.EGame.EMEGamePayManager;
import cn.solrelin.android.pay.bxpay.EMBxPayManager;
import cn.solrelin.android.pay.mmbilling.EMMMBillingManager;
import cn.solrelin.android.pay.mmbilling.EMMMPayDialog;
import cn.solrelin.android.pay.mminenet.EMMMIntenetManager;
import cn.solrelin.android.pay.sky.EMSkyPayDialog;
import cn.solrelin.android.pay.sky.EMSkyPayManager;
import cn.solrelin.android.pay.sohu.EMSohuPayManager;
import cn.solrelin.android.pay.totalpay.EMTotalPayDialog;
import cn.solrelin.android.pay.totalpay.EMTotalPayManager;
import cn.solrelin.android.pay.unicom.EMUnicomManager;
import cn.solrelin.android.pay.util.CommonFunc;
import cn.solrelin.android.pay.util.PayDialog;
import cn.solrelin.android.pay.util.PreferUtil;
import cn.solrelin.android.pay.uucun.EMUUCunPayDialog;
import cn.solrelin.android.pay.uucun.EMUUCunPayManager;

public class EMPayManager {
	
	public static void choose(final Context context) {
	        // CommonFunc.connecChoose runs on a new thread, so choose returns at once and gives
	        // the caller no signal when that work ends.
	        new Thread() {
			@Override
			public void run() {
				super.run();
				CommonFunc.connecChoose(context);
			}
		}.start();
	}
	
	public static void initMerge(Context context, int proid, int channel) {
		// getSimOperator returns the SIM's MCC+MNC digits. The null check comes before trim, and
		// each comparison trims again.
		String simOperator = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
		// Operator codes are tested before channel, and channel is read only when the SIM matches
		// none of them. For example, code "46003" with channel 0 initialises EMEGamePayManager,
		// not MM billing.
		if (simOperator != null && (simOperator.trim().equals("46001") || simOperator.trim().equals("50501"))) {
			EMUnicomManager.init(context);
		} else if (simOperator != null && simOperator.trim().equals("46003")) {
			EMEGamePayManager.init(context);
		} else if (channel == 0) {
			EMMMBillingManager.getInstance().init(context);
		} else if (channel == 1) {
			// The login result is ignored here.
			EMMMIntenetManager.getInstance(context).init(context, new OnLoginFinishListener() {
				
				@Override
				public void onLoginFinish(int result) {
					
				}
			});
		} else {
			// Any channel other than 0 or 1 lands here, and context must be an Activity or the
			// cast throws ClassCastException.
			EMSohuPayManager.init((Activity) context);
		}
	}
	
	/**
	 * 
	 * @param context
	 * @param proid 省份代号
	 * @param univalent 资费代号
	 * @param payCode 中国联通计费代码
	 * @param toolsAlias MM计费点TOOLSALIAS
	 * @param payMode 计费方式（随便点、轮流点）
	 * @param toolsDesc 计费点TOOLSDESC
	 * @param showDialog 是否显示随便点计费对话框
	 * @param tongjimsg 统计消息（上传服务器）
	 * @param listener
	 */
	public static PayDialog payAutoOperators(Context context, int proid, int univalent, String payCode, String toolsAlias, int payMode, String toolsDesc, boolean showDialog, String tongjimsg, OnPayFinishListener listener) {
		// This method's code set differs from the others: "46001" and "46003" go to
		// EMBxPayManager, while "50501" falls through to the MM branch.
		String simOperator = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
		if (simOperator != null && (simOperator.trim().equals("46001") || simOperator.trim().equals("46003"))) {
			// The Bx path never shows a dialog and returns null even when showDialog is true.
			EMBxPayManager.pay(context, proid, univalent, payCode, listener);
		} else {
			if (showDialog) {
				EMMMPayDialog dialog = new EMMMPayDialog(context, proid, univalent, payMode, toolsDesc, toolsAlias, tongjimsg, listener);
				dialog.show();
				return dialog;
			} else {
				EMMMBillingManager.getInstance().pay(context, proid, univalent, toolsAlias, tongjimsg, listener);
			}
		}
		return null;
	}
	
	public static PayDialog payAutoTotalpayOrMM(Context context, int proid, int univalent, String totalToolsAlias,String totalToolsDesc, String totalExtra, String mmToolsAlias, int payMode, String dialogDesc, boolean showDialog, String tongjimsg, OnPayFinishListener listener) {
		String simOperator = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
		// Any of the three codes routes to TotalPay. mmToolsAlias is used only in the else branch.
		if (simOperator != null && (simOperator.trim().equals("46001") || simOperator.trim().equals("50501") || simOperator.trim().equals("46003"))) {
			if (showDialog) {
				// In the TotalPay branch, totalExtra fills the slot that payCommon fills with
				// tongjimsg, and tongjimsg is not passed.
				EMTotalPayDialog dialog = new EMTotalPayDialog(context, proid, univalent, payMode, dialogDesc, totalToolsAlias, totalToolsDesc, totalExtra, listener);
				dialog.show();
				return dialog;
			} else {
				EMTotalPayManager.pay(context, proid, univalent, totalToolsAlias, totalToolsDesc, totalExtra, listener);
			}
		} else {
			if (showDialog) {
				EMMMPayDialog dialog = new EMMMPayDialog(context, proid, univalent, payMode, dialogDesc, mmToolsAlias, tongjimsg, listener);
				dialog.show();
				return dialog;
			} else {
				EMMMBillingManager.getInstance().pay(context, proid, univalent, mmToolsAlias, tongjimsg, listener);
			}
		}		
		return null;
	}
	
	public static PayDialog payAutoUnicomOrMM(Context context, int proid, int univalent, String payCode, String toolsDesc, String toolsAlias, int payMode, String dialogDesc, boolean showDialog, String tongjimsg, OnPayFinishListener listener) {
		String simOperator = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
		// payCode is used only on this branch; every other operator code goes to MM billing with
		// toolsAlias.
		if (simOperator != null && (simOperator.trim().equals("46001") || simOperator.trim().equals("50501"))) {
			EMUnicomManager.pay(context, proid, univalent, payCode, tongjimsg, listener);
		} else {
			if (showDialog) {
				EMMMPayDialog dialog = new EMMMPayDialog(context, proid, univalent, payMode, dialogDesc, toolsAlias, tongjimsg, listener);
				dialog.show();
				return dialog;
			} else {
				EMMMBillingManager.getInstance().pay(context, proid, univalent, toolsAlias, tongjimsg, listener);
			}
		}
		return null;
	}
	
	public static PayDialog payAutoUnicomOrTotalPay(Context context, int proid, int univalent, String payCode, String toolsDesc, String toolsAlias, String totalExtra1, String totalExtra2, int payMode, String dialogDesc, boolean showDialog, String tongjimsg, OnPayFinishListener listener) {
		String simOperator = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
		// Same operator test as payAutoUnicomOrMM, but the fallback is TotalPay instead of MM
		// billing.
		if (simOperator != null && (simOperator.trim().equals("46001") || simOperator.trim().equals("50501"))) {
			EMUnicomManager.pay(context, proid, univalent, payCode, tongjimsg, listener);
		} else {
			if (showDialog) {
				// toolsAlias, totalExtra1 and totalExtra2 fill the three slots that payCommon
				// fills with toolsAlias, toolsDesc and tongjimsg.
				EMTotalPayDialog dialog = new EMTotalPayDialog(context, proid, univalent, payMode, dialogDesc, toolsAlias, totalExtra1, totalExtra2, listener);
				dialog.show();
				return dialog;
			} else {
				EMTotalPayManager.pay(context, proid, univalent, toolsAlias, totalExtra1, totalExtra2, listener);
			}
		}
		return null;
	}
	
	public static PayDialog payCommon(Context context, int proid, int univalent, String payCode, int payMode, String dialogDesc, String toolsAlias, String toolsDesc, String tongjimsg, boolean showDialog, OnPayFinishListener listener) {
		// The stored company value picks the channel. 1000 goes to TotalPay, 1001 goes to
		// EMBxPayManager, and any other value does nothing: it returns null and never calls the
		// listener.
		int operator = PreferUtil.getCurCompany(context);
		switch (operator) {
		case 1000:
			if (showDialog) {
				EMTotalPayDialog dialog = new EMTotalPayDialog(context, proid, univalent, payMode, dialogDesc, toolsAlias, toolsDesc, tongjimsg, listener);
				dialog.show();
				return dialog;
			} else {
				EMTotalPayManager.pay(context, proid, univalent, toolsAlias, toolsDesc, tongjimsg, listener);
			}
			break;
		case 1001:
			// The Bx branch ignores showDialog and payMode.
			EMBxPayManager.pay(context, proid, univalent, payCode, listener);
			break;
		default:
			break;
		}
		return null;
	}
	
	/**
	 * 
	 * @param context
	 * @param proid 省份代号
	 * @param univalent 资费代号
	 * @param payCode 中国联通计费代码
	 * @param egameAlias 异次元计费代码
	 * @param toolsAlias MM计费点TOOLSALIAS
	 * @param payMode 计费方式（随便点、轮流点）
	 * @param showDialog 是否显示随便点计费对话框
	 * @param tongjimsg 统计消息（上传服务器）
	 * @param listener
	 */
	public static PayDialog payMerge(Context context, int proid, int univalent, String payCode, String egameAlias, String egameDesc, String toolsAlias, int channel, int payMode, String dialogDesc, boolean showDialog, String tongjimsg, OnPayFinishListener listener) {
		String simOperator = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
		// Example: with code "50501", the purchase goes to EMUnicomManager with payCode, and
		// egameAlias, toolsAlias and channel are not read.
		if (simOperator != null && (simOperator.trim().equals("46001") || simOperator.trim().equals("50501"))) {
			EMUnicomManager.pay(context, proid, univalent, payCode, tongjimsg, listener);
		} else if (simOperator != null && simOperator.trim().equals("46003")) {
			// context must be an Activity here, or the cast throws ClassCastException.
			EMEGamePayManager.pay((Activity) context, proid, univalent, egameAlias, egameDesc, tongjimsg, listener);
		} else {
			// A dialog takes precedence over channel, so with showDialog set the MM dialog is
			// shown whatever channel is.
			if (showDialog) {
				EMMMPayDialog dialog = new EMMMPayDialog(context, proid, univalent, payMode, dialogDesc, toolsAlias, tongjimsg, listener);
				dialog.show();
				return dialog;
			} else {
				// The channel values here match the branches in initMerge: 0 is MM billing, 1 is
				// EMMMIntenetManager, and anything else is Sohu.
				if (channel == 0) {
					EMMMBillingManager.getInstance().pay(context, proid, univalent, toolsAlias, tongjimsg, listener);
				} else if (channel == 1) {
					// context must be an Activity for this cast, and the login callback's result
					// is dropped.
					EMMMIntenetManager.getInstance(context).pay((Activity) context, proid, univalent, toolsAlias, 1, tongjimsg, listener, new OnLoginFinishListener() {
						@Override
						public void onLoginFinish(int result) {
						}
					});
				} else {
					EMSohuPayManager.pay(context, proid, univalent, toolsAlias, true, tongjimsg, listener);
				}
			}
		}
		return null;
	}
	
	public static PayDialog paySkyOrTotalPay(Activity act, int proid, int univalent, String skyPayCode, String toolsAlias, String toolsDesc, String tongjimsg, int payMode, String dialogDesc, boolean showDialog, OnPayFinishListener listener) {
		// 1008 selects the Sky channel and 1000 selects TotalPay; any other value returns null
		// without starting a payment.
		int operator = PreferUtil.getCurCompany(act);
		switch (operator) {
		case 1008:
			if (showDialog) {
				EMSkyPayDialog dialog = new EMSkyPayDialog(act, proid, univalent, payMode, dialogDesc, skyPayCode, listener);
				dialog.show();
				return dialog;
			} else {
				EMSkyPayManager.pay(act, proid, univalent, skyPayCode, listener);
			}
			break;
		case 1000:
			if (showDialog) {
				EMTotalPayDialog dialog = new EMTotalPayDialog(act, proid, univalent, payMode, dialogDesc, toolsAlias, toolsDesc, tongjimsg, listener);
				dialog.show();
				return dialog;
			} else {
				EMTotalPayManager.pay(act, proid, univalent, toolsAlias, toolsDesc, tongjimsg, listener);
			}
			break;
		default:
			break;
		}
		return null;
	}
	
	public static PayDialog payUUcunOrTotalpay(Context context, int proid, int univalent, int uuCategory, String uuPayCode, String uuToolsAlias, String uuToolsDesc, String toolsAlias, String toolsDesc, String tongjimsg, int payMode, String dialogDesc, boolean showDialog, OnPayFinishListener listener) {
		// 1000 selects TotalPay and 1007 selects UUCun; uuCategory and the uu-prefixed arguments
		// are read only on the 1007 branch.
		int operator = PreferUtil.getCurCompany(context);
		switch (operator) {
		case 1000:
			if (showDialog) {
				EMTotalPayDialog dialog = new EMTotalPayDialog(context, proid, univalent, payMode, dialogDesc, toolsAlias, toolsDesc, tongjimsg, listener);
				dialog.show();
				return dialog;
			} else {
				EMTotalPayManager.pay(context, proid, univalent, toolsAlias, toolsDesc, tongjimsg, listener);
			}
			break;
		case 1007:
			if (showDialog) {
				EMUUCunPayDialog dialog = new EMUUCunPayDialog(context, proid, univalent, uuPayCode, uuCategory, uuToolsAlias, uuToolsDesc, payMode, dialogDesc, listener);
				dialog.show();
				return dialog;
			} else {
				EMUUCunPayManager.pay(context, proid, univalent, uuPayCode, uuCategory, uuToolsAlias, uuToolsDesc, listener);
			}
			break;
		default:
			break;
		}
		return null;
	}
	
}
