/*
 * Computes the expected income, the commission fee and their ratio for a principal and a term,
 * using either one fixed annual rate or a list of day-range tiers. initData reads the product id,
 * type, maximum term and rate from the intent, fills the term field with the maximum and runs a
 * first calculation for 50000. Tier rows come from the shared cache or, failing that, from paged
 * POST requests; the callback for those requests fills rateList and calculates once the last page
 * arrives. AmountWatcher and TermWatcher then call calculateTiered or calculateFixed on every
 * edit.
 */
package com.draneza.eronghui.products.lc_activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.AmountFormatter;
import com.draneza.commons.util.ApiRequestHelper;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * 收益计算器页面
 **/

public class LcProductYieldCalculatorActivity extends BaseActivity{
    @ViewInject(R.id.titleText)
    private TextView titleText;
    @ViewInject(R.id.input_amount)
    EditText amountInput;
    @ViewInject(R.id.input_term)
    EditText termInput;
    @ViewInject(R.id.every_income)
    private TextView interestView;
    @ViewInject(R.id.charge_ratio)
    private TextView ratioView;
    @ViewInject(R.id.every_fee)
    private TextView feeView;
    private String yieldUrl = "http://203.0.113.10/FM/redirect/public/product_yield_select";
    /**
     * Holds the page to request; callBackSuccess replaces it with the reply's pageno while
     * end_flag is "1".
     */
    private String pageNo = "1";
    /**
     * Tier rows, each with mindays, maxdays and rates strings; calculateTiered walks them in list
     * order.
     */
    private List<Map<String, Object>> rateList;
    private String productId; // 产品id
    String productType; // 特色产品的标识
    int maxTerm; // 可选取的最大期限
    DecimalFormat moneyFormat = new DecimalFormat("###,###,###,###,##0.00");
    /**
     * Stored as a fraction rather than a percent, so an exyield of "5" becomes 0.05; it is set
     * only for non-tiered products.
     */
    private Double expectedRate; // 预期年化收益率

