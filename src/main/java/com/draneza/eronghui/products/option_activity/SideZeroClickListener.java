/*
 * Selects the market tab. It marks that tab checked and the entrust tab unchecked, then sets
 * noteType to "0", the value SideOneClickListener replaces with "1".
 */
package com.draneza.eronghui.products.option_activity;

import android.view.View;

import com.draneza.eronghui.R;

class SideZeroClickListener implements View.OnClickListener {
    final OptionProDetailActivity activity;

    SideZeroClickListener(OptionProDetailActivity optionProDetailActivity) {
        this.activity = optionProDetailActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.marketTab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_checked, 0, 0, 0);
        this.activity.entrustTab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_uncheck, 0, 0, 0);
        this.activity.noteType = "0";
    }
}
