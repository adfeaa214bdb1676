/*
 * A share panel that inflates its layout and shows one button for each app named by TWITTER_PKG,
 * WEIBO_PKG and FACEBOOK_PKG that is installed. isNeedShow must run before any button works: it
 * reveals and wires the buttons, sends message 300 to the hosting CrossFire activity's handler,
 * and sets the static snapshot path that the click handlers attach. Each click passes control to a
 * static helper that builds an ACTION_SEND intent aimed at that app, then calls the close
 * listener. show and hide toggle visibility and reset list-style layout params.
 */
package com.ixtario.game.crossfire;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.File;
import java.util.List;

public class ShareLayout extends RelativeLayout
{
	public static final String WEIXIN_PKG = "com.tencent.mm";
	public static final String WEIBO_PKG = "com.sina.weibo";
	public static final String FACEBOOK_PKG = "com.facebook.katana";
	public static final String TWITTER_PKG = "com.twitter.android";
	private Context mContext;
	private String mSpecialContent="";
	private LinearLayout mAnimLayout;
	/**
	 * Static, so the path set by isNeedShow is shared by every instance and by recyleSnapshow; it
	 * stays empty until isNeedShow finds an installed target.
	 */
	private static String mPicPath = "";
	/**
	 * Unlike the attribute-set constructor, this one, used when the panel is built in code, also
	 * plays the slide-in animation right away.
	 */
	public ShareLayout(Context context)
	{
		super(context, null);
		mContext = context;
		LayoutInflater.from(context).inflate(R.layout.share_layout, this);
		initView();
		startInAnim();

	}
	public ShareLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mContext = context;
		LayoutInflater.from(context).inflate(R.layout.share_layout, this);
		initView();
	}
	/**
	 * Must run after inflation because it looks views up by ID; it caches the animated container
	 * for startInAnim and routes Cancel to the close listener.
	 */
	private void initView()
	{
		mAnimLayout = (LinearLayout) findViewById(R.id.share_content_layout);
		View tvCancel = findViewById(R.id.tv_cancel);
		tvCancel.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				closeMySelf();
			}
		});
	}
	private OnShareOperListener mOnOperListener = null;
	/**
	 * With no listener set this does nothing and the panel stays on screen; the panel never hides
	 * itself.
	 */
	private void closeMySelf()
	{
		if (mOnOperListener != null)
		{
			mOnOperListener.onClose();
		}
	}
	private static String getSnapPath()
	{
		return CameraUtils.getShareSnapPath(CameraUtils.JUNK_CLEAN_SHARE_TYPE);
	}
	/**
	 * Returns true only when an activity from pkgName was found and started. A snapshot file that
	 * Commons.checkFile accepts switches the type to image and is attached as a file URI;
	 * otherwise plain text is sent. A null context or package, an app with no launch intent, or no
	 * matching ACTION_SEND handler all give false, and so does any exception, which is printed.
	 */
	public static boolean invokeShareApp(final Context context, String pkgName, String title, String content,
			String snapPath)
	{
		boolean bRet = false;
		if (context == null || pkgName == null)
		{
			return bRet;
		}
		File pmImg = Commons.checkFile(snapPath);
		boolean hasSnap = false;
		try
		{
			hasSnap = pmImg != null;
			PackageManager pm = context.getPackageManager();
			// An app with no launch intent is treated as not installed.
			if (pm.getLaunchIntentForPackage(pkgName) == null)
			{
				return bRet;
			}
			Intent share = new Intent(Intent.ACTION_SEND);
			if (hasSnap)
			{
				share.setType("image/*");
			} else
			{
				share.setType("text/plain");
			}
			// Lists every activity that accepts this MIME type and takes the first one whose
			// package matches the target, ignoring case.
			List<ResolveInfo> resInfo = pm.queryIntentActivities(share, PackageManager.MATCH_DEFAULT_ONLY);
			ResolveInfo info = null;
			for (ResolveInfo temp : resInfo)
			{
				if (temp.activityInfo.packageName.equalsIgnoreCase(pkgName))
				{
					info = temp;
					break;
				}
			}
			if (info != null)
			{
				share.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
				share.putExtra(Intent.EXTRA_SUBJECT, title);
				share.putExtra(Intent.EXTRA_TEXT, content);
				// NEW_TASK allows the start from a context that is not an activity.
				share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
				if (hasSnap)
				{
					share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + snapPath));
				}
				Commons.startActivity(context, share);
				bRet = true;
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return bRet;
	}
	/**
	 * Same flow as invokeShareApp, but fixed to WEIBO_PKG and taking a ready Uri instead of a
	 * path; any non-null Uri with non-empty text counts as an image.
	 */
	public static boolean shareAppJustForSina(final Context context, String title, String content, Uri shareUri)
	{
		String pkgName = WEIBO_PKG;
		boolean bRet = false;
		if (context == null)
		{
			return bRet;
		}
		boolean hasSnap = false;
		try
		{
			hasSnap = shareUri != null && !TextUtils.isEmpty(shareUri.toString());
			PackageManager pm = context.getPackageManager();
			if (pm.getLaunchIntentForPackage(pkgName) == null)
			{
				return bRet;
			}
			Intent share = new Intent(Intent.ACTION_SEND);
			if (hasSnap)
			{
				share.setType("image/*");
			} else
			{
				share.setType("text/plain");
			}
			List<ResolveInfo> resInfo = pm.queryIntentActivities(share, PackageManager.MATCH_DEFAULT_ONLY);
			ResolveInfo info = null;
			for (ResolveInfo temp : resInfo)
			{
				if (temp.activityInfo.packageName.equalsIgnoreCase(pkgName))
				{
					info = temp;
					break;
				}
			}
			if (info != null)
			{
				share.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
				share.putExtra(Intent.EXTRA_SUBJECT, title);
				share.putExtra(Intent.EXTRA_TEXT, content);
				share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
				if (hasSnap)
				{
					share.putExtra(Intent.EXTRA_STREAM, shareUri);
				}
				Commons.startActivity(context, share);
				bRet = true;
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return bRet;

	}
	/**
	 * Deletes the file at the shared snapshot path if it exists.
	 */
	public static void recyleSnapshow()
	{
		File snapFile = new File(mPicPath);
		if (snapFile.exists())
		{
			snapFile.delete();
		}
	}
	public static void shareToTimeLine(Context context, String title, String desc)
	{
		// Sends the fixed snapshot file straight to a hard-coded timeline activity; when checkFile
		// returns null nothing is sent and the caller gets no signal.
		File pmImg = Commons.checkFile("/sdcard/tmpshare.png");
		if (pmImg != null)
		{
			Intent i = new Intent();
			ComponentName comp = new ComponentName("com.tencent.mm",
					"com.tencent.mm.ui.tools.ShareToTimeLineUI");
			i.setComponent(comp);
			i.setAction(Intent.ACTION_SEND);
			i.setType("image/*");
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			i.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(pmImg));
			i.putExtra(Intent.EXTRA_TEXT, desc);
			Commons.startActivity(context, i);
		}
	}
	private void startInAnim()
	{
		Animation inAnim = AnimationUtils.loadAnimation(mContext, R.anim.share_menu_in);
		mAnimLayout.startAnimation(inAnim);
	}
	public void hide()
	{
		if (getVisibility() == View.GONE)
		{
			return;
		}
		// A height of 1 together with GONE keeps the panel from taking space; the early return
		// skips resetting params when it is already hidden.
		AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, 1);
		setLayoutParams(param);
		setVisibility(View.GONE);
	}
	/**
	 * Returns true when at least one target app is installed; only the buttons for installed apps
	 * are made visible and given handlers.
	 */
	public boolean isNeedShow(View parent)
	{
		boolean bShow = false;
		if(Commons.isHasPackage(mContext, TWITTER_PKG)){
			bShow = true;
			ImageView imgTw = (ImageView) findViewById(R.id.btn_twitter);
			imgTw.setVisibility(View.VISIBLE);
			imgTw.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// A non-empty mSpecialContent replaces the default share text; mPicPath is
					// read at click time, so the path set at the end of isNeedShow is the one
					// sent.
					invokeShareApp(mContext, TWITTER_PKG, mContext.getString(R.string.share_title),
							TextUtils.isEmpty(mSpecialContent) ? mContext.getString(R.string.main_share_content)
									: mSpecialContent, mPicPath);
					closeMySelf();
				}
			});
		}
		if (Commons.isHasPackage(mContext, WEIBO_PKG))
		{
			bShow = true;
			View btnWeibo = findViewById(R.id.btn_weibo);
			btnWeibo.setVisibility(View.VISIBLE);
			btnWeibo.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					shareAppJustForSina(mContext, mContext.getString(R.string.share_title),
							TextUtils.isEmpty(mSpecialContent) ? mContext.getString(R.string.main_share_content)
									: mSpecialContent, Uri.parse("file://" + mPicPath));
					closeMySelf();
				}
			});
		}
		if (Commons.isHasPackage(mContext, FACEBOOK_PKG))
		{
			bShow = true;
			View btnFb = findViewById(R.id.btn_facebook);
			btnFb.setVisibility(View.VISIBLE);
			btnFb.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					invokeShareApp(mContext, FACEBOOK_PKG, mContext.getString(R.string.share_title),
							TextUtils.isEmpty(mSpecialContent) ? mContext.getString(R.string.main_share_content)
									: mSpecialContent, mPicPath);
					closeMySelf();
				}
			});
		}
		if (bShow)
		{
			((CrossFire) mContext).handler.sendEmptyMessage(300);
			// Set after the handlers are wired; because they read the static field only when
			// clicked, they still pick up this path.
			mPicPath = "/sdcard/tmpshare.png";
		}
		return bShow;
	}
	public void setOnOperListener(OnShareOperListener onOperListener)
	{
		this.mOnOperListener = onOperListener;
	}
	public void setSpecialContent(String specialContent){
		mSpecialContent = specialContent;
	}
	/**
	 * Restores the full width and wrap-content height that hide replaced; does nothing if the
	 * panel is already visible.
	 */
	public void show()
	{
		if (getVisibility() == View.VISIBLE)
		{
			return;
		}
		AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		setLayoutParams(param);
		setVisibility(View.VISIBLE);
	}
	/**
	 * Single callback, fired by Cancel and after every share-button click.
	 */
	public interface OnShareOperListener
	{
		void onClose();
	}
}
