/*
 * Handles the customer-profile reply on the order-commit screen and decides which of its panels
 * are visible. Both outcomes close the loading dialog first. A network failure, a server error or
 * an empty parsed map hides the pay button, card layout and info panel and shows the retry layout.
 * A profile missing its name or ID number shows the card layout alone. A complete profile is
 * cached on the shared bean and shown in the info panel, together with the pay button.
 */
package com.draneza.eronghui.physicalmetal.activity;

import android.view.View;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.TextFormatter;
import com.draneza.eronghui.physicalmetal.util.AppHelper;
import com.draneza.eronghui.products.utils.Dictionary;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.Map;

class OrderCustomerCallback extends RequestCallBack<String> {

	PM_OrderCommitActivity activity;
	
	OrderCustomerCallback(PM_OrderCommitActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
	}

	public void onFailure(HttpException arg0, String arg1) {
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
		activity.payButton.setVisibility(View.GONE);
		activity.cardLayout.setVisibility(View.GONE);
		activity.infoLayout.setVisibility(View.GONE);
		activity.retryLayout.setVisibility(View.VISIBLE);
	}

	@SuppressWarnings("unchecked")
	public void onSuccess(ResponseInfo<String> arg0) {
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
		// An empty body leaves every panel as it was.
		if (arg0.result != null && arg0.result.length() > 0) {
			Map<String,Object> response = JsonUtils.parseObjectMap(arg0.result);
			if (AppHelper.handleResponseError(activity, response, false)) {
				// Unlike a network failure, this path also shows extraView next to the retry
				// layout.
				activity.payButton.setVisibility(View.GONE);
				activity.extraView.setVisibility(View.VISIBLE);
				activity.cardLayout.setVisibility(View.GONE);
				activity.infoLayout.setVisibility(View.GONE);
				activity.retryLayout.setVisibility(View.VISIBLE);
				return;
			}
			if (response != null && response.size() > 0) {
				// A name or ID number that is null or empty counts as missing. The card layout is
				// then the only one of these five views left visible.
				if (response.get("cusname") == null || "".equals(response.get("cusname"))
						|| response.get("idno") == null || "".equals(response.get("idno")) ) {
					activity.payButton.setVisibility(View.GONE);
					activity.extraView.setVisibility(View.GONE);
					activity.cardLayout.setVisibility(View.VISIBLE);
					activity.infoLayout.setVisibility(View.GONE);
					activity.retryLayout.setVisibility(View.GONE);
				} else {
					// The whole map is stored as user info before its fields are read. Dictionary
					// turns idtype into the label that is shown.
					activity.bCacheBean.setUserInfo(response);
					activity.nameView.setText((String) response.get("cusname"));
					activity.certTypeView.setText(Dictionary.idToIdDes((String) response.get("idtype")));
					String idNoText = (String) response.get("idno");
					String mobileText = (String) response.get("mobileno");
					// The ID number and mobile are shown masked.
					activity.idNoView.setText(TextFormatter.maskBankCardNumber(idNoText));
					activity.mobileView.setText(TextFormatter.maskMobileNumber(mobileText));
					activity.payButton.setVisibility(View.VISIBLE);
					activity.infoLayout.setVisibility(View.VISIBLE);
					activity.extraView.setVisibility(View.VISIBLE);
					activity.cardLayout.setVisibility(View.GONE);
					activity.retryLayout.setVisibility(View.GONE);
				}
			} else {
				activity.payButton.setVisibility(View.GONE);
				activity.extraView.setVisibility(View.VISIBLE);
				activity.cardLayout.setVisibility(View.GONE);
				activity.infoLayout.setVisibility(View.GONE);
				activity.retryLayout.setVisibility(View.VISIBLE);
			}
		}
	}

}
