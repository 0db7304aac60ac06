/*
 * Shows a product's expected annualized yield tiers in a list that ignores taps. On creation it
 * reads the product id and term from the intent. It then either fills the list from the yield list
 * cached on the shared bean, or posts a JSON request to the yield endpoint. Each successful
 * response adds that page's items, and while its end flag is "1" the next page is requested, so
 * the adapter is built only after the last page arrives. A failure or an expired session shows the
 * error view, and tapping it restarts from page one.
 */
package com.draneza.eronghui.products.lc_activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.constants.AppConstants;
import com.draneza.commons.util.ApiRequestHelper;
import com.draneza.commons.view.XListViewListener;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.products.adapter.RateProgressAdapter;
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
 * 预期年化收益详情页面
 **/

public class LcProductYieldDetailsActivity extends BaseActivity implements XListViewListener {
    @ViewInject(R.id.titleText)
    private TextView titleText;
    @ViewInject(R.id.listView)
    private ListView listView;
    @ViewInject(R.id.loading)
    private View loadingView;
    @ViewInject(R.id.error_view)
    private View errorView;
    private String productId;
    private String productTerm; // 产品期限
    private RateProgressAdapter adapter;
    private List<Map<String, Object>> rateItems;
    private String yieldUrl = "https://203.0.113.10/FM/redirect/public/product_yield_select";
    /**
     * Kept as a String because it is sent as-is in the JSON body and later replaced by the
     * server's "pageno" string value.
     */
    private String pageNo = "1";

    @OnClick({R.id.return_btn, R.id.error_view})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.return_btn:
                finish();
                break;
            // The error view doubles as a retry button, and setting the page back to "1" makes the
            // next success clear the items already held before adding new ones.
            case R.id.error_view:
                pageNo = "1";
                loadingView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
                requestYieldList();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lc_p_details);
        ViewUtils.inject(this);
        // Registers this screen on the shared bean's activity stack.
        bCacheBean.activityStack.add(this);
        initData();
    }

    private void initDisplaySize(){
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics=new DisplayMetrics();
        display.getMetrics(outMetrics);
        // Stores the screen size in global constants for other code to read.
        AppConstants.SCREEN_WIDTH = display.getWidth(); // 设备宽度
        AppConstants.SCREEN_HEIGHT = display.getHeight(); // 设备高度
    }

    @Override
    public void initData() {
        initDisplaySize();
        titleText.setText("预期年化收益率详情");
        productId = getIntent().getStringExtra("proId");
        productTerm = getIntent().getStringExtra("proTerm");
        rateItems = new ArrayList<>();
        // Disabled so that rows do not respond to taps; the list is only for display.
        listView.setEnabled(false);
        if(bCacheBean.getYieldList() != null){
            rateItems.addAll(bCacheBean.getYieldList());
            // The last tier's "rates" value goes to the adapter as a string, so a cached list must
            // hold at least one item here.
            adapter = new RateProgressAdapter(rateItems, this, rateItems.get(rateItems.size()-1).get("rates") + "", productTerm);
            listView.setAdapter(adapter);
            loadingView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }else{
            requestYieldList();
        }
    }

    private void requestYieldList(){
        RequestParams params = new RequestParams();
        Map<String, Object> map = new HashMap<String, Object>();
        // Bank number, job type and account number are sent empty; only the page number and
        // product id change between calls.
        map.put("bankno", "");
        map.put("jobtype", "");
        map.put("accno", "");
        map.put("pageno", pageNo);
        map.put("proid", productId);
        try {
            params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(map), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        sendRequest(yieldUrl, HttpRequest.HttpMethod.POST, params, 0, this);
    }

    @Override
    public void callBackSuccess(String result, String param) {
        loadingView.setVisibility(View.GONE);
        Map<String, Object> _map = JsonUtils.parseObjectMap(result);
        if(ApiRequestHelper.handleSessionExpired(this, _map, false)){
            errorView.setVisibility(View.VISIBLE);
        }else {
            Map<String, Object> map = _map;
            // Clearing only on page one lets later pages add to earlier ones while a retry starts
            // fresh.
            if(pageNo.equals("1") && !rateItems.isEmpty())
                rateItems.clear();
            // When "items" is absent, only the loading view is hidden, and neither the list nor
            // the error view is shown.
            if((List<Map<String, Object>>) map.get("items") != null){
                if(((List<Map<String, Object>>) map.get("items")).size() > 0)
                    rateItems.addAll((List<Map<String, Object>>) map.get("items"));
                // For example, page 1 returns end flag "1" with pageno "2", so page 2 is
                // requested. If page 2 then returns another flag, the adapter is built from both
                // pages' items.
                if("1".equals(map.get("end_flag"))){ // 未读完
                    pageNo = (String) map.get("pageno");
                    requestYieldList();
                }else{
                    adapter = new RateProgressAdapter(rateItems, this,
                            rateItems.get(rateItems.size()-1).get("rates") + "", productTerm);
                    listView.setAdapter(adapter);
                    listView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void callBackFailure(String error, String param) {
        errorView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void callBackLoading(long count, long current, boolean loading, String param) {

    }

    /**
     * Pull-to-refresh and load-more hooks do nothing here, because paging is driven by the success
     * callback instead.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }
}
