/*
 * Draws each shown entry as a candlestick in the slot that StickChart gives a stick. Each candle
 * has a wick from high to low and a body between open and close, coloured and filled according to
 * whether close is above, below or equal to open. It reuses StickChart's Y range and stick width
 * and SlipStickChart's window, so candles move and zoom with that window.
 */
package com.selmedor.androidcharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.selmedor.androidcharts.entity.IStickEntity;

/**
 * 可移动、缩放的K线图：每个数据画一根蜡烛（实体为开盘到收盘，影线为最高到最低）.<br>
 * 收盘高于开盘为阳线（红），设置了 coverStickColor 时阳线实体为空心（内部填该色）；
 * 收盘低于开盘为阴线（实心，negativeStickFillColor）；相等为十字线（crossStickColor）.
 */
public class SlipCandleStickChart extends SlipStickChart {

	private int positiveStickColor = Color.RED;

	private int negativeStickFillColor = Color.GREEN;

	private int crossStickColor = Color.GRAY;

	/**
	 * 阳线实体内部的颜色；0 表示不空心.
	 */
	private int coverStickColor = 0;

	public SlipCandleStickChart(Context context) {
		super(context);
	}

	public SlipCandleStickChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SlipCandleStickChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 画显示范围内的蜡烛，位置与 StickChart 的柱子相同.
	 */
	@Override
	protected void drawSticks(Canvas canvas) {
		if (getRealData() == 0 || maxValue == minValue) {
			return;
		}
		float stickWidth = getStickWidth();
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(1);
		float left = dataQuadrant.getPaddingStartX();
		int end = getDisplayEnd();
		for (int i = displayFrom; i < end; i++) {
			IStickEntity entity = stickData.get(i);
			// A candle is at least 1 px wide, but left still advances by the real slot width, so
			// narrow candles keep their positions.
			float right = left + Math.max(1, stickWidth);
			float center = (left + right) / 2;
			float highY = valueToY(entity.getHigh());
			float lowY = valueToY(entity.getLow());
			float openY = valueToY(entity.getOpen());
			float closeY = valueToY(entity.getClose());
			// Higher values map to smaller y, so for a rising candle closeY is above openY and the
			// body runs from closeY down to openY.
			if (entity.getClose() > entity.getOpen()) {
				paint.setColor(positiveStickColor);
				// A hollow body needs width 3 or more so that a 1 px border leaves some interior;
				// narrower candles fall back to solid.
				if (coverStickColor != 0 && stickWidth >= 3) {
					// 空心阳线：影线只画在实体上下，实体画边框后内部填 coverStickColor
					canvas.drawLine(center, highY, center, closeY, paint);
					canvas.drawLine(center, openY, center, lowY, paint);
					paint.setStyle(Paint.Style.FILL);
					canvas.drawRect(left, closeY, right, openY, paint);
					// Only a body taller than 2 px has room for the 1 px inset fill; a shorter
					// body stays solid.
					if (openY - closeY > 2) {
						paint.setColor(coverStickColor);
						canvas.drawRect(left + 1, closeY + 1, right - 1, openY - 1, paint);
					}
				} else {
					canvas.drawLine(center, highY, center, lowY, paint);
					paint.setStyle(Paint.Style.FILL);
					canvas.drawRect(left, closeY, right, openY, paint);
				}
			} else if (entity.getClose() < entity.getOpen()) {
				paint.setColor(negativeStickFillColor);
				canvas.drawLine(center, highY, center, lowY, paint);
				paint.setStyle(Paint.Style.FILL);
				// For a falling candle openY is above closeY, so the rectangle runs from openY
				// down.
				canvas.drawRect(left, openY, right, closeY, paint);
			} else {
				paint.setColor(crossStickColor);
				canvas.drawLine(center, highY, center, lowY, paint);
				// When open equals close, a horizontal tick is drawn at the close level across the
				// full candle width.
				canvas.drawLine(left, closeY, right, closeY, paint);
			}
			// Width plus spacing equals one slot, which is padding width / displayNumber.
			left += stickWidth + stickSpacing;
		}
	}

	public int getNegativeStickFillColor() {
		return negativeStickFillColor;
	}

	public void setNegativeStickFillColor(int negativeStickFillColor) {
		this.negativeStickFillColor = negativeStickFillColor;
	}

	public void setCoverStickColor(int coverStickColor) {
		this.coverStickColor = coverStickColor;
	}
}
