package com.draneza.eronghui.pushmessage.view.swipeBack;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 包住 Activity 内容的容器（滑动返回）。Only the swipeBack.app classes use it and no screen uses
 * those, so it has no drag gesture: scrollToFinishActivity() closes the activity directly.
 */
public class SwipeBackLayout extends FrameLayout {

	/** 滑动状态：自动滑出 */
	public static final int STATE_SETTLING = 2;

	private final List<SwipeBackListener> listeners = new ArrayList<SwipeBackListener>();
	private Activity activity;

	public SwipeBackLayout(Context context) {
		super(context);
	}

	public SwipeBackLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 本容器没有拖动手势，开关无需记录 */
	public void setEnableGesture(boolean enable) {
	}

	public void addSwipeListener(SwipeBackListener listener) {
		listeners.add(listener);
	}

	/** 把 Activity 窗口的内容移进本容器，再把本容器放进窗口 */
	public void attachToActivity(Activity activity) {
		this.activity = activity;
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		View decorChild = decor.getChildAt(0);
		if (decorChild != null) {
			decor.removeView(decorChild);
			addView(decorChild);
		}
		decor.addView(this);
	}

	/** 关闭所在的 Activity */
	public void scrollToFinishActivity() {
		for (SwipeBackListener listener : listeners) {
			listener.onScrollStateChanged(STATE_SETTLING);
		}
		if (activity != null && !activity.isFinishing()) {
			activity.finish();
		}
	}
}
