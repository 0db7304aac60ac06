/*
 * Rewrites a price field as the user types, editing the EditText passed in rather than the
 * Editable; all the work happens in onTextChanged, and the other two callbacks are empty.
 */
package com.draneza.eronghui.secondmarket.activity.saled;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class PriceTextWatcher implements TextWatcher {
    final SM_UpdateSaleInfoActivity activity;
    private final EditText editText;

    PriceTextWatcher(SM_UpdateSaleInfoActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void afterTextChanged(Editable editText) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    /**
     * 小数点后只保留一位数字；单独输入小数点时前面补0；
     * 以0开头且后面不是小数点时只保留0
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.toString().contains(".")) {
            // Counts the characters after the first dot. For 12.345 that is 6 minus 1 minus index
            // 2, which is 3, so the text is cut at index 2 plus 2, giving 12.3, and the cursor
            // moves to its end.
            if (s.length() - 1 - s.toString().indexOf(".") > 1) {
                s = s.toString().subSequence(0,
                        s.toString().indexOf(".") + 2);
                editText.setText(s);
                editText.setSelection(s.length());
            }
        }
        // Because of trim, a lone dot with spaces also matches, and the cursor lands at 2, just
        // after the added 0 and the dot.
        if (s.toString().trim().substring(0).equals(".")) {
            s = "0" + s;
            editText.setText(s);
            editText.setSelection(2);
        }

        if (s.toString().startsWith("0")
                && s.toString().trim().length() > 1) {
            // For 05 the second character is 5, so the field becomes 0; for 0.5 it is a dot and
            // the text is kept.
            if (!s.toString().substring(1, 2).equals(".")) {
                editText.setText(s.subSequence(0, 1));
                editText.setSelection(1);
            }
        }
    }
}
