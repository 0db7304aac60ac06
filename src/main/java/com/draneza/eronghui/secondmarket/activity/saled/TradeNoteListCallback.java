/*
 * Handles one page of the trade note agreement list, sharing paging state with the activity
 * through pageNo, lastPageNo, orderList, refreshing and loadingMore. A pageNo of 000001 marks a
 * first-page load, whose rows replace orderList; other pages are appended. Rows are shown through
 * an AgreementListAdapter created on first use, and endFlag decides whether the activity stays the
 * list's complete listener. Both error replies and network failures show the retry view.
 */
package com.draneza.eronghui.secondmarket.activity.saled;

import android.util.Log;
import android.view.View;

import com.draneza.commons.json.JsonUtils;
import com.draneza.eronghui.secondmarket.adapter.AgreementListAdapter;
import com.draneza.eronghui.secondmarket.util.MarketUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;
import java.util.Map;

/**
 * 查询协议列表
 */
class TradeNoteListCallback extends RequestCallBack<String> {
    final SM_TradeNoteListActivity activity;

    TradeNoteListCallback(SM_TradeNoteListActivity activity) {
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
        // Every space is removed before parsing, including any inside JSON string values.
        String jsonStr = info.result.replace(" ", "");
        Log.d("saf", "Response：" + jsonStr);
        activity.loadingView.setVisibility(View.GONE);
        if (jsonStr != null && jsonStr.length() > 0) {
            Map<String, Object> resultMap = JsonUtils.parseObjectMap(jsonStr);
            if (MarketUtils.handleResponseError(activity, resultMap, false)) {
                // If a first-page request gets an error reply and lastPageNo is set, pageNo is set
                // back to that saved value.
                if (!"".equals(activity.lastPageNo) && "000001".equals(activity.pageNo)) {
                    activity.pageNo = activity.lastPageNo;
                }
                activity.listView.setVisibility(View.GONE);
                activity.retryView.setVisibility(View.VISIBLE);
                activity.noDataView.setVisibility(View.GONE);
            } else {
                // Only a first-page response clears the rows already held.
                if ("000001".equals(activity.pageNo) && activity.orderList.size() > 0) {
                    activity.orderList.clear();
                }
                // A missing or empty rows value shows the no-data view even when earlier pages are
                // already in orderList.
                if (resultMap.get("rows") == null
                        || ((List<Map<String, Object>>) resultMap
                        .get("rows")).size() == 0) {
                    activity.listView.setVisibility(View.GONE);
                    activity.retryView.setVisibility(View.GONE);
                    activity.noDataView.setVisibility(View.VISIBLE);
                } else {
                    activity.orderList
                            .addAll((List) resultMap.get("rows"));
                    // When endFlag is 1, the response's pageNo is taken and the activity stays
                    // complete listener. Any other value clears the complete listener.
                    if ("1".equals((String) resultMap.get("endFlag"))) {
                        activity.pageNo = (String) resultMap.get("pageNo");
                        activity.listView.setTimeoutListener(activity);
                        activity.listView.setCompleteListener(activity);
                    } else {
                        activity.listView.setTimeoutListener(activity);
                        activity.listView.setCompleteListener(null);
                    }
                    if (activity.adapter == null) {
                        activity.adapter = new AgreementListAdapter(
                                activity.orderList, activity);
                        activity.listView.setAdapter(activity.adapter);
                    } else {
                        activity.adapter.setItems(activity.orderList);
                    }
                    activity.listView.setVisibility(View.VISIBLE);
                    // Refresh is checked before load-more, so if both flags are set only the
                    // refresh is stopped.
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
        // Transport failure shows the retry view on every page, with no first-page check.
        activity.listView.setVisibility(View.GONE);
        activity.retryView.setVisibility(View.VISIBLE);
        activity.noDataView.setVisibility(View.GONE);
    }
}
