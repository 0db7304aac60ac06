/*
 * Background thread that drives the resend countdown on SM_PayActivity. About once a second it
 * posts message 2 to the activity's handler while countdownSeconds is above zero. Once the value
 * reaches zero it posts message 3 and ends. The thread only reads countdownSeconds, and changes to
 * it come back through the handler.
 */
package com.draneza.eronghui.secondmarket.activity;

/**
 * 倒计时线程
 */
class CountdownThread extends Thread {
	
	/**
	 * 外层类对象
	 */
	final SmsCodeCallback callback;
	
	/**
	 * 构造函数
	 * 
	 * @param callback 外层类对象
	 */
	CountdownThread(SmsCodeCallback callback) {
		this.callback = callback;
	}
	
	public void run() {
        callback.payActivity.startTime = System.currentTimeMillis();
        while (true) {
            callback.payActivity.endTime = System.currentTimeMillis();
            if (callback.payActivity.endTime - callback.payActivity.startTime > 1000) {
                callback.payActivity.startTime = System.currentTimeMillis();
                if (callback.payActivity.countdownSeconds > 0) {
                    callback.payActivity.handler.sendEmptyMessage(2);
                } else {
                    callback.payActivity.handler.sendEmptyMessage(3);
                    break;
                }
            }
        }
    }
}
