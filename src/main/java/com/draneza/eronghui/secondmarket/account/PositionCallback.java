/*
 * Handles replies to HoldingsFragment.queryPositions and updates the fragment's list state
 * directly. Failures and flagged replies swap the list for the retry view, except that a failed
 * later page keeps the list and reports a load-more failure. A good reply first clears old rows if
 * it is a first page, then appends its rows and stores the next page number. It then registers or
 * drops the list's load-more listener, refreshes the adapter and ends whichever refresh or
 * load-more the fragment's flags mark as pending.
 */
package com.draneza.eronghui.secondmarket.account;

import android.util.Log;
import android.view.View;

import com.draneza.commons.json.JsonUtils;
import com.draneza.eronghui.secondmarket.adapter.HoldingListAdapter;
import com.draneza.eronghui.secondmarket.util.MarketUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;
import java.util.Map;

class PositionCallback extends RequestCallBack<String> {
    final HoldingsFragment fragment;

    PositionCallback(final HoldingsFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onFailure(final HttpException e, final String cont) {
        this.fragment.loadingView.setVisibility(View.GONE);
        this.fragment.noDataView.setVisibility(View.GONE);
        // A failed first page has nothing to show, so the retry view replaces the list; on later
        // pages the rows already loaded stay visible.
        if ("000001".equals(this.fragment.currentPage)) {
            this.fragment.listView.setVisibility(View.GONE);
            this.fragment.retryView.setVisibility(View.VISIBLE);
            return;
        }
        this.fragment.listView.setVisibility(View.VISIBLE);
        this.fragment.retryView.setVisibility(View.GONE);
        this.fragment.listView.onLoadMoreFailed();
    }

    @Override
    public void onLoading(final long total, final long current, final boolean isUploading) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(final ResponseInfo<String> responseInfo) {
        String resp = responseInfo.result;
        resp = resp.replace(" ", "");
        Log.d("saf", "Response：" + resp);
        this.fragment.loadingView.setVisibility(View.GONE);
        if (resp == null || resp.length() <= 0) {
            return;
        }
        Map<String, Object> respMap = JsonUtils.parseObjectMap(resp);
        if (MarketUtils.handleResponseError(this.fragment.getActivity(), respMap, false)) {
            // Undoes onTimeout's reset: if a page was set aside and the first-page request failed,
            // paging carries on from that page. For example, savedPage "000003" puts currentPage
            // back to "000003".
            if (!"".equals(this.fragment.savedPage) && "000001".equals(this.fragment.currentPage)) {
                this.fragment.currentPage = this.fragment.savedPage;
            }
            this.fragment.listView.setVisibility(View.GONE);
            this.fragment.retryView.setVisibility(View.VISIBLE);
            this.fragment.noDataView.setVisibility(View.GONE);
        } else {
            // A first-page reply replaces the rows instead of appending to them, so a refresh does
            // not duplicate entries.
            if ("000001".equals(this.fragment.currentPage) && this.fragment.positionList.size() > 0) {
                this.fragment.positionList.clear();
            }
            if (respMap.get("rows") == null || ((List) respMap.get("rows")).size() == 0) {
                // No rows and nothing kept from earlier pages shows the empty-state view; no rows
                // on a later page keeps the existing list and falls through.
                if (this.fragment.positionList.size() == 0) {
                    this.fragment.listView.setVisibility(View.GONE);
                    this.fragment.retryView.setVisibility(View.GONE);
                    this.fragment.noDataView.setVisibility(View.VISIBLE);
                    return;
                }
            } else {
                this.fragment.positionList.addAll((List) respMap.get("rows"));
            }
            // An endFlag of "1" means more pages follow: the server's pageNo becomes currentPage,
            // and the complete listener stays set so that reaching the end calls onComplete. Any
            // other value removes that listener, which stops further loading.
            if ("1".equals(respMap.get("endFlag"))) {
                this.fragment.currentPage = (String) respMap.get("pageNo");
                this.fragment.listView.setTimeoutListener(this.fragment);
                this.fragment.listView.setCompleteListener(this.fragment);
            } else {
                this.fragment.listView.setTimeoutListener(this.fragment);
                this.fragment.listView.setCompleteListener(null);
            }
            // The adapter is created once; after that, each reply hands it the same list.
            if (this.fragment.adapter == null) {
                this.fragment.adapter = new HoldingListAdapter(this.fragment.positionList, this.fragment.getActivity());
                this.fragment.listView.setAdapter(this.fragment.adapter);
            } else {
                this.fragment.adapter.setItems(this.fragment.positionList);
            }
            // When the stored page is "000002", the list scrolls back to its top.
            if ("000002".equals(this.fragment.currentPage)) {
                this.fragment.listView.setSelection(0);
            }
            this.fragment.listView.setVisibility(View.VISIBLE);
            // At most one flag is handled per reply; loadingMore wins if both are set, which
            // leaves refreshing for a later reply.
            if (this.fragment.loadingMore) {
                this.fragment.loadingMore = false;
                this.fragment.listView.onRefreshComplete();
                return;
            }
            if (this.fragment.refreshing) {
                this.fragment.refreshing = false;
                this.fragment.listView.onLoadMoreComplete();
            }
        }
    }
}
