/*
 * Rewinds a finished MediaPlayer to position zero so the same prepared beep can play again on the
 * next scan.
 */
package com.draneza.commons.zxing;

import android.media.MediaPlayer;

class RewindOnCompletionListener implements MediaPlayer.OnCompletionListener {
	final CaptureActivity activity;

	RewindOnCompletionListener(CaptureActivity activity) {
		super();
		this.activity = activity;
	}

	public void onCompletion(MediaPlayer player) {
		player.seekTo(0);
	}
}
