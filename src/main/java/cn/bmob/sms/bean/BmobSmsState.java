/*
 * Serializable holder for a message's send state and verification-code state;
 * QuerySMSStateListener casts its posted result to this type before calling done.
 */
package cn.bmob.sms.bean;

import java.io.Serializable;

/**
 * 短信状态对象
 *
 */
public class BmobSmsState implements Serializable{
	
	private static final long serialVersionUID = 1L;
	private String smsState;// 状态
	private String verifyState;//验证码状态
	
	/**
	 * Either value may be null; the constructor stores both unchecked.
	 */
	public BmobSmsState(String smsState, String verifyState) {
		this.smsState=smsState;
		this.verifyState = verifyState;
	}
	
	/**
	 * 短信状态
	 * @return String
	 */
	public String getSmsState() {
		return smsState;
	}
	public void setSmsState(String smsState) {
		this.smsState = smsState;
	}

	public String getVerifyState() {
		return verifyState;
	}

	public void setVerifyState(String verifyState) {
		this.verifyState = verifyState;
	}
	

}
