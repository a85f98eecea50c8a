package cn.bmob.sms.listener;

import android.os.Handler;
import android.os.Looper;

import cn.bmob.sms.exception.BmobException;

public abstract class BmobListener<T> {

	/** Internal callback which will be done in android main thread. */
    protected abstract void postDone(T t, BmobException e);
    
    /** Posts the result to postDone on the main thread. */
	public void internalDone(T t, BmobException e) {

	    // Schedule the done runnable on the main thread.
	    DoneRunnable runnable = new DoneRunnable(this, t, e);
	    // A new main-looper Handler per call, so done always runs later on the UI thread, even
	    // when called from it. That holds even for validation errors raised synchronously.
	    Handler handler = new Handler(Looper.getMainLooper());
	    handler.post(runnable);
	}
    
	/**
	 * Shorthand for failures: the result is always null.
	 */
	public void internalDone(BmobException e) {

	    // Schedule the done runnable on the main thread.
	    DoneRunnable runnable = new DoneRunnable(this, null, e);
	    Handler handler = new Handler(Looper.getMainLooper());
	    handler.post(runnable);
	}
	
   
}
