// Stand-in for MPAndroidChart 2.x's com.github.mikephil.charting.charts.LineChart, which the app's
// jar copy provided; that version is not served on Maven Central. A plain View that draws the data
// it is given: grid, left/right axis labels, x labels, each line (straight or cubic, filled, with
// circles and values as set), description and legend; animateX reveals the lines from the left.
// Touch gestures (drag, scale, highlight) are not part of this stand-in: their switches are kept.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.XAxis.XAxisPosition;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

public class LineChart extends View {

	private static final int LABEL_COUNT = 6;

	private LineData data;

	private String noDataText = "No chart data available.";

	private String description = "Description";

	private boolean touchEnabled = true;

	private boolean dragEnabled = true;

	private boolean scaleEnabled = true;

	private boolean pinchZoom;

	private boolean drawGridBackground = true;

	private final YAxis axisLeft = new YAxis();

	private final YAxis axisRight = new YAxis();

	private final XAxis xAxis = new XAxis();

	private final Legend legend = new Legend();

	/** Part of the x range drawn, 0 to 1, moved by animateX. */
	private float phaseX = 1f;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LineChart(Context context) {
		super(context);
	}

	public LineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(LineData data) {
		this.data = data;
		invalidate();
	}

	public LineData getData() {
		return data;
	}

	/** Shown instead of the chart while there is no data. */
	public void setNoDataText(String text) {
		this.noDataText = text;
		invalidate();
	}

	/** Drawn at the bottom right; empty for none. */
	public void setDescription(String description) {
		this.description = description;
		invalidate();
	}

	/**
	 * This flag and the three below are only stored and shown by toString, since this view handles
	 * no touch events; MPAndroidChart's LineChart uses them to highlight values on tap and to
	 * drag, scale and pinch-zoom the chart.
	 */
	public void setTouchEnabled(boolean enabled) {
		this.touchEnabled = enabled;
	}

	public void setDragEnabled(boolean enabled) {
		this.dragEnabled = enabled;
	}

	public void setScaleEnabled(boolean enabled) {
		this.scaleEnabled = enabled;
	}

	public void setPinchZoom(boolean enabled) {
		this.pinchZoom = enabled;
	}

	/** Whether the area behind the lines is filled light grey. */
	public void setDrawGridBackground(boolean enabled) {
		this.drawGridBackground = enabled;
		invalidate();
	}

	public YAxis getAxisLeft() {
		return axisLeft;
	}

	public YAxis getAxisRight() {
		return axisRight;
	}

	public XAxis getXAxis() {
		return xAxis;
	}

	public Legend getLegend() {
		return legend;
	}

	/** Draws the lines from left to right over the given milliseconds. */
	public void animateX(int durationMillis) {
		ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(durationMillis);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				phaseX = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		phaseX = 0f;
		animator.start();
	}

	@Override
	public String toString() {
		return "LineChart[touch=" + touchEnabled + ", drag=" + dragEnabled + ", scale=" + scaleEnabled + ", pinchZoom="
				+ pinchZoom + ", entries=" + (data == null ? 0 : data.getYValCount()) + "]";
	}

