/*
 * Keeps an amount EditText in a money-like shape while the user types: at most two digits after
 * the point, at most seven characters when there is no point, a lone "." turned into "0.", and a
 * leading zero allowed only before a point. Every correction happens in onTextChanged by calling
 * setText on the watched field and moving the cursor.
 */
package com.draneza.eronghui.hold_products.option_activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class AmountInputWatcher implements TextWatcher {
    final OptionHoldConfirmInfoActivity activity;
    private final EditText editText;

    AmountInputWatcher(OptionHoldConfirmInfoActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 小数点后最多2位，无小数点时最多7位
        if (s.toString().contains(".")) {
            // Counts the characters after the point: "12.345" gives 6-1-2=3, so it is cut at
            // index+3 to "12.34". setText re-enters this watcher with the shorter text.
            if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                editText.setText(s);
                editText.setSelection(s.length());
            }
        } else {
            if (s.toString().length() > 7) {
                s = s.toString().subSequence(0, 7);
                editText.setText(s);
                editText.setSelection(s.length());
            }
        }
        if (s.toString().trim().substring(0).equals(".")) {
            s = "0" + s;
            editText.setText(s);
            editText.setSelection(2);
        }

        // "05" collapses to "0", while "0.5" passes because its second character is the point.
        if (s.toString().startsWith("0")
                && s.toString().trim().length() > 1) {
            if (!s.toString().substring(1, 2).equals(".")) {
                editText.setText(s.subSequence(0, 1));
                editText.setSelection(1);
                return;
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
