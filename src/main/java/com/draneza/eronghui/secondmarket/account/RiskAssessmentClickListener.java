/*
 * Starts RiskAssessmentActivity from the RiskCheckCallback's fragment with a from extra of 2. It
 * uses startActivity, so no result comes back to that fragment.
 */
package com.draneza.eronghui.secondmarket.account;

import android.content.DialogInterface;
import android.content.Intent;

import com.draneza.eronghui.personal.againassess.RiskAssessmentActivity;

class RiskAssessmentClickListener implements DialogInterface.OnClickListener
{
    final RiskCheckCallback owner;

    RiskAssessmentClickListener(RiskCheckCallback owner)
    {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        Intent intent = new Intent(owner.fragment.getActivity(), RiskAssessmentActivity.class);
        intent.putExtra("from", 2);
        owner.fragment.startActivity(intent);
    }
}
