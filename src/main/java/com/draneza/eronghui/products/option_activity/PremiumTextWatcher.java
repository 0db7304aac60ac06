/*
 * Recomputes the option premium each time the premium amount field changes. The text is first
 * normalised: a lone dot becomes 0., and a leading zero before a digit collapses to 0. The amount
 * is then multiplied by the call or put customer bid from optionInfo, chosen by comparing
 * directionText with directionItems[0]. The product is stored in unusedRate and written as a
 * two-decimal fee line with its currency.
 */
package com.draneza.eronghui.products.option_activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.draneza.commons.util.AmountFormatter;

import java.text.DecimalFormat;

/**
 * 期权费输入框文本变化监听器。
 * <p>
 * 实时格式化输入值（自动去除前导零），并根据交易方向
 * （看多/看空）和产品类型（贵金属/其他）计算并显示
 * 期权费。
 * </p>
 */
class PremiumTextWatcher implements android.text.TextWatcher {

    PremiumTextWatcher(OptionWriteTradeInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // A lone dot is rewritten to 0. with the caret after it; the new text also feeds the check
        // below.
        if (text.toString().trim().substring(0).equals(".")) {
            text = "0" + text;
            this.activity.optionValueInput.setText(text);
            this.activity.optionValueInput.setSelection(2);
        }

        // For 07 the field is reset to 0 and no fee is computed in this pass; setText runs this
        // watcher again with 0, and that pass computes it.
        if (text.toString().startsWith("0") && text.toString().trim().length() > 1 && !text.toString().substring(1, 2).equals(".")) {
            this.activity.optionValueInput.setText(text.subSequence(0, 1));
            this.activity.optionValueInput.setSelection(1);
        } else {
            // The field is read again instead of using text, so any rewrite made above is what
            // gets parsed.
            String input = this.activity.optionValueInput.getText().toString().trim();
            if (!TextUtils.isEmpty(input)) {
                float value = Float.parseFloat(input);
                // Direction is matched by label text: only text equal to directionItems[0] uses
                // custcallBid; any other text, empty included, uses custputBid.
                if (this.activity.directionItems[0].equals(this.activity.directionText.getText().toString())) {
                    // Non-metal codes divide by 100: amount 20000 with bid 0.85 gives
                    // 20000*0.85/100 = 170.
                    if (!this.activity.proCode.contains("XAU") && !this.activity.proCode.contains("GLD") && !this.activity.proCode.contains("XAG") && !this.activity.proCode.contains("XPT") && !this.activity.proCode.contains("SLV") && !this.activity.proCode.contains("XPD") && !this.activity.proCode.contains("PLD") && !this.activity.proCode.contains("PLT")) {
                        this.activity.unusedRate = value * Float.parseFloat((String)this.activity.optionInfo.get("custcallBid")) / 100.0F;
                    } else {
                        // Codes containing a metal marker such as XAU skip the division: amount 5
                        // with bid 30 gives 150.
                        this.activity.unusedRate = value * Float.parseFloat((String)this.activity.optionInfo.get("custcallBid"));
                    }
                } else if (!this.activity.proCode.contains("XAU") && !this.activity.proCode.contains("GLD") && !this.activity.proCode.contains("XAG") && !this.activity.proCode.contains("XPT") && !this.activity.proCode.contains("SLV") && !this.activity.proCode.contains("XPD") && !this.activity.proCode.contains("PLD") && !this.activity.proCode.contains("PLT")) {
                    this.activity.unusedRate = value * Float.parseFloat((String)this.activity.optionInfo.get("custputBid")) / 100.0F;
                } else {
                    this.activity.unusedRate = value * Float.parseFloat((String)this.activity.optionInfo.get("custputBid"));
                }

                // If either side of the pair is 美元 the fee is labelled in 美元, otherwise in
                // firstPrice; 170 shows as 170.00.
                if (!this.activity.firstPrice.equals("美元") && !this.activity.lastPrice.equals("美元")) {
                    this.activity.optionFeeText.setText("期权费：" + AmountFormatter.formatNumber(String.valueOf(this.activity.unusedRate), new DecimalFormat("#####0.00")) + this.activity.firstPrice);
                } else {
                    this.activity.optionFeeText.setText("期权费：" + AmountFormatter.formatNumber(String.valueOf(this.activity.unusedRate), new DecimalFormat("#####0.00")) + "美元");
                }
            } else if (!this.activity.firstPrice.equals("美元") && !this.activity.lastPrice.equals("美元")) {
                this.activity.optionFeeText.setText("期权费：" + "0.00" + this.activity.firstPrice);
            } else {
                this.activity.optionFeeText.setText("期权费：" + "0.00" + "美元");
            }

            // The fee line is shown for any normalised input, empty included; the direction
            // listener recomputes only while it is visible.
            this.activity.optionFeeText.setVisibility(View.VISIBLE);
        }
    }

    final OptionWriteTradeInfoActivity activity;
}
