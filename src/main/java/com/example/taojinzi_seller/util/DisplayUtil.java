/*
 * Turns dp and sp values into pixels from the context's display metrics, and reads the system
 * status bar height. Every dp name leads to dip2px and every sp name to sp2px; both share toPx.
 */
package com.example.taojinzi_seller.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Unit conversion and screen size for layouts and slide animations. The dp and sp helpers stand
 * under the several names the screens call.
 */
public class DisplayUtil {

	/** dp (or sp, with the font scale) to whole pixels, rounded. */
	private static int toPx(float value, float scale) {
		// Adding 0.5 before the int cast rounds positive values to the nearest pixel: 11 dp at
		// density 1.5 is 16.5, plus 0.5 gives 17.
		return (int) (value * scale + 0.5f);
	}

	public static int dip2px(Context context, float dp) {
		return toPx(dp, getDisplayMetrics(context).density);
	}

	public static int dipToPx(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static int dp2px(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static int dpToPx(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static int sp2px(Context context, float sp) {
		return toPx(sp, getDisplayMetrics(context).scaledDensity);
	}

	public static int spToPx(Context context, float sp) {
		return sp2px(context, sp);
	}

	public static DisplayMetrics getDisplayMetrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	public static DisplayMetrics getScreenMetrics(Context context) {
		return getDisplayMetrics(context);
	}

	public static int getStatusBarHeight(Activity activity) {
		// Looks up the platform dimension status_bar_height by name. If that resource is absent,
		// the identifier is 0 and the method returns 0.
		int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
	}
}
