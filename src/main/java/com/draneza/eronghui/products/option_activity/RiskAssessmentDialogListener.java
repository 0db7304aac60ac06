/*
 * Closes the prompt and opens the risk assessment screen, passing isExp, centerBankId and account
 * from the given map and marking the request with from = option.
 */
package com.draneza.eronghui.products.option_activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.draneza.eronghui.personal.againassess.RiskAssessmentActivity;

import java.util.Map;

/**
 * 风险评估弹窗确认监听器。
 * <p>
 * 跳转到风险评估页面，携带 isExp、centerBankId、account 等参数。
 * </p>
 */
class RiskAssessmentDialogListener implements android.content.DialogInterface.OnClickListener {

    RiskAssessmentDialogListener(OptionProDetailActivity activity, Map params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(this.activity, RiskAssessmentActivity.class);
        // Each of the three values must be a non-null String in params; a missing key makes trim()
        // throw NullPointerException.
        intent.putExtra("isExp", ((String)this.params.get("isExp")).trim());
        intent.putExtra("centerBankId", ((String)this.params.get("centerBankId")).trim());
        intent.putExtra("account", ((String)this.params.get("account")).trim());
        intent.putExtra("from", "option");
        // Request code 0 returns the outcome to onActivityResult of the product detail activity.
        this.activity.startActivityForResult(intent, 0);
    }

    final OptionProDetailActivity activity;
    private final Map params;
}
