/*
 * Login screen. It checks the entered name and password, then posts them AES-encrypted with a
 * timestamp and an MD5 key to the login endpoint using OkHttp. The reply is handed to mHandler on
 * the main thread, which on success saves the credentials and login state through UserSet, sets
 * StringInfo.VIP and restarts the app. The menu key offers portrait or landscape layouts, stored
 * in the "config" preferences that setRotation reads when the activity is recreated. Other buttons
 * open the signup and forgot-password screens.
 */
package com.callevel.k10;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.callevel.util.AndroidTools;
import com.callevel.util.CryptAES;
import com.callevel.util.Installation;
import com.callevel.util.StringInfo;
import com.callevel.util.UserSet;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.regex.Pattern;

import org.json.JSONArray;

public class LoginActivity extends FragmentActivity {
	private Context mContext;
	private EditText mUserName;
	private EditText mPassword;
	private LinearLayout mViewLayout;
	private Button mSure;
	private Button mSignup;
	private AlertDialog.Builder mBuilder;
	/**
	 * Copied in startLogin before the request is sent, so the handler can save exactly what was
	 * submitted once the server accepts it.
	 */
	private String mPasswordString;
	private String mPhoneString;
	private String[] mItem = new String[] { "切换横屏", "切换竖屏（90）", "切换竖屏（270）" };
	private boolean mFirstLoad = false;
	int screenWidth;
	int screenHeight;
	private boolean mMainActivityLoaded = false;
	private ProgressDialog mDialog = null;
	/**
	 * Runs on the main thread. what 0 carries the response body and what 1 carries the failure
	 * text.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The progress dialog is cancelable, so it may already be gone. It is dismissed here
			// only if still showing.
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			switch (msg.what) {
			case 0:
				try {
					String	result = (String) msg.obj;
					JSONArray jArray = new JSONArray(result);
					    // The reply is a JSON array whose first object's "back" field selects the
					    // outcome: 0 success, 1 and 2 wrong credentials, 999 disabled app version,
					    // anything else a generic failure. A malformed body ends in the catch
					    // block.
					    int back = jArray.optJSONObject(0).optInt("back");
					    if (back == 0) {
						    StringInfo.VIP = jArray.optJSONObject(0).optString("vip");
						    UserSet.setFirst(mContext, false);
							UserSet.setStatus(mContext, true);
							UserSet.setUsername(mContext, mPhoneString);
							UserSet.setPassword(mContext, mPasswordString);
							AndroidTools.showLongText(mContext, "登录成功！");
							// Closes the login screen, then restarts the app with the new login
							// state.
							finish();
							AndroidTools.restart(mContext);
					    } else if (back == 1) {
					    	AndroidTools.showLongText(mContext, "登录失败，请确定帐号密码是否正确!");
					    } else if (back == 2) {
					    	AndroidTools.showLongText(mContext, "登录失败，请确定账号密码是否输入错误，如需帮助请" + StringInfo.PHONE);
					    } else if (back == 999) {
					    	AndroidTools.showLongText(mContext, "该版本应用已停用，请升级新版，如需帮助请" + StringInfo.PHONE);
					    } else {
							AndroidTools.showLongText(mContext, "登录失败");
					    }
				} catch (Exception e) {
					e.printStackTrace();
					AndroidTools.showLongText(mContext, "登录失败");
				}
				break;
			case 1:
				// Network or I/O failure reported by OkHttp, shown with the exception text.
				AndroidTools.showLongText(mContext, "网络连接失败：" + msg.obj);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		mContext = this;
		mViewLayout = (LinearLayout) findViewById(R.id.login);
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		screenWidth = metric.widthPixels; // 屏幕宽度（像素）
		screenHeight = metric.heightPixels; // 屏幕高度（像素）
		mUserName = (EditText) findViewById(R.id.et_uname);
		mPassword = (EditText) findViewById(R.id.et_psw);
		mSure = (Button) findViewById(R.id.bt_login);
		mSignup = (Button) findViewById(R.id.bt_signup);
		mSignup.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, SignupActivity.class);
				startActivity(intent);

			}
		});
		Button forgetPass = (Button) findViewById(R.id.bt_forget);
		forgetPass.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ForgetActivity.class);
				startActivity(intent);

			}
		});
		mSure.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String name = mUserName.getText().toString().trim();
				String password = mPassword.getText().toString().trim();
				// Rejects empty fields here. login repeats its own checks on the trimmed values.
				if ((name == null) || (name.length() == 0) || (password == null) || (password.length() == 0)) {
					AndroidTools.showLongText(mContext, "请填写完整再登录！");
				} else {
					login(mUserName.getText().toString().trim(), mPassword.getText().toString().trim(),
							Installation.id(mContext));
				}
			}
		});
		// Rotation is applied 50 ms after onCreate, only when the "Orientation" preference equals
		// "landscape".
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if ("landscape".equals(AndroidTools.getSharedPreferences(mContext, "config", "Orientation"))) {
					setRotation();
				}
			}
		}, 50);
	}

	@SuppressLint("NewApi")
	public void setRotation() {
		// Any stored value other than "90" rotates by 270. Width and height are then swapped and
		// the view shifted by (screenHeight - screenWidth) / 2 to recentre it.
		if ("90".equals(AndroidTools.getSharedPreferences(mContext, "config", "landscape"))) {
			mViewLayout.setRotation(90);	
		} else {
		    mViewLayout.setRotation(270);
		}
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;
		params.width = screenHeight;
		params.height = screenWidth;
		mViewLayout.setLayoutParams(params);
		mViewLayout.setTranslationY((screenHeight - screenWidth) / 2);
	}
	
	public void login(String phone, String password, String id) {
		if (phone == null || phone.length() == 0) {
			AndroidTools.showShortText(mContext, "请输入用户名");
		} else if (!Pattern.compile("^[\\u4E00-\\u9FA5\\uF900-\\uFA2D\\w]{1,20}$").matcher(phone).matches()) {
			AndroidTools.showShortText(mContext, "用户名不可以有特殊符号!");
		} else if (phone.length() < 6) {
			AndroidTools.showShortText(mContext, "请正确输入手机号");
		} else if (password.length() < 2) {
			AndroidTools.showShortText(mContext, "请正确输入密码");
		} else {
			// The dialog is dismissed in mHandler when either callback arrives. Because it is
			// cancelable, the user can also close it while the request keeps running.
			mDialog = ProgressDialog.show(mContext, null, "正在登录，请稍后..");
			mDialog.setCancelable(true);
			startLogin(phone, password);
		}
	}

	private void startLogin(String phone, String password) {
		try {
			FormEncodingBuilder formBuilder = new FormEncodingBuilder();
			formBuilder.add("username", CryptAES.AES_Encrypt(phone));
			formBuilder.add("password", CryptAES.AES_Encrypt(password));
			// Unix time in seconds. The key is the MD5 of time, phone and password as plain text,
			// while the username and password fields themselves are sent encrypted.
			String time = "" + System.currentTimeMillis() / 1000;
			formBuilder.add("time", time);
			formBuilder.add("key", AndroidTools.setMd5(time + phone + password));
			
			this.mPasswordString = password;
			this.mPhoneString = phone;
			OkHttpClient client = new OkHttpClient();
			Request request = new Request.Builder().url("https://login.example/tools_android/tv_login.php").post(formBuilder.build()).build();
			Call call = client.newCall(request);
			// OkHttp runs these callbacks off the main thread, so each result is sent as a Message
			// to mHandler instead of touching views here.
			call.enqueue(new Callback() {
				@Override
				public void onFailure(Request request, IOException e) {
					Message msg = new Message();
					msg.what = 1;
					msg.obj = e.toString();
					mHandler.sendMessage(msg);
				}

				@Override
				public void onResponse(Response response) throws IOException {
					Message msg = new Message();
					msg.what = 0;
					// The body is read to a string here, on the callback thread, before being
					// handed over.
					msg.obj = response.body().string();
					mHandler.sendMessage(msg);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("登陆");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("登陆");
		MobclickAgent.onPause(this);
	}


	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// The menu key opens the orientation chooser. The event still goes on to the default
    	// handling.
    	if (keyCode == KeyEvent.KEYCODE_MENU) {
    		showListDialog();
    	}
		return super.onKeyDown(keyCode, event);
	}
	
	private void showListDialog() {
		mBuilder = new AlertDialog.Builder(this);
		mBuilder.setTitle("请选择");
		mBuilder.setNegativeButton("取消", null);
		mBuilder.setItems(mItem, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Item 0 stores "portrait". Items 1 and 2 store "landscape" with "90" or "270".
				// Each choice restarts LoginActivity so that onCreate applies the new setting.
				if (which == 0) {
					AndroidTools.setSharedPreferences(mContext, "config", "Orientation", "portrait");
					finish();
					Intent intent = new Intent(mContext, LoginActivity.class);
					startActivity(intent);
				} else if (which == 1) {
					AndroidTools.setSharedPreferences(mContext, "config", "Orientation", "landscape");
					AndroidTools.setSharedPreferences(mContext, "config", "landscape", "90");
					finish();
					Intent intent = new Intent(mContext, LoginActivity.class);
					startActivity(intent);
				} else if (which == 2) {
					AndroidTools.setSharedPreferences(mContext, "config", "Orientation", "landscape");
					AndroidTools.setSharedPreferences(mContext, "config", "landscape", "270");
					finish();
					Intent intent = new Intent(mContext, LoginActivity.class);
					startActivity(intent);
				}
			}
		});
		AlertDialog ad = mBuilder.create();
		ad.show();
	}
}
