/*
 * Applies a pick from the unit list dialog: the tapped index selects the entry from the same array
 * that filled the dialog, and the text is written into the redeem screen's unitView.
 */
package com.draneza.eronghui.hold_products.lc_activity;

import android.content.DialogInterface;

import com.draneza.eronghui.R;

class UnitPickerListener implements android.content.DialogInterface.OnClickListener {
    private final int viewId;
    private final String[] items;
	final LcRedeemProductActivity activity;

    UnitPickerListener(LcRedeemProductActivity activity,int viewId,String[] items) {
    	this.activity=activity;
        this.viewId = viewId;
        this.items =items;
    }
    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
        
        // Only textViewUnit is handled; any other viewId just closes the dialog without changing
        // text.
        switch(viewId){
        case R.id.textViewUnit:
        	activity.unitView.setText(items[whichButton]);
        	break;
        }
    }
}
