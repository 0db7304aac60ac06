/*
 * Redemption counterpart of the investment row handler: the same activity fields are filled from
 * redemption keys such as txquty and endquty, and isAgainRansom is also set from cntflg before
 * openDetail runs with the row.
 */
package com.draneza.eronghui.products.fund_activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.draneza.commons.util.DateUtil;

import java.util.Map;

/**
 * 	基金管理界面份额赎回条目监听回调类
 */

class FundProductManageQuotyItemClickListener implements OnItemClickListener {
	final FundProductManageActivity activity;

	FundProductManageQuotyItemClickListener(FundProductManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent,
			View view, int position, long id) {
		// As with the investment list, position 1 maps to ransomItems index 0.
		Map item = activity.ransomItems.get(position - 1);
		activity.sum = DateUtil.toStringSafe(item.get("txquty"));
		activity.dtFlag = DateUtil.toStringSafe(item.get("dsflg"));
		activity.dtDate = DateUtil.toStringSafe(item.get("dsdate"));
		activity.endAmt = DateUtil.toStringSafe(item.get("endquty"));
		activity.isAgainRansom = DateUtil.toStringSafe(item.get("cntflg"));
		activity.dtSeq = DateUtil.toStringSafe(item.get("dsseq"));
		activity.openDetail(item);
	}
}
