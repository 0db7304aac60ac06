/*
 * Opens SM_BuyProDetActivity for a tapped product row. The row is stored in the shared session,
 * and its serailNo is passed along with a from tag; request code 1 returns the result to
 * BuyListFragment.onActivityResult.
 */
package com.draneza.eronghui.secondmarket.account;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.draneza.eronghui.secondmarket.activity.tobuy.SM_BuyProDetActivity;

class ProductItemClickListener implements AdapterView.OnItemClickListener {
    final BuyListFragment owner;

    ProductItemClickListener(BuyListFragment buylistfragment) {
        this.owner = buylistfragment;
    }

    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        // The click position is one more than the products index, so position 1 opens the first
        // product.
        owner.session.productDetailMap = owner.products.get(i - 1);
        // Resets the list view's refreshing and loading-more flags before leaving the screen.
        owner.listView.isRefreshing = false;
        owner.listView.isLoadingMore = false;
        Intent intent = new Intent(owner.getActivity(), SM_BuyProDetActivity.class);
        intent.putExtra("from", "SM_BuyListFragment");
        intent.putExtra("serailNo", owner.session.productDetailMap.get("serailNo"));
        owner.startActivityForResult(intent, 1);
    }
}
