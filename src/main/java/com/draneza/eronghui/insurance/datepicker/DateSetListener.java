package com.draneza.eronghui.insurance.datepicker;

import android.widget.DatePicker;

/**
 * 设置日期之后的回调接口
 *
 */
public interface DateSetListener {

	/**
	 * Called when the user is done setting a new date.
	 * @param view 日期picker
	 * @param year 选择后的年份
	 * @param monthOfYear 选择后的月份
	 * @param dayOfMonth 选择后的日
	 */
	void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
	
}
