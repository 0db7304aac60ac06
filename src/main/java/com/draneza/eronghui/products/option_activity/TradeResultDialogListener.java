/*
 * Confirm handler for the trade result dialog that treats success messages differently from all
 * others.
 */
package com.draneza.eronghui.products.option_activity;

import android.content.DialogInterface;

/**
 * 交易结果弹窗确认按钮监听器。
 * <p>
 * 根据提交结果文本决定：关闭弹窗或交由 bCacheBean 处理成功结果。
 */
class TradeResultDialogListener implements android.content.DialogInterface.OnClickListener {

    TradeResultDialogListener(OptionProLdbDetailActivity activity, String resultMessage) {
        this.activity = activity;
        this.resultMessage = resultMessage;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the exact texts 买入成功 and 挂单成功 count as success and call
        // bCacheBean.finishActivities; any other message, null included, just dismisses the
        // dialog.
        if (!"买入成功".equals(this.resultMessage) && !"挂单成功".equals(this.resultMessage)) {
            dialog.dismiss();
        } else {
            this.activity.bCacheBean.finishActivities();
        }
    }

    final OptionProLdbDetailActivity activity;
    private final String resultMessage;
}
