/*
 * Writes a picked date into SMQueryByDateActivity's shared calendar and shows the formatted date
 * in the start or end field, as chosen by fieldType.
 */
package com.draneza.eronghui.secondmarket.activity.bought;

import android.widget.DatePicker;

import com.draneza.commons.util.DateUtil;
import com.draneza.eronghui.insurance.datepicker.DateSetListener;

import java.util.Calendar;

/*自定义的时间选择监听器*/
class SMQueryDateListener implements DateSetListener {
	/**
	 * 1 targets the start field and 2 the end field; any other value, including the -1 default,
	 * only moves the calendar.
	 */
	private int fieldType = -1;
				
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		activity.calendar.set(Calendar.YEAR, year);
		activity.calendar.set(Calendar.MONTH, monthOfYear); // 注意month 从0开始递增
		activity.calendar.set(Calendar.DATE, dayOfMonth);
		switch(fieldType) {
		case 1:
			activity.startDateText.setText(DateUtil.formatIsoDate(activity.calendar.getTime()));
			break;
		case 2:
			activity.endDateText.setText(DateUtil.formatIsoDate(activity.calendar.getTime()));
			break;
		}
	}
	
	public SMQueryDateListener(SMQueryByDateActivity activity, int fieldType) {
		this.activity = activity;
		this.fieldType = fieldType;
	}
	
	final SMQueryByDateActivity activity;
}
