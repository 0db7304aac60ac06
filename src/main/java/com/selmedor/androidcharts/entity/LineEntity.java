/*
 * Describes one line series of a chart: its data points, title, colour, a day count and whether it
 * is displayed. Data can be given whole or added one point at a time through put.
 */
package com.selmedor.androidcharts.entity;

import java.util.ArrayList;
import java.util.List;

public class LineEntity<T> {
    private List<T> lineData;

    private String title;

    private int lineColor;

    private int days;

    /**
     * New series are shown unless setDisplay(false) is called.
     */
    private boolean display = true;

    public LineEntity() {
    }

    public LineEntity(List<T> data, String title, int lineColor) {
        this.lineData = data;
        this.title = title;
        this.lineColor = lineColor;
    }

    public int getDays() {
        return days;
    }

    public int getLineColor() {
        return lineColor;
    }

    public List<T> getLineData() {
        return lineData;
    }

    public String getTitle() {
        return title;
    }

    public boolean isDisplay() {
        return display;
    }

    /**
     * The list is created on first use. If a list was passed in through the constructor or
     * setLineData, the point is added to that same caller-owned list.
     */
    public void put(T data) {
        if (lineData == null)
            lineData = new ArrayList<T>();
        lineData.add(data);
    }

    public void setDays(int days) {
        this.days = days;
    }

    public void setDisplay(boolean isDisplay) {
        this.display = isDisplay;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    /**
     * Replaces the data and the day count together, whereas put leaves days unchanged.
     */
    public void setLineData(List<T> lineData, int days) {
        this.lineData = lineData;
        this.days = days;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
