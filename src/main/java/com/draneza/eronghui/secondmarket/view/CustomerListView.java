/*
 * Shares its state across three threads: the UI thread handles touch and scroll events, a Timer
 * thread runs onTouchDown after each finger-down, and a daemon spin thread reads spinProgress to
 * draw the ring, which is why those flags are volatile and onTouchDown is synchronized. A page
 * sets its listeners first, reacts to onTimeout or onComplete by loading data, and must then call
 * stopRefresh, stopLoadMore or loadMoreFailed, since nothing else clears isRefreshing or
 * isLoadingMore. The ring objects are driven only through start, stop and reset.
 */
package com.draneza.eronghui.secondmarket.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 二级市场列表：下拉刷新、上拉（或点击底部）加载更多，进度用圆环显示。
 * <p>
 * The header is the list's first row, so data positions start at 1. A touch that starts while the
 * first row is shown (or the footer, for pulling up) starts a spin thread (CustomerListSpinRunnable,
 * begun from TouchdownTimerTask) that draws spinProgress into the ring while the finger pulls; the
 * ring fills as the header is pulled out. Releasing with the ring full calls onTimeout() (header) or
 * onComplete() (footer); tapping the footer also calls onComplete(). The footer shows only while a
 * CompleteListener is set, i.e. while there are more pages. stopRefresh()/stopLoadMore() end the
 * loading state and hide the parts through CustomerListHideHandler.
 */
public class CustomerListView extends ListView implements AbsListView.OnScrollListener, View.OnClickListener {

    // 头部、底部的内容（隐藏时 GONE，所在的列表行高度随之为 0）
    View headerView;
    View footerView;
    RoundProgressBar headerProgressBar;
    FootRoundProgressBar footerProgressBar;
    private TextView headerHintView;
    private TextView footerHintView;

    /** 头部圆环正随手指下拉绘制 */
    volatile boolean headerSpinning = false;
    /** 底部圆环正随手指上拉绘制 */
    volatile boolean footerSpinning = false;
    /** 绘制线程在运行 */
    volatile boolean running = false;
    /** 圆环进度（度数 0..360） */
    volatile int spinProgress = 0;
    /**
     * Written by onScroll on the UI thread and read by onTouchDown on the Timer thread; 0 means
     * the header row is at the top.
     */
    volatile int firstVisibleItem = 0;
    /**
     * True when the last row, the footer row, is on screen.
     */
    private volatile boolean lastRowVisible = false;

    /** 正在刷新 / 正在加载更多（点击列表项时由页面清除） */
    public boolean isRefreshing = false;
    public boolean isLoadingMore = false;

    private TimeoutListener timeoutListener;
    private CompleteListener completeListener;

    /**
     * Built as a field initializer, so it belongs to the thread that constructs the view.
     */
    private final Handler hideHandler = new CustomerListHideHandler(this);
    private Timer touchTimer;
    private TimerTask touchTask;

    /**
     * Pixel thresholds fixed at construction: a pull must reach these distances before release
     * triggers a refresh or load.
     */
    private final int headerHeight;
    private final int footerHeight;
    private float downY;
    /**
     * Starts at -1 so the first ACTION_DOWN is never mistaken for a repeat.
     */
    private long downTime = -1;
    /**
     * Half the finger travel in the pull direction; onTouchEvent checks it above 0 to decide
     * whether the gesture was a pull.
     */
    private int pullDistance = 0;

    public CustomerListView(Context context) {
        this(context, null);
    }

    public CustomerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The cast in dpToPx truncates: 70 dp at density 1.5 gives 105 px, 50 dp gives 75 px.
        headerHeight = dpToPx(70);
        footerHeight = dpToPx(50);

