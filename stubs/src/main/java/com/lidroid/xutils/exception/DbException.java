// Stands in for xUtils 2 (com.lidroid.xutils), which is not served on Maven Central:
// a failed DbUtils call.
package com.lidroid.xutils.exception;

public class DbException extends Exception {

	private static final long serialVersionUID = 1L;

	public DbException(String detailMessage) {
		super(detailMessage);
	}

	public DbException(Throwable cause) {
		super(cause);
	}
}
