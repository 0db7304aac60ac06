/*
 * Handles the reply to AccountFragment.sendBillUserQuery. It copies accno, accali and accrem into
 * the session, replacing the values CardInfoCallback stored. When the network is available it then
 * calls queryBalance, which sends that accrem. Failures and empty or error replies end the chain
 * after the progress dialog has been dismissed.
 */
package com.draneza.eronghui.secondmarket.account;

import android.util.Log;
import android.widget.Toast;

import com.draneza.commons.json.JsonUtils;
import com.draneza.eronghui.R;
import com.draneza.eronghui.secondmarket.util.MarketUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.Map;

class UserInfoCallback extends RequestCallBack<String> {
	final AccountFragment fragment;

	UserInfoCallback(AccountFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFailure(HttpException arg0, String arg1) {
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

		// Spaces are stripped from the whole reply before parsing, as in CardInfoCallback, so
		// stored values lose any inner spaces.
		String jsonRs = rs.result.replace(" ", "");
		Log.d("saf", "Response：" + jsonRs);

		if (jsonRs == null || jsonRs.length() <= 0)
			return;

		Map<String, Object> resultMap = JsonUtils.parseObjectMap(jsonRs);
		if (MarketUtils.handleResponseError(fragment.getActivity(), resultMap,
				true)) {
			return;
		}
		fragment.session.accountNo = (String) resultMap.get("accno");
		fragment.session.accountAlias = (String) resultMap.get("accali");
		fragment.session.accountRemark = (String) resultMap.get("accrem");
		// Offline, only a toast is shown and balanceText keeps its previous value.
		if (fragment.app.isNetworkAvailable())
			fragment.queryBalance();
		else
			Toast.makeText(fragment.getActivity(), R.string.cemtv_unavailable_net, Toast.LENGTH_LONG).show();
	}
}
