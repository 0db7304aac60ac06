/*
 * Draws the crosshair for MASlipCandleStickChart. The chart must pass stickWidth, stickX,
 * stickSpacing and displayFrom before each draw. drawCrossLines then maps the touch x to a visible
 * candle, stores its absolute index, draws two lines across the data quadrant and two text boxes,
 * and finally reports the index. Paints are created anew on every call.
 */
package com.selmedor.androidcharts.common;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import com.selmedor.androidcharts.entity.IStickEntity;
import com.selmedor.androidcharts.util.DensityUtil;
import com.selmedor.androidcharts.view.MASlipCandleStickChart;

import java.util.List;

/**
 * 十字线：竖线穿过触摸点所在的K线中心，横线在这根K线的收盘价处；
 * Y轴一侧的文字框显示收盘价，X轴一侧的文字框显示日期，并把这根K线的序号通知 OnTouchPositionListener.<br>
 * 图表每次绘制前给出柱子位置：stickWidth 为一根柱子连同空隙的宽度，stickX 为第一根柱子左边加半个空隙.
 */
public class CrossLinesHelper {

	private final MASlipCandleStickChart chart;

	private int crossLinesColor = Color.BLACK;
	private int textBoxColor = Color.LTGRAY;
	private int textBoxFontColor = Color.BLACK;

	/**
	 * Zero until setStickWidth is called; while it is zero or negative, nothing is drawn.
	 */
	private float stickWidth;
	private float stickX;
	private float stickSpacing;
	/**
	 * Index in the full data list of the first visible candle; it is added to the visible slot to
	 * give touchPosition.
	 */
	private int displayFrom;

	/**
	 * 十字线所指数据的序号，未画过为 -1.
	 */
	private int touchPosition = -1;

	private OnTouchPositionListener onTouchPositionListener;

	public CrossLinesHelper(MASlipCandleStickChart chart) {
		this.chart = chart;
	}

	/**
	 * 在触摸点处画十字线和文字框.
	 */
	public void drawCrossLines(Canvas canvas) {
		PointF point = chart.getTouchPoint();
		List<IStickEntity> data = chart.getStickData();
		if (point == null || data == null || stickWidth <= 0) {
			return;
		}
		// The visible count is capped by the data left after displayFrom: displayNumber 50 with
		// 120 candles starting at 100 gives 20.
		int visible = Math.min(chart.getDisplayNumber(), data.size() - displayFrom);
		if (visible <= 0) {
			return;
		}
		// 第 k 根柱子占 [left + k * stickWidth, left + (k + 1) * stickWidth)
		float left = stickX - stickSpacing / 2;
		// Example: stickX 12, spacing 4 and stickWidth 20 give left 10; a touch at x 55 gives
		// floor(45/20) = 2, the third visible candle.
		int k = (int) Math.floor((point.x - left) / stickWidth);
		// Touches beside the candles snap to the first or last visible one, so the index never
		// leaves the list.
		k = Math.max(0, Math.min(k, visible - 1));
		touchPosition = displayFrom + k;
		IStickEntity entity = data.get(touchPosition);

		DataQuadrant quadrant = chart.getDataQuadrant();
		// Centres the vertical line in the candle body; with the numbers above, x = 10 + 40 + 8 =
		// 58.
		float x = left + k * stickWidth + (stickWidth - stickSpacing) / 2;
		double range = chart.getMaxValue() - chart.getMinValue();
		// The close maps linearly into the padded band, with the maximum at the top. Min 10, max
		// 20, close 15, padding start 0 and height 200 give y = 100. A zero range draws at the
		// middle of the band instead of dividing by zero.
		float y = range > 0
				? (float) ((1 - (entity.getClose() - chart.getMinValue()) / range) * quadrant.getPaddingHeight()
						+ quadrant.getPaddingStartY())
				: quadrant.getPaddingStartY() + quadrant.getPaddingHeight() / 2;

		Paint linePaint = new Paint();
		linePaint.setColor(crossLinesColor);
		linePaint.setStrokeWidth(1);
		canvas.drawLine(x, quadrant.getStartY(), x, quadrant.getEndY(), linePaint);
		canvas.drawLine(quadrant.getStartX(), y, quadrant.getEndX(), y, linePaint);

		Paint textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(textBoxFontColor);
		textPaint.setTextSize(DensityUtil.sp2px(chart.getContext(), 10));
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		float pad = DensityUtil.dip2px(chart.getContext(), 2);
		float boxHeight = fm.descent - fm.ascent + 2 * pad;

		// 收盘价：Y轴一侧，竖直居中于横线
		String price = chart.formatValue(entity.getClose());
		float priceWidth = textPaint.measureText(price) + 2 * pad;
		// The price box sits just outside the data area on the Y-axis side: right of endX for a
		// right axis, left of startX otherwise.
		float priceLeft = chart.getAxisY().getPosition() == Axis.AXIS_Y_POSITION_RIGHT
				? quadrant.getEndX()
				: quadrant.getStartX() - priceWidth;
		// Clamping keeps the box inside the view; a box wider than the view ends up with its left
		// edge at 0.
		priceLeft = clamp(priceLeft, 0, chart.getWidth() - priceWidth);
		float priceTop = clamp(y - boxHeight / 2, 0, chart.getHeight() - boxHeight);
		drawTextBox(canvas, price, priceLeft, priceTop, priceWidth, boxHeight, pad, textPaint);

		// 日期：X轴一侧，水平居中于竖线
		String date = entity.getDate();
		// A null or empty date skips only the date box; the price box and the callback still
		// happen.
		if (date != null && date.length() > 0) {
			float dateWidth = textPaint.measureText(date) + 2 * pad;
			float dateLeft = clamp(x - dateWidth / 2, 0, chart.getWidth() - dateWidth);
			// The date box goes above the data area for a top X axis and below it otherwise.
			float dateTop = chart.getAxisX().getPosition() == Axis.AXIS_X_POSITION_TOP
					? quadrant.getStartY() - boxHeight
					: quadrant.getEndY();
			dateTop = clamp(dateTop, 0, chart.getHeight() - boxHeight);
			drawTextBox(canvas, date, dateLeft, dateTop, dateWidth, boxHeight, pad, textPaint);
		}

		// Called on every draw, even when the index has not changed since the last one.
		if (onTouchPositionListener != null) {
			onTouchPositionListener.onTouchPosition(touchPosition);
		}
	}

