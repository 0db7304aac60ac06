/*
 * Call-side selector for the option detail screen. When optionType is "B", it sets callOrPut to
 * "C" and recomputes the total. It then marks call checked and put unchecked, and refills the
 * price field.
 */
package com.draneza.eronghui.products.option_activity;

import android.view.View;

import com.draneza.eronghui.R;

class PriceModeCClickListener implements View.OnClickListener {
    final OptionProDetailActivity activity;

    PriceModeCClickListener(OptionProDetailActivity optionProDetailActivity) {
        this.activity = optionProDetailActivity;
    }

    @Override
    public void onClick(View v) {
        if ("B".equals(this.activity.optionType)) {
            this.activity.callOrPut = "C";
            this.activity.updateTotalAmount();
            this.activity.putTitleText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_uncheck, 0, 0, 0);
            this.activity.callTitleText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_checked, 0, 0, 0);
            // When the displayed entrust type equals entrustTypes[1], the strike text becomes the
            // price. Any other entrust type takes the call bid text instead.
            if (this.activity.entrustTypes[1].equals(this.activity.entrustTypeText.getText().toString().trim())) {
                this.activity.priceEdit.setText(this.activity.strikeText.getText().toString());
            } else {
                this.activity.priceEdit.setText(this.activity.callBidText.getText().toString());
            }
        }
    }
}
