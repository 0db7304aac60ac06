/*
 * Draws a sliding candlestick chart with moving-average lines on the same Y-axis, plus a
 * touch-driven cross-line overlay. calcDataValueRange widens the base class's value range over the
 * visible window of every line series. onDraw then paints those lines over the sticks with that
 * range and draws cross lines through crossLines. initMA builds moving-average series from stick
 * closes, and setTheme recreates the four MA line entities with theme colours. touchDown,
 * touchMoved and touchUp share flags, a delayed Handler and a click task to show, hide and time
 * out the cross lines.
 */
package com.selmedor.androidcharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Handler;
import android.util.AttributeSet;

import com.selmedor.androidcharts.common.CrossLinesHelper;
import com.selmedor.androidcharts.common.OnTouchPositionListener;
import com.selmedor.androidcharts.entity.DateValueEntity;
import com.selmedor.androidcharts.entity.IStickEntity;
import com.selmedor.androidcharts.entity.LineEntity;
import com.selmedor.view.OnMoveListener;

import java.util.ArrayList;
import java.util.List;

/**
 * a chart with lines above slip currency sticks. chart and lines share one
 * Y-axis.
 */

public class MASlipCandleStickChart extends SlipCandleStickChart {

	/**
	 * 需要画的曲线.
	 */
	public List<LineEntity<DateValueEntity>> linesData;
	/**
	 * Four line entities that setTheme replaces on every call; they are not added to linesData
	 * here, so callers decide whether they are drawn.
	 */
	private LineEntity<DateValueEntity> MA5;
	private LineEntity<DateValueEntity> MA10;
	private LineEntity<DateValueEntity> MA20;
	private LineEntity<DateValueEntity> MA30;

	/**
	 * 十字线管理者.
	 */
	public CrossLinesHelper crossLines = new CrossLinesHelper(this);

	/**
	 * Width of one stick slot (padding width divided by displayNumber, with spacing not
	 * subtracted), rewritten in onDraw each time the cross lines are shown.
	 */
	public float stickWidth;
	private float stickX;
	private String theme = WHITETHEME;
	private OnMoveListener onMoveListener;

	/**
	 * Period of the last moving average that initMA accepted; setMaLine can overwrite it directly.
	 */
	private int maLine;

	private boolean isShowMALine = true;

	public final static String WHITETHEME = "WHITE";
	public final static String BLACKTHEME = "BLACK";

	/**
	 * Seconds before the cross lines' dismissal message fires; touchUp multiplies it by 1000 for
	 * the Handler delay.
	 */
	private int dismissTime;

	private OntouchCancleListener ontouchCancleListener;

	/**
	 * When true, touches pan the chart through onMoveListener and a tap shows the cross lines,
	 * instead of the base class touch handling.
	 */
	private boolean isChartGestureMove = false;
	/**
	 * Set by touchMoved and cleared at touchUp, so the end of a drag is not also taken as a tap
	 * that shows the cross lines.
	 */
	private boolean isChartMoving = false;
	/**
	 * Records that the current touchDown hid the cross lines, which keeps the matching touchUp
	 * from showing them again.
	 */
	private boolean isClickHidden=false;

	public MASlipCandleStickChart(Context context) {
		super(context);
	}

	public MASlipCandleStickChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MASlipCandleStickChart(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	};

