/*
 * Shows the details of one completed fund transaction. onCreate inflates the layout, injects the
 * views, registers the screen in bCacheBean.activityStack and calls initData. initData reads the
 * record map that the list screen left in bCacheBean and fills each field from its key, turning
 * code values into labels and formatting amounts, shares and dates. No request is sent from this
 * class, so its three network callbacks stay empty.
 */
package com.draneza.eronghui.transaction_record.fund_activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.draneza.commons.util.AmountFormatter;
import com.draneza.commons.util.CurrencyCodes;
import com.draneza.commons.util.DateUtil;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Map;

/**
 * 基金普通交易详情
 */
public class FundTransactionRecordDetailsActivity extends BaseActivity {

    @ViewInject(R.id.title_tv)
    private TextView titleView;
    @ViewInject(R.id.f_date)
    private TextView dateView; // 交易日期（确认日）
    @ViewInject(R.id.fundcode)
    private TextView fundCodeView; // 基金代码
    @ViewInject(R.id.fundname)
    private TextView fundNameView; // 基金名称
    @ViewInject(R.id.currency)
    private TextView currencyView; // 币种
    @ViewInject(R.id.tv_cashflg)
    private TextView cashFlagView; // 钞汇标志
    @ViewInject(R.id.f_code)
    private TextView txCodeView; // 交易代码
    @ViewInject(R.id.f_flg)
    private TextView txFlagView; // 交易标志
    @ViewInject(R.id.tv_txnamt)
    private TextView amountView; // 申请金额
    @ViewInject(R.id.tv_txquty)
    private TextView quantityView; // 申请份额
    @ViewInject(R.id.f_ack_amt)
    private TextView barAmountView; // 确认金额
    @ViewInject(R.id.f_ack_qty)
    private TextView barQuantityView; // 确认份额
    @ViewInject(R.id.f_lst_amt)
    private TextView unbarAmountView; // 当前资产
    @ViewInject(R.id.f_lst_qty)
    private TextView unbarQuantityView; // 当前份额
    @ViewInject(R.id.f_lev)
    private TextView netValueView; // 净值
    @ViewInject(R.id.f_ftxamt)
    private TextView feeView; // 交易费用
    @ViewInject(R.id.f_ackdate)
    private TextView ackDateView; // 份额登记日
    @ViewInject(R.id.f_ackflag)
    private TextView accountStatusView; // 入账状态
    @ViewInject(R.id.f_flgsts)
    private TextView txnStatusView; // 交易状态
    @ViewInject(R.id.f_reason)
    private TextView reasonView; // 失败原因
    @ViewInject(R.id.f_zdsdate)
    private TextView settleDateView; // 清算日期
    @ViewInject(R.id.f_bmode)
    private TextView bonusModeView; // 分红模式
    @ViewInject(R.id.f_subfncode)
    private TextView secondaryFundCodeView; // 二级交易代码
    @ViewInject(R.id.f_subfnname)
    private TextView fundShortNameView; // 基金简称

    /**
     * The record being shown, shared through bCacheBean rather than passed in the intent.
     */
    private Map<String, Object> detail;
    /**
     * Two fixed decimals with thousands grouping, for example "1234567.5" becomes "1,234,567.50".
     */
    private DecimalFormat amountFormat = new DecimalFormat("###,##0.00");

    /**
     * These callbacks are required by BaseActivity, but nothing on this screen sends a request, so
     * they have nothing to handle.
     */
    @Override
    public void callBackLoading(long l, long m, boolean b, String tag) {

    }

    @Override
    public void callBackSuccess(String data, String tag) {

    }

    @Override
    public void callBackFailure(String msg, String url) {

    }

