package com.draneza.eronghui.products.option_activity;

import android.content.DialogInterface;

/**
 * Handles the button on the result dialog of the confirm screen.
 */
class ConfirmResultClickListener implements DialogInterface.OnClickListener {
    
    private final String result;
    final OptionConfirmInfoActivity activity;

    ConfirmResultClickListener(OptionConfirmInfoActivity activity, String result) {
        this.activity = activity;
        this.result = result;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Exact match only: just the two success texts call bCacheBean.finishActivities(). Anything else only
        // closes the dialog.
        if (("买入成功").equals(this.result)||("挂单成功").equals(this.result)) {//挂单成功或者买入成功弹出框点击确定才执行本流程
        	this.activity.bCacheBean.finishActivities();
        }else{
        	dialog.dismiss();
        }
	}
}
