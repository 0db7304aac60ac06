/*
 * Caches the five TextViews of one agreement row so AgreementListAdapter.getView can rebind a
 * recycled row without looking them up again.
 */
package com.draneza.eronghui.secondmarket.adapter;

import android.widget.TextView;

class AgreementViewHolder {
    final AgreementListAdapter adapter;
    TextView cashUnitView;
    TextView pickTimeView;
    TextView priceView;
    TextView stateView;
    TextView viewAgreementButton;

    AgreementViewHolder(AgreementListAdapter agreementListAdapter) {
        this.adapter = agreementListAdapter;
    }
}
