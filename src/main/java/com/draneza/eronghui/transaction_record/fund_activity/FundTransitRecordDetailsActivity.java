/*
 * Shows the details of one in-transit fund transaction and lets the user withdraw it. initData
 * fills the views from the record in bCacheBean and decides from txflag and cancelflag whether the
 * cancel button is offered. Pressing cancel opens a confirm dialog. TransitCancelConfirmListener
 * then calls recalculateBill for txflag 1 or revokeTransaction for txflag 0. Both POST a UTF-8
 * JSON body with tag 1. callBackSuccess first handles an expired session, then shows a success
 * dialog that cannot be dismissed except through its button.
 */
package com.draneza.eronghui.transaction_record.fund_activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.ApiRequestHelper;
import com.draneza.commons.util.AmountFormatter;
import com.draneza.commons.util.CurrencyCodes;
import com.draneza.commons.util.DateUtil;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * 在途交易详情
 */
public class FundTransitRecordDetailsActivity extends BaseActivity {

    @ViewInject(R.id.title_tv)
    private TextView titleView;
    @ViewInject(R.id.p_date)
    private TextView dateView; // 交易日期
    @ViewInject(R.id.fundcode)
    private TextView fundCodeView; // 基金代码
    @ViewInject(R.id.fundname)
    private TextView fundNameView; // 基金名称
    @ViewInject(R.id.currency)
    private TextView currencyView; // 币种
    @ViewInject(R.id.tv_cashflg)
    private TextView cashFlagView; // 钞汇标志
    @ViewInject(R.id.p_code)
    private TextView txCodeView; // 交易代码
    @ViewInject(R.id.tv_txnamt)
    private TextView amountView; // 申请金额
    @ViewInject(R.id.tv_txquty)
    private TextView quantityView; // 申请份额
    @ViewInject(R.id.f_zdsdate)
    private TextView settleDateView; // 清算日期
    @ViewInject(R.id.f_bmode)
    private TextView bonusModeView; // 分红模式
    @ViewInject(R.id.p_status)
    private TextView statusView; // 交易状态
    @ViewInject(R.id.cancel)
    private Button cancelButton; // 撤单button

    private Map<String, Object> detail;
    private DecimalFormat amountFormat = new DecimalFormat("###,##0.00");
    /**
     * Package-visible so TransitCancelConfirmListener can choose the request; it is set in
     * initData.
     */
    String txFlag;
    private String cancelFlag;

    @OnClick({R.id.back_iv, R.id.cancel})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                this.finish();
                break;
            // The button only triggers a confirm dialog; the request is sent from the dialog's
            // positive button.
            case R.id.cancel:
                AlertDialog.Builder builder = new AlertDialog.Builder(FundTransitRecordDetailsActivity.this);
                builder.setMessage("确定撤销该交易？");
                builder.setPositiveButton("确定", new TransitCancelConfirmListener(this));
                builder.setNegativeButton("取消", new TransitCancelDismissListener(this));
                builder.create().show();

