/*
 * Handles a choice in an option-list dialog of FundOpenAccountInfoActivity. The viewId of the row
 * that opened the dialog decides which activity fields the chosen index writes. options and the
 * activity's accountList must line up by index, because which is used to read both.
 */
package com.draneza.eronghui.personal.fund_account;

import android.content.DialogInterface;

import com.draneza.eronghui.R;

/**
 * 选项列表点击事件
 *
 */
class OptionClickListener implements DialogInterface.OnClickListener {

    final FundOpenAccountInfoActivity activity;
    
    private final int viewId;
    
    private final String[] options;
    
    OptionClickListener(FundOpenAccountInfoActivity activity, int viewId, String[] options) {
        this.activity = activity;
        this.viewId = viewId;
        this.options = options;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        switch (viewId) {
            case R.id.account_layout:      //选择关联银行卡
                activity.accountNoText.setText(options[which]);
                // The limit is read from the same index in accountList, so choosing the second
                // label takes the second record's lmtamt.
                activity.limitAmount = activity.accountList.get(which).get("lmtamt");
                break;
            case R.id.address_layout:      //选择账单寄送方式
                activity.limitAmountText.setText(options[which]);
                // Only the exact label "家庭地址" gives addrFlag "01"; every other option gives "02".
                if(options[which].equals("家庭地址")) {
                    activity.addrFlag = "01";
                }else {
                    activity.addrFlag = "02";
                }
                break;
            default:
                break;
        }
    }
    
}
