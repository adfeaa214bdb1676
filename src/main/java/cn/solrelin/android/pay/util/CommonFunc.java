package cn.solrelin.android.pay.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Device and app facts for the report URLs, and the per-company settings from the manifest's
 * meta-data (keys APPKEY_, CHANNELID_ and SDKVERSION_ followed by the company code).
 */
public class CommonFunc {

	private static final String CHOOSE_URL = "http://pay.vendor.example/choose/%s/%s/%d";
	private static final int TEST_DATA_VERSION = 1;
	private static final String URL_UNSAFE = " \"#<>\\^`{|}";

	public static String getDeviceID(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getUDID(Context context) {
		String androidId = getDeviceID(context);
		return androidId == null ? null : UUID.nameUUIDFromBytes(androidId.getBytes(Charset.forName("UTF-8"))).toString();
	}

	public static String getIMEI(Context context) {
		return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
	}

	public static String getImsi(Context context) {
		return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
	}

	public static String getAppKey(Context context) {
		return getMetaData(context, "appKey");
	}

	public static String getAppKeyByCompany(Context context, int company) {
		return getMetaData(context, "APPKEY_" + company);
	}

	public static String getChannelIDByCompany(Context context, int company) {
		return getMetaData(context, "CHANNELID_" + company);
	}

	public static String getSDKVersionByCompany(Context context, int company) {
		return getMetaData(context, "SDKVERSION_" + company);
	}

	/** aapt stores numeric-looking values as numbers, so each value is read as an object. */
	private static String getMetaData(Context context, String key) {
		try {
			Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			return metaData == null ? null : String.valueOf(metaData.get(key));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static int getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return 0;
		}
	}

	public static String getAppName(Context context) {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	public static String getDate() {
		return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
	}

	public static String getResolution(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels + "x" + dm.heightPixels;
	}

	public static int getTestDataVersion(Context context) {
		return TEST_DATA_VERSION;
	}

	/**
	 * Percent-escapes what a URL cannot carry (spaces, controls, non-ASCII, and characters such as
	 * '#' that would cut it short); escapes already present stay as they are.
	 */
	public static String format(String url) {
		if (url == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (byte b : url.getBytes(Charset.forName("UTF-8"))) {
			int c = b & 0xff;
			if (c > 0x20 && c < 0x7f && URL_UNSAFE.indexOf(c) < 0) {
				sb.append((char) c);
			} else {
				sb.append(String.format(Locale.US, "%%%02X", c));
			}
		}
		return sb.toString();
	}

	/**
	 * Asks the pay server which company to pay through and stores the number it answers. On any
	 * error the stored company stays as it was.
	 */
	public static void connecChoose(Context context) {
		try {
			URL url = new URL(format(String.format(Locale.US, CHOOSE_URL, getAppKey(context),
					context.getPackageName(), getAppVersion(context))));
			BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));
			try {
				PreferUtil.setCurCompany(context, Integer.parseInt(reader.readLine().trim()));
			} finally {
				reader.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
