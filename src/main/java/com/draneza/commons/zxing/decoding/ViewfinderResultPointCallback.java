/*
 * Forwards the candidate points the reader reports during decoding to the ViewfinderView, which
 * collects them for its next draw. With a null view, it does nothing.
 */
package com.draneza.commons.zxing.decoding;

import com.draneza.commons.zxing.view.ViewfinderView;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

/**
 * 解码时找到的定位点画到扫码框上
 */
final class ViewfinderResultPointCallback implements ResultPointCallback {

	private final ViewfinderView viewfinderView;

	ViewfinderResultPointCallback(ViewfinderView viewfinderView) {
		this.viewfinderView = viewfinderView;
	}

	@Override
	public void foundPossibleResultPoint(ResultPoint point) {
		if (viewfinderView != null) {
			viewfinderView.addPossibleResultPoint(point);
		}
	}
}
