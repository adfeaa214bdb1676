/*
 * Each method opens its SharedPreferences file by name in private mode, and each write commits
 * synchronously, so the value is on disk when the call returns. The queues are keyed by a report's
 * time string, so saving a second report under the same time replaces the first. Deletion is
 * driven by an Item whose time names the entry to drop.
 */
package cn.solrelin.android.pay.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.solrelin.android.pay.connec.Item;

import java.util.ArrayList;
import java.util.List;

/**
 * Report queues kept until the server acknowledges them: key is the report's time, value its URL.
 * Pay reports and data reports are kept apart. Also keeps the company the pay server chose.
 */
public class PreferUtil {

	private static final String PAY_FILE = "em_pay_report";
	private static final String DATA_FILE = "em_data_report";
	private static final String CONFIG_FILE = "em_pay_config";
	private static final String TAG_COMPANY = "company";

	private static SharedPreferences prefs(Context context, String file) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE);
	}

	/**
	 * Copies the key set into a new list, so callers may delete entries while walking it; no sort
	 * is applied to the order.
	 */
	private static List<String> keys(Context context, String file) {
		return new ArrayList<String>(prefs(context, file).getAll().keySet());
	}

	public static void savePay(Context context, String time, String url) {
		prefs(context, PAY_FILE).edit().putString(time, url).commit();
	}

	public static String getPayValue(Context context, String time) {
		return prefs(context, PAY_FILE).getString(time, null);
	}

	public static List<String> getAllPayKey(Context context) {
		return keys(context, PAY_FILE);
	}

	/**
	 * A time with no entry makes remove a no-op; a null Item throws on getTime.
	 */
	public static void deletePay(Context context, Item item) {
		prefs(context, PAY_FILE).edit().remove(item.getTime()).commit();
	}

	public static void saveData(Context context, String time, String url) {
		prefs(context, DATA_FILE).edit().putString(time, url).commit();
	}

	public static String getDataValue(Context context, String time) {
		return prefs(context, DATA_FILE).getString(time, null);
	}

	public static List<String> getAllDataKey(Context context) {
		return keys(context, DATA_FILE);
	}

	public static void deleteData(Context context, Item item) {
		prefs(context, DATA_FILE).edit().remove(item.getTime()).commit();
	}

	/** 0 until the pay server has chosen a company. */
	public static int getCurCompany(Context context) {
		return prefs(context, CONFIG_FILE).getInt(TAG_COMPANY, 0);
	}

	public static void setCurCompany(Context context, int company) {
		prefs(context, CONFIG_FILE).edit().putInt(TAG_COMPANY, company).commit();
	}
}
