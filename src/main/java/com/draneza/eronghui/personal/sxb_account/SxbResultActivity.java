/*
 * Shows the outcome of an SXB operation, choosing the layout from the "from" extra set by
 * SxbManyFunctionActivity: termination, card change, deposit, or otherwise withdrawal. All data
 * arrives as intent extras, and the page sends no requests, so its network callbacks are empty.
 * The change layout masks the card and ID numbers, while the transfer layout formats amounts and
 * maps the character code to a label. Closing either just finishes, when finishType is "26FXA4",
 * or clears the cached SXB account data and opens SxbAccountActivity.
 */
package com.draneza.eronghui.personal.sxb_account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draneza.commons.util.AmountFormatter;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.products.utils.Dictionary;
import com.draneza.eronghui.transaction_record.bidirectionaltreaure_activity.SxbAccountActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.DecimalFormat;

public class SxbResultActivity extends BaseActivity {

    @ViewInject(R.id.btn_alert_positive)
    private Button closeButton;
    @ViewInject(R.id.tv_sxb_result)
    private TextView resultText;
    // 标题
    @ViewInject(R.id.tv_sxb_active_title)
    private TextView titleText;

    @ViewInject(R.id.ll_sxb_result_detail)
    private LinearLayout detailLayout;
    @ViewInject(R.id.ll_sxb_normal_detail)
    private LinearLayout normalDetailLayout;
    @ViewInject(R.id.tv_sxb_status)
    private TextView statusText;
    @ViewInject(R.id.tv_sxb_act_no)
    private TextView actNoText;
    @ViewInject(R.id.tv_sxb_id_type)
    private TextView idTypeText;
    @ViewInject(R.id.tv_sxb_id_no)
    private TextView idNoText;
    @ViewInject(R.id.tv_sxb_customer)
    private TextView customerText;

    // 换卡
    @ViewInject(R.id.ll_sxb_result_card)
    private LinearLayout changeCardLayout;
    @ViewInject(R.id.tv_sxb_currency)
    private TextView currencyLabel;
    // 展示一般转账与换卡交易之间地结果展示页面的切换
    @ViewInject(R.id.ll_sxb_new_card)
    private LinearLayout cardNoLayout;
    @ViewInject(R.id.tv_sxb_new_card_no)
    private TextView maskedCardNoText;
    // 存入/转出保证金账户
    @ViewInject(R.id.ll_sxb_transfer_detail)
    private LinearLayout transferDetailLayout;
    @ViewInject(R.id.tv_sxb_account_no)
    private TextView accountNoText;

    @ViewInject(R.id.tv_sxb_name)
    private TextView nameText;
    @ViewInject(R.id.tv_sxb_currency_label)
    private TextView currencyText;
    @ViewInject(R.id.tv_sxb_save_char_code)
    private TextView charCodeText;
    @ViewInject(R.id.tv_sxb_save_amount)
    private TextView amountText;
    @ViewInject(R.id.tv_sxb_save_bal)
    private TextView balanceText;

