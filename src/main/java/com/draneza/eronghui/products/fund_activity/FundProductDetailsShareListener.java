/*
 * Share button handler on FundProductDetailsActivity: a click opens the share panel through the
 * activity's socialService, passing the activity and false.
 */
package com.draneza.eronghui.products.fund_activity;

import android.view.View;

/**
 * 基金详情界面分享监听类
 */
class FundProductDetailsShareListener implements View.OnClickListener {
	final FundProductDetailsActivity activity;

	FundProductDetailsShareListener(FundProductDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.socialService.openShare(activity, false);
	}
}
