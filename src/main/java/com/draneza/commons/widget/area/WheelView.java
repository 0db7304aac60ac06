/*
 * Custom-drawn vertical picker over an AreaWheelAdapter. currentItem is the selection, painted on
 * the middle row with neighbours around it, shifted by scrollOffset during a drag. A drag moves
 * the selection one row each time the offset passes half a row, while a tap jumps to the touched
 * row; lifting the finger snaps the offset back to zero. Every selection change goes through
 * setCurrentItem, which notifies the listeners.
 */
package com.draneza.commons.widget.area;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.draneza.commons.widget.area.adapter.AreaWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：竖向排列的文字，中间一行为选中项。
 * 上下拖动切换选中项，点击上下的行直接选中该行；选中项每改变一次通知一次监听。
 */
public class WheelView extends View {

	private static final int DEFAULT_VISIBLE_ITEMS = 5;
	private static final int SELECTED_TEXT_COLOR = 0xFF333333;
	private static final int ITEM_TEXT_COLOR = 0xFFAAAAAA;
	private static final int LINE_COLOR = 0xFFD8D8D8;

	private AreaWheelAdapter adapter;
	private int currentItem;
	private int visibleItems = DEFAULT_VISIBLE_ITEMS;
	private final List<WheelChangeListener> changeListeners = new ArrayList<WheelChangeListener>();

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	private final int touchSlop;
	/** 没有数据源时的字号（px） */
	private final int defaultTextSize;

