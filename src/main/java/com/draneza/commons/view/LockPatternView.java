/*
 * Touch-driven 3x3 pattern input. onTouchEvent turns down, move and up events into hits through
 * checkForNewHit and detectAndAddHit, which grow the pattern list and mark patternDrawLookup. Each
 * step is reported to the OnPatternListener with a copy of the list. onDraw redraws from the same
 * list, the display mode and the last finger position, and in Animate mode it replays the dots
 * over time. onSizeChanged must have run to set the cell sizes that hit testing and drawing both
 * rely on.
 */
package com.draneza.commons.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码九宫格（3x3），仿 AOSP LockPatternView。
 * <p>
 * Touching a dot starts a pattern (onPatternStart), each dot the finger passes is added
 * (onPatternCellAdded; a dot lying halfway between two chosen dots is added too), and lifting the
 * finger ends it (onPatternDetected). A pattern is stored as a string of digits row*3+column.
 */
public class LockPatternView extends View {

	/** 显示方式：正确（绘制中）、回放动画、错误（红色） */
	public enum DisplayMode {
		Correct, Animate, Wrong
	}

	/** Animate 模式下每个点的回放时间 */
	private static final int MILLIS_PER_CIRCLE_ANIMATING = 700;
	/** 手指距点中心在此比例（相对格子宽度）内即算选中 */
	private static final float HIT_FACTOR = 0.6f;

	private static final int COLOR_NORMAL = Color.rgb(0xcc, 0xcc, 0xcc);
	private static final int COLOR_CORRECT = Color.rgb(0x2e, 0x8b, 0xe6);
	private static final int COLOR_WRONG = Color.rgb(0xe6, 0x3c, 0x3c);

	private OnPatternListener onPatternListener;
	private final ArrayList<LockPatternCell> pattern = new ArrayList<LockPatternCell>(9);
	/**
	 * Mirrors pattern as a grid so membership is checked in constant time; addCellToPattern and
	 * resetPattern keep the two in step.
	 */
	private final boolean[][] patternDrawLookup = new boolean[3][3];

	private DisplayMode displayMode = DisplayMode.Correct;
	private boolean inputEnabled = true;
	private boolean patternInProgress = false;
	/**
	 * Time origin for the Animate replay, set by setDisplayMode.
	 */
	private long animatingStart;

	/**
	 * Last finger position, used to draw the trailing segment from the last dot to the finger.
	 */
	private float inProgressX = -1;
	private float inProgressY = -1;

	private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path currentPath = new Path();

	/**
	 * Size in px of one of the nine cells; it stays zero until onSizeChanged runs.
	 */
	private float squareWidth;
	private float squareHeight;

