/*
 * Handles the exit dialog on the contract check screen. When the screen was opened from
 * "SxbProductDetailsActivity", it starts that details screen again. Otherwise it asks SxbUtils to
 * shut the cached Sxb activities. The check screen is finished on both paths.
 */
package com.draneza.eronghui.transaction_record.bidirectionaltreaure_activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.draneza.eronghui.products.sxb_activity.SxbProductDetailsActivity;
import com.draneza.eronghui.products.utils.SxbUtils;

class ContractCheckExitListener implements DialogInterface.OnClickListener {
    final SxbContractCheckActivity activity;

    ContractCheckExitListener(SxbContractCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // fromPage is compared by exact string, so any other value, including null, takes the
        // shut-down branch.
        if ("SxbProductDetailsActivity".equals(this.activity.fromPage)) {
            Intent intent = new Intent(this.activity, SxbProductDetailsActivity.class);
            this.activity.startActivity(intent);
        } else {
            SxbUtils utils = new SxbUtils();
            utils.shutSxbCacheActivity();
        }
        this.activity.finish();
    }
}