	/** 拖动中的位移（px），向下为正 */
	private float scrollOffset;
	private float downY;
	private float lastY;
	private boolean dragging;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float density = context.getResources().getDisplayMetrics().density;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		defaultTextSize = (int) (18 * density);
		textPaint.setTextAlign(Paint.Align.CENTER);
		linePaint.setColor(LINE_COLOR);
		linePaint.setStrokeWidth(Math.max(1f, density));
	}

	/** 同时显示的行数 */
	public void setVisibleItems(int count) {
		visibleItems = Math.max(1, count);
		requestLayout();
		invalidate();
	}

	/** 换数据源；原选中项超出新数据的范围时选中最后一项 */
	public void setWheelAdapter(AreaWheelAdapter adapter) {
		this.adapter = adapter;
		scrollOffset = 0;
		int count = getItemsCount();
		// A selection still in range is kept; one past the new end moves to the last item via
		// setCurrentItem, so listeners hear of it, while an empty adapter resets to 0 silently.
		if (count == 0) {
			currentItem = 0;
		} else if (currentItem >= count) {
			setCurrentItem(count - 1);
		}
		// Measured size depends on the item texts and text size, so a new adapter needs a fresh
		// layout.
		requestLayout();
		invalidate();
	}

	public void addChangeListener(WheelChangeListener listener) {
		changeListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** 选中第 index 项；越界或未改变时不做处理 */
	public void setCurrentItem(int index) {
		if (index < 0 || index >= getItemsCount() || index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		invalidate();
		// Iterating over a copy lets a listener add listeners during the callback without a
		// ConcurrentModificationException.
		for (WheelChangeListener listener : new ArrayList<WheelChangeListener>(changeListeners)) {
			listener.onChanged(this, old, index);
		}
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private int getTextSize() {
		return adapter == null ? defaultTextSize : adapter.getTextSize();
	}

	private int getItemHeight() {
		return getTextSize() * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int itemHeight = getItemHeight();
		textPaint.setTextSize(getTextSize());
		float maxWidth = 0;
		for (int i = 0; i < getItemsCount(); i++) {
			String text = adapter.getItemText(i);
			if (text != null) {
				maxWidth = Math.max(maxWidth, textPaint.measureText(text));
			}
		}
		// Width is the widest text plus one row height of margin; height is exactly visibleItems
		// rows, e.g. 5 rows of 108px (54px text) = 540px plus padding. resolveSize lets an exact
		// or bounded parent spec override these.
		int width = (int) maxWidth + itemHeight + getPaddingLeft() + getPaddingRight();
		int height = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int itemHeight = getItemHeight();
		float left = getPaddingLeft();
		float right = getWidth() - getPaddingRight();
		float centerX = (left + right) / 2f;
		float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;

		// 选中行上下的分隔线
		canvas.drawLine(left, centerY - itemHeight / 2f, right, centerY - itemHeight / 2f, linePaint);
		canvas.drawLine(left, centerY + itemHeight / 2f, right, centerY + itemHeight / 2f, linePaint);

		if (getItemsCount() == 0) {
			return;
		}
		textPaint.setTextSize(getTextSize());
		Paint.FontMetrics metrics = textPaint.getFontMetrics();
		// Moves the baseline so the text's vertical middle, not its baseline, sits on y.
		float baselineShift = -(metrics.ascent + metrics.descent) / 2f;
		// One extra row per side (rows -3..3 for 5 visible) so a row is already drawn as it slides
		// in during a drag; indexes outside the adapter yield null and are skipped.
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			String text = adapter.getItemText(currentItem + i);
			if (text == null) {
				continue;
			}
			float y = centerY + i * itemHeight + scrollOffset;
			textPaint.setColor(i == 0 ? SELECTED_TEXT_COLOR : ITEM_TEXT_COLOR);
			canvas.drawText(text, centerX, y + baselineShift, textPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return super.onTouchEvent(event);
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = lastY = event.getY();
			dragging = false;
			if (getParent() != null) {
				// Stops a scrolling parent from stealing the vertical drag; returning true keeps
				// this gesture's later events coming here.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			float y = event.getY();
			if (!dragging && Math.abs(y - downY) > touchSlop) {
				dragging = true;
			}
			if (dragging) {
				// Uses the step since the previous event, so the slop distance moved before
				// dragging began is never applied.
				scrollBy(y - lastY);
			}
			lastY = y;
			return true;
		case MotionEvent.ACTION_UP:
			if (!dragging) {
				// 点击选中行以外的行：直接选中它
				float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
				// Rows from the middle, rounded: with 108px rows a tap 230px below centre gives
				// round(2.13) = 2, selecting currentItem + 2 clamped to the list; a tap on the
				// middle row gives 0 and changes nothing.
				int rows = Math.round((event.getY() - centerY) / getItemHeight());
				setCurrentItem(clamp(currentItem + rows));
			}
			endDrag();
			return true;
		case MotionEvent.ACTION_CANCEL:
			endDrag();
			return true;
		default:
			return true;
		}
	}

	/** 拖动 dy 像素：越过半行即换选中项 */
	private void scrollBy(float dy) {
		int itemHeight = getItemHeight();
		scrollOffset += dy;
		// Example with 100px rows: an offset of 60 rounds to one step, so the previous item is
		// selected and the offset becomes 60 - 100 = -40, keeping the text under the finger.
		int steps = Math.round(scrollOffset / itemHeight);
		if (steps != 0) {
			int target = clamp(currentItem - steps);
			scrollOffset -= (currentItem - target) * itemHeight;
			setCurrentItem(target);
		}
		// 到头后最多再拖半行
		float limit = itemHeight / 2f;
		// At either end clamp leaves the target unchanged, so the offset keeps growing until
		// capped here.
		if (currentItem == 0 && scrollOffset > limit) {
			scrollOffset = limit;
		}
		if (currentItem == getItemsCount() - 1 && scrollOffset < -limit) {
			scrollOffset = -limit;
		}
		invalidate();
	}

	private void endDrag() {
		dragging = false;
		// Snaps back to the centred layout; the selection was already updated while dragging.
		scrollOffset = 0;
		invalidate();
	}

	private int clamp(int index) {
		return Math.max(0, Math.min(getItemsCount() - 1, index));
	}
}
