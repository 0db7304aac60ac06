/*
 * Applies a date picked in the insurance form. The picked day is always written into the
 * activity's shared calendar. For date type 2 it is then formatted, parsed back, and shown in
 * dateText only if it is not before the current time.
 */
package com.draneza.eronghui.insurance.activity;

import android.widget.DatePicker;

import com.draneza.commons.util.DateUtil;
import com.draneza.eronghui.insurance.datepicker.DateSetListener;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

class InsuDateSetListener implements DateSetListener {
    final WriteInsuInfoActivity activity;
    /**
     * Set at construction; only type 2 has a case, so other types just update the calendar.
     */
    private int dateType = -1;

    public InsuDateSetListener(WriteInsuInfoActivity activity, int dateType) {
        this.activity = activity;
        this.dateType = dateType;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        {
            activity.calendar.set(Calendar.YEAR, year);
            activity.calendar.set(Calendar.MONTH, month);
            activity.calendar.set(Calendar.DAY_OF_MONTH, day);
            switch (dateType) {
                case 2:
                    activity.extraInfo = DateUtil
                            .formatChineseDate(activity.calendar.getTime());
                    try {
                        // The formatted text is parsed with dateFormat to get a Date for the
                        // check. A rejected date still leaves calendar, extraInfo and date
                        // changed, and a ParseException only prints a stack trace.
                        activity.date = activity.dateFormat.parse(activity.extraInfo);
                        if (activity.date.before(new Date())) {
                            activity.showToast("保险起期不能早于今天");
                        } else {
                            activity.dateText.setText(DateUtil.formatChineseDate(activity.calendar
                                    .getTime()));
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    break;
            }
        }
    }
}
