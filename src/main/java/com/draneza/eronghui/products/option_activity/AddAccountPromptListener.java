/*
 * Click handler for the "go add" prompt button that moves from the Ldb detail page to the option
 * account creation screen.
 */
package com.draneza.eronghui.products.option_activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.draneza.eronghui.personal.option_account.OptionAddAccountActivity;

/**
 * 「去添加」按钮监听器。
 * <p>
 * 点击后跳转到期权账户添加页面。
 * </p>
 */
class AddAccountPromptListener implements android.content.DialogInterface.OnClickListener {

    AddAccountPromptListener(OptionProLdbDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(this.activity, OptionAddAccountActivity.class);
        // Starting for a result with request code 0 returns the outcome to the detail activity's
        // onActivityResult.
        this.activity.startActivityForResult(intent, 0);
    }

    final OptionProLdbDetailActivity activity;
}
