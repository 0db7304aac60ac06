/*
 * Negative-button handler for the single-row delete dialog opened by CollectItemLongClickListener;
 * it only cancels the dialog, so no collection is removed.
 */
package com.draneza.eronghui.physicalmetal.orders;

import android.content.DialogInterface;

/**
 * 取消删除
 * 
 */
class CollectDeleteCancelListener implements DialogInterface.OnClickListener
{
    
    final CollectItemLongClickListener longClickListener;
    
    CollectDeleteCancelListener(CollectItemLongClickListener longClickListener)
    {
        this.longClickListener = longClickListener;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
    }
    
}
