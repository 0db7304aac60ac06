/*
 * Turns each camera auto-focus completion into a message sent 1.5 s later to a handler, so the
 * receiver can start the next focus round after a pause. setHandler arms the callback with a
 * handler and message code. onAutoFocus sends once and then disarms, so setHandler must be called
 * again before every focus request. The focus result is carried in obj.
 */
package com.draneza.commons.zxing.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

/**
 * 对焦完成后隔一段时间再请求对焦
 */
@SuppressWarnings("deprecation")
final class FocusCallback implements Camera.AutoFocusCallback {

	private static final long AUTO_FOCUS_INTERVAL_MS = 1500L;

	private Handler autoFocusHandler;
	private int autoFocusMessage;

	void setHandler(Handler autoFocusHandler, int autoFocusMessage) {
		this.autoFocusHandler = autoFocusHandler;
		this.autoFocusMessage = autoFocusMessage;
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		if (autoFocusHandler != null) {
			Message message = autoFocusHandler.obtainMessage(autoFocusMessage, success);
			autoFocusHandler.sendMessageDelayed(message, AUTO_FOCUS_INTERVAL_MS);
			// Disarming here means any later auto-focus completions are ignored until setHandler
			// is called again.
			autoFocusHandler = null;
		}
	}
}
