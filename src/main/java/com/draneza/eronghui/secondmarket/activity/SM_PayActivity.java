/*
 * Drives a secondary-market confirmation screen that either pays for an order or publishes a
 * transfer order, chosen by the intent extra "from". onCreate injects the views, registers an SMS
 * content observer, attaches both secure input boxes to one keyboard container and calls initData,
 * which posts a card list query. callBackSuccess answers that query by showing either the eToken
 * input or the bind prompt. Both submit buttons run validateAndSubmit; on success it calls
 * confirmDelist or submitHangOrder, and each of these fills the four encrypted fields through
 * encryptParams before building its GET request. Replies to those requests go to callback objects
 * constructed with this activity.
 */
package com.draneza.eronghui.secondmarket.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cfca.mobile.exception.CodeException;
import cfca.mobile.sip.SipResult;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.AmountFormatter;
import com.draneza.commons.util.ApiRequestHelper;
import com.draneza.commons.util.DateUtil;
import com.draneza.commons.util.DialogHelper;
import com.draneza.commons.util.TextFormatter;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.insurance.activity.BindEtokenActivity;
import com.draneza.eronghui.secondmarket.util.MarketUtils;
import com.draneza.eronghui.secondmarket.view.DranezaSipBox;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * 二级市场支付页面
 */
public class SM_PayActivity extends BaseActivity {

    @ViewInject(R.id.backbutton)
    ImageButton backButton;

    @ViewInject(R.id.title)
    TextView titleView;

    /**
     * Purchase-mode button, made visible by initData; callBackSuccess disables it with a grey
     * background when no eToken is bound, and onActivityResult re-enables it.
     */
    @ViewInject(R.id.paysale)
    Button payButton;

    /**
     * Sale-mode button, made visible instead of payButton when "from" is "sale".
     */
    @ViewInject(R.id.tosale)
    Button sellButton;

    /**
     * Secure input for the six-character eToken dynamic password; its SipResult supplies
     * etokenRcEncrypt and etokenEncrypt.
     */
    @ViewInject(R.id.etdunlimit)
    DranezaSipBox dynamicPassBox;

    /**
     * Shared keyboard container that attachSipBoxes assigns to both secure input boxes.
     */
    @ViewInject(R.id.sipbox)
    LinearLayout sipContainer;

    @ViewInject(R.id.sendverifycd)
    TextView sendCodeText;

    /**
     * Secure input for the six-digit SMS code; its SipResult supplies rcEncrypt and
     * dynamicPassEncrypt.
     */
    @ViewInject(R.id.etverifycode)
    DranezaSipBox verifyCodeBox;

    /**
     * Displays the masked trade card number set in initData.
     */
    @ViewInject(R.id.tvAccNo)
    private TextView priceView;

    @ViewInject(R.id.etcontainer)
    LinearLayout sendCodeLayout;

    @ViewInject(R.id.verifycodepro)
    ProgressBar sendProgress;

    @ViewInject(R.id.llAccountInfo)
    private LinearLayout cardLayout;
    @ViewInject(R.id.lyt_bindCard)
    private LinearLayout contentLayout;
    @ViewInject(R.id.llunbound)
    private LinearLayout unboundLayout;
    /**
     * Its visibility acts as the bound-eToken flag: validateAndSubmit refuses to submit while it
     * is GONE.
     */
    @ViewInject(R.id.llWriteEToken)
    private LinearLayout boundLayout;
    @ViewInject(R.id.llHaveCardShow)
    private LinearLayout bottomLayout;

    /**
     * Holds the handle of the latest request sent by getCardNo, confirmDelist or submitHangOrder;
     * each call overwrites it.
     */
    HttpHandler<String> requestHandler;

    //交易网络连接参数设置
    public RequestParams requestParams = new RequestParams();
    /**
     * Shared client built with 35000, used by sendVerifyCode, confirmDelist and submitHangOrder;
     * getCardNo and queryCardList build their own clients.
     */
    HttpUtils httpUtils = new HttpUtils(35000);
    /**
     * Endpoint read by sendVerifyCode.
     */
    String codeSendUrl = "https://203.0.113.10/FM/redirect/draneza/codeSend.do";
    String checkCodeUrl = "https://203.0.113.10/FM/redirect/draneza/app/checkinfocode";

