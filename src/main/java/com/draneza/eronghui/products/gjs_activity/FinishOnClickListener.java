/*
 * Dialog button listener that closes the GjsProductDetailsActivity whichever button triggered it,
 * because the which argument is ignored.
 */
package com.draneza.eronghui.products.gjs_activity;

import android.content.DialogInterface;

/**
 * 对话框按钮点击后关闭页面。
 */
class FinishOnClickListener implements DialogInterface.OnClickListener {
	final GjsProductDetailsActivity activity;

	FinishOnClickListener(GjsProductDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}

}
