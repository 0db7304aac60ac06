/*
 * Handles the reply to the trading-account query sent by HoldingsFragment.queryBills. On a good
 * reply it copies the account number, alias and remark into the fragment's session and moves the
 * load chain on with queryRiskSurvey. On a reply that MarketUtils.handleResponseError flags, it
 * shows a dialog whose buttons are handled by SettingsDialogListener, CancelDialogListener or
 * NoopDialogListener. A transport failure only hides the loading view, so the screen stays without
 * data until the fragment is shown or resumed again.
 */
package com.draneza.eronghui.secondmarket.account;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;

import com.draneza.commons.json.JsonUtils;
import com.draneza.eronghui.secondmarket.util.MarketUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.Map;

class BillCallback extends RequestCallBack<String> {
    /**
     * Fragment that sent the request; its loading view, session and queryRiskSurvey are used
     * directly, and the dialog listeners reach the fragment through this field.
     */
    final HoldingsFragment fragment;

    BillCallback(final HoldingsFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onFailure(final HttpException e, final String cont) {
        // Only the spinner is cleared here; unlike PositionCallback and RiskCheckCallback, no
        // retry view is shown.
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
        // Every space is stripped before parsing, including spaces inside string values such as
        // rtnmsg.
        resp = resp.replace(" ", "");
        Log.d("saf", "Response：" + resp);
        if (resp == null || resp.length() <= 0) {
            return;
        }
        // The reply is parsed twice: the object map feeds handleResponseError, and the string map
        // supplies the text fields read below.
        Map<String, Object> respMap = JsonUtils.parseObjectMap(resp);
        Map<String, String> respStrMap = JsonUtils.parseStringMap(resp);
        if (MarketUtils.handleResponseError(this.fragment.getActivity(), respMap, false)) {
            // A flagged reply that lacks either msgcde or rtnmsg shows nothing.
            if (respMap.containsKey("msgcde") && respMap.containsKey("rtnmsg")) {
                // This one code gets a prompt to set up a trading account instead of the server
                // message; choosing the set button opens the settings screen.
                if ("3800015".equals(respStrMap.get("msgcde"))) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.getActivity());
                    builder.setMessage("请先设置交易账户，以便接收交易资金");
                    builder.setTitle("提示");
                    builder.setPositiveButton("设置", new SettingsDialogListener(this));
                    builder.setNegativeButton("取消", new CancelDialogListener(this));
                    builder.create().show();
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.getActivity());
                // The dialog cannot be cancelled, so its only exit is the OK button, whose
                // listener adds nothing to the dialog's own dismissal.
                builder.setCancelable(false);
                builder.setMessage(respStrMap.get("rtnmsg"));
                builder.setPositiveButton("确定", new NoopDialogListener(this));
                builder.create().show();
            }
        } else {
            // Storing accno makes session.accountNo non-empty, so later onResume or
            // onHiddenChanged passes skip queryBills and go straight to queryRiskSurvey.
            this.fragment.session.accountNo = respStrMap.get("accno");
            this.fragment.session.accountAlias = respStrMap.get("accali");
            this.fragment.session.accountRemark = respStrMap.get("accrem");
            this.fragment.queryRiskSurvey();
        }
    }
}
