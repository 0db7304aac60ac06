/*
 * Click handler that selects the bid-price calculation basis on the Ldb detail page. It sets
 * calAmountType to 1, swaps the chosen and unchosen icons, relabels the quote units and refreshes
 * the cost preview.
 */
package com.draneza.eronghui.products.option_activity;

import android.view.View;
import android.widget.TextView;

import com.draneza.eronghui.R;

class ProLdbTypeClickListener implements android.view.View.OnClickListener {

    ProLdbTypeClickListener(OptionProLdbDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The drawable swap marks tvBidPrice as chosen and tvBaseCurrency as not, matching
        // calAmountType "1".
        this.activity.calAmountType = "1";
        this.activity.tvBidPrice.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_sxb_chosen, 0, 0, 0);
        this.activity.tvBaseCurrency.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_sxb_choose, 0, 0, 0);
        this.activity.tvQuoteUnitTop.setText(this.activity.baseCurrencyName);
        TextView quoteUnitView = this.activity.tvQuoteUnit;
        String quoteUnit;
        if ("XAU/USD".equals(this.activity.currencyPair)) {
            quoteUnit = this.activity.quoteCurrencyName;
        } else {
            quoteUnit = this.activity.quoteCurrencyName;
        }

        quoteUnitView.setText(quoteUnit);
        // Runs last, so the preview sees the new calAmountType and labels.
        this.activity.updateCostPreview();
    }

    final OptionProLdbDetailActivity activity;
}