	/**
	 * 计算需要显示的，quadrant的值范围（Y轴）与x轴的值范围.<br/>
	 * 只考虑显示在quadrant中的部分，而不是全部的数据.
	 */
	@Override
	protected void calcDataValueRange() {
		// The base class sets maxValue and minValue from the sticks; the loops below only widen
		// that range so every visible line point fits the shared Y-axis.
		super.calcDataValueRange();
		double temMaxValue = this.maxValue;
		double temMinValue = this.minValue;
		if (linesData == null || linesData.size() == 0) {
			return;
		}
		for (int i = 0; i < linesData.size(); i++) {
			LineEntity<DateValueEntity> lineDataSeries = linesData.get(i);
			if (lineDataSeries == null || lineDataSeries.getLineData() == null
					|| lineDataSeries.getLineData().size() <= 0) {
				continue;
			}
			int myEndIndex;
			// When there are fewer data points than display slots, stop at the real data count;
			// for example, 20 points with displayNumber 30 scan indexes displayFrom to 19.
			// Otherwise scan displayNumber entries starting at displayFrom.
			if (this.getDisplayNumber() > this.getRealData()) {
				myEndIndex = this.getRealData();
			} else {
				myEndIndex = this.displayFrom
						+ this.displayNumber;
			}
			// Each series is indexed with stick positions, so it must be at least as long as
			// myEndIndex.
			for (int j = this.displayFrom; j < myEndIndex; j++) {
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
	 * Draws each displayed series as joined segments, with one point centred over each visible
	 * stick, using the value range from calcDataValueRange.
	 */
	protected void drawLines(Canvas canvas) {

		if (stickData != null && stickData.size() > 0) {

			// Width of one stick without its gap; adding stickSpacing back gives the per-point
			// step of paddingWidth / displayNumber.
			float stickWidth = dataQuadrant.getPaddingWidth() / displayNumber
					- stickSpacing;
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
				// 设置线宽.
				borderPaint.setStrokeWidth(3);
				// 去图形锯齿.
				borderPaint.setAntiAlias(true);
				float startX = dataQuadrant.getPaddingStartX()
						+ stickWidth / 2;
				PointF preStop = null;
				int myEndIndex;
				
				if (this.getDisplayNumber() > this.getRealData()) {
					myEndIndex = this.getRealData();
				} else {
					myEndIndex = this.displayFrom
							+ this.displayNumber;
				}
				for (int j = super.getDisplayFrom(); j < myEndIndex; j++) {
					// 数据点的Y轴值.
					float k = (float) ((1 - (lineData.get(j).getValue() - minValue)
							/ (maxValue - minValue)) * dataQuadrant
							.getPaddingHeight());

					// k maps the value into the plot height with maxValue at the top: with
					// minValue 10, maxValue 20 and height 100, a value of 15 gives k = 50 and a
					// value of 20 gives 0. stopY then shifts k into screen coordinates.
					float stopY = k + dataQuadrant.getPaddingStartY();

					// 开始节点，划线.
					// skip the first points of a moving average that has fewer than getDays() values
					int offset=getDisplayFrom()<lineDataSeries.getDays()?lineDataSeries.getDays()-getDisplayFrom()-1:0;
					// offset hides the start of an average that does not yet have getDays()
					// values. With getDays() 5 and displayFrom 0, offset is 4, so the first
					// segment is drawn at j = 5, from the point at index 4. Once displayFrom
					// reaches getDays(), offset is 0 and every point after the first is joined.
					// preStop is always set by an earlier iteration before it is used.
					if (j > offset
							+ getDisplayFrom())
						canvas.drawLine(preStop.x, preStop.y, startX, stopY,
								borderPaint);
					// 通过先画点，再画线来达到一先一后的效果.
					preStop = new PointF(startX, stopY);
					// 为下个节点增加横坐标长度.

					startX += stickWidth + stickSpacing;
				}

			}
		}
	}

	/**
	 * get the color of the cross lines.
	 * 
	 * @return
	 */
	@Override
	public int getCrossLinesColor() {
		return crossLines.getCrossLinesColor();
	}

	public int getDismissTime() {
		return dismissTime;
	}

	/**
	 * Handler returned by getHandler; touch handling sends it message 1 after a 200 ms hold and
	 * message 0 after dismissTime seconds.
	 */
	final Handler handler = new CrossLineHandler(this);

	@Override
	public Handler getHandler() {
		return handler;
	}

	/**
	 * @return the linesData
	 */
	public List<LineEntity<DateValueEntity>> getLinesData() {
		return linesData;
	}

	public LineEntity<DateValueEntity> getMA10() {
		return MA10;
	}

	public LineEntity<DateValueEntity> getMA20() {
		return MA20;
	}

	public LineEntity<DateValueEntity> getMA30() {
		return MA30;
	}

	/**
	 * @return the mA5
	 */
	public LineEntity<DateValueEntity> getMA5() {
		return MA5;
	}

	public int getMaLine() {
		return maLine;
	}

	public OnMoveListener getOnMoveListener() {
		return onMoveListener;
	}

	/**
	 * get the OnTouchPositionListener.
	 * 
	 * @return OnTouchPositionListener
	 */
	public OnTouchPositionListener getOnTouchPositionListener() {
		return crossLines.getOnTouchPositionListener();
	}

	public OntouchCancleListener getOntouchCancleListener() {
		return ontouchCancleListener;
	}

	@Override
	public int getTextBoxColor() {
		return crossLines.getTextBoxColor();
	}

	public int getTextBoxFontSizeColor() {
		return crossLines.getTextBoxFontColor();

	}

	public String getTheme() {
		return theme;
	}

	/**
	 * hide the cross lines.
	 */
	public void hideCrossLines() {
		// Clearing the flag first makes onDraw skip the cross lines; the listener receives
		// crossLines' last touch position, and the redraw is requested in that same branch.
		isShowCrossLines = false;
		if (ontouchCancleListener != null) {
			ontouchCancleListener.onCrossLineHidden(crossLines.getTouchPosition());
			invalidate();
		}
	}

	/**
	 * 初始化均线数据
	 * 
	 * @param StickData
	 * @param maLine
	 * @return
	 */
	public List<DateValueEntity> initMA(List<IStickEntity> StickData, int maLine) {
		// Returns null unless 1 < maLine <= getRealData(). A running sum of closes is kept: the
		// first maLine entries average all closes so far, and later ones drop the close that left
		// the window. With maLine 3 and closes 1, 2, 3, 4 the results are 1, 1.5, 2 and (10 - 1) /
		// 3 = 3. Each result keeps its stick's date.
		List<DateValueEntity> ma = null;
		if (maLine > 1 && maLine <= getRealData()) {
			ma = new ArrayList<DateValueEntity>();
			float sum = 0;
			for (int i = 0; i < StickData.size(); i++) {
				sum += (float) StickData.get(i).getClose();
				if (i < maLine) {
					ma.add(new DateValueEntity(sum / (i + 1), StickData
							.get(i).getDate()));
				} else {
					sum -= (float) (StickData.get(i - maLine).getClose());
					ma.add(new DateValueEntity(sum / maLine, StickData.get(i)
							.getDate()));
				}
			}
			this.maLine = maLine;
		}
		return ma;
	}

	public boolean isChartGestureMove() {
		return isChartGestureMove;
	}

	/**
	 * @return the isShowMALine
	 */
	public boolean isShowMALine() {
		return isShowMALine;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The base chart is drawn first, so the lines and cross lines appear over the sticks.
		super.onDraw(canvas);
		try {
			if (linesData != null && linesData.size() != 0 && isShowMALine) {
				drawLines(canvas);
			}
			if (isShowCrossLines) {
				// stickX starts half a gap inside the plot's left edge; these geometry values go
				// to crossLines before each cross-line draw so it can place sticks for the current
				// displayFrom.
				stickWidth = dataQuadrant.getPaddingWidth()
						/ displayNumber;
				stickX = dataQuadrant.getPaddingStartX() + stickSpacing / 2;
				crossLines.setStickWidth(stickWidth);
				crossLines.setStickX(stickX);
				crossLines.setStickSpacing(stickSpacing);
				crossLines.setDisplayFrom(this.getDisplayFrom());
				crossLines.drawCrossLines(canvas);
			}
		} catch (Exception e) {

		}
	}
	/**
	 * Delay in milliseconds before clickDelayTask runs after the first tap of a sequence.
	 */
	public final static int DOUBLECLICKTIME=300;

	/**
	 * Returns true only when a listener received the double-click callback.
	 */
	public boolean performDoubleClick() {
		boolean result = false;
		if (ontouchCancleListener != null) {
			ontouchCancleListener.onDoubleClick(MASlipCandleStickChart.this);
			result = true;
		}
		return result;
	}

	public void setChartGestureMove(boolean isChartGestureMove) {
		this.isChartGestureMove = isChartGestureMove;
	}

	@Override
	public void setCrossLinesColor(int color) {
		crossLines.setCrossLinesColor(color);
	}

	public void setDismissTime(int dismissTime) {
		this.dismissTime = dismissTime;
	}

	public void setLinesData(List<LineEntity<DateValueEntity>> linesData) {
		this.linesData = linesData;
	}

	public void setMA10(LineEntity<DateValueEntity> mA10) {
		MA10 = mA10;
	}

	public void setMA20(LineEntity<DateValueEntity> mA20) {
		MA20 = mA20;
	}

	public void setMA30(LineEntity<DateValueEntity> mA30) {
		MA30 = mA30;
	}

	/**
	 * @param mA5
	 *            the mA5 to set
	 */
	public void setMA5(LineEntity<DateValueEntity> mA5) {
		MA5 = mA5;
	}

	public void setMaLine(int maLine) {
		this.maLine = maLine;
	}

	public void setOnMoveListener(OnMoveListener onMoveListener) {
		this.onMoveListener = onMoveListener;
	}

	public void setOntouchCancleListener(
			OntouchCancleListener ontouchCancleListener) {
		this.ontouchCancleListener = ontouchCancleListener;
	}

	/**
	 * @param isShowMALine
	 *            the isShowMALine to set
	 */
	public void setShowMALine(boolean isShowMALine) {
		this.isShowMALine = isShowMALine;
	}

	@Override
	public void setTextBoxColor(int color) {
		crossLines.setTextBoxColor(color);
	}

	public void setTextBoxFontColor(int color) {
		crossLines.setTextBoxFontColor(color);
	}

	public void setTheme(String theme) {
		// New MA5 to MA30 entities are built on every call, so entities set or fetched earlier are
		// replaced. A theme other than BLACKTHEME or WHITETHEME leaves the new lines without a set
		// colour and all other colours unchanged, but it is still stored.
		MA5 = new LineEntity<DateValueEntity>();
		MA5.setTitle("MA5");
		MA10 = new LineEntity<DateValueEntity>();
		MA10.setTitle("MA10");
		MA20 = new LineEntity<DateValueEntity>();
		MA20.setTitle("MA20");
		MA30 = new LineEntity<DateValueEntity>();
		MA30.setTitle("MA30");
		if (theme.equals(BLACKTHEME)) {
			setBackgroundColor(Color.BLACK);
			MA5.setLineColor(Color.YELLOW);
			MA10.setLineColor(Color.RED);
			MA20.setLineColor(Color.GREEN);
			MA30.setLineColor(Color.WHITE);
			setLongitudeFontColor(Color.WHITE);
			setLatitudeFontColor(Color.WHITE);
		} else if (theme.equals(WHITETHEME)) {
			MA5.setLineColor(Color.parseColor("#595757"));
			MA10.setLineColor(Color.parseColor("#f1c232"));// 橙色
			MA20.setLineColor(Color.RED);
			MA30.setLineColor(Color.parseColor("#379a7b"));
			this.setNegativeStickFillColor(Color.parseColor("#2c7008"));
			setLongitudeFontColor(Color.BLACK);
			setLatitudeFontColor(Color.BLACK);
			setBackgroundColor(Color.WHITE);
			this.setCoverStickColor(Color.WHITE);
			this.setTextBoxColor(Color.parseColor("#E3E1DE"));
			this.setTextBoxFontColor(Color.parseColor("#333434"));
			this.setCrossLinesColor(Color.BLACK);
			this.setLongitudeFontColor(Color.BLACK);
			this.setLatitudeFontColor(Color.BLACK);

		}
		this.theme = theme;
	}

	@Override
	public void touchDown(PointF point) {
		
		// In gesture mode the base touch handling is skipped. The start point is kept for
		// touchMoved, and message 1 is queued for 200 ms; touchMoved and touchUp cancel it.
		if (isChartGestureMove) {
			touchPoint = point;
			handler.sendEmptyMessageDelayed(1, 200);
		} else {
			super.touchDown(point);
		}
		// A tap while the cross lines are showing only hides them; otherwise any pending dismissal
		// (message 0) is cancelled.
		if (isShowCrossLines) {
			isClickHidden = true;
			hideCrossLines();
		}else{
			isClickHidden=false;
			handler.removeMessages(0);

		}
		// pendingArg counts touchUp calls in a tap sequence and restarts once it passes 2. Only a
		// tap at count 0 posts clickDelayTask to run after DOUBLECLICKTIME.
		if(2<clickDelayTask.pendingArg){
			clickDelayTask.pendingArg=0;
		}
		if(clickDelayTask.pendingArg==0)
		postDelayed(clickDelayTask, DOUBLECLICKTIME);
	}

	ClickDelayTask clickDelayTask=new ClickDelayTask(this);
	DoubleClickHandler mTouchEventHandler=new DoubleClickHandler(this);
	
	@Override
	public void touchMoved(PointF point) {

		// cha is the x distance since the last move event. A finger moving left gives a positive
		// value and calls moveRight, and moving right calls moveLeft. touchPoint is then updated
		// so the next delta is measured from here.
		if (isChartGestureMove && !isShowCrossLines) {
			handler.removeMessages(1);
			float cha = touchPoint.x - point.x;
			if (cha > 0) {
				if (onMoveListener != null)
					onMoveListener.moveRight();
			} else if (cha < 0) {
				if (onMoveListener != null)
					onMoveListener.moveLeft();
			}
			isChartMoving = true;
			touchPoint = point;
			invalidate();
		} else {
			super.touchMoved(point);
		}
	}

	@Override
	public void touchUp(PointF point) {
		super.touchUp(point);
		// Cancels the hold message 1 that touchDown queued.
		handler.removeMessages(1);
		// A gesture-mode tap that neither dragged nor hid the cross lines shows them.
		if (isChartGestureMove && !isChartMoving && !isShowCrossLines&&!isClickHidden) {
			isShowCrossLines = true;
			invalidate();
		}
		isChartMoving = false;
		// When the release is at or left of getLastX() and the cross lines are showing, dismissal
		// message 0 is queued after dismissTime seconds; for example, 3 gives 3000 ms.
		if (point.x <= getLastX() && isShowCrossLines
				) {

				handler.sendEmptyMessageDelayed(0, getDismissTime() * 1000);
			}
		// Counts this release toward the tap sequence; once clickDelayTask has flagged a timeout,
		// both the count and the flag restart.
		clickDelayTask.pendingArg++;
		if(clickDelayTask.timedOut){
			clickDelayTask.pendingArg=0;
			clickDelayTask.timedOut=false;
		}
	}

}
