/*
 * Shared helper that styles an MPAndroidChart line chart and fills it with one smoothed, filled
 * series. A screen gets the object from getInstance, calls initLineChart to set up the axes and
 * look, then setLineChartData or setGJSLineChartData to hand over the points; the two setters
 * build identical data sets. One static instance is kept and replaced whenever a different chart
 * is passed in, and clearData drops that shared reference so the next call starts fresh.
 */
package com.draneza.eronghui.products.utils;

import android.content.Context;
import android.graphics.Color;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.XAxis.XAxisPosition;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.YAxis.AxisDependency;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;

/**
 * LineChart 折线图工具
 */
public class LineChartUtils {

	private Context context;
	private LineChart mChart;   
	/**
	 * Single shared instance; getInstance compares its chart by reference to decide whether it can
	 * be reused.
	 */
	private static  LineChartUtils mLineChartUtils;
	
	private LineChartUtils(Context context, LineChart mChart) {
		this.context = context;
		this.mChart = mChart;
	}

	/**
	 * 获取单例；传入另一个图表时（另一个详情页）换成画在该图表上的实例
	 */
	public static LineChartUtils getInstance(Context context, LineChart mChart) { 
		// A new instance is made for a chart other than the one the current instance draws into;
		// a screen keeps the instance it got, so an earlier screen still draws into its own chart.
		if(mLineChartUtils==null || mLineChartUtils.mChart != mChart) {
			// Example: screen A gets an instance for chart A; screen B then passes chart B, the
			// static is replaced, and A keeps drawing through the object it already holds.
			mLineChartUtils = new LineChartUtils(context, mChart);
		}
		if(mChart != null) {
			// Placeholder while data loads; initLineChart later swaps it for the no-data text.
			mChart.setNoDataText("加载中...");
		}
		return  mLineChartUtils;
	}
	

	
	/**
	 * Clears the shared reference so the next getInstance builds a new instance; this object keeps
	 * its chart, so a caller still holding it can go on drawing.
	 */
	public void clearData(){
		mLineChartUtils = null;
		context = null;
		
	}
	
	
	/**
	 * 初始化 基本的View
	 */
	public void initLineChart(String bzType,float max, float min) {
		// no description text
		mChart.setDescription("");
		// Replaces the loading placeholder set in getInstance; shown whenever the chart ends up
		// with no data.
		mChart.setNoDataText("无数据");
		// disable touch gestures
		mChart.setTouchEnabled(false);

		 mChart.setDragEnabled(false);
		 mChart.setScaleEnabled(false);

		mChart.setPinchZoom(true);
		
		mChart.setDrawGridBackground(false);

		mChart.setBackgroundColor(Color.WHITE);

		YAxis leftAxis = mChart.getAxisLeft();
		leftAxis.removeAllLimitLines();
		leftAxis.setTextSize(8f);// 控制坐标字体大小
		// The left axis is pinned to the caller's bounds, e.g. max 3.5 and min 3.2 shows only that
		// band; setStartAtZero(false) below stops the lower edge from snapping to zero.
		leftAxis.setAxisMaxValue(max);
		leftAxis.setAxisMinValue(min);

		leftAxis.setTextColor(Color.GRAY);
		leftAxis.setStartAtZero(false);

		leftAxis.enableGridDashedLine(5f, 5f, 0f);

		// Only the left axis shows labels, which matches the data sets binding to
		// AxisDependency.LEFT.
		mChart.getAxisRight().setEnabled(false);

		XAxis xAxis = mChart.getXAxis();
		xAxis.setTextSize(8f);
		xAxis.setTextColor(Color.GRAY);
		xAxis.setDrawGridLines(true);
		xAxis.setDrawAxisLine(true);
		xAxis.enableGridDashedLine(5f, 5f, 0f);
		xAxis.setPosition(XAxisPosition.BOTTOM);

		mChart.animateX(500);
		mChart.getLegend().setEnabled(false);
        // Redraws so the new styling appears even before any data is set.
        mChart.invalidate();
		
	}

	public void setGJSLineChartData(ArrayList<String> xVals,
			ArrayList<Entry> yVals, String strValue) {
		// With null yVals the list stays empty and the chart gets x labels but no series.
		ArrayList<LineDataSet> sets = new ArrayList<LineDataSet>();

		// create a dataset and give it a type
		if (yVals != null) {
			LineDataSet setComp1 = new LineDataSet(yVals, strValue);

			setComp1.setAxisDependency(AxisDependency.LEFT);

			setComp1.setColor(Color.parseColor("#7DB3FF"));

			setComp1.setDrawCircles(false);
			setComp1.setDrawCircleHole(false);
			setComp1.setDrawCubic(true);
			setComp1.setCubicIntensity(0);

			setComp1.setLineWidth(2f);
			setComp1.setCircleSize(0f);
			setComp1.setDrawValues(false);

			// 这里要填充颜色才能显示颜色
			setComp1.setDrawFilled(true);
			setComp1.setFillColor(Color.parseColor("#d4ecff"));

			sets.add(setComp1);
		}
		
		// xVals supplies the x-axis labels; each entry is placed at its x index among them.
		LineData data1 = new LineData(xVals, sets);

		data1.setValueTextColor(Color.BLACK);
		data1.setValueTextSize(5f);

		// set data
		mChart.setData(data1);
	}

	/**
	 * Same series styling as setGJSLineChartData, so a style change must be made in both to keep
	 * the charts alike.
	 */
	public void setLineChartData(ArrayList<String> xVals,  ArrayList<Entry> yVals, String strValue) {

		ArrayList<LineDataSet> sets = new ArrayList<LineDataSet>();

		// create a dataset and give it a type
		if (yVals != null) {
			LineDataSet setComp1 = new LineDataSet(yVals, strValue);

			setComp1.setAxisDependency(AxisDependency.LEFT);

			setComp1.setColor(Color.parseColor("#7DB3FF"));

			setComp1.setDrawCircles(false);
			setComp1.setDrawCircleHole(false);
			setComp1.setDrawCubic(true);
			setComp1.setCubicIntensity(0);

			setComp1.setLineWidth(2f);
			setComp1.setCircleSize(0f);
			setComp1.setDrawValues(false);

			// 这里要填充颜色才能显示颜色
			setComp1.setDrawFilled(true);
			setComp1.setFillColor(Color.parseColor("#d4ecff"));

			sets.add(setComp1);
		}
		
		LineData data = new LineData(xVals, sets);

		data.setValueTextColor(Color.BLACK);
		data.setValueTextSize(5f);

		// set data
		mChart.setData(data);
	}

}
