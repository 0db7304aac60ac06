/*
 * Chooses between market and entrust ordering on the product detail page: each pick updates the
 * tip text, records tradeMode and shows only the matching layout.
 */
package com.draneza.eronghui.products.option_activity;

import android.content.DialogInterface;
import android.view.View;

/**
 * 操作类型选择弹窗监听器。
 * <p>
 * 根据所选条目切换市价/委托模式面板并记录 tradeMode。
 * </p>
 */
class DetailTypeSelectListener implements android.content.DialogInterface.OnClickListener {

    DetailTypeSelectListener(OptionProDetailActivity activity, String[] items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.tipText.setText(this.items[which]);
        // tradeMode follows the index only for 0; any other index, such as 2, still stores 1 and
        // shows the entrust layout.
        if (which == 0) {
            this.activity.tradeMode = 0;
            this.activity.marketLayout.setVisibility(View.VISIBLE);
            this.activity.entrustLayout.setVisibility(View.GONE);
        } else {
            this.activity.marketLayout.setVisibility(View.GONE);
            this.activity.entrustLayout.setVisibility(View.VISIBLE);
            this.activity.tradeMode = 1;
        }
    }

    final OptionProDetailActivity activity;
    private final String[] items;
}
