/*
 * Dialog button handler that dismisses the dialog and opens RiskAssessmentActivity for a result
 * with request code 0. It forwards trimmed account values from the given map and marks the source
 * as "option".
 */
package com.draneza.eronghui.products.option_activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.draneza.eronghui.personal.againassess.RiskAssessmentActivity;

import java.util.Map;

class RiskAssessmentClickListener implements DialogInterface.OnClickListener {
    final OptionProLdbDetailActivity activity;
    private final Map params;

    RiskAssessmentClickListener(OptionProLdbDetailActivity activity, Map params) {
        this.activity = activity;
        this.params = params;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(this.activity, RiskAssessmentActivity.class);
        // params must hold String values under isExp, centerBankId and account; a missing key
        // throws on trim.
        intent.putExtra("isExp", ((String) this.params.get("isExp")).trim());
        intent.putExtra("centerBankId", ((String) this.params.get("centerBankId")).trim());
        intent.putExtra("account", ((String) this.params.get("account")).trim());
        intent.putExtra("from", "option");
        activity.startActivityForResult(intent, 0);
    }
}
