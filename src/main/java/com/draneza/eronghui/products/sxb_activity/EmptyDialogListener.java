/*
 * Dialog click handler whose onClick is empty, so a click runs no code of its own; the activity
 * reference is stored but unused.
 */
package com.draneza.eronghui.products.sxb_activity;

import android.content.DialogInterface;

class EmptyDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    public void onClick(DialogInterface dialog, int which)
    {
    }

    final SxbTransInfoActivity activity;

    EmptyDialogListener(SxbTransInfoActivity activity)
    {
        this.activity = activity;
    }
}
