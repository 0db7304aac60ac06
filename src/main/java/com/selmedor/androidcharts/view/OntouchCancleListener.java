package com.selmedor.androidcharts.view;

import android.view.View;

/**
 * 十字线隐藏及双击图表的回调.
 */
public interface OntouchCancleListener {

	/**
	 * 十字线隐藏时调用
	 * 
	 * @param position 隐藏前十字线所指数据的序号
	 */
	void onCrossLineHidden(int position);

	/**
	 * 图表被双击
	 */
	void onDoubleClick(View v);
}
