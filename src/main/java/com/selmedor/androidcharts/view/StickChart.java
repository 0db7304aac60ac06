/*
 * Draws each entry as a rectangle from its low value to its high value over the grid. Values are
 * scaled so the highest shown value sits at the top of the padding area and the lowest at its
 * bottom. On each draw, initAxisTitles runs inside GridChart.onDraw to compute the value range and
 * build both title lists, and the sticks are drawn after the grid. Subclasses choose the window
 * through getDisplayFrom and getDisplayNumber and reuse valueToY and getStickWidth.
 */
package com.selmedor.androidcharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.selmedor.androidcharts.entity.IStickEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 柱状图：每个数据画一根从最低值到最高值的柱子，Y轴范围取显示中数据的最高、最低值.<br>
 * 显示的数据是 getDisplayFrom() 起的 getDisplayNumber() 个位置，本类显示全部数据，
 * SlipStickChart 改为可移动、缩放的窗口.
 */
public class StickChart extends GridChart {

	/**
	 * 柱子数据.
	 */
	protected List<IStickEntity> stickData;

	/**
	 * 显示范围内的最大值、最小值（Y轴上下端）.
	 */
	protected double maxValue;
	protected double minValue;

	/**
	 * 相邻柱子之间的空隙（像素）.
	 */
	protected float stickSpacing = 2;

	private int stickBorderColor = Color.YELLOW;
	private int stickFillColor = Color.YELLOW;

	public StickChart(Context context) {
		super(context);
	}

	public StickChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StickChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawSticks(canvas);
	}

	/**
	 * 计算Y轴范围：显示范围内数据的最高、最低值. 全部相等时上下各放宽 1%（为 0 时放宽 1），
	 * 以免换算坐标时除以 0.
	 */
	protected void calcDataValueRange() {
		// Both start at 0, but the first shown entry overwrites them. With nothing shown they stay
		// 0, and drawSticks skips equal bounds.
		double max = 0;
		double min = 0;
		int end = getDisplayEnd();
		for (int i = getDisplayFrom(); i < end; i++) {
			IStickEntity entity = stickData.get(i);
			if (i == getDisplayFrom() || entity.getHigh() > max) {
				max = entity.getHigh();
			}
			if (i == getDisplayFrom() || entity.getLow() < min) {
				min = entity.getLow();
			}
		}
		// Example: if every high and low is 5, the range becomes 4.95 to 5.05; if all are 0, it
		// becomes -1 to 1.
		if (end > getDisplayFrom() && max == min) {
			double delta = max == 0 ? 1 : Math.abs(max) * 0.01;
			max += delta;
			min -= delta;
		}
		this.maxValue = max;
		this.minValue = min;
	}

	/**
	 * 先算Y轴范围，再按范围给出纬线标题（自下而上均分），按显示的数据给出经线标题（日期）.
	 */
	@Override
	protected void initAxisTitles() {
		// Runs before the titles and before drawSticks, both of which read maxValue and minValue.
		calcDataValueRange();
		if (getRealData() == 0) {
			// Clearing both lists makes layoutQuadrant give both title strips zero size.
			latitudeTitles = null;
			longitudeTitles = null;
			return;
		}
		// Example: min 10, max 20 and 4 intervals give 10.00, 12.50, 15.00, 17.50 and 20.00,
		// bottom first.
		int latitudeNum = Math.max(1, getLatitudeNum());
		List<String> titleY = new ArrayList<String>();
		for (int i = 0; i <= latitudeNum; i++) {
			titleY.add(formatValue(minValue + (maxValue - minValue) * i / latitudeNum));
		}
		latitudeTitles = titleY;

		int longitudeNum = Math.max(1, getLongitudeNum());
		List<String> titleX = new ArrayList<String>();
		for (int i = 0; i <= longitudeNum; i++) {
			// the stick that lies under the i-th longitude line
			int index = getDisplayFrom() + (int) ((getDisplayNumber() - 1) * (float) i / longitudeNum);
			// A slot past the data, which can happen when the window is wider than the data, gets
			// an empty title.
			String date = index < getRealData() ? stickData.get(index).getDate() : null;
			titleX.add(date == null ? "" : date);
		}
		longitudeTitles = titleX;
	}

	/**
	 * 按数值大小决定小数位：小于 10 时 4 位，否则 2 位.
	 */
	public String formatValue(double value) {
		// Precision follows maxValue rather than value, so all titles of one chart share it.
		// Locale.US keeps '.' as the decimal separator.
		int digits = Math.abs(maxValue) < 10 ? 4 : 2;
		return String.format(Locale.US, "%." + digits + "f", value);
	}

	/**
	 * 数值对应的纵坐标（maxValue 在 padding 区顶端，minValue 在底端）.
	 */
	protected float valueToY(double value) {
		// Example: a range of 10 to 20, padding top 10 and height 200 put 15 at y 110. Callers
		// must make sure maxValue differs from minValue.
		return (float) ((1 - (value - minValue) / (maxValue - minValue))
				* dataQuadrant.getPaddingHeight() + dataQuadrant.getPaddingStartY());
	}

	/**
	 * 一根柱子不含空隙的宽度：padding 区按 getDisplayNumber() 均分，再减去空隙.
	 */
	protected float getStickWidth() {
		// Example: 300 px over 50 slots with spacing 2 gives 4 px. The result can drop below 1 or
		// go negative, and drawSticks widens it to 1.
		return dataQuadrant.getPaddingWidth() / getDisplayNumber() - stickSpacing;
	}

	/**
	 * 画显示范围内的柱子：第 k 根的左边在 paddingStartX + k * (宽度 + 空隙).
	 */
	protected void drawSticks(Canvas canvas) {
		if (getRealData() == 0 || maxValue == minValue) {
			return;
		}
		float stickWidth = getStickWidth();
		Paint fillPaint = new Paint();
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(stickFillColor);
		Paint borderPaint = new Paint();
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setColor(stickBorderColor);
		float left = dataQuadrant.getPaddingStartX();
		int end = getDisplayEnd();
		for (int i = getDisplayFrom(); i < end; i++) {
			IStickEntity entity = stickData.get(i);
			float top = valueToY(entity.getHigh());
			float bottom = valueToY(entity.getLow());
			float right = left + Math.max(1, stickWidth);
			canvas.drawRect(left, top, right, bottom, fillPaint);
			// The stroke is drawn over the fill so that the border colour outlines the stick.
			canvas.drawRect(left, top, right, bottom, borderPaint);
			left += stickWidth + stickSpacing;
		}
	}

	/**
	 * 显示范围的结束位置（不含），不超过数据个数.
	 */
	protected int getDisplayEnd() {
		return Math.min(getDisplayFrom() + getDisplayNumber(), getRealData());
	}

	/**
	 * 显示的第一个数据的序号；本类显示全部数据，为 0.
	 */
	public int getDisplayFrom() {
		return 0;
	}

	/**
	 * 显示的位置数；本类显示全部数据.
	 */
	public int getDisplayNumber() {
		// Kept at 1 or more so an empty chart still has a slot width to divide by.
		return Math.max(1, getRealData());
	}

	/**
	 * 数据个数.
	 */
	public int getRealData() {
		return stickData == null ? 0 : stickData.size();
	}

	public List<IStickEntity> getStickData() {
		return stickData;
	}

	/**
	 * Keeps a reference to the given list and does not redraw; SlipStickChart also resets its
	 * window here.
	 */
	public void setStickData(List<IStickEntity> stickData) {
		this.stickData = stickData;
	}

	public double getMaxValue() {
		return maxValue;
	}

	public double getMinValue() {
		return minValue;
	}
}
