/*
 * Handles the goods-list query sent by ProductListFragment.loadGoods. Every outcome hides the
 * loading view and stops the refresh and load-more indicators. A failed request, or an error
 * status in the response head, replaces the list with the error view. A good response saves the
 * bank, city and network from the body into app data and the userinfo preferences. It then
 * replaces or extends goodsList by page, sets whether more pages can be pulled, and shows the
 * list.
 */
package com.draneza.eronghui.physicalmetal.orders;

import android.util.Log;
import android.view.View;

import com.draneza.commons.json.JsonUtils;
import com.draneza.eronghui.physicalmetal.adapter.GoodsInfoAdapter;
import com.draneza.eronghui.physicalmetal.util.AppHelper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品查询请求响应结果回调
 * 
 */
class ProductListCallback extends RequestCallBack<String>
{
    
    final ProductListFragment fragment;
    
    ProductListCallback(ProductListFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public void onFailure(HttpException arg0, String arg1)
    {
        fragment.loadingLayout.setVisibility(View.GONE);
        fragment.stopRefreshing();
        fragment.listView.setVisibility(View.GONE);
        fragment.errorLayout.setVisibility(View.VISIBLE);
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
        String result = arg0.result;
        // Every space is removed before parsing, including any inside JSON string values.
        result = result.replace(" ", "");
        Log.d("saf", "Response：" + result);
        fragment.loadingLayout.setVisibility(View.GONE);
        fragment.stopRefreshing();
        if (result != null && result.length() > 0)
        {
            Map<String, Object> map = JsonUtils.parseObjectMap(result);
            Map<String, Object> headMap = (Map<String, Object>) map.get("head");
            Map<String, Object> bodyMap = (Map<String, Object>) map.get("body");
            // Only the head map is checked for an error status; the body is read only on the
            // success path.
            boolean hasError = AppHelper.handleResultStatus(fragment.getActivity(), headMap, false);
            
            if (hasError)
            {
                // 还原pageNo
                if (!"".equals(fragment.lastPageNo) && "000001".equals(fragment.pageNo))
                {
                    fragment.pageNo = fragment.lastPageNo;
                }
                fragment.listView.setVisibility(View.GONE);
                fragment.errorLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                // 城市名
                fragment.appData.cityName = (String)bodyMap.get("belongCity");
                // 银行ID
                fragment.appData.bankId = (String)bodyMap.get("bankId");
                // The network returned by the server replaces appData.selectedNetwork, so the next
                // loadGoods sends networkCode rather than coordinates.
                Map<String, String> valueMap = new HashMap<String, String>();
                valueMap.put("networkCode", (String)bodyMap.get("networkCode"));
                valueMap.put("networkName", (String)bodyMap.get("networkName"));
                fragment.appData.selectedNetwork = valueMap;
                fragment.cityButton.setText(fragment.appData.cityName);
                fragment.prefsEditor.putString("belongCity", fragment.appData.cityName);
                fragment.prefsEditor.putString("bankId", fragment.appData.bankId);
                fragment.prefsEditor.commit();
                
                // Page 000001 means a fresh first page, so old rows are dropped first; any other
                // page number appends.
                if ("000001".equals(fragment.pageNo))
                {
                    if (fragment.goodsList.size() > 0) fragment.goodsList.clear();
                }
                if ((List<Map<String, String>>)bodyMap.get("items") != null)
                    fragment.goodsList.addAll((List<Map<String, String>>)bodyMap.get("items"));
                // An endFlg of 1 keeps load-more enabled and stores the server's next page number
                // in pageNo; any other value disables load-more and leaves pageNo unchanged.
                if ("1".equals((String)bodyMap.get("endFlg")))
                {
                    fragment.pageNo = (String)bodyMap.get("pageNo");
                    fragment.listView.setPullLoadEnable(true);
                }
                else
                {
                    fragment.listView.setPullLoadEnable(false);
                }
                // The adapter is created once around goodsList itself and afterwards is handed the
                // same list again after each load.
                if (fragment.adapter == null)
                {
                    fragment.adapter = new GoodsInfoAdapter(fragment.goodsList, fragment.getActivity());
                    fragment.listView.setAdapter(fragment.adapter);
                }
                else
                {
                    fragment.adapter.setGoodsList(fragment.goodsList);
                }
                
                fragment.listView.setVisibility(View.VISIBLE);
            }
        }
    }
    
}
