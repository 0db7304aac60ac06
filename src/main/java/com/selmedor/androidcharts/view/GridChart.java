/*
 * Lays out and draws the chart frame: the border, the axis lines, evenly spaced grid lines and
 * their titles. It leaves the data quadrant for subclasses to draw in. Each onDraw first lets a
 * subclass fill latitudeTitles and longitudeTitles through initAxisTitles. It then sizes the title
 * strips from those titles and the font sizes, sets the quadrant bounds, and only then draws, so
 * each frame's layout follows the current titles. Touch events go from onTouchEvent to touchDown,
 * touchMoved and touchUp, which record touchPoint and turn the cross-lines flag on while dragging.
 * Setters only store values, and none of them invalidates the view.
 */
package com.selmedor.androidcharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.selmedor.androidcharts.common.Axis;
import com.selmedor.androidcharts.common.DataQuadrant;
import com.selmedor.androidcharts.common.IGridRender;
import com.selmedor.androidcharts.util.DensityUtil;

import java.util.List;

/**
 * 网格图表：边框、坐标轴、经线（竖线）、纬线（横线）及其标题.<br>
 * 视图自外向内依次为边框、Y轴标题条（左或右）、X轴标题条（下或上），剩下的矩形是数据区（dataQuadrant），
 * 子类把柱子、曲线画在数据区的留白（padding）之内.<br>
 * 纬线标题 latitudeTitles 自下而上排列，经线标题 longitudeTitles 自左而右排列，由子类在
 * initAxisTitles() 中给出；标题有 n 个时对应 n 条网格线，均匀分布在 padding 区内.
 */
public class GridChart extends View {

	/**
	 * 十字线是否显示.
	 */
	public boolean isShowCrossLines = false;

	/**
	 * 最近一次触摸的位置.
	 */
	protected PointF touchPoint;

	/**
	 * 数据区.
	 */
	protected DataQuadrant dataQuadrant = new DataQuadrant();

	/**
	 * 纬线标题（自下而上）.
	 */
	protected List<String> latitudeTitles;

	/**
	 * 经线标题（自左而右）.
	 */
	protected List<String> longitudeTitles;

	/**
	 * These hold the position and size of the two title strips. layoutQuadrant rewrites their
	 * height and width on every draw, so only their positions and line widths carry over from one
	 * draw to the next.
	 */
	private Axis axisX = new Axis(Axis.AXIS_X_POSITION_BOTTOM);
	private Axis axisY = new Axis(Axis.AXIS_Y_POSITION_LEFT);
	private int axisColor = Color.GRAY;

	private boolean displayBorder = true;
	private int borderColor = Color.GRAY;
	/**
	 * This is the stroke width of the border and also the inset of the data quadrant from every
	 * edge of the view, whether or not the border is displayed.
	 */
	private float borderWidth = 1;

	private boolean displayLatitude = true;
	private boolean displayLongitude = true;
	private boolean displayLatitudeTitle = true;
	private boolean displayLongitudeTitle = true;
	/**
	 * 是否显示最下面一个纬线标题.
	 */
	private boolean displayBottomVal = true;

	/**
	 * Interval counts for the grid lines, used only when that axis has fewer than two titles; they
	 * then give num + 1 lines. StickChart also reads them to decide how many titles to build.
	 */
	private int latitudeNum = 4;
	private int longitudeNum = 3;
	private int latitudeColor = Color.GRAY;
	private int longitudeColor = Color.GRAY;
	private int latitudeFontColor = Color.BLACK;
	private int longitudeFontColor = Color.BLACK;
	/**
	 * Title text sizes in pixels. init sets both from 12sp, and the setters also take pixels.
	 */
	private int latitudeFontSize;
	private int longitudeFontSize;
	/**
	 * 标题与轴线、视图边缘之间的距离（像素）.
	 */
	private float titleMargin;

	private int crossLinesColor = Color.BLACK;
	private int textBoxColor = Color.LTGRAY;

	public GridChart(Context context) {
		super(context);
		init();
	}

