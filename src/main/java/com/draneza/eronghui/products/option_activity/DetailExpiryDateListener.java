/*
 * Confirm handler of the entrust end-date picker on the product detail page: the picked date is
 * written to the field only when isBeforeExpireDate accepts it, otherwise a toast explains the
 * limit.
 */
package com.draneza.eronghui.products.option_activity;

import android.content.DialogInterface;

import com.draneza.commons.widget.time.DateTimePicker;

/**
 * 日期选择器弹窗确认监听器（委托到期日）。
 * <p>
 * 验证选择的日期必须小于产品到期日。
 * </p>
 */
class DetailExpiryDateListener implements android.content.DialogInterface.OnClickListener {

    DetailExpiryDateListener(OptionProDetailActivity activity, DateTimePicker datePicker) {
        this.activity = activity;
        this.datePicker = datePicker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dashes are removed only for the check; the field receives the picker's value with dashes
        // intact, and a rejected date leaves the previous text unchanged.
        if (this.activity.isBeforeExpireDate(this.datePicker.getSelectedDate().replace("-", ""))) {
            this.activity.expireTimeText.setText(this.datePicker.getSelectedDate());
        } else {
            this.activity.showToast("委托到期日要小于产品到期日");
        }
    }

    final OptionProDetailActivity activity;
    private final DateTimePicker datePicker;
}
