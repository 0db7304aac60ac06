/*
 * A view drawn over the camera preview, using the framing rectangle from CameraManager. It darkens
 * everything outside the rectangle, draws eight corner bars and a scan line that moves down 5 px
 * per draw, and draws the candidate points collected since the last draw. onDraw schedules the
 * next redraw of the rectangle 20 ms later, so the animation runs for as long as a framing
 * rectangle exists. ViewfinderResultPointCallback calls addPossibleResultPoint from the decode
 * thread while onDraw runs on the UI thread. Each draw swaps in a fresh point list, and both sides
 * lock the list object they hold.
 */
package com.draneza.commons.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.draneza.commons.zxing.camera.CameraManager;
import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫码框：框外半透明遮罩、四角、上下移动的扫描线，以及解码时找到的定位点
 */
public final class ViewfinderView extends View {

	private static final long ANIMATION_DELAY = 20L;
	private static final int MASK_COLOR = 0x60000000;
	private static final int CORNER_COLOR = Color.rgb(0x2e, 0x8b, 0xe6);
	private static final int POINT_COLOR = 0xC0FFBD21;
	/**
	 * This caps the stored points. When the cap is exceeded, the oldest points are dropped until
	 * half the cap remains.
	 */
	private static final int MAX_RESULT_POINTS = 20;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private List<ResultPoint> possibleResultPoints = new ArrayList<ResultPoint>(5);
	/**
	 * -1 is above any frame top, so the first draw starts the line at frame.top.
	 */
	private int laserTop = -1;

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onDraw(Canvas canvas) {
		CameraManager cameraManager = CameraManager.get();
		Rect frame = cameraManager == null ? null : cameraManager.getFramingRect();
		// Without a framing rectangle, nothing is drawn and no redraw is scheduled, so the
		// animation stops until something invalidates the view again.
		if (frame == null) {
			return;
		}
		int width = getWidth();
		int height = getHeight();
		paint.setColor(MASK_COLOR);
		// These four rectangles cover the areas above, left of, right of and below the frame.
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
		canvas.drawRect(0, frame.bottom, width, height, paint);

		// 四角
		int cornerLength = frame.width() / 10;
		int cornerWidth = 6;
		paint.setColor(CORNER_COLOR);
		canvas.drawRect(frame.left, frame.top, frame.left + cornerLength, frame.top + cornerWidth, paint);
		canvas.drawRect(frame.left, frame.top, frame.left + cornerWidth, frame.top + cornerLength, paint);
		canvas.drawRect(frame.right - cornerLength, frame.top, frame.right, frame.top + cornerWidth, paint);
		canvas.drawRect(frame.right - cornerWidth, frame.top, frame.right, frame.top + cornerLength, paint);
		canvas.drawRect(frame.left, frame.bottom - cornerWidth, frame.left + cornerLength, frame.bottom, paint);
		canvas.drawRect(frame.left, frame.bottom - cornerLength, frame.left + cornerWidth, frame.bottom, paint);
		canvas.drawRect(frame.right - cornerLength, frame.bottom - cornerWidth, frame.right, frame.bottom, paint);
		canvas.drawRect(frame.right - cornerWidth, frame.bottom - cornerLength, frame.right, frame.bottom, paint);

		// 扫描线
		if (laserTop < frame.top || laserTop >= frame.bottom - 4) {
			laserTop = frame.top;
		} else {
			laserTop += 5;
		}
		// The scan line is 3 px tall and inset 4 px from each side of the frame.
		canvas.drawRect(frame.left + 4, laserTop, frame.right - 4, laserTop + 3, paint);

		// 定位点
		List<ResultPoint> currentPoints = possibleResultPoints;
		if (!currentPoints.isEmpty()) {
			// A new list is swapped in before drawing, so points added during this draw land in
			// the new list and appear on the next frame. Each point is shown for one frame only.
			possibleResultPoints = new ArrayList<ResultPoint>(5);
			paint.setColor(POINT_COLOR);
			synchronized (currentPoints) {
				for (ResultPoint point : currentPoints) {
					// Point coordinates are treated as offsets from the frame's top-left corner.
					canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 6.0f, paint);
				}
			}
		}
		// Invalidating only the frame area keeps the periodic redraw from repainting the mask
		// around it.
		postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
	}

	public void drawViewfinder() {
		// Invalidates the whole view, including the mask outside the frame, which the periodic
		// redraw does not cover.
		invalidate();
	}

	public void addPossibleResultPoint(ResultPoint point) {
		// Locks the list object currently in the field, which is the same object onDraw locks
		// while it iterates.
		List<ResultPoint> points = possibleResultPoints;
		synchronized (points) {
			points.add(point);
			if (points.size() > MAX_RESULT_POINTS) {
				// With 21 points, this removes the first 21 - 10 = 11 and keeps the 10 newest.
				points.subList(0, points.size() - MAX_RESULT_POINTS / 2).clear();
			}
		}
	}
}