    /** 关闭按钮的点击事件 */
    @OnClick({R.id.btn_alert_positive})
    public void onClick(View view) {
        switch (view.getId()) {
            /** 关闭当前界面，必要时返回双向宝账户界面 */
            case R.id.btn_alert_positive:
                // finishType is set only when SxbManyFunctionActivity itself received "26FXA4". In
                // that case closing simply returns to whatever lies below this page.
                if ("26FXA4".equals(getIntent().getStringExtra("finishType"))) {
                    finish();
                } else {
                    // Both cached SXB account entries are set to null before SxbAccountActivity
                    // starts, so anything reading bCacheBean afterward finds them empty.
                    bCacheBean.setSxbAccount(null);
                    bCacheBean.setSxbAccounts(null);
                    startActivity(new Intent(SxbResultActivity.this, SxbAccountActivity.class));
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sxb_result);
        ViewUtils.inject(this);
        bCacheBean.activityStack.add(this);
        // initData runs only here, not on resume, so the extras are read once per instance.
        initData();
    }

    @Override
    public void initData() {
        // The back control used on the form screen is hidden here, leaving the close button and
        // the back key as the only ways out.
        findViewById(R.id.ll_alert_right).setVisibility(View.GONE);
        // 解约成功
        if (getIntent() != null && "cancel".equals(getIntent().getStringExtra("from"))) {
            titleText.setText("解约");
            resultText.setText("解约成功");
        }
        // 换卡成功
        else if (getIntent() != null && "change".equals(getIntent().getStringExtra("from"))) {
            titleText.setText("换卡");
            resultText.setText("换卡成功");
            closeButton.setText("关 闭");
            // 展示换卡成功界面
            normalDetailLayout.setVisibility(View.GONE);
            changeCardLayout.setVisibility(View.GONE);
            cardNoLayout.setVisibility(View.VISIBLE);
            // 展示当前用户的新账户信息
            String chCardNo = getIntent().getStringExtra("cardnonew");
            // Keeps the first six and last four characters around nine asterisks. A 19-character
            // card number is shown as 19 characters, and one shorter than six characters throws
            // StringIndexOutOfBoundsException.
            maskedCardNoText.setText(chCardNo.substring(0, 6) + "*********"
                    + chCardNo.substring(chCardNo.length() - 4));

            actNoText.setText(getIntent().getStringExtra("actno"));
            idTypeText.setText(Dictionary.idToIdDes(getIntent().getStringExtra("idtype")));

            String chIdNo = getIntent().getStringExtra("idno");
            // Same scheme with seven asterisks. An 18-character ID is shown as 17 characters: six,
            // seven stars, then four.
            idNoText.setText(chIdNo.substring(0, 6) + "*******" + chIdNo.substring(chIdNo.length() - 4));
            customerText.setText(getIntent().getStringExtra("customer"));
        }
        // 保证金账户存入成功; 保证金账户转出成功
        else if (getIntent() != null && "save".equals(getIntent().getStringExtra("from"))) {
            titleText.setText("存入保证金账户");
            resultText.setText("存入成功");
            fillTransferDetails();
        } else {
            titleText.setText("转出保证金账户");
            resultText.setText("转出成功");
            fillTransferDetails();
        }
    }

    /**
     * 完成转账的显示详细
     */
    private void fillTransferDetails() {
        detailLayout.setVisibility(View.GONE);
        transferDetailLayout.setVisibility(View.VISIBLE);
        // acctno is preferred, and acntno is shown only when acctno is null or empty.
        if (TextUtils.isEmpty(getIntent().getStringExtra("acctno"))) {
            accountNoText.setText(getIntent().getStringExtra("acntno"));
        } else {
            accountNoText.setText(getIntent().getStringExtra("acctno"));
        }
        nameText.setText(getIntent().getStringExtra("name"));
        currencyText.setText(Dictionary.toSXB_CurrencyName(getIntent().getStringExtra("cuu")));
        // "1" shows 钞, "2" shows 汇, and anything else shows a dash. The default charCode "0" from
        // the form screen therefore appears as a dash.
        if ("1".equals(getIntent().getStringExtra("charcode"))) {
            charCodeText.setText("钞");
        } else if ("2".equals(getIntent().getStringExtra("charcode"))) {
            charCodeText.setText("汇");
        } else {
            charCodeText.setText("-");
        }
        // Amount and balance are both formatted with thousands grouping and exactly two decimals.
        amountText.setText(AmountFormatter.formatNumber(getIntent().getStringExtra("amt"), 11, new DecimalFormat("#,###,###,##0.00")));
        balanceText.setText(AmountFormatter.formatNumber(getIntent().getStringExtra("bal"), 11, new DecimalFormat("#,###,###,##0.00")));
    }

    @Override
    public void callBackSuccess(String resultJson, String url) {
    }

    @Override
    public void callBackFailure(String error, String url) {
    }

    @Override
    public void callBackLoading(long count, long current, boolean isUploading, String fileName) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key only finishes. Unlike the close button, it neither clears the cached
        // account data nor opens SxbAccountActivity, and the event is still passed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
