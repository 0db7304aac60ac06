/*
 * Text watcher that tidies an amount field as it is typed. It allows at most two digits after the
 * decimal point, turns a lone point into "0.", and lets a leading zero be followed only by a
 * point.
 */
package com.draneza.eronghui.products.sxb_activity;

import android.text.Editable;
import android.widget.EditText;

class TwoDecimalWatcher
    implements android.text.TextWatcher
{

    public void afterTextChanged(Editable s)
    {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    public void onTextChanged(CharSequence s1, int start, int before, int count)
    {
        if(s1.toString().contains("."))
        {
            // For "3.14159" the point is at index 1, so 7-1-1=5 digits follow it, which is over 2.
            // The text is cut to "3.14" and the cursor moves to the end.
            if(s1.length() - 1 - s1.toString().indexOf(".") > 2)
            {
                s1 = s1.toString().subSequence(0, s1.toString().indexOf(".") + 3);
                editText.setText(s1);
                editText.setSelection(s1.length());
            }
        }
        // Works on s1 as already cut above, so a cut and this fix-up can both apply in one call.
        if(s1.toString().trim().substring(0).equals("."))
        {
            s1 = "0" + s1;
            editText.setText(s1);
            editText.setSelection(2);
        }
        // Input like "07" is reset to "0" with the cursor after it, while "0.5" passes.
        if(s1.toString().startsWith("0") && s1.toString().trim().length() > 1)
            if(!s1.toString().substring(1, 2).equals("."))
            {
                editText.setText(s1.subSequence(0, 1));
                editText.setSelection(1);
                return;
            }
    }

    final SxbTransInfoActivity activity;
    private final EditText editText;

    TwoDecimalWatcher(SxbTransInfoActivity activity, EditText editText)
    {
        this.activity = activity;
        this.editText = editText;
    }
}
