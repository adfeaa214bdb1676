/*
 * Static helpers for file checks, the app's snapshot folder, and package or activity lookups.
 * getSdcardTmpDir builds on getExternalStorageDirectoryx to produce a tmp folder path ending in a
 * slash, which CameraUtils joins directly to file names. The check methods return null or false
 * for empty paths instead of throwing.
 */
package com.ixtario.game.crossfire;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

/**
 * 文件与应用相关的通用方法
 */
public class Commons {
	/**
	 * 文件夹是否存在返回文件
	 * @param sDir 文件夹
	 */
	public static File checkDir(String sDir){
		File mfile=null;
		if(!TextUtils.isEmpty(sDir)) {
			mfile=new File(sDir);
			// Also returns null when the path exists as a file rather than a folder.
			if(mfile!=null&&(!mfile.exists()||!mfile.isDirectory()))
				mfile=null;
		}
		return mfile;
	}
	/**
	 * 返回有效的文件夹
	 * @param sDir 文件夹
	 */
	public static File checkDirAndCreate(String sDir){
		File mfile=null;
		if(!TextUtils.isEmpty(sDir)) {
			mfile=new File(sDir);

			if(mfile!=null)
			{
				// A plain file at the path is deleted so that a folder can take its name; the File
				// is returned whether or not mkdirs succeeded.
				if(!mfile.exists()||!mfile.isDirectory()) {
					mfile.delete();
					mfile.mkdirs();
				}
			}
		}
		return mfile;
	}
	/**
	 * 返回有效的文件
	 * @param sFile 完整的文件夹+文件名
	 */
	public static File checkFile(String sFile) {
		File mfile=null;
		if(TextUtils.isEmpty(sFile)) {
		    Log.i("info", "checkFile==null");
			return null;
	}
		mfile = new File(sFile);
		if(mfile!=null) {
			if(!mfile.exists()||!mfile.isFile())
				mfile=null;
		}
		return mfile;
	}
	/**
	 * 有效的文件删除,路径为空时返回false,否则返回true
	 * @param sFile 完整的文件夹+文件名
	 */
	public static boolean checkFileAndDelete(String sFile) {
		if(TextUtils.isEmpty(sFile)) return false;
		File mfile = new File(sFile);
		// Returns true even if the file was missing or could not be deleted; only an empty path
		// gives false.
		if(mfile.exists()) {
			mfile.delete();
		}
		return true;
	}

	/**
	 * 
	 * 获取SD卡路径 <br/>
	 */
	public static String getExternalStorageDirectoryx(Context mContext) {

		String path = null;
		// Prefers the app-specific external files folder and falls back to the shared external
		// storage root when that is null.
		File file = mContext.getExternalFilesDir(null);
		if (file != null) {
			path = file.getAbsolutePath();
		}
		if (path == null) {
			final File fileSd = Environment.getExternalStorageDirectory();
			path = new File(fileSd, "").getAbsolutePath();
		}

		File f = new File(path + '/');
		try {
			f.mkdirs();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return path;
	}

	/**
	 * sdcard中存储快照的绝对路径 <br/>
	 */
	public static String getSdcardTmpDir(Context mContext) {
		String tempPath = getExternalStorageDirectoryx(mContext);
		if (tempPath != null) {
			tempPath += "/tmp/";
			File tmpFile = new File(tempPath);
			// A plain file named tmp is replaced by a folder. mkdir needs the parent to exist,
			// which the mkdirs call in getExternalStorageDirectoryx attempts to provide.
			if (!tmpFile.exists() || tmpFile.isFile()) {
				tmpFile.delete();
				tmpFile.mkdir();
			}
			// The path is returned only if the folder really exists afterwards; otherwise the
			// result is null.
			if (tmpFile != null && tmpFile.exists() && tmpFile.isDirectory()) {
				return tempPath;
			}
		}
		return null;
	}

	public static boolean isHasPackage(Context context,String packageName)
	{
		boolean isHasPackage = false;
		if(context!=null&&packageName!=null) {
			try {
				// getPackageInfo throws NameNotFoundException for a package that is not installed,
				// and the catch turns that into false.
				context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_GIDS);
				isHasPackage = true;
			} catch (Exception e) {
				isHasPackage = false;
			}
		}
		return isHasPackage;
	}
	/**
	 * 
	 * 启动Activity <br/>
	 */
	public static boolean startActivity(Context context,Intent mIntent){
		// A null context, ActivityNotFoundException, SecurityException and NullPointerException
		// all give false; any other exception propagates to the caller.
		if(context!=null) {
			try {
				context.startActivity(mIntent);
				return true;
			} catch (ActivityNotFoundException anfe) {
				return false;
			} catch (SecurityException mse) {
				return false;
			} catch (NullPointerException mpe) {
				return false;
			}
		}
		return false;
	}
}
