/*
 * Shows a confirmation screen for a currency order passed in through the "data" intent extra, then
 * submits that order and routes the server's reply to a result screen. onCreate injects the views
 * and calls initData, which fills the labels and reveals the rate, profit/loss and date rows that
 * suit the order type. Pressing submit sends one of three JSON POST requests: an assignment when
 * the zdpc flag is set, a real-time order for type ids 0 and 1, or a pending order otherwise.
 * callBackSuccess tells the replies apart by URL suffix and then opens SxbPayResultActivity, shows
 * an error dialog or redirect, or leaves the reply to session-expiry handling.
 */
package com.draneza.eronghui.products.sxb_activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.AmountFormatter;
import com.draneza.commons.util.ApiRequestHelper;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.products.utils.Dictionary;
import com.draneza.eronghui.products.utils.SkipActivityUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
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
import org.apache.http.protocol.HTTP;

public class SxbConfirmInfoActivity extends BaseActivity {

    /**
     * String form of the "type_id" entry, set in initData; the keys "0" to "7" select labels in
     * getOrderTypeName and codes in getOrderTypeCode.
     */
    private String typeId = "";
    private String rate = "";
    private String zdpcFlag = "";
    /**
     * Copied from the intent data and sent unchanged as "siftorediff" by submitAssignment.
     */
    private String toRediff = "";
    /**
     * Replaced in initData by the map from the intent; the empty map only exists until then.
     */
    private HashMap<String, Object> dataMap = new HashMap<String, Object>();
    /**
     * The digits "00" are literal text, not pattern letters, so parsing needs a minute part of
     * exactly "00" and yields a whole-hour time.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:00");
    /**
     * Output format for "orderterm": the same hour-resolution time without separators.
     */
    private SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMddHH");

    @ViewInject(R.id.top_title)
    private TextView titleView;

    @ViewInject(R.id.tv_customer_name)
    private TextView tvCustomerName;

    @ViewInject(R.id.tv_card_no)
    private TextView tvCardNo;

    @ViewInject(R.id.tv_order_type)
    private TextView tvOrderType;

    @ViewInject(R.id.tv_currency)
    private TextView tvCurrency;

    @ViewInject(R.id.layout_profitrate)
    private LinearLayout layoutProfitRate;

    @ViewInject(R.id.tv_profitrate)
    private TextView tvProfitRate;

    @ViewInject(R.id.layout_lossrate)
    private LinearLayout layoutLossRate;

    @ViewInject(R.id.tv_lossrate)
    private TextView tvLossRate;

    @ViewInject(R.id.layout_rate)
    private LinearLayout layoutRate;

    @ViewInject(R.id.tv_rate)
    private TextView tvRate;

    @ViewInject(R.id.tv_amount)
    private TextView tvAmount;

    @ViewInject(R.id.tv_direction)
    private TextView tvDirection;

    @ViewInject(R.id.tv_currency_name)
    private TextView tvCurrencyName;

    @ViewInject(R.id.tv_pledged)
    private TextView tvPledged;

    @ViewInject(R.id.tv_date)
    private TextView tvDate;

    @ViewInject(R.id.layout_date)
    private LinearLayout layoutDate;

    @ViewInject(R.id.tv_remark)
    private TextView tvRemark;

