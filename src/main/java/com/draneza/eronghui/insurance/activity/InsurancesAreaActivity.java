/*
 * Insurance-area province list. onCreate injects views and pushes the activity onto
 * bCacheBean.activityStack, then initData builds one single-entry map per province for
 * CityListAdapter, and initListeners attaches AreaItemClickListener and AreaBackListener. The
 * BaseActivity network callbacks are empty.
 */
package com.draneza.eronghui.insurance.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.draneza.commons.view.XListView;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.insurance.adapter.CityListAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 承保地区：省份列表。辽宁、山东、江苏、浙江、广东进入城市选择（InsurancesAreaDetailsActivity），
 * 其他省份直接存入 CITYINFO 并返回填写投保信息页面。
 */
public class InsurancesAreaActivity extends BaseActivity {

	/** 省份名称（与热门省份的判断一致，不带“省”字） */
	private static final String[] PROVINCE_NAMES = { "北京", "天津", "河北", "山西", "内蒙古", "辽宁", "吉林",
			"黑龙江", "上海", "江苏", "浙江", "安徽", "福建", "江西", "山东", "河南", "湖北", "湖南", "广东", "广西",
			"海南", "重庆", "四川", "贵州", "云南", "西藏", "陕西", "甘肃", "青海", "宁夏", "新疆" };

	/** 地区代码：省会的长途区号，补足四位 */
	private static final String[] PROVINCE_CODES = { "0010", "0022", "0311", "0351", "0471", "0024", "0431",
			"0451", "0021", "0025", "0571", "0551", "0591", "0791", "0531", "0371", "0027", "0731", "0020", "0771",
			"0898", "0023", "0028", "0851", "0871", "0891", "0029", "0931", "0971", "0951", "0991" };

	@ViewInject(R.id.back_btn)
	private ImageButton backButton;

	@ViewInject(R.id.title)
	private TextView titleView;

	@ViewInject(R.id.listview)
	private XListView listView;

	/** 每项只有一个键值：地区代码 - 省份名称 */
	List<Map<String, Object>> provinceList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ViewUtils.inject finds the @ViewInject ids in the content view, so the layout must be
		// set before injection.
		setContentView(R.layout.activity_insurances);
		// 注入view和事件
		ViewUtils.inject(this);
		// 城市选择页面选定后关闭本页面（activityStack 的最后一项）
		bCacheBean.activityStack.add(this);

		// initData uses titleView and listView, so it must run after injection.
		initData();
		initListeners();
	}

	@Override
	public void initData() {
		titleView.setText("承保地区");

		// The province list is fixed, so pull-to-refresh and load-more are both turned off.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);

		provinceList = new ArrayList<Map<String, Object>>();
		// Names and codes are paired by index, so PROVINCE_CODES must be at least as long as
		// PROVINCE_NAMES and in the same order. For example, i = 0 puts "0010" as the key and "北京"
		// as the value.
		for (int i = 0; i < PROVINCE_NAMES.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			// The code is the key and the province name the value, so each map holds exactly one
			// entry.
			map.put(PROVINCE_CODES[i], PROVINCE_NAMES[i]);
			provinceList.add(map);
		}
		listView.setAdapter(new CityListAdapter(provinceList, this));
		listView.setVisibility(View.VISIBLE);
	}

	public void initListeners() {
		listView.setOnItemClickListener(new AreaItemClickListener(this));
		backButton.setOnClickListener(new AreaBackListener(this));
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
