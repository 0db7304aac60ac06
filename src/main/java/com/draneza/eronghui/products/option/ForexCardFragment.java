/*
 * Shows a list of forex card products, fetched by a JSON POST with cardtype "F", and keeps it
 * fresh. Setup happens in initData, reached from onViewCreated or setUserVisibleHint when the page
 * is visible. initData attaches a footer, starts a ForexCardPollRunnable that posts to
 * refreshHandler every five seconds, and issues the first loadCards. Responses go to
 * callBackSuccess, which refills cardList and the QuoteAdapter, or to callBackFailure, whose
 * reaction depends on initialLoad. Item taps go to ForexCardItemClickListener, which reads
 * cardList from this fragment.
 */
package com.draneza.eronghui.products.option;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.ApiRequestHelper;
import com.draneza.commons.util.NetworkUtil;
import com.draneza.commons.view.XListView;
import com.draneza.commons.view.XListViewListener;
import com.draneza.eronghui.BaseFragment;
import com.draneza.eronghui.R;
import com.draneza.eronghui.products.adapter.QuoteAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * 外汇--外汇宝
 */

public class ForexCardFragment extends BaseFragment implements XListViewListener {

    @ViewInject(R.id.xlistview_quote)
    private XListView quoteListView;

    @ViewInject(R.id.error_retry)
    private View errorView;

    @ViewInject(R.id.loading)
    private View loadingView;

    @ViewInject(R.id.tv_empty_hint)
    private TextView emptyText;

    /**
     * Rows handed to the adapter. It is package-private so ForexCardItemClickListener can map a
     * tapped position to a row. It is null until initData has run.
     */
    List<Map<String, Object>> cardList;
    private QuoteAdapter cardAdapter;

    private LinearLayout footerView;

    @ViewInject(R.id.footer_container)
    private LinearLayout footerContainer;

    private TextView footerTimeText;

    /**
     * True while nothing has loaded yet. A failure then swaps the spinner for the retry view.
     * After a success or a pull refresh, a failure only ends the refresh and may show a toast.
     */
    boolean initialLoad = true;

    /**
     * Receives message 1 from the poll thread. Being a field, it is built with the fragment and
     * bound to the Looper of the thread that constructs it.
     */
    Handler refreshHandler = new ForexCardRefreshHandler(this);

    /**
     * Posts {"cardtype":"F"} as a UTF-8 JSON body. UTF-8 is always supported, so the catch only
     * satisfies the checked exception. Called from initData, the retry click, onRefresh and the
     * poll handler.
     */
    final void loadCards() {
        RequestParams params = new RequestParams();
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("cardtype", "F");
        try {
            params.setBodyEntity(new StringEntity(JsonUtils.toJsonString(paramMap), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        sendRequest("http://203.0.113.10/FM/newredirect/my/queryForexBCard", HttpMethod.POST, params, 0, getActivity());
    }

    @Override
    public void onRefresh() {
        // A pull refresh is not a first load, so its failure keeps the current list and only ends
        // the refresh.
        initialLoad = false;
        loadCards();
    }

    @Override
    public void callBackLoading(long total, long current, boolean isUploading, String url) {

    }

    @OnClick({R.id.error_retry})
    public void onRetryClick(View v) {
        // Retry restores the first-load state: spinner shown and initialLoad true, so a second
        // failure brings the retry view back.
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        initialLoad = true;
        loadCards();
    }

    @Override
    public void callBackSuccess(String result, String url) {

        try {
            // Ends the refresh animation and hides the spinner before parsing, so both are cleared
            // even if parsing throws.
            quoteListView.stopRefresh();
            loadingView.setVisibility(View.GONE);

            Map<String, Object> cmap = JsonUtils.parseObjectMap(result);
            // If ApiRequestHelper flags the response as an expired session, the retry view is
            // shown and cardList is left as it was.
            if (ApiRequestHelper.handleSessionExpired(getActivity(), cmap, false)) {
                errorView.setVisibility(View.VISIBLE);
            } else {

                // The list is refilled in place rather than replaced, keeping the same object that
                // was passed to the adapter.
                if (!cardList.isEmpty()) {
                    cardList.clear();
                }

                // A missing bcardList leaves the list empty but still counts as a success. A
                // non-list value fails the cast and lands in the catch.
                List<Map<String, Object>> productList = (List<Map<String, Object>>) cmap.get("bcardList");

                if (productList != null)
                    cardList.addAll(productList);

                // The first success creates and attaches the adapter; later ones pass the refilled
                // list to setItems.
                if (cardAdapter == null) {
                    cardAdapter = new QuoteAdapter(cardList, getActivity());
                    quoteListView.setAdapter(cardAdapter);
                } else {
                    cardAdapter.setItems(cardList);
                }
                // The list becomes VISIBLE only here. setUserVisibleHint uses this as its sign
                // that a load has succeeded.
                quoteListView.setVisibility(View.VISIBLE);
                initialLoad = false;
                // updateTime is concatenated as is, so a missing key prints "null" in the footer.
                footerTimeText.setText("价格最后更新于北京时间：" + cmap.get("updateTime") + "，具体价格以实际成交为准。");
            }

        } catch (Exception e) {
            // Any exception while parsing or binding shows the retry view, whatever initialLoad
            // says.
            errorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void callBackFailure(String msg, String url) {
        if (initialLoad) {
            loadingView.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
        } else {
            quoteListView.stopRefresh();
            quoteListView.stopLoadMore();
            // With no network at all, the toast is skipped and only the refresh indicators stop.
            if (NetworkUtil.isNetworkAvailable(getActivity())) {
                Toast.makeText(getActivity(), "刷新失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void initData() {
        emptyText.setText("暂无外汇产品");
        quoteListView.setPullLoadEnable(false);
        quoteListView.setPullRefreshEnable(false);
        quoteListView.setXListViewListener(this);
        // A fresh list is made on every call. The adapter receives it through setItems at the next
        // success.
        cardList = new ArrayList<Map<String, Object>>();
        // The container is GONE only on a view that has not been set up yet, and it turns VISIBLE
        // here. So the footer is added and the poll thread started once per view, even though
        // initData can run again.
        if (footerContainer.getVisibility() == View.GONE) {
            footerContainer.setVisibility(View.VISIBLE);
            footerView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.xlistview_footer, null);
            footerView.setEnabled(false);

            footerTimeText = (TextView) footerView.findViewById(R.id.xlistview_footer_time);
            quoteListView.addFooterView(footerView);
            // The runnable captures the current view, so this thread stops polling once the
            // fragment gets a different view.
            new Thread(new ForexCardPollRunnable(this)).start();
        }
        // Runs on every call, so showing the page again before any success sends another request.
        loadCards();
    }

    public void bindItemClickListener() {
        quoteListView.setOnItemClickListener(new ForexCardItemClickListener(this));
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
        // Only a page that is visible at creation loads now; a hidden one waits for
        // setUserVisibleHint(true).
        if (getUserVisibleHint()) {
            initData();
            bindItemClickListener();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // quoteListView is null until injection has run, so an early visibility change does
        // nothing and onViewCreated does the setup instead. A list that is not yet VISIBLE means
        // no load has succeeded, so becoming visible retries. Once the list is visible, revisits
        // do nothing here and refreshing is left to the poll thread.
        if (isVisibleToUser && quoteListView != null && quoteListView.getVisibility() != View.VISIBLE) {
            initData();
            bindItemClickListener();
        }
    }

}
