/*
 * Applies the response of the buy-list query to BuyListFragment's fields and views. A transport
 * failure or an error response shows the empty view on page one; on later pages it keeps the list
 * and reports a failed load-more. A successful response either shows a no-data or no-result state,
 * or appends rows, updates pageNo and the listeners, and refreshes the adapter.
 */
package com.draneza.eronghui.secondmarket.account;

import android.util.Log;
import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;
import java.util.Map;

import com.draneza.commons.json.JsonUtils;
import com.draneza.eronghui.secondmarket.adapter.ProductListAdapter;
import com.draneza.eronghui.secondmarket.util.MarketUtils;

class BuyListRequestCallback extends RequestCallBack<String> {
    final BuyListFragment owner;

    BuyListRequestCallback(BuyListFragment buylistfragment) {
        super();
        this.owner = buylistfragment;
    }

    /**
     * On page one there are no rows to keep, so the empty view (retried by onRetryClick) is shown.
     * Later pages keep the rows already shown.
     */
    public void onFailure(HttpException httpexception, String s) {
        owner.loadingView.setVisibility(View.GONE);
        owner.noResultView.setVisibility(View.GONE);
        owner.noDataText.setVisibility(View.GONE);
        if ("000001".equals(owner.pageNo)) {
            owner.listView.setVisibility(View.GONE);
            owner.emptyView.setVisibility(View.VISIBLE);
        } else {
            owner.listView.setVisibility(View.VISIBLE);
            owner.emptyView.setVisibility(View.GONE);
            owner.listView.onLoadMoreFailed();
        }
    }

    public void onLoading(long l, long l1, boolean isUploading) {
    }

    public void onStart() {
    }

    public void onSuccess(ResponseInfo<String> responseinfo) {
        String s;
        // Every space is removed before parsing, including spaces inside values, so "a b" is read
        // as "ab".
        s = responseinfo.result.replace(" ", "");
        Log.d("saf", (new StringBuilder("Response\uFF1A")).append(s).toString());
        owner.loadingView.setVisibility(View.GONE);
        if (s != null && s.length() > 0)
        {

            Map<String, Object> res = JsonUtils.parseObjectMap(s);
            // When handleResponseError returns true, the response is handled like a failure.
            if (MarketUtils.handleResponseError(owner.getActivity(), res, false)) {
                // Puts back the page held aside by onTimeout. For example, savedPageNo "000003"
                // with pageNo "000001" sets pageNo back to "000003".
                if (!"".equals(owner.savedPageNo) && "000001".equals(owner.pageNo))
                    owner.pageNo = owner.savedPageNo;
                owner.noResultView.setVisibility(View.GONE);
                if ("000001".equals(owner.pageNo)) {
                    owner.listView.setVisibility(View.GONE);
                    owner.emptyView.setVisibility(View.VISIBLE);
                } else {
                    owner.listView.setVisibility(View.VISIBLE);
                    owner.emptyView.setVisibility(View.GONE);
                    owner.listView.onLoadMoreFailed();
                }
            } else {
                // A first-page response replaces earlier rows instead of adding to them.
                if ("000001".equals(owner.pageNo) && owner.products.size() > 0)
                    owner.products.clear();
                // True when rows is missing or empty.
                boolean noRows = (List) res.get("rows") == null || ((List) res.get("rows")).size() == 0;
                if (noRows && !"000001".equals(owner.pageNo)) {
                    // An empty later page keeps the rows already loaded.
                    owner.listView.setVisibility(View.VISIBLE);
                    owner.emptyView.setVisibility(View.GONE);
                    if (owner.loadingMore) {
                        owner.loadingMore = false;
                        owner.listView.onLoadMoreComplete();
                    }
                } else if (noRows) {
                    owner.listView.setVisibility(View.GONE);
                    owner.emptyView.setVisibility(View.GONE);
                    if (owner.searchLayout.getVisibility() == View.VISIBLE)
                        owner.noDataText.setVisibility(View.VISIBLE);
                    else
                        owner.noResultView.setVisibility(View.VISIBLE);
                } else {
                    // New rows are appended to the end of products.
                    owner.products.addAll((List) res.get("rows"));
                    // With endFlag "1", pageNo takes the response's value and load-more stays on.
                    // Any other value removes the complete listener, which turns load-more off.
                    if ("1".equals((String) res.get("endFlag"))) {
                        owner.pageNo = (String) res.get("pageNo");
                        owner.listView.setTimeoutListener(owner);
                        owner.listView.setCompleteListener(owner);
                    } else {
                        owner.listView.setTimeoutListener(owner);
                        owner.listView.setCompleteListener(null);
                    }
                    if (owner.adapter == null) {
                        owner.adapter = new ProductListAdapter(owner.products, owner.getActivity(), owner);
                        owner.listView.setAdapter(owner.adapter);
                    } else {
                        owner.adapter.setProducts(owner.products);
                    }
                    // Scrolls back to the top when pageNo now reads "000002".
                    if ("000002".equals(owner.pageNo))
                        owner.listView.setSelection(0);
                    // Keeps whichever of header mode or default mode was active before the
                    // response.
                    if (owner.headerLayout.getVisibility() == View.VISIBLE) {
                        owner.defaultLayout.setVisibility(View.GONE);
                        owner.headerLayout.setVisibility(View.VISIBLE);
                    } else {
                        owner.defaultLayout.setVisibility(View.VISIBLE);
                        owner.headerLayout.setVisibility(View.GONE);
                    }
                    // The search text has already been sent, so the field is cleared and the
                    // search bar is hidden.
                    owner.searchEdit.setText("");
                    owner.searchLayout.setVisibility(View.GONE);
                    owner.listView.setVisibility(View.VISIBLE);
                    // Only one pending flag is finished per response, and refreshing is checked
                    // first.
                    if (owner.refreshing) {
                        owner.refreshing = false;
                        owner.listView.onRefreshComplete();
                    } else if (owner.loadingMore) {
                        owner.loadingMore = false;
                        owner.listView.onLoadMoreComplete();
                    }
                }
            }
        }
    }
}
