/*
 * GridView that measures itself tall enough for all of its rows instead of a limited scrolling
 * window. It replaces only the height spec passed to onMeasure and keeps the width spec.
 */
package com.draneza.eronghui.insurance.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 自定义显示所有子控件的GridView类
 * 
 */
public class ExpandGridView extends GridView{

	public ExpandGridView(Context context) {
		super(context);
	}
	
	public ExpandGridView(Context context, AttributeSet attr) {
		super(context, attr);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST is already 2 << 30, so shifting it 30 more bits clears it and ex is 0. That
		// leaves i at 0x1FFFFFFF, a size larger than any real height.
		int ex = MeasureSpec.AT_MOST << (Integer.SIZE - 2);
		int i = ex | 0x1FFFFFFF;
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(i, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
