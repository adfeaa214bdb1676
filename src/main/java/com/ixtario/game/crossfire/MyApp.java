/*
 * Loads a native library at process start, then restores a per-install phone ID and user name from
 * private preferences, creating and saving both on first launch. The default value "phoneid" marks
 * the first run: once a generated UUID has been committed, later launches read it back unchanged.
 * Both values stay in public fields for other code to read.
 */
package com.ixtario.game.crossfire;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

public class MyApp extends Application {
	public static final String PREFER_FILE = "transandroid.scr";
	public static final String PREFER_TAG_PHONE_ID = "phoneid";
	public static final String PREFER_TAG_USER_NAME = "user_name";
	public String gPhoneID;
	public String gUserName;
	public void onCreate() {
        super.onCreate();
        try{
        	// If the library is missing or fails to load, the error is caught and ignored so
        	// startup continues.
        	System.loadLibrary("megjb");
        }catch(Exception | UnsatisfiedLinkError e){
        	
        }
        //初始化用户信息
        SharedPreferences sp=getApplicationContext().getSharedPreferences(PREFER_FILE, MODE_PRIVATE);
        gPhoneID=sp.getString(PREFER_TAG_PHONE_ID, "phoneid");		
        gUserName=sp.getString(PREFER_TAG_USER_NAME, "user");//没配置默认取值
		//首次启动创建新用户
		if(gPhoneID.equals("phoneid")){
			TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(
					Context.TELEPHONY_SERVICE);
			String tmDevice, tmSerial, androidId;
			// Concatenating with "" turns a null return into the text "null", so the hashCode
			// calls below never see null.
			tmDevice = "" + tm.getDeviceId();//imei 
			tmSerial = "" + tm.getSimSerialNumber();//sim卡序列号 
			androidId = ""
					+ Settings.Secure.getString(
							getContentResolver(),
							Settings.Secure.ANDROID_ID);
			//创建新用户id
			UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice
					.hashCode() << 32) | tmSerial.hashCode());
			String deviceId = deviceUuid.toString();
			gPhoneID=deviceId;
			gUserName=tmDevice;
			SharedPreferences.Editor spreFlush = sp.edit();//保存用户信息
			spreFlush.putString(PREFER_TAG_PHONE_ID, gPhoneID);
			spreFlush.putString(PREFER_TAG_USER_NAME, gUserName);	
			// commit writes synchronously, so the ID is already stored before onCreate returns.
			spreFlush.commit();
		}
    }
}
