/*
 * Click listener that closes the pay activity's tip dialog if one exists; when the dialog is null
 * the click does nothing.
 */
package com.draneza.eronghui.physicalmetal.activity;

import android.view.View;

/**
 * 提示框取消监听
 * 
 */
class PayDismissListener implements View.OnClickListener
{
    
    final PM_PayActivity activity;
    
    PayDismissListener(PM_PayActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View arg0)
    {
        if (activity.tipDialog != null) activity.tipDialog.dismiss();
    }
    
}
