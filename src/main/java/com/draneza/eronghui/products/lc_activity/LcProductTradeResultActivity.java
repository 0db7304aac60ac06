/*
 * Shows the outcome of a purchase from values passed in by LcProductPaymentActivity: the masked
 * account, the amount, the formatted purchase count, the trade sequence and the normalized date.
 * The user cannot leave with back, because the title back button is hidden and the back key is
 * consumed. The finish button, which calls bCacheBean.finishActivities, is the only exit shown.
 */
package com.draneza.eronghui.products.lc_activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.draneza.commons.util.AmountFormatter;
import com.draneza.commons.util.DateUtil;
import com.draneza.commons.util.TextFormatter;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.DecimalFormat;
import java.text.ParseException;

/**
 * 交易结果
 */
public class LcProductTradeResultActivity extends BaseActivity {
    @ViewInject(R.id.common_title_text)
    private TextView titleView;

    @ViewInject(R.id.lc_product_trade_result_account)
    private TextView accountView;

    @ViewInject(R.id.lc_product_trade_result_amount)
    private TextView amountView;

    @ViewInject(R.id.lc_product_trade_result_purchase_amount)
    private TextView purchaseAmountView;

    @ViewInject(R.id.lc_product_trade_result_seq)
    private TextView seqView;

    @ViewInject(R.id.lc_product_trade_result_date)
    private TextView dateView;

    @ViewInject(R.id.lc_product_trade_result_tip)
    private TextView tipView;

    @OnClick({R.id.common_title_back, R.id.lc_product_trade_result_finish})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.common_title_back:
                finish();
                break;
            case R.id.lc_product_trade_result_finish:
                // Every screen in this flow adds itself to bCacheBean.activityStack in onCreate.
                // This calls finishActivities instead of finish() on this screen alone.
                bCacheBean.finishActivities();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_lc_product_trade_result);
        ViewUtils.inject(this);
        bCacheBean.activityStack.add(this);
        initData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for the back key, so the system does not close the screen. All other keys
        // return false without reaching the superclass.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    @Override
    public void initData() {
        titleView.setText("交易结果");
        // Hidden together with the back-key handling in onKeyDown, so neither control returns to
        // the payment screen.
        findViewById(R.id.common_title_back).setVisibility(View.GONE);
        accountView.setText(TextFormatter.maskBankCardNumber((String) bCacheBean.getLcAccount().get("accno")));
        // pursum is shown as received, with a yuan sign and no reformatting.
        amountView.setText("￥" + getIntent().getStringExtra("pursum"));
        purchaseAmountView.setText(AmountFormatter.formatWithDecimalPoint(getIntent().getStringExtra("purcnt"), 11, new DecimalFormat("#,###,###,##0.00")));
        seqView.setText(getIntent().getStringExtra("trsseq"));
        // The tip becomes visible only when trdflg is exactly "1"; otherwise it keeps its state
        // from the layout.
        if ("1".equals(getIntent().getStringExtra("trdflg"))) {
            tipView.setVisibility(View.VISIBLE);
        }

        // If the date cannot be parsed, the stack trace is printed and the date view is left
        // unset.
        try {
            dateView.setText(DateUtil.normalizeDateString(getIntent().getStringExtra("tsdate")));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void callBackLoading(long total, long current, boolean isUploading, String reqCode) {}

    @Override
    public void callBackSuccess(String message, String reqCode) {
    }

    @Override
    public void callBackFailure(String message, String reqCode) {

    }
}
