/*
 * Holds one MACD sample, with its DIFF, DEA and MACD values. getHigh and getLow report the largest
 * and smallest of the three, so the chart can fit all of them in range. The date is kept only by
 * the constructor: setDate does nothing and getDate always returns null.
 */
package com.selmedor.androidcharts.entity;

/**
 * MACD数据实体
 */
public class MACDEntity implements IStickEntity {

    private double diff;
    private double dea;
    private double macd;
    private String date;

    public MACDEntity() {
    }

    /**
     * The argument order is dea, diff, macd, date, which differs from the order in which the
     * fields are declared.
     */
    public MACDEntity(double dea, double diff, double macd, String date) {
        this.dea = dea;
        this.diff = diff;
        this.macd = macd;
        this.date = date;
    }

    public double getDiff() {
        return diff;
    }

    public void setDiff(double diff) {
        this.diff = diff;
    }

    public double getDea() {
        return dea;
    }

    public void setDea(double dea) {
        this.dea = dea;
    }

    public double getMacd() {
        return macd;
    }

    public void setMacd(double macd) {
        this.macd = macd;
    }

    @Override
    public void setDate(String date) {
    }

    @Override
    public String getDate() {
        return null;
    }

    /**
     * 返回dea,diff,macd中的最大值
     */
    @Override
    public double getHigh() {
        // For example, dea 0.5, diff -0.2 and macd 1.4 give a high of 1.4, and getLow gives -0.2.
        return Math.max(Math.max(getDea(), getDiff()), getMacd());
    }

    /**
     * 返回dea,diff,macd中的最小值
     */
    @Override
    public double getLow() {
        return Math.min(Math.min(getDea(), getDiff()), getMacd());
    }

    @Override
    public double getClose() {
        // Open and close are always 0 for this entity.
        return 0;
    }

    @Override
    public double getOpen() {
        return 0;
    }

    @Override
    public boolean isFlag() {
        return false;
    }

}
