/*
 * Drives the phone form through two buttons. The code button and the submit button each validate
 * input, stamp the request with epoch seconds and an MD5 key, and call post. post encrypts the
 * fields and sends them asynchronously with OkHttp. Replies return through mHandler tagged with a
 * what code, and subclasses change the target and messages through getUrl and getMessages.
 */
package com.callevel.k10;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.callevel.util.AndroidTools;
import com.callevel.util.CryptAES;
import com.callevel.util.StringInfo;
import com.callevel.util.TimeCountUtil;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.json.JSONArray;

/**
 * 注册：手机号、短信验证码、密码
 */
public class SignupActivity extends Activity {
	protected Context mContext;
	private EditText mPhone;
	private EditText mCode;
	private EditText mPassword;
	protected Button mSubmit;

	/**
	 * Runs on the main thread, so toasts and finish are allowed here; what 1 carries a network
	 * error text, 2 the SMS reply and 0 the submit reply.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				AndroidTools.showLongText(mContext, "网络连接失败：" + msg.obj);
				return;
			}
			try {
				// An empty array makes optJSONObject return null and the call throw into the catch
				// below; a reply without back reads as 0, the success value.
				int back = new JSONArray((String) msg.obj).optJSONObject(0).optInt("back");
				if (msg.what == 2) {
					AndroidTools.showLongText(mContext, back == 0 ? "验证码已发送" : "验证码发送失败");
				} else if (back == 0) {
					AndroidTools.showLongText(mContext, getMessages()[0]);
					finish();
				} else if (back == 1) {
					AndroidTools.showLongText(mContext, "验证码错误");
				} else {
					AndroidTools.showLongText(mContext, getMessages()[1]);
				}
			} catch (Exception e) {
				e.printStackTrace();
				AndroidTools.showLongText(mContext, msg.what == 2 ? "验证码发送失败" : "提交失败");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signup);
		mContext = this;
		mPhone = (EditText) findViewById(R.id.et_phone);
		mCode = (EditText) findViewById(R.id.et_code);
		mPassword = (EditText) findViewById(R.id.et_psw);
		mSubmit = (Button) findViewById(R.id.bt_submit);
		final Button getCode = (Button) findViewById(R.id.bt_code);
		getCode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = mPhone.getText().toString().trim();
				// Only length is checked: a 5-character entry is refused, and anything of 6 or
				// more passes.
				if (phone.length() < 6) {
					AndroidTools.showShortText(mContext, "请正确输入手机号");
					return;
				}
				// The 60-second countdown on the code button starts before the request, so it runs
				// even when the request fails.
				new TimeCountUtil(SignupActivity.this, 60 * 1000, 1000, getCode).start();
				String time = "" + System.currentTimeMillis() / 1000;
				// With no password, post sends only the encrypted phone, time and key; for
				// example, time 1700 and phone 138 hash the text 1700138.
				post(StringInfo.SEND_SMS, phone, null, null, time, AndroidTools.setMd5(time + phone), 2);
			}
		});
		mSubmit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = mPhone.getText().toString().trim();
				String code = mCode.getText().toString().trim();
				String password = mPassword.getText().toString().trim();
				if (phone.length() == 0 || code.length() == 0 || password.length() == 0) {
					AndroidTools.showLongText(mContext, "请填写完整！");
					return;
				}
				String time = "" + System.currentTimeMillis() / 1000;
				// Here the key hashes time, phone and the plaintext password in that order, while
				// the form carries the password encrypted.
				post(getUrl(), phone, password, code, time, AndroidTools.setMd5(time + phone + password), 0);
			}
		});
	}

	/**
	 * 提交地址
	 */
	protected String getUrl() {
		return StringInfo.TV_SIGNUP;
	}

	/**
	 * 成功与 back == 2 时的提示
	 */
	protected String[] getMessages() {
		return new String[] { "注册成功，请登录", "该手机号已注册" };
	}

	/**
	 * A new OkHttpClient is made per call; enqueue returns at once and the callbacks run off the
	 * main thread, so results go through mHandler.
	 */
	private void post(String path, String phone, String password, String code, String time, String key, final int what) {
		try {
			FormEncodingBuilder form = new FormEncodingBuilder();
			form.add("username", CryptAES.AES_Encrypt(phone));
			if (password != null) {
				form.add("password", CryptAES.AES_Encrypt(password));
				form.add("code", code);
			}
			form.add("time", time);
			form.add("key", key);
			Request request = new Request.Builder().url(StringInfo.SERVICE_IP + path).post(form.build()).build();
			new OkHttpClient().newCall(request).enqueue(new Callback() {
				@Override
				public void onFailure(Request request, IOException e) {
					mHandler.obtainMessage(1, e.toString()).sendToTarget();
				}

				@Override
				public void onResponse(Response response) throws IOException {
					mHandler.obtainMessage(what, response.body().string()).sendToTarget();
				}
			});
		} catch (Exception e) {
			// Encryption or request-building errors are only logged, so the user sees no toast.
			e.printStackTrace();
		}
	}
}
