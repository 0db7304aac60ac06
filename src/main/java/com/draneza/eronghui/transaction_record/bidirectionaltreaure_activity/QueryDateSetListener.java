/*
 * Writes a picked date into SxbQueryByDateActivity. It stores year, month and day in the
 * activity's shared calendar, then shows that date through DateUtil.formatIsoDate in the field
 * chosen by pickerTarget. Target 1 fills startDateView and target 2 fills endDateView.
 */
package com.draneza.eronghui.transaction_record.bidirectionaltreaure_activity;

import android.widget.DatePicker;

import com.draneza.commons.util.DateUtil;
import com.draneza.eronghui.insurance.datepicker.DateSetListener;

import java.util.Calendar;

class QueryDateSetListener implements DateSetListener {
    final SxbQueryByDateActivity activity;

    /**
     * Set once by the constructor; it tells which date field this listener writes to.
     */
    private int pickerTarget = -1;

    public QueryDateSetListener(SxbQueryByDateActivity activity, int target) {
        this.activity = activity;
        this.pickerTarget = target;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
        this.activity.calendar.set(Calendar.YEAR, year);
        // DatePicker months and Calendar.MONTH both start at 0 for January, so monthOfYear is
        // stored unchanged.
        this.activity.calendar.set(Calendar.MONTH, monthOfYear);
        this.activity.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        // Both targets share one calendar, so a start pick and a later end pick overwrite the same
        // fields. Any target other than 1 or 2 still updates the calendar but changes no text.
        switch (this.pickerTarget) {
            case 1:
                this.activity.startDateView.setText(DateUtil.formatIsoDate(this.activity.calendar.getTime()));
                break;

            case 2:
                this.activity.endDateView.setText(DateUtil.formatIsoDate(this.activity.calendar.getTime()));
                break;
        }
    }
}
