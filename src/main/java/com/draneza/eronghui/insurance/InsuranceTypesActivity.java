/*
 * Lists insurance types fetched in one JSON POST request and lets the user open one. onCreate
 * injects the views, then initData styles the title bar and starts the first load, then
 * setListeners wires the row and back listeners. Every refresh, load-more or retry requests the
 * whole list again, and callBackSuccess replaces items with the answer, which
 * InsuranceItemClickListener reads by position.
 */
package com.draneza.eronghui.insurance;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.ApiRequestHelper;
import com.draneza.commons.view.XListView;
import com.draneza.commons.view.XListViewListener;
import com.draneza.eronghui.BaseActivity;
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

public class InsuranceTypesActivity extends BaseActivity implements XListViewListener{
	@ViewInject(R.id.listview)
	private XListView listView;
	@ViewInject(R.id.view_error)
	private View errorView;
	@ViewInject(R.id.view_loading)
	private View loadingView;
	@ViewInject(R.id.view_empty)
	private View emptyView;
	@ViewInject(R.id.title_back)
	private ImageButton backButton;
	@ViewInject(R.id.title_text)
	private TextView titleText;
	@ViewInject(R.id.layout_title)
	private View titleBar;
	
	/**
	 * Holds the rows shown by the adapter and read by InsuranceItemClickListener; its contents are
	 * replaced on each successful answer.
	 */
	List<Map<String, Object>> items;
	private InsuranceTypeAdapter adapter;
	/**
	 * True for the first load and after a retry, false after a refresh or load-more;
	 * callBackFailure uses it to decide whether the error view appears.
	 */
	boolean firstLoad = true;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_insurances);
		// Injection must come before initData and setListeners, because both use the injected
		// views right away.
		ViewUtils.inject(this);
		initData();
		setListeners();
	}


	private void loadInsuranceTypes() {
		RequestParams params = new RequestParams();
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", "1");
		try {
			params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(map), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		this.sendRequest("http://203.0.113.10/FM/newredirect/my/bxTypeQuery",HttpMethod.POST, params, 0, this);
	}


	@Override
	public void onRefresh() {
		firstLoad = false;
		loadInsuranceTypes();
	}



	@Override
	public void onLoadMore() {
		// The list is never paged, so load-more just reloads it, and callBackSuccess keeps
		// pull-load disabled.
		firstLoad = false;
		loadInsuranceTypes();
	}

	public void setListeners(){
		listView.setOnItemClickListener(new InsuranceItemClickListener(this));
		backButton.setOnClickListener(new InsuranceBackClickListener(this));
	}


	@Override
	public void callBackFailure(String result, String actionidentity) {
		// A failed first load or retry hides the loading view and shows the error view. A failed
		// refresh only stops the animations and keeps the old rows.
		if(firstLoad){
			loadingView.setVisibility(View.GONE);
			errorView.setVisibility(View.VISIBLE);
		} else {
			listView.stopRefresh();
			listView.stopLoadMore();
		}
	}


	@Override
	public void callBackLoading(long total, long current, boolean isUploading,
			String actionidentity) {
	
	}


	@Override
	public void callBackSuccess(String result, String actionidentity) {
		listView.stopRefresh();
		listView.stopLoadMore();
		loadingView.setVisibility(View.GONE);
		Map<String, Object> map = JsonUtils.parseObjectMap(result);
		// When handleSessionExpired returns true the error view is shown and items is left as it
		// was.
		if (ApiRequestHelper.handleSessionExpired(this, map, false)) {
			errorView.setVisibility(View.VISIBLE);
		} else {
			listView.setPullLoadEnable(false);
			// Clearing first makes each answer replace the list rather than add to it, so a reload
			// with 3 types shows exactly 3 rows.
			if(!items.isEmpty())
				items.clear();
			if(((List<Map<String, Object>>)map.get("list")).size() > 0){
				items.addAll((List<Map<String, Object>>)map.get("list"));
				// The adapter is created on the first non-empty answer and afterwards only
				// receives items through setTypes.
				if (adapter == null) {
					adapter = new InsuranceTypeAdapter(items, this);	
					listView.setAdapter(adapter);
				} else {
					adapter.setTypes(items);
				}
				listView.setVisibility(View.VISIBLE);
			} else {
				emptyView.setVisibility(View.VISIBLE);
			}
		}
	}


	@Override
	public void initData() {
		titleBar.setBackgroundColor(this.getResources().getColor(R.color.title_background));
		titleBar.setVisibility(View.VISIBLE);
		backButton.setScaleType(ImageView.ScaleType.FIT_XY);
		backButton.setBackgroundResource(R.drawable.title_white_back);
		titleText.setTextColor(this.getResources().getColor(R.color.normal_white));
		titleText.setText("保险");
		
		items = new ArrayList<Map<String, Object>>();
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		loadInsuranceTypes();
	}

	
	@OnClick({ R.id.view_error,R.id.view_empty })
	public void retyRequest(View v) {
		emptyView.setVisibility(View.GONE);
		errorView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);

		// Setting firstLoad makes a failure of this retry bring back the error view.
		firstLoad = true;
		loadInsuranceTypes();
	}
}
