/*
 * Shows the two coverage areas for the province named in the launching intent's "cityName" extra:
 * the province minus one carved-out city, and that city on its own. onCreate sets the layout,
 * binds the annotated views, then runs initData, which builds a two-entry list of single-entry
 * maps keyed by a code and hands it to a CityListAdapter, and finally initListeners attaches
 * item-click and back handlers. The list is built locally with no network request.
 */
package com.draneza.eronghui.insurance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.draneza.commons.view.XListView;
import com.draneza.commons.view.XListViewListener;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.insurance.adapter.CityListAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InsurancesAreaDetailsActivity extends 	BaseActivity implements XListViewListener {

	@ViewInject(R.id.loading_view)
	private View loadingView;

	@ViewInject(R.id.back_btn)
	private ImageButton backButton;

	@ViewInject(R.id.title)
	private TextView titleView;

	@ViewInject(R.id.listview)
	private XListView listView;

	@ViewInject(R.id.error_view)
	private View errorView;

	@ViewInject(R.id.empty_view)
	private View emptyView;

	@ViewInject(R.id.empty_txt)
	private TextView emptyText;

	@ViewInject(R.id.progress_view)
	private View progressView;

	List<Map<String, Object>> dataList;
	private CityListAdapter adapter;
	boolean isInitialLoad = true;
	String cityName;
	Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_insurances);
		// 注入view和事件
		ViewUtils.inject(this);

		// Both calls use the injected view fields, so they must run after ViewUtils.inject.
		initData();
		initListeners();
	}

	@OnClick({R.id.error_view, R.id.empty_view})
	public void retyRequest(View view) {

	}

	@Override
	public void initData() {

		// The title text is only replaced when the cached bean carries an insurance type;
		// otherwise the layout's own title stays.
		if (bCacheBean.getInsuranceType() != null) {
			titleView.setText("承保地区");
		}
		loadingView.setVisibility(View.VISIBLE);

		// Pull-to-refresh and load-more are both disabled, since the whole list is built in this
		// method.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);

		// 获取参数中传递的数据
		intent = getIntent();
		cityName = intent.getStringExtra("cityName");
		dataList = new ArrayList<Map<String, Object>>();
		Map<String, Object> provinceArea = new HashMap<String, Object>();
		Map<String, Object> cityArea = new HashMap<String, Object>();
		// Constant-first equals stays false when the extra is missing, because getStringExtra then
		// returns null.
		if("辽宁".equals(cityName)){
			provinceArea.put("0024", "辽宁(除大连外市区)");
			cityArea.put("0411", "大连");
		} else if ("山东".equals(cityName)){
			provinceArea.put("0531", "山东(除青岛外市区)");
			cityArea.put("0532", "青岛");
		} else if ("江苏".equals(cityName)){
			provinceArea.put("0025", "江苏(除苏州外市区)");
			cityArea.put("0512", "苏州");
		} else if ("浙江".equals(cityName)){
			provinceArea.put("0571", "浙江(除宁波外市区)");
			cityArea.put("0574", "宁波");
		} else if ("广东".equals(cityName)){
			provinceArea.put("0020", "广东(除深圳外市区)");
			cityArea.put("0755", "深圳");
		}
		// For any province outside the five branches both maps stay empty but are still added, so
		// the adapter always receives exactly two entries.
		dataList.add(provinceArea);
		dataList.add(cityArea);

		adapter = new CityListAdapter(dataList, this);
		listView.setAdapter(adapter);
		listView.setVisibility(View.VISIBLE);

	}

	public void initListeners() {
		// Each handler is given this activity.
		listView.setOnItemClickListener(new AreaDetailItemClickListener(this));
		backButton.setOnClickListener(new AreaDetailBackListener(this));
	}

	@Override
	public void onRefresh() {
		isInitialLoad = false;
	}

	@Override
	public void onLoadMore() {
		isInitialLoad = false;
	}

	@Override
	public void callBackSuccess(String result, String url) {

	}

	@Override
	public void callBackFailure(String result, String url) {

	}

	@Override
	public void callBackLoading(long total, long current, boolean isUploading,
			String key) {
	}
}
