/*
 * Handles the reply to HoldingsFragment.queryRiskSurvey, the last step before positions load. A
 * flagged reply shows the server message. A reply missing cusrank or expfall marks the session as
 * not assessed, and an expfall of "0" marks the assessment as expired; each case gets its own
 * dialog. Only a reply with both fields and an expfall other than "0" stores the customer rank and
 * calls queryPositions. A transport failure shows the retry view, whose handler starts again at
 * queryPositions.
 */
package com.draneza.eronghui.secondmarket.account;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.draneza.commons.json.JsonUtils;
import com.draneza.eronghui.secondmarket.util.MarketUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.Map;

class RiskCheckCallback extends RequestCallBack<String> {
    final HoldingsFragment fragment;

    RiskCheckCallback(final HoldingsFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onFailure(final HttpException e, final String cont) {
        if (this.fragment.loadingView.getVisibility() == View.VISIBLE) {
            this.fragment.loadingView.setVisibility(View.GONE);
        }
        this.fragment.retryView.setVisibility(View.VISIBLE);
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
        resp = resp.replace(" ", "");
        Log.d("saf", "Response：" + resp);
        if (resp == null || resp.length() <= 0) {
            return;
        }
        Map<String, Object> respMap = JsonUtils.parseObjectMap(resp);
        Map<String, String> respStrMap = JsonUtils.parseStringMap(resp);
        // A flagged reply lacking msgcde or rtnmsg shows nothing, which leaves the screen with
        // neither the list nor the retry view.
        if (MarketUtils.handleResponseError(this.fragment.getActivity(), respMap, false)) {
            if (respStrMap.containsKey("msgcde") && respStrMap.containsKey("rtnmsg")) {
                String alert = respStrMap.get("rtnmsg");
                AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.getActivity());
                // The dialog cannot be cancelled, so its OK button is the only way out.
                builder.setCancelable(false);
                builder.setTitle("提示");
                builder.setMessage(respStrMap.get("rtnmsg"));
                builder.setPositiveButton("确定", new CloseDialogListener(this));
                builder.create().show();
            }
        } else if (TextUtils.isEmpty(respStrMap.get("cusrank")) || TextUtils.isEmpty(respStrMap.get("expfall"))) {
            // An empty value in either field counts as no assessment; this test runs before the
            // expiry test, so an empty expfall never reaches it.
            this.fragment.session.riskNotAssessed = true;
            AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.getActivity());
            builder.setMessage("您尚未做过风险评估，请到示例机构营业网点柜台完成风险评估后再进行购买。");
            builder.setTitle("提示");
            builder.setPositiveButton("确认", new DismissDialogAndFinishListener(this));
            builder.create().show();
        } else if ("0".equals(respStrMap.get("expfall"))) {
            // Reached only after both fields are known to be non-empty.
            this.fragment.session.riskExpired = true;
            AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.getActivity());
            builder.setMessage("您的风险评估已过期，请您重新进行风险测评");
            builder.setTitle("提示");
            builder.setPositiveButton("重新评测", new RiskAssessmentClickListener(this));
            builder.setNegativeButton("取消", new DismissDialogListener(this));
            builder.create().show();
        } else {
            // The rank is stored in the session before positions are requested.
            this.fragment.session.customerRank = respStrMap.get("cusrank");
            this.fragment.queryPositions();
        }
    }
}
