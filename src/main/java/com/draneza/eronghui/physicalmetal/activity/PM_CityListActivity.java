/*
 * Lists provinces and offers locating the device to find nearby service points. onCreate sets up
 * the list and POSTs a province query whose reply goes to CityListCallback. Tapping the locate row
 * starts a location request with this activity as listener; onReceiveLocation either shows a
 * failure and resets the label, or stores the coordinates in bCacheBean and sends a nearby-network
 * GET handled by CityNearbyCallback. The location label doubles as state, since its text length
 * decides whether a tap locates again or closes the screen.
 */
package com.draneza.eronghui.physicalmetal.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.draneza.commons.util.DialogHelper;
import com.draneza.commons.util.LocationHelper;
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
 * 城市列表
 */
public class PM_CityListActivity extends BaseActivity implements BDLocationListener {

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
	ProgressBar loadingBar;

	ProgressDialog progressDialog;

	/**
	 * One string map per province; starts empty.
	 */
	List<Map<String,String>> provinceList=new ArrayList<Map<String,String>>();

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pm_city_list);
		ViewUtils.inject(this);
		titleView.setText("选择城市");
		setupListView();
		initData();
	}
	
	@Override
	public void initData() {
		loadProvinces();
	}
	
	private void loadProvinces() {
		RequestParams params = new RequestParams();
		AppHelper.addQueryParams(params,this);
		progressDialog = DialogHelper.createProgressDialog(this,
				ProgressDialog.STYLE_HORIZONTAL);
		if (progressDialog != null) {
			progressDialog.show();
		}
		Log.d("saf", "URL：" + "http://203.0.113.10/FM/provinceQuery.do");
		// Timeout of 35 seconds (35 * 1000 ms); unlike the network query, no cache expiry is set
		// for this request.
		HttpUtils http = new HttpUtils(35 * 1000);
		http.send(HttpMethod.POST, "http://203.0.113.10/FM/provinceQuery.do",
				params, new CityListCallback(PM_CityListActivity.this));

	}
	
	@OnClick(R.id.finishButton)
	public void thisActivityFinish(View view) {
		finish();
	}
	
	@OnClick(R.id.rightButton)
	public void thisFinish(View view){
		finishButton.performClick();
	}
	
	@OnClick(R.id.locateLayout)
	public void locate(View view) {
		// Text shorter than 8 characters means locate: both "正在定位..." (7 characters) and "重新定位"
		// (4) pass, so a tap during locating starts it again, while text of 8 or more characters
		// closes the screen.
		if (locationTextView.getText().length()<8) {
			loadingBar.setVisibility(View.VISIBLE);
			locationTextView.setText("正在定位...");
			// Results arrive in onReceiveLocation because this activity is passed as the listener.
			LocationHelper.startLocation(getApplicationContext(),this);
		} else {
			finish();
		}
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
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// A null location counts as failure: the spinner is hidden and the label reset to a short
		// text, so the next tap retries.
		if(location==null){
			loadingBar.setVisibility(View.GONE);
			locationTextView.setText("重新定位");
			Log.d("saf", "【定位失败】");
			Toast.makeText(this, "定位失败", Toast.LENGTH_LONG).show();
			return;
		}else if(location.getLocType()==63 || location.getLocType()==167 || location.getLocType()==67 || location.getLocType()==0 || location.getLocType()==68){
			// location result codes treated as failure
			Log.d("saf", "【定位失败】");
			loadingBar.setVisibility(View.GONE);
			locationTextView.setText("重新定位");
			Toast.makeText(this, "定位失败", Toast.LENGTH_LONG).show();
		}else{
			// Coordinates go into bCacheBean first because loadNetworks reads them from there.
			bCacheBean.longitude=location.getLongitude();
			bCacheBean.latitude=location.getLatitude();
			if(bCacheBean.longitude!=null&&bCacheBean.latitude!=null){
				loadNetworks(bCacheBean.longitude+"",bCacheBean.latitude+"");
				return;
			}else{
				// Location is started again and its result comes back into this same method.
				LocationHelper.startLocation(getApplicationContext(),this);
			}
		}

	
	}
	/**
	 * Sends one asynchronous GET for the first page of service points near the cached coordinates;
	 * CityNearbyCallback gets the response.
	 */
	public void loadNetworks(String longitude,String latitude){
		Log.d("saf", "URL："+ "http://203.0.113.10/FM/networkQuery.do");
		RequestParams params = new RequestParams();
		AppHelper.addQueryParams(params,this);
		// Area and city codes are sent empty; only lat and lng carry a position.
		params.addQueryStringParameter("areaCode", "");
		params.addQueryStringParameter("cityCode", "");
		// The values come from bCacheBean, not from the longitude and latitude arguments, so those
		// fields must be set before the call.
		params.addQueryStringParameter("lat",bCacheBean.latitude+"");
		params.addQueryStringParameter("lng",bCacheBean.longitude+"");
		// Always requests page 1.
		params.addQueryStringParameter("pageNo","1");
		HttpUtils httpUtils = new HttpUtils(35*1000);
		// Same 35-second timeout as the province query, plus a 10-second cache for repeated
		// identical GETs.
		httpUtils.configCurrentHttpCacheExpiry(1000 * 10);
		httpUtils.send(HttpMethod.GET, "http://203.0.113.10/FM/networkQuery.do", params,new CityNearbyCallback(PM_CityListActivity.this));
	}
	
}
