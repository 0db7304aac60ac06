/*
 * Shows one sell order from the secondary market and lets the user withdraw it. On create it
 * registers itself on the shared activity stack, injects its views and posts a detail query using
 * the serailNo from the launching intent. The reply is stored as the cache bean's selectedOrder
 * and rendered by fillOrderDetail. Withdrawal starts from a confirm dialog. Once a card-number
 * reply supplies both a card number and an orgid, that orgid becomes bankCode and the
 * status-update request is sent with it. All replies arrive in callBackSuccess and are told apart
 * by the end of their request tag.
 */
package com.draneza.eronghui.secondmarket.activity.saled;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.DateUtil;
import com.draneza.commons.util.AmountFormatter;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.secondmarket.util.MarketUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public class SM_SaledOrderProDetActivity extends BaseActivity {

    /**
     * Routes the layout_back area to the back button's own click handler, so both end in finish().
     */
    @OnClick(R.id.layout_back)
    public void thisFinish(View view) {
        this.backButton.performClick();
    }

    /**
     * Reuses one Toast: later calls only swap in a freshly inflated view, so the short duration
     * and centred gravity are set once, when the Toast is first created.
     */
    private void showToast(String content) {
        View toastRoot = LayoutInflater.from(this).inflate(R.layout.toast, null);
        TextView message = (TextView) toastRoot.findViewById(R.id.message);
        message.setText(content);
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

    private Toast toast;

    private ProgressDialog progressDialog;

    @ViewInject(R.id.tv_title)
    TextView titleText;
    @ViewInject(R.id.back)
    Button backButton;
    @ViewInject(R.id.scroll_content)
    private ScrollView scrollView;
    @ViewInject(R.id.container_cancel)
    private LinearLayout cancelContainer;
    @ViewInject(R.id.btn_cancel)
    private Button cancelButton;
    @ViewInject(R.id.btn_pay)
    private Button payButton;
    @ViewInject(R.id.btn_transaction_note)
    private RelativeLayout tradeNoteLayout;
    @ViewInject(R.id.btn_trade_note)
    private ImageButton tradeNoteButton;

    /**
     * Builds the status-update body as JSON. The order number is read back from the rendered
     * serialNoText, not from selectedOrder. bankCode must already have been filled by the
     * card-number reply. So this must run after both fillOrderDetail and that reply.
     */
    final void sendCancelRequest() {
        RequestParams params = new RequestParams();
        Map<String, String> m = new HashMap<String, String>();
        m.put("tranChannel", "9881601");
        m.put("tranCode", "E50064");
        m.put("bankCode", bCacheBean.bankCode);
        m.put("serailNo", serialNoText.getText().toString().trim());
        m.put("option", "3");// 3：撤单
        m.put("memo", "");
        // UTF-8 is a standard charset, so this catch is not expected to run; if it did,
        // sendRequest would still be called.
        try {
            params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(m), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        this.sendRequest("http://203.0.113.10/FM/redirect/draneza/finance/hang_order_status_update", HttpRequest.HttpMethod.POST, params, 1, this, true, true);
    }

    /**
     * Sends accrem only when the cache bean has an accountRemark; otherwise the map sent is empty.
     */
    final void requestCardNo() {
        RequestParams params = new RequestParams();
        Map<String, String> m = new HashMap<String, String>();
        if (!TextUtils.isEmpty(bCacheBean.accountRemark)) {
            m.put("accrem", bCacheBean.accountRemark);
        }
        try {
            params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(m), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        this.sendRequest("http://203.0.113.10/FM/redirect/draneza/app/getcardno", HttpRequest.HttpMethod.POST, params,
                1, this, true, true);
    }


    //订单编号
    @ViewInject(R.id.tv_order_code)
    private TextView serialNoText;
    //托管账号
    @ViewInject(R.id.tv_acc_no)
    private TextView accNoText;
    //订单状态
    @ViewInject(R.id.tv_state)
    private TextView stateText;
    //发布日期
    @ViewInject(R.id.tv_pub_date)
    private TextView pubDateText;
    //有效期
    @ViewInject(R.id.tv_valid_date)
    private TextView validDateText;
    //产品名称
    @ViewInject(R.id.tv_pro_name)
    private TextView proNameText;
    //产品编号
    @ViewInject(R.id.tv_pro_id)
    private TextView proIdText;
    //预期收益\挂单预期收益
    @ViewInject(R.id.tv_yield)
    private TextView yieldText;
    //转让份数
    @ViewInject(R.id.tv_tran_cash)
    private TextView tranCashText;
    //最小认购份数
    @ViewInject(R.id.tv_subPick_cash)
    private TextView subPickCashText;
    //可卖份数
    @ViewInject(R.id.tv_available_cash_cnt)
    private TextView availableCashText;
    //是否允许部分转让
    @ViewInject(R.id.tv_part_permit)
    private TextView partPermitText;
    //总成交价格
    @ViewInject(R.id.tv_price)
    private TextView priceText;
    //风险类型
    @ViewInject(R.id.tv_risk)
    private TextView riskText;
    //产品期限\转让期限
    @ViewInject(R.id.tv_term)
    private TextView termText;
    //起息日
    @ViewInject(R.id.tv_start_date)
    private TextView startDateText;
    //到期日
    @ViewInject(R.id.tv_end_date)
    private TextView endDateText;
    //手续费
    @ViewInject(R.id.tv_fee)
    private TextView feeText;
    //进入摘牌信息
    @ViewInject(R.id.tv_order_info)
    private TextView orderInfoText;

    //初始化界面
    public void initViews() {

    }

    /**
     * Renders bCacheBean.selectedOrder into the text views and does nothing when it is null. Only
     * state "00" (on sale) leaves the cancel container visible. Every other state hides it, and
     * any code not listed is shown as expired.
     */
    public void fillOrderDetail() {
        if (bCacheBean.selectedOrder != null) {
            serialNoText.setText(bCacheBean.selectedOrder.get("serailNo").trim());
            // The account number is masked as its first six characters, nine asterisks, then
            // everything from index 15 on. A 19-character number therefore shows 6 + 9 + 4
            // characters, so it expects at least 15.
            accNoText.setText(bCacheBean.selectedOrder.get("accNo").trim().substring(0, 6) + "*********" + bCacheBean.selectedOrder.get("accNo").trim().substring(15));
            if ("00".equals(bCacheBean.selectedOrder.get("state"))) {
                stateText.setText("售卖中");
                cancelContainer.setVisibility(View.VISIBLE);
            } else if ("01".equals(bCacheBean.selectedOrder.get("state"))) {
                //状态为待支付
                stateText.setText("待支付");
                cancelContainer.setVisibility(View.GONE);
            } else if ("02".equals(bCacheBean.selectedOrder.get("state"))) {
                //状态为交易成功
                stateText.setText("交易成功");
                cancelContainer.setVisibility(View.GONE);
            } else if ("03".equals(bCacheBean.selectedOrder.get("state"))) {
                //状态为修改中
                stateText.setText("修改中");
                cancelContainer.setVisibility(View.GONE);
            } else if ("04".equals(bCacheBean.selectedOrder.get("state"))) {
                //状态为已撤销
                stateText.setText("已撤销");
                cancelContainer.setVisibility(View.GONE);
            } else {
                stateText.setText("已失效");
                cancelContainer.setVisibility(View.GONE);
            }
            pubDateText.setText(DateUtil.formatCompactDate(bCacheBean.selectedOrder.get("pubDate"), "yyyy-MM-dd"));
            validDateText.setText(DateUtil.formatCompactDate(bCacheBean.selectedOrder.get("validDate"), "yyyy-MM-dd"));
            proNameText.setText(bCacheBean.selectedOrder.get("proName"));
            proIdText.setText(bCacheBean.selectedOrder.get("proId"));
            yieldText.setText(MarketUtils.formatPercent(bCacheBean.selectedOrder.get("exYield")));
            tranCashText.setText(MarketUtils.formatWanValue(bCacheBean.selectedOrder.get("tranCashUnit")));
            subPickCashText.setText(MarketUtils.formatWanValue(bCacheBean.selectedOrder.get("subPickCashUnit")));
            // The remaining sellable amount is avlCashCnt minus tranCashUnit, each first passed
            // through formatWanValue and parsed back as a float. For example, 5.0 and 2.0 give
            // "3.0", and a zero or negative difference shows "0.0".
            float balance = Float.parseFloat(MarketUtils.formatWanValue(bCacheBean.selectedOrder.get("avlCashCnt"))) - Float.parseFloat(MarketUtils.formatWanValue(bCacheBean.selectedOrder.get("tranCashUnit")));
            if (balance > 0) {
                availableCashText.setText(new DecimalFormat("0.0").format(balance));
            } else {
                availableCashText.setText("0.0");
            }
            // The partial-purchase text depends on partPermit being "1"; the minimum lot from
            // bidStartUnit is added only when isSetBidStart is also "1".
            if ("1".equals(bCacheBean.selectedOrder.get("partPermit"))) {
                if ("1".equals(bCacheBean.selectedOrder.get("isSetBidStart"))) {
                    partPermitText.setText("支持部分购买，最低购买份额为" + MarketUtils.formatWanValue(bCacheBean.selectedOrder.get("bidStartUnit")) + "万份");
                } else {
                    partPermitText.setText("支持部分购买");
                }
            } else {
                partPermitText.setText("不支持部分购买");
            }
            priceText.setText(MarketUtils.formatRate(bCacheBean.selectedOrder.get("tranPrice")));
            riskText.setText(MarketUtils.getRiskLevelName(bCacheBean.selectedOrder.get("proRisk")));
            termText.setText(bCacheBean.selectedOrder.get("proTerm") + "天");
            startDateText.setText(DateUtil.formatCompactDate(bCacheBean.selectedOrder.get("intSDate"), "yyyy-MM-dd"));
            endDateText.setText(DateUtil.formatCompactDate(bCacheBean.selectedOrder.get("endDate"), "yyyy-MM-dd"));
            // cashFee goes through AmountFormatter with a grouping pattern that keeps two
            // decimals, then the yuan suffix is added.
            feeText.setText(AmountFormatter.formatWithDecimalPoint(bCacheBean.selectedOrder.get("cashFee"), 15, new DecimalFormat("#,###,###,##0.00")) + "元");
        }
    }

    //初始化数据
    @Override
    public void initData() {
        titleText.setText("订单详情");
        // Without a network the detail query is skipped and only a toast is shown, so the fields
        // stay empty; initListeners runs either way.
        if (appBean.isNetworkAvailable()) {
            queryOrderDetail();
        } else {
            Toast.makeText(this, R.string.draneza_net_not_connected, Toast.LENGTH_LONG).show();
        }
        initListeners();
    }

    @Override
    public void callBackSuccess(String response, String requestTag) {
        // 请求成功
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Every reply is parsed once into rMap here; the branches below pick the request by the
        // suffix of requestTag.
        Map<String, Object> rMap = JsonUtils.parseObjectMap(response);
        if (requestTag.endsWith("/app/getcardno")) {
            //获取卡号的返回
            if (response != null && response.length() > 0 && !MarketUtils.handleResponseError(this, rMap, true)) {
                // Card number and orgid are written into the shared cache bean. The withdrawal
                // request is sent only when both are non-empty, since bankCode, taken from orgid,
                // goes into its body.
                bCacheBean.tradeCardNo = (String) rMap.get("cardno");
                bCacheBean.bankCode = (String) rMap.get("orgid");
                if (!TextUtils.isEmpty(bCacheBean.bankCode) && !TextUtils.isEmpty(bCacheBean.tradeCardNo)) {
                    if (appBean.isNetworkAvailable()) {
                        sendCancelRequest();
                    } else {
                        Toast.makeText(this, R.string.draneza_net_not_connected, Toast.LENGTH_LONG).show();
                    }
                }
            }
        } else if (requestTag.endsWith("/finance/hang_order_status_update")) {
            //撤单完成
            if (response != null && response.length() > 0) {
                if (MarketUtils.handleResponseError(this, rMap, true)) {
                    showToast("撤销失败，请稍后重试");
                } else {
                    // State "04" means withdrawn: finishAllActivities is called and the sold-order
                    // list is opened afresh before this screen finishes. State "05" only shows a
                    // toast and leaves the screen as it is, and other states show nothing.
                    if ("04".equals(rMap.get("state"))) {
                        showToast("已撤销");
                        MarketUtils.finishAllActivities();
                        Intent intent = new Intent(this, SM_SaledProListActivity.class);
                        this.startActivity(intent);
                        finish();
                    } else if ("05".equals(rMap.get("state"))) {
                        showToast("已失效");
                    }
                }
            }
        } else if (requestTag.endsWith("/finance/hang_order_detail_query")) {
            //获取订单详情的返回
            if (response != null && response.length() > 0) {
                // The string-map form of the reply becomes selectedOrder, replacing any order
                // cached earlier, and is rendered straight away.
                Map<String, String> rMap2 = JsonUtils.parseStringMap(response);
                if (MarketUtils.handleResponseError(this, rMap, true)) {
                } else {
                    bCacheBean.selectedOrder = rMap2;
                    fillOrderDetail();
                }
            }
        }
    }

    @Override
    public void callBackFailure(String error, String requestTag) {
        // 请求失败
    }

    @Override
    public void callBackLoading(long count, long current, boolean isUploading, String requestTag) {
    }

    // 初始化监听器
    public void initListeners() {

    }

    /**
     * 查询单个订单详细信息
     */
    public void queryOrderDetail() {
        RequestParams params = new RequestParams();
        Log.d("saf", "URL:" + "http://203.0.113.10/FM/redirect/draneza/finance/hang_order_detail_query");

        Map<String, String> m = new HashMap<String, String>();
        m.put("tranChannel", "9881601");
        m.put("tranCode", "E50060");
        // The order number comes from the intent's serailNo extra, which getStringExtra returns as
        // null when it is absent; only a missing intent falls back to an empty string.
        if (getIntent() != null) {
            m.put("serailNo", this.getIntent().getStringExtra("serailNo"));
        } else {
            m.put("serailNo", "");//订单编号
        }
        m.put("extFiled", "");
        m.put("bankCode", "");

        try {
            params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(m), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        this.sendRequest("http://203.0.113.10/FM/redirect/draneza/finance/hang_order_detail_query", HttpRequest.HttpMethod.POST, params, 1, this, true, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_market_order_pro_det);
        // Registered on the shared activity stack first. Views are injected before initData, which
        // writes to titleText.
        bCacheBean.activityStack.add(this);
        ViewUtils.inject(this);
        initViews();
        initData();
    }

    /**
     * Asks for confirmation first. The confirm and cancel buttons are handled by
     * SaledOrderProDetClickListener and DialogDismissListener, each given this activity.
     */
    @OnClick(R.id.btn_cancel)
    public void cancelOrder(View view) {
        AlertDialog.Builder confirmDialog = new AlertDialog.Builder(this);
        confirmDialog.setMessage("确认撤销该产品的发布吗？");
        confirmDialog.setTitle("提示");
        confirmDialog.setPositiveButton("确认", new SaledOrderProDetClickListener(this));
        confirmDialog.setNegativeButton("取消", new DialogDismissListener(this));
        confirmDialog.create().show();
    }

    @OnClick(R.id.btn_pay)
    public void payMoney(View view) {
    }

    /**
     * The trade-note image button and the layout around it both open the trade-note list.
     */
    @OnClick(R.id.btn_trade_note)
    public void tradeNote(View view) {
        Intent intent = new Intent(this, SM_TradeNoteListActivity.class);
        this.startActivity(intent);
    }

    @OnClick(R.id.btn_transaction_note)
    public void lytTradeNote(View view) {
        Intent intent = new Intent(this, SM_TradeNoteListActivity.class);
        this.startActivity(intent);
    }

    @OnClick(R.id.back)
    public void thisActivityFinish(View view) {
        this.finish();
    }

}
