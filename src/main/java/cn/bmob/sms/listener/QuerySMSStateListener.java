/*
 * Casts the raw posted result to BmobSmsState and hands it, with the exception, to done, which
 * runs on the main thread.
 */
package cn.bmob.sms.listener;

import cn.bmob.sms.bean.BmobSmsState;
import cn.bmob.sms.exception.BmobException;

public abstract class QuerySMSStateListener extends BmobListener{
	
	protected void postDone(BmobSmsState t, BmobException e) {
		done(t, e);
	}
	
	@Override
	protected void postDone(Object t, BmobException e) {
		postDone((BmobSmsState) t, e);
	}
	
	public abstract void done(BmobSmsState t, BmobException e);
	

}
