/*
 * Handles a product row's buy button: it hides the host SM_FunctionsActivity's tip layout and asks
 * the BuyListFragment to show its search bar with its searchEdit.
 */
package com.draneza.eronghui.secondmarket.adapter;

import android.view.View;

import com.draneza.eronghui.secondmarket.SM_FunctionsActivity;

class BuyClickListener implements View.OnClickListener {
    final ProductListAdapter productAdapter;

    BuyClickListener(ProductListAdapter productListAdapter) {
        this.productAdapter = productListAdapter;
    }

    /**
     * Needs the adapter's fragment to be attached to an SM_FunctionsActivity, or the cast fails.
     */
    @Override
    public void onClick(View v) {
        ((SM_FunctionsActivity) productAdapter.toBuyFragment.getActivity()).tipLayout.setVisibility(View.GONE);
        productAdapter.toBuyFragment.showSearchBar(productAdapter.toBuyFragment.searchEdit);
    }
}
