/*
 * Applies the same typing rules as the amount watcher to the volume field of the flat trust
 * screen: at most two digits after the point, at most ten characters without a point, "." becomes
 * "0.", and a leading zero is allowed only before a point. Corrections are made by calling setText
 * from inside onTextChanged, which re-enters this watcher with the corrected text.
 */
package com.draneza.eronghui.hold_products.option_activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class VolumeInputWatcher implements TextWatcher {
    final OptionHoldFlatTrustInfoActivity activity;
    private final EditText editText;

    VolumeInputWatcher(OptionHoldFlatTrustInfoActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 输入框内容无小数点时不能超过10位，小数点后2位
        if (s.toString().contains(".")) {
            if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                editText.setText(s);
                editText.setSelection(s.length());
            }
        } else {
            // Without a point the text is capped at ten characters, so an eleven-digit paste keeps
            // only its first ten digits. With a point there is no length cap here, only the
            // two-decimal limit.
            if (s.toString().length() > 10) {
                s = s.toString().subSequence(0, 10);
                editText.setText(s);
                editText.setSelection(s.length());
            }
        }
        // A text that is only "." becomes "0." with the cursor after the point, so the
        // leading-zero check below sees "0." and leaves it alone.
        if (s.toString().trim().substring(0).equals(".")) {
            s = "0" + s;
            editText.setText(s);
            editText.setSelection(2);
        }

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