	private void drawTextBox(Canvas canvas, String text, float left, float top, float width, float height,
			float pad, Paint textPaint) {
		Paint boxPaint = new Paint();
		boxPaint.setStyle(Paint.Style.FILL);
		boxPaint.setColor(textBoxColor);
		canvas.drawRect(left, top, left + width, top + height, boxPaint);
		// The baseline is top + pad − ascent; ascent is negative, so the glyph tops sit pad below
		// the box top.
		canvas.drawText(text, left + pad, top + pad - textPaint.getFontMetrics().ascent, textPaint);
	}

	private static float clamp(float value, float min, float max) {
		// When max is below min, min wins.
		return Math.max(min, Math.min(value, max));
	}

	public int getCrossLinesColor() {
		return crossLinesColor;
	}

	public void setCrossLinesColor(int crossLinesColor) {
		this.crossLinesColor = crossLinesColor;
	}

	public int getTextBoxColor() {
		return textBoxColor;
	}

	public void setTextBoxColor(int textBoxColor) {
		this.textBoxColor = textBoxColor;
	}

	public int getTextBoxFontColor() {
		return textBoxFontColor;
	}

	public void setTextBoxFontColor(int textBoxFontColor) {
		this.textBoxFontColor = textBoxFontColor;
	}

	public int getTouchPosition() {
		return touchPosition;
	}

	public OnTouchPositionListener getOnTouchPositionListener() {
		return onTouchPositionListener;
	}

	public void setOnTouchPositionListener(OnTouchPositionListener onTouchPositionListener) {
		this.onTouchPositionListener = onTouchPositionListener;
	}

	public void setStickWidth(float stickWidth) {
		this.stickWidth = stickWidth;
	}

	public void setStickX(float stickX) {
		this.stickX = stickX;
	}

	public void setStickSpacing(float stickSpacing) {
		this.stickSpacing = stickSpacing;
	}

	public void setDisplayFrom(int displayFrom) {
		this.displayFrom = displayFrom;
	}
}
