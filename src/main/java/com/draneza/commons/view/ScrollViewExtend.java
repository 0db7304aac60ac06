/*
 * Plain ScrollView subclass that only forwards the two standard constructors and adds no behaviour
 * of its own.
 */
package com.draneza.commons.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 首页外层的 ScrollView。
 */
public class ScrollViewExtend extends ScrollView {

	public ScrollViewExtend(Context context) {
		super(context);
	}

	public ScrollViewExtend(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
