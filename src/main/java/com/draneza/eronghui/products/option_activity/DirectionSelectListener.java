/*
 * Records the chosen trade direction and, when the premium line is already visible and an amount
 * has been typed, recomputes the premium with the same formula as the premium text watcher. Index
 * 0 uses custcallBid and every other index custputBid from optionInfo; the result goes into
 * unusedRate and is shown with two decimals.
 */
package com.draneza.eronghui.products.option_activity;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.draneza.commons.util.AmountFormatter;

import java.text.DecimalFormat;

/**
 * 交易方向选择弹窗监听器。
 * <p>
 * 选择交易方向后，若期权费已显示则重新计算期权费。
 * </p>
 */
class DirectionSelectListener implements android.content.DialogInterface.OnClickListener {

    DirectionSelectListener(OptionWriteTradeInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.directionText.setText(this.activity.directionItems[which]);
        String input = this.activity.optionValueInput.getText().toString().trim();
        // 输入为空时期权费固定显示 0.00，无需重新计算
        if (this.activity.optionFeeText.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(input)) {
            // Text that does not parse as a float makes parseFloat throw NumberFormatException
            // here.
            float value = Float.parseFloat(input);
            if (which == 0) {
                // Codes containing none of the listed metal markers divide by 100: amount 10000
                // with bid 1.5 gives 10000*1.5/100 = 150.
                if (!this.activity.proCode.contains("XAU") && !this.activity.proCode.contains("GLD") && !this.activity.proCode.contains("XAG") && !this.activity.proCode.contains("XPT") && !this.activity.proCode.contains("SLV") && !this.activity.proCode.contains("XPD") && !this.activity.proCode.contains("PLD") && !this.activity.proCode.contains("PLT")) {
                    this.activity.unusedRate = value * Float.parseFloat((String)this.activity.optionInfo.get("custcallBid")) / 100.0F;
                } else {
                    // Codes containing a metal marker skip the division: amount 10 with bid 12.5
                    // gives 125.
                    this.activity.unusedRate = value * Float.parseFloat((String)this.activity.optionInfo.get("custcallBid"));
                }
            } else if (!this.activity.proCode.contains("XAU") && !this.activity.proCode.contains("GLD") && !this.activity.proCode.contains("XAG") && !this.activity.proCode.contains("XPT") && !this.activity.proCode.contains("SLV") && !this.activity.proCode.contains("XPD") && !this.activity.proCode.contains("PLD") && !this.activity.proCode.contains("PLT")) {
                this.activity.unusedRate = value * Float.parseFloat((String)this.activity.optionInfo.get("custputBid")) / 100.0F;
            } else {
                this.activity.unusedRate = value * Float.parseFloat((String)this.activity.optionInfo.get("custputBid"));
            }

            // The fee is labelled in firstPrice unless either side of the pair is 美元, in which
            // case 美元 is used; 150 is shown as 150.00 by the #####0.00 pattern.
            if (!this.activity.firstPrice.equals("美元") && !this.activity.lastPrice.equals("美元")) {
                this.activity.optionFeeText.setText("期权费：" + AmountFormatter.formatNumber(String.valueOf(this.activity.unusedRate), new DecimalFormat("#####0.00")) + this.activity.firstPrice);
            } else {
                this.activity.optionFeeText.setText("期权费：" + AmountFormatter.formatNumber(String.valueOf(this.activity.unusedRate), new DecimalFormat("#####0.00")) + "美元");
            }
        }

    }

    final OptionWriteTradeInfoActivity activity;
}
