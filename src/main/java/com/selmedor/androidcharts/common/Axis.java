/*
 * Position is one of four constants with distinct bit values (1, 2, 4, 8). lineWidth defaults to 1
 * and has no setter, while width and height start at 0 until they are set.
 */
package com.selmedor.androidcharts.common;

/**
 * 坐标轴：位置、轴线宽度，以及轴旁放标题的区域大小.<br>
 * X轴的 height 是数据区下方（或上方）标题条的高度；Y轴的 width 是数据区左侧（或右侧）标题条的宽度.
 * GridChart 每次绘制前按标题重新计算这两个值.
 */
public class Axis {

	/** X轴在数据区下方 */
	public static final int AXIS_X_POSITION_BOTTOM = 1;
	/** X轴在数据区上方 */
	public static final int AXIS_X_POSITION_TOP = 2;
	/** Y轴在数据区左侧 */
	public static final int AXIS_Y_POSITION_LEFT = 4;
	/** Y轴在数据区右侧 */
	public static final int AXIS_Y_POSITION_RIGHT = 8;

	private int position;
	private float lineWidth = 1;
	private float width;
	private float height;

	public Axis(int position) {
		this.position = position;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public float getLineWidth() {
		return lineWidth;
	}

	public float getWidth() {
		return width;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public float getHeight() {
		return height;
	}

	public void setHeight(float height) {
		this.height = height;
	}
}
