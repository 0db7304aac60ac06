/*
 * Interface constants give every grid renderer the same defaults, visible, labelled and dashed
 * grid lines on both axes, and two methods place the X grid lines.
 */
package com.selmedor.androidcharts.common;

import android.graphics.DashPathEffect;
import android.graphics.PathEffect;

/**
 * 网格渲染器：网格线与标签的默认样式，及X方向网格的位置.
 */
public interface IGridRender {

	boolean xGridVisibleDefault = true;

	boolean xTextVisibleDefault = true;

	boolean xGridDashedDefault = true;

	boolean yGridVisibleDefault = true;

	boolean yTextVisibleDefault = true;

	boolean yGridDashedDefault = true;

	/**
	 * 虚线样式：3像素实线、3像素空白
	 */
	PathEffect gridPathEffectDefault = new DashPathEffect(new float[] { 3, 3, 3, 3 }, 1);

	/**
	 * X轴相邻两条网格线之间的距离
	 */
	float getXInterval();

	/**
	 * 第一条X轴网格线的横坐标
	 */
	float getXOffset();
}
