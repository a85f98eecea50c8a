/*
 * Forwards a tag and message to Android's debug log.
 */
package com.callevel.util;

import android.util.Log;

public class MyLog {

	public static void showLog(String tag, String msg) {
		Log.d(tag, msg);
	}
}
