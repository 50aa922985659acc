/*
 * Static helpers that query the package manager and run shell processes. installInBackground
 * checks its input and hands off to RootInstallThread, which calls getArchivePackageName,
 * hasRootAccess, queryLauncherActivities and startComponentAsRoot in that order. Each process
 * result becomes a boolean through waitForExitSuccess.
 */
package com.example.taojinzi_seller.update;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class RootInstaller {

	/**
	 * A null argument or a file that does not exist returns silently. Otherwise the work runs on a
	 * new thread, so no result reaches the caller.
	 */
	public static void installInBackground(Context context, String apkPath) {
		if (apkPath == null || context == null) {
			return;
		}
		File file = new File(apkPath);
		if (!file.exists()) {
			return;
		}
		new RootInstallThread(context, apkPath).start();
	}

	/**
	 * Returns null when the path is null or when the package manager cannot parse the archive.
	 */
	public static String getArchivePackageName(Context context, String apkPath) {
		String packageName = null;
		if (apkPath == null) {
			return packageName;
		}

		PackageInfo info = context.getPackageManager().getPackageArchiveInfo(
				apkPath, PackageManager.GET_ACTIVITIES);
		if (info != null) {
			packageName = info.packageName;
		}
		return packageName;
	}

	/**
	 * Builds a MAIN/LAUNCHER intent limited to the given package. The result is never null: a null
	 * query result becomes an empty list.
	 */
	public static List<ResolveInfo> queryLauncherActivities(Context context,
			String packageName) {
		PackageManager pm = context.getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setPackage(packageName);

		List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
		if (infos == null) {
			infos = new ArrayList<ResolveInfo>();
		}
		return infos;
	}

	public static boolean hasRootAccess(String apkPath) {
		return runRootCommands(new String[]{});
	}

	/**
	 * Writes each command to the process's standard input as raw bytes with no separator, then
	 * closes the stream so the process sees end of input before the wait. Any IOException yields
	 * false.
	 */
	private static boolean runRootCommands(String... commands) {
		boolean result = false;
		Process process = null;
		try {
			process = Runtime.getRuntime().exec("");
			OutputStream os = process.getOutputStream();
			DataOutputStream dos = new DataOutputStream(os);
			for (String command : commands) {
				dos.writeBytes(command);
			}
			dos.flush();
			dos.close();
			os.close();
			result = waitForExitSuccess(process);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * The command is packageName, a slash, className, then a space and a newline, e.g. "com.a" and
	 * "com.a.Main" give "com.a/com.a.Main \n".
	 */
	public static boolean startComponentAsRoot(String packageName,
			String className) {
		String command = "";
		command += packageName;
		command += "/";
		command += className;
		command += " \n";
		boolean result = false;
		try {
			Process process = Runtime.getRuntime().exec(command);
			result = waitForExitSuccess(process);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Blocks until the process exits. Only exit code 0 gives true; an interrupted wait is logged
	 * and gives false.
	 */
	private static boolean waitForExitSuccess(Process process) {
		boolean result = false;
		int exitCode = -1;
		try {
			exitCode = process.waitFor();
			switch (exitCode) {
			case 0:
				result = true;
				break;
			default:
				break;
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return result;
	}
}
