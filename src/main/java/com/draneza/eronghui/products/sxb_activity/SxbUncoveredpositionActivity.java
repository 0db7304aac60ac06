/*
 * Screen that lists uncovered positions, loaded page by page through a JSON POST. onCreate injects
 * the annotated views, then initData reads the ccygrp extra, creates dataList and sends the first
 * request. callBackSuccess chooses the empty, error or list view, stores the next page key and
 * appends the reply's items to dataList, which a single PositionAdapter displays. Tapping the
 * error or empty view sends the request again with the current nextKey.
 */
package com.draneza.eronghui.products.sxb_activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.ApiRequestHelper;
import com.draneza.commons.view.XListView;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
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

public class SxbUncoveredpositionActivity extends BaseActivity {
	@ViewInject(R.id.positionListView)
	private XListView listView;
	@ViewInject(R.id.titleLayout_Tv)
	private TextView titleText;
	@ViewInject(R.id.btnBack)
	private ImageButton backButton;
	@ViewInject(R.id.errorText)
	private View errorView;
	@ViewInject(R.id.loadingLayout)
	private View loadingView;
	@ViewInject(R.id.emptyView)
	private View emptyView;
	/**
	 * A reply carrying this value in keyarea, ketarea or nextkey marks the last page and turns
	 * pull-to-load off.
	 */
	private final String sentinelKey = "99999999999";
	/**
	 * While nextKey keeps this initial value, each list reply clears dataList before adding items,
	 * so a retry does not duplicate rows.
	 */
	private String nextKey = "00000000000";
	List<Map<String, Object>> dataList;
	private PositionAdapter adapter;
	String ccyGroup = "";

	private void requestUncoveredPositions() {
		RequestParams params = new RequestParams();
		Map<String, Object> bodyMap = new HashMap<String, Object>();
		bodyMap.put("userid", bCacheBean.getUserId());
		bodyMap.put("accrem", bCacheBean.getSxbAccount().get("lmtamt"));
		bodyMap.put("term", "000000");
		bodyMap.put("sccyid", bCacheBean.getSxbAccount().get("sccyid"));
		bodyMap.put("nextkey", nextKey);
		bodyMap.put("rcdcnt", "000");
		StringEntity entity;
		try {
			entity = new StringEntity(JsonUtils.mapToJsonString(bodyMap),
					"UTF-8");
			params.setBodyEntity(entity);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String url = "https://203.0.113.10/FM/redirect/draneza/foreigner/query_uncoveredposition_bail";
		sendRequest(url, HttpMethod.POST, params, 0, this);
	}

	@OnClick({ R.id.btnBack, R.id.errorText, R.id.emptyView })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.errorText:
		// Falls through from errorText, so both views act as a retry: they hide themselves, show
		// loading and request again.
		case R.id.emptyView:
			errorView.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			requestUncoveredPositions();
			break;
		default:
			break;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void callBackSuccess(String response, String tag) {
		loadingView.setVisibility(View.GONE);
		Map<String, Object> dataMap = JsonUtils.parseObjectMap(response);
		// This message code is checked before session handling and only shows the empty view.
		if(dataMap.containsKey("msgcde")  && "26FX7Q".equals(dataMap.get("msgcde"))){
			emptyView.setVisibility(View.VISIBLE);
		}else if (ApiRequestHelper.handleSessionExpired(this, dataMap, false)) {
			errorView.setVisibility(View.VISIBLE);
		} else {
			if(nextKey.equals("00000000000") && !dataList.isEmpty()){
				dataList.clear();
			}
			if (sentinelKey.equals(dataMap.get("keyarea"))
					|| sentinelKey.equals(dataMap.get("ketarea"))
					|| sentinelKey.equals(dataMap.get("nextkey"))) {
				listView.setPullLoadEnable(false);
			} else {
				// Looks up the key in the order keyarea, then nextkey, then ketarea; the first
				// non-empty value is kept.
				nextKey = (String) dataMap.get("keyarea");
				if (TextUtils.isEmpty(nextKey)) {
					nextKey = (String) dataMap.get("nextkey");
				}
				if (TextUtils.isEmpty(nextKey)) {
					nextKey = (String) dataMap.get("ketarea");
				}
			}
			// Items are read when the reply has an items list or its rcdcnt is not "0". A null or
			// empty list still shows the empty view, even when earlier pages are already listed.
			if (dataMap.get("items") != null
					|| !"0".equals(dataMap.get("rcdcnt"))) {
				if(dataMap.get("items") == null || ((List<Map<String, Object>>) dataMap.get("items")).size()<=0){
					emptyView.setVisibility(View.VISIBLE);
				}else{
					dataList.addAll((List<Map<String, Object>>) dataMap
							.get("items"));
					// The adapter is built once around dataList, and later pages reach it through
					// setItems.
					if (adapter == null) {
						adapter = new PositionAdapter(dataList, this, ccyGroup);
						listView.setAdapter(adapter);
					} else {
						adapter.setItems(dataList);
					}
					listView.setVisibility(View.VISIBLE);
				}
			} else {
				emptyView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void callBackFailure(String error, String tag) {
		// A failed request hides loading and shows the error view, which also serves as the retry
		// button.
		loadingView.setVisibility(View.GONE);
		errorView.setVisibility(View.VISIBLE);
	}

	@Override
	public void callBackLoading(long total, long current, boolean isUploading,
			String tag) {

	}

	@Override
	public void initData() {
		titleText.setText("未平仓交易");
		ccyGroup = getIntent().getStringExtra("ccygrp");
		// dataList must exist before the first reply, because callBackSuccess adds to it.
		dataList = new ArrayList<Map<String, Object>>();
		listView.setOnItemClickListener(new PositionItemClickListener(this));
		requestUncoveredPositions();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);
		// Views must be injected before initData, which uses them.
		ViewUtils.inject(this);
		initData();
	}
}
