/*
 * Handles confirmation of the date-time picker dialog for the input-info activity. The picked time
 * is shown only when DateUtil.isWithinSevenDays accepts it against the activity's selectedTime and
 * dateFormat. Otherwise a long toast appears and the time field keeps its old value.
 */
package com.draneza.eronghui.products.whb_activity;

import android.content.DialogInterface;
import android.widget.Toast;

import com.draneza.commons.util.DateUtil;
import com.draneza.commons.widget.time.DateTimePicker;

import java.text.ParseException;

class TimeSelectListener implements android.content.DialogInterface.OnClickListener {

	final WHBProductInputInfoActivity activity;

	private final DateTimePicker picker;

	TimeSelectListener(WHBProductInputInfoActivity activity, DateTimePicker datetimepicker) {
		super();
		this.activity = activity;
		picker = datetimepicker;
	}

	public void onClick(DialogInterface dialogInterface, int i) {
		try {
			if (DateUtil.isWithinSevenDays(picker.getSelectedDate(), activity.selectedTime, activity.dateFormat))
				activity.timeText.setText(picker.getSelectedDate());
			else
				Toast
						.makeText(
								activity,
								"\u59D4\u6258\u622A\u6B62\u65F6\u523B\u8981\u5927\u4E8E\u6216\u7B49\u4E8E\u5F53\u524D\u65F6\u95F430\u5206\u949F\uff0C\u5C0F\u4E8E\u6216\u7B49\u4E8E\u5F53\u524D\u65F6\u95F47\u5929\u3002",
								Toast.LENGTH_LONG).show();
		} catch (ParseException parseexception) {
			// A time that cannot be parsed leaves the field unchanged and shows no toast.
			parseexception.printStackTrace();
		}
	}
}
