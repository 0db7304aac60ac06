/*
 * Opens the sale detail screen for a tapped holding and stores that row in the session as
 * saleProductInfo. The position is shifted down by one, so position 1 maps to positionList.get(0).
 * Request code 2 is sent, but HoldingsFragment.onActivityResult checks only the result code.
 */
package com.draneza.eronghui.secondmarket.account;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.draneza.eronghui.secondmarket.activity.tosale.SM_SaleProDetActivity;

class ItemClickHandler implements AdapterView.OnItemClickListener {
    final HoldingsFragment fragment;

    ItemClickHandler(final HoldingsFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(final AdapterView<?> av, final View view, final int pos, final long id) {
        this.fragment.session.saleProductInfo = this.fragment.positionList.get(pos - 1);
        this.fragment.listView.isRefreshing = false;
        this.fragment.listView.isLoadingMore = false;
        final Intent intent = new Intent(this.fragment.getActivity(), SM_SaleProDetActivity.class);
        this.fragment.startActivityForResult(intent, 2);
    }
}
