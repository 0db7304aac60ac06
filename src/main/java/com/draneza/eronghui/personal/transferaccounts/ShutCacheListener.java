/*
 * Handles the button on the transfer-success dialog. Whichever button index arrives, it calls
 * shutSxbCacheActivity on a new SxbUtils instance and ignores the dialog argument.
 */
package com.draneza.eronghui.personal.transferaccounts;

import android.content.DialogInterface;

import com.draneza.eronghui.products.utils.SxbUtils;

//关闭缓存页面监听器
class ShutCacheListener implements DialogInterface.OnClickListener {
    final AffirmCardToCardActivity activity;

    ShutCacheListener(AffirmCardToCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 关闭所有缓存页面
        new SxbUtils().shutSxbCacheActivity();
    }
}
