/*
 * Handles one page of the sold-order list, using the activity's pageNo, lastPageNo, orderList,
 * refreshing and loadingMore fields. A pageNo of 000001 marks a first-page load, whose rows
 * replace orderList; later pages are appended. After parsing, it shows one of the list, failure
 * and no-data views, and uses endFlag to decide whether the activity stays the list's complete
 * listener. It then ends whichever refresh or load-more gesture was running.
 */
package com.draneza.eronghui.secondmarket.activity.saled;

import android.util.Log;
import android.view.View;

import com.draneza.commons.json.JsonUtils;
import com.draneza.eronghui.secondmarket.adapter.SaleOrderListAdapter;
import com.draneza.eronghui.secondmarket.util.MarketUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;
import java.util.Map;

/** 获取订单产品列表 */
class ProListLoadCallback extends RequestCallBack<String> {
    final SM_SaledProListActivity activity;

    ProListLoadCallback(SM_SaledProListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {

    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(ResponseInfo<String> info) {
        activity.loadingView.setVisibility(View.GONE);
        // Every space is removed before parsing, including any inside JSON string values.
        String jsonStr = info.result.replace(" ", "");
        Log.d("saf", "Response：" + jsonStr);
        if (jsonStr != null && jsonStr.length() > 0) {
            Map<String, Object> resultMap = JsonUtils.parseObjectMap(jsonStr);
            if (MarketUtils.handleResponseError(activity, resultMap, false)) {
                // If a first-page request gets an error reply and lastPageNo is set, pageNo is set
                // back to that saved value.
                if (!"".equals(activity.lastPageNo) && "000001".equals(activity.pageNo)) {
                    activity.pageNo = activity.lastPageNo;
                }
                activity.listView.setVisibility(View.GONE);
                activity.failView.setVisibility(View.VISIBLE);
                activity.noDataView.setVisibility(View.GONE);
            } else {
                // Only a first-page response clears the rows already held, so later pages add to
                // them.
                if ("000001".equals(activity.pageNo) && activity.orderList.size() > 0) {
                    activity.orderList.clear();
                }
                // A missing or empty rows key shows the no-data view only when no rows are loaded.
                if (activity.orderList.size() == 0 && (resultMap.get("rows") == null
                        || ((List<Map<String, Object>>) resultMap
                        .get("rows")).size() == 0)) {
                    activity.listView.setVisibility(View.GONE);
                    activity.failView.setVisibility(View.GONE);
                    activity.noDataView.setVisibility(View.VISIBLE);
                } else {
                    if (resultMap.get("rows") != null) {
                        activity.orderList
                                .addAll((List) resultMap
                                        .get("rows"));
                    }
                    // When endFlag is 1, the response's pageNo is taken and the activity stays
                    // complete listener. Any other value, including a missing one, clears the
                    // complete listener.
                    if ("1".equals((String) resultMap.get("endFlag"))) {
                        activity.pageNo = (String) resultMap.get("pageNo");
                        activity.listView.setTimeoutListener(activity);
                        activity.listView.setCompleteListener(activity);
                    } else {
                        activity.listView.setTimeoutListener(activity);
                        activity.listView.setCompleteListener(null);
                    }
                    // The adapter is built once around orderList and afterwards only given the
                    // updated list.
                    if (activity.adapter == null) {
                        activity.adapter = new SaleOrderListAdapter(
                                activity.orderList, activity);
                        activity.listView.setAdapter(activity.adapter);
                    } else {
                        activity.adapter.setItems(activity.orderList);
                    }
                    // When pageNo now reads 000002, for example set by a first-page response with
                    // endFlag 1, the list scrolls back to its top row.
                    if ("000002".equals(activity.pageNo)) {
                        activity.listView.setSelection(0);
                    }
                    activity.listView.setVisibility(View.VISIBLE);
                    // Refresh is checked before load-more, so if both flags are set only the
                    // refresh is stopped and loadingMore stays true.
                    if (activity.refreshing) {
                        activity.refreshing = false;
                        activity.listView.stopRefresh();
                    } else if (activity.loadingMore) {
                        activity.loadingMore = false;
                        activity.listView.stopLoadMore();
                    }
                }
            }
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // On the first page the failure view replaces the list. On later pages the loaded rows
        // stay visible and the list shows its own failure state.
        activity.noDataView.setVisibility(View.GONE);
        if ("000001".equals(activity.pageNo)) {
            activity.loadingView.setVisibility(View.GONE);
            activity.listView.setVisibility(View.GONE);
            activity.failView.setVisibility(View.VISIBLE);
        } else {
            activity.listView.setVisibility(View.VISIBLE);
            activity.failView.setVisibility(View.GONE);
            activity.listView.showLoadFailed();
        }
    }
}
