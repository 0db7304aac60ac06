/*
 * Lists the signed-in user's orders in a pull-to-refresh list that can also load more pages, with
 * separate loading, empty and error layouts. onCreateView injects the views, then
 * onActivityCreated runs initViews, loadData and initListeners in that order, and the last of
 * these sends the first request. Each request is a JSON POST whose paging comes from the shared
 * pageNo field, and the response is handed to an OrderRequestCallback given this fragment.
 */
package com.draneza.eronghui.physicalmetal.orders;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draneza.commons.json.JsonUtils;
import com.draneza.eronghui.R;
import com.draneza.eronghui.physicalmetal.BaseFragment;
import com.draneza.eronghui.physicalmetal.adapter.OrderAdapter;
import com.draneza.eronghui.physicalmetal.util.AppHelper;
import com.draneza.eronghui.physicalmetal.view.PullListener;
import com.draneza.eronghui.physicalmetal.view.XListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * Shows the user's orders in a list with pull-to-refresh and paged loading.
 */
public class OrderListFragment extends BaseFragment implements PullListener {

    @ViewInject(R.id.hint_text)
    TextView hintText;
    @ViewInject(R.id.btn_back)
    Button backButton;
    @ViewInject(R.id.title_text)
    TextView titleView;
    @ViewInject(R.id.order_list)
    XListView listView;
    @ViewInject(R.id.content_layout_loading)
    RelativeLayout loadingLayout;
    @ViewInject(R.id.content_layout_empty)
    RelativeLayout emptyLayout;
    @ViewInject(R.id.content_layout_error)
    RelativeLayout errorLayout;

    OrderAdapter adapter;
    /**
     * Page number sent with each request as a six-digit zero-padded string; onRefresh puts it back
     * to the first page.
     */
    String pageNo = "000001";
    List<Map<String, String>> orders = new ArrayList<Map<String, String>>();
    @Override
    public void initViews() {
    }

    /**
     * Delegates to the back button so a header tap ends up in onBackClick and finishes the
     * activity.
     */
    @OnClick(R.id.content_layout_header)
    public void onHeaderClick(View view) {
        backButton.performClick();
    }

    @OnClick(R.id.layout_empty_1)
    public void onReloadClick(View view) {
        // Hides the error layout and shows the loading layout before requesting, so the user sees
        // progress while the retry is in flight.
        errorLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        requestOrders();
    }

    @OnClick(R.id.btn_back)
    public void onBackClick(View view) {
        getActivity().finish();
    }

    /**
     * Ends both the refresh and load-more indicators at once, since either gesture may have
     * started the request.
     */
    final void stopListLoading(){
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    @Override
    public void initListeners() {
        titleView.setText("我的订单");
        // Both pull gestures report back through this fragment's onRefresh and onLoadMore.
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setPullListener(this);
        // Views were injected in onCreateView, so the fields used here are already set.
        requestOrders();
    }

    @Override
    public void loadData() {
        listView.setOnItemClickListener(new OrderItemClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty result is retried each time the fragment resumes: the empty layout is hidden
        // and the list is requested again.
        if (emptyLayout.getVisibility() == View.VISIBLE){
            emptyLayout.setVisibility(View.GONE);
            requestOrders();
        }
    }

    @Override
    public void onRefresh() {
        pageNo = "000001";
        requestOrders();
    }

    @Override
    public void onLoadMore() {
        // Sends the current pageNo unchanged; only onRefresh resets it in this class.
        requestOrders();
    }

    @SuppressWarnings({"unchecked"})
    public void requestOrders(){
        RequestParams params=new RequestParams();
        String url = "https://203.0.113.10/FM/redirect/online/query_xpadg_order";
        Log.d("saf", "URL：" + url);
        Map<String, Object> reqMap = new HashMap<String, Object>();
        reqMap.put("tranCode", "ET0004");
        reqMap.put("uuid", "");
        reqMap.put("xpadgOrder", "");
        reqMap.put("startTime", "");
        reqMap.put("endTime", "");
        reqMap.put("pageNo", pageNo);
        // The member id comes from the "userinfo" preferences, and is null when no "userid" was
        // stored.
        reqMap.put("mermberId", getActivity().getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("userid", null));
        reqMap.put("tranChannel", "9881601");
        String requestString = JsonUtils.mapToJsonString(reqMap);
        try{
            AppHelper.addAuthHeaders(params, getActivity());
            // If UTF-8 encoding throws, the trace is printed and the request below is still sent
            // without this body.
            params.setBodyEntity(new StringEntity(requestString, "UTF-8"));
        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }
        Log.d("saf", "Request：" + requestString);
        // Sets a 35,000 ms (35 second) connection timeout.
        HttpUtils httpUtils = new HttpUtils(35 * 1000);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new OrderRequestCallback(this));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initListeners runs last because it sends the first request, and loadData must already
        // have attached the item click listener.
        initViews();
        loadData();
        initListeners();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.pm_fragment_order_list, container, false);
        ViewUtils.inject(this, view);
        return view;
    }
}
