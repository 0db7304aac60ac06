/*
 * Handles the reply to AccountFragment.queryBalance and writes the amount of the saplist entry
 * whose currency is "001" into balanceText with a 元 suffix. Failures, empty bodies and error
 * replies leave the text unchanged.
 */
package com.draneza.eronghui.secondmarket.account;

import android.util.Log;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.AmountFormatter;
import com.draneza.eronghui.secondmarket.util.MarketUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

class BalanceQueryCallback extends RequestCallBack<String> {
	final AccountFragment fragment;

	BalanceQueryCallback(AccountFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFailure(HttpException arg0, String arg1) {
	}

	@Override
	public void onLoading(long arg0, long arg1, boolean current) {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onSuccess(ResponseInfo<String> rs) {
		Log.d("saf", "Response：" + rs.result);

		if (rs.result == null || rs.result.length() <= 0)
			return;

		Map<String, Object> resultMap = JsonUtils.parseObjectMap(rs.result);
		if (MarketUtils.handleResponseError(fragment.getActivity(), resultMap,
				false)) {
			return;
		}

		List<Map> balanceList = (List<Map>) resultMap.get("saplist");
		// Every entry with currency "001" overwrites the text, so the last matching entry wins.
		for (Map balanceMap : balanceList) {
			if ("001".equals(balanceMap.get("currency"))) {
				// The pattern groups digits by thousands and always shows two decimals; by that
				// pattern alone 1234567.5 reads 1,234,567.50.
				fragment.balanceText
						.setText(AmountFormatter.formatWithDecimalPoint(
								(String) balanceMap.get("balance"),
								30, new DecimalFormat(
										"#,###,###,##0.00"))
								+ "元");
			}

		}
	}
}
