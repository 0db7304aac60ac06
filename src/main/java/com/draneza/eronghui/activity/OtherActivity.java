/*
 * Screen titled "其他" that lists one fixed entry through FundTypeAdapter in an XListView, with
 * pull-refresh and load-more turned off. onCreate injects the views, builds the one-item list in
 * initData, then attaches OtherItemClickListener. The back button finishes the activity, and the
 * network callbacks do nothing.
 */
package com.draneza.eronghui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.draneza.commons.view.XListView;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.products.adapter.FundTypeAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OtherActivity extends BaseActivity {

	@ViewInject(R.id.tvTitle)
	TextView titleView;
	@ViewInject(R.id.fundtypeList)
	private XListView listView;
	@ViewInject(R.id.fundtypeHeader)
	private View headerView;
	@ViewInject(R.id.emptyshow)
	private View emptyView;
	@ViewInject(R.id.fundtypeFooter)
	private View footerView;

	private List<Map<String, Object>> itemList;
	private FundTypeAdapter itemAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView comes before super.onCreate, so the content view already exists when
		// BaseActivity's onCreate runs.
		setContentView(R.layout.activity_other);
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initData();
		bindItemClick();
	}

	public void bindItemClick() {
		listView.setOnItemClickListener(new OtherItemClickListener(this));
	}

	@OnClick(R.id.ibBack)
	public void onClick(View view) {
		finish();
	}

	@Override
	public void initData() {
		titleView.setText("其他");
		itemList = new ArrayList<Map<String, Object>>();
		Map<String, Object> map;
		// Each row is a map keyed "typeName" and "typeIntroduce"; the introduction uses \n to
		// break its lines.
		map = new HashMap<String, Object>();
		map.put("typeName", "合作机构服务-微贷款");
		map.put("typeIntroduce",
				"特点:灵活、快捷、简便\n面对人群:本行代发薪客户(暂开放上海、杭州、金华)");
		itemList.add(map);

		// The adapter is created only once; a later initData call hands the new list to it with
		// setItems instead of replacing it.
		if (itemAdapter == null) {
			itemAdapter = new FundTypeAdapter(itemList, this);
			listView.setAdapter(itemAdapter);
		} else {
			itemAdapter.setItems(itemList);
		}
		listView.setVisibility(View.VISIBLE);
		// Both pull gestures are off because the list is built locally and never reloaded.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
	}

	Handler uiHandler = new OtherHandler(this);

	@Override
	public void callBackSuccess(String result, String path) {

	}

	@Override
	public void callBackFailure(String result, String path) {

	}

	@Override
	public void callBackLoading(long total, long currentLoading,
			boolean isUploading, String path) {

	}
}