	public GridChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public GridChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Only assigns fields: subclasses (MASlipCandleStickChart) override setters that use their
	 * own fields, which are not yet initialised while this constructor runs.
	 */
	private void init() {
		// sp2px follows the system font scale, so titles grow with it, while titleMargin is in dp
		// and does not.
		latitudeFontSize = DensityUtil.sp2px(getContext(), 12);
		longitudeFontSize = latitudeFontSize;
		titleMargin = DensityUtil.dip2px(getContext(), 2);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Titles first: the Y axis strip is as wide as the widest latitude title.
		initAxisTitles();
		layoutQuadrant();
		// The border is drawn first so that axes, grid lines and titles paint over it.
		if (displayBorder) {
			drawBorder(canvas);
		}
		// Axis lines are drawn whatever the display flags say, and their width also reserves space
		// in layoutQuadrant.
		drawAxes(canvas);
		if (displayLongitude) {
			drawLongitudeLines(canvas);
		}
		if (displayLatitude) {
			drawLatitudeLines(canvas);
		}
		if (displayLongitudeTitle) {
			drawLongitudeTitles(canvas);
		}
		if (displayLatitudeTitle) {
			drawLatitudeTitles(canvas);
		}
	}

	/**
	 * 计算经纬线标题，子类按数据给出. 网格本身没有数据，保留已有标题.
	 */
	protected void initAxisTitles() {
	}

	/**
	 * 按边框、标题条的大小计算数据区的位置.
	 */
	private void layoutQuadrant() {
		Paint paint = new Paint();
		// The X strip is one text line tall (descent minus the negative ascent) plus titleMargin
		// above and below. When there are no titles, or titles are hidden, its height is 0 and the
		// quadrant reaches the border.
		if (displayLongitudeTitle && longitudeTitles != null && longitudeTitles.size() > 0) {
			paint.setTextSize(longitudeFontSize);
			Paint.FontMetrics fm = paint.getFontMetrics();
			axisX.setHeight(fm.descent - fm.ascent + 2 * titleMargin);
		} else {
			axisX.setHeight(0);
		}
		float titleWidth = 0;
		// The Y strip is as wide as the widest latitude title plus one margin on each side. An
		// empty or hidden list gives width 0, not two margins.
		if (displayLatitudeTitle && latitudeTitles != null) {
			paint.setTextSize(latitudeFontSize);
			for (String title : latitudeTitles) {
				titleWidth = Math.max(titleWidth, paint.measureText(title));
			}
		}
		axisY.setWidth(titleWidth > 0 ? titleWidth + 2 * titleMargin : 0);

		// Each strip also reserves its axis line width, so the quadrant stops where the axis line
		// begins.
		float yStrip = axisY.getWidth() + axisY.getLineWidth();
		float xStrip = axisX.getHeight() + axisX.getLineWidth();
		// Any Y position other than RIGHT counts as left, and any X position other than TOP counts
		// as bottom.
		boolean yLeft = axisY.getPosition() != Axis.AXIS_Y_POSITION_RIGHT;
		boolean xTop = axisX.getPosition() == Axis.AXIS_X_POSITION_TOP;
		// Example: a 400 x 300 view with border 1, a Y strip of 40 and an X strip of 20, both with
		// line width 1 on the default sides, gives bounds (42, 1) to (399, 278).
		float startX = borderWidth + (yLeft ? yStrip : 0);
		float endX = getWidth() - borderWidth - (yLeft ? 0 : yStrip);
		float startY = borderWidth + (xTop ? xStrip : 0);
		float endY = getHeight() - borderWidth - (xTop ? 0 : xStrip);
		dataQuadrant.setBounds(startX, startY, endX, endY);
	}

	private void drawBorder(Canvas canvas) {
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(borderColor);
		paint.setStrokeWidth(borderWidth);
		// A stroke is centred on the rectangle's edge, so insetting by half the width keeps the
		// whole stroke inside the view. Width 2 draws the path at 1 and covers pixels 0 to 2.
		float half = borderWidth / 2;
		canvas.drawRect(half, half, getWidth() - half, getHeight() - half, paint);
	}

