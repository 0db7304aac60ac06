/*
 * A thread that builds the decode hints in its constructor, then in run prepares its own Looper
 * and creates a DecodeHandler bound to it. Other threads get that handler through getHandler,
 * which blocks on a latch until run has created it. This ordering keeps callers from posting to a
 * handler that does not exist yet.
 */
package com.draneza.commons.zxing.decoding;

import android.os.Handler;
import android.os.Looper;

import com.draneza.commons.zxing.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * 解码线程：在自己的 Looper 上运行 DecodeHandler
 */
final class DecodeThread extends Thread {

	private final CaptureActivity activity;
	private final Hashtable<DecodeHintType, Object> hints;
	/**
	 * Counted down once, after run has assigned handler; getHandler waits on it.
	 */
	private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
	private Handler handler;

	DecodeThread(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats,
			String characterSet, ResultPointCallback resultPointCallback) {
		this.activity = activity;
		hints = new Hashtable<DecodeHintType, Object>();
		// When no formats are given, the decoder defaults to QR code, Data Matrix, EAN-13 and Code
		// 128.
		if (decodeFormats == null || decodeFormats.isEmpty()) {
			decodeFormats = new Vector<BarcodeFormat>();
			decodeFormats.add(BarcodeFormat.QR_CODE);
			decodeFormats.add(BarcodeFormat.DATA_MATRIX);
			decodeFormats.add(BarcodeFormat.EAN_13);
			decodeFormats.add(BarcodeFormat.CODE_128);
		}
		hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		// The callback lets the reader report candidate points while it decodes;
		// ViewfinderResultPointCallback draws them on the viewfinder.
		hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
	}

	Handler getHandler() {
		try {
			// Blocks until run has counted down. If interrupted, it returns whatever handler holds
			// at that moment, which may be null.
			handlerInitLatch.await();
		} catch (InterruptedException e) {
			// 继续
		}
		return handler;
	}

	@Override
	public void run() {
		Looper.prepare();
		// The handler must be created after Looper.prepare, so that it binds to this thread's
		// Looper rather than the caller's.
		handler = new DecodeHandler(activity, hints);
		handlerInitLatch.countDown();
		// Processes messages until DecodeHandler quits the Looper on QUIT.
		Looper.loop();
	}
}
