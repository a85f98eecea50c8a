/*
 * Bridges the raw postDone to done(e): the result is cast to Void and dropped, so only the
 * exception reaches done.
 */
package cn.bmob.sms.listener;

import cn.bmob.sms.exception.BmobException;

public abstract class InitListener extends BmobListener {
	
	protected void postDone(Void t, BmobException e) {
		done(e);
	}
	
	@Override
	protected void postDone(Object t, BmobException e) {
		postDone((Void) t, e);
	}
	
	public abstract void done(BmobException e);

}