	/**
	 * 画数据区下（上）边的X轴线和左（右）边的Y轴线.
	 */
	private void drawAxes(Canvas canvas) {
		Paint paint = new Paint();
		paint.setColor(axisColor);

		paint.setStrokeWidth(axisX.getLineWidth());
		// Each axis line is centred half its width outside the quadrant. It fills exactly the line
		// width that layoutQuadrant reserved, so it never overlaps the data area.
		float y = axisX.getPosition() == Axis.AXIS_X_POSITION_TOP
				? dataQuadrant.getStartY() - axisX.getLineWidth() / 2
				: dataQuadrant.getEndY() + axisX.getLineWidth() / 2;
		canvas.drawLine(dataQuadrant.getStartX(), y, dataQuadrant.getEndX(), y, paint);

		paint.setStrokeWidth(axisY.getLineWidth());
		float x = axisY.getPosition() == Axis.AXIS_Y_POSITION_RIGHT
				? dataQuadrant.getEndX() + axisY.getLineWidth() / 2
				: dataQuadrant.getStartX() - axisY.getLineWidth() / 2;
		canvas.drawLine(x, dataQuadrant.getStartY(), x, dataQuadrant.getEndY(), paint);
	}

	/**
	 * Builds a fresh 1 px anti-aliased stroke paint, using the grid path effect shared from
	 * IGridRender, for each set of grid lines.
	 */
	private Paint gridPaint(int color) {
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(color);
		paint.setStrokeWidth(1);
		paint.setAntiAlias(true);
		paint.setPathEffect(IGridRender.gridPathEffectDefault);
		return paint;
	}

	/**
	 * 第 i 条经线的横坐标（共 count 条，首尾两条在 padding 区的左右边）.
	 */
	private float longitudeX(int i, int count) {
		// Divides the padding width into count - 1 gaps, so count must be at least 2; callers
		// return early otherwise. Example: padding start 10, width 300 and count 4 give 10, 110,
		// 210 and 310.
		return dataQuadrant.getPaddingStartX() + i * dataQuadrant.getPaddingWidth() / (count - 1);
	}

	/**
	 * 第 i 条纬线的纵坐标（共 count 条，自下而上）.
	 */
	private float latitudeY(int i, int count) {
		// Index 0 sits at the padding bottom and index count - 1 at the padding top, matching the
		// bottom-up order of latitudeTitles.
		return dataQuadrant.getPaddingEndY() - i * dataQuadrant.getPaddingHeight() / (count - 1);
	}

	/**
	 * 经线条数：有标题时与标题一一对应，否则 longitudeNum + 1 条.
	 */
	private int longitudeCount() {
		// A single title falls back to longitudeNum + 1. A longitudeNum of 0 or less gives fewer
		// than 2 lines, so nothing is drawn.
		return longitudeTitles != null && longitudeTitles.size() > 1 ? longitudeTitles.size() : longitudeNum + 1;
	}

	private int latitudeCount() {
		return latitudeTitles != null && latitudeTitles.size() > 1 ? latitudeTitles.size() : latitudeNum + 1;
	}

	private void drawLongitudeLines(Canvas canvas) {
		int count = longitudeCount();
		if (count < 2) {
			return;
		}
		Paint paint = gridPaint(longitudeColor);
		for (int i = 0; i < count; i++) {
			float x = longitudeX(i, count);
			Path path = new Path();
			// Lines are placed inside the padding area but run the full quadrant height, from
			// startY to endY.
			path.moveTo(x, dataQuadrant.getStartY());
			path.lineTo(x, dataQuadrant.getEndY());
			canvas.drawPath(path, paint);
		}
	}

	private void drawLatitudeLines(Canvas canvas) {
		int count = latitudeCount();
		if (count < 2) {
			return;
		}
		Paint paint = gridPaint(latitudeColor);
		for (int i = 0; i < count; i++) {
			float y = latitudeY(i, count);
			Path path = new Path();
			// Latitude lines span the full quadrant width even though their heights come from the
			// padding area.
			path.moveTo(dataQuadrant.getStartX(), y);
			path.lineTo(dataQuadrant.getEndX(), y);
			canvas.drawPath(path, paint);
		}
	}

