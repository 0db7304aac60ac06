/*
 * Dismisses the dialog it is attached to, whatever button was pressed; it holds a
 * FundProductAffirmBuyInfoActivity but changes nothing on that screen.
 */
package com.draneza.eronghui.products.fund_activity;

import android.content.DialogInterface;

/**
 * 基金申购确认信息监听类
 */

class FundAffirmBuyDismissListener implements
		DialogInterface.OnClickListener {

	final FundProductAffirmBuyInfoActivity activity;

	FundAffirmBuyDismissListener(FundProductAffirmBuyInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
