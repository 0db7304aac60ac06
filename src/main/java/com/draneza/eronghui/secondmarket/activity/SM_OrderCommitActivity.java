/*
 * Shows a confirmation screen for a secondary-market buy order and, on confirm, sends the updated
 * buy agreement to the server. initData fills the labels from the cached sign result in
 * bCacheBean.signResultMap. submitTreaty builds a JSON body from the user's cached profile, that
 * same map and two of the filled labels, then posts it. callBackSuccess opens SM_PayActivity when
 * the server reports success. The view injection in onCreate must run before initData, and
 * initData must run before submitTreaty, because the request reads the share and price text the
 * screen shows.
 */
package com.draneza.eronghui.secondmarket.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.DateUtil;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.secondmarket.util.MarketUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public class SM_OrderCommitActivity extends BaseActivity {
    @ViewInject(R.id.btnBack)
    ImageButton backButton;
    @ViewInject(R.id.tvRiskMatch)
    private TextView beyRiskView;
    @ViewInject(R.id.tvProDeadDate)
    private TextView endDateView;
    @ViewInject(R.id.btnConfirm)
    private Button payButton;
    @ViewInject(R.id.tvEffictiveDate)
    private TextView timeLimitView;
    /**
     * Built on the first showToast call and reused after that, so each new message replaces the
     * view of the one already shown.
     */
    private Toast toast;
    @ViewInject(R.id.tvProId)
    private TextView proIdView;
    @ViewInject(R.id.tvProductName)
    private TextView proNameView;
    private String pendingId;
    @ViewInject(R.id.tvStartInterestDate)
    private TextView intStartDateView;
    private ProgressDialog progressDialog;
    @ViewInject(R.id.tvOrderId)
    private TextView serailNoView;
    @ViewInject(R.id.tvExpireInterest)
    private TextView matYieldView;
    @ViewInject(R.id.tvRiskGrade)
    private TextView proRiskView;
    @ViewInject(R.id.tvBuyShare)
    private TextView tranCashUnitView;
    @ViewInject(R.id.tvBuyPrice)
    private TextView tranPriceView;
    @ViewInject(R.id.myScrollView)
    private ScrollView scrollView;
    String storageDir = (Environment.getExternalStorageDirectory() + "/draneza/");
    @ViewInject(R.id.tvTitle)
    TextView titleView;
    @ViewInject(R.id.tvYearInterest)
    private TextView exYieldView;

    /**
     * Inflates a new layout on every call but keeps a single Toast, so messages never stack. The
     * toast is short and centered, and those settings are applied only when it is first created.
     */
    private void showToast(String message) {
        View layout = LayoutInflater.from(this).inflate(R.layout.toast_success_notice, null);
        ((TextView) layout.findViewById(R.id.tv_toast)).setText(message);
        if (this.toast != null) {
            this.toast.setView(layout);
        } else {
            this.toast = new Toast(this);
            this.toast.setView(layout);
            this.toast.setDuration(Toast.LENGTH_SHORT);
            this.toast.setGravity(Gravity.CENTER, 0, 0);
        }
        this.toast.show();
    }

    public void initViews() {
    }

    public void bindListeners() {
    }

    /**
     * Data is gathered from three places: user info in bCacheBean, the sign result map, and the
     * on-screen share and price labels. The body is sent as UTF-8 JSON, and tag 1 routes the reply
     * back to this activity's callbacks.
     */
    public void submitTreaty() {
        RequestParams requestParams = new RequestParams();
        String url = "https://203.0.113.10/FM/redirect/draneza/finance/update_buy_treaty";
        Log.d("saf", "URL:" + url);
        HashMap<String, Object> params = new HashMap<>();
        params.put("userName", this.bCacheBean.getUserInfo().get("cusname"));
        params.put("certType", MarketUtils.getIdTypeName(this.bCacheBean.getUserInfo().get("idtype")));
        params.put("certificateNo", this.bCacheBean.getUserInfo().get("idno"));
        params.put("phone", this.bCacheBean.getUserInfo().get("mobileno"));
        params.put("proId", this.bCacheBean.signResultMap.get("proId"));
        params.put("proName", this.bCacheBean.signResultMap.get("proName"));
        params.put("proCur", this.bCacheBean.signResultMap.get("proCur"));
        params.put("intSDate", this.bCacheBean.signResultMap.get("intSDate"));
        // endDate is converted with the yyyy-MM-dd pattern, while intSDate is sent exactly as
        // cached.
        params.put("endDate", DateUtil.formatCompactDate(this.bCacheBean.signResultMap.get("endDate"), "yyyy-MM-dd"));
        // These take the label text after initData's formatting, not the raw map values, so any
        // change to formatWanValue or formatRate also changes what the server receives.
        params.put("tranCashUnit", this.tranCashUnitView.getText().toString().trim());
        params.put("tranPrice", this.tranPriceView.getText().toString().trim());
        // Serial numbers are sent without leading zeros
        String buyId = this.bCacheBean.signResultMap.get("serailNo");
        // Strips every leading zero, one character at a time; for example, "000123" becomes "123".
        while (buyId.startsWith("0")) {
            buyId = buyId.substring(1);
        }
        String saleId = this.bCacheBean.signResultMap.get("listingNo");
        while (saleId.startsWith("0")) {
            saleId = saleId.substring(1);
        }
        params.put("buyId", buyId);
        params.put("saleId", saleId);
        params.put("accNo", this.bCacheBean.accountNo);
        try {
            // Every Java platform supports UTF-8, so this catch is not expected to run. If it did,
            // the request would go out without a body.
            requestParams.setBodyEntity(new StringEntity(JsonUtils.toJsonString(params), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        sendRequest(url, HttpMethod.POST, requestParams, 1, this, true, true);
    }

    @Override
    public void callBackSuccess(String response, String tag) {
        Log.d("saf", "Response：" + response);
        if (response != null && response.length() > 0) {
            Map<String, Object> root = JsonUtils.parseObjectMap(response);
            Map<String, String> result = JsonUtils.parseStringMap(response);
            if (!MarketUtils.handleResponseError(this, root, true)) {
                // Only the exact string "1" counts as success; any other value, including a
                // missing field, shows the failure toast.
                if ("1".equals(result.get("result"))) {
                    startActivity(new Intent(this, SM_PayActivity.class));
                } else {
                    showToast("修改买入协议失败，请稍后重试");
                }
            }
        }
    }

    @Override
    public void callBackFailure(String msg, String operationF) {
        showToast("加载失败，请稍后重试");
    }

    @Override
    public void callBackLoading(long total, long current, boolean isUploading, String operationL) {
    }

    @Override
    public void initData() {
        this.titleView.setText("确认订单");
        if (this.bCacheBean.signResultMap != null && this.bCacheBean.signResultMap.size() != 0) {
            this.serailNoView.setText(this.bCacheBean.signResultMap.get("serailNo"));
            this.proNameView.setText(this.bCacheBean.signResultMap.get("proName"));
            this.proIdView.setText(this.bCacheBean.signResultMap.get("proId"));
            this.tranCashUnitView.setText(MarketUtils.formatWanValue(this.bCacheBean.signResultMap.get("tranCashUnit")));
            this.tranPriceView.setText(MarketUtils.formatRate(this.bCacheBean.signResultMap.get("tranPrice")));
            this.matYieldView.setText(MarketUtils.formatPercent(this.bCacheBean.signResultMap.get("matYield")));
            this.exYieldView.setText(MarketUtils.formatPercent(this.bCacheBean.signResultMap.get("exYield")));
            this.proRiskView.setText(MarketUtils.getRiskLevelName(this.bCacheBean.signResultMap.get("proRisk")));
            this.intStartDateView.setText(DateUtil.formatCompactDate(this.bCacheBean.signResultMap.get("intSDate"), "yyyy-MM-dd"));
            this.endDateView.setText(DateUtil.formatCompactDate(this.bCacheBean.signResultMap.get("endDate"), "yyyy-MM-dd"));
            // String.valueOf turns a missing timeLimit into the text "null" before the minutes
            // suffix is appended.
            this.timeLimitView.setText(new StringBuilder(String.valueOf(this.bCacheBean.signResultMap.get("timeLimit"))).append("分钟").toString());
            // The risk-mismatch notice is visible only when beypRisk is exactly "1"; any other
            // value hides it.
            if ("1".equals(this.bCacheBean.signResultMap.get("beypRisk"))) {
                this.beyRiskView.setVisibility(View.VISIBLE);
            } else {
                this.beyRiskView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_secondmarket_order_due_commit);
        // Registers this screen in the shared activity stack held by bCacheBean.
        this.bCacheBean.activityStack.add(this);
        ViewUtils.inject(this);
        initViews();
        initData();
        bindListeners();
    }

    @OnClick({R.id.btnConfirm})
    public void payMoney(View view) {
        MarketUtils.activities.add(this);
        if (this.appBean.isNetworkAvailable()) {
            submitTreaty();
        } else {
            Toast.makeText(this, R.string.network_anomalies, Toast.LENGTH_LONG).show();
        }
    }

    @OnClick({R.id.btnBack})
    public void thisActivityFinish(View view) {
        finish();
    }
}
