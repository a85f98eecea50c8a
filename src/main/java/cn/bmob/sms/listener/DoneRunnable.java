/*
 * Carries a listener, result and exception onto the main thread; when the Handler runs it, run
 * hands both values unchanged to the listener's postDone.
 */
package cn.bmob.sms.listener;

import cn.bmob.sms.exception.BmobException;

final class DoneRunnable implements Runnable {

    private Object result;
    private BmobException exception;
    private BmobListener listener;

    DoneRunnable(BmobListener listener, Object result, BmobException exception) {
    	this.listener = listener;
    	this.result = result;
    	this.exception = exception;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void run() {
        listener.postDone(result, exception);
    }

}