	private float dpToPx(float value) {
		return Utils.convertDpToPixel(getResources(), value);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (data == null || data.getYValCount() <= 0) {
			drawNoData(canvas);
			return;
		}
		float[] range = yRange();
		float yMin = range[0];
		float yMax = range[1];

		// 内容区：左右留出坐标轴文字，上下留出x轴文字与图例
		float pad = dpToPx(10f);
		float left = pad;
		float right = getWidth() - pad;
		float top = pad;
		float bottom = getHeight() - pad;
		if (axisLeft.isEnabled()) {
			left += axisLabelWidth(axisLeft, yMin, yMax) + dpToPx(5f);
		}
		if (axisRight.isEnabled()) {
			right -= axisLabelWidth(axisRight, yMin, yMax) + dpToPx(5f);
		}
		float xLabelHeight = 0f;
		if (xAxis.isEnabled()) {
			textPaint.setTextSize(dpToPx(xAxis.getTextSize()));
			xLabelHeight = textPaint.getFontSpacing() + dpToPx(4f);
			if (xAxis.getPosition() == XAxisPosition.BOTTOM) {
				bottom -= xLabelHeight;
			} else {
				top += xLabelHeight;
			}
		}
		if (legend.isEnabled()) {
			textPaint.setTextSize(dpToPx(legend.getTextSize()));
			bottom -= textPaint.getFontSpacing() + dpToPx(4f);
		}
		if (right <= left || bottom <= top) {
			return;
		}

		if (drawGridBackground) {
			paint.reset();
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.rgb(240, 240, 240));
			canvas.drawRect(left, top, right, bottom, paint);
		}
		int xCount = Math.max(data.getXVals().size(), maxXIndex() + 1);
		// Both axes use the one range that yRange takes from the left axis, and the right axis's
		// own minimum, maximum and start-at-zero settings are never read. MPAndroidChart instead
		// scales each axis by its own settings and by the data sets bound to that side.
		drawYAxis(canvas, axisLeft, true, left, right, top, bottom, yMin, yMax);
		drawYAxis(canvas, axisRight, false, left, right, top, bottom, yMin, yMax);
		drawXAxis(canvas, xCount, left, right, top, bottom, xLabelHeight);

