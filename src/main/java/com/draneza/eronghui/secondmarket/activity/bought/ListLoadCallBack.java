/*
 * Handles each page of the bought-order list request. It reads and writes paging state kept on the
 * activity (pageNo, previousPageNo, pageReset, reloadRequested) and the shared orderList. Each
 * page's rows are appended to that list, the adapter is created once and reused after that, and
 * the view switches between the list, empty and fail views. Load-more stays enabled only while the
 * reply's endFlag is "1", and the next pageNo is then taken from the reply.
 */
package com.draneza.eronghui.secondmarket.activity.bought;

import android.util.Log;
import android.view.View;

import com.draneza.commons.json.JsonUtils;
import com.draneza.eronghui.secondmarket.adapter.OrderListAdapter;
import com.draneza.eronghui.secondmarket.util.MarketUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;
import java.util.Map;

/**
 * 订单列表分页加载的数据请求处理类
 */
class ListLoadCallBack extends RequestCallBack<String> {

    final SM_BoughtProActivity activity;

    ListLoadCallBack(SM_BoughtProActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        activity.loadingView.setVisibility(View.GONE);
        activity.emptyView.setVisibility(View.GONE);
        // With pageNo at "000001" the fail view replaces the list; on any other page the rows
        // already loaded stay visible and only the load-more footer reports the failure.
        if ("000001".equals(activity.pageNo)) {
            activity.orderListView.setVisibility(View.GONE);
            activity.failView.setVisibility(View.VISIBLE);
        } else {
            activity.orderListView.setVisibility(View.VISIBLE);
            activity.failView.setVisibility(View.GONE);
            activity.orderListView.loadMoreFailed();
        }
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
    }

    @Override
    public void onStart() {
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(ResponseInfo<String> responseMsg) {
        activity.loadingView.setVisibility(View.GONE);
        String response = responseMsg.result.replace(" ", "");
        Log.d("saf", "Response：" + response);
        if (response != null && response.length() > 0) {
            Map<String, Object> rMap = JsonUtils.parseObjectMap(response);
            boolean hasError = MarketUtils.handleResponseError(activity, rMap, false);
            if (hasError) {
                // On an error while pageNo is "000001", pageNo is set back to previousPageNo if
                // one was saved.
                if (!"".equals(activity.previousPageNo) && "000001".equals(activity.pageNo)) {
                    activity.pageNo = activity.previousPageNo;
                }
                activity.orderListView.setVisibility(View.GONE);
                activity.failView.setVisibility(View.VISIBLE);
                activity.emptyView.setVisibility(View.GONE);
            } else {
                // A "000001" reply replaces the list, so rows left from earlier pages are cleared
                // before the new rows are added.
                if ("000001".equals(activity.pageNo) && activity.orderList.size() > 0) {
                    activity.orderList.clear();
                }
                // The empty view appears only when nothing was loaded before and this reply's
                // "rows" is missing or empty.
                if (activity.orderList.size() == 0 && ((List<Map<String, String>>) rMap.get("rows") == null ||
                        ((List<Map<String, String>>) rMap.get("rows")).size() == 0)) {
                    activity.orderListView.setVisibility(View.GONE);
                    activity.failView.setVisibility(View.GONE);
                    activity.emptyView.setVisibility(View.VISIBLE);
                } else {
                    if ((List<Map<String, String>>) rMap.get("rows") != null) {
                        activity.orderList.addAll((List<Map<String, String>>) rMap.get("rows"));
                    }
                    // endFlag "1" keeps load-more active and sets pageNo to the value the reply
                    // returns; any other value removes the load-more listener, which ends paging,
                    // while refresh stays enabled.
                    if ("1".equals((String) rMap.get("endFlag"))) {
                        activity.pageNo = (String) rMap.get("pageNo");
                        activity.orderListView.setOnRefreshListener(activity);
                        activity.orderListView.setOnLoadMoreListener(activity);
                    } else {
                        activity.orderListView.setOnRefreshListener(activity);
                        activity.orderListView.setOnLoadMoreListener(null);
                    }
                    // The adapter is built once over orderList; later pages pass the same list to
                    // it again.
                    if (null == activity.orderAdapter) {
                        activity.orderAdapter = new OrderListAdapter(activity.orderList, activity);
                        activity.orderListView.setAdapter(activity.orderAdapter);
                    } else {
                        activity.orderAdapter.setOrders(activity.orderList);
                    }
                    // Evaluated after pageNo may have been replaced by the reply's value, so when
                    // endFlag was "1" this tests the returned page number rather than the one
                    // requested.
                    if ("000002".equals(activity.pageNo)) {
                        // 回到列表顶部
                        activity.orderListView.setSelection(0);
                    }
                    activity.orderListView.setVisibility(View.VISIBLE);
                    // Only one flag is consumed per reply, with refresh taking precedence; the
                    // matching stop call ends the list's refresh or load-more indicator.
                    if (activity.pageReset) {
                        activity.pageReset = false;
                        activity.orderListView.stopRefresh();
                    } else if (activity.reloadRequested) {
                        activity.reloadRequested = false;
                        activity.orderListView.stopLoadMore();
                    }
                }
            }
        }
    }

}
