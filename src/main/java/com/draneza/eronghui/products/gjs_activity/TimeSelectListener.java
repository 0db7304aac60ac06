/*
 * Confirm handler for the date-time picker dialog. It writes the picked time into timeText only
 * when DateUtil.isWithinSevenDays accepts it against the activity's formattedTime and dateFormat.
 */
package com.draneza.eronghui.products.gjs_activity;

import android.content.DialogInterface;
import android.widget.Toast;

import com.draneza.commons.util.DateUtil;
import com.draneza.commons.widget.time.DateTimePicker;

import java.text.ParseException;

/**
 * 时间选择项
 */
class TimeSelectListener implements DialogInterface.OnClickListener {
	final GjsProductInputInfoActivity activity;
	private final DateTimePicker timePicker;

	TimeSelectListener(GjsProductInputInfoActivity activity, DateTimePicker picker) {
		this.activity = activity;
		this.timePicker = picker;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			if (DateUtil.isWithinSevenDays(timePicker.getSelectedDate(), activity.formattedTime, activity.dateFormat)) {
				activity.timeText.setText(timePicker.getSelectedDate());

			} else {
				// A rejected time leaves timeText unchanged and shows the allowed window as a long
				// toast.
				Toast.makeText(activity, "委托截止时刻要大于或等于当前时间30分钟，小于或等于当前时间7天。",
						Toast.LENGTH_LONG).show();
			}
		} catch (ParseException e) {
			// A date that cannot be parsed is only logged, which also leaves timeText as it was.
			e.printStackTrace();
		}

	}
}
