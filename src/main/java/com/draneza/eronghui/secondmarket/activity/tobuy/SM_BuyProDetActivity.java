/*
 * Shows a listed transfer product and runs the purchase flow for it. onCreate injects views, then
 * initData posts a detail query using the intent's serailNo. showProductDetail renders a detail
 * map onto the screen, and handleResponseError turns server error fields into dialogs. payMoney
 * checks the entered share amount (in units of ten thousand), the agreement checkbox and the
 * partial-purchase rules, then starts one request chosen from the cached user info, the option
 * list and the isExistingOrder and isSaveTreaty flags. Each request method puts a new progress
 * dialog into the shared progressDialog field and keeps its handle in requestHandler. The collect
 * controls save to and delete from the local Collection.db through MarketUtils.
 */
package com.draneza.eronghui.secondmarket.activity.tobuy;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.AmountFormatter;
import com.draneza.commons.util.DateUtil;
import com.draneza.commons.util.DialogHelper;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.secondmarket.bean.MarketCollectionBean;
import com.draneza.eronghui.secondmarket.util.MarketUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * Relies on the inherited bCacheBean and appBean for the cached product detail, sign result, user
 * info, account data and the network check used throughout.
 */
public class SM_BuyProDetActivity extends BaseActivity {
    /**
     * Public instance params; each request method builds its own local RequestParams instead.
     */
    public RequestParams requestParams = new RequestParams();
    /**
     * Handle of the most recently sent request; every request method overwrites it.
     */
    HttpHandler<String> requestHandler;
    /**
     * Shared by all request methods; each call replaces it with a new dialog, so only the latest
     * one is referenced here.
     */
    ProgressDialog progressDialog;
    public FragmentManager fragmentManager;// fragment管理
    /**
     * Set from the intent's from extra in initData.
     */
    private String sourceFrom;
    /**
     * Read by payMoney: when true, the purchase skips the customer checks and goes straight to
     * saving the treaty or signing the listing.
     */
    boolean isExistingOrder;
    /**
     * For an existing order, true selects saveBuyTreaty and false selects delistExchange.
     */
    boolean isSaveTreaty;
    /**
     * Created on the first showToast call and kept for later calls.
     */
    private Toast toast;
    @ViewInject(R.id.tvTitle)
    TextView titleText;// 标题
    @ViewInject(R.id.sm_scrollview)
    private ScrollView scrollView;
    @ViewInject(R.id.sm_tv_pro_id)
    private TextView proIdText;// 产品代码
    @ViewInject(R.id.sm_pro_name_tv)
    private TextView proNameText;// 产品名称
    @ViewInject(R.id.sm_tv_pro_collect)
    TextView collectText;
    @ViewInject(R.id.sm_tv_pro_collected)
    private TextView collectedText;
    @ViewInject(R.id.sm_tv_brand_name)
    TextView brandNameText;// 品牌名称
    @ViewInject(R.id.sm_tv_bid_start)
    private TextView bidStartText;// 起购金额
    @ViewInject(R.id.sm_tv_price)
    private TextView priceText;// 转让金额（元）
    @ViewInject(R.id.sm_tv_cash_unit)
    private TextView cashUnitText;// 转让份额（万份）
    @ViewInject(R.id.sm_tv_sub_pick)
    private TextView subPickText;// 剩余份额（万份）
    @ViewInject(R.id.sm_tv_start_date)
    private TextView startDateText;// 起息日期
    @ViewInject(R.id.sm_tv_end_date)
    private TextView endDateText;// 兑付日期
    @ViewInject(R.id.sm_tv_term)
    private TextView termText;// 产品总期限
    @ViewInject(R.id.sm_tv_remain_term)
    private TextView remainTermText;// 剩余期限
    @ViewInject(R.id.sm_tv_risk)
    private TextView riskText;// 风险等级
    @ViewInject(R.id.sm_tv_expected_yield)
    private TextView expectedYieldText;// 预期收益
    @ViewInject(R.id.sm_tv_maturity_yield)
    private TextView maturityYieldText;// 到期收益
    @ViewInject(R.id.sm_tv_bank_name)
    private TextView bankNameText;// 发行银行
    @ViewInject(R.id.sm_tv_bank_scope)
    private TextView bankScopeText;// 银行范围
    @ViewInject(R.id.sm_view_bank_name)
    private TextView bankNameView;// 发行银行
    @ViewInject(R.id.sm_ib_close)
    private ImageButton closeButton;// 详情关闭按钮
    @ViewInject(R.id.sm_tv_valid_date)
    private TextView validDateText;// 有效期限
    @ViewInject(R.id.sm_tv_part_permit)
    private TextView partPermitText;// 是否允许部分购买
    /**
     * Holds the amount in units of ten thousand shares; payMoney multiplies it by 10000, so 5
     * means 50,000 shares.
     */
    @ViewInject(R.id.sm_et_amount)
    private EditText amountEdit;// 购买金额输入框
    @ViewInject(R.id.sm_tv_agree_to_deal)
    private TextView agreeDealView;// 阅读并同意交易协议
    @ViewInject(R.id.sm_cb_agree)
    private CheckBox agreeCheckBox;// 阅读信息披露,相关产品协议

    /**
     * Its click handler also serves thisFinish, which clicks it programmatically.
     */
    @ViewInject(R.id.sm_btn_finish)
    Button finishButton;// 完成

