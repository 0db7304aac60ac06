package com.selmedor.androidcharts.entity;

/**
 * 柱状图/K线图中一根柱子的数据.<br>
 * 最高、最低、开盘、收盘及标志量来自 IMeasurable，另带一个日期.
 */
public interface IStickEntity extends IMeasurable {

	/**
	 * 设置日期
	 */
	void setDate(String date);

	/**
	 * 获得日期
	 */
	String getDate();
}
