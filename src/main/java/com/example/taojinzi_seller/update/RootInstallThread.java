/*
 * Runs off the calling thread and reads the package name from an APK file. If a root shell command
 * succeeds, it starts that package's first launcher activity through a root command; otherwise it
 * stops quietly.
 */
package com.example.taojinzi_seller.update;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import java.util.List;

final class RootInstallThread extends Thread {

	final String apkPath;
	final Context context;

	RootInstallThread(Context context, String apkPath) {
		this.context = context;
		this.apkPath = apkPath;
	}

	@Override
	public void run() {
		String packageName = RootInstaller.getArchivePackageName(context,
				apkPath);

		boolean hasRoot = RootInstaller.hasRootAccess(apkPath);
		if (!hasRoot) {
			return;
		}

		List<ResolveInfo> resolves = RootInstaller
				.queryLauncherActivities(context, packageName);
		// Nothing is launched when no launcher activity matches, and only the first match is used.
		if (resolves != null && resolves.size() > 0) {
			ActivityInfo info = resolves.get(0).activityInfo;
			RootInstaller.startComponentAsRoot(info.packageName, info.name);
		}
	}
}
