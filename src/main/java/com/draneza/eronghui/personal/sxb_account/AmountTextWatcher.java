/*
 * Limits what can be typed into an amount field: at most two digits after a decimal point, at most
 * eight characters when there is no point, a "0" put before a lone point, and a leading zero kept
 * only when a point follows it. Each fix rewrites the field and moves the cursor, which fires this
 * watcher again with the corrected text.
 */
package com.draneza.eronghui.personal.sxb_account;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class AmountTextWatcher implements TextWatcher {
    final SxbManyFunctionActivity activity;
    private final EditText amountField;

    AmountTextWatcher(SxbManyFunctionActivity activity, EditText text) {
        this.activity = activity;
        this.amountField = text;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count){
        // 是否包含小数点
        if (s.toString().contains(".")) {
            // The number of digits after the point is length minus one minus the point's index;
            // for example "12.345" gives 6-1-2=3, so the text is cut at index+3 to "12.34".
            if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                this.amountField.setText(s);
                this.amountField.setSelection(s.length());
            }
        } else if (s.toString().length() > 8) {
            s = s.toString().subSequence(0, 8);
            this.amountField.setText(s);
            this.amountField.setSelection(s.length());
        }
        // 只输入了小数点时前面补0
        if (s.toString().trim().substring(0).equals(".")) {
            s = "0" + s;
            this.amountField.setText(s);
            this.amountField.setSelection(2);
        }
        // 第一位是0的情况下,第二位必须为小数点
        if (s.toString().startsWith("0")
                && s.toString().trim().length() > 1) {
        	// For example "05" is cut back to "0", while "0.5" is kept.
        	if (!s.toString().substring(1, 2).equals(".")) {
                this.amountField.setText(s.subSequence(0, 1));
                this.amountField.setSelection(1);
            }
        }
    }
}
