/*
 * Shows a confirmation screen for a product being put up for sale, filling its text views from the
 * shared saleConfirmInfo map in the cache bean when the activity is created. The confirm button
 * sends no request itself; it opens SM_PayActivity with the displayed price and share count and a
 * "sale" marker. Two request builders post a JSON body with MarketUtils headers through xUtils
 * HttpUtils: one publishes the order by the cached uuid, the other updates the trade agreement
 * with serialNo, the user's identity fields and product fields picked by where the activity was
 * opened from. Both show a non-cancellable progress dialog first and pass the response to a
 * separate callback object that receives this activity.
 */
package com.draneza.eronghui.secondmarket.activity.tosale;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.AmountFormatter;
import com.draneza.commons.util.DateUtil;
import com.draneza.commons.util.DialogHelper;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.secondmarket.activity.SM_PayActivity;
import com.draneza.eronghui.secondmarket.util.MarketUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * Network replies arrive through SaleConfirmSerialCallBack and SaleSubmitCallBack rather than
 * through the BaseActivity callback methods at the end of the class.
 */
public class SM_SaleConfirmActivity extends BaseActivity
{
    @ViewInject(R.id.title_text)
    TextView titleText;
    @ViewInject(R.id.btn_back)
    ImageButton backButton;
    @ViewInject(R.id.sale_comfirm_btn_confirm)
    private Button confirmButton;
    public FragmentManager fragmentManager;

    @ViewInject(R.id.pro_name)
    private TextView proNameText;
    @ViewInject(R.id.pro_id)
    private TextView proIdText;
    @ViewInject(R.id.pro_cur)
    private TextView proCurText;
    @ViewInject(R.id.exYield)
    private TextView exYieldText;
    @ViewInject(R.id.prompt)
    private TextView riskLevelText;
    @ViewInject(R.id.tran_price)
    private TextView tranPriceText;
    @ViewInject(R.id.tran_cash_unit)
    private TextView tranCashUnitText;
    @ViewInject(R.id.part_permit)
    private TextView partPermitText;
    @ViewInject(R.id.cash_fee)
    private TextView cashFeeText;
    @ViewInject(R.id.valid_date)
    private TextView validDateText;
    @ViewInject(R.id.affirmation_mess)
    private ScrollView scrollView;


    /**
     * One Toast is kept and reused, so each showToast call swaps its view instead of creating
     * another Toast.
     */
    private Toast toast;
    /**
     * Replaced by a new dialog each time a submit method runs.
     */
    ProgressDialog progressDialog;

