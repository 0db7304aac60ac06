/*
 * Confirms a date picked on the flat trust screen. The date is put into endDateView only when the
 * activity reports it is before the product's end date; otherwise a toast rejects it.
 */
package com.draneza.eronghui.hold_products.option_activity;

import android.content.DialogInterface;

import com.draneza.commons.widget.time.DateTimePicker;

class EntrustDateListener implements DialogInterface.OnClickListener {
    final OptionHoldFlatTrustInfoActivity activity;
    private final DateTimePicker picker;

    EntrustDateListener(OptionHoldFlatTrustInfoActivity activity, DateTimePicker picker) {
        this.activity = activity;
        this.picker = picker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 验证所选日期必须小于到期日
        if (activity.isBeforeEndDate(picker.getSelectedDate().replace("-", ""))) {
            activity.endDateView.setText(picker.getSelectedDate());
        } else {
            activity.showToast("委托到期日要小于产品到期日");
        }
    }
}
