/*
 * Opens the detail of a tapped recurring-investment row: the row's map values are copied as
 * strings into the activity's sum, dtFlag, dtDate, endAmt and dtSeq before openDetail is called
 * with the same map.
 */
package com.draneza.eronghui.products.fund_activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.draneza.commons.util.DateUtil;

import java.util.Map;

/**
 * 基金管理界面定投条目监听
 */
class FundProductManageItemClickListener implements OnItemClickListener {
	final FundProductManageActivity activity;

	FundProductManageItemClickListener(FundProductManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent,
			View view, int position, long id) {
		// Adapter positions run one ahead of investItems indexes, so position 1 reads item 0.
		Map map = activity.investItems.get(position - 1);
		activity.sum = DateUtil.toStringSafe(map.get("txnamt"));
		activity.dtFlag = DateUtil.toStringSafe(map.get("dtflg"));
		activity.dtDate = DateUtil.toStringSafe(map.get("dtdate"));
		activity.endAmt = DateUtil.toStringSafe(map.get("endamt"));
		activity.dtSeq = DateUtil.toStringSafe(map.get("dtseq"));
		activity.openDetail(map);
	}
}
