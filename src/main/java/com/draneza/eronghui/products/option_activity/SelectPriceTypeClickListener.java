/*
 * View click handler that switches OptionProLdbDetailActivity to amount type "0": tvBaseCurrency
 * is marked, tvBidPrice is cleared, the unit labels are reset and the cost preview is recomputed.
 */
package com.draneza.eronghui.products.option_activity;

import android.view.View;

import com.draneza.eronghui.R;

class SelectPriceTypeClickListener implements View.OnClickListener {
    final OptionProLdbDetailActivity activity;

    SelectPriceTypeClickListener(OptionProLdbDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.calAmountType = "0";
        this.activity.tvBaseCurrency.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selectedbutton, 0, 0, 0);
        this.activity.tvBidPrice.setCompoundDrawablesWithIntrinsicBounds(R.drawable.uselectedbutton, 0, 0, 0);
        this.activity.tvQuoteUnitTop.setText(this.activity.quoteCurrencyName);
        // For "XAU/USD" both labels show quoteCurrencyName; any other pair shows baseCurrencyName
        // in the lower label.
        this.activity.tvQuoteUnit.setText(("XAU/USD".equals(this.activity.currencyPair)) ? this.activity.quoteCurrencyName : this.activity.baseCurrencyName);
        // Runs last, so the preview uses the new calAmountType and labels.
        this.activity.updateCostPreview();
    }
}
