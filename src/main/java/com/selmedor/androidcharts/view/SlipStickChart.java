/*
 * Narrows StickChart to a window of displayNumber slots starting at displayFrom. The window moves
 * by one entry and zooms by five, with the right edge held in place while zooming. keepInRange
 * runs after every change, so the window never starts before 0 or past the last full window.
 * moveLeft and moveRight redraw only when displayFrom actually changes.
 */
package com.selmedor.androidcharts.view;

import android.content.Context;
import android.util.AttributeSet;

import com.selmedor.androidcharts.entity.IStickEntity;

import java.util.List;

/**
 * 可左右移动、缩放的柱状图：只显示 displayFrom 起的 displayNumber 个位置.<br>
 * 数据不足 displayNumber 个时从 0 起全部显示（靠左）；否则窗口始终在数据之内，
 * 即 0 <= displayFrom <= 数据个数 - displayNumber.
 */
public class SlipStickChart extends StickChart {

	/**
	 * 每次移动的数据个数.
	 */
	private static final int SLIP_STEP = 1;

	/**
	 * 每次缩放增减的显示个数.
	 */
	private static final int ZOOM_STEP = 5;

	/**
	 * 显示的第一个数据的序号.
	 */
	protected int displayFrom = 0;

	/**
	 * 显示的位置数（柱子宽度按它均分）.
	 */
	protected int displayNumber = 50;

	/**
	 * 放大时显示个数的下限.
	 */
	private int minDisplayNumber = 20;

	public SlipStickChart(Context context) {
		super(context);
	}

	public SlipStickChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SlipStickChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 设置数据后显示最新的一段（窗口靠右）.
	 */
	@Override
	public void setStickData(List<IStickEntity> stickData) {
		super.setStickData(stickData);
		// New data starts with the newest entries shown: 120 entries and 50 slots give displayFrom
		// 70.
		displayFrom = Math.max(0, getRealData() - displayNumber);
	}

	/**
	 * 把 displayFrom 限制在数据之内.
	 */
	private void keepInRange() {
		// With fewer entries than slots, maxFrom is 0, which pins the window to the left.
		int maxFrom = Math.max(0, getRealData() - displayNumber);
		displayFrom = Math.max(0, Math.min(displayFrom, maxFrom));
	}

	/**
	 * 向左移动：显示更早的数据.
	 */
	public void moveLeft() {
		int from = displayFrom;
		displayFrom -= SLIP_STEP;
		keepInRange();
		// At either end keepInRange undoes the step, and no redraw is requested.
		if (from != displayFrom) {
			invalidate();
		}
	}

	/**
	 * 向右移动：显示更新的数据.
	 */
	public void moveRight() {
		int from = displayFrom;
		displayFrom += SLIP_STEP;
		keepInRange();
		if (from != displayFrom) {
			invalidate();
		}
	}

	/**
	 * 放大：少显示 ZOOM_STEP 个（不少于 minDisplayNumber），最右一根保持不动.
	 */
	public void zoomIn() {
		// If minDisplayNumber is at or above displayNumber, this method does nothing.
		int number = Math.max(minDisplayNumber, displayNumber - ZOOM_STEP);
		if (number < displayNumber) {
			// Keeps the right edge in place. With 120 entries, from 70 and 50 slots, to is 120, so
			// 45 slots then start at 75.
			int to = Math.min(getDisplayTo(), getRealData());
			displayNumber = number;
			displayFrom = to - number;
			keepInRange();
			invalidate();
		}
	}

	/**
	 * 缩小：多显示 ZOOM_STEP 个（不多于数据个数），最右一根保持不动.
	 */
	public void zoomOut() {
		// There is nothing to add when every entry already fits.
		if (displayNumber >= getRealData()) {
			return;
		}
		int number = Math.min(getRealData(), displayNumber + ZOOM_STEP);
		int to = Math.min(getDisplayTo(), getRealData());
		displayNumber = number;
		displayFrom = to - number;
		keepInRange();
		invalidate();
	}

	/**
	 * 显示的最后一根柱子右边的横坐标；触摸点在它右边即落在数据之外.
	 */
	public float getLastX() {
		int count = getDisplayEnd() - displayFrom;
		// This is count slots of width paddingWidth / displayNumber, less the spacing after the
		// last stick. For example, 30 shown of 50 slots on 300 px with spacing 2 gives start +
		// 178.
		return dataQuadrant.getPaddingStartX() + count * dataQuadrant.getPaddingWidth() / displayNumber
				- stickSpacing;
	}

	@Override
	public int getDisplayFrom() {
		return displayFrom;
	}

	public void setDisplayFrom(int displayFrom) {
		this.displayFrom = displayFrom;
		keepInRange();
	}

	@Override
	public int getDisplayNumber() {
		return displayNumber;
	}

	public void setDisplayNumber(int displayNumber) {
		// Kept at 1 or more so that getStickWidth never divides by zero.
		this.displayNumber = Math.max(1, displayNumber);
		keepInRange();
	}

	/**
	 * 显示范围的结束位置（不含），可能超过数据个数.
	 */
	public int getDisplayTo() {
		return displayFrom + displayNumber;
	}

	public int getMinDisplayNumber() {
		return minDisplayNumber;
	}

	public void setMinDisplayNumber(int minDisplayNumber) {
		this.minDisplayNumber = minDisplayNumber;
	}
}
