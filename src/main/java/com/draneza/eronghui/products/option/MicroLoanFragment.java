/*
 * Shows a fixed one-row product list built in memory, with no network request. initData fills
 * productList with a single type name and introduction and binds it through FundTypeAdapter. Setup
 * runs from onViewCreated when the page is visible, or from setUserVisibleHint when the page
 * becomes visible before the list is shown. Row taps are handed to ProductWebItemClickListener.
 */
package com.draneza.eronghui.products.option;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draneza.commons.view.XListView;
import com.draneza.commons.view.XListViewListener;
import com.draneza.eronghui.BaseFragment;
import com.draneza.eronghui.R;
import com.draneza.eronghui.products.adapter.FundTypeAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 微贷款
 */

public class MicroLoanFragment extends BaseFragment implements
        XListViewListener {

    @ViewInject(R.id.xlistview_quote)
    private XListView microListView;

    @ViewInject(R.id.error_retry)
    private View statusView;

    @ViewInject(R.id.tv_empty)
    private View emptyView;

    @ViewInject(R.id.loading)
    private View loadingView;

    /**
     * Holds the single row built in initData and is replaced on every call.
     */
    private List<Map<String, Object>> productList;

    private FundTypeAdapter productAdapter;

    /**
     * MicroLoanRefreshHandler acts on no message, and nothing in this class sends it one.
     */
    Handler refreshHandler = new MicroLoanRefreshHandler(this);

    @Override
    public void onRefresh() {

    }

    @Override
    public void callBackLoading(long total, long current, boolean isUploading, String url) {

    }

    /**
     * initData sends no request, so the network and list callbacks are left with empty bodies.
     */
    @Override
    public void callBackSuccess(String result, String url) {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void callBackFailure(String msg, String url) {
    }

    @Override
    public void initData() {
        // Each call rebuilds the list from constants: one map with typeName and typeIntroduce, the
        // latter holding a line break between its two parts.
        productList = new ArrayList<Map<String, Object>>();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("typeName", "微贷款");
        map.put("typeIntroduce", "特点:灵活、快捷、简便\n" +
                "面对人群:中行代发薪客户(暂开放上海、杭州、金华)");
        productList.add(map);
        // The first call creates and attaches the adapter; later calls pass the new list to
        // setItems.
        if (productAdapter == null) {
            productAdapter = new FundTypeAdapter(productList, getActivity());
            microListView.setAdapter(productAdapter);
        } else {
            productAdapter.setItems(productList);
        }
        // Once the list is VISIBLE, setUserVisibleHint no longer reruns setup for this view.
        microListView.setVisibility(View.VISIBLE);
        microListView.setPullLoadEnable(false);
        microListView.setPullRefreshEnable(false);
        microListView.setXListViewListener(this);
    }

    public void bindItemClickListener() {
        microListView.setOnItemClickListener(new ProductWebItemClickListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_listview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //解析注解
        ViewUtils.inject(this, view); //注入view和事件
        // A page hidden at creation defers setup until setUserVisibleHint(true).
        if (getUserVisibleHint()) {
            initData();
            bindItemClickListener();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The null check covers visibility changes that arrive before injection. The visibility
        // check keeps setup from repeating once the list is shown.
        if (isVisibleToUser && microListView != null && microListView.getVisibility() != View.VISIBLE) {
            initData();
            bindItemClickListener();
        }
    }

}
