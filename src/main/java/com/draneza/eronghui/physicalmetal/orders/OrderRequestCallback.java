/*
 * Applies an order-query reply to the fragment's state and views. Every outcome hides the loading
 * view and stops both list indicators. A server error shows the error layout. A good reply merges
 * its items into the fragment's order list, records the next page, and shows either the list or
 * the empty layout.
 */
package com.draneza.eronghui.physicalmetal.orders;

import android.util.Log;
import android.view.View;

import com.draneza.commons.json.JsonUtils;
import com.draneza.eronghui.physicalmetal.adapter.OrderAdapter;
import com.draneza.eronghui.physicalmetal.util.AppHelper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;
import java.util.Map;

class OrderRequestCallback extends RequestCallBack<String> {
    final OrderListFragment fragment;

    OrderRequestCallback(OrderListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
    }
    @Override
    @SuppressWarnings({"unchecked"})
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // Every space in the body is removed before parsing, including spaces inside JSON string
        // values.
        String result = responseInfo.result.replace(" ", "");
        Log.d("saf", "Response：" + result);
        fragment.loadingLayout.setVisibility(View.GONE);
        fragment.stopListLoading();
        if (result != null && result.length() > 0) {
            Map<String, Object> resultMap = JsonUtils.parseObjectMap(result);
            // This returns true when both msgcde and rtnmsg are present. With showAlert false no
            // generic dialog appears, although token-expiry codes still show one.
            if (AppHelper.handleResponseError(fragment.getActivity(), resultMap, false)) {
                fragment.listView.setVisibility(View.GONE);
                fragment.errorLayout.setVisibility(View.VISIBLE);
            } else {
                // A first-page reply, such as after a refresh, replaces the earlier rows; any
                // other page appends to them.
                if ("000001".equals(fragment.pageNo) && fragment.orders.size() > 0) {
                    fragment.orders.clear();
                }
                if ((List<Map<String, String>>) resultMap.get("items") != null) {
                    fragment.orders.addAll((List<Map<String, String>>) resultMap.get("items"));
                }
                // The empty check looks at the whole accumulated list, so an empty later page
                // leaves the earlier rows on screen.
                if (fragment.orders.size() < 1) {
                    fragment.listView.setVisibility(View.GONE);
                    fragment.emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    // When endFlag is "1", the server's pageNo becomes the page for the next
                    // load-more and load-more stays on. Any other value turns load-more off.
                    if ("1".equals((String) resultMap.get("endFlag"))) {
                        fragment.pageNo = (String) resultMap.get("pageNo");
                        fragment.listView.setPullLoadEnable(true);
                    } else {
                        fragment.listView.setPullLoadEnable(false);
                    }
                    if (fragment.adapter == null) {
                        fragment.adapter = new OrderAdapter(fragment.orders, fragment.getActivity());
                        fragment.listView.setAdapter(fragment.adapter);
                    } else {
                        // Gives the adapter the same list instance so it redraws with the merged
                        // rows.
                        fragment.adapter.setOrderList(fragment.orders);
                    }

                    fragment.listView.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    @Override
    public void onFailure(HttpException httpException, String errorMsg) {
        // On a network failure the error layout is shown and the list's visibility is left as it
        // was.
        fragment.loadingLayout.setVisibility(View.GONE);
        fragment.stopListLoading();
        fragment.errorLayout.setVisibility(View.VISIBLE);
    }


}
