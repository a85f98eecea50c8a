/*
 * Each setter commits one key at once through a new editor from edit, so the value is on disk when
 * the setter returns; getStatus defaults to false, which MainActivity treats as logged out.
 */
package com.callevel.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 登录用户的信息，存于 SharedPreferences "user"
 */
public class UserSet {

	private static SharedPreferences.Editor edit(Context context) {
		return context.getSharedPreferences("user", Context.MODE_PRIVATE).edit();
	}

	public static void setFirst(Context context, boolean first) {
		edit(context).putBoolean("first", first).commit();
	}

	public static void setStatus(Context context, boolean status) {
		edit(context).putBoolean("status", status).commit();
	}

	public static boolean getStatus(Context context) {
		return context.getSharedPreferences("user", Context.MODE_PRIVATE).getBoolean("status", false);
	}

	public static void setUsername(Context context, String username) {
		edit(context).putString("username", username).commit();
	}

	public static void setPassword(Context context, String password) {
		edit(context).putString("password", password).commit();
	}
}
