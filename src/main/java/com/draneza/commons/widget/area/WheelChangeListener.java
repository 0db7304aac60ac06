package com.draneza.commons.widget.area;

/**
 * 滚轮选中项改变的监听
 */
public interface WheelChangeListener {

	/**
	 * @param wheel 发生改变的滚轮
	 * @param oldValue 原选中项的序号
	 * @param newValue 新选中项的序号
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
