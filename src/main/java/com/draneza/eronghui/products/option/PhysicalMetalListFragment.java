/*
 * Lists physical metal goods for a logged-in user near a bank network, with pull-to-refresh and
 * page-by-page loading. initData either shows the login view or starts a location request, and
 * onReceiveLocation then calls requestGoods with a chosen network or coordinates. callBackSuccess
 * caches the returned city, bank and network in cacheBean and in the "userinfo" preferences before
 * filling the list. pageNo is the shared paging cursor: onRefresh resets it, and each success that
 * reports more pages advances it. onViewCreated must run first, because it creates goodsList and
 * prefsEditor for the callbacks.
 */
package com.draneza.eronghui.products.option;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.LocationHelper;
import com.draneza.commons.util.NetworkUtil;
import com.draneza.commons.view.XListView;
import com.draneza.commons.view.XListViewListener;
import com.draneza.eronghui.BaseFragment;
import com.draneza.eronghui.R;
import com.draneza.eronghui.physicalmetal.adapter.GoodsInfoAdapter;
import com.draneza.eronghui.physicalmetal.util.AppHelper;
import com.draneza.eronghui.web_view.LoginUtilsWebViewActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhysicalMetalListFragment extends BaseFragment implements BDLocationListener, XListViewListener {
    @ViewInject(R.id.listView)
    private XListView listView;
    @ViewInject(R.id.layout_empty_view)
    private View emptyView;
    @ViewInject(R.id.layout_loading_view)
    private View loadingView;
    @ViewInject(R.id.layout_error_view)
    private View errorView;
    @ViewInject(R.id.layout_not_set_view)
    private View loginView;
    /**
     * Owned by the fragment and handed to the adapter; a first-page response clears it, and later
     * pages append to it.
     */
    List<Map<String, String>> goodsList;
    /**
     * Chooses callBackFailure's behaviour: true shows the empty view, false only stops the pull
     * indicators.
     */
    boolean firstLoad = true;
    boolean initialLoad = true;
    /**
     * Page cursor sent with every request; "000001" also marks a response as a first page that
     * replaces the list.
     */
    private String pageNo = "000001";
    private SharedPreferences.Editor prefsEditor;
    private GoodsInfoAdapter adapter;
    Handler handler = new PhysicalMetalHandler(PhysicalMetalListFragment.this);

    /**
     * A chosen network takes precedence over coordinates; the bank id, page cursor and AppHelper's
     * extra parameters are always added.
     */
    private void requestGoods() {
        RequestParams params = new RequestParams();
        if (cacheBean.selectedNetwork != null) {// 预约网点不为空
            params.addQueryStringParameter("networkCode", cacheBean.selectedNetwork.get("networkCode"));
        } else {
            params.addQueryStringParameter("lat", "" + cacheBean.latitude);
            params.addQueryStringParameter("lng", "" + cacheBean.longitude);
        }
        params.addQueryStringParameter("bankId", cacheBean.bankId);
        params.addQueryStringParameter("pageNo", pageNo);
        AppHelper.addQueryParams(params, getActivity());
        sendRequest("http://203.0.113.10/FM/goodsList.do", HttpMethod.GET, params, 0, getActivity());
    }

    /**
     * Resetting the cursor makes the next response clear goodsList instead of appending to it.
     */
    @Override
    public void onRefresh() {
        firstLoad = false;
        pageNo = "000001";
        requestGoods();
    }

    @OnClick(R.id.btnLogin)
    public void onLoginClick(View view) {
        // For a user without user info, the handler is given to cacheBean before the login page
        // opens; PhysicalMetalHandler answers its messages by rerunning onResume or initData.
        if (cacheBean.getUserInfo() == null) {
            cacheBean.setHandler(handler);
            Intent loginIntent = new Intent(getActivity(), LoginUtilsWebViewActivity.class);
            startActivity(loginIntent);
        }
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // A null location or one of the listed location types counts as a failed fix. Goods are
        // then requested from saved preferences, using a fixed default network when no bank id was
        // saved, or else the saved bank id and city.
        if (location == null || (location.getLocType() == 63 || location.getLocType() == 167 || location.getLocType() == 67 || location.getLocType() == 0 || location.getLocType() == 68)) {
            String ccCity = getActivity().getSharedPreferences("userinfo", getActivity().MODE_PRIVATE).getString("belongCity", "");
            String bankId = getActivity().getSharedPreferences("userinfo", getActivity().MODE_PRIVATE).getString("bankId", "");
            if ("".equals(bankId)) {// 默认网点
                Map<String, String> networkInfo = new HashMap<String, String>();
                networkInfo.put("networkCode", "02321");
                networkInfo.put("networkTel", "01066591141");
                cacheBean.selectedNetwork = networkInfo;
            } else {
                cacheBean.bankId = bankId;
                cacheBean.cityName = ccCity;
            }
            requestGoods();
            Log.d("saf", "【定位失败】");
            if (getActivity() != null) {
                return;
            }
        }
        // Coordinates are stored and checked for null; if either is missing, location is started
        // again, otherwise the goods are requested.
        cacheBean.longitude = location.getLongitude();// 获取经度
        cacheBean.latitude = location.getLatitude();// 获取纬度
        if (cacheBean.longitude == null || cacheBean.latitude == null) {
            LocationHelper.startLocation(getActivity().getApplicationContext(), this);// 定位当前位置
        } else {
            requestGoods();
        }
    }

    @Override
    public void callBackLoading(long max, long progress, boolean fromNetwork, String requestIdentify) {
    }

    @Override
    public void callBackSuccess(String result, String requestIdentify) {
        try {
            listView.stopRefresh();
            listView.stopLoadMore();
            loadingView.setVisibility(View.GONE);
            // A null or empty result only hides the loading view and stops the indicators; the
            // other views stay as they were.
            if (result != null && result.length() > 0) {
                // All spaces are removed, including any inside JSON string values, so "Gold Bar"
                // would be parsed as "GoldBar".
                result = result.replace(" ", "");// 去掉响应报文中的空格
                Map<String, Object> respDto = JsonUtils.parseObjectMap(result);
                // A response without both head and body is ignored, apart from the stopped
                // indicators.
                if (respDto.containsKey("head") && respDto.containsKey("body")) {
                    @SuppressWarnings("unchecked")
                    Map<String, String> head = (Map<String, String>) respDto.get("head");
                    @SuppressWarnings("unchecked")
                    Map<String, Object> body = (Map<String, Object>) respDto.get("body");
                    // When AppHelper reports a failing status, the empty view is shown and the
                    // cached data is left alone.
                    if (AppHelper.handleResultStatus(getActivity(), head, false)) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        cacheBean.cityName = (String) body.get("belongCity");// 所在城市
                        cacheBean.bankId = (String) body.get("bankId");// 银行ID
                        Map<String, String> networkInfo = new HashMap<String, String>();
                        networkInfo.put("networkCode", (String) body.get("networkCode"));
                        networkInfo.put("networkName", (String) body.get("networkName"));
                        cacheBean.selectedNetwork = networkInfo;
                        // commit writes the preferences synchronously, so the fallback in
                        // onReceiveLocation can read this city and bank id after a later failed
                        // fix.
                        prefsEditor.putString("belongCity", cacheBean.cityName);
                        prefsEditor.putString("bankId", cacheBean.bankId);
                        prefsEditor.commit();
                        // Checked before pageNo is advanced below. With "000001", the list is
                        // cleared and ten items are added; if endFlg is "1" and the body's pageNo
                        // is "000002", load-more turns on and the next onLoadMore appends page
                        // two.
                        if ("000001".equals(pageNo)) {// 第一页替换列表
                            goodsList.clear();
                        }
                        // A missing items list adds nothing but still updates the paging and the
                        // adapter.
                        if (((List<Map<String, String>>) body.get("items")) != null) {
                            goodsList.addAll(((List<Map<String, String>>) body.get("items")));
                        }
                        if ("1".equals(((String) body.get("endFlg")))) {// 下一页
                            pageNo = (String) body.get("pageNo");
                            listView.setPullLoadEnable(true);
                        } else {
                            listView.setPullLoadEnable(false);
                        }
                        if (adapter == null) {
                            adapter = new GoodsInfoAdapter(goodsList, getActivity());
                            listView.setAdapter(adapter);// 添加数据
                        } else {
                            adapter.setGoodsList(goodsList);
                        }
                        listView.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            // Any parse or cast failure shows the empty view, not the error view.
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadMore() {
        firstLoad = false;
        requestGoods();
    }

    /**
     * Shows the loading view and reloads as a first load; pageNo is not reset, so the retry asks
     * for whatever page the cursor points to.
     */
    @OnClick({R.id.layout_empty_view, R.id.layout_error_view})
    public void onRetryClick(View view) {
        errorView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        firstLoad = true;
        requestGoods();
    }

    @Override
    public void callBackFailure(String result, String requestIdentify) {
        if (firstLoad) {// 第一次加载
            loadingView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {// 下拉刷新
            listView.stopRefresh();
            listView.stopLoadMore();
            if (NetworkUtil.isNetworkAvailable(getActivity())) {
                Toast.makeText(getActivity(), "刷新失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void initData() {
        // With user info present, location is started with this fragment as listener, which leads
        // to requestGoods through onReceiveLocation.
        if (cacheBean.getUserInfo() != null) {// 已登陆
            LocationHelper.startLocation(getActivity().getApplicationContext(), this);// 定位当前位置
            loginView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loginView.setVisibility(View.VISIBLE);
        }
    }

    public void bindItemClick() {
        listView.setOnItemClickListener(new PhysicalMetalItemClickListener(PhysicalMetalListFragment.this));
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cheque_list, container, false);
    }

    /**
     * initData runs on every resume, so a logged-in user gets a new location request each time and
     * the login view is rechecked.
     */
    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewUtils.inject(this, view);
        goodsList = new ArrayList<Map<String, String>>();
        prefsEditor = getActivity().getSharedPreferences("userinfo", getActivity().MODE_PRIVATE).edit();
        listView.setPullLoadEnable(true);// 是否支持加载更多
        listView.setPullRefreshEnable(true);// 支持下拉刷新
        listView.setXListViewListener(this);
        // Only callBackSuccess makes listView visible; while it is not visible, initData and the
        // click binding run.
        if (this.listView != null && listView.getVisibility() != View.VISIBLE) {
            initData();
            bindItemClick();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        //Fragment切换页显示时调用
        super.setUserVisibleHint(isVisibleToUser);
        // listView is null until onViewCreated injects it, so a hint before that is ignored; a
        // page already showing goods is not reloaded.
        if (isVisibleToUser && this.listView != null && listView.getVisibility() != View.VISIBLE) {
            initData();
            bindItemClick();
        }
    }
}
