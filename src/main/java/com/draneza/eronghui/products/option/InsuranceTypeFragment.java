/*
 * Shows a pull-to-refresh list of insurance types loaded by one POST request, switching between
 * the loading, empty, error and list views by outcome. Loading starts from onViewCreated or
 * setUserVisibleHint once the fragment is visible: initData resets state and sends the request,
 * and the result arrives in callBackSuccess or callBackFailure. firstLoad tells callBackFailure
 * whether to show the full error view or only stop the pull indicators. Retry sets it true;
 * refresh and load-more set it false. Each success replaces the whole list.
 */
package com.draneza.eronghui.products.option;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.ApiRequestHelper;
import com.draneza.commons.util.NetworkUtil;
import com.draneza.commons.view.XListView;
import com.draneza.commons.view.XListViewListener;
import com.draneza.eronghui.BaseFragment;
import com.draneza.eronghui.R;
import com.draneza.eronghui.insurance.adapter.InsuranceTypeAdapter;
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

public class InsuranceTypeFragment extends BaseFragment implements XListViewListener {
    @ViewInject(R.id.listView)
    private XListView listView;
    @ViewInject(R.id.layout_empty_view)
    private View emptyView;
    @ViewInject(R.id.layout_loading_view)
    private View loadingView;
    @ViewInject(R.id.layout_error_view)
    private View errorView;
    List<Map<String, Object>> items;
    boolean firstLoad = true;
    private int pageNo = 1;
    private final String userType = "Y";
    Handler handler = new CheXianHandler(this);
    LinearLayout headerView;
    private InsuranceTypeAdapter adapter;

    /**
     * Sends a JSON body with "id" set to "1" as UTF-8; the response comes back through
     * callBackSuccess or callBackFailure.
     */
    private void requestInsuranceTypes() {
        RequestParams params = new RequestParams();
        Map<String, Object> requestParam = new HashMap<String, Object>();
        requestParam.put("id", "1");
        try {
            // If the encoding is refused, the stack trace is printed and the request is still
            // sent, without this body.
            params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(requestParam), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        sendRequest("http://203.0.113.10/FM/newredirect/my/bxTypeQuery", HttpMethod.POST, params, 0, getActivity());
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        android.view.View view;
        view = inflater.inflate(R.layout.fragment_cheque_list, container, false);
        return view;
    }

    @Override
    public void onViewCreated(android.view.View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewUtils.inject(this, view);
        // Loads only when already visible; otherwise setUserVisibleHint starts loading when the
        // page is shown.
        if (getUserVisibleHint()) {
            initData();
            bindItemClick();
        }
    }

    /**
     * Hides the empty and error views, shows the loading view and reloads as a first load, so a
     * further failure shows the error view again.
     */
    @OnClick({R.id.layout_empty_view, R.id.layout_error_view})
    public void onRetryClick(View view) {
        errorView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        firstLoad = true;
        requestInsuranceTypes();
    }

    @Override
    public void onLoadMore() {
        firstLoad = false;
        requestInsuranceTypes();
    }

    @Override
    public void onRefresh() {
        firstLoad = false;
        requestInsuranceTypes();
    }

    public void bindItemClick() {
        listView.setOnItemClickListener(new InsuranceItemClickListener(this));
    }

    /**
     * Starts with a fresh items list, turns off load-more, and enables pull-to-refresh with this
     * fragment as listener.
     */
    public void initData() {
        items = new ArrayList<Map<String, Object>>();
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);// 支持下拉刷新
        listView.setXListViewListener(this);
        // 添加头部
        if (headerView == null) {
            headerView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.facility_list_header, null);
            headerView.setEnabled(false);
            listView.addHeaderView(headerView);
        }
        requestInsuranceTypes();
    }

    @Override
    public void callBackFailure(String result, String apiName) {
        if (firstLoad) {// 第一次加载
            loadingView.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
        } else {// 下拉刷新
            listView.stopRefresh();
            listView.stopLoadMore();
            // No toast is shown while the network is unavailable.
            if (NetworkUtil.isNetworkAvailable(getActivity())) {
                Toast.makeText(getActivity(), "刷新失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void callBackLoading(long count, long current, boolean isUploading, String apiName) {

    }

    @Override
    public void callBackSuccess(String result, String apiName) {
        try {
            listView.stopRefresh();
            listView.stopLoadMore();
            loadingView.setVisibility(View.GONE);
            Map<String, Object> respDto = JsonUtils.parseObjectMap(result);
            // When the helper reports an expired session, the error view is shown and the list is
            // left as it was.
            if (ApiRequestHelper.handleSessionExpired(getActivity(), respDto, false)) {
                errorView.setVisibility(View.VISIBLE);
                return;
            } else {
                listView.setPullLoadEnable(false);
                // Clearing before adding makes each success replace the list rather than append to
                // it.
                if (!items.isEmpty()) items.clear();// 清空原有数据
                @SuppressWarnings("unchecked")
                Map<String, Object> body = respDto;
                // A missing "list" key throws here and lands in the catch, showing the error view;
                // an empty list shows the empty view instead.
                if (((List<Map<String, Object>>) body.get("list")).size() > 0) {
                    items.addAll((List<Map<String, Object>>) body.get("list"));
                    // 追加数据
                    if (adapter == null) {
                        adapter = new InsuranceTypeAdapter(items, getActivity());
                        listView.setAdapter(adapter);
                    } else {
                        adapter.setTypes(items);
                    }
                    listView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            // Any parse or cast failure ends here, with the error view shown over the current
            // content.
            errorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // listView is null until the views are injected, and only callBackSuccess makes it visible
        // once a non-empty list arrives, so showing the page again after data loaded does not
        // reload it.
        if (isVisibleToUser && listView != null && listView.getVisibility() != View.VISIBLE) {
            initData();
            bindItemClick();
        }
    }

}
