/*
 * Drives the login, sign-up and password-reset screens under Robolectric and checks each outcome
 * by the toast text it shows. logIn and submit fill EditText fields through type and click through
 * press, which waits until a new toast appears and returns its text. open clicks a button on a
 * fresh LoginActivity and starts the screen named by the intent it fires. sendCode returns the
 * verification code that server.codeFor reports for the phone. Accounts made or changed in one
 * step must exist before the next logIn, so each test's steps must run in this order.
 */
package com.callevel.k10;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;
import android.widget.EditText;

import com.callevel.util.StringInfo;
import com.callevel.util.UserSet;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTest {
	/**
	 * Login-failed toast (check the account and password), expected both for a wrong password and
	 * for an old one after a reset.
	 */
	private static final String REFUSED = "登录失败，请确定帐号密码是否正确!";

	@Test
	public void logInStoresTheUserAndRestartsElseSaysWhy() throws Exception {
		// Cleared first so that the "0" checked after the good login can only have been written by
		// that login.
		StringInfo.VIP = "";
		assertEquals(REFUSED, logIn("13800000000", "654321"));
		assertEquals("请填写完整再登录！", logIn("13800000000", ""));
		assertEquals("用户名不可以有特殊符号!", logIn("1380000000'", "123456"));
		// The three refusals above (wrong password, empty password, a quote in the user name)
		// leave no user stored.
		assertFalse(UserSet.getStatus(app()));
		assertEquals("登录成功！", logIn("13800000000", "123456"));
		assertTrue(UserSet.getStatus(app()));
		assertEquals("0", StringInfo.VIP);
		Intent restart = nextStarted();
		assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
		// Exact equality, so the restart carries both flags and no others.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
	}

	@Test
	public void signUpWithTheSentCodeThenLogIn() throws Exception {
		String phone = "13900000301";
		SignupActivity signup = open(SignupActivity.class, R.id.bt_signup);
		String code = sendCode(signup, phone);
		assertNotNull(code);
		Button button = signup.findViewById(R.id.bt_code);
		// 51 000 ms into the wait, 9 seconds are expected to remain, so the test assumes a
		// 60-second countdown; the further 10 000 ms passes its end.
		idle(51000);
		Spanned left = (Spanned) button.getText();
		assertEquals("9秒后重新获取", left.toString());
		assertFalse(button.isClickable());
		// only the seconds are red
		assertEquals(1, left.getSpanEnd(left.getSpans(0, left.length(), ForegroundColorSpan.class)[0]));
		idle(10000);
		assertEquals("获取验证码", button.getText().toString());
		assertTrue(button.isClickable());
		assertEquals("验证码错误", submit(signup, "000000", "abc123"));
		assertEquals("注册成功，请登录", submit(signup, code, "abc123"));
		assertTrue(signup.isFinishing());
		assertEquals("登录成功！", logIn(phone, "abc123"));
	}

	@Test
	public void resetPasswordWithACodeThenLogInWithTheNewOne() throws Exception {
		String phone = "13900000302";
		SignupActivity signup = open(SignupActivity.class, R.id.bt_signup);
		assertEquals("注册成功，请登录", submit(signup, sendCode(signup, phone), "old111"));
		ForgetActivity forget = open(ForgetActivity.class, R.id.bt_forget);
		// The unknown phone is refused before the code is looked at; sendCode below types the
		// registered phone over it.
		type(forget, R.id.et_phone, "13900000399");
		assertEquals("该手机号未注册", submit(forget, "123456", "new222"));
		assertEquals("密码已重置，请登录", submit(forget, sendCode(forget, phone), "new222"));
		assertEquals("登录成功！", logIn(phone, "new222"));
		assertEquals(REFUSED, logIn(phone, "old111"));
	}

	private String logIn(String phone, String password) throws InterruptedException {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_uname, phone);
		type(login, R.id.et_psw, password);
		return press(login, R.id.bt_login);
	}

	private <T extends Activity> T open(Class<T> screen, int button) {
		// This LoginActivity is thrown away and serves only to fire the button's intent.
		Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(button).performClick();
		Intent intent = nextStarted();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private String sendCode(Activity form, String phone) throws InterruptedException {
		type(form, R.id.et_phone, phone);
		assertEquals("验证码已发送", press(form, R.id.bt_code));
		return server.codeFor(phone);
	}

	private String submit(Activity form, String code, String password) throws InterruptedException {
		type(form, R.id.et_code, code);
		type(form, R.id.et_psw, password);
		return press(form, R.id.bt_submit);
	}

	private void type(Activity screen, int field, String text) {
		((EditText) screen.findViewById(field)).setText(text);
	}

	/** Clicks the button and returns the toast that answers it, at once or from the stand-in. */
	private String press(Activity screen, int button) throws InterruptedException {
		// Counted before the click so that a toast left by an earlier press cannot end the wait;
		// if several appear, only the latest text is returned.
		int shown = ShadowToast.shownToastCount();
		screen.findViewById(button).performClick();
		waitFor(() -> ShadowToast.shownToastCount() > shown);
		return ShadowToast.getTextOfLatestToast();
	}
}
