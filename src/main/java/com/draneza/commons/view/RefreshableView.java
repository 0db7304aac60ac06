/*
 * Vertical container that adds a collapsed header as its first child and grows it, by changing its
 * layout height, while the user pulls down on content already at its top. onInterceptTouchEvent
 * decides when a downward drag belongs to the pull. onTouchEvent resizes the header and, on
 * release, either starts a refresh or collapses it. The refreshing flag then blocks further pulls
 * until finishRefresh. The layout's own content must be the child at index 1 for the
 * top-of-content test.
 */
package com.draneza.commons.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新容器：纵向 LinearLayout，布局里的内容放在它下面，顶部有一个隐藏的头部。
 * <p>
 * When the content cannot scroll further up, pulling down shows the header; releasing it once it
 * is fully out calls the listener's onRefresh(this) and keeps the header shown until
 * finishRefresh(). startRefresh() does the same without a gesture; showRefreshing() only shows it.
 */
public class RefreshableView extends LinearLayout {

	/**
	 * The header grows by half the finger travel: a 400px drag gives 200px.
	 */
	private static final float OFFSET_RADIO = 2f;

	private RefreshListener listener;
	private boolean refreshEnabled = true;
	private boolean refreshing = false;

	private final LinearLayout header;
	private final TextView hintView;
	private final TextView timeView;
	private final ProgressBar progressBar;
	/**
	 * Header content height in px (60dp); a pulled header taller than this arms the refresh.
	 */
	private final int headerContentHeight;
	private final int touchSlop;

	private float downY;
	private float lastY;
	private boolean pulling = false;

	public RefreshableView(Context context) {
		this(context, null);
	}

	public RefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		headerContentHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
				getResources().getDisplayMetrics());

		LinearLayout content = new LinearLayout(context);
		content.setGravity(Gravity.CENTER);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		progressBar.setVisibility(View.INVISIBLE);
		content.addView(progressBar);
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(VERTICAL);
		texts.setGravity(Gravity.CENTER);
		hintView = new TextView(context);
		hintView.setTextColor(Color.GRAY);
		hintView.setText("下拉刷新");
		timeView = new TextView(context);
		timeView.setTextColor(Color.GRAY);
		timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		texts.addView(hintView);
		texts.addView(timeView);
		LayoutParams textParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		textParams.leftMargin = headerContentHeight / 6;
		content.addView(texts, textParams);

		header = new LinearLayout(context);
		// Bottom gravity pins the fixed-height content to the header's lower edge, so it slides
		// into view as the header grows.
		header.setGravity(Gravity.BOTTOM);
		header.addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerContentHeight));
		// 布局中的子 View 在构造之后加入，头部始终是第一个
		addView(header, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
	}

	/**
	 * Both setters write the same field, so whichever runs last wins; OnRefreshListener extends
	 * RefreshListener and fits either.
	 */
	public void setOnRefreshListener(RefreshListener listener) {
		this.listener = listener;
	}

	public void setRefreshListener(RefreshListener listener) {
		this.listener = listener;
	}

	/** 是否允许手势下拉刷新（startRefresh 不受影响） */
	public void setRefreshEnabled(boolean enabled) {
		refreshEnabled = enabled;
	}

	/** 只显示刷新中的头部，不调用回调 */
	public void showRefreshing() {
		refreshing = true;
		hintView.setText("正在刷新...");
		progressBar.setVisibility(View.VISIBLE);
		setHeaderHeight(headerContentHeight);
	}

	/** 显示刷新中的头部并调用 onRefresh(this) */
	public void startRefresh() {
		showRefreshing();
		if (listener != null) {
			listener.onRefresh(this);
		}
	}

	/** 同 startRefresh */
	public void refresh() {
		startRefresh();
	}

	/** 同 startRefresh（外汇宝切换币种后重新加载） */
	public void reset() {
		startRefresh();
	}

	/** 刷新结束，收起头部 */
	public void finishRefresh() {
		if (refreshing) {
			// The time line is only updated when a refresh really ran, not when an aborted pull is
			// collapsed.
			timeView.setText("最后更新：" + new SimpleDateFormat("HH:mm:ss").format(new Date()));
		}
		refreshing = false;
		pulling = false;
		hintView.setText("下拉刷新");
		progressBar.setVisibility(View.INVISIBLE);
		setHeaderHeight(0);
	}

	/** 同 finishRefresh */
	public void finishRefreshing() {
		finishRefresh();
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams params = header.getLayoutParams();
		height = Math.max(0, height);
		// Negative heights are clamped to 0 first, and a relayout is only requested when the
		// height actually changes.
		if (params.height != height) {
			params.height = height;
			header.setLayoutParams(params);
		}
	}

	/** 内容（头部之后的第一个子 View）已在顶部、不能再向上滚动 */
	private boolean contentAtTop() {
		if (getChildCount() < 2) {
			return true;
		}
		return !getChildAt(1).canScrollVertically(-1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// No interception during a refresh or when pulls are off, so children get every event.
		if (!refreshEnabled || refreshing) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getRawY();
			lastY = downY;
			pulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Only a downward move beyond the touch slop, with the content at its top, is taken
			// from the child. lastY restarts here so the header grows from zero instead of jumping
			// by the slop.
			if (ev.getRawY() - downY > touchSlop && contentAtTop()) {
				pulling = true;
				lastY = ev.getRawY();
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!refreshEnabled || refreshing) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getRawY();
			lastY = downY;
			// Reaching here on DOWN means no child took the touch. Returning true keeps the
			// gesture coming, and a pull only starts if the content is at the top.
			pulling = contentAtTop();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!pulling) {
				return false;
			}
			// Example at density 3 (threshold 180px): with the header at 150px, a finger move of
			// 80px down gives 150 + 40 = 190px, and the hint switches to release.
			int height = (int) (header.getLayoutParams().height + (ev.getRawY() - lastY) / OFFSET_RADIO);
			lastY = ev.getRawY();
			setHeaderHeight(height);
			hintView.setText(header.getLayoutParams().height > headerContentHeight ? "松开立即刷新" : "下拉刷新");
			return true;
		default:
			// ACTION_UP / ACTION_CANCEL
			if (pulling) {
				pulling = false;
				// Only a real lift over the threshold refreshes; a cancel or a short pull
				// collapses through finishRefresh.
				if (ev.getAction() == MotionEvent.ACTION_UP
						&& header.getLayoutParams().height > headerContentHeight) {
					startRefresh();
				} else {
					finishRefresh();
				}
				return true;
			}
			return false;
		}
	}
}
