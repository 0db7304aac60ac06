/*
 * Decodes frames on the decode thread's Looper. A DECODE message carries the frame bytes in obj
 * and the width and height in arg1 and arg2. CameraManager turns these into a luminance source,
 * which is binarized and passed to a MultiFormatReader configured with the thread's hints. The
 * outcome goes back to the activity's handler as DECODE_SUCCEEDED with the Result, or as
 * DECODE_FAILED, and CaptureActivityHandler takes its next step from that. QUIT stops this
 * thread's Looper.
 */
package com.draneza.commons.zxing.decoding;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.draneza.commons.zxing.CaptureActivity;
import com.draneza.commons.zxing.camera.CameraManager;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Hashtable;

/**
 * 在解码线程上解一帧预览数据，结果发回界面的 handler
 */
final class DecodeHandler extends Handler {

	private final CaptureActivity activity;
	private final MultiFormatReader multiFormatReader;

	DecodeHandler(CaptureActivity activity, Hashtable<DecodeHintType, Object> hints) {
		this.activity = activity;
		multiFormatReader = new MultiFormatReader();
		// The hints (formats, character set, point callback) are set once here; decodeWithState
		// reuses them for every frame.
		multiFormatReader.setHints(hints);
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case CaptureActivityHandler.DECODE:
			decode((byte[]) message.obj, message.arg1, message.arg2);
			break;
		case CaptureActivityHandler.QUIT:
			// Ends Looper.loop in DecodeThread.run, so the decode thread finishes.
			Looper.myLooper().quit();
			break;
		default:
			break;
		}
	}

	private void decode(byte[] data, int width, int height) {
		Result rawResult = null;
		PlanarYUVLuminanceSource source = CameraManager.get().buildLuminanceSource(data, width, height);
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
		try {
			// A ReaderException means no code was found in this frame; it is reported below as
			// DECODE_FAILED.
			rawResult = multiFormatReader.decodeWithState(bitmap);
		} catch (ReaderException re) {
			// 本帧没有二维码
		} finally {
			// reset runs after both success and failure, so reader state from one frame does not
			// carry into the next.
			multiFormatReader.reset();
		}
		Handler resultHandler = activity.getHandler();
		// When the activity has no handler, no result is sent, so this path requests no further
		// frame.
		if (resultHandler == null) {
			return;
		}
		if (rawResult != null) {
			Message.obtain(resultHandler, CaptureActivityHandler.DECODE_SUCCEEDED, rawResult).sendToTarget();
		} else {
			Message.obtain(resultHandler, CaptureActivityHandler.DECODE_FAILED).sendToTarget();
		}
	}
}