    @ViewInject(R.id.sm_ll_collect)
    private LinearLayout collectLayout;// 是否收藏布局
    /**
     * Opened together with detailPanel by tvSeeMore, and closed by ivCloseResult or the back key.
     */
    @ViewInject(R.id.sm_pro_det_result_panel)
    private LinearLayout resultPanel;// 详情页面
    @ViewInject(R.id.sm_ll_detail_panel)
    private LinearLayout detailPanel;// 交易协议详情
    /**
     * dialogLayout and greyLayout are always shown and hidden together by the handlers below.
     */
    @ViewInject(R.id.sm_ll_dialog)
    private LinearLayout dialogLayout;// 交易协议详情（投资流程选择）
    @ViewInject(R.id.sm_ll_grey)
    private LinearLayout greyLayout;// 灰色背景层
    @ViewInject(R.id.sm_btn_invest_agree)
    private Button investAgreeButton;// 投资流程按钮
    @ViewInject(R.id.sm_btn_assign_agree)
    private Button assignAgreeButton;// 转让流程按钮
    @ViewInject(R.id.sm_btn_cancel)
    private Button cancelButton;// 取消按钮
    @ViewInject(R.id.sm_btn_pay)
    Button payButton;// 付款

    /**
     * Inflates a fresh custom layout on every call and puts it into the single Toast; gravity and
     * short duration are set only when the Toast is first created.
     */
    void showToast(String reason) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(R.layout.sm_toast_custom, null);
        TextView noticeTextView = (TextView) layout
                .findViewById(R.id.sm_tv_toast);
        noticeTextView.setText(reason);
        if (toast != null) {
            toast.setView(layout);
        } else {
            toast = new Toast(this);
            toast.setView(layout);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        // 保证始终只显示一条消息
        toast.show();
    }

