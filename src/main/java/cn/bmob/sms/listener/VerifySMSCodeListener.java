/*
 * Casts the posted result to Void and calls done with only the exception, which BmobSMS fills in
 * when an input check fails.
 */
package cn.bmob.sms.listener;

import cn.bmob.sms.exception.BmobException;

public abstract class VerifySMSCodeListener extends BmobListener{
	
	protected void postDone(Void t, BmobException e) {
		done(e);
	}
	
	@Override
	protected void postDone(Object t, BmobException e) {
		postDone((Void) t, e);
	}
	
	public abstract void done(BmobException e);
}
