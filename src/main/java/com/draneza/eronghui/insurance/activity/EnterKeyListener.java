/*
 * Makes Enter in the search field dismiss the soft keyboard.
 */
package com.draneza.eronghui.insurance.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class EnterKeyListener implements View.OnKeyListener {
    final SelectCountryActivity activity;

    EnterKeyListener(SelectCountryActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean ret = false;
        // Only the key-down of Enter is handled and reported as consumed. Its key-up and every
        // other key return false, so the view handles them as usual.
        if (keyCode == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                // 隐藏软键盘
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            }
            ret = true;
        }

        return ret;
    }

}
