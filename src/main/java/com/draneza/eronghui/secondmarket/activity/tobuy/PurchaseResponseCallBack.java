/*
 * Interprets the reply to a purchase request from SM_BuyProDetActivity by the head.stat code in
 * its JSON envelope. On stat 00 it copies the account and card fields from body into bCacheBean,
 * sets isExistingOrder and goes straight on to delistExchange. The other known codes each show a
 * message or an alert, or open the risk-assessment flow. The alerts hand this callback to small
 * listener classes, which reach the activity through its activity field. On stat 31,
 * PurchaseConfirmListener can restart the request chain.
 */
package com.draneza.eronghui.secondmarket.activity.tobuy;

import android.app.AlertDialog;
import android.util.Log;
import android.widget.Toast;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.DialogHelper;
import com.draneza.eronghui.R;
import com.draneza.eronghui.products.utils.SkipActivityUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.Map;

class PurchaseResponseCallBack extends RequestCallBack<String> {
    final SM_BuyProDetActivity activity;

    PurchaseResponseCallBack(SM_BuyProDetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
    }

    @Override
    public void onSuccess(ResponseInfo<String> arg0) {

        // The progress dialog is closed before any parsing, so it is already gone when a stat 00
        // reply leads on to delistExchange.
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }

        String result = arg0.result.replace(" ", "");
        // The response carries account and card numbers, so only its length is logged
        Log.d("saf", "Response length：" + result.length());
        if (result != null && result.length() > 0) {
            Map<String, Object> responseMap = JsonUtils.parseObjectMap(result);
            // The reply is read as a head/body envelope rather than the flat maps the other
            // callbacks parse; head.stat picks the branch below, and body is read only on stat 00.
            Map<String, String> bodyMap = (Map<String, String>) responseMap
                    .get("body");
            Map<String, String> headMap = (Map<String, String>) responseMap
                    .get("head");

            // On stat 00 the five body fields overwrite whatever bCacheBean held, and a key absent
            // from body stores null.
            if ("00".equals(headMap.get("stat"))) {
                activity.bCacheBean.accountNo = bodyMap.get("accno");
                activity.bCacheBean.accountAlias = bodyMap.get("accali");
                activity.bCacheBean.accountRemark = bodyMap.get("accrem");
                activity.bCacheBean.bankCode = bodyMap.get("bankCode");
                activity.bCacheBean.tradeCardNo = bodyMap.get("cardNo");

                // isExistingOrder is set before the network check, so it stays true even when the
                // offline toast appears in place of the delisting call.
                activity.isExistingOrder = true;

                if (activity.appBean.isNetworkAvailable()) {
                    activity.delistExchange();
                } else {
                    Toast.makeText(activity, R.string.network_unavailable,
                            Toast.LENGTH_LONG).show();
                }

            } else if ("98".equals(headMap.get("stat"))) {
                // Stat 98 shows head.result through showAlert, while stat 50, stat 99 and
                // unmatched codes go through showMessage.
                DialogHelper.showAlert(activity,
                        headMap.get("result"));
            } else if ("50".equals(headMap.get("stat"))) {

                // Within stat 50, head.result is searched for 3800015. A match shows a fixed alert
                // whose single button dismisses it, and any other text is shown as it is.
                if (headMap.get("result").contains("3800015")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            activity);
                    builder.setMessage("产品购买失败，请到柜台开通理财交易账户");
                    builder.setTitle("提示");
                    builder.setPositiveButton("确认",
                            new ConfirmDismissListener(this));
                    builder.create().show();
                } else {
                    DialogHelper.showMessage(activity,
                            headMap.get("result"));
                }


            } else if ("99".equals(headMap.get("stat"))) {

                // Stat 99 does not use head.result and shows a fixed retry message instead.
                DialogHelper.showMessage(activity,
                        "请求失败，请稍后重试");

            } else if ("11".equals(headMap.get("stat"))) {
                // Stat 11 offers SM_SettingAccActivity through OpenAccountListener, or a plain
                // dismiss through AccountCancelListener.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage("产品购买失败，请先开通理财交易账户");
                builder.setTitle("提示");
                builder.setPositiveButton("设置",
                        new OpenAccountListener(this));
                builder.setNegativeButton(
                        "取消",
                        new AccountCancelListener(this));

                builder.create().show();
            } else if ("21".equals(headMap.get("stat"))) {
                // Stat 21 offers RiskAssessmentActivity through RiskRetestListener; cancelling
                // only dismisses.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage("您的风险评估已过期，请您重新进行风险测评");
                builder.setTitle("提示");
                builder.setPositiveButton("重新评测",
                        new RiskRetestListener(this));
                builder.setNegativeButton("取消",
                        new RiskCancelListener(this));

                builder.create().show();
            } else if ("22".equals(headMap.get("stat"))) {
                // Stat 22 shows the same text as the 3800015 case, with BankAccountOkListener on
                // its single button; both buttons only dismiss.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage("产品购买失败，请到柜台开通理财交易账户");
                builder.setTitle("提示");
                builder.setPositiveButton("确认",
                        new BankAccountOkListener(this));
                builder.create().show();
            } else if ("31".equals(headMap.get("stat"))) {
                // Stat 31 is the one branch that can continue the purchase:
                // PurchaseConfirmListener goes on to queryBillUser, queryCardNo or delistExchange,
                // depending on what is cached.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage("您的风险测评结果显示您与此理财产品的风险级别不匹配");
                builder.setTitle("提示");
                builder.setPositiveButton("继续购买",
                        new PurchaseConfirmListener(this));
                builder.setNegativeButton("取消",
                        new MismatchCancelListener(this));

                builder.create().show();
            } else if ("32".equals(headMap.get("stat"))) {
                // Stat 32 wires RiskReassessListener, which opens RiskAssessmentActivity with the
                // same extra as the stat 21 button.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(
                        "您尚未做过风险评估，请到示例金融营业网点柜台完成风险评估后再进行购买。"
                );
                builder.setTitle("提示");
                builder.setPositiveButton("重新测评",
                        new RiskReassessListener(this));
                builder.setNegativeButton("取消",
                        new RetestCancelListener(this));

                builder.create().show();
            } else if ("23".equals(headMap.get("stat"))) {
                // Stat 23 shows no dialog and goes directly to SkipActivityUtils.riskAssess with
                // the arguments NO and LC.
                SkipActivityUtils.riskAssess(activity, "NO", "LC");
            } else {
                // Any other stat, including a missing head.stat, falls through to showing
                // head.result.
                DialogHelper.showMessage(activity,
                        headMap.get("result"));
            }
        }

    }

    @Override
    public void onFailure(HttpException arg0, String arg1) {

        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }

        // A transport failure shows a generic load-failed dialog and leaves bCacheBean and
        // isExistingOrder untouched.
        activity.showErrorDialog("加载失败，请稍后重试");
    }
}
