/*
 * View click handler that stores direction "0" in OptionProLdbDetailActivity and shows tvCall as
 * the checked view; SelectOneClickListener reverses both for "1".
 */
package com.draneza.eronghui.products.option_activity;

import android.view.View;

import com.draneza.eronghui.R;

class SelectZeroClickListener implements View.OnClickListener {
    final OptionProLdbDetailActivity activity;

    SelectZeroClickListener(OptionProLdbDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Marks tvCall, clears tvPut and sets selectedDirection to 0.
     */
    public void onClick(View view) {
        this.activity.tvCall.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selectedbutton, 0, 0, 0);
        this.activity.tvPut.setCompoundDrawablesWithIntrinsicBounds(R.drawable.uselectedbutton, 0, 0, 0);
        // Stored as a string, matching the "1" used by SelectOneClickListener.
        this.activity.selectedDirection = "0";
    }
}
