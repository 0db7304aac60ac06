/*
 * ListView that measures itself tall enough to show every item, replacing only the height spec in
 * onMeasure with a very large AT_MOST bound.
 */
package com.draneza.eronghui.insurance.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 自定义的内容显示全部的ListView
 *
 */
public class ExpandListView extends ListView {

	public ExpandListView(Context context) {
		super(context);
	}
	
	public ExpandListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Integer.SIZE 为32
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int ex = MeasureSpec.AT_MOST << (Integer.SIZE - 2);
		int i = ex | 0x1FFFFFFF;
		// With AT_MOST and a huge size, ListView sums its children's heights instead of clipping
		// them. The shift above evaluates to 0, so the size used is 0x1FFFFFFF.
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(i, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
