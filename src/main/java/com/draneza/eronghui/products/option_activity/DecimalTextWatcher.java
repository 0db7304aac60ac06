/*
 * Text watcher that keeps an amount field of OptionProLdbDetailActivity in shape while typing and
 * then refreshes the activity's cost preview. Each correction calls setText, which runs the
 * watcher again on the corrected text.
 */
package com.draneza.eronghui.products.option_activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

class DecimalTextWatcher implements TextWatcher {
    final OptionProLdbDetailActivity activity;
    private final EditText editText;

    DecimalTextWatcher(OptionProLdbDetailActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    public void afterTextChanged(Editable s) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Rules run in order: text with a dot is cut to two decimals ("3.141" to "3.14"), and text
     * without one is cut to seven characters ("12345678" to "1234567"). A lone "." becomes "0.",
     * and a leading zero not followed by a dot resets the field to "0" ("05" to "0").
     */
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.toString().contains(".")) {
            if ((s.length() - 1) - s.toString().indexOf(".") > 2) {
                s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                this.editText.setText(s);
                this.editText.setSelection(s.length());
            }
        } else if (s.toString().length() > 7) {
            s = s.toString().subSequence(0, 7);
            this.editText.setText(s);
            this.editText.setSelection(s.length());
        }
        if (s.toString().trim().substring(0).equals(".")) {
            s = "0" + s;
            this.editText.setText(s);
            this.editText.setSelection(2);
        }
        if (s.toString().startsWith("0") && s.toString().trim().length() > 1 && !s.toString().substring(1, 2).equals(".")) {
            this.editText.setText(s.subSequence(0, 1));
            this.editText.setSelection(1);
        } else if (!TextUtils.isEmpty(this.editText.getText().toString().trim())) {
            this.activity.updateCostPreview();
        }
    }
}