    /**
     * Replaced by each call to initData, getCardNo, confirmDelist and submitHangOrder; only the
     * instance from initData receives the PayCancelListener.
     */
    ProgressDialog loadingDialog;
    //sip加密结果
    private String rcEncrypt;
    /**
     * These encrypted values are assigned only inside encryptParams and are read by the two submit
     * methods right after it runs.
     */
    private String dynamicPassEncrypt;
    private String etokenRcEncrypt;
    private String etokenEncrypt;
    long startTime;
    long endTime;
    int countdownSeconds = 59;
    /**
     * Starts at 0 and is compared with 4 in onActivityResult to pick the delayed handler message.
     */
    private int requestState = 0;

    /**
     * PayCountdownHandler bound to this activity; it receives messages 4 or 5 from
     * onActivityResult.
     */
    Handler handler = new PayCountdownHandler(this);
    Dialog ticketDialog;
    Toast toast;
    String smsCodeRandom;
    String etokenRandom;

    /**
     * Passed to startActivityForResult for BindEtokenActivity; onActivityResult checks only
     * resultCode, never requestCode.
     */
    private static final int REQUEST_BIND_ETOKEN = 1;
    private static final int REQUEST_SECOND = 2;
    private static final int REQUEST_THIRD = 3;
    public SmsObserver smsObserver;

    /**
     * 显示提示对话框
     *
     * @param message
     * @return
     */
    public static AlertDialog showAlertDialog(Context context, String message) {
        // Builds a non-cancelable dialog whose OK button has a null listener, so tapping it just
        // closes the dialog; returns the dialog already shown.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示");
        builder.setMessage(message);
        builder.setPositiveButton("确定", null);
        builder.setCancelable(false);
        return builder.show();
    }

    /**
     * 显示自定义样式的toast
     *
     * @param message
     * @return
     */
    public static Toast showToast(Context context, String message, int iconResId) {
        // Makes a new Toast on every call from custom_toast, sets the icon as a background
        // resource, and shows it centered for a short time.
        LayoutInflater inflater = LayoutInflater.from(context);
        View toastView = inflater.inflate(R.layout.custom_toast, null);
        TextView txtTip = (TextView) toastView.findViewById(R.id.tv_toasttip);
        ImageView imgVToast = (ImageView) toastView.findViewById(R.id.toasticon);
        imgVToast.setBackgroundResource(iconResId);
        txtTip.setText(message);
        Toast toast = new Toast(context);
        toast.setView(toastView);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        return toast;
    }

