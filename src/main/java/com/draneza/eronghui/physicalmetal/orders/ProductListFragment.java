/*
 * Lists goods fetched page by page from a server, chosen either by the user's position or by a
 * saved bank. loadData, run from onActivityCreated, starts a location request, and
 * onReceiveLocation then calls loadGoods. loadGoods sends a GET with the selected network code or
 * the coordinates, plus the bank id and page number, and ProductListCallback fills goodsList and
 * the adapter. Pull-to-refresh restarts at page one, keeping the old page in lastPageNo; load-more
 * reuses pageNo as advanced by the callback. Returning from the city picker with
 * appData.cityChanged set reloads from page one.
 */
package com.draneza.eronghui.physicalmetal.orders;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.draneza.commons.util.LocationHelper;
import com.draneza.eronghui.R;
import com.draneza.eronghui.physicalmetal.BaseFragment;
import com.draneza.eronghui.physicalmetal.activity.PM_CityListActivity;
import com.draneza.eronghui.physicalmetal.adapter.GoodsInfoAdapter;
import com.draneza.eronghui.physicalmetal.util.AppHelper;
import com.draneza.eronghui.physicalmetal.view.PullListener;
import com.draneza.eronghui.physicalmetal.view.XListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductListFragment extends BaseFragment implements BDLocationListener, PullListener
{
    
    @ViewInject(R.id.caption_frame_view)
    TextView titleView;
    @ViewInject(R.id.txtLeftBack)
    TextView headerText;
    @ViewInject(R.id.btnBack)
    Button backButton;
    
    @ViewInject(R.id.btnCityLoc)
    Button cityButton;
    @ViewInject(R.id.lvProductInfo)
    XListView listView;
    @ViewInject(R.id.pbWait)
    RelativeLayout loadingLayout;
    @ViewInject(R.id.rlProductError)
    RelativeLayout errorLayout;
    
    public Context context;
    /**
     * Page number sent to the server as a six-digit string; 000001 marks the first page and is
     * always compared as a string.
     */
    String pageNo = "000001";
    /**
     * Page number saved by onRefresh so a failed refresh can restore it; empty means nothing is
     * saved.
     */
    String lastPageNo = "";
    List<Map<String, String>> goodsList = new ArrayList<Map<String, String>>();
    GoodsInfoAdapter adapter;
    private HttpHandler<String> requestHandler;
    /**
     * Editor for the userinfo preferences, created in loadData; the callback stores the city and
     * bank id through it, and onReceiveLocation reads them back when location fails.
     */
    SharedPreferences.Editor prefsEditor;
    
    @Override
    public void initViews()
    {
    }
    
    @OnClick({R.id.btnBack})
    public void onBackClick(View v)
    {
        getActivity().finish();
    }
    
    @Override
    public void onReceiveLocation(BDLocation location)
    {
        // Only a non-null location whose type is none of the listed codes is used; anything else
        // takes the fallback branch below.
        if (location != null
                && location.getLocType() != 63
                && location.getLocType() != 167
                && location.getLocType() != 67
                && location.getLocType() != 0
                && location.getLocType() != 68)
        {
            
            appData.longitude = location.getLongitude();
            appData.latitude = location.getLatitude();
            // A missing coordinate restarts the location request instead of loading goods.
            if (appData.longitude != null && appData.latitude != null)
            {
                loadGoods();
            }
            else
            {
                LocationHelper.startLocation(getActivity().getApplicationContext(), this);
            }
            
        }
        else
        {
            String city = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE)
                    .getString("belongCity", "");
            String bankId = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("bankId", "");
            // Without a saved bank id, a fixed network is selected so loadGoods sends a
            // networkCode; otherwise the saved bank and city are restored and shown on the city
            // button.
            if ("".equals(bankId))
            {
                Map<String, String> map = new HashMap<String, String>();
                map.put("networkCode", "02321");
                map.put("networkTel", "01055500000");
                appData.selectedNetwork = map;
            }
            else
            {
                appData.bankId = bankId;
                appData.cityName = city;
                cityButton.setText(appData.cityName);
            }
            loadGoods();
            Log.d("saf", "【定位失败】");
            if (context != null) Toast.makeText(context, "定位失败！", Toast.LENGTH_LONG).show();
        }
    }
    
    @Override
    public void onRefresh()
    {
        // 由于下拉刷新会覆盖pageNo，所以需要备份
        if (!"000001".equals(pageNo))
        {
            lastPageNo = pageNo;
            pageNo = "000001";
        }
        loadGoods();
    }
    
    @Override
    public void loadData()
    {
        titleView.setText("实物贵金属");
        
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setPullListener(this);
        
        // context is assigned in onActivityCreated just before this runs, so loadData must not be
        // called any earlier.
        prefsEditor = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit();
        LocationHelper.startLocation(context.getApplicationContext(), this);
    }
    
    @OnClick({R.id.lytBack})
    public void onHeaderClick(View v)
    {
        backButton.performClick();
    }
    
    @Override
    public void initListeners()
    {
        // 查看商品详细
        listView.setOnItemClickListener(new ProductItemClickListener(this));
    }
    
    @OnClick({R.id.caption_frame_view})
    public void onTitleClick(View v)
    {
        getActivity().finish();
    }
    
    @Override
    public void onLoadMore()
    {
        loadGoods();
    }
    
    /**
     * 切换城市
     * 
     */
    @OnClick(R.id.btnCityLoc)
    public void onCityClick(View v)
    {
        startActivity(new Intent(getActivity(), PM_CityListActivity.class));
    }
    
    /**
     * 商品查询
     * 
     */
    public void loadGoods()
    {
        // 提交查询信息
        RequestParams params = new RequestParams();
        String url = "http://203.0.113.10/FM/goodsList.do";
        Log.d("saf", "URL：" + url);
        // A selected network takes priority; the coordinates are sent only when no network is
        // selected.
        if (appData.selectedNetwork != null)
        {
            params.addQueryStringParameter("networkCode", appData.selectedNetwork.get("networkCode"));
        }
        else
        {
            params.addQueryStringParameter("lat", appData.latitude + "");
            params.addQueryStringParameter("lng", appData.longitude + "");
        }
        params.addQueryStringParameter("bankId", appData.bankId);
        params.addQueryStringParameter("pageNo", pageNo);
        
        AppHelper.addQueryParams(params, getActivity());
        Log.d("saf", "Request：" + params.getQueryStringParams().toString());
        HttpUtils utils = new HttpUtils();
        utils.configHttpCacheSize(0);
        // The handler is kept so onDestroy can cancel a request still in flight; each call
        // replaces it, so only the latest request can be cancelled.
        requestHandler = utils.send(HttpMethod.GET, url, params, new ProductListCallback(this));
    }
    
    @OnClick({R.id.btnProductLoading})
    public void onRetryClick(View v)
    {
        errorLayout.setVisibility(View.GONE);
        // Retry shows the loading view first; the callback hides it again on either outcome.
        loadingLayout.setVisibility(View.VISIBLE);
        loadGoods();
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Order matters: context must be set before loadData reads preferences and starts
        // location, and the views injected in onCreateView must exist before listeners are
        // attached.
        context = getActivity();
        initViews();
        initListeners();
        loadData();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.dz_myproduct, container, false);
        ViewUtils.inject(this, view);
        return view;
    }
    
    @Override
    public void onDestroy()
    {
        if (requestHandler != null)
        {
            // Cancels the latest goods request before the fragment is torn down.
            requestHandler.cancel();
        }
        super.onDestroy();
    }
    
    final void stopRefreshing()
    {
        // Both indicators are stopped because the same callback serves refresh and load-more.
        listView.stopRefresh();
        listView.stopLoadMore();
    }
    
    @Override
    public void onResume()
    {
        // After the city picker sets cityChanged, the bank id is cleared, paging restarts at page
        // one, the loading view replaces the list and goods are requested; clearing the flag
        // afterwards makes this run once per change.
        if (appData.cityChanged)
        {
            appData.bankId = "";
            pageNo = "000001";
            cityButton.setText(appData.cityName);
            loadingLayout.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            loadGoods();
            appData.cityChanged = false;
        }
        super.onResume();
    }
    
}
