/*
 * Drives the scan screen's decode loop on the UI thread. The constructor starts the decode thread
 * and the camera preview, then sends one preview frame to the decode thread's handler. Each frame
 * comes back as DECODE_SUCCEEDED or DECODE_FAILED. A failure requests the next frame at once; a
 * success hands the result to the activity and pauses the loop until RESTART_PREVIEW. AUTO_FOCUS
 * keeps focus cycling only in PREVIEW, and quitSynchronously stops the preview and the decode
 * thread.
 */
package com.draneza.commons.zxing.decoding;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.draneza.commons.zxing.CaptureActivity;
import com.draneza.commons.zxing.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.Vector;

/**
 * 扫码界面的消息处理：启动预览与解码线程，对焦，解码成功后交给 CaptureActivity.handleDecode，
 * 失败则取下一帧继续解码
 */
public final class CaptureActivityHandler extends Handler {

	/**
	 * These message codes are shared with DecodeHandler. DECODE and QUIT are handled on the decode
	 * thread; DECODE_SUCCEEDED and DECODE_FAILED arrive here from it.
	 */
	static final int AUTO_FOCUS = 1;
	static final int DECODE = 2;
	static final int DECODE_SUCCEEDED = 3;
	static final int DECODE_FAILED = 4;
	static final int RESTART_PREVIEW = 5;
	static final int QUIT = 6;
	static final String BARCODE_BITMAP = "barcode_bitmap";

	/**
	 * PREVIEW means a frame is being decoded. SUCCESS means a result was delivered and the loop is
	 * paused. DONE is set on shutdown, after which AUTO_FOCUS and restartPreviewAndDecode do
	 * nothing.
	 */
	private enum State {
		PREVIEW, SUCCESS, DONE
	}

	private final CaptureActivity activity;
	private final DecodeThread decodeThread;
	private State state;

	public CaptureActivityHandler(CaptureActivity activity,
			Vector<BarcodeFormat> decodeFormats, String characterSet) {
		this.activity = activity;
		decodeThread = new DecodeThread(activity, decodeFormats, characterSet,
				new ViewfinderResultPointCallback(activity.getViewfinderView()));
		decodeThread.start();
		// Starting in SUCCESS is what lets restartPreviewAndDecode pass its guard and begin the
		// first round.
		state = State.SUCCESS;
		CameraManager.get().startPreview();
		restartPreviewAndDecode();
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case AUTO_FOCUS:
			if (state == State.PREVIEW) {
				CameraManager.get().requestAutoFocus(this, AUTO_FOCUS);
			}
			break;
		case RESTART_PREVIEW:
			restartPreviewAndDecode();
			break;
		case DECODE_SUCCEEDED:
			state = State.SUCCESS;
			Bundle bundle = message.getData();
			// If no bitmap is stored under BARCODE_BITMAP, null is passed on. DecodeHandler's
			// success message carries only the Result in obj.
			Bitmap barcode = bundle == null ? null : (Bitmap) bundle.getParcelable(BARCODE_BITMAP);
			activity.handleDecode((Result) message.obj, barcode);
			break;
		case DECODE_FAILED:
			state = State.PREVIEW;
			// The next frame is requested straight away, so decoding runs back to back for as long
			// as no code is found.
			CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), DECODE);
			break;
		default:
			break;
		}
	}

	public void quitSynchronously() {
		state = State.DONE;
		CameraManager.get().stopPreview();
		// QUIT makes DecodeHandler quit its Looper, which lets DecodeThread.run return so that the
		// join below can finish.
		Message quit = Message.obtain(decodeThread.getHandler(), QUIT);
		quit.sendToTarget();
		try {
			// Waits at most 500 ms, so the decode thread may still be alive when this returns.
			decodeThread.join(500L);
		} catch (InterruptedException e) {
			// 继续退出
		}
		// Drops results the decode thread has already queued, so none of them reach the activity
		// after shutdown.
		removeMessages(DECODE_SUCCEEDED);
		removeMessages(DECODE_FAILED);
	}

	private void restartPreviewAndDecode() {
		// Only acts in SUCCESS. A second RESTART_PREVIEW while already in PREVIEW, or any restart
		// after shutdown, is ignored.
		if (state == State.SUCCESS) {
			state = State.PREVIEW;
			CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), DECODE);
			CameraManager.get().requestAutoFocus(this, AUTO_FOCUS);
			activity.drawViewfinder();
		}
	}
}
