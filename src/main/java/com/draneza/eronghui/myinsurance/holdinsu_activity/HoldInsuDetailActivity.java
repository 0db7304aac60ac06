/*
 * Shows the details of one held insurance policy and offers renew, installment, cancel and
 * surrender actions on it. onCreate binds the views and calls initData, which shows action buttons
 * according to flags on the policy selected in bCacheBean and then posts a detail query. Every
 * server reply comes back to callBackSuccess, which picks a branch by request URL. A detail reply
 * fills the text views and is cached in bCacheBean, while a cancel reply opens the result screen.
 * Renew, installment and cancel read policy fields from the latest parsed reply in responseData;
 * withdraw hands over to QuitInsuCardActivity.
 */
package com.draneza.eronghui.myinsurance.holdinsu_activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.ApiRequestHelper;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.insurance.activity.InsuPayResultActivity;
import com.draneza.eronghui.insurance.activity.WriteInsuInfoActivity;
import com.draneza.eronghui.insurance.datepicker.CommonUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * Holds the latest parsed reply in responseData, which starts null and is replaced by every
 * successful reply, whichever request it answers; the renew, installment and cancel taps read
 * policy fields from it, so they depend on the detail query having succeeded first.
 */
public class HoldInsuDetailActivity extends BaseActivity {
    /**
     * 保单信息
     */
    private Map<String, Object> responseData;
    /**
     * 页面标题
     */
    @ViewInject(R.id.TitleMessage_TextView)
    private TextView titleText;
    /**
     * 险种名称
     */
    @ViewInject(R.id.hold_insu_risk_name)
    private TextView riskChnnName;
    /**
     * 险种代码
     */
    @ViewInject(R.id.hold_insu_ins_code)
    private TextView insurCode;
    /**
     * 保单号
     */
    @ViewInject(R.id.hold_insu_policy_no)
    private TextView policyNo;
    /**
     * 保费
     */
    @ViewInject(R.id.hold_insu_prem)
    private TextView riskPrem;
    /**
     * 保额
     */
    @ViewInject(R.id.hold_insu_amt)
    private TextView riskAmt;
    /**
     * 保单生效日
     */
    @ViewInject(R.id.hold_insu_effect_date)
    private TextView polEffDate;
    /**
     * 保单失效日
     */
    @ViewInject(R.id.hold_insu_expire_date)
    private TextView polEndDate;
    /**
     * 投保人姓名
     */
    @ViewInject(R.id.hold_insu_id_number)
    private TextView applName;
    /**
     * 性别
     */
    @ViewInject(R.id.hold_insu_sex)
    private TextView applSex;
    /**
     * 出生日期
     */
    @ViewInject(R.id.hold_insu_birth_date)
    private TextView applBirth;
    /**
     * 证件类型
     */
    @ViewInject(R.id.hold_insu_id_type)
    private TextView applIdType;
    /**
     * 证件号码
     */
    @ViewInject(R.id.hold_insu_id_number2)
    private TextView applIdNo;
    /**
     * 与投保人关系
     */
    @ViewInject(R.id.hold_insu_relation_to_insured)
    private TextView applRelation;
    /**
     * 与被保人关系
     */
    @ViewInject(R.id.hold_insu_relation_to_insurer)
    private TextView guardianRelation;
    /**
     * 保障范围
     */
    @ViewInject(R.id.hold_insu_detail_label)
    private TextView detailLabel;
    /**
     * 备注
     */
    @ViewInject(R.id.hold_insu_remark)
    private TextView remarkLabel;
    /**
     * 绑定邮箱
     */
    @ViewInject(R.id.hold_insu_email)
    private TextView insuEmail;
    /**
     * 续保按钮
     */
    @ViewInject(R.id.hold_insu_renew_button)
    private Button renewButton;
    /**
     * 分期按钮
     */
    @ViewInject(R.id.hold_insu_installment_button)
    private Button installmentButton;
    /**
     * 撤保按钮
     */
    @ViewInject(R.id.hold_insu_cancel_button)
    private Button cancelButton;
    /**
     * 退保按钮
     */
    @ViewInject(R.id.hold_insu_withdraw_button)
    private Button withdrawButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before ViewUtils.inject, which binds the annotated fields to
        // views in it; initData runs last because it writes to those injected views and buttons.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hold_insu_detailed_data);
        com.lidroid.xutils.ViewUtils.inject(this);
        // Registers this screen in the activity stack kept on the inherited bCacheBean.
        bCacheBean.activityStack.add(this);
        initData();
    }

    @Override
    public void initData() {
        // 设置标题
        titleText.setText("保单详情");
        titleText.setTextColor(this.getResources().getColor(R.color.menu_blue_text));
        // 初始化按钮的状态
        if (this.getIntent() != null) {
            // Button flags come from the policy selected in bCacheBean, not from the intent; a
            // button is made visible only when its flag is exactly the string "1", so null, "0" or
            // any other value leaves it with the visibility set in the layout. The cast throws
            // ClassCastException if a flag is stored as a non-String.
            String renewFlag = (String) bCacheBean.getSelectedPolicy().get("renewflag");
            if ("1".equals(renewFlag)) renewButton.setVisibility(View.VISIBLE);
            String cancelFlag = (String) bCacheBean.getSelectedPolicy().get("cancelflag");
            if ("1".equals(cancelFlag)) cancelButton.setVisibility(View.VISIBLE);
            String installmentFlag = (String) bCacheBean.getSelectedPolicy().get("installmtflag");
            if ("1".equals(installmentFlag)) installmentButton.setVisibility(View.VISIBLE);
            String withdrawFlag = (String) bCacheBean.getSelectedPolicy().get("withdrflag");
            if ("1".equals(withdrawFlag)) withdrawButton.setVisibility(View.VISIBLE);
        }
        // 查询保单详情
        queryInsuDetail();
    }

    /**
     * Builds the JSON body from fixed header fields plus the current date and time, then posts it;
     * passing this as the callback routes the reply to callBackSuccess, where it reaches the
     * detail branch because its URL matches neither action URL.
     */
    private void queryInsuDetail() {
        RequestParams params = new RequestParams();
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("trancode", "I00007");
        data.put("trandate", CommonUtils.currentDate());
        data.put("trantime", CommonUtils.currentTime());
        data.put("bankcode", "00001");
        data.put("fronttraceno", "");
        data.put("cspsid", "3");
        data.put("virbranch", "00001");
        // The intent extras only act as switches: when one is present, the value actually sent is
        // read from the selected policy. The policy's trandate goes under the key trandate2
        // because trandate already carries today's date.
        if (!TextUtils.isEmpty(this.getIntent().getStringExtra("trandate")))
            data.put("trandate2", bCacheBean.getSelectedPolicy().get("trandate"));
        if (!TextUtils.isEmpty(this.getIntent().getStringExtra("traceno")))
            data.put("traceno", bCacheBean.getSelectedPolicy().get("traceno"));
        // UTF-8 is a charset every Java platform must support, so this catch is not expected to
        // run.
        try {
            params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(data), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = "https://203.0.113.10/FM/redirect/draneza/insurance/query_insurance_detail";
        sendRequest(url, HttpRequest.HttpMethod.POST, params, 1, this);
    }

    @OnClick({R.id.TitleMessage_ImageViewLeft, R.id.hold_insu_renew_button, R.id.llToDetails, R.id.hold_insu_cancel_button, R.id.hold_insu_withdraw_button, R.id.hold_insu_installment_button})
    public void onClick(View v) {
        // Renew, installment and cancel stop at a null responseData check, so a tap before the
        // detail reply arrives, or when it never arrived, is ignored; withdraw has no such check
        // because QuitInsuCardActivity reads the policy from bCacheBean instead.
        switch (v.getId()) {
            case R.id.TitleMessage_ImageViewLeft:
                finish();
                break;
            case R.id.hold_insu_renew_button:
                // 续保
                if (responseData == null) break;
                Intent renewIntent = new Intent(HoldInsuDetailActivity.this, WriteInsuInfoActivity.class);
                // The policy number goes under the extra name orderid, and "from" tells the form
                // screen that it was opened from here.
                renewIntent.putExtra("from", "HoldInsuDetailActivity");
                renewIntent.putExtra("orderid", (String) responseData.get("policyno"));
                startActivity(renewIntent);
                break;
            case R.id.hold_insu_installment_button:
                // 分期支付
                if (responseData == null) break;
                Intent payIntent = new Intent(HoldInsuDetailActivity.this, HoldInsuConfirmActivity.class);
                // The same policy number is passed under orderid, with no from extra.
                payIntent.putExtra("orderid", (String) responseData.get("policyno"));
                startActivity(payIntent);
                break;
            case R.id.hold_insu_cancel_button:
                // 撤保
                if (responseData == null) break;
                // No request is sent here; it waits for the user's answer in the confirm dialog.
                showCancelConfirm();
                break;
            case R.id.hold_insu_withdraw_button:
                Intent quitIntent1 = new Intent(HoldInsuDetailActivity.this, QuitInsuCardActivity.class);
                startActivity(quitIntent1);
                break;
        }
    }

    /**
     * Both dialog listeners receive this activity; requestWithdraw is package-private and nothing
     * else in this class calls it.
     */
    private void showCancelConfirm() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("您确定要撤保？");
        builder.setTitle("提示");
        builder.setPositiveButton("确定", new WithdrawConfirmListener(this));
        builder.setNegativeButton("取消", new CancelDialogListener(this));
        builder.create().show();
    }

    /**
     * Copies the policy's identifiers, applicant and premium from responseData into the request,
     * so responseData must be non-null; the onClick guard ensures that before the confirm dialog
     * can open. The reply comes back to callBackSuccess and is matched by this URL.
     */
    final void requestWithdraw() {
        RequestParams params = new RequestParams();
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("trancode", "I00013");
        data.put("trandate", CommonUtils.currentDate());
        data.put("trantime", CommonUtils.currentTime());
        data.put("bankcode", "00001");
        data.put("fronttraceno", "");
        data.put("cspsid", "3");
        data.put("virbranch", "00001");
        data.put("traceno", responseData.get("traceno"));
        data.put("policyno", responseData.get("policyno"));
        data.put("insuid", responseData.get("insuid"));
        data.put("riskcode", responseData.get("riskcode"));
        data.put("applname", responseData.get("applname"));
        data.put("applidno", responseData.get("applidno"));
        data.put("riskprem", responseData.get("riskprem"));
        try {
            params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(data), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = "https://203.0.113.10/FM/redirect/draneza/insurance/withdraw";
        sendRequest(url, HttpRequest.HttpMethod.POST, params, 1, this);
    }

    @Override
    public void callBackSuccess(String resorceData, String HttpUrl) {
        // The parse result overwrites responseData before any checking, so even a session-expired
        // reply replaces the previously loaded detail.
        responseData = JsonUtils.parseObjectMap(resorceData);
        // When the helper reports an expired session the method stops here and shows nothing from
        // the reply.
        if (ApiRequestHelper.handleSessionExpired(HoldInsuDetailActivity.this, responseData, true)) return;
        // Replies are told apart by comparing the request URL string exactly, so these literals
        // must stay identical to those passed to sendRequest; any other URL, including the detail
        // query, falls to the else branch.
        if (HttpUrl.equals("https://203.0.113.10/FM/redirect/draneza/insurance/withdraw")) {
            // 撤保
            Intent intent = new Intent(HoldInsuDetailActivity.this, InsuPayResultActivity.class);
            // The result screen learns the action from "from" ("cancel" here, "quit" for
            // surrender) plus the date and time the reply reports.
            intent.putExtra("from", "cancel");
            intent.putExtra("trandate", (String) responseData.get("trandate"));
            intent.putExtra("trantime", (String) responseData.get("trantime"));
            startActivity(intent);
        } else if (HttpUrl.equals("https://203.0.113.10/FM/redirect/draneza/insurance/surrender")) {
            // 退保
            Intent intent = new Intent(HoldInsuDetailActivity.this, InsuPayResultActivity.class);
            intent.putExtra("from", "quit");
            intent.putExtra("trandate", (String) responseData.get("trandate"));
            intent.putExtra("trantime", (String) responseData.get("trantime"));
            // Surrender also forwards the refunded premium and the validity date from the reply.
            intent.putExtra("backprem", (String) responseData.get("backprem"));
            intent.putExtra("validdate", (String) responseData.get("validdate"));
            startActivity(intent);
        } else {
            // 查询保单详情
            bCacheBean.setHoldInsuDetail(responseData);
            // The whole reply has just been cached in bCacheBean as the held-policy detail. Each
            // field is cast to String; a missing key yields null, which setText shows as empty
            // text.
            riskChnnName.setText((String) responseData.get("riskchnnm"));
            insurCode.setText((String) responseData.get("insurscode"));
            policyNo.setText((String) responseData.get("policyno"));
            riskPrem.setText((String) responseData.get("riskprem"));
            riskAmt.setText((String) responseData.get("riskamt"));
            polEffDate.setText((String) responseData.get("poleffdate"));
            polEndDate.setText((String) responseData.get("polenddate"));
            applName.setText((String) responseData.get("applname"));
            applSex.setText((String) responseData.get("applsex"));
            applBirth.setText((String) responseData.get("applbirth"));
            applIdType.setText((String) responseData.get("applidtype"));
            applIdNo.setText((String) responseData.get("applidno"));
            // These two relation labels are fixed texts, not values from the reply.
            applRelation.setText("本人");
            guardianRelation.setText("法定");
            insuEmail.setText((String) responseData.get("insuemail"));
        }
    }

    /**
     * Failures and progress are ignored; responseData keeps its previous value, so if the detail
     * never loaded, the guarded buttons stay inert.
     */
    @Override
    public void callBackFailure(String msg, String url) {
    }

    @Override
    public void callBackLoading(long total, long current, boolean isUploading, String HttpUrl) {
    }
}
