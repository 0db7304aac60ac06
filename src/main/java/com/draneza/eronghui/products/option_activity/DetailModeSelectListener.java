/*
 * Switches the product detail form between two entrust modes when an entry of entrustTypes is
 * picked. Entry 0 prices the order from the current bid quote with two decimals, shows the amount
 * field and a fixed premium text, and recomputes the total. Every other entry seeds the price from
 * the strike with four decimals, hides the amount and lets the user type the premium instead.
 */
package com.draneza.eronghui.products.option_activity;

import android.content.DialogInterface;
import android.text.InputFilter;
import android.view.View;

import com.draneza.eronghui.R;
import com.draneza.eronghui.products.utils.FormatUtils;

/**
 * 委托模式选择弹窗监听器。
 * <p>
 * 根据所选条目切换价格编辑框的位数限制和输入值。
 * </p>
 */
class DetailModeSelectListener implements android.content.DialogInterface.OnClickListener {

    DetailModeSelectListener(OptionProDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.entrustTypeText.setText(this.activity.entrustTypes[which]);
        // Only index 0 takes this branch; every other index, such as 1 or 2, falls into the else
        // branch.
        if (which == 0) {
            this.activity.priceEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
            this.activity.priceEdit.setFilters(new InputFilter[]{FormatUtils.setNumberDecimal(2)});
            // A callOrPut of "C" takes the call bid; any other value, null included, takes the put
            // bid.
            if ("C".equals(this.activity.callOrPut)) {
                this.activity.priceEdit.setText(this.activity.callBidText.getText().toString());
            } else {
                this.activity.priceEdit.setText(this.activity.putBidText.getText().toString());
            }

            this.activity.unitLabelText.setVisibility(View.VISIBLE);
            this.activity.entrustAmountEdit.setVisibility(View.VISIBLE);
            // In this mode the unit label shows the base currency name in grey, and the main label
            // returns to dark text.
            this.activity.quoteCurrencyText.setText(this.activity.baseCurrencyName);
            this.activity.quoteCurrencyText.setVisibility(View.VISIBLE);
            this.activity.quoteCurrencyText.setTextColor(this.activity.getResources().getColor(R.color.grey_898989));
            this.activity.labelText.setTextColor(this.activity.getResources().getColor(R.color.black_595757));
            this.activity.entrustPremiumText.setVisibility(View.VISIBLE);
            this.activity.entrustPremiumText.setTextColor(this.activity.getResources().getColor(R.color.blue_6E90E8));
            this.activity.entrustLabelText.setTextColor(this.activity.getResources().getColor(R.color.blue_6E90E8));
            this.activity.entrustCurrencyText.setVisibility(View.VISIBLE);
            this.activity.entrustPremiumEdit.setVisibility(View.GONE);
            // Only this branch calls updateTotalAmount, after the price has been refilled from the
            // bid quote.
            this.activity.updateTotalAmount();
        } else {
            this.activity.priceEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
            this.activity.priceEdit.setFilters(new InputFilter[]{FormatUtils.setNumberDecimal(4)});
            // The strike quote seeds the price, and the amount input is hidden because the unit
            // text says the amount is set by the deal price and premium.
            this.activity.priceEdit.setText(this.activity.strikeText.getText().toString());
            this.activity.unitLabelText.setVisibility(View.GONE);
            this.activity.entrustAmountEdit.setVisibility(View.GONE);
            this.activity.labelText.setTextColor(this.activity.getResources().getColor(R.color.blue_6E90E8));
            this.activity.quoteCurrencyText.setText("由成交价与期权费决定");
            this.activity.quoteCurrencyText.setTextColor(this.activity.getResources().getColor(R.color.blue_6E90E8));
            this.activity.quoteCurrencyText.setVisibility(View.VISIBLE);
            this.activity.entrustPremiumText.setVisibility(View.GONE);
            this.activity.entrustPremiumText.setTextColor(this.activity.getResources().getColor(R.color.blue_6E90E8));
            // The blue highlight moves from entrustLabelText to labelText, the reverse of mode 0.
            this.activity.entrustLabelText.setTextColor(this.activity.getResources().getColor(R.color.black_595757));
            this.activity.entrustCurrencyText.setVisibility(View.VISIBLE);
            // The premium becomes an editable field in place of the fixed premium display.
            this.activity.entrustPremiumEdit.setVisibility(View.VISIBLE);
        }

    }

    final OptionProDetailActivity activity;
}
