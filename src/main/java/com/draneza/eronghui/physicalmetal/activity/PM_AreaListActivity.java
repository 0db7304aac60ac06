/*
 * Shows the areas of one city, chosen by the cityCode extra of the launching intent. onCreate
 * injects the views, sets the list to multiple-choice, starts an asynchronous GET for the areas
 * and then installs AreaListItemClickListener. The reply goes to AreaListCallback, not to the
 * empty callBack methods of this class. The all-branches button adds this activity to the shared
 * AppHelper.activities list and opens PM_SelectNetPointActivity.
 */
package com.draneza.eronghui.physicalmetal.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.draneza.commons.util.DialogHelper;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.physicalmetal.util.AppHelper;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 区域列表
 */
public class PM_AreaListActivity extends BaseActivity{
	
	@ViewInject(R.id.titleView)
	TextView titleView;
	@ViewInject(R.id.hintView)
	TextView hintView;
	@ViewInject(R.id.finishButton)
	Button finishButton;
	
	@ViewInject(R.id.locationTextView)
	TextView locationTextView;
	@ViewInject(R.id.locateLayout)
	LinearLayout locateLayout;
	@ViewInject(R.id.contentLayout)
	LinearLayout contentLayout;
	@ViewInject(R.id.listView)
	ListView listView;
	@ViewInject(R.id.loadingBar)
	private ProgressBar loadingBar;
	
	ProgressDialog progressDialog;
	
	/**
	 * One string map per area row; it starts as an empty list, so code reading it never meets
	 * null.
	 */
	List<Map<String,String>> areaList=new ArrayList<Map<String,String>>();

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pm_area_list);
		ViewUtils.inject(this);
		titleView.setText("城市选择");
		setupListView();
		initData();
		setItemClickListener();
	}
	
	@Override
	public void initData() {
		loadAreas();
	}
	
	private void loadAreas() {
		RequestParams params = new RequestParams();
		AppHelper.addQueryParams(params,this);
		// createProgressDialog may return null, hence the check before show(); the dialog is kept
		// in a field rather than a local so it outlives this method.
		progressDialog = DialogHelper.createProgressDialog(this,
				ProgressDialog.STYLE_HORIZONTAL);
		if (progressDialog != null) {
			progressDialog.show();
		}
		Log.d("saf", "URL：" + "http://203.0.113.10/FM/areaQuery.do");
		// The city code is taken only from the launching intent, not from any stored state.
		params.addQueryStringParameter("cityCode", getIntent().getStringExtra("cityCode"));
		HttpUtils http = new HttpUtils();
		// Identical GET replies are cached for 10 seconds (1000 * 10 ms), so reopening the screen
		// within that window may reuse the last response.
		http.configCurrentHttpCacheExpiry(1000 * 10);
		// The request runs asynchronously and this method returns at once; AreaListCallback gets
		// this activity and receives the response.
		http.send(HttpMethod.GET, "http://203.0.113.10/FM/areaQuery.do",
				params, new AreaListCallback(PM_AreaListActivity.this));

	}
	
	@OnClick(R.id.finishButton)
	public void thisActivityFinish(View view) {
		finish();
	}
	
	@OnClick(R.id.rightButton)
	public void thisFinish(View view){
		finishButton.performClick();
	}
	
	@Override
	public void callBackSuccess(String result, String url) {

	}

	@Override
	public void callBackFailure(String msg, String url) {
		
	}

	@Override
	public void callBackLoading(long total, long current,
			boolean isUploading, String action) {

	}
	public void setupListView() {
		listView.setItemsCanFocus(false);
		// With items unable to take focus, a row click reaches the item click listener even when
		// the row holds focusable children.
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
	}
	
	@OnClick(R.id.allBranch)
	public void allBranch(View view){
		Intent intent = new Intent(PM_AreaListActivity.this,PM_SelectNetPointActivity.class);
		intent.putExtra("from", "all");
    	// This activity is registered in the shared list before the next screen starts.
    	AppHelper.activities.add(this);
    	// The city code is forwarded only when present and non-empty; otherwise the next screen
    	// gets no cityCode extra.
    	if(getIntent().getStringExtra("cityCode")!=null&&!"".equals(getIntent().getStringExtra("cityCode"))){
    		intent.putExtra("cityCode", getIntent().getStringExtra("cityCode"));
    	}
		startActivity(intent);
	}

	public void setItemClickListener() {
		// Installed after initData, so the listener is set while the area request may still be in
		// flight.
		listView.setOnItemClickListener(new AreaListItemClickListener(this));
	}
	
}