            default:
        }
    }

    /**
     * initData runs after injection because it writes to the injected views and sets txFlag, which
     * the cancel flow reads later.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund_transit_record_details);
        ViewUtils.inject(this);
        this.bCacheBean.activityStack.add(this);
        initData();


    }

    @Override
    public void callBackLoading(long l, long h, boolean b, String tag) {

    }

    /**
     * Both cancel requests use tag 1, and this callback does not read the tag, so either request
     * ends in the same success dialog.
     */
    @Override
    public void callBackSuccess(String data, String tag) {
        // If the session has expired, the helper deals with it and returns true, and no success
        // message is shown.
        if (ApiRequestHelper.handleSessionExpired(this, JsonUtils.parseObjectMap(data), true)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(FundTransitRecordDetailsActivity.this);
        builder.setMessage("恭喜您，撤销成功。");
        builder.setPositiveButton("确定", new TransitSuccessListener(this));
        // Non-cancelable and no outside-touch dismissal, so the only way out is the positive
        // button and TransitSuccessListener.
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void callBackFailure(String msg, String url) {
    }

    /**
     * 客户重新计算挂单交易
     */
    final void recalculateBill() {
        // Sends the fund account ids from bCacheBean, plus the record's oftxseq under the key
        // appseq and its txcde as the original transaction code.
        RequestParams params = new RequestParams();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("accrem", (String) this.bCacheBean.getFundAccount().get("accrem")); // 快速客户号
        map.put("fnacno", (String) this.bCacheBean.getFundAccount().get("fnacno")); // 基金账号
        map.put("appseq", detail.get("oftxseq")); // 申请序号
        map.put("otxncde", detail.get("txcde")); // 原交易代码
        try {
            params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(map), "UTF-8"));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        FundTransitRecordDetailsActivity.this.sendRequest("http://203.0.113.10/FM/redirect/banking/recalbill", HttpRequest.HttpMethod.POST, params, 1, FundTransitRecordDetailsActivity.this);
    }

    /**
     * 撤单
     */
    final void revokeTransaction() {
        // Same account and record fields as recalculateBill, plus the user id; here the sequence
        // number goes under oftxseq, and the endpoint differs.
        RequestParams params = new RequestParams();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userid", this.bCacheBean.getUserId()); // 用户ID
        map.put("accrem", (String) this.bCacheBean.getFundAccount().get("accrem")); // 快速客户号
        map.put("fnacno", (String) this.bCacheBean.getFundAccount().get("fnacno")); // 基金账号
        map.put("oftxseq", detail.get("oftxseq")); // 申请序号
        map.put("otxncde", detail.get("txcde")); // 原交易代码
        try {
            // If UTF-8 encoding fails, the error is only logged and the request below is still
            // sent.
            params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(map), "UTF-8"));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        FundTransitRecordDetailsActivity.this.sendRequest("http://203.0.113.10/FM/redirect/fund/revocation_transaction", HttpRequest.HttpMethod.POST, params, 1, FundTransitRecordDetailsActivity.this);
    }

    /**
     * Reads the selected record from bCacheBean; initData expects status, curcde, txquty, bnsmod
     * and cancelflag to be present.
     */
    @Override
    public void initData() {
        titleView.setText("交易详情");
        detail = this.bCacheBean.getSelectedRecord();
        try {
            dateView.setText(DateUtil.normalizeDateString((String) detail.get("wtdate")));
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        fundCodeView.setText((String) detail.get("fncode"));
        fundNameView.setText((String) detail.get("fnname"));
        statusView.setText((String) detail.get("status"));
        currencyView.setText(CurrencyCodes.lookupCurrency((String) detail.get("curcde"))[1]);
        String cashFlag = (String) detail.get("cashflg");
        if (!detail.get("curcde").equals("CNY")) {
            if (cashFlag.equals("CAS"))
                cashFlagView.setText("钞");
            else if (cashFlag.equals("TRN"))
                cashFlagView.setText("汇");
        } else {
            cashFlagView.setText("-");
        }
        txCodeView.setText((String) detail.get("txcde"));
        // Here the amount is parsed as a float before the two-decimal formatting.
        if (detail.get("txnamt") != null && !"".equals((String) detail.get("txnamt")))
            amountView.setText(amountFormat.format(Float.parseFloat((String) detail.get("txnamt"))));
        else
            amountView.setText("-");
        if (!detail.get("txquty").equals("")) {
            quantityView.setText(AmountFormatter.formatWithDecimalPoint((String) detail.get("txquty"), 14, new DecimalFormat("###,###,###,###,##0.00")));
        }
        try {
            if (detail.get("zddate") != null && !"".equals(detail.get("zddate")))
                settleDateView.setText(DateUtil.normalizeDateString((String) detail.get("zddate")));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (detail.get("bnsmod").equals("2")) {
            bonusModeView.setText("再投资");
        } else if (detail.get("bnsmod").equals("1")) {
            bonusModeView.setText("现金 ");
        } else {
            bonusModeView.setText("");
        }

        // 判断在途交易是否可撤
        cancelFlag = detail.get("cancelflag").toString();
        // The (String) cast plus "" makes a missing txflag into "null", which matches neither
        // cancel case.
        txFlag = (String) detail.get("txflag") + "";
        // The cancel button stays available only for txflag 1 or 0 with cancelflag "Y". Every
        // other combination hides it, disables it and gives it the inactive background.
        if ("1".equals(txFlag) && "Y".equals(cancelFlag)) {
            cancelButton.setEnabled(true);
        } else if ("0".equals(txFlag) && "Y".equals(cancelFlag)) {
            cancelButton.setEnabled(true);
        } else {
            cancelButton.setVisibility(View.GONE);
            cancelButton.setEnabled(false);
            cancelButton.setBackgroundResource(R.drawable.cancel_false);
        }
    }
}
