/*
 * Counterpart of TransInfoLinkOffListener, driven by the place checkbox. Place checked gives close
 * off and sell; place unchecked gives close on and buy.
 */
package com.draneza.eronghui.products.sxb_activity;

import android.widget.CompoundButton;

class TransInfoLinkOnListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // These pairings match TransInfoLinkOffListener's, and setChecked notifies only on a real
        // change. So if the two listeners trigger each other, the exchange stops after one round.
        if(activity.ifPlaceCheckBox.isChecked())
        {
            // The direction boxes are enabled only while they are being set and end up disabled in
            // either branch.
            activity.oppositeSellCheckBox.setEnabled(true);
            activity.oppositeBuyCheckBox.setEnabled(true);
            activity.ifCloseCheckBox.setChecked(false);
            activity.oppositeSellCheckBox.setChecked(true);
            activity.oppositeBuyCheckBox.setChecked(false);
            activity.oppositeSellCheckBox.setEnabled(false);
            activity.oppositeBuyCheckBox.setEnabled(false);
        } else
        {
            activity.oppositeSellCheckBox.setEnabled(true);
            activity.oppositeBuyCheckBox.setEnabled(true);
            activity.ifCloseCheckBox.setChecked(true);
            activity.oppositeSellCheckBox.setChecked(false);
            activity.oppositeBuyCheckBox.setChecked(true);
            activity.oppositeSellCheckBox.setEnabled(false);
            activity.oppositeBuyCheckBox.setEnabled(false);
        }
    }

    final SxbTransInfoActivity activity;

    TransInfoLinkOnListener(SxbTransInfoActivity activity)
    {
        this.activity = activity;
    }
}
