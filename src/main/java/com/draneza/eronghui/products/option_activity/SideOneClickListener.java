/*
 * Selects the entrust tab on the detail screen. It sets the activity's noteType to "1" and swaps
 * the radio drawables, so the entrust tab shows checked and the market tab unchecked.
 */
package com.draneza.eronghui.products.option_activity;

import android.view.View;

import com.draneza.eronghui.R;

class SideOneClickListener implements View.OnClickListener {
    final OptionProDetailActivity activity;

    SideOneClickListener(OptionProDetailActivity optionProDetailActivity) {
        this.activity = optionProDetailActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.noteType = "1";
        this.activity.entrustTab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_checked, 0, 0, 0);
        this.activity.marketTab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.radio_button_uncheck, 0, 0, 0);
    }
}