    @Override
    public void callBackSuccess(String json, String url) {
        // Parsing the reply once lets every branch below read it by key.
        Map<String, Object> map = JsonUtils.parseObjectMap(json);
        if (url.endsWith("/foreigner/add_real_time_bail") && map.containsKey("msgcde")) {//实时委托返回错误，成功时同挂单进入结果页

            if (map.get("msgcde") != null && "26FXA4".equals(map.get("msgcde"))) {
                // For this one message code the server text goes to SkipActivityUtils instead of a
                // dialog; a real-time reply with no "msgcde" key skips this branch and reaches the
                // result handling at the end.
                SkipActivityUtils.toSXBcK(this, (String) map.get("rtnmsg"));
            } else {
                ApiRequestHelper.handleSessionExpired(this, map, true);
            }


        } else if (url.endsWith("/tw/bailAssignFlatstorage_tw")) {//代平代存通知
            // A true result means the reply was already dealt with, so no result screen is opened.
            if (ApiRequestHelper.handleSessionExpired(this, map, true))
                return;

            Intent intent = new Intent(this, SxbPayResultActivity.class);
            intent.putExtra("ccygrp", (String) map.get("sofccygrp"));
            intent.putExtra("amt", AmountFormatter.formatWithDecimalPoint((String) map.get("sofamt"), 11, new DecimalFormat("#,###,##0.00")));
            // Any flag other than "B", including a missing one, is shown as a sell.
            if ("B".equals((String) map.get("sofbsflag"))) {
                intent.putExtra("bsflag", "买入");
            } else {
                intent.putExtra("bsflag", "卖出");
            }
            // The method tag tells SxbPayResultActivity which path produced the result: "AB" here,
            // "A" for real-time and "B" for pending orders.
            intent.putExtra("method", "AB");
            intent.putExtra("marketrate", AmountFormatter.formatWithDecimalPoint((String) map.get("sofmarketrate"), 5, new DecimalFormat("#####0.0000")));
            intent.putExtra("realrate", AmountFormatter.formatWithDecimalPoint((String) map.get("sofrealrate"), 5, new DecimalFormat("#####0.0000")));
            intent.putExtra("txntime", formatTradeTime((String) map.get("softxntime")));
            startActivity(intent);
            // Closing this screen means Back from the result screen does not return to a
            // confirmation that could be submitted again.
            finish();

        } else {//挂单委托、实时委托返回结果
            // Pending-order replies and real-time replies without "msgcde" arrive here, and this
            // message code gets the deposit/cancel dialog.
            if ("26FXA4".equals(map.get("msgcde"))) {
                showErrorDialog((String) map.get("rtnmsg"));
            } else if (!ApiRequestHelper.handleSessionExpired(this, map, true)) {
                Intent intent = new Intent(this, SxbPayResultActivity.class);
                intent.putExtra("ccygrp", (String) map.get("ccygrp"));
                intent.putExtra("amt", AmountFormatter.formatWithDecimalPoint((String) map.get("amt"), 11, new DecimalFormat("#,###,##0.00")));
                if ("B".equals((String) map.get("bsflag"))) {
                    intent.putExtra("bsflag", "买入");
                } else {
                    intent.putExtra("bsflag", "卖出");
                }

                // The URL is checked again so that real-time results carry the executed rate and
                // pending results carry the market rate.
                if (url.endsWith("/foreigner/add_real_time_bail")) {
                    intent.putExtra("method", "A");
                    intent.putExtra("realrate", AmountFormatter.formatWithDecimalPoint((String) map.get("realrate"), 5, new DecimalFormat("#####0.0000")));
                    intent.putExtra("txntime", formatTradeTime((String) map.get("txntime")));
                } else {
                    intent.putExtra("method", "B");
                    intent.putExtra("txntime", formatTradeTime((String) map.get("txntime")));
                    intent.putExtra("marketrate", AmountFormatter.formatWithDecimalPoint((String) map.get("marketrate"), 5, new DecimalFormat("#####0.0000")));
                }
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Failed requests get no feedback on this screen.
     */
    @Override
    public void callBackFailure(String json, String url) {
    }

    @Override
    public void callBackLoading(long total, long current, boolean isUploading, String url) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sxb_activity_confirm);

        // Injection has to run before initData, or every @ViewInject field is still null when
        // initData writes to it.
        ViewUtils.inject(this);
        setupViews();
        initData();
    }

    public void setupViews() {
    }

    @Override
    public void initData() {

        titleView.setText("确认信息");

        // Needs the "data" extra; without it dataMap becomes null and the next line throws.
        dataMap = (HashMap<String, Object>) getIntent().getSerializableExtra("data");

        // String.valueOf turns an Integer such as 2 into "2", and a missing entry into "null",
        // which matches no order type.
        typeId = String.valueOf(dataMap.get("type_id"));
        zdpcFlag = (String) dataMap.get("zdpc");
        toRediff = (String) dataMap.get("torediff");
        rate = (String) dataMap.get("rate");
        tvCustomerName.setText(bCacheBean.getUserInfo().get("cusname"));
        tvCardNo.setText((String) bCacheBean.getSxbAccount().get("cardno"));
        tvCurrency.setText((String) dataMap.get("money_type_nm"));
        // The rate is always written, but its row only shows for the order types handled below.
        tvRate.setText(AmountFormatter.formatWithDecimalPoint((String) dataMap.get("rate"), 5, new DecimalFormat("####0.0000")));
        // Example: "1234.5" becomes "1,234.50". The submit methods read the amount back from this
        // TextView, so its format matters to them.
        float amt = Float.parseFloat((String) dataMap.get("trade_num"));
        DecimalFormat df = new DecimalFormat("#,###,##0.00");
        String vaString = df.format(amt);
        tvAmount.setText(vaString);
        tvOrderType.setText(getOrderTypeName(typeId));

        // Only "S" shows as a sell; any other value shows as a buy.
        if ("S".equals((String) dataMap.get("trade_director"))) {
            tvDirection.setText("卖出");
        } else {
            tvDirection.setText("买入");
        }

        tvCurrencyName.setText(Dictionary.toSXB_CurrencyName((String) bCacheBean.getSxbAccount().get("sccyid")));//质押币种
        if ("Y".equals((String) dataMap.get("pc_id"))) {
            tvPledged.setText("是");
        } else {
            tvPledged.setText("否");
        }

        //处理限价即时的汇率
        if (getIntent() != null && "1".equals(typeId)) {
            layoutRate.setVisibility(View.VISIBLE);
            tvRemark.setText("限价即时汇率：" + dataMap.get("limit_rate"));
        }

        // The branches compare display names from getOrderTypeName, so changing a label there
        // changes which rows appear; types 0 and unknown ids take none of them.
        if ("获利委托".equals(getOrderTypeName(typeId)) || "止损委托".equals(getOrderTypeName(typeId))
                || "追击止损".equals(getOrderTypeName(typeId))) {
            layoutRate.setVisibility(View.VISIBLE);
            tvRemark.setText("委托汇率：" + dataMap.get("trust_rate"));
            layoutDate.setVisibility(View.VISIBLE);
            tvDate.setText((String) dataMap.get("date"));
        } else if ("二选一委托".equals(getOrderTypeName(typeId))) {
            layoutProfitRate.setVisibility(View.VISIBLE);
            layoutLossRate.setVisibility(View.VISIBLE);
            layoutDate.setVisibility(View.VISIBLE);
            tvProfitRate.setText((String) dataMap.get("profit_rate"));
            tvLossRate.setText((String) dataMap.get("loss_rate"));
            tvDate.setText((String) dataMap.get("date"));
        } else if ("追加委托".equals(getOrderTypeName(typeId)) || "连环委托".equals(getOrderTypeName(typeId))) {
            layoutDate.setVisibility(View.VISIBLE);
            tvDate.setText((String) dataMap.get("date"));
            layoutRate.setVisibility(View.VISIBLE);

            if ("追加委托".equals(getOrderTypeName(typeId))) {
                // "P" puts the profit rate first and makes the second rate a stop-loss; any other
                // value reverses the two.
                if ("P".equals(dataMap.get("if"))) {
                    tvRemark.setText("如果获利汇率：" + dataMap.get("rate_1") + "成交，则追加反向委托\n止损汇率：" + dataMap.get("rate_2"));
                } else {
                    tvRemark.setText("如果止损汇率：" + dataMap.get("rate_1") + "成交，则追加反向委托\n获利汇率：" + dataMap.get("rate_2"));
                }
            } else {
                // For type 6 the follow-up order carries both a profit rate and a loss rate, not
                // one opposite rate.
                if ("P".equals(dataMap.get("if"))) {
                    tvRemark.setText("如果获利汇率：" + dataMap.get("rate_1") + "成交，则追加反向委托\n获利汇率："
                            + dataMap.get("profit_rate") + "止损汇率：" + dataMap.get("loss_rate"));
                } else {
                    tvRemark.setText("如果止损汇率：" + dataMap.get("rate_1") + "成交，则追加反向委托\n获利汇率："
                            + dataMap.get("profit_rate") + "止损汇率：" + dataMap.get("loss_rate"));
                }
            }
        }

    }

    @OnClick({R.id.btn_submit, R.id.top_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;

            case R.id.btn_submit:
                // A null or any value other than "zdpc" takes the order path below.
                if (!"".equals(zdpcFlag) && "zdpc".equals(zdpcFlag)) {
                    submitAssignment();
                } else {
                    if ("0".equals(typeId) || "1".equals(typeId)) {//实时委托
                        submitRealTimeBail();
                    } else {
                        // ParseException can only come from parsing the date; when it is caught
                        // here no request is sent and nothing is shown to the user.
                        try {
                            submitPendingBail();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
        }
    }


    /**
     * Returns null for ids outside "0" to "7", and "" for an empty id.
     */
    private String getOrderTypeName(String typeId) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("0", "市价即时");
        map.put("1", "限价即时");
        map.put("2", "获利委托");
        map.put("3", "止损委托");
        map.put("4", "二选一委托");
        map.put("5", "追加委托");
        map.put("6", "连环委托");
        map.put("7", "追击止损");
        return TextUtils.isEmpty(typeId) ? "" : map.get(typeId);
    }

    /**
     * Only the pending types 2 to 7 have codes; "0", "1" and unknown ids give null.
     */
    private String getOrderTypeCode(String typeId) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("2", "PO");
        map.put("3", "SO");
        map.put("4", "OO");
        map.put("5", "IO");
        map.put("6", "TO");
        map.put("7", "FO");
        return TextUtils.isEmpty(typeId) ? "" : map.get(typeId);
    }

    /**
     * Builds the JSON body for a market or limit order that executes at once and posts it.
     */
    private void submitRealTimeBail() {// 实时委托
        RequestParams params = new RequestParams();
        Map<String, Object> parameters = new HashMap<String, Object>();
        StringEntity stringEntity = null;
        try {
            parameters.put("userid", bCacheBean.getUserId());
            parameters.put("accrem", bCacheBean.getSxbAccount().get("lmtamt"));
            // Fixed values the real-time request always sends, whatever the order.
            parameters.put("term", "000000");
            parameters.put("channel", "O");
            parameters.put("referate", "0000000000");
            parameters.put("torediff", "00000");
            parameters.put("isopen", dataMap.get("pc_id"));
            parameters.put("sccyid", bCacheBean.getSxbAccount().get("sccyid"));

            if ("0".equals(typeId)) {//市价即时
                parameters.put("ordertype", "MI");
                // A market order has no rate of its own, so an all-zero field is sent.
                parameters.put("rate1", "0000000000");
            } else {//限价即时
                parameters.put("ordertype", "LI");
                String rateString = (String) dataMap.get("limit_rate");
                // A "0" is appended to the limit rate text before it is padded with the same 5 and
                // 5 digit counts used for the other rate fields.
                parameters.put("rate1", AmountFormatter.padDecimalDigits(dataMap.get("limit_rate") + "0", 5, 5));
            }

            parameters.put("ccygrp", (String) dataMap.get("money_type"));
            // Example: "1,234.50" becomes "1234.50", the dot is at index 4 and substring(0, 5)
            // gives "1234.", so only the whole units and the dot are passed on. With no dot,
            // indexOf is -1 and the string is empty.
            int indexOf = tvAmount.getText().toString().replace(",", "").indexOf(".");
            String amtStr = tvAmount.getText().toString().replace(",", "").substring(0, indexOf + 1);
            parameters.put("amt", AmountFormatter.padDecimalDigits(amtStr, 11, 1));

            parameters.put("bsflag", (String) dataMap.get("trade_director"));

            // The map is sent as a UTF-8 JSON body; if encoding fails the request still goes out,
            // without that body.
            stringEntity = new StringEntity(JsonUtils.mapToJsonString(parameters), HTTP.UTF_8);
            params.setBodyEntity(stringEntity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String url = "https://203.0.113.10/FM/redirect/foreigner/add_real_time_bail";
        // The reply comes back through callBackSuccess and is matched by this URL's suffix.
        sendRequest(url, HttpMethod.POST, params, 1, this, false, false);
    }

    // 获利，止损，二选一，追加，连环商
    private void submitPendingBail() throws ParseException {
        RequestParams params = new RequestParams();
        Map<String, Object> parameters = new HashMap<String, Object>();
        StringEntity stringEntity = null;

        try {

            // Account fields are the same as in the real-time request; the rate fields differ by
            // order type.
            parameters.put("userid", bCacheBean.getUserId());
            parameters.put("accrem", bCacheBean.getSxbAccount().get("lmtamt"));
            parameters.put("term", "000000");
            parameters.put("channel", "O");
            parameters.put("isopen", dataMap.get("pc_id"));
            parameters.put("sccyid", bCacheBean.getSxbAccount().get("sccyid"));

            // Fills rate1, secondrate and thirdrate and their P/S types according to the order
            // type.
            fillRateFields(parameters);

            parameters.put("ordertype", getOrderTypeCode(typeId));

            parameters.put("ccygrp", (String) dataMap.get("money_type"));
            int indexOf = tvAmount.getText().toString().replace(",", "").indexOf(".");
            String amtStr = tvAmount.getText().toString().replace(",", "").substring(0, indexOf + 1);
            parameters.put("amt", AmountFormatter.padDecimalDigits(amtStr, 11, 1));

            parameters.put("bsflag", dataMap.get("trade_director"));
            // The date must match the sdf pattern, whole hour included; otherwise ParseException
            // goes up to onClick and nothing is sent.
            Date date = sdf.parse((String) dataMap.get("date"));

            // Reformats, for example, a "yyyy-MM-dd HH:00" value into "yyyyMMddHH".
            parameters.put("orderterm", sdf1.format(date));

            stringEntity = new StringEntity(JsonUtils.mapToJsonString(parameters), HTTP.UTF_8);
            params.setBodyEntity(stringEntity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String url = "https://203.0.113.10/FM/redirect/foreigner/add_pending_bail";
        sendRequest(url, HttpMethod.POST, params, 1, this, false, false);

    }

    /**
     * Sends the zdpc request for the position stored in selectedPositionMap, always as order type
     * "LI" with the limit rate from the intent.
     */
    private void submitAssignment() {
        RequestParams params = new RequestParams();
        StringEntity stringEntity = null;

        try {
            Map<String, Object> parameters = new HashMap<String, Object>();

            parameters.put("transnumber", "000304");
            parameters.put("org", "");
            parameters.put("teller", "9881601");
            parameters.put("term", "000000");

            parameters.put("sifchannel", "O");
            parameters.put("sifcardno", bCacheBean.getSxbAccount().get("lmtamt"));
            parameters.put("sifsetlcy", bCacheBean.getSxbAccount().get("sccyid"));
            // Deal and sequence numbers come from the position stored before this screen opened;
            // missing entries are put in the map as null.
            parameters.put("sifdealid", (String) bCacheBean.selectedPositionMap.get("seqno"));
            parameters.put("sifintseq", (String) bCacheBean.selectedPositionMap.get("seqint"));
            parameters.put("sifordertype", "LI");
            // Pads the limit rate the same way submitRealTimeBail does, with an extra "0" appended
            // first.
            parameters.put("sifrate1", AmountFormatter.padDecimalDigits(dataMap.get("limit_rate") + "0", 5, 5));
            parameters.put("siftorediff", toRediff);
            parameters.put("sifreferate", "0000000000");
            parameters.put("siftrabak", "C");

            stringEntity = new StringEntity(JsonUtils.mapToJsonString(parameters), HTTP.UTF_8);
            params.setBodyEntity(stringEntity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The reply matches the "/tw/bailAssignFlatstorage_tw" branch in callBackSuccess.
        String url = "https://203.0.113.10/FM/tw/bailAssignFlatstorage_tw";
        sendRequest(url, HttpMethod.POST, params, 1, this, false, false);
    }

    /**
     * Keeps one Toast in the toast field: it is created once, centred and short, and later calls
     * only swap its view, so a new message replaces the old one.
     */
    private void showToast(String msg) {
        View toastRoot = LayoutInflater.from(this).inflate(R.layout.common_toast_item, null);
        TextView message = (TextView) toastRoot.findViewById(R.id.message);
        message.setText(msg);
        if (toast != null) {
            toast.setView(toastRoot);
        } else {
            toast = new Toast(this);
            toast.setView(toastRoot);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }

    /**
     * Offers deposit and cancel buttons; what each does is left to the two listener classes.
     */
    private void showErrorDialog(String msg) {
        new AlertDialog.Builder(this).setMessage(msg)
                .setPositiveButton("存入", new ConfirmInfoSaveListener(SxbConfirmInfoActivity.this))
                .setNegativeButton("取消", new ConfirmInfoDismissListener(SxbConfirmInfoActivity.this))
                .create().show();
    }

    private Toast toast = null;

    /**
     * Expects a string like yyMMddHHmmss: "20" is put before the first two characters to make the
     * year, the next pairs become month, day, hour and minute, and everything from index 10 on
     * becomes the seconds. Null input, or fewer than 10 characters, throws.
     */
    private String formatTradeTime(String tradeTime) {
        return "20" + tradeTime.substring(0, 2) +
                "-" + tradeTime.substring(2, 4) +
                "-" + tradeTime.substring(4, 6) +
                " " + tradeTime.substring(6, 8) +
                ":" + tradeTime.substring(8, 10) +
                ":" + tradeTime.substring(10);
    }

    /**
     * Fills three rate/type slots for a pending order; slots an order type does not use get a zero
     * rate and an empty type.
     */
    private void fillRateFields(Map<String, Object> params) {
        // Needs "type_id" in the map to be an Integer; the cast unboxes it for each comparison.
        if (2 == (Integer) dataMap.get("type_id") || 3 == (Integer) dataMap.get("type_id") || 7 == (Integer) dataMap.get("type_id")) {
            params.put("rate1", AmountFormatter.padDecimalDigits((String) dataMap.get("trust_rate"), 5, 5));
            // Type 2 is a profit order ("P"); types 3 and 7 are stop-loss orders ("S").
            params.put("pltype1", 2 == (Integer) dataMap.get("type_id") ? "P" : "S");
            params.put("secondrate", "0000000000");
            params.put("pltype2", "");
            params.put("thirdrate", "0000000000");
            params.put("pltype3", "");
        } else if (4 == (Integer) dataMap.get("type_id")) { //二选一
            // Type 4 sends its profit and loss rates in the first two slots, with fixed "P" and
            // "S" types.
            params.put("rate1", AmountFormatter.padDecimalDigits((String) dataMap.get("profit_rate"), 5, 5));
            params.put("pltype1", "P");
            params.put("secondrate", AmountFormatter.padDecimalDigits((String) dataMap.get("loss_rate"), 5, 5));
            params.put("pltype2", "S");
            params.put("thirdrate", "0000000000");
            params.put("pltype3", "");
        } else if (5 == (Integer) dataMap.get("type_id")) { //追加
            params.put("rate1", AmountFormatter.padDecimalDigits((String) dataMap.get("rate_1"), 5, 5));
            // For type 5 the slot types come from the intent data as they are, so they must
            // already be the codes the server expects.
            params.put("pltype1", (String) dataMap.get("if"));
            params.put("secondrate", AmountFormatter.padDecimalDigits((String) dataMap.get("rate_2"), 5, 5));
            params.put("pltype2", (String) dataMap.get("opposite"));
            params.put("thirdrate", "0000000000");
            params.put("pltype3", "");
        } else { //6-连环
            params.put("rate1", AmountFormatter.padDecimalDigits((String) dataMap.get("rate_1"), 5, 5));
            params.put("pltype1", (String) dataMap.get("if"));
            params.put("secondrate", AmountFormatter.padDecimalDigits((String) dataMap.get("profit_rate"), 5, 5));
            params.put("pltype2", "P");
            params.put("thirdrate", AmountFormatter.padDecimalDigits((String) dataMap.get("loss_rate"), 5, 5));
            params.put("pltype3", "S");
        }
    }

}