		canvas.save();
		canvas.clipRect(left, top, right, bottom);
		for (LineDataSet set : data.getDataSets()) {
			drawDataSet(canvas, set, xCount, left, right, top, bottom, yMin, yMax);
		}
		canvas.restore();
		for (LineDataSet set : data.getDataSets()) {
			drawCirclesAndValues(canvas, set, xCount, left, right, top, bottom, yMin, yMax);
		}
		drawDescription(canvas);
		drawLegend(canvas);
	}

	private void drawNoData(Canvas canvas) {
		if (noDataText == null || noDataText.length() == 0) {
			return;
		}
		textPaint.setColor(Color.rgb(247, 189, 51));
		textPaint.setTextSize(dpToPx(12f));
		textPaint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, textPaint);
	}

	/** Axis bottom and top: the values set on the left axis, else the data's with 10% room. */
	private float[] yRange() {
		float dataMin = data.getYMin();
		float dataMax = data.getYMax();
		float span = Math.abs(dataMax - dataMin);
		if (span == 0f) {
			span = Math.max(1f, Math.abs(dataMax));
		}
		float min = dataMin - span * 0.1f;
		float max = dataMax + span * 0.1f;
		if (axisLeft.isStartAtZeroEnabled()) {
			min = dataMin < 0f ? min : 0f;
			max = dataMax > 0f ? max : 0f;
		}
		if (!Float.isNaN(axisLeft.getAxisMinValue())) {
			min = axisLeft.getAxisMinValue();
		}
		if (!Float.isNaN(axisLeft.getAxisMaxValue())) {
			max = axisLeft.getAxisMaxValue();
		}
		if (max <= min) {
			max = min + 1f;
		}
		return new float[] { min, max };
	}

	private int maxXIndex() {
		int max = 0;
		for (LineDataSet set : data.getDataSets()) {
			for (Entry e : set.getYVals()) {
				max = Math.max(max, e.getXIndex());
			}
		}
		return max;
	}

	private int decimals(float yMin, float yMax) {
		float step = (yMax - yMin) / (LABEL_COUNT - 1);
		int digits = 0;
		while (digits < 4 && step < 1f) {
			step *= 10f;
			digits++;
		}
		return digits;
	}

	private float axisLabelWidth(YAxis axis, float yMin, float yMax) {
		textPaint.setTextSize(dpToPx(axis.getTextSize()));
		int digits = decimals(yMin, yMax);
		return Math.max(textPaint.measureText(Utils.formatNumber(yMin, digits, true)),
				textPaint.measureText(Utils.formatNumber(yMax, digits, true)));
	}

	private float yPixel(float value, float top, float bottom, float yMin, float yMax) {
		return bottom - (value - yMin) / (yMax - yMin) * (bottom - top);
	}

	private float xPixel(int xIndex, int xCount, float left, float right) {
		if (xCount <= 1) {
			return left;
		}
		return left + xIndex * (right - left) / (xCount - 1);
	}

	private void drawYAxis(Canvas canvas, YAxis axis, boolean isLeft, float left, float right, float top,
			float bottom, float yMin, float yMax) {
		if (!axis.isEnabled()) {
			return;
		}
		int digits = decimals(yMin, yMax);
		textPaint.setTextSize(dpToPx(axis.getTextSize()));
		textPaint.setColor(axis.getTextColor());
		textPaint.setTextAlign(isLeft ? Paint.Align.RIGHT : Paint.Align.LEFT);
		paint.reset();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1f);
		paint.setColor(Color.GRAY);
		Rect bounds = new Rect();
		// The labels are always six evenly spaced values running from yMin to yMax, so a range of
		// 0 to 50 is labelled in steps of 10. MPAndroidChart instead rounds its label step to a
		// tidy interval, which need not land on the ends of the range.
		for (int i = 0; i < LABEL_COUNT; i++) {
			float value = yMin + i * (yMax - yMin) / (LABEL_COUNT - 1);
			float y = yPixel(value, top, bottom, yMin, yMax);
			if (axis.isDrawGridLinesEnabled()) {
				paint.setPathEffect(axis.getGridDashPathEffect());
				Path line = new Path();
				line.moveTo(left, y);
				line.lineTo(right, y);
				canvas.drawPath(line, paint);
			}
			String label = Utils.formatNumber(value, digits, true);
			textPaint.getTextBounds(label, 0, label.length(), bounds);
			canvas.drawText(label, isLeft ? left - dpToPx(5f) : right + dpToPx(5f), y + bounds.height() / 2f, textPaint);
		}
		if (axis.isDrawAxisLineEnabled()) {
			paint.setPathEffect(null);
			float x = isLeft ? left : right;
			canvas.drawLine(x, top, x, bottom, paint);
		}
	}

	private void drawXAxis(Canvas canvas, int xCount, float left, float right, float top, float bottom,
			float xLabelHeight) {
		if (!xAxis.isEnabled()) {
			return;
		}
		List<String> labels = data.getXVals();
		textPaint.setTextSize(dpToPx(xAxis.getTextSize()));
		textPaint.setColor(xAxis.getTextColor());
		textPaint.setTextAlign(Paint.Align.CENTER);
		float widest = 0f;
		for (String label : labels) {
			widest = Math.max(widest, textPaint.measureText(label == null ? "" : label));
		}
		// 标签过密时隔几个画一个
		float slot = xCount <= 1 ? right - left : (right - left) / (xCount - 1);
		int skip = Math.max(1, (int) Math.ceil((widest + dpToPx(4f)) / slot));
		boolean atBottom = xAxis.getPosition() == XAxisPosition.BOTTOM;
		paint.reset();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1f);
		paint.setColor(Color.GRAY);
		for (int i = 0; i < xCount; i += skip) {
			float x = xPixel(i, xCount, left, right);
			if (xAxis.isDrawGridLinesEnabled()) {
				paint.setPathEffect(xAxis.getGridDashPathEffect());
				Path line = new Path();
				line.moveTo(x, top);
				line.lineTo(x, bottom);
				canvas.drawPath(line, paint);
			}
			if (i < labels.size() && labels.get(i) != null) {
				float y = atBottom ? bottom + xLabelHeight - dpToPx(4f) : top - dpToPx(4f);
				canvas.drawText(labels.get(i), x, y, textPaint);
			}
		}
		if (xAxis.isDrawAxisLineEnabled()) {
			paint.setPathEffect(null);
			float y = atBottom ? bottom : top;
			canvas.drawLine(left, y, right, y, paint);
		}
	}

	/** The entries the animation has reached. */
	private int visibleCount(LineDataSet set) {
		return (int) Math.ceil(set.getYVals().size() * phaseX);
	}

	private void drawDataSet(Canvas canvas, LineDataSet set, int xCount, float left, float right, float top,
			float bottom, float yMin, float yMax) {
		List<Entry> entries = set.getYVals();
		int count = visibleCount(set);
		if (count < 1) {
			return;
		}
		float[] xs = new float[count];
		float[] ys = new float[count];
		for (int i = 0; i < count; i++) {
			xs[i] = xPixel(entries.get(i).getXIndex(), xCount, left, right);
			ys[i] = yPixel(entries.get(i).getVal(), top, bottom, yMin, yMax);
		}
		Path line = new Path();
		line.moveTo(xs[0], ys[0]);
		float intensity = set.getCubicIntensity();
		for (int i = 1; i < count; i++) {
			if (set.isDrawCubicEnabled()) {
				int prev = i - 1;
				int prevPrev = Math.max(0, i - 2);
				int next = Math.min(count - 1, i + 1);
				float c1x = xs[prev] + (xs[i] - xs[prevPrev]) * intensity;
				float c1y = ys[prev] + (ys[i] - ys[prevPrev]) * intensity;
				float c2x = xs[i] - (xs[next] - xs[prev]) * intensity;
				float c2y = ys[i] - (ys[next] - ys[prev]) * intensity;
				line.cubicTo(c1x, c1y, c2x, c2y, xs[i], ys[i]);
			} else {
				line.lineTo(xs[i], ys[i]);
			}
		}
		if (set.isDrawFilledEnabled() && count > 1) {
			Path fill = new Path(line);
			fill.lineTo(xs[count - 1], bottom);
			fill.lineTo(xs[0], bottom);
			fill.close();
			paint.reset();
			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(set.getFillColor());
			paint.setAlpha(85);
			canvas.drawPath(fill, paint);
		}
		paint.reset();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(dpToPx(set.getLineWidth()));
		paint.setColor(set.getColor());
		canvas.drawPath(line, paint);
	}

	private void drawCirclesAndValues(Canvas canvas, LineDataSet set, int xCount, float left, float right, float top,
			float bottom, float yMin, float yMax) {
		List<Entry> entries = set.getYVals();
		int count = visibleCount(set);
		float radius = dpToPx(set.getCircleSize());
		textPaint.setTextSize(dpToPx(data.getValueTextSize()));
		textPaint.setColor(data.getValueTextColor());
		textPaint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < count; i++) {
			Entry e = entries.get(i);
			float x = xPixel(e.getXIndex(), xCount, left, right);
			float y = yPixel(e.getVal(), top, bottom, yMin, yMax);
			if (y < top || y > bottom) {
				continue;
			}
			if (set.isDrawCirclesEnabled() && radius > 0f) {
				paint.reset();
				paint.setAntiAlias(true);
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(set.getColor());
				canvas.drawCircle(x, y, radius, paint);
				if (set.isDrawCircleHoleEnabled()) {
					paint.setColor(Color.WHITE);
					canvas.drawCircle(x, y, radius / 2f, paint);
				}
			}
			if (set.isDrawValuesEnabled()) {
				canvas.drawText(Utils.formatNumber(e.getVal(), 1, true), x, y - Math.max(radius, dpToPx(2f)) - dpToPx(3f),
						textPaint);
			}
		}
	}

	private void drawDescription(Canvas canvas) {
		if (description == null || description.length() == 0) {
			return;
		}
		textPaint.setTextSize(dpToPx(9f));
		textPaint.setColor(Color.BLACK);
		textPaint.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText(description, getWidth() - dpToPx(10f), getHeight() - dpToPx(10f), textPaint);
	}

	private void drawLegend(Canvas canvas) {
		if (!legend.isEnabled()) {
			return;
		}
		textPaint.setTextSize(dpToPx(legend.getTextSize()));
		textPaint.setColor(legend.getTextColor());
		textPaint.setTextAlign(Paint.Align.LEFT);
		float box = dpToPx(8f);
		float x = dpToPx(10f);
		float baseline = getHeight() - dpToPx(6f);
		paint.reset();
		paint.setStyle(Paint.Style.FILL);
		for (LineDataSet set : data.getDataSets()) {
			String label = set.getLabel() == null ? "" : set.getLabel();
			paint.setColor(set.getColor());
			canvas.drawRect(x, baseline - box, x + box, baseline, paint);
			x += box + dpToPx(4f);
			canvas.drawText(label, x, baseline, textPaint);
			x += textPaint.measureText(label) + dpToPx(10f);
		}
	}
}
