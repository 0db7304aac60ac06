/*
 * Handles a date chosen in one of HistoryQueryFragment's two pickers, with pickType 1 for the
 * start date and 2 for the end date. It writes the pick into the fragment's shared calendar and
 * shows it. On the very first pick of either date, it fills in the other end to make a three-month
 * window and moves that picker to match. firstPick is shared by both listeners, so after one
 * auto-fill no later pick changes the other date.
 */
package com.draneza.eronghui.myinsurance.fragment;

import android.widget.DatePicker;

import com.draneza.commons.util.DateUtil;
import com.draneza.eronghui.insurance.datepicker.DateSetListener;

import java.util.Calendar;

// 日期选择监听器
class HistoryDatePickListener implements DateSetListener {
	/**
	 * 1 means start date and 2 means end date; any other value only updates the shared calendar.
	 */
	private int pickType = -1;
	final HistoryQueryFragment fragment;

	public HistoryDatePickListener(HistoryQueryFragment fragment, int pickType) {
		this.fragment = fragment;
		this.pickType = pickType;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		// Only year, month and day are replaced; the calendar keeps whatever time of day it
		// already held.
		fragment.calendar.set(Calendar.YEAR, year);
		fragment.calendar.set(Calendar.MONTH, month);
		fragment.calendar.set(Calendar.DAY_OF_MONTH, day);

		switch (pickType) {
		case 1:
			fragment.startDateText.setText(DateUtil
					.formatChineseDate(fragment.calendar.getTime()));
			if(fragment.firstPick){
				fragment.firstPick=false;
				//如果起始日期被第一次修改，即改变默认值，则重新设置起始日期后3个月，为默认的结束日期
				fragment.calendar.add(Calendar.MONTH, 3);
				Calendar now = Calendar.getInstance();
				now.setTimeInMillis(System.currentTimeMillis());
				// A candidate end after the current moment is replaced by now, so the default end
				// never lies in the future.
				if(fragment.calendar.getTime().after(now.getTime())){
					//如果cal加3个月后时间为未来时间，则默认结束日期设置为当前系统时间
					fragment.endDateText.setText(DateUtil
							.formatChineseDate(now.getTime()));
					fragment.endDatePicker.updateDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
				}else{
					//否则，默认结束日期设置为跨度为3个月的结束日期
					fragment.endDateText.setText(DateUtil
							.formatChineseDate(fragment.calendar.getTime()));
					fragment.endDatePicker.updateDate(fragment.calendar.get(Calendar.YEAR), fragment.calendar.get(Calendar.MONTH), fragment.calendar.get(Calendar.DAY_OF_MONTH));
				}
			}
			break;
		case 2:
			fragment.endDateText.setText(DateUtil
					.formatChineseDate(fragment.calendar.getTime()));
			if(fragment.firstPick){
				fragment.firstPick=false;
				//如果结束日期被第一次修改，即改变默认值，则重新设置结束日期前3个月，为默认的起始日期
				fragment.calendar.add(Calendar.MONTH, -3);
				fragment.startDateText.setText(DateUtil
						.formatChineseDate(fragment.calendar.getTime()));
				fragment.startDatePicker.updateDate(fragment.calendar.get(Calendar.YEAR), fragment.calendar.get(Calendar.MONTH), fragment.calendar.get(Calendar.DAY_OF_MONTH));
			}
			break;
		}
	}	
}
