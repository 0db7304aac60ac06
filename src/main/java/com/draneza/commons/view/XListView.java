/*
 * ListView that grows a header row by changing its height, and a footer row by changing its bottom
 * padding, as the user drags past either end. onTouchEvent tracks finger deltas, resizes these
 * rows, and on release starts a refresh or a load. The list registers itself as its own scroll
 * listener so it can auto-load when an upward scroll reaches the last row, and it forwards every
 * scroll event to a listener set by callers. pullRefreshing and pullLoading stay set until
 * stopRefresh or stopLoadMore and block repeat callbacks meanwhile.
 */
package com.draneza.commons.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * ListView with a pull-down header and a load-more footer.
 * <p>
 * The header is the list's first row (position 0), so item positions of the adapter's data start
 * at 1. Pulling the header down past its full height and releasing calls onRefresh(); touching the
 * footer, pulling it up, or scrolling to the last row calls onLoadMore() while pull-load is enabled.
 * stopRefresh() / stopLoadMore() put the header and footer back when the data has arrived.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener, View.OnClickListener {

	/** 下拉距离与手指移动距离之比 */
	private static final float OFFSET_RADIO = 1.8f;
	/** 上拉超过此距离(dp)松开即加载更多 */
	private static final int PULL_LOAD_MORE_DELTA = 50;

	/**
	 * Header and footer share these states: the NORMAL hint, READY (release will act) and LOADING
	 * with a spinner.
	 */
	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_LOADING = 2;

	private XListViewListener listViewListener;
	/**
	 * The caller's scroll listener; the list occupies the real listener slot itself.
	 */
	private OnScrollListener scrollListener;

	// 头部：容器高度随下拉变化，内容高度固定
	private LinearLayout headerView;
	private LinearLayout headerContent;
	private TextView headerHintView;
	private TextView headerTimeView;
	private ProgressBar headerProgressBar;
	private int headerContentHeight;

	// 底部
	private LinearLayout footerView;
	private LinearLayout footerContent;
	private TextView footerHintView;
	private ProgressBar footerProgressBar;
	private boolean footerAdded = false;

	private boolean enablePullRefresh = true;
	private boolean pullRefreshing = false;
	/**
	 * Load-more starts off; the footer row exists but shows nothing until setPullLoadEnable(true).
	 */
	private boolean enablePullLoad = false;
	private boolean pullLoading = false;

	/**
	 * -1 means no gesture is being tracked; onTouchEvent seeds it from the first event it sees if
	 * the gesture's DOWN never reached it.
	 */
	private float lastY = -1;
	/** 手指最近一次移动是否向上，只有向上滑到底部才自动加载更多（下拉刷新时不加载） */
	private boolean movingUp = false;
	private int scrollState = SCROLL_STATE_IDLE;
	/**
	 * Row count including header and footer, copied from the last onScroll for use in
	 * onScrollStateChanged.
	 */
	private int totalItemCount;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private int dpToPx(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	private void initWithContext(Context context) {
		// super is used because this class's own setOnScrollListener only stores the caller's
		// listener.
		super.setOnScrollListener(this);
		headerContentHeight = dpToPx(60);

		headerContent = new LinearLayout(context);
		headerContent.setOrientation(LinearLayout.HORIZONTAL);
		headerContent.setGravity(Gravity.CENTER);
		headerProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		headerProgressBar.setVisibility(View.INVISIBLE);
		headerContent.addView(headerProgressBar, new LinearLayout.LayoutParams(dpToPx(20), dpToPx(20)));
		LinearLayout headerTexts = new LinearLayout(context);
		headerTexts.setOrientation(LinearLayout.VERTICAL);
		headerTexts.setGravity(Gravity.CENTER);
		headerHintView = new TextView(context);
		headerHintView.setText("下拉刷新");
		headerHintView.setTextColor(Color.GRAY);
		headerTimeView = new TextView(context);
		headerTimeView.setTextColor(Color.GRAY);
		headerTimeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		headerTexts.addView(headerHintView);
		headerTexts.addView(headerTimeView);
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		textParams.leftMargin = dpToPx(10);
		headerContent.addView(headerTexts, textParams);

		headerView = new LinearLayout(context);
		headerView.setGravity(Gravity.BOTTOM);
		headerView.addView(headerContent, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, headerContentHeight));
		// The header starts at height 0 and is added as not selectable, so it takes position 0 but
		// stays invisible until pulled.
		headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(headerView, null, false);

		footerContent = new LinearLayout(context);
		footerContent.setOrientation(LinearLayout.HORIZONTAL);
		footerContent.setGravity(Gravity.CENTER);
		footerContent.setPadding(0, dpToPx(12), 0, dpToPx(12));
		footerProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		footerProgressBar.setVisibility(View.GONE);
		footerContent.addView(footerProgressBar, new LinearLayout.LayoutParams(dpToPx(20), dpToPx(20)));
		footerHintView = new TextView(context);
		footerHintView.setText("查看更多");
		footerHintView.setTextColor(Color.GRAY);
		footerContent.addView(footerHintView, textParams);
		footerContent.setOnClickListener(this);

		footerView = new LinearLayout(context);
		footerView.setOrientation(LinearLayout.VERTICAL);
		footerView.addView(footerContent, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		footerContent.setVisibility(View.GONE);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 底部只加一次，且在数据行之后
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footerView, null, false);
		}
		super.setAdapter(adapter);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		scrollListener = l;
	}

	/** 是否允许下拉刷新 */
	public void setPullRefreshEnable(boolean enable) {
		enablePullRefresh = enable;
		// Disabling hides the hint and spinner; a header already expanded by a running refresh
		// keeps its height until stopRefresh.
		headerContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
		if (!enable && !pullRefreshing) {
			setHeaderHeight(0);
		}
	}

	/** 是否允许加载更多（显示底部） */
	public void setPullLoadEnable(boolean enable) {
		enablePullLoad = enable;
		if (enable) {
			pullLoading = false;
			setFooterState(STATE_NORMAL);
			footerContent.setVisibility(View.VISIBLE);
		} else {
			footerContent.setVisibility(View.GONE);
			// Disabling also drops any pulled-up padding left on the footer.
			setFooterBottomPadding(0);
		}
	}

	public void setXListViewListener(XListViewListener l) {
		listViewListener = l;
	}

	/** 数据已刷新：收起头部 */
	public void stopRefresh() {
		if (pullRefreshing) {
			pullRefreshing = false;
			// The time stamp only changes when a refresh was in progress, so calling stopRefresh
			// on an idle list just resets the header.
			headerTimeView.setText("最后更新：" + new SimpleDateFormat("HH:mm:ss").format(new Date()));
		}
		setHeaderState(STATE_NORMAL);
		setHeaderHeight(0);
	}

	/** 更多数据已加载：底部回到“查看更多” */
	public void stopLoadMore() {
		pullLoading = false;
		setFooterState(STATE_NORMAL);
		setFooterBottomPadding(0);
	}

	/** stopRefresh 与 stopLoadMore */
	public void stopLoading() {
		stopRefresh();
		stopLoadMore();
	}

	/** 显示刷新中的头部，并调用 onRefresh()；正在刷新时不重复调用 */
	public void startRefresh() {
		if (pullRefreshing) {
			return;
		}
		pullRefreshing = true;
		setHeaderState(STATE_LOADING);
		// With pull refresh disabled, the callback still runs but the header stays collapsed.
		if (enablePullRefresh) {
			setHeaderHeight(headerContentHeight);
			// setSelection(0) scrolls to the header so the opened header is in view.
			setSelection(0);
		}
		if (listViewListener != null) {
			listViewListener.onRefresh();
		}
	}

	/** 同 startRefresh */
	public void autoRefresh() {
		startRefresh();
	}

	private void startLoadMore() {
		// Load-more never overlaps a running load or refresh and does nothing when disabled; these
		// guards cover the click, pull and scroll paths alike.
		if (!enablePullLoad || pullLoading || pullRefreshing) {
			return;
		}
		pullLoading = true;
		setFooterState(STATE_LOADING);
		if (listViewListener != null) {
			listViewListener.onLoadMore();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == footerContent) {
			startLoadMore();
		}
	}

	private void setHeaderHeight(int height) {
		if (height < 0) {
			height = 0;
		}
		ViewGroup.LayoutParams params = headerView.getLayoutParams();
		// Avoids a relayout when the height is unchanged.
		if (params.height != height) {
			params.height = height;
			headerView.setLayoutParams(params);
		}
	}

	private int getHeaderHeight() {
		return headerView.getLayoutParams().height;
	}

	private void setHeaderState(int state) {
		if (state == STATE_LOADING) {
			headerProgressBar.setVisibility(View.VISIBLE);
			headerHintView.setText("正在加载...");
		} else {
			headerProgressBar.setVisibility(View.INVISIBLE);
			headerHintView.setText(state == STATE_READY ? "松开刷新数据" : "下拉刷新");
		}
	}

	private void setFooterState(int state) {
		if (state == STATE_LOADING) {
			footerProgressBar.setVisibility(View.VISIBLE);
			footerHintView.setText("正在加载...");
		} else {
			footerProgressBar.setVisibility(View.GONE);
			footerHintView.setText(state == STATE_READY ? "松开载入更多" : "查看更多");
		}
	}

	private void setFooterBottomPadding(int padding) {
		footerView.setPadding(0, 0, 0, Math.max(0, padding));
	}

	private boolean lastRowVisible() {
		// Once setAdapter has run, the footer is the last row, so this is true when the footer row
		// is on screen.
		return getLastVisiblePosition() == getCount() - 1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			movingUp = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// A zero delta keeps the previous direction, so a pause during the move doesn't cancel
			// an upward swipe for auto-load.
			if (deltaY != 0) {
				movingUp = deltaY < 0;
			}
			// Once partly open, the header keeps following the finger, and upward moves shrink it
			// back. Example: a 40px header and a 36px downward move give 40 + 36/1.8 = 60px, and
			// setSelection(0) keeps the header pinned at the top.
			if (enablePullRefresh && !pullRefreshing && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				// 第一行可见且向下拉：拉出头部
				setHeaderHeight((int) (getHeaderHeight() + deltaY / OFFSET_RADIO));
				setHeaderState(getHeaderHeight() > headerContentHeight ? STATE_READY : STATE_NORMAL);
				setSelection(0);
			} else if (enablePullLoad && !pullLoading && lastRowVisible()
					&& (footerView.getPaddingBottom() > 0 || deltaY < 0)) {
				// 最后一行可见且向上拉：拉出底部
				int padding = (int) (footerView.getPaddingBottom() - deltaY / OFFSET_RADIO);
				// Moving up 90px adds 50px of padding. At density 2 the 50dp threshold is 100px,
				// so READY shows once the padding passes 100.
				setFooterBottomPadding(padding);
				setFooterState(padding > dpToPx(PULL_LOAD_MORE_DELTA) ? STATE_READY : STATE_NORMAL);
			}
			break;
		default:
			// ACTION_UP / ACTION_CANCEL
			lastY = -1;
			// On release, a header pulled past its content height settles at that height and fires
			// onRefresh, while a shorter pull just collapses. A refresh already running is left
			// alone.
			if (!pullRefreshing && getHeaderHeight() > 0) {
				if (enablePullRefresh && getHeaderHeight() > headerContentHeight) {
					pullRefreshing = true;
					setHeaderState(STATE_LOADING);
					setHeaderHeight(headerContentHeight);
					if (listViewListener != null) {
						listViewListener.onRefresh();
					}
				} else {
					setHeaderHeight(0);
				}
			}
			if (footerView.getPaddingBottom() > 0) {
				// The padding is read before being reset, so the decision uses the pulled
				// distance; a short pull only restores the NORMAL hint unless a load is running.
				boolean load = footerView.getPaddingBottom() > dpToPx(PULL_LOAD_MORE_DELTA);
				setFooterBottomPadding(0);
				if (load) {
					startLoadMore();
				} else if (!pullLoading) {
					setFooterState(STATE_NORMAL);
				}
			}
			break;
		}
		// The list still scrolls normally because every event is passed on to ListView.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Auto-load needs a non-idle scroll, an upward finger, at least one data row beyond header
		// and footer, and the footer on screen. An empty list with only its 2 fixed rows never
		// auto-loads.
		this.scrollState = scrollState;
		// 用户向上滑到底部时自动加载更多
		if (scrollState != SCROLL_STATE_IDLE && movingUp && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
				&& lastRowVisible()) {
			startLoadMore();
		}
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.totalItemCount = totalItemCount;
		// onScroll repeats the test with its own counts, so loading can start mid-scroll as soon
		// as the last row comes into view; the guards in startLoadMore stop a second call.
		if (scrollState != SCROLL_STATE_IDLE && movingUp
				&& firstVisibleItem + visibleItemCount >= totalItemCount
				&& totalItemCount > getHeaderViewsCount() + getFooterViewsCount()) {
			startLoadMore();
		}
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
