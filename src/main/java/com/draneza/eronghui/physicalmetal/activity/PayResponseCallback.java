/*
 * Handles the HTTP response to the order-and-pay request sent from the pay activity. Both outcomes
 * first close the activity's progress dialog if it is showing. A failure logs the error text and
 * shows it in a toast. A non-empty success body is parsed into a JSON map and checked for errors
 * by AppHelper. When no error is found, it opens the order-result screen with the quantity, stock
 * text and unit price read from the activity.
 */
package com.draneza.eronghui.physicalmetal.activity;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.draneza.commons.json.JsonUtils;
import com.draneza.eronghui.physicalmetal.util.AppHelper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.Map;

/**
 * 下单支付响应结果回调
 * 
 */
class PayResponseCallback extends RequestCallBack<String>
{
    
    final PM_PayActivity activity;
    
    PayResponseCallback(PM_PayActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onFailure(HttpException arg0, String arg1)
    {
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) activity.progressDialog.dismiss();
        Log.d("saf", "Failure：" + arg1);
        Toast.makeText(activity, String.valueOf(arg1), Toast.LENGTH_SHORT).show();
    }
    
    @Override
    public void onLoading(long arg0, long arg1, boolean arg2)
    {
    }
    
    @Override
    public void onStart()
    {
    }
    
    @Override
    public void onSuccess(ResponseInfo<String> arg0)
    {
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) activity.progressDialog.dismiss();
        String result = arg0.result;
        // Every space is stripped from the body before logging and parsing, including spaces
        // inside JSON string values.
        result = result.replace(" ", "");
        Log.d("saf", "Response：" + result);
        if (result != null && result.length() > 0)
        {
            Map<String, Object> map = JsonUtils.parseObjectMap(result);
            boolean hasError = AppHelper.handleResponseError(activity, map, true);
            // When AppHelper reports an error, the pay activity stays on screen and nothing more
            // happens here.
            if (!hasError)
            {
                Intent intent = new Intent(activity, PM_CommitoderResultActivity.class);
                intent.putExtra("sum", activity.goodsCount);
                intent.putExtra("stockStat", activity.pendingText);
                intent.putExtra("saleValue", activity.unitPrice);
                activity.startActivity(intent);
            }
        }
    }
    
}
