/*
 * Positive button of the close-position dialog: it passes the row map at the captured index to
 * closePosition on the adapter's context.
 */
package com.draneza.eronghui.hold_products.adapter;

import android.content.DialogInterface;

import com.draneza.eronghui.hold_products.sxb_activity.SXB_HoldProductListActivity;

class ConfirmCloseClickListener implements DialogInterface.OnClickListener {
    final SpotForwardAdapter adapter;
    private final int position;

    ConfirmCloseClickListener(SpotForwardAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * The context must be an SXB_HoldProductListActivity or the cast throws ClassCastException;
     * the index is resolved against whatever list the adapter holds at tap time.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((SXB_HoldProductListActivity) adapter.context).closePosition(adapter.items.get(position));
    }
}
