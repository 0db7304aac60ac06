package com.selmedor.androidcharts.common;

/**
 * 十字线所指K线变化时的回调.
 */
public interface OnTouchPositionListener {

	/**
	 * @param position 十字线所指数据在全部数据中的序号
	 */
	void onTouchPosition(int position);
}
