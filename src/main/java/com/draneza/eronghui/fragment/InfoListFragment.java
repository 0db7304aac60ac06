/*
 * Shows a paged list of headlines fetched by POST, with pull-to-refresh and load-more on an
 * XListView. requestNews sends the current pageNo. callBackSuccess or callBackFailure then
 * switches between the loading, empty, error and list views, and callBackSuccess appends rows to
 * newsList for the InfomationListAdapter to display. Loading starts in initData, which runs from
 * onViewCreated when the fragment is already visible, or from setUserVisibleHint when the fragment
 * becomes visible before the list has been shown. initialLoad decides whether a failure shows the
 * empty view or only stops the list's indicators.
 */
package com.draneza.eronghui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.ApiRequestHelper;
import com.draneza.commons.view.XListView;
import com.draneza.commons.view.XListViewListener;
import com.draneza.eronghui.BaseFragment;
import com.draneza.eronghui.R;
import com.draneza.eronghui.infomation.InfomationListAdapter;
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

public class InfoListFragment extends BaseFragment implements XListViewListener {
    @ViewInject(R.id.listview)
    private XListView listView;
    @ViewInject(R.id.empty_layout)
    private View emptyView;
    @ViewInject(R.id.loading_spinner)
    private View loadingView;
    @ViewInject(R.id.error_layout)
    private View errorView;
    @ViewInject(R.id.title_center)
    private TextView titleView;
    @ViewInject(R.id.text_empty)
    private TextView emptyText;

    /**
     * True for the first load and after a reload tap; refresh and load-more clear it, so a failed
     * request then keeps the existing list instead of showing the empty view.
     */
    boolean initialLoad = true;

    List<Map<String, Object>> newsList;
    InfomationListAdapter newsAdapter = null;

    /**
     * One-based page to request next; callBackSuccess advances it and onRefresh resets it to 1.
     */
    private int pageNo = 1;
    private final int pageSize = 20;

    /**
     * Shows the spinner and posts a JSON body such as {"pageNo":"2","maxCount":"20"}; an encoding
     * exception is only printed, and the request is still sent.
     */
    private void requestNews() {
        loadingView.setVisibility(View.VISIBLE);
        final RequestParams bodyParams = new RequestParams();
        Map<String, String> requestData = new HashMap<String, String>();
        requestData.put("pageNo", pageNo + "");
        requestData.put("maxCount", "20");
        try {
            bodyParams.setBodyEntity(new StringEntity(JsonUtils.toJsonString(requestData), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        sendRequest("https://203.0.113.1/FM/rd/retrieveHeadlines_rd.do", HttpMethod.POST, bodyParams, 0,
                getActivity());

    }

    @Override
    public void onRefresh() {
        initialLoad = false;
        // Refresh restarts from page 1, so callBackSuccess clears newsList before adding rows.
        pageNo = 1;
        requestNews();
    }

    @Override
    public void callBackLoading(long total, long cur, boolean isUploading, String url) {

    }

    @OnClick({R.id.empty_layout, R.id.error_layout})
    public void onReloadClick(View v) {
        switch (v.getId()) {
            case R.id.empty_layout:
            case R.id.error_layout:
                emptyView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                // A reload counts as an initial load again, so another failure brings back the
                // empty view.
                initialLoad = true;
                requestNews();
                break;
        }
    }

    @Override
    public void callBackSuccess(String res, String url) {
        // Both indicators are stopped, whichever of refresh or load-more started the request.
        listView.stopRefresh();
        listView.stopLoadMore();
        loadingView.setVisibility(View.GONE);
        Map<String, Object> dataMap = JsonUtils.parseObjectMap(res);
        // 处理session过期
        if (ApiRequestHelper.handleSessionExpired(getActivity(), dataMap, false)) {
            errorView.setVisibility(View.VISIBLE);
        } else if ((dataMap.get("hlList") == null || ((List<Map<String, Object>>) dataMap.get("hlList")).size() < 1)
                && pageNo == 1) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            // Only the first page replaces the list; later pages append. Example: page 1 returns
            // 20 rows, so newsList is cleared, pageNo becomes 2, load-more stays on and the 20
            // rows are added.
            if (pageNo == 1) {
                newsList.clear();
            }
            // A page with more than one row advances pageNo and keeps load-more on; a single row
            // turns load-more off and leaves pageNo unchanged.
            if (((List<Map<String, Object>>) dataMap.get("hlList")).size() > 1) {
                pageNo++;
                listView.setPullLoadEnable(true);
            } else {
                listView.setPullLoadEnable(false);
            }
            newsList.addAll((List<Map<String, Object>>) dataMap.get("hlList"));
            // The adapter is built on the first successful result and reused afterwards through
            // updateData.
            if (newsAdapter == null) {
                newsAdapter = new InfomationListAdapter(newsList, getActivity());
                listView.setAdapter(newsAdapter);
            } else {
                newsAdapter.updateData(newsList);
            }
            // The list becomes visible only here, and setUserVisibleHint checks this visibility to
            // decide whether loading still has to start.
            listView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadMore() {
        // Load-more keeps pageNo, which the previous success has already advanced to the next
        // page.
        initialLoad = false;
        requestNews();
    }

    @Override
    public void callBackFailure(String res, String url) {
        if (initialLoad) {
            loadingView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
            listView.stopRefresh();
            listView.stopLoadMore();
        }
    }

    @Override
    public void initData() {
        emptyText.setText("暂无资讯");
        titleView.setText("资讯");
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        // A new list is created on each call, so running initData again starts from empty data.
        newsList = new ArrayList<Map<String, Object>>();
        requestNews();

    }

    public void setItemClickListener() {
        listView.setOnItemClickListener(new NewsItemClickListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_2, container, false);
    }

    /**
     * 防止中间页面过来 返回的时候从新刷新 造成数据的跳变。 跳过一次
     */
    boolean skipResume = true;

    /**
     * The first call only clears skipResume; later resumes start a pull refresh, but only when the
     * views exist and user info is cached.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (listView != null && !skipResume) {
            if (cacheBean.getUserInfo() != null) {
                listView.startRefresh();
            }
        } else {
            skipResume = false;
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewUtils.inject(this, view);
        if (getUserVisibleHint()) {
            initData();
            setItemClickListener();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Starts loading only when the fragment becomes visible after its views are injected and
        // before any result has made the list visible.
        if (isVisibleToUser && listView != null && listView.getVisibility() != View.VISIBLE) {
            initData();
            setItemClickListener();
        }
    }
}
