/*
 * Shows a confirmation screen for a foreign-exchange buy or sell order built on an earlier screen,
 * and sends the order when the user confirms it. initData reads the order from Intent extras into
 * fields, fills the views, then requests the rate list, and callBackSuccess picks this currency
 * pair's rate from the reply. submitOrder later reads the same fields to send either an instant
 * deal or a pending order, and a success reply to either one opens WHBPayResultActivity with the
 * raw reply. All three requests use request code 1, and callBackSuccess tells them apart only by
 * URL.
 */
package com.draneza.eronghui.products.whb_activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.ApiRequestHelper;
import com.draneza.commons.util.AmountFormatter;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.products.utils.Dictionary;
import com.draneza.eronghui.products.utils.FormatUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * 确认信息
 *         提交交易
 */
public class WHBProductAffirmBuyInfoActivity extends BaseActivity {

    @ViewInject(R.id.tv_title)
    private TextView titleView;//标题
    @ViewInject(R.id.xiaojuan)
    private TextView accountNoView;//转出账号
    @ViewInject(R.id.transtyp)
    private TextView tradeWayView;//交易方式
    @ViewInject(R.id.rigthprice)
    private TextView rateView;//当前汇率
    @ViewInject(R.id.repricetext)
    private TextView priceView;//委托价格
    @ViewInject(R.id.zisxje)
    private TextView leftAmountView;//卖出一方
    @ViewInject(R.id.shuxje)
    private TextView rightAmountView;//买入一方
    @ViewInject(R.id.ff)
    private TextView dateView;//失效日期
    @ViewInject(R.id.myPoprice)
    private TextView poPriceView;//获利委托
    @ViewInject(R.id.myloprice)
    private TextView soPriceView;//止损委托

