/*
 * Caches a balance row's name and balance TextViews so getView skips findViewById on recycled
 * rows.
 */
package com.draneza.eronghui.products.adapter;

import android.widget.TextView;

class AccountBalanceHolder {
    TextView nameText;
    TextView balanceText;
    final AccountBalanceAdapter adapter;

    AccountBalanceHolder(AccountBalanceAdapter adapter) {
        this.adapter = adapter;
    }
}
