/*
 * TextWatcher that rewrites an EditText while the user types, so the value stays a simple decimal:
 * at most one digit after the point, a lone point becomes "0.", and a leading zero may only be
 * followed by a point. Only onTextChanged does work. Each setText call fires the field's watchers
 * again with the corrected text.
 */
package com.draneza.eronghui.secondmarket.activity.tobuy;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class DecimalInputWatcher implements TextWatcher {
    private final EditText editText;

    DecimalInputWatcher(
            EditText editText) {
        this.editText = editText;
    }

    public void afterTextChanged(Editable s) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // Keep at most one digit after the decimal point
        if (s.toString().contains(".")) {
            // Example: "12.345" has length 6 and the point at index 2, so 6 - 1 - 2 = 3 > 1, and
            // the text is cut to index 2 + 2 = 4 characters, giving "12.3".
            if (s.length() - 1 - s.toString().indexOf(".") > 1) {
                s = s.toString().subSequence(0,
                        s.toString().indexOf(".") + 2);
                editText.setText(s);
                editText.setSelection(s.length());
            }
        }
        // A leading "." becomes "0."
        if (s.toString().trim().substring(0).equals(".")) {
            s = "0" + s;
            editText.setText(s);
            editText.setSelection(2);
        }

        // A leading "0" may only be followed by "."
        if (s.toString().startsWith("0")
                && s.toString().trim().length() > 1) {
            // Example: "05" is cut back to "0" with the cursor at 1, while "0.5" is kept because
            // its second character is the point.
            if (!s.toString().substring(1, 2).equals(".")) {
                editText.setText(s.subSequence(0, 1));
                editText.setSelection(1);
            }
        }
    }
}
