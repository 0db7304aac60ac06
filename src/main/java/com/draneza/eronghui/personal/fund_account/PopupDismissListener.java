/*
 * When a popup window closes, sets the open-account activity's window alpha back to 1.0, which is
 * fully opaque.
 */
package com.draneza.eronghui.personal.fund_account;

import android.widget.PopupWindow;

/**
 * 弹出框关闭恢复透明度
 *
 */
class PopupDismissListener implements PopupWindow.OnDismissListener {
    
    final FundOpenAccountInfoActivity activity;
    
    PopupDismissListener(FundOpenAccountInfoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onDismiss() {
        activity.setWindowAlpha(1.0f);
    }
    
}
