/*
 * Positive-button handler for the stat 31 alert in PurchaseResponseCallBack; it resumes the
 * purchase by choosing the next request from what the activity has cached.
 */
package com.draneza.eronghui.secondmarket.activity.tobuy;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.draneza.eronghui.R;

class PurchaseConfirmListener implements DialogInterface.OnClickListener {
    final PurchaseResponseCallBack owner;

    PurchaseConfirmListener(PurchaseResponseCallBack purchaseResponseCallBack) {
        owner = purchaseResponseCallBack;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With no cached accNo the trade account is queried first. With an accNo, an empty bank
        // code triggers a card query; otherwise delisting runs.
        if (owner.activity.bCacheBean.accountNo == null || "".equals(owner.activity.bCacheBean.accountNo))

            owner.activity.queryBillUser();

        else if (TextUtils.isEmpty(owner.activity.bCacheBean.bankCode)) {// 为空查询银行卡号
            // Only the card-query and delisting branches check the network; queryBillUser is
            // called without this check, and both offline cases show the same network_unavailable
            // toast.
            if (owner.activity.appBean.isNetworkAvailable()) {
                owner.activity.queryCardNo();
            } else {
                Toast.makeText(owner.activity,
                        R.string.network_unavailable, Toast.LENGTH_LONG)
                        .show();
            }
        } else {
            // Reached only when accountNo and bankCode are both cached, for example after
            // PurchaseResponseCallBack has filled them from a stat 00 reply.
            if (owner.activity.appBean.isNetworkAvailable()) {
                owner.activity.delistExchange();
            } else {
                Toast.makeText(owner.activity,
                        R.string.network_unavailable, Toast.LENGTH_LONG)
                        .show();
            }
        }
    }
}
