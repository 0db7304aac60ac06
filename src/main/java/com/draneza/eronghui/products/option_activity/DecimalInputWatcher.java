/*
 * Limits an amount field as the user types by rewriting the text inside onTextChanged, then
 * restoring the caret.
 */
package com.draneza.eronghui.products.option_activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 小数输入过滤监听器（最多保留2位小数，无小数点时最多10位）。
 * <p>
 * 当用户输入超过限制时自动截断多余的字符。同时处理前导零的自动格式化。
 * </p>
 */
class DecimalInputWatcher implements android.text.TextWatcher {

    DecimalInputWatcher(OptionWriteTradeInfoActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        if (text.toString().contains(".")) {
            // Counts characters after the dot: for 12.345 that is 6-1-2 = 3, over 2, so the text
            // becomes 12.34 with the caret at its end.
            if (text.length() - 1 - text.toString().indexOf(".") > 2) {
                text = text.toString().subSequence(0, text.toString().indexOf(".") + 3);
                this.input.setText(text);
                this.input.setSelection(text.length());
            }
        } else if (text.toString().length() > 10) {
            // Without a dot an eleventh digit is dropped: 12345678901 becomes 1234567890.
            text = text.toString().subSequence(0, 10);
            this.input.setText(text);
            this.input.setSelection(text.length());
        }

        // A bare dot becomes 0. and the caret is placed after it at position 2.
        if (text.toString().trim().substring(0).equals(".")) {
            text = "0" + text;
            this.input.setText(text);
            this.input.setSelection(2);
        }

        // For 05 the field is reset to just 0; 0.5 passes since its second character is the dot.
        if (text.toString().startsWith("0") && text.toString().trim().length() > 1 && !text.toString().substring(1, 2).equals(".")) {
            this.input.setText(text.subSequence(0, 1));
            this.input.setSelection(1);
        }

    }

    final OptionWriteTradeInfoActivity activity;
    private final EditText input;
}