    String storageDir = Environment.getExternalStorageDirectory() + "/draneza/";
    /**
     * Must be non-null before submitUpdateTreaty runs; that method strips its leading zeros in
     * place, so the field itself changes.
     */
    String serialNo;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sm_tosale_comfirm);
        // 将当前Activiy加入全局实例中
        bCacheBean.activityStack.add(this);
        // Binds the @ViewInject fields and @OnClick handlers, so it has to follow setContentView
        // and come before initData, which writes to those views.
        ViewUtils.inject(this);

        initData();

    }

    @Override
    public void initData()
    {
        titleText.setText("确认售卖信息");

        // With a null or empty map nothing is filled in and every view keeps its layout text.
        if (bCacheBean.saleConfirmInfo != null && bCacheBean.saleConfirmInfo.size() > 0)
        {
            proNameText.setText(bCacheBean.saleConfirmInfo.get("proName"));
            proIdText.setText(bCacheBean.saleConfirmInfo.get("proId"));
            proCurText.setText(MarketUtils.getCurrencyName(bCacheBean.saleConfirmInfo.get("proCur")));
            exYieldText.setText(MarketUtils.formatPercent(bCacheBean.saleConfirmInfo.get("proExYield")));
            riskLevelText.setText(MarketUtils.getRiskLevelName(bCacheBean.saleConfirmInfo.get("proRisk")));
            tranPriceText.setText(MarketUtils.formatRate(bCacheBean.saleConfirmInfo.get("tranPrice")));
            // The tranCashUnit, cashFee and, for partial sales with a start bid, bidStartUnit
            // entries must be present, since trim is called on them directly.
            tranCashUnitText.setText(MarketUtils.formatWanValue(bCacheBean.saleConfirmInfo.get("tranCashUnit").trim()));
            // Only the string "1" counts as allowed; any other value, including a missing key,
            // shows the not-allowed text, and the minimum share line appears only when
            // isSetBidStart is also "1".
            if ("1".equals(bCacheBean.saleConfirmInfo.get("partPermit")))
            {
                if ("1".equals(bCacheBean.saleConfirmInfo.get("isSetBidStart")))
                {
                    partPermitText.setText("允许部分购买，最低购买份额"
                            + MarketUtils.formatWanValue(bCacheBean.saleConfirmInfo.get("bidStartUnit").trim()) + "万份");
                }
                else
                {
                    partPermitText.setText("允许部分购买");
                }
            }
            else
            {
                partPermitText.setText("不允许部分购买");
            }

            // The DecimalFormat pattern groups thousands and keeps two decimals, so applied to
            // 1234567.5 it yields "1,234,567.50".
            String formatCashFee =
                    AmountFormatter.formatWithDecimalPoint(bCacheBean.saleConfirmInfo.get("cashFee").trim(), 15,
                            new DecimalFormat("#,###,###,##0.00"));

            cashFeeText.setText(new StringBuilder().append(formatCashFee).append("元").toString());

            validDateText.setText(DateUtil.formatCompactDate(bCacheBean.saleConfirmInfo.get("validDate"), "yyyy-MM-dd"));
        }


    }


    @OnClick(R.id.btn_back)
    public void thisActivityFinish(View view)
    {
        finish();
    }

    /**
     * A fresh view is inflated on every call, so the message and layout always reflect the latest
     * text even when the Toast object is reused.
     */
    final void showToast(String msg)
    {
        View v = LayoutInflater.from(this).inflate(R.layout.toast_dialog, null);
        TextView txtMsg = (TextView) v.findViewById(R.id.txt_info);
        ImageView imgResult = (ImageView) v.findViewById(R.id.img_result);
        txtMsg.setText(msg);
        if (toast != null)
        {
            toast.setView(v);
        }
        else
        {
            toast = new Toast(this);
            toast.setView(v);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }

    /**
     * Builds the publish request from the bank code and the cacheUuid entry of saleConfirmInfo, so
     * that map must be loaded before this is called.
     */
    public void submitPublishOrder()
    {
        // 设置请求参数
        RequestParams params = new RequestParams();
        progressDialog = DialogHelper.createProgressDialog(SM_SaleConfirmActivity.this, DialogHelper.TYPE_LOAD_IN);
        // Non-cancellable so the user cannot dismiss the dialog while the request is still in
        // flight.
        progressDialog.setCancelable(false);
        if (progressDialog != null && !progressDialog.isShowing())
        {
            progressDialog.show();
        }
        // 设置请求路径
        String url = "https://203.0.113.10/FM/redirect/draneza/finance/hang_order_publish";
        Log.d("saf", "URL:" + url);// 打印请求URL
        Map<String, String> map = new HashMap<String, String>();
        map.put("tranChannel", "9881601");// 固定
        map.put("tranCode", "E50063");
        map.put("bankCode", bCacheBean.bankCode);
        map.put("uuid", bCacheBean.saleConfirmInfo.get("cacheUuid"));
        map.put("extFiled", "");

        String bodyContent = JsonUtils.toJsonString(map);
        try
        {
            // UTF-8 is a charset every Java platform must support, so the catch exists only
            // because StringEntity declares the checked exception.
            MarketUtils.addRequestHeaders(params, SM_SaleConfirmActivity.this);
            params.setBodyEntity(new StringEntity(bodyContent, "UTF-8"));
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        Log.d("saf", "Request：" + bodyContent);// 打印请求参数

        // 提交请求
        HttpUtils httpUtils = new HttpUtils(35000);

        // The callback gets this activity so it can reach its fields and dialog once the reply
        // arrives.
        httpUtils.send(HttpMethod.POST, url, params, new SaleConfirmSerialCallBack(this));
    }

    /**
     * Sends the agreement update; both treatyCode and the product fields depend on the "from"
     * extra of the launching intent.
     */
    public void submitUpdateTreaty()
    {
        // 设置请求参数
        RequestParams params = new RequestParams();
        progressDialog = DialogHelper.createProgressDialog(SM_SaleConfirmActivity.this, DialogHelper.TYPE_LOAD_IN);
        progressDialog.setCancelable(false);
        if (progressDialog != null && !progressDialog.isShowing())
        {
            progressDialog.show();
        }
        // 设置请求路径
        String url = "https://203.0.113.10/FM/redirect/draneza/finance/update_trans_treaty";
        Log.d("saf", "URL:" + url);// 打印请求URL
        Map<String, String> map = new HashMap<String, String>();
        // 去掉流水号的前导零
        while (serialNo.startsWith("0"))
        {
            serialNo = serialNo.substring(1);
        }
        map.put("serailNo", serialNo);
        // When opened from SM_UpdateSaleInfoActivity the code comes from the update_uuid extra,
        // otherwise from the uuid extra.
        if (getIntent() != null && "SM_UpdateSaleInfoActivity".equals(getIntent().getStringExtra("from")))
        {
            map.put("treatyCode", getIntent().getStringExtra("update_uuid"));
        }
        else
        {
            map.put("treatyCode", getIntent().getStringExtra("uuid"));
        }
        // Identity fields come from the logged-in user's info map; the id type code is turned into
        // its display name before sending.
        map.put("userName", bCacheBean.getUserInfo().get("cusname"));
        map.put("certType", MarketUtils.getIdTypeName(bCacheBean.getUserInfo().get("idtype")));
        map.put("certificateNo", bCacheBean.getUserInfo().get("idno"));
        map.put("phone", bCacheBean.getUserInfo().get("mobileno"));
        // Price and share count are read back from the views, so the server receives the values
        // already formatted by MarketUtils, not the raw map entries.
        map.put("tranPrice", tranPriceText.getText().toString().trim());
        map.put("tranCashUnit", tranCashUnitText.getText().toString().trim());
        // The same "from" check picks the product source: the selected existing order when
        // updating, otherwise the product chosen for sale, with its end date reformatted to
        // yyyy-MM-dd.
        if (getIntent() != null && "SM_UpdateSaleInfoActivity".equals(getIntent().getStringExtra("from")))
        {
            map.put("proId", bCacheBean.selectedOrder.get("proId"));
            map.put("proName", bCacheBean.selectedOrder.get("proName"));
            map.put("proCur", bCacheBean.selectedOrder.get("proCur"));
            map.put("endSDate", DateUtil.formatCompactDate(bCacheBean.selectedOrder.get("endDate"), "yyyy-MM-dd"));

        }
        else
        {
            map.put("proId", bCacheBean.saleProductInfo.get("proId"));
            map.put("proName", bCacheBean.saleProductInfo.get("proName"));
            map.put("proCur", bCacheBean.saleProductInfo.get("proCur"));
            map.put("endSDate", DateUtil.formatCompactDate(bCacheBean.saleProductInfo.get("endDate"), "yyyy-MM-dd"));

        }


        String bodyContent = JsonUtils.toJsonString(map);
        try
        {
            MarketUtils.addRequestHeaders(params, SM_SaleConfirmActivity.this);
            params.setBodyEntity(new StringEntity(bodyContent, "UTF-8"));
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        Log.d("saf", "Request：" + bodyContent);// 打印请求参数

        // 提交请求
        HttpUtils httpUtils = new HttpUtils(35000);

        // The reply to this request is handled by SaleSubmitCallBack, not by the publish callback.
        httpUtils.send(HttpMethod.POST, url, params, new SaleSubmitCallBack(this));
    }

    /**
     * Passes the formatted display text of price and share count to the pay screen, which is
     * marked with the "sale" origin.
     */
    @OnClick(R.id.sale_comfirm_btn_confirm)
    public void btnConfirm(View view)
    {

        Intent intent = new Intent(SM_SaleConfirmActivity.this, SM_PayActivity.class);
        intent.putExtra("from", "sale");
        intent.putExtra("tranPrice", tranPriceText.getText().toString().trim());
        intent.putExtra("tranCashUnit", tranCashUnitText.getText().toString().trim());

        startActivity(intent);
    }

    /**
     * Left empty; this activity handles no replies through the BaseActivity callbacks.
     */
    @Override
    public void callBackLoading(long total, long current, boolean isUploading, String return_url)
    {

    }

    @Override
    public void callBackSuccess(String resultCode, String return_url)
    {

    }

    @Override
    public void callBackFailure(String msg, String return_url)
    {

    }
}
