/*
 * Static entry point for SMS calls: initialize hands the context and application id to focused.I,
 * and each request method checks its arguments in a fixed order before creating a new a.focused
 * and passing the call on. A failed check never reaches a.focused. Instead it reports a
 * BmobException with code 9018 or 9019 through the listener's internalDone, which later runs the
 * listener's done callback on the Android main thread with a null result. querySmsState does no
 * checks and passes the id straight through.
 */
package cn.bmob.sms;

import android.content.Context;

import b.Android;
import b.focused;
import b.of;

import cn.bmob.sms.exception.BmobException;
import cn.bmob.sms.listener.QuerySMSStateListener;
import cn.bmob.sms.listener.RequestSMSCodeListener;
import cn.bmob.sms.listener.VerifySMSCodeListener;

/**
 * 短信相关SDK入口
 * 
 * 1、requestSMS
 * 2、requestSMSCode
 * 3、verifySmsCode
 * 4、querySmsState
 * 
 */
public class BmobSMS {

	public static of spUtil;

	
	/**
	 * 初始化，需传入应用id
	 * @param context
	 * @param applicationId
	 */
	public static void initialize(Context context,String applicationId){
		focused.I(context, applicationId);
	}
	
	
	
	
	/**
	 * 发送短信
	 * @param context
	 * @param phoneNumber
	 * @param smsContent
	 * @param sendTime
	 * @param listener
	 */
	public static void requestSMS(final Context context,
			final String phoneNumber, final String smsContent,
			final String sendTime,final RequestSMSCodeListener listener) {
		// Checks stop at the first failure, so an empty phoneNumber reports 9018 even when
		// smsContent is also empty; sendTime is checked last, only after the number passes
		// Android.F.
		if (Android.isEmpty(phoneNumber)) 
			listener.internalDone(new BmobException(
					9018, "phoneNumber can't be empty"));
		else if (Android.isEmpty(smsContent)) 
			listener.internalDone(new BmobException(
					9018, "smsContent can't be empty"));
		else if (!Android.F(phoneNumber))
			listener.internalDone(new BmobException(
					9019, "Invlid Mobile Phone Number "));
		else if (Android.isEmpty(sendTime)) 
			listener.internalDone(new BmobException(
					9019, "sendTime can't be empty"));
		else
			new a.focused().requestSMS(context, phoneNumber, smsContent, sendTime, listener);
	}

	/**
	 * 发送短信验证码
	 * 
	 * @param context
	 * @param phoneNumber
	 * @param template
	 * @param l
	 */
	public static void requestSMSCode(final Context context,
			final String phoneNumber, final String template,final RequestSMSCodeListener l) {
		// The template is checked for emptiness before Android.F runs, so an empty template with a
		// malformed number reports 9018 "Template can't be empty".
		if (Android.isEmpty(phoneNumber)) 
			l.internalDone(new BmobException(
					9018, "phoneNumber can't be empty"));
		else if (Android.isEmpty(template)) 
			l.internalDone(new BmobException(
					9018, "Template can't be empty"));
		else if (!Android.F(phoneNumber)) 
			l.internalDone(new BmobException(
					9019, "Invlid Mobile Phone Number "));
		else
			new a.focused().requestSMSCode(context, phoneNumber, template, l);
	}

	/**
	 * 校验短信验证码
	 * 
	 * @param context
	 * @param phoneNumber
	 * @param code
	 * @param l
	 */
	public static void verifySmsCode(final Context context,
			final String phoneNumber, final String code,
			final VerifySMSCodeListener l) {
		// Here the number's format is checked before the code, and the code must pass both the
		// emptiness check and Android.D before a.focused.Code is called.
		if (Android.isEmpty(phoneNumber)) 
			l.internalDone(new BmobException(
					9018, "phoneNumber can't be empty"));
		else if (!Android.F(phoneNumber)) 
			l.internalDone(new BmobException(
					9019, "Invlid Mobile Phone Number "));
		else if (Android.isEmpty(code)) 
			l.internalDone(new BmobException(
					9018, "Invlid Verify code"));
		else if (!Android.D(code)) 
			l.internalDone(new BmobException(
					9019, "Invlid Verify code"));
		else
			new a.focused().Code(context, phoneNumber, code, l);
	}

	/**
	 * 短信返回状态查询
	 * @param context
	 * @param shortMessageId
	 * @param l
	 */
	public static void querySmsState(final Context context,
			final int shortMessageId,final QuerySMSStateListener l) {
		// Nothing is checked here: a zero or negative shortMessageId goes to a.focused unchanged,
		// and the listener only hears back through a.focused.
		new a.focused().Code(context, shortMessageId, l);
	}
}
