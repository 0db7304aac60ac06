/*
 * Put-side selector for the option detail screen. When the activity's optionType is "B", it sets
 * callOrPut to "P" and recomputes the total. It then swaps the radio drawables to mark put as
 * checked and refills the price field.
 */
package com.draneza.eronghui.products.option_activity;

import android.view.View;

import com.draneza.eronghui.R;

class PriceModeBClickListener implements View.OnClickListener {
    final OptionProDetailActivity activity;

    PriceModeBClickListener(OptionProDetailActivity optionProDetailActivity) {
        this.activity = optionProDetailActivity;
    }

    @Override
    public void onClick(View v) {
        if ("B".equals(this.activity.optionType)) {
            this.activity.callOrPut = "P";
            this.activity.updateTotalAmount();
            this.activity.callTitleText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_uncheck, 0, 0, 0);
            this.activity.putTitleText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_checked, 0, 0, 0);
            // If the displayed entrust type equals entrustTypes[1], the price is copied from the
            // strike text. Otherwise it is copied from the put bid text.
            if (this.activity.entrustTypes[1].equals(this.activity.entrustTypeText.getText().toString().trim())) {
                this.activity.priceEdit.setText(this.activity.strikeText.getText().toString());
            } else {
                this.activity.priceEdit.setText(this.activity.putBidText.getText().toString());
            }
        }
    }
}
