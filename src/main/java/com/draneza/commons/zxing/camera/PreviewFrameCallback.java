/*
 * Hands one camera preview frame to a handler as a message. The frame size comes from
 * CameraManager's preview resolution and goes in arg1 (width) and arg2 (height); the raw bytes go
 * in obj. setHandler arms the callback for a single frame; after sending, the handler is cleared,
 * so later frames are dropped until setHandler is called again.
 */
package com.draneza.commons.zxing.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

/**
 * 把一帧预览数据交给解码线程
 */
@SuppressWarnings("deprecation")
final class PreviewFrameCallback implements Camera.PreviewCallback {

	private final CameraManager cameraManager;
	private Handler previewHandler;
	private int previewMessage;

	PreviewFrameCallback(CameraManager cameraManager) {
		this.cameraManager = cameraManager;
	}

	void setHandler(Handler previewHandler, int previewMessage) {
		this.previewHandler = previewHandler;
		this.previewMessage = previewMessage;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Point resolution = cameraManager.getPreviewResolution();
		// Frames are ignored when no handler is armed or when CameraManager has no preview
		// resolution yet.
		if (previewHandler != null && resolution != null) {
			Message message = previewHandler.obtainMessage(previewMessage, resolution.x,
					resolution.y, data);
			message.sendToTarget();
			previewHandler = null;
		}
	}
}
