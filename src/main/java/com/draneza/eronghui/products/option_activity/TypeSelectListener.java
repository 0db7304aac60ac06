/*
 * Switches the trade info form between entering a trust value and entering a fee when a trust type
 * is picked, and sets the unit of the visible panel.
 */
package com.draneza.eronghui.products.option_activity;

import android.content.DialogInterface;
import android.view.View;

/**
 * 委托类型选择弹窗监听器。
 * <p>
 * 根据所选条目切换对应的输入面板并设置单位文本。
 * </p>
 */
class TypeSelectListener implements android.content.DialogInterface.OnClickListener {

    TypeSelectListener(OptionWriteTradeInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.trustTypeText.setText(this.activity.trustTypeItems[which]);
        // Index 0 shows the value panel with firstPrice as its unit; any other index, such as 2,
        // shows the fee panel.
        if (which == 0) {
            this.activity.trustValuePanel.setVisibility(View.VISIBLE);
            this.activity.trustFeePanel.setVisibility(View.GONE);
            this.activity.trustValueUnitText.setText(this.activity.firstPrice);
        } else {
            this.activity.trustValuePanel.setVisibility(View.GONE);
            this.activity.trustFeePanel.setVisibility(View.VISIBLE);
            // The fee unit follows the premium watcher's rule: 美元 if either side of the pair is
            // 美元, otherwise firstPrice.
            if (!"美元".equals(this.activity.firstPrice) && !"美元".equals(this.activity.lastPrice)) {
                this.activity.trustFeeUnitText.setText(this.activity.firstPrice);
            } else {
                this.activity.trustFeeUnitText.setText("美元");
            }
        }

    }

    final OptionWriteTradeInfoActivity activity;
}