	/**
	 * 经线标题画在X轴标题条里：第一个左对齐、最后一个右对齐，其余居中于经线.
	 */
	private void drawLongitudeTitles(Canvas canvas) {
		// Titles use their own count for positions. With two or more titles this equals
		// longitudeCount(), so each title sits on its line.
		if (longitudeTitles == null || longitudeTitles.size() < 2) {
			return;
		}
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(longitudeFontColor);
		paint.setTextSize(longitudeFontSize);
		Paint.FontMetrics fm = paint.getFontMetrics();
		// The strip begins just inside the border when the X axis is on top; otherwise it begins
		// right below the axis line under the quadrant.
		float stripTop = axisX.getPosition() == Axis.AXIS_X_POSITION_TOP
				? borderWidth
				: dataQuadrant.getEndY() + axisX.getLineWidth();
		// Subtracting the negative ascent puts the top of the text titleMargin below the strip
		// top.
		float baseline = stripTop + titleMargin - fm.ascent;
		int count = longitudeTitles.size();
		for (int i = 0; i < count; i++) {
			String title = longitudeTitles.get(i);
			// A null or empty title is skipped but still holds its slot, so the other titles keep
			// their positions.
			if (title == null || title.length() == 0) {
				continue;
			}
			float textWidth = paint.measureText(title);
			float x = longitudeX(i, count);
			// The first title starts at its line and the last one ends at its line. For example, a
			// last title 40 px wide on a line at 310 starts at 270.
			if (i == count - 1) {
				x -= textWidth;
			} else if (i > 0) {
				x -= textWidth / 2;
			}
			// Clamped so that no title crosses the left or right border, even when padding pushes
			// the end lines near the edge.
			x = Math.max(borderWidth, Math.min(x, getWidth() - borderWidth - textWidth));
			canvas.drawText(title, x, baseline, paint);
		}
	}

