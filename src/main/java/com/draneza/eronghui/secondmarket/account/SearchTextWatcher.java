package com.draneza.eronghui.secondmarket.account;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 搜索框有内容时显示清除按钮
 */
class SearchTextWatcher implements TextWatcher {
    final BuyListFragment owner;

    SearchTextWatcher(BuyListFragment buylistfragment) {
        this.owner = buylistfragment;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        owner.clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
