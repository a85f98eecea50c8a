/*
 * Casts the posted result to Integer for done; when BmobSMS rejects input, done gets a null
 * Integer plus the BmobException.
 */
package cn.bmob.sms.listener;

import cn.bmob.sms.exception.BmobException;

public abstract class RequestSMSCodeListener extends BmobListener {
	
	protected void postDone(Integer t, BmobException e) {
		done(t, e);
	}
	
	@Override
	protected void postDone(Object t, BmobException e) {
		postDone((Integer) t, e);
	}
	
	public abstract void done(Integer t, BmobException e);

}
