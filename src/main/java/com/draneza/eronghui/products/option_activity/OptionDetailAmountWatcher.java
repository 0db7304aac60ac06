/*
 * Limits an amount field as the user types and asks the detail activity to recompute the total
 * once the text is acceptable. Each setText here edits the same watched field, so onTextChanged
 * runs again on the corrected text.
 */
package com.draneza.eronghui.products.option_activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

class OptionDetailAmountWatcher implements TextWatcher {
    private final EditText text;
    final OptionProDetailActivity activity;

    OptionDetailAmountWatcher(OptionProDetailActivity optionProDetailActivity, EditText editText) {
        this.activity = optionProDetailActivity;
        this.text = editText;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        CharSequence editable = s;
        if (editable.toString().contains(".")) {
            // This keeps at most two digits after the point. For "12.345" there are 3 digits after
            // index 2, so the text is cut to subSequence(0, 5), giving "12.34".
            if ((editable.length() - 1) - editable.toString().indexOf(".") > 2) {
                editable = editable.toString().subSequence(0, editable.toString().indexOf(".") + 3);
                this.text.setText(editable);
                this.text.setSelection(editable.length());
            }
        } else if (editable.toString().length() > 7) {
            editable = editable.toString().subSequence(0, 7);
            this.text.setText(editable);
            this.text.setSelection(editable.length());
        }
        // A lone "." is turned into "0.", with the cursor placed after it.
        if (editable.toString().trim().substring(0).equals(".")) {
            editable = "0" + editable;
            this.text.setText(editable);
            this.text.setSelection(2);
        }
        // A leading zero followed by anything but a point, such as "05", is cut back to "0".
        // Otherwise a non-empty field triggers updateTotalAmount.
        if (editable.toString().startsWith("0") && editable.toString().trim().length() > 1 && !editable.toString().substring(1, 2).equals(".")) {
            this.text.setText(editable.subSequence(0, 1));
            this.text.setSelection(1);
        } else if (!TextUtils.isEmpty(this.text.getText().toString().trim())) {
            this.activity.updateTotalAmount();
        }
    }
}