	public LockPatternView(Context context) {
		this(context, null);
	}

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		pathPaint.setStyle(Paint.Style.STROKE);
		pathPaint.setStrokeJoin(Paint.Join.ROUND);
		pathPaint.setStrokeCap(Paint.Cap.ROUND);
	}

	public void setOnPatternListener(OnPatternListener onPatternListener) {
		this.onPatternListener = onPatternListener;
	}

	/** 禁止手势输入（显示结果期间） */
	public void disableInput() {
		inputEnabled = false;
	}

	public void enableInput() {
		inputEnabled = true;
	}

	/** 清除当前手势，回到 Correct 模式 */
	public void clearPattern() {
		resetPattern();
	}

	public void setDisplayMode(DisplayMode displayMode) {
		this.displayMode = displayMode;
		// Animate needs a pattern to replay, so an empty pattern fails here instead of drawing
		// nothing.
		if (displayMode == DisplayMode.Animate) {
			if (pattern.isEmpty()) {
				throw new IllegalStateException("you must have a pattern to animate if you want to set the display mode to animate");
			}
			animatingStart = SystemClock.elapsedRealtime();
		}
		invalidate();
	}

	/** 手势转为数字串：每个点 row*3+column，例如 [(0,0),(1,1),(2,2)] → "048" */
	public static String patternToString(List<LockPatternCell> pattern) {
		if (pattern == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(pattern.size());
		for (LockPatternCell cell : pattern) {
			// Each dot becomes one character '0'..'8' computed as row*3+column, so the string is
			// exactly as long as the pattern.
			sb.append((char) ('0' + cell.getRow() * 3 + cell.getColumn()));
		}
		return sb.toString();
	}

	/** patternToString 的逆运算；没有保存手势（null 或 ""）时返回 null */
	public static List<LockPatternCell> stringToPattern(String string) {
		if (string == null || string.length() == 0) {
			return null;
		}
		List<LockPatternCell> result = new ArrayList<LockPatternCell>(string.length());
		for (int i = 0; i < string.length(); i++) {
			// Any character outside '0'..'8' fails; "048" decodes to (0,0), (1,1), (2,2).
			int index = string.charAt(i) - '0';
			if (index < 0 || index > 8) {
				throw new IllegalArgumentException("not a pattern: " + string);
			}
			result.add(LockPatternCell.of(index / 3, index % 3));
		}
		return result;
	}

	private void resetPattern() {
		pattern.clear();
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				patternDrawLookup[i][j] = false;
			}
		}
		displayMode = DisplayMode.Correct;
		invalidate();
	}

	private List<LockPatternCell> copyOfPattern() {
		// Listeners get a snapshot, so cells added later don't change a list they keep, and they
		// can't alter the view's own list.
		return new ArrayList<LockPatternCell>(pattern);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 正方形：取宽高中较小者
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		int size = Math.min(width, height);
		// When the parent sets no height limit, as a vertical ScrollView does, the width alone
		// sets the square; when no width limit is set, the height does.
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			size = width;
		} else if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			size = height;
		}
		setMeasuredDimension(size, size);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Each cell is one third of the padded area each way, e.g. 360px wide with no padding
		// gives 120px cells.
		squareWidth = (w - getPaddingLeft() - getPaddingRight()) / 3.0f;
		squareHeight = (h - getPaddingTop() - getPaddingBottom()) / 3.0f;
	}

	private float getCenterXForColumn(int column) {
		return getPaddingLeft() + column * squareWidth + squareWidth / 2f;
	}

	private float getCenterYForRow(int row) {
		return getPaddingTop() + row * squareHeight + squareHeight / 2f;
	}

	private int getRowHit(float y) {
		// The hit zone is a band of 60% of the cell, centred on it. With 120px cells the band is
		// 72px, so row 0 hits for y in [padTop+24, padTop+96], and a touch in the gaps between
		// bands hits nothing.
		float hitSize = squareHeight * HIT_FACTOR;
		float offset = getPaddingTop() + (squareHeight - hitSize) / 2f;
		for (int i = 0; i < 3; i++) {
			float hitTop = offset + squareHeight * i;
			if (y >= hitTop && y <= hitTop + hitSize) {
				return i;
			}
		}
		return -1;
	}

	private int getColumnHit(float x) {
		float hitSize = squareWidth * HIT_FACTOR;
		float offset = getPaddingLeft() + (squareWidth - hitSize) / 2f;
		for (int i = 0; i < 3; i++) {
			float hitLeft = offset + squareWidth * i;
			if (x >= hitLeft && x <= hitLeft + hitSize) {
				return i;
			}
		}
		return -1;
	}

	private LockPatternCell checkForNewHit(float x, float y) {
		int row = getRowHit(y);
		if (row < 0) {
			return null;
		}
		int column = getColumnHit(x);
		if (column < 0) {
			return null;
		}
		// A dot already in the pattern is never hit again, which also stops it being re-added
		// while the finger rests on it.
		if (patternDrawLookup[row][column]) {
			return null;
		}
		return LockPatternCell.of(row, column);
	}

	/** 命中新点时加入手势；跨过的中间点一并加入 */
	private LockPatternCell detectAndAddHit(float x, float y) {
		LockPatternCell cell = checkForNewHit(x, y);
		if (cell == null) {
			return null;
		}
		if (!pattern.isEmpty()) {
			LockPatternCell last = pattern.get(pattern.size() - 1);
			int dRow = cell.getRow() - last.getRow();
			int dColumn = cell.getColumn() - last.getColumn();
			// E.g. last (0,0), new (2,2): both differences are 2, so (1,1) is filled in. Last
			// (0,0), new (0,2) fills (0,1). Last (0,0), new (2,1) has a column difference of 1 and
			// adds nothing in between. Both differences cannot be 0 because the new dot is unused.
			if (Math.abs(dRow) != 1 && Math.abs(dColumn) != 1) {
				// 行列差都为 0 或 2：中间还有一个点
				int fillRow = last.getRow() + (dRow > 0 ? 1 : dRow < 0 ? -1 : 0);
				int fillColumn = last.getColumn() + (dColumn > 0 ? 1 : dColumn < 0 ? -1 : 0);
				if (!patternDrawLookup[fillRow][fillColumn]) {
					addCellToPattern(LockPatternCell.of(fillRow, fillColumn));
				}
			}
		}
		// The in-between dot is added before the new one so the list keeps drawing order.
		addCellToPattern(cell);
		return cell;
	}

	private void addCellToPattern(LockPatternCell cell) {
		patternDrawLookup[cell.getRow()][cell.getColumn()] = true;
		pattern.add(cell);
		if (onPatternListener != null) {
			onPatternListener.onPatternCellAdded(copyOfPattern());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While input is disabled, touches are refused, which leaves the displayed result
		// untouched.
		if (!inputEnabled || !isEnabled()) {
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Every new touch clears the previous pattern, even a Wrong one still on screen.
			resetPattern();
			if (checkForNewHit(x, y) != null) {
				patternInProgress = true;
				displayMode = DisplayMode.Correct;
				if (onPatternListener != null) {
					onPatternListener.onPatternStart();
				}
				detectAndAddHit(x, y);
			} else if (patternInProgress) {
				patternInProgress = false;
				if (onPatternListener != null) {
					onPatternListener.onPatternCleared();
				}
			}
			inProgressX = x;
			inProgressY = y;
			invalidate();
			return true;
		case MotionEvent.ACTION_MOVE:
			// Historical points batched into this move are replayed first, so a fast swipe can't
			// skip a dot lying between two reported positions.
			for (int i = 0; i < event.getHistorySize(); i++) {
				handleMove(event.getHistoricalX(i), event.getHistoricalY(i));
			}
			handleMove(x, y);
			inProgressX = x;
			inProgressY = y;
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
			if (!pattern.isEmpty()) {
				patternInProgress = false;
				if (onPatternListener != null) {
					onPatternListener.onPatternDetected(copyOfPattern());
				}
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture, such as one taken over by a parent, discards the partial
			// pattern.
			if (patternInProgress) {
				patternInProgress = false;
				resetPattern();
				if (onPatternListener != null) {
					onPatternListener.onPatternCleared();
				}
			}
			return true;
		default:
			return false;
		}
	}

	private void handleMove(float x, float y) {
		if (pattern.isEmpty() && checkForNewHit(x, y) != null) {
			// 按下时不在点上，移动到第一个点时才开始
			patternInProgress = true;
			if (onPatternListener != null) {
				onPatternListener.onPatternStart();
			}
		}
		// The first dot, when the finger slid onto it, and every later dot are added here.
		detectAndAddHit(x, y);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = pattern.size();
		int activeColor = displayMode == DisplayMode.Wrong ? COLOR_WRONG : COLOR_CORRECT;

		// Animate：按时间逐个显示已保存的点
		int visibleCount = count;
		if (displayMode == DisplayMode.Animate) {
			long elapsed = SystemClock.elapsedRealtime() - animatingStart;
			// Each replay cycle starts with no dots and shows one more every 700ms. With 3 dots
			// the cycle is 2800ms, and at 1500ms elapsed 2 dots are drawn.
			int cycle = (count + 1) * MILLIS_PER_CIRCLE_ANIMATING;
			visibleCount = (int) ((elapsed % cycle) / MILLIS_PER_CIRCLE_ANIMATING);
			if (visibleCount > count) {
				visibleCount = count;
			}
			// Animate keeps scheduling its own redraw every 175ms for as long as the mode stays
			// Animate.
			postInvalidateDelayed(MILLIS_PER_CIRCLE_ANIMATING / 4);
		}
		boolean[][] drawn = new boolean[3][3];
		for (int i = 0; i < visibleCount; i++) {
			LockPatternCell cell = pattern.get(i);
			drawn[cell.getRow()][cell.getColumn()] = true;
		}

		// With 120px cells the ring radius is 36px and its stroke is max(2, 4.32) = 4.32px; the
		// connecting line is 1.5 times that.
		float radius = Math.min(squareWidth, squareHeight) * 0.3f;
		float strokeWidth = Math.max(2f, radius * 0.12f);

		// 连线
		if (visibleCount > 0) {
			pathPaint.setColor(activeColor);
			pathPaint.setStrokeWidth(strokeWidth * 1.5f);
			currentPath.rewind();
			for (int i = 0; i < visibleCount; i++) {
				LockPatternCell cell = pattern.get(i);
				float cx = getCenterXForColumn(cell.getColumn());
				float cy = getCenterYForRow(cell.getRow());
				if (i == 0) {
					currentPath.moveTo(cx, cy);
				} else {
					currentPath.lineTo(cx, cy);
				}
			}
			// The segment to the finger only trails a live Correct pattern, never a finished,
			// wrong or replayed one.
			if (patternInProgress && displayMode == DisplayMode.Correct) {
				currentPath.lineTo(inProgressX, inProgressY);
			}
			canvas.drawPath(currentPath, pathPaint);
		}

		// 九个点
		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 3; column++) {
				float cx = getCenterXForColumn(column);
				float cy = getCenterYForRow(row);
				circlePaint.setStyle(Paint.Style.STROKE);
				circlePaint.setStrokeWidth(strokeWidth);
				circlePaint.setColor(drawn[row][column] ? activeColor : COLOR_NORMAL);
				canvas.drawCircle(cx, cy, radius, circlePaint);
				circlePaint.setStyle(Paint.Style.FILL);
				canvas.drawCircle(cx, cy, drawn[row][column] ? radius / 3f : radius / 6f, circlePaint);
			}
		}
	}
}
