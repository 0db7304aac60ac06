/*
 * View click handler that writes the choice into OptionProLdbDetailActivity's selectedDirection
 * field and swaps the check drawables of its two direction views.
 */
package com.draneza.eronghui.products.option_activity;

import android.view.View;

import com.draneza.eronghui.R;

class SelectOneClickListener implements View.OnClickListener {
    final OptionProLdbDetailActivity activity;

    SelectOneClickListener(OptionProLdbDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Mirror of SelectZeroClickListener: sets selectedDirection to 1, marks tvPut and clears
     * tvCall.
     */
    public void onClick(View view) {
        // The direction is kept as the string "1", not an int, so readers must compare strings.
        this.activity.selectedDirection = "1";
        this.activity.tvPut.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selectedbutton, 0, 0, 0);
        this.activity.tvCall.setCompoundDrawablesWithIntrinsicBounds(R.drawable.uselectedbutton, 0, 0, 0);
    }
}
