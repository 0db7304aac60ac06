/*
 * Subclass of the commons XListView that adds only setPullListener.
 */
package com.draneza.eronghui.physicalmetal.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 实物贵金属页面用的下拉刷新列表：与 commons 的 XListView 相同，回调用 setPullListener 设置。
 */
public class XListView extends com.draneza.commons.view.XListView {

	public XListView(Context context) {
		super(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * PullListener extends XListViewListener, so the listener, or null, is forwarded unchanged.
	 */
	public void setPullListener(PullListener listener) {
		setXListViewListener(listener);
	}
}
