/*
 * Captures a view's drawing cache as a bitmap, optionally transformed by a CreateMethod callback,
 * and writes it as a PNG into sdcardTmpDir on a background SaveThread. The same file can later be
 * read back for sharing. initSdCardTmp replaces the default directory with the one from
 * Commons.getSdcardTmpDir, whose trailing slash the plain string joins below rely on.
 * getSaveFileName ignores its type, so every snapshot writes and reads share.png.
 */
package com.ixtario.game.crossfire;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 拍照工具类
 */
public class CameraUtils {
	public static final int JUNK_CLEAN_SHARE_TYPE = 1001;
	public static final int GIFTBOX_LOTTERY_SHARE_TYPE = 1002;
	/**
	 * Turns the captured cache bitmap into a new bitmap. It must return a different object,
	 * because the cache is destroyed after capture.
	 */
	public interface CreateMethod
	{
		Bitmap convertBitmap(Bitmap b);
	}
	/**
	 * 
	 * <p>//存储快照的线程 <br/>
	 */
	public static class SaveThread extends Thread
	{
		/**
		 * Owned by the thread, which recycles it after writing; savePicture therefore hands it a
		 * private copy.
		 */
		private Bitmap mBitmap;
		private String mName;
		public SaveThread(Bitmap b,String name)
		{
			mBitmap = b;
			mName = name;
		}
		@Override
		public void run() {
			// Nothing is written when the directory is missing or cannot be created. Any old file
			// with the same name is deleted first.
			if(Commons.checkDirAndCreate(sdcardTmpDir)!=null) {
				if(Commons.checkFileAndDelete(sdcardTmpDir + mName))
				{
					FileOutputStream fos = null;
					try {
						fos = new FileOutputStream(sdcardTmpDir + mName);
						// PNG is lossless, so the quality value does not change the output.
						mBitmap.compress(Bitmap.CompressFormat.PNG, QUALITY_MIDDLE, fos);
						fos.flush();
					} catch (Exception e) {
						e.printStackTrace();
					}finally {
						if (fos != null){
							try {
								fos.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					// Recycled even when the write failed, since savePicture is the only caller
					// and it passes a copy that no one else holds.
					mBitmap.recycle();
					mBitmap=null;
				}
			}
		}
	};
	private static final int QUALITY_MIDDLE=80;
	private static String sdcardTmpDir="/sdcard/tmp";
	private static final String JUNK_SHARE_FILE_NAME = "share.png";
	private static final String LOTTERY_SHARE_FILE_NAME = "lotteryshare.png";
	private static final String SHARE_FILE_NAME = "share.png";
	/**
	 * Returns share.png for any type, so the type-based overloads behave the same as the plain
	 * ones.
	 */
	private static String getSaveFileName(int type)
	{
		return SHARE_FILE_NAME;
	}

	/*
	 * 初史化sdcardTmpDir
	 */
	public static void initSdCardTmp(Context context){
		// This can set null when no external tmp folder is usable; after that, saves write nothing
		// and loadPicture returns null.
		sdcardTmpDir=Commons.getSdcardTmpDir(context);
	}

	/**
	 * 创建快照 <br/>
	 */
	private static void createSnapShot(View v, String saveFileName, CreateMethod callBack) {
	    if(v==null) {
		Log.i("info", "createSnapShot(View==null");
		return;
	    }
		Log.i("info", "createSnapShot(View==!!!null");
		// Enabling the cache builds the view's bitmap; it is disabled and destroyed at the end, so
		// the view keeps no cache afterwards.
		v.setDrawingCacheEnabled(true);
		Bitmap bmp = v.getDrawingCache();
		 Log.i("info", "createSnapShot(View==!!!null-----1");

		if (bmp != null) {
			 Log.i("info", "createSnapShot(View==!!!null-----2");
			if (callBack != null) {
				 Log.i("info", "createSnapShot(View==!!!null-----3");
				Bitmap rb = callBack.convertBitmap(bmp);
				// Returning the cache bitmap itself is rejected, because rb is recycled after
				// saving and the cache is destroyed below.
				if (rb == bmp) { // 侦测错误
					 Log.i("info", "createSnapShot(View==!!!null-----4");
					throw new IllegalArgumentException(
							"you can't return the original bitmap directly.");
				}
				Log.i("info", "createSnapShot(View==!!!null-----5");
				// savePicture copies rb before the background write, so rb can be recycled right
				// away.
				savePicture(rb, saveFileName);
				rb.recycle();
				Log.i("info", "createSnapShot(View==!!!null-----6");
			} else {
				 Log.i("info", "createSnapShot(View==!!!null-----7");
				// The cache bitmap is not recycled here; destroyDrawingCache below releases it.
				savePicture(bmp, saveFileName);
				 Log.i("info", "createSnapShot(View==!!!null-----8");
			}
			Log.i("info", "createSnapShot(View==!!!null-----9");
		}
		v.setDrawingCacheEnabled(false);
		v.destroyDrawingCache();
	}

	
	 public static Bitmap getShareSnap() {
		return loadPicture(SHARE_FILE_NAME);
	}
	/**
	 * 获得分享使用的图 <br/>
	 */
	public static Bitmap getShareSnap(int type) {
		return loadPicture(getSaveFileName(type));
	}

	/**
	 * 
	 * 获取默认的截屏文件 <br/>
	 */
	public static String getShareSnapPath() {
		return sdcardTmpDir+SHARE_FILE_NAME;
	}
	/**
	 * 
	 * 获取分享图路径 <br/>
	 */
	public static String getShareSnapPath(int type) {
		return sdcardTmpDir+getSaveFileName(type);
	}

	

	/**
	 * 创建快照 <br/>
	 */
	public static Bitmap getSnapShot(View v, CreateMethod callBack) {
		// Returns null when the view is null or yields no cache.
		Bitmap rb=null;
		if(v==null) return rb;
		v.setDrawingCacheEnabled(true);
		Bitmap bmp = v.getDrawingCache();
		if (bmp != null) {
			if (callBack != null) {
				rb = callBack.convertBitmap(bmp);
				if (rb == bmp) { 
					throw new IllegalArgumentException(
							"you can't return the original bitmap directly.");
				}
			} else {
				rb=Bitmap.createBitmap(bmp);
			}
		}
		v.setDrawingCacheEnabled(false);
		v.destroyDrawingCache();
		return rb;
	}

	/**
	 * 
	 * 加载文件转换成Bitmap <br/>
	 */
	public static Bitmap loadPicture(String fileName){
		Bitmap b=null;
		// Returns null when the name is null, the folder is missing, or the path is absent or not
		// a plain file; decodeFile also returns null for data it cannot decode.
		if(fileName!=null&&Commons.checkDir(sdcardTmpDir)!=null) {
			File file=Commons.checkFile(sdcardTmpDir+fileName);
			if(file!=null){
				b = BitmapFactory.decodeFile( file.getAbsolutePath() );
			}
		}
		return b;
	}

	/**
	 * 
	 * 异步存储Bitmap到文件 <br/>
	 */
	private static boolean onlySavePicture(Bitmap bitmap,String fileName){
		// Always reports true because the write happens later on the thread; a failed write is
		// only logged there.
		new SaveThread(bitmap, fileName).start();
		return true;
	}
	/**
	 * 
	 * 存储Bitmap到文件 <br/>
	 */
	public static  boolean savePicture(Bitmap bitmap,String fileName){
		Log.i("info", "savePictureB--1");
		boolean result=false;
		if(fileName!=null) {
			Log.i("info", "savePictureB--2");
			long timeNow = System.currentTimeMillis();
			// The copy is made on the caller's thread, so the caller may recycle its bitmap as
			// soon as this returns. If copy returns null, nothing is saved and the result stays
			// false.
			Bitmap b = bitmap.copy(bitmap.getConfig(), false);
			Log.i("info", "savePictureB--3");
			if(b!=null){
				Log.i("info", "savePictureB--4");
				result=onlySavePicture(b, fileName);
			}
			Log.i("info", "savePictureB--5");
			// The logged milliseconds cover only the copy and the thread start, not the file
			// write.
			Log.e("bbc", "system " + (System.currentTimeMillis() - timeNow));
		}
		return result;
	}

	/**
	 * 
	 * 截图分享的截图 <br/>
	 */
	public static void snapShare(View v, int type, CreateMethod callBack){
		createSnapShot(v, getSaveFileName(type), callBack);
	}
	/**
	 * 截图分享的截图 <br/>
	 */
	public static void snapShare(View v, CreateMethod callBack){
		createSnapShot(v, SHARE_FILE_NAME, callBack);
	}
}