    @OnClick({R.id.return_btn})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.return_btn:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lc_calculator);
        ViewUtils.inject(this);
        bCacheBean.activityStack.add(this);
        initData();
    }

    @Override
    public void initData() {
        titleText.setText("收益计算");
        rateList = new ArrayList<Map<String, Object>>();
        productId = getIntent().getStringExtra("proId");
        productType = getIntent().getStringExtra("type");
        // The protrm extra must be an integer string; Integer.parseInt throws otherwise.
        maxTerm = Integer.parseInt(getIntent().getStringExtra("protrm"));
        termInput.setText(maxTerm + "");

        // 根据不同的产品类型，计算分段收益率/固定年利率
        if(productType != null && productType.equals("SYLJ")){
            if(bCacheBean.getYieldList() != null){
                rateList.addAll(bCacheBean.getYieldList());
                calculateTiered("50000", termInput.getText().toString());
            }else{
                requestRates();
            }
        }else{
            expectedRate = Double.valueOf(getIntent().getStringExtra("exyield")) / 100;
            calculateFixed("50000", termInput.getText().toString());
        }
        // The watchers are attached only after the initial term text and first calculation, so the
        // setText above triggers no recalculation.
        amountInput.addTextChangedListener(new AmountWatcher(this));
        termInput.addTextChangedListener(new TermWatcher(this));
    }

    /**
     * 获取分段产品的段收益信息
     */
    private void requestRates(){
        RequestParams params = new RequestParams();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("pageno", pageNo);
        map.put("proid", productId);
        try {
            // If encoding fails, the request below is still sent, just without the body set here.
            params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(map), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        sendRequest(yieldUrl, HttpRequest.HttpMethod.POST, params, 1, this);
    }

    /**
     * 分段收益率计算
     * @param money 本金
     * @param term 期限
     */
    public void calculateTiered(String money, String term){
        // Empty amount or term text falls through to "-" in all three views. Non-empty text must
        // parse as a number.
        if(money.length() > 0 && term.length() > 0){
            Double amount = Double.valueOf(money);
            Double day = Double.valueOf(term);
            Double interest = 0d;
            // 禁止输入小于100元的数
            if(amount < 100 || day < 1){
                interestView.setText("-");
                feeView.setText("-");
                ratioView.setText("-");
                return;
            }
            // Each tier before the last adds amount × the days spent in that tier × its rate. If
            // the term ends inside tier i, only the days from its mindays to the term count, and
            // the loop stops. Days beyond the second-to-last tier's maxdays use the last tier's
            // rate. Example: a tier of 1–30 days at 4%, a last tier at 5%, amount 10000 and term
            // 40 give 10000×30×0.04 = 12000, plus 10000×0.05×10 = 5000, so interest is 17000.
            for(int i = 0; i < rateList.size() - 1; i++){
                Double _rate;
                Double startDay = Double.valueOf((String) rateList.get(i).get("mindays"));
                Double endDay = Double.valueOf((String) rateList.get(i).get("maxdays"));
                _rate = Double.valueOf(AmountFormatter.formatWithDecimalPoint((String) rateList.get(i).get("rates"), 14, new DecimalFormat("###0.00"))) / 100;
                Double next_rate = Double.valueOf(AmountFormatter.formatWithDecimalPoint((String) rateList.get(i+1).get("rates"), 14, new DecimalFormat("###0.00"))) / 100;
                if(day > endDay){
                    interest += amount * (endDay - startDay + 1) * _rate;
                    if(i == rateList.size() - 2){
                        interest += amount * next_rate * (day - endDay);
                    }
                    continue;
                }
                interest += amount * _rate * (day - startDay + 1);
                break;
            }
            // 佣金年化费率0.35%
            Double charge = amount * day * 0.0035;
            // 收益 / 手续费
            Double calcRate = interest / charge;
            // Dividing by 365 turns the sums into amounts: 17000/365 shows as 46.58 and 1400/365
            // as 3.84.
            interestView.setText(moneyFormat.format(interest / 365) + "");
            feeView.setText(moneyFormat.format(charge / 365));
            ratioView.setText(moneyFormat.format(calcRate));
            return;
        }
        interestView.setText("-");
        feeView.setText("-");
        ratioView.setText("-");
    }

    /**
     * 固定产品的计算
     * @param money 本金
     * @param term 期限
     */
    public void calculateFixed(String money, String term){
        if(money.length() > 0 && term.length() > 0){
            Double amount = Double.valueOf(money);
            Double day = Double.valueOf(term);
            // Example: 50000 for 90 days at 0.05 gives an interest of 616.44 and a charge of
            // 43.15. Here the ratio always equals expectedRate/0.0035, 14.29 in this case,
            // whatever the amount and term.
            Double interest = amount * day / 365 * expectedRate;
            // 佣金年化费率0.35%
            Double charge = amount * day / 365 * 0.0035;
            // 收益 / 手续费
            Double calcRate = interest / charge;
            if(amount < 100 || day < 1){
                interestView.setText("-");
                feeView.setText("-");
                ratioView.setText("-");
                return;
            }
            interestView.setText(moneyFormat.format(interest) + "");
            feeView.setText(moneyFormat.format(charge));
            ratioView.setText(moneyFormat.format(calcRate));
        }else{
            interestView.setText("-");
            feeView.setText("-");
            ratioView.setText("-");
        }
    }

    @Override
    public void callBackSuccess(String result, String param) {
        // Pages are appended until end_flag is not "1". A page-1 reply clears the earlier rows
        // first, so they are not stacked again. A reply without items adds nothing and stops the
        // paging.
        Map<String, Object> _map = JsonUtils.parseObjectMap(result);
        if(!ApiRequestHelper.handleSessionExpired(this, _map, true)){
            Map<String, Object> map = _map;
            if(pageNo.equals("1") && !rateList.isEmpty())
                rateList.clear();
            if((List<Map<String, Object>>) map.get("items") != null){
                if(((List<Map<String, Object>>) map.get("items")).size() > 0)
                    rateList.addAll((List<Map<String, Object>>) map.get("items"));
                if("1".equals(map.get("end_flag"))){ // 未读完
                    pageNo = (String) map.get("pageno");
                    requestRates();
                }else{
                    // 读完之后计算收益并设置
                    calculateTiered("50000", termInput.getText().toString());
                }
            }
        }
    }

    @Override
    public void callBackFailure(String error, String param) {

    }

    @Override
    public void callBackLoading(long count, long current, boolean loading, String param) {

    }
}