        // 头部内容固定高 headerHeight；外层 headerView 用负的 paddingTop 只露出下拉的部分
        LinearLayout headerContent = new LinearLayout(context);
        headerContent.setGravity(Gravity.CENTER);
        headerContent.setOrientation(LinearLayout.HORIZONTAL);
        headerProgressBar = new RoundProgressBar(context);
        headerContent.addView(headerProgressBar, new LinearLayout.LayoutParams(dpToPx(36), dpToPx(36)));
        headerHintView = newHint(context, "下拉刷新");
        headerContent.addView(headerHintView);
        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.VERTICAL);
        // The content keeps its full height; only the outer header's top padding changes, so a
        // negative padding shows just the pulled part.
        header.addView(headerContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight));
        header.setVisibility(View.GONE);
        headerView = header;
        // The ListView holds this wrapper, so headerView can go GONE while the wrapper row stays
        // in the list with zero height.
        LinearLayout headerRow = new LinearLayout(context);
        headerRow.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Not selectable, so it never fires item clicks; being the first row, it shifts all data
        // positions up by one.
        addHeaderView(headerRow, null, false);

        LinearLayout footer = new LinearLayout(context);
        footer.setGravity(Gravity.CENTER);
        footer.setOrientation(LinearLayout.HORIZONTAL);
        footer.setMinimumHeight(footerHeight);
        footerProgressBar = new FootRoundProgressBar(context);
        footer.addView(footerProgressBar, new LinearLayout.LayoutParams(dpToPx(26), dpToPx(26)));
        footerHintView = newHint(context, "上拉或点击加载更多");
        footer.addView(footerHintView);
        // The footer handles its own clicks through onClick, since its row is not selectable as a
        // list item.
        footer.setOnClickListener(this);
        footer.setVisibility(View.GONE);
        footerView = footer;
        LinearLayout footerRow = new LinearLayout(context);
        footerRow.addView(footer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addFooterView(footerRow, null, false);

        // The view is its own scroll listener; a caller setting another one would stop
        // firstVisibleItem and lastRowVisible from updating.
        setOnScrollListener(this);
    }

    private int dpToPx(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private TextView newHint(Context context, String text) {
        TextView hint = new TextView(context);
        hint.setText(text);
        hint.setTextColor(Color.GRAY);
        hint.setPadding(dpToPx(10), 0, 0, 0);
        return hint;
    }

    /** 下拉刷新的回调；null 时不能下拉 */
    public void setTimeoutListener(TimeoutListener listener) {
        timeoutListener = listener;
    }

    /** 加载更多的回调；null（没有更多页）时隐藏底部 */
    public void setCompleteListener(CompleteListener listener) {
        completeListener = listener;
        // Clearing the listener during a load leaves the footer shown; stopLoadMore hides it
        // afterwards through message 2.
        if (listener != null) {
            footerView.setVisibility(View.VISIBLE);
            if (!isLoadingMore) {
                footerHintView.setText("上拉或点击加载更多");
            }
        } else if (!isLoadingMore) {
            footerView.setVisibility(View.GONE);
        }
    }

    public void setOnRefreshListener(TimeoutListener listener) {
        setTimeoutListener(listener);
    }

    public void setOnLoadMoreListener(CompleteListener listener) {
        setCompleteListener(listener);
    }

    // ---- 刷新 ----

    private void refresh() {
        isRefreshing = true;
        headerView.setVisibility(View.VISIBLE);
        headerView.setPadding(0, 0, 0, 0);
        headerHintView.setText("正在刷新...");
        // The ring starts 50 ms later, not here; if the listener calls stopRefresh synchronously,
        // isRefreshing is already false when CustomerListRingStarter runs and the ring stays
        // still.
        postDelayed(new CustomerListRingStarter(this), 50);
        if (timeoutListener != null) {
            timeoutListener.onTimeout();
        }
    }

    /** 刷新结束：收起头部 */
    public void stopRefresh() {
        isRefreshing = false;
        headerSpinning = false;
        // The ring is stopped before message 1 asks the handler to hide the header.
        headerProgressBar.stop();
        headerHintView.setText("下拉刷新");
        hideHandler.sendEmptyMessage(1);
    }

    public void onRefreshComplete() {
        stopRefresh();
    }

    // ---- 加载更多 ----

    private void loadMore() {
        // Ignores footer taps and pulls with no listener, during a load, or during a refresh, so
        // only one request runs at a time.
        if (completeListener == null || isLoadingMore || isRefreshing) {
            return;
        }
        isLoadingMore = true;
        footerView.setVisibility(View.VISIBLE);
        footerHintView.setText("正在加载...");
        postDelayed(new CustomerListRingStarter(this), 50);
        completeListener.onComplete();
    }

    /** 加载结束：还有更多页时底部回到“加载更多”，否则隐藏 */
    public void stopLoadMore() {
        isLoadingMore = false;
        footerSpinning = false;
        footerProgressBar.stop();
        // Reset after stop clears the footer arc so the next pull starts empty.
        footerProgressBar.reset();
        // With no listener left (no more pages) the footer is hidden through message 2; otherwise
        // it stays with the load-more hint.
        if (completeListener == null) {
            hideHandler.sendEmptyMessage(2);
        } else {
            footerHintView.setText("上拉或点击加载更多");
        }
    }

    public void onLoadMoreComplete() {
        stopLoadMore();
    }

    /** 加载失败：底部显示“点击重试” */
    public void loadMoreFailed() {
        isLoadingMore = false;
        footerSpinning = false;
        footerProgressBar.stop();
        footerProgressBar.reset();
        // The footer stays visible even with no listener, but a tap then reaches loadMore, which
        // does nothing until a listener is set.
        footerView.setVisibility(View.VISIBLE);
        footerHintView.setText("加载失败，点击重试");
    }

    public void onLoadMoreFailed() {
        loadMoreFailed();
    }

    public void showLoadFailed() {
        loadMoreFailed();
    }

    @Override
    public void onClick(View v) {
        if (v == footerView) {
            loadMore();
        }
    }

    /** 由 CustomerListRingStarter 调用：正在加载的部分转为旋转圆环 */
    void startLoadingRings() {
        // Only a part still loading and not following a finger is started, so a stop call inside
        // the 50 ms gap leaves that ring still.
        if (isRefreshing && !headerSpinning) {
            headerProgressBar.start();
        }
        if (isLoadingMore && !footerSpinning) {
            footerProgressBar.start();
        }
    }

    /** 由 CustomerListHideHandler 在隐藏头部或底部后调用：复位隐藏部分的圆环与提示 */
    void onHideFinished() {
        // Only parts that are now GONE are reset; header padding returns to 0 so refresh() shows
        // it at full height.
        if (headerView.getVisibility() == View.GONE) {
            headerView.setPadding(0, 0, 0, 0);
            headerProgressBar.stop();
            headerProgressBar.reset();
            headerHintView.setText("下拉刷新");
        }
        if (footerView.getVisibility() == View.GONE) {
            footerProgressBar.stop();
            footerProgressBar.reset();
        }
        // spinProgress is kept while a ring follows a finger, so a pull begun before the hide
        // finished keeps its progress.
        if (!headerSpinning && !footerSpinning) {
            spinProgress = 0;
        }
    }

    // ---- 触摸 ----

    /**
     * Runs on the Timer thread just after a finger goes down (TouchdownTimerTask): when the first
     * row or the footer is showing, it marks that part as following the finger and starts the
     * thread that draws its ring.
     */
    synchronized void onTouchDown() {
        // While running is set no second spin thread starts, and no pull begins during a refresh
        // or load.
        if (running || isRefreshing || isLoadingMore) {
            return;
        }
        // The header wins when both ends are visible, as on a short list: a touch then always arms
        // pull-to-refresh.
        if (firstVisibleItem == 0 && timeoutListener != null) {
            spinProgress = 0;
            headerSpinning = true;
        } else if (lastRowVisible && completeListener != null) {
            spinProgress = 0;
            footerSpinning = true;
        } else {
            return;
        }
        running = true;
        Thread spinThread = new Thread(new CustomerListSpinRunnable(this), "CustomerListSpin");
        // Daemon, so it never keeps the process alive.
        spinThread.setDaemon(true);
        spinThread.start();
    }

    private void handleDown(MotionEvent ev) {
        // onInterceptTouchEvent and onTouchEvent can both see the same down event; matching
        // getDownTime makes the second call do nothing.
        if (ev.getDownTime() == downTime) {
            return;
        }
        downTime = ev.getDownTime();
        downY = ev.getY();
        pullDistance = 0;
        if (touchTask != null) {
            touchTask.cancel();
        }
        if (touchTimer == null) {
            // One daemon Timer is created lazily and reused for every gesture until the view is
            // detached.
            touchTimer = new Timer("CustomerListTouchdown", true);
        }
        touchTask = new TouchdownTimerTask(this);
        touchTimer.schedule(touchTask, 0);
    }

    /** 手指移动：头部或底部正跟随手指时更新其高度与圆环，返回 true 表示已处理 */
    private boolean handlePull(MotionEvent ev) {
        // TimerTask.cancel returns true only if the task had not run yet; onTouchDown then runs
        // here on the UI thread instead, so the pull can begin on this very move.
        if (!headerSpinning && !footerSpinning && touchTask != null && touchTask.cancel()) {
            // 计时任务还没执行：在此直接执行
            touchTask = null;
            onTouchDown();
        }
        float dy = ev.getY() - downY;
        if (headerSpinning) {
            // With headerHeight 105 px, a 140 px drag gives pullDistance 70, top padding 70 − 105
            // = −35 (70 px shown) and spinProgress 70 × 360 / 105 = 240.
            pullDistance = (int) Math.max(0, dy / 2);
            // Back above the start point: the header hides and false lets the list scroll
            // normally.
            if (pullDistance == 0) {
                headerView.setVisibility(View.GONE);
                spinProgress = 0;
                return false;
            }
            headerView.setVisibility(View.VISIBLE);
            headerView.setPadding(0, pullDistance - headerHeight, 0, 0);
            // Capped at 360 once pullDistance reaches headerHeight, the same point where the hint
            // switches to "release to refresh".
            spinProgress = Math.min(360, pullDistance * 360 / headerHeight);
            headerHintView.setText(pullDistance >= headerHeight ? "松开刷新" : "下拉刷新");
            return true;
        }
        if (footerSpinning) {
            // Upward travel counts here; the footer's height never changes, only its ring and
            // hint. With footerHeight 75 px, a 100 px drag up gives 50 and spinProgress 240.
            pullDistance = (int) Math.max(0, -dy / 2);
            if (pullDistance == 0) {
                spinProgress = 0;
                return false;
            }
            spinProgress = Math.min(360, pullDistance * 360 / footerHeight);
            footerHintView.setText(pullDistance >= footerHeight ? "松开加载更多" : "上拉或点击加载更多");
            return true;
        }
        return false;
    }

    private void handleUp(MotionEvent ev) {
        if (touchTask != null) {
            touchTask.cancel();
            touchTask = null;
        }
        // ACTION_CANCEL also ends the pull but never starts a refresh or load.
        boolean released = ev.getActionMasked() == MotionEvent.ACTION_UP;
        if (headerSpinning) {
            headerSpinning = false;
            if (released && pullDistance >= headerHeight) {
                refresh();
            } else {
                // Short or cancelled header pull: the header is hidden through message 1.
                hideHandler.sendEmptyMessage(1);
            }
        } else if (footerSpinning) {
            footerSpinning = false;
            if (released && pullDistance >= footerHeight) {
                loadMore();
            } else {
                // A short footer pull leaves the footer visible with an empty ring and its normal
                // hint.
                footerProgressBar.reset();
                footerHintView.setText("上拉或点击加载更多");
            }
        }
        pullDistance = 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            handleDown(ev);
            break;
        case MotionEvent.ACTION_MOVE:
            float dy = ev.getY() - downY;
            // After 8 dp of travel in the pull direction the list takes the gesture from its
            // children, so the moves reach handlePull.
            if ((headerSpinning && dy > dpToPx(8)) || (footerSpinning && dy < -dpToPx(8))) {
                return true;
            }
            break;
        default:
            break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            handleDown(ev);
            break;
        case MotionEvent.ACTION_MOVE:
            if (handlePull(ev)) {
                return true;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // Read before handleUp, which sets pullDistance back to 0.
            boolean pulled = pullDistance > 0;
            handleUp(ev);
            if (pulled) {
                // The list gets a cancel copy instead of the up, so the release is not treated as
                // a tap or fling; the obtained copy is recycled.
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
                return true;
            }
            break;
        default:
            break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        // totalItemCount includes the header and footer rows, so this is true exactly when the
        // footer row is on screen.
        lastRowVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the pull flags and cancels the Timer so no queued onTouchDown runs after detach;
        // the next finger-down creates a new Timer.
        headerSpinning = false;
        footerSpinning = false;
        if (touchTimer != null) {
            touchTimer.cancel();
            touchTimer = null;
            touchTask = null;
        }
    }
}
