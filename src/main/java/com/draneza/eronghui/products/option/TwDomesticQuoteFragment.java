/*
 * Shows the domestic multi-quote list, fetched by posting twType "1" with the sort order from
 * cacheBean, and keeps it current. When the page is visible, initData sets up the list, adds a
 * footer for the update time, creates quoteList and starts a DomesticPollRunnable once per view,
 * then calls loadQuotes. The poll thread posts message 1 every five seconds to refreshHandler,
 * whose DomesticRefreshHandler calls loadQuotes while the page is userVisible. callBackSuccess
 * refills quoteList and the RateListAdapter, or shows the empty or retry view.
 * DomesticItemClickListener reads quoteList on taps.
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
import com.draneza.eronghui.products.adapter.RateListAdapter;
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
 * 外汇-----多币别报价
 *
 */
public class TwDomesticQuoteFragment extends BaseFragment implements XListViewListener {

    @ViewInject(R.id.xlistview_quote)
    public XListView quoteListView;

    @ViewInject(R.id.error_retry)
    public View errorView;

    @ViewInject(R.id.loading)
    public View loadingView;

    @ViewInject(R.id.tv_empty)
    public View emptyView;

    /**
     * Created once per view inside initData's footer branch. DomesticItemClickListener reads it
     * and puts it in an intent; as an ArrayList it goes in as a Serializable extra.
     */
    ArrayList<Map<String, Object>> quoteList;

    private RateListAdapter quoteAdapter;

    private LinearLayout footerView;

    public String pageTitle;

    @ViewInject(R.id.footer_container)
    private LinearLayout footerContainer;

    private TextView footerTimeText;

    /**
     * True until a non-empty result arrives or a pull refresh starts. While true, a failure swaps
     * the spinner for the retry view instead of only showing a toast.
     */
    public boolean initialLoad = true;

    /**
     * Target of DomesticPollRunnable's message 1, bound to the Looper of the thread that
     * constructs this fragment.
     */
    Handler refreshHandler = new DomesticRefreshHandler(this);

    @Override
    public void onRefresh() {
        // Marks this as a later load, so a failure keeps the list on screen.
        initialLoad = false;
        loadQuotes();
    }