    /**
     * 显示自定义样式的toast
     *
     * @param message
     */
    final void showMessage(String message) {
        // Unlike showToast, sets no icon and reuses the single toast field, so rapid calls replace
        // the text of one Toast instead of stacking new ones.
        LayoutInflater inflater = LayoutInflater.from(this);
        View toastView = inflater.inflate(R.layout.custom_toast, null);
        TextView txtTip = (TextView) toastView.findViewById(R.id.tv_toasttip);
        txtTip.setText(message);

        // 如果存在上个toast，先前设置view，然后再显示toast，防止界面出现连续弹toast的情况
        if (toast != null) {
            toast.setView(toastView);
        } else {
            toast = new Toast(this);
            toast.setView(toastView);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }


    private void showTicketTip() {
        // Inflates the ticket tip layout and wires its close image to a DismissDialogListener
        // built with this activity; a tap outside the dialog also cancels it.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_ticket_tip, null);

        ImageView closeBtn = (ImageView) dialogView.findViewById(R.id.btn_close);
        closeBtn.setOnClickListener(new DismissDialogListener(this));

        ticketDialog = new Dialog(this, android.R.style.Theme_Holo_Dialog_NoActionBar);
        ticketDialog.setContentView(dialogView);
        ticketDialog.setCanceledOnTouchOutside(true);
        ticketDialog.show();

        Window dialogWindow = ticketDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(d);//获取屏幕尺寸
        // The width is set after show() to the screen width minus 100 pixels, so a 1080-pixel-wide
        // screen gives a 980-pixel dialog.
        lp.width = d.widthPixels - 100;
        ticketDialog.getWindow().setAttributes(lp);
    }


    @OnClick(R.id.tipsmark)
    public void tvTicketTip(View v) {
        showTicketTip();
    }

    /**
     * 查询用户银行卡列表
     */
    private void queryCardList() {
        // Posts a JSON body {"userid": ...} through the inherited sendRequest with this activity
        // as listener; callBackSuccess handles the reply by matching this same URL string.
        RequestParams requestParams = new RequestParams();
        HttpUtils httpUtils = new HttpUtils();

        httpUtils.configCurrentHttpCacheExpiry(35000);
        httpUtils.configHttpCacheSize(0);

        Map<String, Object> reqParam = new HashMap<String, Object>();
        reqParam.put("userid", bCacheBean.getUserId());
        try {
            requestParams.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(reqParam), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        sendRequest("https://203.0.113.10/FM/newredirect/my/cardlistQuery", HttpRequest.HttpMethod.POST,
                requestParams, 1, this);
    }

    /**
     * 请求绑定的卡号
     */
    private void getCardNo() {
        // Shows a cancelable progress dialog, then posts {"accrem": accountNo} with MarketUtils
        // headers; the reply goes to CardInfoCallback.
        String url = "https://203.0.113.10/FM/redirect/draneza/app/getcardno";
        RequestParams requestParamsTemp = new RequestParams();
        HttpUtils httpUtils = new HttpUtils(35000);

        loadingDialog = DialogHelper.createProgressDialog(this, DialogHelper.TYPE_LOAD_IN);
        loadingDialog.setCancelable(true);
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }

        Log.d("saf", "URL:" + url);
        // 请求参数json字符串
        String json;
        // 组拼请求参数
        Map<String, Object> reqParam = new HashMap<String, Object>();
        // 客户账号
        reqParam.put("accrem", bCacheBean.accountNo);
        json = JsonUtils.mapToJsonString(reqParam);

        try {
            MarketUtils.addRequestHeaders(requestParamsTemp, this);
            requestParamsTemp.setBodyEntity(new StringEntity(json, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Log.d("saf", "Request：" + json);

        requestHandler = httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParamsTemp, new CardInfoCallback(this));
    }

    /**
     * 加密进行中的各种验证信息
     */
    private void encryptParams() throws CodeException {
        //验证码sip加密
        SipResult sipVerifyCode = verifyCodeBox.getValue();
        //验证码随机数加密
        rcEncrypt = sipVerifyCode.getEncryptRandomNum();
        // Each SipResult yields an encrypted random number and an encrypted input; a CodeException
        // from the eToken box leaves the SMS pair already updated but the eToken pair unchanged.
        Log.i("saf", "验证码随机数加密完成");
        //验证码加密
        dynamicPassEncrypt = sipVerifyCode.getEncryptInput();
        Log.i("saf", "验证码加密完成");
        //动态口令sip加密
        SipResult sipDpCode = dynamicPassBox.getValue();
        //动态口令随机数加密
        etokenRcEncrypt = sipDpCode.getEncryptRandomNum();
        Log.i("saf", "eToken随机数加密完成");
        //动态口令加密
        etokenEncrypt = sipDpCode.getEncryptInput();
        Log.i("saf", "eToken加密完成");
    }

    /**
     * Both boxes use one container, so either box's keyboard appears in the same place; onCreate
     * calls this after view injection.
     */
    public void attachSipBoxes() {
        dynamicPassBox.setKeyboardContainer(sipContainer);
        verifyCodeBox.setKeyboardContainer(sipContainer);
    }

    /**
     * Does nothing when loadingDialog is null; onCreate reaches it only through initData, once the
     * dialog exists.
     */
    public void setProgressCancelListener() {
        if (loadingDialog != null) {
            loadingDialog.setOnCancelListener(new PayCancelListener(this));
        }
    }

    /**
     * 卖出（点击出售按钮）
     *
     * @param view
     */
    @OnClick(R.id.tosale)
    public void btnToSale(View view) {

        // Sale mode and purchase mode share one validation path; the mode is decided inside
        // validateAndSubmit.
        validateAndSubmit();
    }

    /**
     * 验证短信验证码和动态口令后提交
     */
    public void validateAndSubmit() {
        // Checks run in order and only the first failure shows its message: SMS code present, SMS
        // code of length 6, eToken bound, password present, password of length 6. For example, an
        // SMS code "12345" stops at the second check. The SMS code is not trimmed but the password
        // is.
        if (TextUtils.isEmpty(verifyCodeBox.getText())) {
            showMessage("请填写短信验证码");
        } else if (verifyCodeBox.getText().length() != 6) {
            showMessage("请填写正确的验证码");
        } else if (boundLayout.getVisibility() == View.GONE) {
            showMessage("请先绑定eToken");
        } else if (TextUtils.isEmpty(dynamicPassBox.getText().toString().trim())) {
            //判断动态口令是否被填写
            showMessage("请填写动态口令");
        } else if (dynamicPassBox.getText().toString().trim().length() != 6) {
            //判断动态口令是否被正确的填写
            showMessage("请填写正确的动态口令");
        } else if ("sale".equals(this.getIntent().getStringExtra("from"))) {
            //转让
            if (appBean.isNetworkAvailable()) {
                submitHangOrder();
            } else {
                Toast.makeText(this, R.string.network_inaccessible, Toast.LENGTH_LONG).show();
            }

        } else {
            //支付

            if (appBean.isNetworkAvailable()) {
                // 提交支付
                confirmDelist();
            } else {
                Toast.makeText(this, R.string.network_inaccessible, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void callBackFailure(String error, String url) {
    }

    @Override
    public void callBackSuccess(String result, String url) {
        // A session-expired reply is handled by ApiRequestHelper and ends processing before any
        // URL is matched.
        Map<String, Object> map = JsonUtils.parseObjectMap(result);

        if (ApiRequestHelper.handleSessionExpired(this, map, true)) {
            return;
        }

        if (url.equals("https://203.0.113.10/FM/newredirect/my/cardlistQuery")) {
            // rcdcnt arrives as a string and is parsed; the option list is stored only when the
            // count is above 0. saplist is then removed so that the stored user info holds only
            // the remaining fields, such as apsid, cusname, idtype, idno and mobileno, which later
            // requests read.
            if (Integer.parseInt((String) map.get("rcdcnt")) > 0) {
                bCacheBean.setOptionList((List) map.get("saplist"));
            }
            map.remove("saplist");
            bCacheBean.setUserInfo(map);
            // Only the exact value "Y" counts as bound; any other value, or a missing key, shows
            // the bind prompt and disables payButton.
            if ("Y".equals(map.get("bindetoken"))) {
                boundLayout.setVisibility(View.VISIBLE);
                unboundLayout.setVisibility(View.GONE);
            } else {
                boundLayout.setVisibility(View.GONE);
                unboundLayout.setVisibility(View.VISIBLE);
                payButton.setEnabled(false);
                payButton.setBackgroundResource(R.drawable.cancleud);
            }
        } else if (url.endsWith("/hangOrderPublish.do")) {
        }
    }

    @Override
    public void callBackLoading(long transfer, long total, boolean isUploading, String url) {
        //do nothing
    }

    /**
     * 点击支付（确认购买）
     *
     * @param view
     */
    @OnClick(R.id.paysale)
    public void confirmBuy(View view) {
        // Same validation as the sell button; the intent extra decides which request is sent.
        validateAndSubmit();
    }

    /**
     * 请求验证码
     */
    public void sendVerifyCode() {
        // A GET request carrying the account number, the apsid from the stored user info and the
        // MarketUtils base parameters; SmsCodeCallback receives the reply.
        String url = codeSendUrl;
        Log.d("saf", "URL：" + url);
        RequestParams paramsTemp = new RequestParams();

        paramsTemp.addQueryStringParameter("accrem", bCacheBean.accountNo);
        paramsTemp.addQueryStringParameter("apsid", bCacheBean.getUserInfo().get("apsid"));
        // 加入动态基本参数
        MarketUtils.addQueryParams(paramsTemp, this);
        Log.d("saf", "Request：" + paramsTemp.getQueryStringParams().toString());
        httpUtils.send(HttpRequest.HttpMethod.GET, url, paramsTemp, new SmsCodeCallback(this));
    }

    /**
     * 提交支付
     */
    public void confirmDelist() {

        // Shows a cancelable progress dialog, then sends a GET request with the bank code, a
        // serial number, four encrypted values and base parameters; PayStatusCallback receives the
        // reply.
        RequestParams paramsTemp = new RequestParams();
        loadingDialog = DialogHelper.createProgressDialog(this, DialogHelper.TYPE_LOAD_IN);

        loadingDialog.setCancelable(true);
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }

        String url = "https://203.0.113.10/FM/redirect/draneza/delistConfirm.do";
        Log.d("saf", "URL：" + url);
        //必要参数
        paramsTemp.addQueryStringParameter("bankCode", bCacheBean.bankCode);
        // Arriving from SM_BoughtOrderProDetActivity takes serialNo from the selected order; any
        // other origin reads the key "serailNo" from signResultMap.
        if (getIntent() != null && "SM_BoughtOrderProDetActivity".equals(getIntent().getStringExtra("from"))) {
            paramsTemp.addQueryStringParameter("serialNo", bCacheBean.selectedOrder.get("serialNo"));
        } else {
            paramsTemp.addQueryStringParameter("serialNo", bCacheBean.signResultMap.get("serailNo"));
        }
        //加密参数
        try {
            encryptParams();
        } catch (CodeException e) {
            // The exception code is parsed as a decimal integer and shown in hex; for example, the
            // code "255" appears as ff.
            showMessage("加密错误，错误码：" + Integer.toHexString(Integer.parseInt(e.getCode())) + " 错误信息：" + e.getMessage());
        }

        paramsTemp.addQueryStringParameter("dynamicpass", dynamicPassEncrypt);
        paramsTemp.addQueryStringParameter("etokenval", etokenEncrypt);
        paramsTemp.addQueryStringParameter("rcEncypt", rcEncrypt);
        paramsTemp.addQueryStringParameter("etokenRcEncypt", etokenRcEncrypt);

        MarketUtils.addQueryParams(paramsTemp, this);
        requestHandler = httpUtils.send(HttpRequest.HttpMethod.GET, url, paramsTemp, new PayStatusCallback(this));
    }

    /**
     * 点击验证码输入框时获取焦点
     *
     * @param view
     */
    @OnClick(R.id.etverifycode)
    public void etVerifyCode(View view) {
        // Makes the SMS code box focusable, including in touch mode, and requests focus when it is
        // tapped.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }

    /**
     * 提交转让申请
     */
    public void submitHangOrder() {
        // Builds the transfer GET request from the sale cache, the stored user info and the
        // intent's tranCashUnit and tranPrice extras, adds the encrypted values, and sends it to
        // SaleOrderCallback.
        RequestParams paramsTemp = new RequestParams();
        loadingDialog = DialogHelper.createProgressDialog(this, DialogHelper.TYPE_LOAD_IN);

        loadingDialog.setCancelable(true);
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        String url = "https://203.0.113.10/FM/redirect/draneza/hangOrderPublish.do";
        Log.d("saf", "URL:" + url);
        //必要参数
        paramsTemp.addQueryStringParameter("bankCode", bCacheBean.bankCode);
        paramsTemp.addQueryStringParameter("uuid", bCacheBean.saleConfirmInfo.get("cacheUuid"));
        paramsTemp.addQueryStringParameter("userName", bCacheBean.getUserInfo().get("cusname"));
        paramsTemp.addQueryStringParameter("certType", MarketUtils.getIdTypeName(bCacheBean.getUserInfo().get("idtype")));
        paramsTemp.addQueryStringParameter("certificateNo", bCacheBean.getUserInfo().get("idno"));
        paramsTemp.addQueryStringParameter("phone", bCacheBean.getUserInfo().get("mobileno"));
        paramsTemp.addQueryStringParameter("proId", bCacheBean.saleProductInfo.get("proId"));
        paramsTemp.addQueryStringParameter("proName", bCacheBean.saleProductInfo.get("proName"));
        paramsTemp.addQueryStringParameter("endDate", DateUtil.formatCompactDate(bCacheBean.saleProductInfo.get("endDate"), "yyyy-MM-dd"));
        paramsTemp.addQueryStringParameter("proCur", bCacheBean.saleProductInfo.get("proCur"));
        // The pattern ###,###,###.0 keeps one decimal place and ###,###,###.00 keeps two; for
        // example, 1234567.5 under the second pattern reads 1,234,567.50.
        paramsTemp.addQueryStringParameter("tranCashUnit", AmountFormatter.formatNumber(getIntent().getStringExtra("tranCashUnit"), new DecimalFormat("###,###,###.0")));
        paramsTemp.addQueryStringParameter("tranPrice", AmountFormatter.formatNumber(getIntent().getStringExtra("tranPrice"), new DecimalFormat("###,###,###.00")));
        //加密参数
        try {
            encryptParams();
        } catch (CodeException e) {
            showMessage("加密错误，错误码：" + Integer.toHexString(Integer.parseInt(e.getCode())) + " 错误信息：" + e.getMessage());
        }
        paramsTemp.addQueryStringParameter("dynamicpass", dynamicPassEncrypt);
        paramsTemp.addQueryStringParameter("etokenval", etokenEncrypt);
        paramsTemp.addQueryStringParameter("rcEncypt", rcEncrypt);
        paramsTemp.addQueryStringParameter("etokenRcEncypt", etokenRcEncrypt);

        // 加入动态基本参数
        MarketUtils.addQueryParams(paramsTemp, this);
        requestHandler = httpUtils.send(HttpRequest.HttpMethod.GET, url, paramsTemp, new SaleOrderCallback(this));
    }

    @Override
    public void initData() {
        // Chooses the title and which of the two submit buttons to show from the same "from" extra
        // that validateAndSubmit checks.
        if ("sale".equals(this.getIntent().getStringExtra("from"))) {
            titleView.setText("卖出验证");
            sellButton.setVisibility(View.VISIBLE);
        } else {
            titleView.setText("付款");
            payButton.setVisibility(View.VISIBLE);
        }
        MarketUtils.addRequestHeaders(requestParams, this);
        // Creates the dialog that setProgressCancelListener targets below; it is not shown here.
        loadingDialog = DialogHelper.createProgressDialog(this, DialogHelper.TYPE_LOAD_IN);
        priceView.setText(TextFormatter.maskBankCardNumber(bCacheBean.tradeCardNo));

        //查询卡信息
        queryCardList();

        setProgressCancelListener();
    }

    /**
     * 绑定eToken
     *
     * @param view
     */
    @OnClick(R.id.llunbound)
    public void llBindEToken(View view) {
        // Opens the bind screen; onActivityResult treats resultCode 1 as a successful bind.
        startActivityForResult(new Intent(this, BindEtokenActivity.class), REQUEST_BIND_ETOKEN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs on every result: message 4 when requestState is 4, otherwise message 5, each posted
        // to handler after 2000 ms.
        if (requestState == 4) {
            handler.sendEmptyMessageDelayed(4, 2000);
        } else {
            handler.sendEmptyMessageDelayed(5, 2000);
        }
        // Checks for the literal value 1, not RESULT_OK (which is -1); on a match it shows the
        // eToken input and restores the enabled pay button background.
        if (resultCode == 1) {
            boundLayout.setVisibility(View.VISIBLE);
            unboundLayout.setVisibility(View.GONE);
            payButton.setEnabled(true);
            payButton.setBackgroundResource(R.drawable.pis1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is pushed onto the shared activityStack before its layout is set.
        bCacheBean.activityStack.add(this);
        setContentView(R.layout.activity_sm_pay);
        // Injection must come before attachSipBoxes and initData, because both use the injected
        // view fields.
        ViewUtils.inject(this);
        smsObserver = new SmsObserver(this, new Handler());
        getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);

        //动态锚定输入键盘
        attachSipBoxes();

        //初始化数据
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the observer stops receiving SMS changes
        // once the activity is destroyed.
        getContentResolver().unregisterContentObserver(smsObserver);
    }

    /**
     * 发送验证码
     *
     * @param view
     */
    @OnClick(R.id.etcontainer)
    public void sendVerifyCd(View view) {
        // Shows a progress bar and disables the send area before the request goes out, so repeated
        // taps cannot send twice; this method itself never re-enables the area.
        if (appBean.isNetworkAvailable()) {
            sendProgress.setVisibility(View.VISIBLE);
            sendCodeText.setText("正在获取....");
            sendCodeLayout.setEnabled(false);
            sendCodeLayout.setClickable(false);
            sendVerifyCode();
        } else {
            Toast.makeText(this, R.string.network_inaccessible, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 返回按钮
     *
     * @param view
     */
    @OnClick(R.id.backbutton)
    public void thisActivityFinish(View view) {
        // Closes only this screen; the reference added to activityStack in onCreate is not removed
        // here.
        this.finish();
    }

}
