/*
 * Reacts to the close checkbox by setting the place box to the opposite state and fixing the
 * direction: close goes with buy, and otherwise place goes with sell.
 */
package com.draneza.eronghui.products.sxb_activity;

import android.widget.CompoundButton;

class TransInfoLinkOffListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // Reads ifCloseCheckBox directly; the isChecked argument is not used.
        if(activity.ifCloseCheckBox.isChecked())
        {
            activity.ifPlaceCheckBox.setChecked(false);
            activity.oppositeBuyCheckBox.setChecked(true);
            activity.oppositeSellCheckBox.setChecked(false);
            // Both direction boxes end up disabled in either branch, so only code can change them.
            activity.oppositeSellCheckBox.setEnabled(false);
            activity.oppositeBuyCheckBox.setEnabled(false);
        } else
        {
            activity.ifPlaceCheckBox.setChecked(true);
            activity.oppositeBuyCheckBox.setChecked(false);
            activity.oppositeSellCheckBox.setChecked(true);
            activity.oppositeSellCheckBox.setEnabled(false);
            activity.oppositeBuyCheckBox.setEnabled(false);
        }
    }

    final SxbTransInfoActivity activity;

    TransInfoLinkOffListener(SxbTransInfoActivity activity)
    {
        this.activity = activity;
    }
}