    @Override
    public void callBackSuccess(String result, String url) {

        try {
            // Clears the refresh indicator and spinner first, so they are reset whatever the parse
            // below does.
            quoteListView.stopRefresh();
            loadingView.setVisibility(View.GONE);

            Map<String, Object> responseMap = JsonUtils.parseObjectMap(result);

            // When ApiRequestHelper reports an expired session, the retry view is shown and
            // quoteList is left unchanged.
            if (ApiRequestHelper.handleSessionExpired(getActivity(), responseMap, false)) {
                errorView.setVisibility(View.VISIBLE);
            } else {

                // Refilled in place, so the adapter and the click listener keep seeing the same
                // list object.
                if (!quoteList.isEmpty()) {
                    quoteList.clear();
                }

                List<Map<String, Object>> itemList = (List<Map<String, Object>>) responseMap.get("items");

                // rcdcnt must be a String holding a count above zero. For example, rcdcnt "0"
                // shows the empty view even when items has rows. A missing rcdcnt makes parseInt
                // throw, and the catch turns that into the retry view.
                if (itemList != null && Integer.parseInt((String) responseMap.get("rcdcnt")) > 0) {

                    // Both the reported count and the actual list size must be positive before any
                    // rows are bound.
                    if (itemList.size() > 0) {

                        quoteList.addAll(itemList);
                        if (quoteAdapter == null) {
                            quoteAdapter = new RateListAdapter(quoteList, getActivity());
                            quoteListView.setAdapter(quoteAdapter);
                        } else {
                            quoteAdapter.setRows(quoteList);
                        }
                        // Only a non-empty result makes the list VISIBLE. After an empty result,
                        // showing the page again reruns initData and requests once more.
                        quoteListView.setVisibility(View.VISIBLE);
                        initialLoad = false;
                    } else {
                        // The empty view doubles as a retry target through onClick.
                        emptyView.setVisibility(View.VISIBLE);
                    }

                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }

                // Updated on every non-expired response, empty ones included. A missing updateTime
                // prints "null".
                footerTimeText.setText("价格最后更新于北京时间：" + responseMap.get("updateTime") + "，具体价格以实际成交为准。");
            }

        } catch (Exception e) {
            // Any parse, cast or binding exception ends here with the retry view, even during
            // polling.
            errorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void callBackLoading(long total, long current, boolean isUploading, String url) {

    }

    @Override
    public void callBackFailure(String msg, String url) {
        if (initialLoad) {
            loadingView.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
        } else {
            quoteListView.stopRefresh();
            quoteListView.stopLoadMore();
            // With no network at all the toast is skipped and only the refresh indicators stop.
            if (NetworkUtil.isNetworkAvailable(getActivity())) {
                Toast.makeText(getActivity(), "刷新失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void initData() {
        quoteListView.setPullLoadEnable(false);
        quoteListView.setPullRefreshEnable(false);
        quoteListView.setXListViewListener(this);
        // The container is GONE only before this view's first setup and is made VISIBLE here. That
        // limits the footer, the new quoteList and the poll thread to once per view, while
        // initData itself may run several times.
        if (footerContainer.getVisibility() == View.GONE) {
            footerContainer.setVisibility(View.VISIBLE);

            footerView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.xlistview_footer, null);
            footerView.setEnabled(false);
            footerTimeText = (TextView) footerView.findViewById(R.id.xlistview_footer_time);
            quoteListView.addFooterView(footerView);

            // Made only on a view's first setup, so later initData calls keep the list object the
            // adapter already holds.
            quoteList = new ArrayList<Map<String, Object>>();

            // The runnable records the current view and stops once the fragment's view changes.
            new Thread(new DomesticPollRunnable(this)).start();
        }
        // Runs on every initData call, so each repeated setup also sends a request.
        loadQuotes();
    }

    public void bindItemClickListener() {
        quoteListView.setOnItemClickListener(new DomesticItemClickListener(this));
    }

    /**
     * Sends sccyid empty, twType "1" and cacheBean.twOrderDomestic as a UTF-8 JSON POST. The
     * outcome is handled by callBackSuccess or callBackFailure. DomesticRefreshHandler also calls
     * this on each poll.
     */
    public void loadQuotes() {
        RequestParams params = new RequestParams();
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("sccyid", "");
        paramMap.put("twType", "1");
        paramMap.put("twOrder", cacheBean.twOrderDomestic);
        try {
            params.setBodyEntity(new StringEntity(JsonUtils.toJsonString(paramMap), "UTF-8"));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        sendRequest("http://203.0.113.10/FM/tw/queryMultipleQuotation_tw", HttpMethod.POST, params, 0, getActivity());
    }

    @OnClick({R.id.error_retry, R.id.tv_empty})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.error_retry://加载错误重试
            case R.id.tv_empty://加载为空重试
                // The retry view and the empty hint both restart a first load. All status views
                // are hidden and the spinner shown. initialLoad is set so that another failure
                // brings the retry view back.
                errorView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                initialLoad = true;
                loadQuotes();
                break;
        }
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
        // A page hidden at creation waits for setUserVisibleHint(true) before loading.
        if (getUserVisibleHint()) {
            initData();
            bindItemClickListener();
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // quoteListView is null before injection, so early calls are skipped and onViewCreated
        // handles setup. A list that is not VISIBLE means no non-empty result yet, so becoming
        // visible runs setup and a new request; after that, the poll thread keeps the data fresh.
        if (isVisibleToUser && quoteListView != null && quoteListView.getVisibility() != View.VISIBLE) {
            initData();
            bindItemClickListener();
        }
    }

}
