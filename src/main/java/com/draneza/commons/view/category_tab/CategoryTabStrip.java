/*
 * Builds one text tab per adapter page inside a horizontally scrolling row and keeps it in step
 * with a ViewPager. setViewPager hooks a CategoryTabPageListener into the pager, rebuilds the
 * tabs, then highlights the pager's current page. Clicks and page changes both go through
 * setCurrentItemTitle, which sets currentPosition. That single value drives tab colours, scrolling
 * and the underline drawn in onDraw.
 */
package com.draneza.commons.view.category_tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Method;

/**
 * 分类标签栏：可横向滚动的一排标签，标题取自 ViewPager 适配器的 getPageTitle。
 * <p>
 * Tapping a tab shows that page; when the pager's page changes the tab is highlighted, scrolled
 * into view and, if a Handler was given, a message whose what is the page index is sent to it.
 */
public class CategoryTabStrip extends HorizontalScrollView {

	private static final int COLOR_NORMAL = Color.rgb(0x66, 0x66, 0x66);
	private static final int COLOR_SELECTED = Color.rgb(0x2e, 0x8b, 0xe6);

	private final LinearLayout tabsContainer;
	private final Paint indicatorPaint = new Paint();
	private final int indicatorHeight;
	private final int tabPadding;

	/**
	 * Package-private so the click and page listener classes can read them directly; pager stays
	 * null until setViewPager runs.
	 */
	ViewPager pager;
	Handler pageHandler;
	ViewPager.OnPageChangeListener previousInternalListener;
	private int currentPosition = 0;

	public CategoryTabStrip(Context context) {
		this(context, null);
	}

	public CategoryTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFillViewport(true);
		setHorizontalScrollBarEnabled(false);
		// HorizontalScrollView is a ViewGroup, which skips onDraw by default; without this the
		// indicator line would never appear.
		setWillNotDraw(false);
		indicatorHeight = dpToPx(2);
		tabPadding = dpToPx(14);
		indicatorPaint.setColor(COLOR_SELECTED);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	private int dpToPx(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	public void setViewPager(ViewPager pager) {
		setViewPager(pager, null);
	}

	/** handler 不为 null 时，每次翻页都发送 what=页序号 的消息 */
	public void setViewPager(ViewPager pager, Handler handler) {
		// Precondition: buildTabs reads the count and titles from the adapter, so a pager without
		// one is rejected before any state changes.
		if (pager.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		this.pager = pager;
		this.pageHandler = handler;
		listenToPager(pager);
		buildTabs();
		setCurrentItemTitle(pager.getCurrentItem());
	}

	/**
	 * Listens through ViewPager's internal page listener (package-private in support-v4 r7), so the
	 * screen's own setOnPageChangeListener listener stays in place; if that is not available the
	 * public listener is used.
	 */
	private void listenToPager(ViewPager pager) {
		ViewPager.OnPageChangeListener listener = new CategoryTabPageListener(this);
		try {
			Method method = ViewPager.class.getDeclaredMethod("setInternalPageChangeListener",
					ViewPager.OnPageChangeListener.class);
			method.setAccessible(true);
			Object previous = method.invoke(pager, listener);
			if (previous instanceof CategoryTabPageListener) {
				// 同一个 ViewPager 再次 setViewPager：不串接旧的标签栏监听
				previous = ((CategoryTabPageListener) previous).strip.previousInternalListener;
			}
			// The unwrapped value is the pager's listener from before any strip was attached;
			// CategoryTabPageListener forwards to it, and it is null when there was none.
			previousInternalListener = (ViewPager.OnPageChangeListener) previous;
		} catch (Exception e) {
			// Any reflective failure, including a failed cast, falls back to the public setter,
			// which replaces whatever listener the screen had set there.
			pager.setOnPageChangeListener(listener);
		}
	}

	private void buildTabs() {
		// Clearing first makes a repeated setViewPager replace the tabs rather than append to
		// them.
		tabsContainer.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			CharSequence title = adapter.getPageTitle(i);
			TextView tab = new TextView(getContext());
			tab.setText(title == null ? "" : title);
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tab.setPadding(tabPadding, 0, tabPadding, 0);
			tab.setFocusable(true);
			tab.setOnClickListener(new CategoryTabClickListener(this, i));
			// WRAP_CONTENT width with weight 1, under setFillViewport, shares spare width equally
			// when all tabs fit; when they don't, each keeps its natural width and the row
			// scrolls.
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
		}
	}

	/** 高亮第 position 个标签并滚动到可见处 */
	public void setCurrentItemTitle(int position) {
		currentPosition = position;
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			View child = tabsContainer.getChildAt(i);
			if (child instanceof TextView) {
				((TextView) child).setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
			}
			// Selected state is set on every child, so selector backgrounds on the tabs follow the
			// highlight too.
			child.setSelected(i == position);
		}
		scrollToTab(position);
		invalidate();
	}

	private void scrollToTab(int position) {
		if (position < 0 || position >= tabsContainer.getChildCount()) {
			return;
		}
		View tab = tabsContainer.getChildAt(position);
		// 让选中的标签尽量居中
		int target = tab.getLeft() - (getWidth() - tab.getWidth()) / 2;
		smoothScrollTo(Math.max(0, target), 0);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// setViewPager usually runs before layout, while tab positions are still zero, so the
		// scroll is repeated once real sizes are known.
		if (changed) {
			scrollToTab(currentPosition);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (currentPosition < 0 || currentPosition >= tabsContainer.getChildCount()) {
			return;
		}
		View tab = tabsContainer.getChildAt(currentPosition);
		int height = getHeight();
		// Underline indicatorHeight (2dp) tall along the bottom edge, spanning exactly the
		// selected tab.
		canvas.drawRect(tab.getLeft(), height - indicatorHeight, tab.getRight(), height, indicatorPaint);
	}
}
