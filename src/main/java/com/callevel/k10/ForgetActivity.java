/*
 * Reuses the signup form and flow, relabelling the submit button, posting to the reset address and
 * swapping in the reset success and unregistered-number messages.
 */
package com.callevel.k10;

import android.os.Bundle;

import com.callevel.util.StringInfo;

/**
 * 找回密码：与注册相同的表单，提交到重置密码接口
 */
public class ForgetActivity extends SignupActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSubmit.setText("重置密码");
	}

	@Override
	protected String getUrl() {
		return StringInfo.TV_FORGET;
	}

	@Override
	protected String[] getMessages() {
		return new String[] { "密码已重置，请登录", "该手机号未注册" };
	}
}
