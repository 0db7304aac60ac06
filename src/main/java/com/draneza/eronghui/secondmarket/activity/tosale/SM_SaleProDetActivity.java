/*
 * Shows the details of a holding the user may sell and starts the sale flow. Values come from the
 * cache bean's saleProductInfo map. onCreate adds the activity to activityStack, injects views,
 * and calls initData to fill them. If partial sale is not allowed, initData disables the sell
 * button. Pressing the sell button checks the displayed available quantity; if it is positive,
 * this activity is recorded in MarketUtils.activities and SM_SaleProInfoActivity is opened. The
 * back button and the hardware back key both set result code 2 before finishing.
 */
package com.draneza.eronghui.secondmarket.activity.tosale;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.draneza.commons.util.AmountFormatter;
import com.draneza.commons.util.DateUtil;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.secondmarket.util.MarketUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.DecimalFormat;

@SuppressWarnings("deprecation")
public class SM_SaleProDetActivity extends BaseActivity
{
    @ViewInject(R.id.sale_det_btn_pay)
    private Button payButton;
    @ViewInject(R.id.title_text)
    TextView titleText;
    @ViewInject(R.id.btn_back)
    ImageButton backButton;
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
    @ViewInject(R.id.sale_det_intS_date)
    private TextView intSDateText;
    @ViewInject(R.id.sale_det_end_date)
    private TextView endDateText;
    @ViewInject(R.id.sale_det_remainTerm)
    private TextView remainTermText;
    @ViewInject(R.id.sale_det_holdCnt)
    private TextView holdCntText;
    @ViewInject(R.id.sale_det_avlCnt)
    private TextView avlCntText;
    @ViewInject(R.id.tran_cash_unit)
    private TextView sellBalText;
    @ViewInject(R.id.sale_det_selled_bal)
    private TextView selledBalText;
    @ViewInject(R.id.sale_det_matAmt_pft)
    private TextView matAmtPftText;
    @ViewInject(R.id.sale_det_transferEnd_date)
    private TextView transferEndDateText;
    @ViewInject(R.id.sale_det_assignment_bal)
    private TextView assignMentText;
    @ViewInject(R.id.affirmation_mess)
    private ScrollView scrollView;


    /**
     * Reused across showToast calls. Only its view is replaced after creation, so gravity and
     * duration are set once.
     */
    private Toast toast;
    public RequestParams requestParams = new RequestParams();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sm_tosale_det);
        // 将当前Activiy加入全局实例中
        bCacheBean.activityStack.add(this);
        ViewUtils.inject(this);
        initData();

    }

    @Override
    public void initData()
    {

        titleText.setText("产品详情");

        // If the map is null or empty, only the title is set and the pay button stays enabled.
        if (bCacheBean.saleProductInfo != null && bCacheBean.saleProductInfo.size() > 0)
        {
            proNameText.setText(bCacheBean.saleProductInfo.get("proName"));
            proIdText.setText(bCacheBean.saleProductInfo.get("proId"));
            proCurText.setText(MarketUtils.getCurrencyName(bCacheBean.saleProductInfo.get("proCur")));
            exYieldText.setText(MarketUtils.formatPercent(bCacheBean.saleProductInfo.get("exYield")));
            riskLevelText.setText(MarketUtils.getRiskLevelName(bCacheBean.saleProductInfo.get("proRisk")));
            intSDateText.setText(DateUtil.formatCompactDate(bCacheBean.saleProductInfo.get("intSDate"), "yyyy-MM-dd"));
            endDateText.setText(DateUtil.formatCompactDate(bCacheBean.saleProductInfo.get("endDate"), "yyyy-MM-dd"));
            // 设置第三条的无固定期限string
            if ("-1".equals(bCacheBean.saleProductInfo.get("remainTerm")))
            {
                remainTermText.setText("无期限");
            }
            else
            {
                remainTermText.setText(new StringBuilder().append(bCacheBean.saleProductInfo.get("remainTerm")).append("天")
                        .toString());
            }

            // The hold, available, sell and sold amounts all go through formatWanValue. The
            // available value shown here is what payMoney later parses.
            holdCntText.setText(MarketUtils.formatWanValue(bCacheBean.saleProductInfo.get("holdCnt")));
            avlCntText.setText(MarketUtils.formatWanValue(bCacheBean.saleProductInfo.get("avlCnt")));
            sellBalText.setText(MarketUtils.formatWanValue(bCacheBean.saleProductInfo.get("sellBal")));
            selledBalText.setText(MarketUtils.formatWanValue(bCacheBean.saleProductInfo.get("selledBal")));
            // matAmtPft is formatted with the argument 20 and the same two-decimal grouping
            // pattern as the fee on the confirm screen. No currency suffix is added.
            String formatMatAmtPft =
                    AmountFormatter.formatWithDecimalPoint(bCacheBean.saleProductInfo.get("matAmtPft"), 20,
                            new DecimalFormat("#,###,###,##0.00"));
            matAmtPftText.setText(formatMatAmtPft);
            transferEndDateText.setText(DateUtil
                    .formatCompactDate(bCacheBean.saleProductInfo.get("transFerendDate"), "yyyy-MM-dd"));

            // Only "1" allows partial sale. Any other value, including a missing key, disables the
            // pay button and swaps its background, so payMoney cannot be reached.
            if ("1".equals(bCacheBean.saleProductInfo.get("assignMentBal")))
            {
                assignMentText.setText("允许部分售卖");
            }
            else
            {
                assignMentText.setText("不允许部分售卖");
                payButton.setEnabled(false);
                payButton.setBackgroundResource(R.drawable.btn_common);
            }

        }


    }

    @OnClick(R.id.btn_back)
    public void thisActivityFinish(View view)
    {

        // Result code 2 tells the calling activity that this screen was left by going back.
        // onKeyDown returns the same code.
        this.setResult(2);
        finish();
    }

    /**
     * Inflates toast_dialog on each call and writes the message into txt_info.
     */
    private void showToast(String msg)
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

    @OnClick(R.id.sale_det_btn_pay)
    public void payMoney(View view)
    {
        // Parses the displayed available quantity, not the map value. If it is zero or less, a
        // toast is shown and the flow does not start.
        if (Float.parseFloat(avlCntText.getText().toString()) <= 0)
        {
            showToast("可售卖份额为0万份");
        }
        else
        {
            // 加入售卖流程的页面列表
            MarketUtils.activities.add(this);

            Intent intent = new Intent(SM_SaleProDetActivity.this, SM_SaleProInfoActivity.class);
            startActivity(intent);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back key sets result 2 and finishes. The event still reaches the super
        // implementation afterwards.
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
            {
                this.setResult(2);
                finish();
                break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * These BaseActivity callbacks are left empty; this screen sends no network request.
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
