/*
 * Confirms a product purchase with an SMS code. Tapping the send-code area requests a code for the
 * cached account; when that succeeds, the area locks itself and a countdown starts through
 * countdownHandler and a CountdownThread. The next button needs a non-empty code and then sends
 * the buy request with the trade sequence received from the previous screen. Both network
 * responses arrive in callBackSuccess, which tells them apart by reqCode. A successful purchase
 * opens LcProductTradeResultActivity with the amount, the sequence and fields from the server.
 */
package com.draneza.eronghui.products.lc_activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.ApiRequestHelper;
import com.draneza.commons.util.TextFormatter;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HTTP;

/**
 * 付款（短信验证码确认）
 */
public class LcProductPaymentActivity extends BaseActivity {
    @ViewInject(R.id.common_title_text)
    private TextView titleView;

    @ViewInject(R.id.lc_product_payment_account)
    private TextView accountView;

    @ViewInject(R.id.lc_product_payment_send_code_layout)
    LinearLayout sendCodeLayout;

    @ViewInject(R.id.lc_product_payment_code)
    private EditText codeInput;

    @ViewInject(R.id.lc_product_payment_progressbar)
    private ProgressBar progressBar;

    @ViewInject(R.id.lc_product_payment_send_code_text)
    TextView sendCodeText;

    /**
     * Read from the "trsseq" extra in initData. It is sent as trsseq in the buy request and passed
     * on to the result screen, so initData must run before either of those.
     */
    private String transSeq; //交易流水

    long startTime;
    long endTime;

    /**
     * Starts at 59, the same number as the "59秒后重新获取" label set when a code is sent.
     */
    int countdownSeconds = 59; //倒计时时间，初始为59
    private static final int TIMER_TICK = 1;
    private static final int TIMER_DONE = 2;
    private static final int TIMER_RESET = 3;

    /**
     * Built with this activity. It receives TIMER_TICK as soon as a code has been sent.
     */
    Handler countdownHandler = new CountdownHandler(this);

    @OnClick({R.id.common_title_back, R.id.lc_product_payment_next, R.id.lc_product_payment_send_code_layout})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.common_title_back:
                finish();
                break;
            // The layout is disabled and shows a progress state until either callback for the
            // send-code request enables it again, so no second request can start while one is
            // pending.
            case R.id.lc_product_payment_send_code_layout:
                requestVerifyCode();
                progressBar.setVisibility(View.VISIBLE);
                sendCodeText.setText("正在获取....");
                sendCodeLayout.setEnabled(false);
                break;
            case R.id.lc_product_payment_next:
                // Concatenating with "" turns the Editable into a String, so an empty field counts
                // as missing. Whitespace-only input passes this check and is trimmed to empty in
                // requestBuy.
                if (codeInput.getText() == null || "".equals("" + codeInput.getText())){
                    Toast.makeText(LcProductPaymentActivity.this, "请输入验证码！", Toast.LENGTH_SHORT).show();
                }else {
                    requestBuy();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_lc_product_payment);
        ViewUtils.inject(this);
        bCacheBean.activityStack.add(this);
        initData();
    }

    @Override
    public void initData() {
        titleView.setText("付款");
        accountView.setText(TextFormatter.maskBankCardNumber((String)bCacheBean.getLcAccount().get("accno")));
        transSeq = getIntent().getStringExtra("trsseq");
    }

    @Override
    public void callBackLoading(long total, long current, boolean isUploading, String reqCode) {}

    @Override
    public void callBackSuccess(String message, String reqCode) {
        Map<String, Object> result = JsonUtils.parseObjectMap(message);

        // reqCode is compared with the send-code URL; any other reqCode is taken as the purchase
        // response.
        if (reqCode.equals("http://203.0.113.10/FM/newredirect/my/paysendchit")){
            progressBar.setVisibility(View.GONE);
            sendCodeText.setText("重新获取验证码");
            sendCodeLayout.setEnabled(true);
            // The code counts as sent only when handleSessionExpired returns false. The button is
            // then disabled again, greyed, and labelled with the 59-second countdown text.
            if (!ApiRequestHelper.handleSessionExpired(LcProductPaymentActivity.this, result, false)){
                Toast.makeText(LcProductPaymentActivity.this, "短信验证码已发送至" + (String)result.get("phoneNo"), Toast.LENGTH_SHORT).show();
                sendCodeLayout.setEnabled(false);
                sendCodeText.setTextColor(getResources().getColor(R.color.lc_product_gray));
                sendCodeText.setText("59秒后重新获取");
                countdownHandler.sendEmptyMessage(TIMER_TICK);
                new CountdownThread(LcProductPaymentActivity.this).start();
            }
        }else {
            // On success, pursum is forwarded unchanged from this screen's own intent, and purcnt,
            // tsdate and trdflg come from the response. The result screen shows its tip only when
            // trdflg is "1".
            if (!ApiRequestHelper.handleSessionExpired(LcProductPaymentActivity.this, result, true)){
                Intent intent = new Intent(LcProductPaymentActivity.this, LcProductTradeResultActivity.class);
                intent.putExtra("pursum", getIntent().getStringExtra("pursum"));
                intent.putExtra("trsseq", transSeq);
                intent.putExtra("purcnt", (String)result.get("purcnt"));
                intent.putExtra("tsdate", (String)result.get("tsdate"));
                intent.putExtra("trdflg", (String)result.get("trdflg"));
                startActivity(intent);
            }
        }
    }

    @Override
    public void callBackFailure(String message, String reqCode) {
        // Only the send-code request is restored here: the button is enabled again and the server
        // message is shown. A failed purchase gets no handling in this method.
        if (reqCode.equals("http://203.0.113.10/FM/newredirect/my/paysendchit")){
            progressBar.setVisibility(View.GONE);
            sendCodeText.setText("重新获取验证码");
            sendCodeLayout.setEnabled(true);
            Toast.makeText(LcProductPaymentActivity.this, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 请求验证码
     */
    public void requestVerifyCode(){
        RequestParams requestParams = new RequestParams();
        Map<String, String> bodyParams = new HashMap<String, String>();

        bodyParams.put("accrem", (String)bCacheBean.getLcAccount().get("accrem"));

        // UTF-8 is always supported on the platform, so this catch is not expected to run.
        try {
            requestParams.setBodyEntity(new StringEntity(JsonUtils.toJsonString(bodyParams), HTTP.UTF_8));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        sendRequest("http://203.0.113.10/FM/newredirect/my/paysendchit", HttpMethod.POST, requestParams, 0, this);
    }

    /**
     * 购买
     */
    private void requestBuy(){
        RequestParams requestParams = new RequestParams();
        Map<String, String> bodyParams = new HashMap<String, String>();

        bodyParams.put("userid", bCacheBean.getUserId());
        bodyParams.put("alias",  (String)bCacheBean.getLcAccount().get("accali"));
        bodyParams.put("kind", "" + bCacheBean.getProductInfo().get("kind"));
        bodyParams.put("trsseq", transSeq);
        // The code is trimmed before it is sent, so surrounding spaces typed by the user are
        // dropped.
        bodyParams.put("chkcode", codeInput.getText().toString().trim());

        try {
            requestParams.setBodyEntity(new StringEntity(JsonUtils.toJsonString(bodyParams), HTTP.UTF_8));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Sent as PUT through the longer sendRequest overload with two extra false flags, unlike
        // the send-code request.
        sendRequest("http://203.0.113.10/FM/redirect/draneza/cftproduct/buychkcode", HttpMethod.PUT, requestParams, 1, this, false, false);
    }
}
