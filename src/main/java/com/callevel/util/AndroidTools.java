/*
 * Static helpers shared across the app for toasts, restarting at the launch screen, MD5 keys,
 * string preferences, the version code and a Wi-Fi check.
 */
package com.callevel.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.callevel.k10.MainActivity;

import java.security.MessageDigest;

public class AndroidTools {

	public static void showLongText(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}

	public static void showShortText(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 回到启动页，清空原有的任务栈
	 */
	public static void restart(Context context) {
		Intent intent = new Intent(context, MainActivity.class);
		// CLEAR_TASK only takes effect together with NEW_TASK; the two flags drop the current
		// activities so MainActivity runs its launch routing afresh.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(intent);
	}

	/**
	 * 小写十六进制的 MD5
	 */
	public static String setMd5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff turns negative bytes into 0 to 255, so each byte gives exactly
				// two digits and the 16-byte digest gives 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			// Callers receive an empty key on failure instead of an exception.
			return "";
		}
	}

	public static String getSharedPreferences(Context context, String file, String key) {
		// A missing key yields an empty string rather than null.
		return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
	}

	public static void setSharedPreferences(Context context, String file, String key, String value) {
		// commit writes synchronously, so a read straight after sees the value.
		context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	public static boolean getSharedPreferencesBoolean(Context context, String file, String key) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE).getBoolean(key, false);
	}

	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// Returns 0 when the package cannot be found.
			return 0;
		}
	}

	public static boolean isWifi(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
