/*
 * Holds the data rectangle in view coordinates and its top, bottom and left padding. Every padded
 * value is computed on each call, so setBounds and the padding setters may be called in any order.
 * Bounds (0,0)–(300,200) with top 10, bottom 20 and left 5 give padded start (5,10), width 295 and
 * height 170.
 */
package com.selmedor.androidcharts.common;

/**
 * 数据区：画网格、柱子和曲线的矩形（视图坐标），以及矩形内留白.<br>
 * 柱子和曲线只画在去掉留白后的部分（padding 区）里. 右侧不留白.
 */
public class DataQuadrant {

	private float startX;
	private float startY;
	private float endX;
	private float endY;

	private float paddingTop;
	private float paddingBottom;
	private float paddingLeft;

	/**
	 * 设置矩形的四条边
	 */
	public void setBounds(float startX, float startY, float endX, float endY) {
		this.startX = startX;
		this.startY = startY;
		this.endX = endX;
		this.endY = endY;
	}

	public float getStartX() {
		return startX;
	}

	public float getStartY() {
		return startY;
	}

	public float getEndX() {
		return endX;
	}

	public float getEndY() {
		return endY;
	}

	public float getWidth() {
		return endX - startX;
	}

	public float getHeight() {
		return endY - startY;
	}

	public float getPaddingStartX() {
		return startX + paddingLeft;
	}

	public float getPaddingStartY() {
		return startY + paddingTop;
	}

	public float getPaddingEndY() {
		return endY - paddingBottom;
	}

	public float getPaddingWidth() {
		// No right padding exists, so the padded width loses only paddingLeft.
		return getWidth() - paddingLeft;
	}

	public float getPaddingHeight() {
		return getHeight() - paddingTop - paddingBottom;
	}

	public float getPaddingBottom() {
		return paddingBottom;
	}

	public void setPaddingTop(float paddingTop) {
		this.paddingTop = paddingTop;
	}

	public void setPaddingBottom(float paddingBottom) {
		this.paddingBottom = paddingBottom;
	}

	public void setPaddingLeft(float paddingLeft) {
		this.paddingLeft = paddingLeft;
	}
}
