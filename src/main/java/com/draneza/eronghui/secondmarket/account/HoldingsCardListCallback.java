/*
 * Handles the reply to a holdings request for a HoldingsFragment by hiding its loading view,
 * parsing the JSON body and filling the fragment's session with an option list and the remaining
 * fields as user info. It then chains to the fragment's next query: the risk survey query if the
 * session holds options, otherwise the account info query.
 */
package com.draneza.eronghui.secondmarket.account;

import android.util.Log;
import android.view.View;

import com.draneza.commons.json.JsonUtils;
import com.draneza.eronghui.secondmarket.util.MarketUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;
import java.util.Map;

class HoldingsCardListCallback extends RequestCallBack<String> {
    final HoldingsFragment fragment;

    HoldingsCardListCallback(final HoldingsFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onFailure(final HttpException e, final String cont) {
        this.fragment.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onLoading(final long total, final long current, final boolean isUploading) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(final ResponseInfo<String> responseInfo) {
        this.fragment.loadingView.setVisibility(View.GONE);
        String resp = responseInfo.result;
        // Every space is stripped before parsing, including spaces inside JSON string values.
        resp = resp.replace(" ", "");
        Log.d("saf", "Response：" + resp);
        if (resp == null || resp.length() <= 0) {
            return;
        }
        Map<String, Object> respMap = JsonUtils.parseObjectMap(resp);
        Map<String, String> respStrMap = JsonUtils.parseStringMap(resp);
        if (MarketUtils.handleResponseError(this.fragment.getActivity(), respMap, true)) {
            return;
        }
        // The record count arrives as a string, so a missing or non-numeric value throws here; at
        // zero the session keeps any option list it already had.
        if (Integer.parseInt((String) respMap.get("rcdcnt")) > 0) {
            this.fragment.session.setOptionList((List) respMap.get("saplist"));
        }
        // The list is dropped so the user info map carries only the other response fields.
        respMap.remove("saplist");
        this.fragment.session.setUserInfo(respMap);
        if (this.fragment.session.getOptionList() != null && this.fragment.session.getOptionList().size() != 0) {
            this.fragment.queryRiskSurvey();
            return;
        }
        this.fragment.queryAccountInfo();
    }
}
