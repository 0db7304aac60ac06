/*
 * Handles the bill-user reply to AccountFragment.queryBillUserByCusId. On success it shows the
 * card and balance views and stores the account number, alias and remark in the session. It then
 * calls sendBillUserQuery when the remark is empty and queryBalance otherwise, each only while the
 * network is available. On error, the 3800015 code switches the view to the empty hint, and other
 * codes that come with a message show a non-cancelable dialog.
 */
package com.draneza.eronghui.secondmarket.account;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.draneza.commons.json.JsonUtils;
import com.draneza.eronghui.R;
import com.draneza.eronghui.products.utils.FormatUtils;
import com.draneza.eronghui.secondmarket.util.MarketUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.Map;

class CardInfoCallback extends RequestCallBack<String> {
	final AccountFragment fragment;

	CardInfoCallback(AccountFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFailure(HttpException arg0, String arg1) {
		if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
			fragment.progressDialog.dismiss();
		}
		Toast.makeText(fragment.getActivity(), "加载失败，请稍后重试", Toast.LENGTH_SHORT) .show();
	}

	@Override
	public void onLoading(long arg0, long arg1, boolean arg2) {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onSuccess(ResponseInfo<String> rs) {
		if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
			fragment.progressDialog.dismiss();
		}

		// All spaces are stripped before parsing, including those inside string values, so an
		// alias "My Card" is stored as "MyCard".
		String jsonRs = rs.result.replace(" ", "");
		Log.d("saf", "Response：" + jsonRs);

		if (jsonRs == null || jsonRs.length() <= 0)
			return;

		Map<String, Object> resultMap = JsonUtils.parseObjectMap(jsonRs);
		// resultMap feeds the error check, and stringMap supplies the string fields read below.
		Map<String, String> stringMap = JsonUtils.parseStringMap(jsonRs);
		if (!MarketUtils.handleResponseError(fragment.getActivity(), resultMap, false)) {
			fragment.emptyHintText.setVisibility(View.GONE);
			fragment.bindLayout.setVisibility(View.VISIBLE);
			fragment.balanceText.setVisibility(View.VISIBLE);
			fragment.nameText.setVisibility(View.VISIBLE);

			fragment.session.accountNo = stringMap.get("accno");
			fragment.session.accountAlias =  stringMap.get("accali");
			fragment.session.accountRemark =  stringMap.get("accrem");
			fragment.balanceLayout.setVisibility(View.VISIBLE);
			fragment.cardNoText.setVisibility(View.VISIBLE);
			fragment.cardNoText.setText(FormatUtils.formatCardNo(fragment.session.accountNo));

			// Without a remark the balance query would have nothing to send, so sendBillUserQuery
			// fetches it first and UserInfoCallback calls queryBalance afterwards.
			if (TextUtils.isEmpty(fragment.session.accountRemark)) {
				if (fragment.app.isNetworkAvailable())
					fragment.sendBillUserQuery();
				else
					Toast.makeText(fragment.getActivity(), R.string.cemtv_unavailable_net, Toast.LENGTH_LONG).show();
			} else {
				if (fragment.app.isNetworkAvailable())
					fragment.queryBalance();
				else
					Toast.makeText(fragment.getActivity(), R.string.cemtv_unavailable_net, Toast.LENGTH_LONG).show();
			}
		} else {
			// Error replies missing msgcde or rtnmsg get no further handling here.
			if (resultMap.containsKey("msgcde")
					&& resultMap.containsKey("rtnmsg")) {
				if ("3800015".equals(stringMap.get("msgcde"))) {
					fragment.emptyHintText.setVisibility(View.VISIBLE);
					fragment.balanceLayout.setVisibility(View.GONE);
					fragment.bindLayout.setVisibility(View.GONE);
					fragment.balanceText.setVisibility(View.GONE);
					fragment.nameText.setVisibility(View.VISIBLE);
				} else {
					AlertDialog.Builder dialog = new AlertDialog.Builder(
							fragment.getActivity());
					dialog.setCancelable(false);
					dialog.setMessage(stringMap.get("rtnmsg"));
					// The listener does nothing, and the dialog closes through the platform's
					// default dismissal on a button press.
					dialog.setPositiveButton("确定", new EmptyClickListener(this));
					AlertDialog alert = dialog.create();
					alert.show();
				}
			}
		}
	}
}