    @Override
    public void initData() {
        titleView.setText("交易详情");

        // initData needs the selected record to be set before the screen starts.
        detail = this.bCacheBean.getSelectedRecord();

        // If the date cannot be parsed, the exception is only logged and the date view keeps its
        // layout text.
        try {
            dateView.setText(DateUtil.normalizeDateString((String) detail.get("date")));
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        fundCodeView.setText((String) detail.get("fncode"));
        fundNameView.setText((String) detail.get("fnname"));
        // Element 1 of the lookup result is the text shown for the currency code.
        currencyView.setText(CurrencyCodes.lookupCurrency((String) detail.get("curcde"))[1]);
        String cashFlag = (String) detail.get("cashflg");
        // The cash or transfer flag only applies to foreign currency. For CNY a dash is shown. For
        // other currencies, CAS shows 钞 and TRN shows 汇, and any other code leaves the view
        // unchanged. This branch expects curcde, and for non-CNY also cashflg, to be present.
        if (!detail.get("curcde").equals("CNY")) {
            if (cashFlag.equals("CAS"))
                cashFlagView.setText("钞");
            else if (cashFlag.equals("TRN"))
                cashFlagView.setText("汇");
        } else {
            cashFlagView.setText("-");
        }
        txCodeView.setText((String) detail.get("txcode"));
        // Appending "" turns any value into text, so a missing flag becomes "null", matches no
        // case and leaves the view blank.
        String txFlag = detail.get("txflag") + "";
        if (txFlag.equals("0"))
            txFlagView.setText("正常交易");
        else if (txFlag.equals("1"))
            txFlagView.setText("挂单交易");
        else if (txFlag.equals("2"))
            txFlagView.setText("指定交易");
        else if (txFlag.equals("3"))
            txFlagView.setText("定投交易");
        else if (txFlag.equals("4"))
            txFlagView.setText("定赎交易");

        // An empty or missing amount shows a dash; otherwise it is parsed as a double and shown
        // with amountFormat.
        if (detail.get("txnamt") != null && !"".equals((String) detail.get("txnamt")))
            amountView.setText(amountFormat.format(Double.parseDouble((String) detail.get("txnamt"))));
        else
            amountView.setText("-");
        // An empty share string leaves the view untouched. The non-empty value is formatted
        // through AmountFormatter with 14 and a two-decimal grouped pattern.
        if (!detail.get("txquty").equals("")) {
            quantityView.setText(AmountFormatter.formatWithDecimalPoint((String) detail.get("txquty"), 14, new DecimalFormat("###,###,###,###,##0.00")));
        }
        barAmountView.setText((String) detail.get("baramt"));
        barQuantityView.setText(AmountFormatter.formatWithDecimalPoint((String) detail.get("barquty"), 14, new DecimalFormat("###,###,###,###,##0.00")));
        unbarAmountView.setText((String) detail.get("ubaramt"));
        if (!detail.get("ubarquty").equals("")) {
            unbarQuantityView.setText(AmountFormatter.formatWithDecimalPoint((String) detail.get("ubarquty"), 14, new DecimalFormat("###,###,###,###,##0.00")));
        }
        netValueView.setText((String) detail.get("netval"));
        feeView.setText((String) detail.get("txnfee"));
        // Both dates share one try block, so a parse failure on ackdat also skips zddate.
        try {
            if (detail.get("ackdat") != null && !"".equals(detail.get("ackdat"))) {
                ackDateView.setText(DateUtil.normalizeDateString((String) detail.get("ackdat")));
            }
            if (detail.get("zddate") != null && !"".equals(detail.get("zddate")))
                settleDateView.setText(DateUtil.normalizeDateString((String) detail.get("zddate")));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Entry status codes are 0, 1 and 2; any other value leaves the view as it is.
        String acFlag = (String) detail.get("acflg");
        if (acFlag.equals("0"))
            accountStatusView.setText("成功");
        else if (acFlag.equals("1"))
            accountStatusView.setText("部分成功");
        else if (acFlag.equals("2"))
            accountStatusView.setText("失败");
        String txnFlag = (String) detail.get("txnflg");
        if (txnFlag.equals("0"))
            txnStatusView.setText("正常");
        else if (txnFlag.equals("1"))
            txnStatusView.setText("撤销");
        reasonView.setText((String) detail.get("resion"));
        // bnsmod 2 means reinvest and 1 means cash; any other value clears the view.
        if (detail.get("bnsmod").equals("2")) {
            bonusModeView.setText("再投资");
        } else if (detail.get("bnsmod").equals("1")) {
            bonusModeView.setText("现金 ");
        } else {
            bonusModeView.setText("");
        }
        secondaryFundCodeView.setText((String) detail.get("fncodei"));
        fundShortNameView.setText((String) detail.get("fnsnam"));

    }

    @OnClick({R.id.back_iv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                this.finish();
                break;
        }
    }

    /**
     * The order matters: the layout must be inflated before ViewUtils.inject can find the views,
     * and initData writes to those injected views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund_transaction_record_details);
        ViewUtils.inject(this);
        this.bCacheBean.activityStack.add(this);
        initData();
    }
}
