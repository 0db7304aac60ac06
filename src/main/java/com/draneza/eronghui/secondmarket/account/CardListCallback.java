/*
 * Handles the card list reply to AccountFragment.queryCardList. When rcdcnt is positive it stores
 * saplist as the session option list, and it always stores the remaining top-level fields as
 * session user info. After showing the customer name it continues with queryBillUserByCusId if any
 * accounts are stored, or with queryUserInfo if not.
 */
package com.draneza.eronghui.secondmarket.account;

import android.text.TextUtils;
import android.util.Log;

import com.draneza.commons.json.JsonUtils;
import com.draneza.eronghui.secondmarket.util.MarketUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;
import java.util.Map;

class CardListCallback extends RequestCallBack<String> {
	final AccountFragment fragment;

	CardListCallback(AccountFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFailure(HttpException arg0, String arg1) {
		// Only the dialog is dismissed; no message is shown and the chain stops.
		if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
			fragment.progressDialog.dismiss();
		}
	}

	@Override
	public void onLoading(long arg0, long arg1, boolean current) {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onSuccess(ResponseInfo<String> rs) {
		if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
			fragment.progressDialog.dismiss();
		}

		String jsonRs = rs.result.replace(" ", "");
		Log.d("saf", "Response：" + jsonRs);

		if (jsonRs == null || jsonRs.length() <= 0)
			return;

		Map<String, Object> resultMap = JsonUtils.parseObjectMap(jsonRs);
		JsonUtils.parseStringMap(jsonRs);

		if (MarketUtils.handleResponseError(fragment.getActivity(), resultMap, true))
			return;

		// rcdcnt arrives as a numeric string. A count of zero leaves any earlier option list in
		// place, and the check at the end then sees that list.
		if (Integer.parseInt((String) resultMap.get("rcdcnt")) > 0) {
			List<Map<String, String>> accountMapList = (List<Map<String, String>>) resultMap
					.get("saplist");
			fragment.session.setOptionList(accountMapList);
		}

		// saplist is removed so that the user info map keeps only the top-level fields.
		resultMap.remove("saplist");
		fragment.session.setUserInfo(resultMap);

		// An empty or missing name leaves nameText as it was.
		if ((fragment.session.getUserInfo() != null)
				&& (TextUtils
						.isEmpty(fragment.session.getUserInfo().get(
								"cusname")) == false))
			fragment.nameText.setText(fragment.session.getUserInfo().get(
					"cusname"));

		if (fragment.session.getOptionList() != null && fragment.session.getOptionList().size() > 0) {
			fragment.queryBillUserByCusId();
		} else {
			fragment.queryUserInfo();
		}

	}
}
