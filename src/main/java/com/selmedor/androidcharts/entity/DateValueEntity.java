/*
 * A value with its date string for a line series; both fields are set only in the constructor and
 * have no setters.
 */
package com.selmedor.androidcharts.entity;

/**
 * 曲线上的一个点：数值及其日期.
 */
public class DateValueEntity {

	private float value;
	private String date;

	public DateValueEntity(float value, String date) {
		this.value = value;
		this.date = date;
	}

	public float getValue() {
		return value;
	}

	public String getDate() {
		return date;
	}
}
