/*
 * Checked exception that carries an integer error code next to its message; the no-argument form
 * leaves the code at 0.
 */
package cn.bmob.sms.exception;

public class BmobException extends Exception {
	
	private static final long serialVersionUID = 1L;
	private int errorCode;
	

	public BmobException() {
		super();
	}
	
	public BmobException(int errorCode, String detailMessage) {
	    super(detailMessage);
	    this.errorCode = errorCode;
	}
	
	public int getErrorCode() {
	    return errorCode;
	}
	
}
