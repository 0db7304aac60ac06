/*
 * Handles the button on the redemption success dialog by asking the shared bCacheBean to finish
 * its activities, then dismissing the dialog.
 */
package com.draneza.eronghui.hold_products.lc_activity;

import android.content.DialogInterface;

class RedeemSuccessListener implements android.content.DialogInterface.OnClickListener {
	final LcRedeemProductAffirmActivity activity;

    RedeemSuccessListener(LcRedeemProductAffirmActivity activity) {
    	this.activity=activity;
    }
    public void onClick(DialogInterface dialog, int whichButton) {
        activity.bCacheBean.finishActivities();
    	dialog.dismiss();
    }
}