	/**
	 * 纬线标题画在Y轴标题条里，竖直方向居中于纬线，但不超出数据区.
	 */
	private void drawLatitudeTitles(Canvas canvas) {
		if (latitudeTitles == null || latitudeTitles.size() < 2) {
			return;
		}
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(latitudeFontColor);
		paint.setTextSize(latitudeFontSize);
		Paint.FontMetrics fm = paint.getFontMetrics();
		boolean yRight = axisY.getPosition() == Axis.AXIS_Y_POSITION_RIGHT;
		int count = latitudeTitles.size();
		// Starting at 1 hides only the bottom title; its grid line is still drawn.
		for (int i = displayBottomVal ? 0 : 1; i < count; i++) {
			String title = latitudeTitles.get(i);
			float textWidth = paint.measureText(title);
			// On the right side the text starts one margin past the axis line. On the left it ends
			// one margin before the line, so it is right-aligned against the axis.
			float x = yRight
					? dataQuadrant.getEndX() + axisY.getLineWidth() + titleMargin
					: dataQuadrant.getStartX() - axisY.getLineWidth() - titleMargin - textWidth;
			// Moving the baseline by half of ascent + descent centres the glyph box on the line.
			// Ascent -28 and descent 7 put the baseline 10.5 px below the line.
			float baseline = latitudeY(i, count) - (fm.ascent + fm.descent) / 2;
			// These clamps keep the top title's ascent below the quadrant top and the bottom
			// title's descent above the quadrant bottom, so end titles shift inward instead of
			// sticking out.
			baseline = Math.max(baseline, dataQuadrant.getStartY() - fm.ascent);
			baseline = Math.min(baseline, dataQuadrant.getEndY() - fm.descent);
			canvas.drawText(title, x, baseline, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		PointF point = new PointF(event.getX(), event.getY());
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			touchDown(point);
			break;
		case MotionEvent.ACTION_MOVE:
			touchMoved(point);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touchUp(point);
			break;
		default:
			break;
		}
		// Returning true for every event, DOWN included, makes this view receive the rest of the
		// gesture. super.onTouchEvent is never called, so the view's own click handling does not
		// run.
		return true;
	}

	/**
	 * 按下：记下位置.
	 */
	public void touchDown(PointF point) {
		// A press only records the point; cross lines turn on with the first move, not with the
		// press.
		touchPoint = point;
	}

	/**
	 * 拖动：十字线跟随手指.
	 */
	public void touchMoved(PointF point) {
		touchPoint = point;
		isShowCrossLines = true;
		// Requests a redraw on every move. GridChart's own onDraw does not draw cross lines from
		// touchPoint.
		invalidate();
	}

	/**
	 * 抬起：十字线留在最后位置，由子类决定何时隐藏.
	 */
	public void touchUp(PointF point) {
	}

	public PointF getTouchPoint() {
		return touchPoint;
	}

	/**
	 * Only stores the flag. The change shows at the next redraw, which this setter does not
	 * request.
	 */
	public void setShowCrossLines(boolean isShowCrossLines) {
		this.isShowCrossLines = isShowCrossLines;
	}

	public int getCrossLinesColor() {
		return crossLinesColor;
	}

	public void setCrossLinesColor(int crossLinesColor) {
		this.crossLinesColor = crossLinesColor;
	}

	public int getTextBoxColor() {
		return textBoxColor;
	}

	public void setTextBoxColor(int textBoxColor) {
		this.textBoxColor = textBoxColor;
	}

	/**
	 * Returns the live quadrant. layoutQuadrant overwrites its bounds on every draw, so values
	 * read before the first draw are not laid out yet.
	 */
	public DataQuadrant getDataQuadrant() {
		return dataQuadrant;
	}

	public Axis getAxisX() {
		return axisX;
	}

	public Axis getAxisY() {
		return axisY;
	}

	/**
	 * Takes effect at the next draw, when layoutQuadrant moves the strip to the new side.
	 */
	public void setAxisXPosition(int position) {
		axisX.setPosition(position);
	}

	public void setAxisYPosition(int position) {
		axisY.setPosition(position);
	}

	public float getBorderWidth() {
		return borderWidth;
	}

	public void setDisplayBorder(boolean displayBorder) {
		this.displayBorder = displayBorder;
	}

	public void setDisplayLatitude(boolean displayLatitude) {
		this.displayLatitude = displayLatitude;
	}

	public void setDisplayLongitude(boolean displayLongitude) {
		this.displayLongitude = displayLongitude;
	}

	public void setDisplayLatitudeTitle(boolean displayLatitudeTitle) {
		this.displayLatitudeTitle = displayLatitudeTitle;
	}

	public void setDisplayLongitudeTitle(boolean displayLongitudeTitle) {
		this.displayLongitudeTitle = displayLongitudeTitle;
	}

	public void setDisplayBottomVal(boolean displayBottomVal) {
		this.displayBottomVal = displayBottomVal;
	}

	/**
	 * @param latitudeNum 纬线间隔数，画 latitudeNum + 1 条纬线
	 */
	public void setLatitudeNum(int latitudeNum) {
		// StickChart builds max(1, latitudeNum) + 1 titles from this value, so for that chart the
		// setter also decides the line count.
		this.latitudeNum = latitudeNum;
	}

	public int getLatitudeNum() {
		return latitudeNum;
	}

	/**
	 * @param longitudeNum 经线间隔数，画 longitudeNum + 1 条经线
	 */
	public void setLongitudeNum(int longitudeNum) {
		this.longitudeNum = longitudeNum;
	}

	public int getLongitudeNum() {
		return longitudeNum;
	}

	public void setLatitudeColor(int latitudeColor) {
		this.latitudeColor = latitudeColor;
	}

	public void setLongitudeColor(int longitudeColor) {
		this.longitudeColor = longitudeColor;
	}

	public void setLatitudeFontColor(int latitudeFontColor) {
		this.latitudeFontColor = latitudeFontColor;
	}

	public void setLongitudeFontColor(int longitudeFontColor) {
		this.longitudeFontColor = longitudeFontColor;
	}

	/**
	 * The size is in pixels, not sp. The next layout resizes the title strip to fit it.
	 */
	public void setLatitudeFontSize(int latitudeFontSize) {
		this.latitudeFontSize = latitudeFontSize;
	}

	public void setLongitudeFontSize(int longitudeFontSize) {
		this.longitudeFontSize = longitudeFontSize;
	}

	/**
	 * Padding shrinks the area that grid lines and sticks are spaced across, while the lines still
	 * span the whole quadrant.
	 */
	public void setDataQuadrantPaddingTop(int padding) {
		dataQuadrant.setPaddingTop(padding);
	}

	public void setDataQuadrantPaddingBottom(int padding) {
		dataQuadrant.setPaddingBottom(padding);
	}

	public void setDataQuadrantPaddingLeft(int padding) {
		dataQuadrant.setPaddingLeft(padding);
	}
}
