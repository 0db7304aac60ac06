/*
 * Handles the account list reply to AccountFragment.queryUserInfo. An empty list ends in a dialog:
 * for the 3800015 code a bind-card prompt with the account row disabled, otherwise the server's
 * rtnmsg with a choice to leave or stay. A non-empty list replaces the session option list with
 * reduced copies of each account and moves the chain on to queryBillUserByCusId.
 */
package com.draneza.eronghui.secondmarket.account;

import android.app.AlertDialog;
import android.util.Log;
import android.widget.Toast;

import com.draneza.commons.json.JsonUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class AccountListCallback extends RequestCallBack<String> {
	final AccountFragment fragment;

	AccountListCallback(AccountFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFailure(HttpException arg0, String arg1) {
		if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
			fragment.progressDialog.dismiss();
		}
		// The chain stops here; the user must reopen or reshow the tab to retry.
		Toast.makeText(fragment.getActivity(), "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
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

		Log.d("saf", "Response：" + rs.result );

		// An empty body stops the chain after the dialog has been dismissed.
		if (rs.result == null || rs.result.length() <= 0) {
			return;
		}

		Map<String, Object> resultMap = JsonUtils.parseObjectMap(rs.result);
		// saplist is serialized back to JSON and parsed again to get a list of maps.
		String saplistStr = JsonUtils.toJsonString(resultMap.get("saplist"));
		List<Map<String, Object>> accountList = JsonUtils.parseObjectMapList(saplistStr);
		if (accountList == null || accountList.size() <= 0) {
			if("3800015".equals((String)resultMap.get("msgcde"))){
				// Disabling the row keeps onAccountLayoutClick from opening settings while no card
				// is bound.
				fragment.accountLayout.setEnabled(false);
				fragment.dialogBuilder = new AlertDialog.Builder(
						fragment.getActivity());
				fragment.dialogBuilder.setCancelable(true);
				fragment.dialogBuilder.setMessage("您还未绑定银行卡");
				fragment.dialogBuilder.setPositiveButton("去绑定", new AccountBindCardClickListener(this));
				AlertDialog alert = fragment.dialogBuilder.create();
				alert.show();
			} else {
				// 查询异常提示
				AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
						fragment.getActivity());
				dialogBuilder.setCancelable(true);
				dialogBuilder.setTitle("提示");
				// OK closes the host activity through FinishClickListener, while cancel only
				// closes the dialog.
				dialogBuilder.setMessage((String) resultMap.get("rtnmsg"));
				dialogBuilder.setPositiveButton("确定",
						new FinishClickListener(this));
				dialogBuilder.setNegativeButton("取消",
						new DismissClickListener(this));
				AlertDialog alert = dialogBuilder.create();
				alert.show();
			}
			return;
		}

		List<Map<String, String>> processedMapList = new ArrayList<Map<String, String>>();
		// The old list is emptied in place before being replaced, so anything still holding that
		// list object sees it empty.
		if (fragment.session.getOptionList() != null)
			fragment.session.getOptionList().clear();
		for (Map<String, Object> origMap : accountList) {
			// Only these four fields are kept, each cast to String, which is what the option list
			// holds from here on.
			Map<String, String> map = new HashMap<String, String>();
			map.put("accno", (String) origMap.get("accno"));
			map.put("alias", (String) origMap.get("alias"));
			map.put("lmtamt", (String) origMap.get("lmtamt"));
			map.put("probank", (String) origMap.get("probank"));
			processedMapList.add(map);
		}

		fragment.session.setOptionList(processedMapList);
		fragment.queryBillUserByCusId();
	}
}
