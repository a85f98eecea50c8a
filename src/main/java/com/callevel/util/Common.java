/*
 * Converts between dip and pixels using the display density; for example, 10 dip at density 2.0 is
 * 20 px, and a screen 1920 pixels wide at that density is 960 dip.
 */
package com.callevel.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class Common {

	public static float dip2px(Context context, float dip) {
		return dip * context.getResources().getDisplayMetrics().density;
	}

	/**
	 * 屏幕宽度（dip）
	 */
	public static float getWidthDip(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels / dm.density;
	}

	/**
	 * 屏幕高度（dip）
	 */
	public static float getHeightDip(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels / dm.density;
	}
}
