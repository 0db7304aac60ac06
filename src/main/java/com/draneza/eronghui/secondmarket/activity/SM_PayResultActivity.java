/*
 * Shows the result of a completed second-market sale or purchase, chosen by the intent's "from"
 * extra, and fills the matching panel only from intent extras with no network request. onCreate
 * injects the views and then calls initData. The hardware back key resets bCacheBean before
 * closing, while the on-screen back button closes all activities through MarketUtils.
 */
package com.draneza.eronghui.secondmarket.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draneza.commons.util.DateUtil;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.secondmarket.util.MarketUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 二级市场支付结果页面
 */
public class SM_PayResultActivity extends BaseActivity {

    @ViewInject(R.id.statustext)
    TextView statusText;

    @ViewInject(R.id.title)
    TextView titleView;

    @ViewInject(R.id.saleinsllt)
    LinearLayout saleInfoLayout;

    @ViewInject(R.id.saleorderno)
    TextView saleOrderNoText;

    @ViewInject(R.id.saleproductname)
    TextView saleProductNameText;

    @ViewInject(R.id.salesale)
    TextView saleShareText;

    @ViewInject(R.id.saleprice)
    TextView salePriceText;

    @ViewInject(R.id.salepublish)
    TextView pubDateText;

    @ViewInject(R.id.salevalid)
    TextView validDateText;

    @ViewInject(R.id.payinsllt)
    LinearLayout buyInfoLayout;

    @ViewInject(R.id.payorderno)
    TextView buyOrderNoText;

    @ViewInject(R.id.payproductname)
    TextView buyProductNameText;

    @ViewInject(R.id.paypay)
    TextView buyShareText;

    @ViewInject(R.id.payprice)
    TextView buyPriceText;

    @ViewInject(R.id.payprofit)
    TextView matYieldText;

    @ViewInject(R.id.paytradedate)
    TextView tradeDateText;

    @ViewInject(R.id.salestatustext)
    TextView saleStatusText;


    @Override
    public void callBackFailure(String error, String url) {
    }

    @Override
    public void callBackSuccess(String result, String url) {
    }

    @Override
    public void callBackLoading(long transfer, long total, boolean isUploading, String url) {
        //do nothing
    }


    /**
     * String.valueOf already turns null into "null", so toStringSafe(null) returns "null" rather
     * than an empty string; the catch only covers a toString that throws.
     */
    public static String toStringSafe(Object obj) {
        String result = "";
        try {
            result = String.valueOf(obj);
        } catch (Exception e) {
        }
        return result;
    }

    @Override
    public void initData() {
        // "sale" shows the sale panel and hides the purchase panel; any other value, including a
        // missing extra, shows the purchase panel. The order number is read from the extra key
        // "serailNo" in both modes.
        if ("sale".equals(this.getIntent().getStringExtra("from"))) {
            titleView.setText("卖出成功");
            statusText.setText("卖出成功");

            buyInfoLayout.setVisibility(View.GONE);
            saleInfoLayout.setVisibility(View.VISIBLE);
            if (getIntent() != null) {
                saleOrderNoText.setText("订单号：" + getIntent().getStringExtra("serailNo"));
                saleProductNameText.setText("产品名称：" + getIntent().getStringExtra("proName"));
                saleShareText.setText("卖出份额(万份)：" + getIntent().getStringExtra("saleShare"));
                salePriceText.setText("卖出价格(元/份)：" + getIntent().getStringExtra("salePrice"));
                // Publish and expiry dates arrive in compact form and are shown as yyyy-MM-dd.
                pubDateText.setText("订单发布日期：" + DateUtil.formatCompactDate(getIntent().getStringExtra("pubDate"), "yyyy-MM-dd"));
                validDateText.setText("订单失效日期：" + DateUtil.formatCompactDate(getIntent().getStringExtra("validDate"), "yyyy-MM-dd"));
            }
        } else {
            titleView.setText("支付成功");
            statusText.setText("支付成功");

            buyInfoLayout.setVisibility(View.VISIBLE);
            saleInfoLayout.setVisibility(View.GONE);
            if (getIntent() != null) {
                buyOrderNoText.setText("订单号：" + this.getIntent().getStringExtra("serailNo"));
                buyProductNameText.setText("产品名称：" + this.getIntent().getStringExtra("proName"));
                buyShareText.setText("买入份额(万份)：" + this.getIntent().getStringExtra("buyShare"));
                buyPriceText.setText("买入价格(元/份)：" + this.getIntent().getStringExtra("buyPrice"));
                // The yield extra goes through MarketUtils.formatPercent before display.
                matYieldText.setText("到期收益率：" + MarketUtils.formatPercent(this.getIntent().getStringExtra("matYield")));
                tradeDateText.setText("成交日期：" + DateUtil.formatCompactDate(this.getIntent().getStringExtra("tradeDate"), "yyyy-MM-dd"));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sm_payresult);
        ViewUtils.inject(this);

        setupViews();

        // initData must run after injection because it writes straight into the injected text
        // views and layouts.
        initData();

        bindViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The shared cache is reset before closing; the event is still passed on to the
            // superclass afterwards.
            bCacheBean.reset();

            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick(R.id.backbutton)
    public void thisActivityFinish(View view) {
        // Closes every activity that MarketUtils tracks before finishing this one.
        MarketUtils.finishAllActivities();
        this.finish();
    }

    public void setupViews() {
    }

    public void bindViews() {
    }
}