    /**
     * Price row for the user's limit price, shown only for 限价即时.
     */
    @ViewInject(R.id.repriceLayout)
    private LinearLayout priceLayout;//布局
    @ViewInject(R.id.afm_tv_sell)
    private TextView sellLabel;//出售
    @ViewInject(R.id.afm_tv_buy)
    private TextView buyLabel;
    /**
     * Holds the expiry date and the take-profit and stop-loss rows; it is made visible for
     * pending-order trade ways and hidden for the instant ones.
     */
    @ViewInject(R.id.zbllezbll)
    private LinearLayout entrustLayout;//布局
    @ViewInject(R.id.huoliweituo)
    private LinearLayout poLayout;//布局
    @ViewInject(R.id.zhitsunweituo)
    private LinearLayout soLayout;//布局
    @ViewInject(R.id.btn_sell)
    private Button confirmButton;
    /**
     * Read from the tradeType extra. It decides which coin code is sent as buycuu and which as
     * sellcuu, and whether the buy or the sell price is shown as the rate.
     */
    private boolean isSell;//是否卖出，默认为买入
    private String firstCoinCode;
    private String lastCoinCode;
    private String amount;
    private String tradeWay;
    private String orderDate;
    private String currentRate;
    private String limitPrice;
    private String poPrice;
    private String soPrice;
    /**
     * Holds the label 钞 or 汇 while initData builds the amount texts, then is replaced by 1 or 2,
     * and the request methods send that replaced value.
     */
    private String charCode;
    /**
     * Compared with 买入金额 to decide whether amount is the buy amount; any other value makes it the
     * sell amount.
     */
    private String sellOrBuy;
    /**
     * Parses the date extra. The 00 after the colon is literal text, so parsing expects exactly 00
     * in the minutes place.
     */
    private SimpleDateFormat hourFormat = new SimpleDateFormat("yyyy-MM-dd HH:00");
    /**
     * Writes the parsed expiry as year, month, day and hour with no separators, for the orderterm
     * field.
     */
    private SimpleDateFormat orderTermFormat = new SimpleDateFormat("yyyyMMddHH");
    /**
     * Bound by xUtils to the confirm button and the back arrow. Confirm sends the order, and back
     * closes the screen without sending anything.
     */
    @OnClick({R.id.btn_sell, R.id.iv_back})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.btn_sell:
                submitOrder();
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.whb_affirm_buyinfo);
        // Injection must run after setContentView and before initData, because the @ViewInject
        // fields stay null until it has run.
        ViewUtils.inject(this);
        bCacheBean.activityStack.add(this);
        initData();
    }
    @Override
    public void initData() {
        titleView.setText("确认信息");
        try {
            // Any exception in this block, such as one from a missing extra, is caught at the end
            // and stops the setup at that point, so later views stay unset and the rate query is
            // not sent.
            isSell = getIntent().getBooleanExtra("tradeType",false);
            firstCoinCode = getIntent().getStringExtra("mFirstcoincode");
            lastCoinCode = getIntent().getStringExtra("mLastcoincode");
            sellOrBuy = getIntent().getStringExtra("mSellOrbuy");
            tradeWay = getIntent().getStringExtra("tradeWay");
            charCode = getIntent().getStringExtra("charcode");
            amount = getIntent().getStringExtra("sum");
            // In sell mode the left side is the sold currency, firstCoinCode, and the right side
            // the bought one, lastCoinCode. The entered amount goes on the side it refers to: on
            // the right for 买入金额, otherwise on the left.
            if (isSell){
                sellLabel.setText("卖出：");
                buyLabel.setText("买入：");
                if (sellOrBuy.equals("买入金额")) {
                    leftAmountView.setText(Dictionary.toWHB_CurrencyName(firstCoinCode) + " " + charCode);
                    // The pattern groups digits by thousands and keeps at most four decimals,
                    // dropping trailing zeros: an amount of 1234567.5 shows as 1,234,567.5 and
                    // 2500 shows as 2,500.
                    rightAmountView.setText(new DecimalFormat("##,###,###,##0.####").format(Double.parseDouble(amount)) + " " + Dictionary.toWHB_CurrencyName(lastCoinCode));
                }else{
                    rightAmountView.setText(Dictionary.toWHB_CurrencyName(lastCoinCode));
                    leftAmountView.setText(new DecimalFormat("##,###,###,##0.####").format(Double.parseDouble(amount)) + " " + Dictionary.toWHB_CurrencyName(firstCoinCode) + " " +charCode);
                }
            }else{
                // Buy mode swaps the sides, so firstCoinCode is the bought currency on the left
                // and a 买入金额 amount is shown there. sellLabel and buyLabel keep their layout text.
                if (sellOrBuy.equals("买入金额")) {
                    leftAmountView.setText(new DecimalFormat("##,###,###,##0.####").format(Double.parseDouble(amount)) + " " + Dictionary.toWHB_CurrencyName(firstCoinCode) + " " + charCode);
                    rightAmountView.setText(Dictionary.toWHB_CurrencyName(lastCoinCode));
                }else{
                    leftAmountView.setText(Dictionary.toWHB_CurrencyName(firstCoinCode) + " " +charCode);
                    rightAmountView.setText(new DecimalFormat("##,###,###,##0.####").format(Double.parseDouble(amount)) + " " + Dictionary.toWHB_CurrencyName(lastCoinCode));
                }
            }
            // This must run after the amount texts are built, since they show the 钞 or 汇 label.
            // From here on charCode holds the code sent to the server: 钞 becomes 1, 汇 becomes 2,
            // and any other value is left unchanged.
            if(charCode.equals("钞")){
                charCode = "1";
            }else if(charCode.equals("汇")){
                charCode = "2";
            }
            if (!TextUtils.isEmpty(tradeWay)) {
                tradeWayView.setText(tradeWay);//交易方式
            }
            // Each trade way reads only the extras it needs and shows the matching rows; the price
            // fields it does not read stay null.
            if (tradeWay.equals("限价即时")){
                limitPrice = getIntent().getStringExtra("myPrice");
                priceView.setText(limitPrice);
                priceLayout.setVisibility(View.VISIBLE);
                entrustLayout.setVisibility(View.GONE);
            }else if(tradeWay.equals("获利委托")){
                poPrice = getIntent().getStringExtra("PO_Price");
                orderDate = getIntent().getStringExtra("date");
                dateView.setText(orderDate);
                poPriceView.setText(poPrice);
                poLayout.setVisibility(View.VISIBLE);
                entrustLayout.setVisibility(View.VISIBLE);
            }else if(tradeWay.equals("止损委托") || tradeWay.equals("追击止损委托")){
                soPrice = getIntent().getStringExtra("SO_Price");
                orderDate = getIntent().getStringExtra("date");
                dateView.setText(orderDate);
                soPriceView.setText(soPrice);
                soLayout.setVisibility(View.VISIBLE);
                entrustLayout.setVisibility(View.VISIBLE);
            }else if(tradeWay.equals("二选一委托")){
                poPrice = getIntent().getStringExtra("PO_Price");
                soPrice = getIntent().getStringExtra("SO_Price");
                orderDate = getIntent().getStringExtra("date");
                dateView.setText(orderDate);
                poPriceView.setText(poPrice);
                soPriceView.setText(soPrice);
                poLayout.setVisibility(View.VISIBLE);
                soLayout.setVisibility(View.VISIBLE);
                entrustLayout.setVisibility(View.VISIBLE);
            }else{
                priceLayout.setVisibility(View.GONE);
                entrustLayout.setVisibility(View.GONE);
            }
            // Shows the account number from the cached metal account, formatted by
            // FormatUtils.formatCardNo.
            accountNoView.setText(FormatUtils.formatCardNo((String) bCacheBean.getMetalAccount().get("acctno")));
            if (isSell) {
                confirmButton.setText("确 认 卖 出");
            } else {
                confirmButton.setText("确 认 买 入");
            }
            // The rate row stays unset until callBackSuccess handles the reply to this request.
            queryBCard();
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * 查询当前汇率
     */
    private void queryBCard(){
        RequestParams params = new RequestParams();
        Map<String, Object> map = new HashMap<String, Object>();
        // cardtype F is the only field sent. callBackSuccess then searches the bcardList in the
        // reply for this currency pair.
        map.put("cardtype", "F");
        try {
            params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(map), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        sendRequest("https://203.0.113.10/FM/newredirect/my/queryForexBCard", HttpRequest.HttpMethod.POST, params, 1, this);
    }

    /**
     * 即时交易
     * 限价即时：ordertype(LI)、rate
     * 市价即时：ordertype(MI)
     */
    private void submitInstantDeal(){
        RequestParams params = new RequestParams();
        Map<String, Object> map = new HashMap<String, Object>();
        // accrem is taken from the cached metal account and turned into a string by the
        // concatenation.
        map.put("accrem", bCacheBean.getMetalAccount().get("accrem")+"");
        // 限价即时 sends ordertype LI with the price from the myPrice extra. 市价即时 sends MI with a
        // ten-digit zero string as the rate, so only a limit order carries a price from the user.
        if ("限价即时".equals(tradeWay)){
            map.put("ordertype", "LI");
            map.put("rate", AmountFormatter.padDecimalDigits(limitPrice, 5, 5));//汇率
        } else if("市价即时".equals(tradeWay)){
            map.put("ordertype", "MI");
            map.put("rate", "0000000000");
        }
        // Sell mode sends lastCoinCode as the bought currency and firstCoinCode as the sold one,
        // matching the sides shown in initData; buy mode swaps them. Only one of buyamt and
        // sellamt carries the amount, chosen by sellOrBuy, and the other is a fifteen-digit zero
        // string.
        if (isSell){
            map.put("charcode", charCode);//钞汇标志
            map.put("buycuu", lastCoinCode);//交易币种
            map.put("sellcuu", firstCoinCode);
            if (sellOrBuy.equals("买入金额")){
                map.put("buyamt", AmountFormatter.padDecimalDigits(amount, 11, 4));//金额
                map.put("sellamt", "000000000000000");//金額
            }else{//卖出金额
                map.put("sellamt", AmountFormatter.padDecimalDigits(amount, 11, 4));
                map.put("buyamt", "000000000000000");//金額
            }
        }else{
            map.put("charcode", charCode);//钞汇标志
            map.put("buycuu", firstCoinCode);//交易币种
            map.put("sellcuu", lastCoinCode);
            if (sellOrBuy.equals("买入金额")){
                map.put("buyamt", AmountFormatter.padDecimalDigits(amount, 11, 4));//金额
                map.put("sellamt", "000000000000000");//金額
            }else{//卖出金额
                map.put("sellamt", AmountFormatter.padDecimalDigits(amount, 11, 4));
                map.put("buyamt", "000000000000000");//金額
            }
        }
        try {
            params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(map), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        sendRequest("https://203.0.113.10/FM/redirect/draneza/banking/metalforthwithdeal", HttpRequest.HttpMethod.POST, params, 1, this, false, false);
    }
    /**挂单
     * 获利委托：ordertype(PO)
     * 止损委托：ordertype(SO)
     * 追击止损委托：ordertype(FO)
     * 二选一委托：ordertype(OO)
     * @throws ParseException 失效时间格式不正确
     */
    private void submitPendingOrder() throws ParseException {
        RequestParams params = new RequestParams();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("accrem", bCacheBean.getMetalAccount().get("accrem")+"");
        map.put("channel", "O");
        map.put("jobtype", "SY");
        map.put("acttype", "SY");
        // orderDate comes from the date extra read in initData. Text that does not match
        // hourFormat throws ParseException, which submitOrder catches, so no request is sent.
        Date d = hourFormat.parse(orderDate);
        map.put("orderterm", orderTermFormat.format(d));//失效时间
        map.put("pbkseqno", "000");
        map.put("ctno", "00");

        // rate1 carries the first trigger price and pltype1 its kind, P next to the take-profit
        // price and S next to the stop-loss price. Single-price orders send a ten-digit zero
        // secondrate with pltype2 set to 0, while 二选一委托 puts the stop-loss price and S in the
        // second slot.
        if ("获利委托".equals(tradeWay)){
            map.put("ordertype", "PO");//挂单类型
            map.put("rate1", FormatUtils.formatMoney(poPrice));//	委托价格一	获利委托
            map.put("pltype1", "P");
            map.put("secondrate", "0000000000");
            map.put("pltype2", "0");
        } else if("止损委托".equals(tradeWay)){
            map.put("ordertype", "SO");//挂单类型
            map.put("rate1", FormatUtils.formatMoney(soPrice));//	委托价格一	止损委托
            map.put("pltype1", "S");
            map.put("secondrate", "0000000000");
            map.put("pltype2", "0");
        } else if("追击止损委托".equals(tradeWay)){
            map.put("ordertype", "FO");//挂单类型
            map.put("rate1", FormatUtils.formatMoney(soPrice));//	委托价格一	止损委托
            map.put("pltype1", "S");
            map.put("secondrate", "0000000000");
            map.put("pltype2", "0");
        } else if("二选一委托".equals(tradeWay)){
            map.put("ordertype", "OO");//挂单类型
            map.put("rate1", FormatUtils.formatMoney(poPrice));//	委托价格一	获利委托
                map.put("pltype1", "P");
            map.put("secondrate", FormatUtils.formatMoney(soPrice));//	止损委托价	止损委托
            map.put("pltype2", "S");
        }
        // The currency and amount fields follow the same rules as in submitInstantDeal, built from
        // the same fields.
        if (isSell){
            map.put("buycuu", lastCoinCode);
            map.put("charcode", charCode);//钞汇标志
            map.put("sellcuu", firstCoinCode);
            if (sellOrBuy.equals("买入金额")){
                map.put("buyamt", AmountFormatter.padDecimalDigits(amount, 11, 4));//金额
                map.put("sellamt", "000000000000000");//金額
            }else{//卖出金额
                map.put("sellamt", AmountFormatter.padDecimalDigits(amount, 11, 4));
                map.put("buyamt", "000000000000000");//金額
            }
        }else{//买入
            map.put("charcode", charCode);//钞汇标志
            map.put("sellcuu", lastCoinCode);
            map.put("buycuu", firstCoinCode);
            if (sellOrBuy.equals("买入金额")){
                map.put("buyamt", AmountFormatter.padDecimalDigits(amount, 11, 4));//金额
                map.put("sellamt", "000000000000000");//金額
            }else{//卖出金额
                map.put("sellamt", AmountFormatter.padDecimalDigits(amount, 11, 4));
                map.put("buyamt", "000000000000000");//金額
            }
        }
        map.put("acttype", "CD");

        try {
            params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(map), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // A success reply from this URL is handled by the pending-order branch of callBackSuccess.
        sendRequest("https://203.0.113.10/FM/redirect/draneza/foreigner/pending_orders", HttpRequest.HttpMethod.POST, params, 1, this, false, false);
    }
    //发送请求
    private void submitOrder(){
        // Only 市价即时 and 限价即时 count as instant deals. Every other trade way, including one matched
        // by no branch, goes to submitPendingOrder.
        if (tradeWay.equals("市价即时") || tradeWay.equals("限价即时")){
            submitInstantDeal();//即市
        }else{
            try {
                submitPendingOrder();//挂单
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void callBackSuccess(String result, String url) {
        //请求成功
        Map<String, Object> map = JsonUtils.parseObjectMap(result);
        // When handleSessionExpired returns true, it has dealt with the expired session and none
        // of the branches below runs.
        if (!ApiRequestHelper.handleSessionExpired(this, map, true)) {
            if ("https://203.0.113.10/FM/newredirect/my/queryForexBCard".equals(url)){
                // Takes the first entry whose firstcoincode and lastcoincode both match this
                // order: a sell shows that entry's buyprice, and a buy shows its sellprice. If no
                // entry matches, currentRate keeps its earlier value.
                for (Map<String, Object> objectMap : JsonUtils.parseObjectMapList(map.get("bcardList").toString())) {
                    if (firstCoinCode.equals(objectMap.get("firstcoincode").toString()) && lastCoinCode.equals(objectMap.get("lastcoincode").toString())) {
                        if (isSell){//卖出
                            currentRate = objectMap.get("buyprice").toString();
                        }else{//买入
                            currentRate = objectMap.get("sellprice").toString();
                        }
                        break;
                    }
                }
                rateView.setText(currentRate);
            }else if ("https://203.0.113.10/FM/redirect/draneza/banking/metalforthwithdeal".equals(url)){//即市
                // Both order replies open WHBPayResultActivity with the same extras except URL,
                // which names the request that produced the raw JSON passed in result.
                Intent nextIntent = new Intent(WHBProductAffirmBuyInfoActivity.this, WHBPayResultActivity.class);
                nextIntent.putExtra("mTradeway", tradeWay);
                nextIntent.putExtra("URL", "metalforthwithdeal");
                nextIntent.putExtra("isSell", isSell);
                nextIntent.putExtra("result", result);
                startActivity(nextIntent);
            }else if(url.equals("https://203.0.113.10/FM/redirect/draneza/foreigner/pending_orders")){//挂单
                Intent nextIntent = new Intent(WHBProductAffirmBuyInfoActivity.this, WHBPayResultActivity.class);
                nextIntent.putExtra("mTradeway", tradeWay);
                nextIntent.putExtra("URL", "pending_orders");
                nextIntent.putExtra("isSell", isSell);
                nextIntent.putExtra("result", result);
                startActivity(nextIntent);
            }
        }
    }

    /**
     * Left empty, so a failed request changes nothing on this screen.
     */
    @Override
    public void callBackFailure(String result, String url) {

    }

    /**
     * Progress updates are ignored here.
     */
    @Override
    public void callBackLoading(long total, long current, boolean isUploading, String url) {

    }
}
