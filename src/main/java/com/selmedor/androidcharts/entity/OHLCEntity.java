/*
 * Mutable candle data: the no-argument constructor leaves all prices at 0 and the date null until
 * the setters run. CrossLinesHelper reads getClose and getDate from the candle the crosshair
 * points at.
 */
package com.selmedor.androidcharts.entity;

/**
 * 一根K线的开盘、最高、最低、收盘价及日期.
 */
public class OHLCEntity implements IStickEntity {

	private double open;
	private double high;
	private double low;
	private double close;
	private String date;

	public OHLCEntity() {
	}

	@Override
	public double getOpen() {
		return open;
	}

	public void setOpen(double open) {
		this.open = open;
	}

	@Override
	public double getHigh() {
		return high;
	}

	public void setHigh(double high) {
		this.high = high;
	}

	@Override
	public double getLow() {
		return low;
	}

	public void setLow(double low) {
		this.low = low;
	}

	@Override
	public double getClose() {
		return close;
	}

	public void setClose(double close) {
		this.close = close;
	}

	@Override
	public String getDate() {
		return date;
	}

	@Override
	public void setDate(String date) {
		this.date = date;
	}

	/**
	 * Like KListEntity and MACDEntity, a candle carries no flag.
	 */
	@Override
	public boolean isFlag() {
		return false;
	}
}