    /**
     * The dialog cannot be dismissed with back or an outside tap; its only button is handled by
     * IgnoreBuyProDetClickListener.
     */
    void showErrorDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage(message);
        builder.setPositiveButton("确定", new IgnoreBuyProDetClickListener(this));
        builder.create().show();
    }

    /**
     * 查询是否绑定同名的风险等级匹配的银行卡和结算户
     */
    final void queryCardNo() {
        // Sends a single JSON field, accrem, and BuyProDetInfoCallback receives the reply.
        String postUrl = "https://203.0.113.10/FM/redirect/draneza/app/getcardno";
        progressDialog = DialogHelper.createProgressDialog(this, DialogHelper.TYPE_LOAD_IN);
        // Cancelable, so back dismisses it; it gets a cancel listener only if initListeners ran
        // against this very dialog.
        progressDialog.setCancelable(true);
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }

        Log.d("saf", "URL:" + postUrl);

        RequestParams params = new RequestParams();
        Map<String, Object> map = new HashMap<String, Object>();
        // Reads accountRemark from bCacheBean at call time.
        map.put("accrem", bCacheBean.accountRemark);
        String json = JsonUtils.mapToJsonString(map);
        try {
            // Headers go on before the body; UTF-8 is always supported by the JVM, so the catch is
            // not expected to run.
            MarketUtils.addRequestHeaders(params, this);
            params.setBodyEntity(new StringEntity(json, "UTF-8"));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        Log.d("saf", "Request：" + json);

        // 35000 is the xUtils connection timeout in milliseconds, i.e. 35 seconds, and the same
        // value is used by every request here.
        requestHandler = new HttpUtils(35000).send(HttpMethod.POST, postUrl, params,
                new BuyProDetInfoCallback(SM_BuyProDetActivity.this));
    }

    /**
     * onCreate calls this after initData, so progressDialog is the one queryHangOrderDetail just
     * created; when the network was unavailable, it is null and no cancel listener is set.
     */
    public void initListeners() {
        addTextWatcher(amountEdit);
        if (progressDialog != null) {
            progressDialog
                    .setOnCancelListener(new CancelFinishListener(this));
        }
    }

    /***
     * 设置金额格式转换监听
     */
    public void addTextWatcher(EditText editText) {
        // Formatting of typed amounts is left to DecimalInputWatcher, which receives the same
        // EditText it watches.
        editText.addTextChangedListener(new DecimalInputWatcher(editText));
    }

    /**
     * 请求成功 ，解析product detail data
     */
    public void showProductDetail(Map<String, String> map) {
        // 设置产品数据
        proIdText.setText(map.get("proId"));
        // Plain fields are read by key from the detail map; a missing key yields null, which
        // setText shows as empty.
        proNameText.setText(map.get("proName"));
        brandNameText.setText(map.get("brandName"));
        priceText.setText(MarketUtils.formatRate(map.get("tranPrice")));
        cashUnitText.setText(MarketUtils.formatWanValue(map.get("tranCashUnit")));
        // The start amount is read from the key bidStrat as spelled and is formatted with the
        // pattern #,###,###,##0.00 and a width of 14.
        bidStartText.setText(AmountFormatter.formatWithDecimalPoint(
                map.get("bidStrat"), 14, new DecimalFormat("#,###,###,##0.00")));
        subPickText
                .setText(MarketUtils.formatWanValue(map.get("subPickCashUnit")));

        startDateText.setText(DateUtil.formatCompactDate(map.get("intSDate"),
                "yyyy-MM-dd"));
        endDateText.setText(DateUtil.formatCompactDate(map.get("endDate"),
                "yyyy-MM-dd"));
        // An absent or empty term leaves the field blank instead of showing a bare day suffix.
        if (map.get("proTerm") != null && !"".equals(map.get("proTerm"))) {
            termText.setText(map.get("proTerm") + "天");
        } else {
            termText.setText("");
        }
        remainTermText.setText(map.get("remainTerm") + "天");
        // Risk codes 0 to 3 map to the four lower levels; any other value, including null or an
        // unknown code, shows the highest level.
        if ("0".equals(map.get("proRisk"))) {
            riskText.setText("低");
        } else if ("1".equals(map.get("proRisk"))) {
            riskText.setText("中低");
        } else if ("2".equals(map.get("proRisk"))) {
            riskText.setText("中等");
        } else if ("3".equals(map.get("proRisk"))) {
            riskText.setText("中高");
        } else {
            riskText.setText("高");
        }
        // Expected yield is written only when present, so an empty value keeps whatever the layout
        // had.
        if (map.get("exYield") != null && !"".equals(map.get("exYield"))) {
            expectedYieldText.setText(MarketUtils.formatPercent(map
                    .get("exYield")));
        }

        maturityYieldText
                .setText(MarketUtils.formatPercent(map.get("matYield")));
        validDateText.setText(DateUtil.formatCompactDate(map.get("validDate"),
                "yyyy-MM-dd"));
        // bancsName must be present because trim is called on it; a nationwide scope hides and
        // disables the see-more link, so tvSeeMore can no longer open the detail panel.
        if ("全国".equals(map.get("bancsName").trim())) {
            bankScopeText.setVisibility(View.GONE);
            bankScopeText.setEnabled(false);
        }
        bankNameText.setText(map.get("bancsName"));
        bankNameView.setText(map.get("bancsName"));
        // partPermit 1 allows partial purchase, optionally with a minimum. Otherwise the amount is
        // fixed to the whole remaining share and the input is locked, and payMoney's
        // partial-purchase checks are skipped because they also require partPermit 1.
        if ("1".equals(map.get("partPermit"))) {
            if ("1".equals(map.get("isSetBidStart"))) {
                partPermitText.setText("允许部分购买，最低购买份数"
                        + MarketUtils.formatWanValue(map.get("bidStartUnit"))
                        + "万份");
            } else {
                partPermitText.setText("允许部分购买");
            }
        } else {
            partPermitText.setText("不允许部分购买");
            // subPickCashUnit must be non-null here, since trim is called before formatting.
            amountEdit.setText(MarketUtils.formatWanValue(map.get(
                    "subPickCashUnit").trim()));
            amountEdit.setEnabled(false);
            amountEdit.setClickable(false);
        }
    }

    /**
     * Returns true whenever the response carries both msgcde and rtnmsg, whether or not anything
     * is shown, and false otherwise. Token errors always show rtnmsg in a dismissable alert, even
     * when isShowDialog is false; other codes show the blocking error dialog only when
     * isShowDialog is true.
     */
    public boolean handleResponseError(Context context,
                                       Map<String, Object> resultMap, boolean isShowDialog) {
        if (resultMap.containsKey("msgcde")
                && resultMap.containsKey("rtnmsg")) {
            if ("Invalid access token".equals(resultMap
                    .get("msgcde"))
                    || "Access token expired".equals(resultMap
                    .get("msgcde"))
                    || "invalid_token".equals(resultMap
                    .get("msgcde"))) {
                // token无效时提示
                DialogHelper.showDismissableAlert(context,
                        (String) resultMap.get("rtnmsg"));

            } else {
                if (isShowDialog) {
                    // E009 and E940 get fixed local messages; every other code shows the server's
                    // rtnmsg.
                    if ("E009".equals((String) resultMap
                            .get("msgcde"))) {
                        showErrorDialog("该产品不在可买入时间范围");
                    } else {
                        if ("E940".equals((String) resultMap
                                .get("msgcde"))) {
                            showErrorDialog("该产品今天已购买");
                        } else {
                            showErrorDialog((String) resultMap
                                    .get("rtnmsg"));
                        }
                    }
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * 外层接口，挂单详情查询
     */

    public void queryHangOrderDetail() {
        // Requests the listing detail for the intent's serailNo, and ProductDetailCallBack
        // receives the reply.
        String postUrl = "https://203.0.113.10/FM/redirect/draneza/finance/hang_order_detail_query";
        RequestParams params = new RequestParams();
        progressDialog = DialogHelper.createProgressDialog(this, DialogHelper.TYPE_LOAD_IN);
        progressDialog.setCancelable(true);
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }

        Log.d("saf", "URL:" + postUrl);

        Map<String, Object> map = new HashMap<String, Object>();
        // Fixed channel and transaction code values; keys such as serailNo and extFiled are sent
        // spelled as they stand.
        map.put("tranChannel", "9881601");
        map.put("tranCode", "E50060");
        // If the extra is absent, getStringExtra returns null and that null goes into the map.
        if (getIntent() != null) {
            map.put("serailNo", getIntent().getStringExtra("serailNo"));
        } else {
            map.put("serailNo", "");
        }
        map.put("extFiled", "");
        map.put("bankCode", "");
        String json = JsonUtils.mapToJsonString(map);
        try {
            MarketUtils.addRequestHeaders(params, this);
            params.setBodyEntity(new StringEntity(json, "UTF-8"));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        Log.d("saf", "Request：" + json);

        requestHandler = new HttpUtils(35000).send(HttpMethod.POST, postUrl, params,
                new ProductDetailCallBack(SM_BuyProDetActivity.this));

    }

    /**
     * 阅读并同意交易协议
     */
    @OnClick(R.id.sm_tv_agree_to_deal)
    public void tvAgreeDeal(View v) {
        // Opens the grey layer and the process chooser only while the detail panel is closed, so
        // the two overlays are not opened together by this tap.
        if (detailPanel.getVisibility() == View.GONE) {
            greyLayout.setVisibility(View.VISIBLE);
            dialogLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 转让流程
     */
    @OnClick(R.id.sm_btn_assign_agree)
    public void btnAssignAgree(View v) {
        // Passes display strings, not numbers, to SMAgreementActivity: the amount with the pattern
        // #########.0 plus the share unit, and a total price equal to unit price times amount
        // times 10000. For example, price 1.02 and amount 5 give 1.02 × 50000 = 51000, shown as
        // 51,000.00元.
        Intent intent = new Intent(SM_BuyProDetActivity.this,
                SMAgreementActivity.class);
        intent.putExtra("from", "SM_BuyProDetActivity");
        // An empty amount sends fixed zero strings instead of parsing, because parseDouble throws
        // on empty text.
        if (TextUtils.isEmpty(amountEdit.getText().toString().trim())) {
            intent.putExtra("tranCashUnit", "0.0万份");
            intent.putExtra("price", "0.00元");
        } else {
            intent.putExtra(
                    "tranCashUnit",
                    AmountFormatter.formatNumber(
                            amountEdit.getText().toString().trim(),
                            new DecimalFormat("#########.0")) + "万份");
            intent.putExtra(
                    "price",
                    AmountFormatter.formatNumber(String.valueOf(Double.parseDouble(priceText.getText().toString()
                            .replace(",", "")) * (Double
                            .parseDouble(amountEdit.getText().toString().trim()) * 10000.0)), new DecimalFormat("###,###,###.00"))
                            + "元");
        }

        // serailNo comes from the cached detail map, not from the intent.
        intent.putExtra("serailNo", bCacheBean.productDetailMap.get("serailNo"));
        startActivity(intent);

    }

    /**
     * 取消(返回到dialog)
     */
    @OnClick(R.id.sm_btn_cancel)
    public void btnCancel(View v) {
        // Has the same effect as tapping the grey background or pressing back while the chooser is
        // open.
        dialogLayout.setVisibility(View.GONE);
        greyLayout.setVisibility(View.GONE);
    }

    /**
     * 投资流程
     */
    @OnClick(R.id.sm_btn_invest_agree)
    public void btnInvestAgree(View v) {
        // Starts SM_AgreementActivity with from set to invest; no amount or serial number is
        // passed.
        Intent intent = new Intent(SM_BuyProDetActivity.this,
                SM_AgreementActivity.class);
        intent.putExtra("from", "invest");
        startActivity(intent);

    }

    /**
     * 保存投资挂单交易协议明细
     */
    public void saveBuyTreaty() {
        // Builds the agreement record from cached user info, the cached product detail, the sign
        // result and the current screen values, then posts it with AgreementSaveCallBack as
        // receiver. getUserInfo and signResultMap must already hold cusname, idtype, idno,
        // mobileno and serailNo.
        String postUrl = "https://203.0.113.10/FM/redirect/draneza/finance/save_buy_treaty";
        RequestParams params = new RequestParams();
        progressDialog = DialogHelper.createProgressDialog(this, DialogHelper.TYPE_LOAD_IN);
        progressDialog.setCancelable(true);
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }

        Log.d("saf", "URL:" + postUrl);

        Map map = new HashMap();
        map.put("userName", bCacheBean.getUserInfo()
                .get("cusname"));
        map.put("certType",
                MarketUtils.getIdTypeName(bCacheBean.getUserInfo().get("idtype")));
        map.put("certificateNo", bCacheBean
                .getUserInfo().get("idno"));
        map.put("phone", bCacheBean.getUserInfo().get("mobileno"));
        map.put("proId", bCacheBean.productDetailMap.get("proId"));
        map.put("proName", bCacheBean.productDetailMap.get("proName"));
        map.put("proCur", bCacheBean.productDetailMap.get("proCur"));
        map.put("intSDate", bCacheBean.productDetailMap.get("intSDate"));
        // Only endDate is reformatted as yyyy-MM-dd; intSDate is sent as received.
        map.put("endDate", DateUtil.formatCompactDate(bCacheBean.productDetailMap.get("endDate"), "yyyy-MM-dd"));
        // The amount is formatted with the pattern ###,###,###.0 in ten-thousand units, whereas
        // delistExchange sends it scaled by 10000.
        map.put("tranCashUnit",
                AmountFormatter.formatNumber(amountEdit.getText().toString()
                        .trim(), new DecimalFormat("###,###,###.0")));
        // 交易价格
        map.put("tranPrice", priceText.getText()
                .toString());
        // 挂单匹配的买单编号
        String strBuyId = bCacheBean.signResultMap.get("serailNo");
        // Leading zeros are stripped, so 000123 becomes 123; an all-zero id becomes the empty
        // string, and the loop stops because an empty string does not start with 0.
        while (strBuyId.startsWith("0")) {
            strBuyId = strBuyId.substring(1);
        }
        map.put("buyId", strBuyId);
        // 挂单产品编号
        String strSaleId = bCacheBean.productDetailMap.get("serailNo");
        // The listing serial number is stripped the same way before being sent as saleId.
        while (strSaleId.startsWith("0")) {
            strSaleId = strSaleId.substring(1);
        }
        map.put("saleId", strSaleId);
        map.put("accNo", bCacheBean.accountNo);
        String json = JsonUtils.mapToJsonString(map);
        try {
            MarketUtils.addRequestHeaders(params, this);
            params.setBodyEntity(new StringEntity(json, "UTF-8"));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        Log.d("saf", "Request：" + json);
        requestHandler = new HttpUtils(35000).send(HttpMethod.POST, postUrl, params,
                new AgreementSaveCallBack(SM_BuyProDetActivity.this));

    }

    /**
     * 挂单签约外层接口
     */
    public void delistExchange() {
        // Signs the listing by posting its serial number, the bank code, customer and account
        // identifiers and the purchase quantity, with SignResultCallBack as receiver.
        String postUrl = "https://203.0.113.10/FM/redirect/draneza/finance/delist_exchange";
        RequestParams params = new RequestParams();
        progressDialog = DialogHelper.createProgressDialog(this, DialogHelper.TYPE_LOAD_IN);
        progressDialog.setCancelable(true);
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
        Log.d("saf", "URL:" + postUrl);

        Map map = new HashMap();
        map.put("tranChannel", "9881601");
        map.put("tranCode", "E50065");
        map.put("bankCode", bCacheBean.bankCode);
        map.put("listingNo", bCacheBean.productDetailMap.get("serailNo"));
        // Only the last 16 characters of cusid are sent, so a 20-character id keeps characters 5
        // to 20; shorter ids are sent unchanged.
        if (bCacheBean.getUserInfo().get("cusid").length() > 16) {
            map.put("bancsNo", bCacheBean.getUserInfo().get("cusid").substring(bCacheBean.getUserInfo().get("cusid").length() - 16));
        } else {
            map.put("bancsNo", bCacheBean.getUserInfo().get("cusid"));
        }
        map.put("certType", bCacheBean.getUserInfo().get("idtype"));
        map.put("certificateNo", bCacheBean.getUserInfo().get("idno"));
        map.put("accType", "CD");
        map.put("accNo", bCacheBean.accountNo);
        // The amount in ten-thousand units is scaled exactly with BigDecimal, so 5.0 becomes
        // 50000.0, then padded by padDecimalDigits with 20 and 2; empty or non-numeric input makes
        // new BigDecimal throw.
        map.put("tranCashUnit", AmountFormatter.padDecimalDigits(new BigDecimal(amountEdit.getText().toString().trim()).multiply(new BigDecimal(10000)).toPlainString(), 20, 2));
        map.put("tranBillUnit", "0000000000000000000000");
        map.put("validTime", "15");
        map.put("extFiled", "");

        String json = JsonUtils.mapToJsonString(map);
        try {
            MarketUtils.addRequestHeaders(params, this);
            params.setBodyEntity(new StringEntity(json, "UTF-8"));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        Log.d("saf", "Request：" + json);
        // 请求缓存10秒
        HttpUtils httpUtils = new HttpUtils(35000);
        httpUtils.configCurrentHttpCacheExpiry(10000L);
        requestHandler = httpUtils.send(HttpMethod.POST, postUrl, params,
                new SignResultCallBack(SM_BuyProDetActivity.this));


    }

    /**
     * These generic callbacks do nothing here, because every request in this class passes its own
     * callback object.
     */
    @Override
    public void callBackSuccess(String result, String url) {

    }

    @Override
    public void callBackFailure(String message, String publicState) {

    }

    @Override
    public void callBackLoading(long total, long current, boolean isUploading, String tag) {

    }

    /**
     * 执行客户验证接口
     */
    public void checkCustomer() {
        // Unlike the other requests, this is a GET: proId and the parameters from
        // MarketUtils.addQueryParams travel in the query string, and PurchaseResponseCallBack
        // receives the reply.
        String postUrl = "https://203.0.113.10/FM/redirect/draneza/customCheck.do";
        RequestParams params = new RequestParams();
        progressDialog = DialogHelper.createProgressDialog(this, DialogHelper.TYPE_LOAD_IN);
        progressDialog.setCancelable(true);
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
        Log.d("saf", "URL：" + postUrl);

        // proId comes from the cached detail map, so the detail must already be loaded.
        params.addQueryStringParameter("proId", bCacheBean.productDetailMap.get("proId"));
        MarketUtils.addQueryParams(params, this); // 添加query参数

        Log.d("saf", "Request：" + params.getQueryStringParams().toString());
        requestHandler = new HttpUtils(35000).send(HttpMethod.GET, postUrl, params,
                new PurchaseResponseCallBack(SM_BuyProDetActivity.this));
    }

    /**
     * 查询账号和姓名关系
     */
    public void queryBillUser() {
        // Posts only bancsNo, cut to the last 16 characters of cusid as in delistExchange, with
        // AccountCheckCallback as receiver.
        String postUrl = "https://203.0.113.10/FM/redirect/draneza/banking/querybilluser";
        RequestParams params = new RequestParams();
        progressDialog = DialogHelper.createProgressDialog(this, DialogHelper.TYPE_LOAD_IN);
        progressDialog.setCancelable(true);
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }

        Log.d("saf", "URL:" + postUrl);

        Map<String, Object> map = new HashMap<String, Object>();
        if(bCacheBean.getUserInfo().get("cusid").length()>16){
            map.put("bancsNo", bCacheBean.getUserInfo().get("cusid").substring(bCacheBean.getUserInfo().get("cusid").length()-16));
        }else{
            map.put("bancsNo", bCacheBean.getUserInfo().get("cusid"));
        }
        String json = JsonUtils.mapToJsonString(map);

        try {
            MarketUtils.addRequestHeaders(params, this);
            params.setBodyEntity(new StringEntity(json, "UTF-8"));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        Log.d("saf", "Request：" + json);

        requestHandler = new HttpUtils(35000).send(HttpMethod.POST, postUrl, params,
                new AccountCheckCallback(SM_BuyProDetActivity.this));

    }


    /**
     * 通过userid查询用户ID和客户姓名
     */

    public void queryUserId() {
        progressDialog = DialogHelper.createProgressDialog(this, DialogHelper.TYPE_LOAD_IN);
        progressDialog.setCancelable(true);
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
        String postUrl = "https://203.0.113.10/FM/redirect/draneza/app/useridquery";
        RequestParams params = new RequestParams();

        Log.d("saf", "URL:" + postUrl);

        Map<String, Object> map = new HashMap<String, Object>();
        // The user id comes from the private preferences file userinfo; when it is absent, null
        // goes into the map.
        SharedPreferences preferences = this.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        String userid = preferences.getString("userid", null);
        map.put("userid", userid);
        String json = JsonUtils.mapToJsonString(map);
        try {
            MarketUtils.addRequestHeaders(params, this);
            params.setBodyEntity(new StringEntity(json, "UTF-8"));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        Log.d("saf", "Request：" + json);
        // payMoney calls this when no user info is cached; BuyProDetRefreshCallback receives the
        // reply.
        requestHandler = new HttpUtils(35000).send(HttpMethod.POST, postUrl, params,
                new BuyProDetRefreshCallback(this));
    }

    /**
     * 查询用户信息
     */
    public void queryUserInfo() {
        progressDialog = DialogHelper.createProgressDialog(this, DialogHelper.TYPE_LOAD_IN);
        progressDialog.setCancelable(true);
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
        // Requests the first page of user data with every filter empty; payMoney uses it when the
        // option list is empty, and BankCardListCallback receives the reply.
        String postUrl = "https://203.0.113.10/FM/redirect/draneza/appfindusrinfo";

        Log.d("saf", "URL：" + postUrl);

        RequestParams params = new RequestParams();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("pageno", "000001");
        map.put("accno", "");
        map.put("alias", "");
        map.put("trntyp", "");
        map.put("ifncal", "");
        String json = JsonUtils.mapToJsonString(map);
        try {
            MarketUtils.addRequestHeaders(params, this);
            params.setBodyEntity(new StringEntity(json, "UTF-8"));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        Log.d("saf", "Request：" + json);
        requestHandler = new HttpUtils(35000).send(HttpMethod.POST, postUrl, params,
                new BankCardListCallback(SM_BuyProDetActivity.this));

    }

    /**
     * 关闭详情
     */
    @OnClick(R.id.sm_ib_close)
    public void ivCloseResult(View v) {
        // Hides both panels that tvSeeMore opens; the back key in onKeyDown does the same.
        resultPanel.setVisibility(View.GONE);
        detailPanel.setVisibility(View.GONE);
    }

    /**
     * 查看更多
     */
    @OnClick(R.id.sm_tv_bank_scope)
    public void tvSeeMore(View v) {
        resultPanel.setVisibility(View.VISIBLE);
        detailPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Loads every saved collection and shows the collected label only if one has an orderId equal
     * to the cached serailNo; a null or empty list shows the collect label. productDetailMap must
     * already hold serailNo, because equals is called on it.
     */
    public void refreshCollectState() {

        List<MarketCollectionBean> collectionList = MarketUtils
                .loadAllCollections(this, "Collection.db");

        if (collectionList != null && collectionList.size() > 0) {
            boolean isCollected = false;
            for (int i = 0; i < collectionList.size(); i++) {
                MarketCollectionBean tempBean = collectionList.get(i);
                // Stops at the first match, so duplicate entries for the same order change nothing
                // here.
                if (bCacheBean.productDetailMap.get("serailNo").equals(tempBean.orderId)) {
                    // 当前产品已收藏
                    collectText.setVisibility(View.GONE);
                    collectedText.setVisibility(View.VISIBLE);
                    isCollected = true;
                    break;
                }
            }

            if (!isCollected) {
                // 当前产品未收藏
                collectText.setVisibility(View.VISIBLE);
                collectedText.setVisibility(View.GONE);
            }
        } else {
            collectText.setVisibility(View.VISIBLE);
            collectedText.setVisibility(View.GONE);
        }
    }

    /**
     * 收藏
     */
    @OnClick(R.id.sm_tv_pro_collect)
    public void tvCollect(View v) {
        // Acts only while the collect label is visible, so a tap on an already collected product
        // does nothing. The new id is the current number of saved rows, so 3 saved items give id
        // 3.
        if (collectText.getVisibility() == View.VISIBLE) {
            MarketUtils.initDb(this, "Collection.db");
            int proCollectNumber = 0;
            List<MarketCollectionBean> collectionList = MarketUtils
                    .loadAllCollections(this, "Collection.db");

            if (collectionList != null && collectionList.size() != 0) {
                proCollectNumber = collectionList.size();
            }
            MarketCollectionBean tempBean = new MarketCollectionBean();
            tempBean.setId(proCollectNumber);
            tempBean.setOrderId(bCacheBean.productDetailMap.get("serailNo"));
            tempBean.setProName(bCacheBean.productDetailMap.get("proName"));
            tempBean.setSalePrice(priceText.getText().toString());
            tempBean.setSaleShare(cashUnitText.getText().toString());
            tempBean.setProId(bCacheBean.productDetailMap.get("proId"));
            // Stores the displayed, already formatted texts rather than the raw map values.
            tempBean.setYearInterest(expectedYieldText.getText().toString());
            MarketUtils.saveCollection(this, "Collection.db", tempBean);

            // 刷新收藏状态
            collectText.setVisibility(View.GONE);
            collectedText.setVisibility(View.VISIBLE);
            showToast("收藏成功");
        }
    }

    /**
     * 取消收藏
     */
    @OnClick(R.id.sm_tv_pro_collected)
    public void tvCollected(View v) {
        // 根据挂单产品币编号删除收藏产品
        MarketUtils.deleteByOrderId(this, "Collection.db",
                bCacheBean.productDetailMap.get("serailNo"));
        // 刷新状态
        collectText.setVisibility(View.VISIBLE);
        collectedText.setVisibility(View.GONE);
        // The labels flip and the toast shows after the delete call, without checking its outcome.
        showToast("取消收藏");
    }

    /**
     * Toggles on a tap of the whole row: it follows the tvCollect save path when not collected and
     * the tvCollected delete path otherwise, chosen by which label is visible.
     */
    @OnClick(R.id.sm_ll_collect)
    public void llisCollected(View v) {
        if (collectText.getVisibility() == View.VISIBLE) {
            MarketUtils.initDb(this, "Collection.db");
            int proCollectNumber = 0;
            List<MarketCollectionBean> collectionList = MarketUtils
                    .loadAllCollections(this, "Collection.db");
            if (collectionList != null && collectionList.size() != 0) {
                proCollectNumber = collectionList.size();
            }

            MarketCollectionBean tempBean = new MarketCollectionBean();
            tempBean.setId(proCollectNumber);
            tempBean.setOrderId(bCacheBean.productDetailMap.get("serailNo"));
            tempBean.setProId(bCacheBean.productDetailMap.get("proId"));
            tempBean.setProName(bCacheBean.productDetailMap.get("proName"));
            tempBean.setSalePrice(priceText.getText().toString());
            tempBean.setSaleShare(cashUnitText.getText().toString());
            tempBean.setYearInterest(expectedYieldText.getText().toString());
            MarketUtils.saveCollection(this, "Collection.db", tempBean);

            // 刷新收藏状态
            collectText.setVisibility(View.GONE);
            collectedText.setVisibility(View.VISIBLE);
            showToast("收藏成功");
        } else {
            // 根据挂单产品币编号删除收藏产品
            MarketUtils.deleteByOrderId(this, "Collection.db",
                    bCacheBean.productDetailMap.get("serailNo"));
            // 刷新状态
            collectText.setVisibility(View.VISIBLE);
            collectedText.setVisibility(View.GONE);
            showToast("取消收藏");
        }
    }

    /**
     * 完成
     */
    @OnClick(R.id.sm_btn_finish)
    public void thisActivityFinish(View v) {
        // Result code 1 is also set by thisFinish and by the back key before closing.
        setResult(1);
        finish();
    }

    /**
     * 灰色背景
     */
    @OnClick(R.id.sm_ll_grey)
    public void llCancelGrey(View v) {
        dialogLayout.setVisibility(View.GONE);
        greyLayout.setVisibility(View.GONE);
    }

    /**
     * 付款
     */
    @OnClick(R.id.sm_btn_pay)
    public void payMoney(View v) {
        // Taps are ignored while the detail panel or the chooser overlay is open.
        if (resultPanel.getVisibility() == View.VISIBLE || greyLayout.getVisibility() == View.VISIBLE) {
            return;
        }


        if (amountEdit.getText().toString().trim() == null || "".equals(amountEdit.getText().toString().trim())) {
            showToast("买入的份额不能为空");
        } else {
            // The input counts ten-thousand-share units: 4.9 gives 49000 and is rejected, while 5
            // gives 50000 and passes. parseDouble throws on text that is not a number.
            if (Double.parseDouble(amountEdit.getText().toString().trim()) * 10000 < 50000) {
                showToast("购买份额不小于5万份");
            } else {
                // Appends .0 to whole numbers, so 8 becomes 8.0 in the field before the checks
                // below read it again.
                if (!amountEdit.getText().toString().trim().contains(".")) {
                    amountEdit.setText(amountEdit.getText().toString().trim() + ".0");
                }
                // With partial purchase and a minimum set, the amount is converted through
                // padDecimalDigits and formatWanValue, so it is compared in the same form as
                // subPickCashUnit (upper bound) and bidStartUnit (lower bound).
                if ("1".equals(bCacheBean.productDetailMap.get("partPermit")) && "1".equals(bCacheBean.productDetailMap.get("isSetBidStart"))) {
                    double temp = Double.parseDouble(amountEdit.getText().toString().trim()) * 10000;
                    //起购份额不允许的情况,提示框提示
                    if (Double.parseDouble(MarketUtils.formatWanValue(AmountFormatter.padDecimalDigits(String.valueOf(temp), 20, 2))) > Double.parseDouble(MarketUtils.formatWanValue(bCacheBean.productDetailMap.get("subPickCashUnit").trim()))
                            || Double.parseDouble(MarketUtils.formatWanValue(AmountFormatter.padDecimalDigits(String.valueOf(temp), 20, 2))) < Double.parseDouble(MarketUtils.formatWanValue(bCacheBean.productDetailMap.get("bidStartUnit").trim()))) {
                        showToast("购买份额输入有误，请重新输入");
                        return;
                    }
                }
                // Rejects a partial buy that would leave less than 5 units in the listing, unless
                // the amount text equals the displayed remainder. For example, remaining 12 and
                // amount 8 leave 4 × 10000 = 40000 < 50000. The remainder test uses BigDecimal, so
                // it is exact.
                if ("1".equals(bCacheBean.productDetailMap.get("partPermit")) && Double.parseDouble(amountEdit.getText().toString().trim()) * 10000 >= 50000 && new BigDecimal(MarketUtils.formatWanValue((bCacheBean.productDetailMap.get("subPickCashUnit")))).subtract(new BigDecimal(amountEdit.getText().toString().trim())).multiply(new BigDecimal(10000)).compareTo(new BigDecimal(50000)) < 0 && !amountEdit.getText().toString().trim().equals(subPickText.getText().toString())) {
                    showToast("该产品剩余份额需全部购买");
                } else {
                    if (!agreeCheckBox.isChecked()) {
                        showToast("请勾选投资理财相关协议");
                    } else {
                        // Without cached user info, only the user id query runs on this tap.
                        if (bCacheBean.getUserInfo() == null || bCacheBean.getUserInfo().size() == 0) {
                            //未获取用户信息时查询用户ID
                            if (appBean.isNetworkAvailable()) {
                                queryUserId();
                            } else {
                                Toast.makeText(this, R.string.network_unavailable, Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // For a new order, a non-empty option list leads to checkCustomer and
                            // an empty one to queryUserInfo; for an existing order, isSaveTreaty
                            // picks saveBuyTreaty or delistExchange. Each branch checks network
                            // availability first.
                            if (!isExistingOrder) {
                                if (bCacheBean.getOptionList() != null && bCacheBean.getOptionList().size() > 0) {
                                    if (appBean.isNetworkAvailable()) {
                                        checkCustomer();
                                    } else {
                                        Toast.makeText(this, R.string.network_unavailable, Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    if (appBean.isNetworkAvailable()) {
                                        queryUserInfo();
                                    } else {
                                        Toast.makeText(this, R.string.network_unavailable, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } else {
                                if (appBean.isNetworkAvailable()) {
                                    if (isSaveTreaty) {
                                        saveBuyTreaty();
                                    } else {
                                        delistExchange();
                                    }
                                } else {
                                    Toast.makeText(this, R.string.network_unavailable, Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    }
                }

            }
        }
    }


    @Override
    public void initData() {
        // The detail request starts only when the network is available; otherwise a long toast
        // appears and the screen stays unfilled.
        titleText.setText("产品详情");
        //判断bundle中是来源的活动页面
        if (getIntent() != null) {
            sourceFrom = getIntent().getStringExtra("from");
        }

        if (appBean.isNetworkAvailable()) {
            queryHangOrderDetail();
        } else {
            Toast.makeText(this, R.string.network_unavailable, Toast.LENGTH_LONG).show();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the layout must be set before ViewUtils.inject binds the annotated fields
        // and clicks, and initData must run before initListeners so the cancel listener reaches
        // the first progress dialog.
        setContentView(R.layout.amp_activity_sm_buy_pro_det);
        // Registers this activity in the shared activityStack on creation.
        bCacheBean.activityStack.add(this);
        ViewUtils.inject(this); // 注入view和事件
        initData();
        initListeners();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the chooser overlay first, then the detail panel, each time consuming the
        // key; only when both are closed does it set result 1, finish, and fall through to super.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (dialogLayout.getVisibility() == View.VISIBLE) {
                    dialogLayout.setVisibility(View.GONE);
                    greyLayout.setVisibility(View.GONE);
                    return true;
                } else if (detailPanel.getVisibility() == View.VISIBLE) {
                    detailPanel.setVisibility(View.GONE);
                    resultPanel.setVisibility(View.GONE);
                    return true;
                } else {
                    setResult(1);
                    finish();
                }
                break;

            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 完成(界面属性)
     */
    @OnClick(R.id.lytBack)
    public void thisFinish(View v) {
        // 关闭当前界面
        setResult(1);
        // Sets result 1, then clicks finishButton, which runs thisActivityFinish and sets the same
        // result again before finishing.
        finishButton.performClick();
    }
}
