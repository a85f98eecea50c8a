/*
 * Casts the raw posted result to String and passes it, with any exception, to done on the main
 * thread.
 */
package cn.bmob.sms.listener;

import cn.bmob.sms.exception.BmobException;

public abstract class XListener extends BmobListener {
	
	protected void postDone(String t, BmobException e) {
		done(t, e);
	}
	
	@Override
	protected void postDone(Object t, BmobException e) {
		postDone((String) t, e);
	}
	
	public abstract void done(String t, BmobException e);

}
