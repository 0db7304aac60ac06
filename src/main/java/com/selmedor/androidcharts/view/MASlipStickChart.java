/*
 * Draws a sliding stick chart with line series overlaid on the same Y-axis. calcDataValueRange
 * widens the base range over the visible part of every series, and onDraw draws the lines over the
 * base chart using that range. setLineData must supply the list first, because the range
 * calculation iterates it directly.
 */
package com.selmedor.androidcharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;

import com.selmedor.androidcharts.entity.DateValueEntity;
import com.selmedor.androidcharts.entity.LineEntity;

import java.util.List;

/**
 * a chart with lines above slip currency sticks. chart and lines share one
 * Y-axis.
 */

public class MASlipStickChart extends SlipStickChart {

	/**
	 * 需要画的曲线.
	 */
	private List<LineEntity<DateValueEntity>> linesData;


	public MASlipStickChart(Context context) {
		super(context);
	}

	public MASlipStickChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MASlipStickChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	};


	/**
	 * 计算需要显示的，quadrant的值范围（Y轴）与x轴的值范围.<br/>
	 * 只考虑显示在quadrant中的部分，而不是全部的数据.
	 */
	@Override
	protected void calcDataValueRange() {
		super.calcDataValueRange();
		double temMaxValue = this.maxValue;
		double temMinValue = this.minValue;

		// Each non-empty series must hold at least displayFrom + displayNumber values, since it is
		// indexed with the visible stick positions; it can only widen the minValue and maxValue
		// that the base class set.
		for (int i = 0; i < linesData.size(); i++) {
			LineEntity<DateValueEntity> lineDataSeries = linesData.get(i);
			if (lineDataSeries == null || lineDataSeries.getLineData().size() <= 0) {
				continue;
			}
			for (int j = this.displayFrom; j < this.displayFrom
					+ this.displayNumber; j++) {
				DateValueEntity lineData = lineDataSeries.getLineData().get(j);

				if (lineData.getValue() < temMinValue) {
					temMinValue = lineData.getValue();
				}

				if (lineData.getValue() > temMaxValue) {
					temMaxValue = lineData.getValue();
				}
			}
		}
		this.maxValue = temMaxValue;
		this.minValue = temMinValue;
	}

	/**
	 * Joins one point per visible stick, centred at startX and stepped by stickWidth +
	 * stickSpacing, which equals paddingWidth / displayNumber; the Paint keeps its default stroke
	 * width.
	 */
	protected void drawLines(Canvas canvas) {

		if (stickData != null && stickData.size() > 0) {

			float stickWidth = dataQuadrant.getPaddingWidth()
					/ displayNumber - stickSpacing;
			// go through the line data series to draw.
			for (int i = 0; i < linesData.size(); i++) {
				LineEntity<DateValueEntity> lineDataSeries = linesData.get(i);
				if (lineDataSeries == null || !lineDataSeries.isDisplay()) {
					continue;
				}
				List<DateValueEntity> lineData = lineDataSeries.getLineData();
				if (null == lineData) {
					continue;
				}
				// 画笔.
				Paint borderPaint = new Paint();
				// 设置画笔颜色.
				borderPaint.setColor(lineDataSeries.getLineColor());
				// 去图形锯齿.
				borderPaint.setAntiAlias(true);
				// 初始值为第一根蜡烛的中点,即y轴的位置.
				float startX = dataQuadrant.getPaddingStartX() + stickWidth / 2;
				PointF preStop = null;
				for (int j = super.getDisplayFrom(); j < super
						.getDisplayFrom() + super.getDisplayNumber(); j++) {
					// 数据点的Y轴值.
					float k = (float) ((1 - (lineData.get(j).getValue() - minValue)
							/ (maxValue - minValue)) * dataQuadrant
							.getPaddingHeight());
					// 换算成屏幕坐标.
					float stopY = k + dataQuadrant.getPaddingStartY();

					// Every point after the first visible one is joined to the previous point,
					// with Y at (1 - (value - min) / (max - min)) of the padding height: with a
					// range of 0 to 100 and a height of 200, a value of 25 lands 150 below the
					// top.
					if (j > super.getDisplayFrom()) {
						canvas.drawLine(preStop.x, preStop.y, startX, stopY,
								borderPaint);
					}
					// 通过先画点，再画线来达到一先一后的效果.
					preStop = new PointF(startX, stopY);
					// 为下个节点增加横坐标长度.
					startX += stickWidth + stickSpacing;
				}

			}
		}
	}

	/**
	 * @return the linesData
	 */
	public List<LineEntity<DateValueEntity>> getLinesData() {
		return linesData;
	}


	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
			// Lines are drawn after the base chart so they sit on top, and only when a non-empty
			// list has been set.
			if (linesData != null && linesData.size() != 0) {
				
				drawLines(canvas);
			}
			
		}

	/**
	 * 设置需要划线的数据.
	 * 
	 * @param linesData
	 *            将数据放在一个List里面，越先的数据在越前
	 */
	public void setLineData(List<LineEntity<DateValueEntity>> linesData) {
		this.linesData = linesData;
	}

}
