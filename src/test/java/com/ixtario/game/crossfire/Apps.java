/*
 * Registers an installed package in Robolectric's package manager with the given metadata. It then
 * adds resolve entries that map a launcher intent for the package, and any text/plain ACTION_SEND,
 * to an activity named pkg.Main.
 */
package com.ixtario.game.crossfire;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** Installs an app that can be launched and takes ACTION_SEND text. */
class Apps {

	static void install(String pkg, Bundle meta) {
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		// The share test reads a version number from this metadata, so installing again with a
		// changed Bundle changes what the game sees.
		info.applicationInfo.metaData = meta;
		pm.installPackage(info);
		for (Intent intent : new Intent[] { new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg),
				new Intent(Intent.ACTION_SEND).setType("text/plain") }) {
			ResolveInfo app = new ResolveInfo();
			app.activityInfo = new ActivityInfo();
			app.activityInfo.packageName = pkg;
			app.activityInfo.name = pkg + ".Main";
			app.activityInfo.applicationInfo = info.applicationInfo;
			pm.addResolveInfoForIntent(intent, app);
		}
	}
}
