/*
 * Handles the reply to the bound-card list request on the account settings screen. It writes the
 * parsed cards into the activity's accountList, cardNames and selection fields, and switches
 * between the add-card label and the card list layout. Both the failure and success paths first
 * dismiss the shared progressDialog. A non-empty list either lets the activity pick a default
 * through initAccountList, or, when a card number is already shown, rebuilds the masked names and
 * restores the cached trade card's limit, number and alias. An empty list or the listed msgcde
 * prompts the user to bind a card, and any other reply shows the server's rtnmsg.
 */
package com.draneza.eronghui.secondmarket.activity;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.TextFormatter;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

// 获取卡列表回调
class BankCardListCallback extends RequestCallBack<String> {

	/**
	 * This is the settings screen whose views and fields this callback reads and writes. The
	 * dialog listeners created below reach it through this field.
	 */
	final SM_SettingAccActivity activity;

	BankCardListCallback(SM_SettingAccActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException arg0, String arg1) {
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		// On a network failure the add-card label replaces the list, so the screen looks the same
		// as when no card is bound.
		activity.addCardLabel.setVisibility(View.VISIBLE);
		activity.cardListLayout.setVisibility(View.GONE);
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		String result = responseInfo.result;
		Log.d("saf", "Response：" + result);
		if (result != null && result.length() > 0) {
			// 解析返回结果
			Map<String, Object> rtrnMap = JsonUtils.parseObjectMap(result);
			// saplist is serialized and parsed again to turn the nested value into a list of
			// string-keyed maps.
			List<Map<String, Object>> list = JsonUtils.parseObjectMapList(JsonUtils.toJsonString(rtrnMap.get("saplist")));
			if (list != null && list.size() > 0) {
				activity.addCardLabel.setVisibility(View.GONE);
				activity.cardListLayout.setVisibility(View.VISIBLE);
				// accountList may be null. In that case the views still switch to the list, but
				// the parsed entries are not kept.
				if (activity.accountList != null)
				    activity.accountList.clear();
				Iterator<Map<String, Object>> it = list.iterator();
				while (it.hasNext()) {
					// Each card gets a new map holding only accno, alias, lmtamt and probank. Each
					// value is cast to String, so any other value type throws ClassCastException.
					Map<String, String> accountMap = new HashMap<String, String>();
					Map<String, Object> var = it.next();
					accountMap.put("accno", (String) var.get("accno"));
					accountMap.put("alias", (String) var.get("alias"));
					accountMap.put("lmtamt", (String) var.get("lmtamt"));
					accountMap.put("probank", (String) var.get("probank"));
					if (activity.accountList != null)
					    activity.accountList.add(accountMap);
				}
				if (activity.cardNoText.getText().toString().trim() == null ||
						"".equals(activity.cardNoText.getText().toString().trim())) {
					// 默认选中
				    activity.initAccountList();
				} else {
					activity.addCardLabel.setVisibility(View.GONE);
					activity.cardListLayout.setVisibility(View.VISIBLE);
					// cardNames is rebuilt with one masked entry per account, in accountList
					// order. This lets an index chosen in the card picker point at the matching
					// accountList entry.
					activity.cardNames = new String[activity.accountList.size()];
					for (int i=0; i<activity.accountList.size(); i++) {
						activity.cardNames[i] = TextFormatter.maskBankCardNumber(activity.accountList.get(i).get("accno"));
						// With no match, limitAmount, accountNo and alias keep their earlier values.
						if (activity.accountList.get(i).get("accno").equals(activity.bCacheBean.tradeCardNo)) { // 匹配已设置卡号
							// 获取限额
							activity.limitAmount = activity.accountList.get(i).get("lmtamt");
							// 设置账号
							activity.accountNo = activity.accountList.get(i).get("accno");
							// 获取别名
							activity.alias = activity.accountList.get(i).get("alias");
						}
					}
				}
			} else if ((list != null && list.size() == 0) || "3800015".equals(rtrnMap.get("msgcde"))) {
				// 提示去绑卡
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				// This branch is reached when saplist parsed to an empty list, or when msgcde
				// equals the listed code even if saplist is absent. The prompt can be cancelled,
				// and its button opens the card list.
				builder.setCancelable(true);
				builder.setTitle("提示");
				builder.setMessage("您还未绑定银行卡");
				builder.setPositiveButton("去绑卡", new GoToCardListListener(this));
				builder.create().show();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				// Any other reply, for example a missing saplist with a different msgcde, shows
				// rtnmsg in a dialog that can only be closed with its button.
				builder.setCancelable(false);
				builder.setTitle("提示");
				builder.setMessage((String)rtrnMap.get("rtnmsg"));
				builder.setPositiveButton("确定", new ServerMessageDismissListener(this));
				builder.create().show();
			}
		}
	}

}
