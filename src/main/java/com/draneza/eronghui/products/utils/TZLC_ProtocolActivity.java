/*
 * Screen that shows the trading agreement chosen by the intent's "type" extra, together with the
 * customer name. onCreate inflates and injects the views, pushes the screen onto the shared
 * activity stack, then calls initData. When the cached user info has no entries, initData posts a
 * user query; callBackSuccess caches the reply, shows the name and runs initData again. The back
 * arrow just finishes the screen.
 */
package com.draneza.eronghui.products.utils;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.ApiRequestHelper;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * 交易协议
 */
public class TZLC_ProtocolActivity extends BaseActivity {
	private Handler handler = new ProtocolHandler(this);
	
	/**
	 * These fields are filled by ViewUtils.inject in onCreate, so they are null before that call.
	 */
	@ViewInject(R.id.tv_cusName)
	private TextView tvCusNm;
	@ViewInject(R.id.tv_title)
	private TextView tvTitle;
	@ViewInject(R.id.tv_content)
	private TextView tv_content;
	@ViewInject(R.id.tv_protocolTitle)
	private TextView tv_protocolTitle;
	
	@OnClick({R.id.iv_title_back })
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_title_back: 
				finish(); 
				break;
			default: 
				break;
		}
	}
	
	@Override
	public void callBackSuccess(String strResult, String url) {
		Map<String, Object> map = JsonUtils.parseObjectMap(strResult);
		// A reply flagged as an expired session is handled by the helper and processing stops
		// here.
		if (ApiRequestHelper.handleSessionExpired(TZLC_ProtocolActivity.this, map, true)) {
			return;
		}
		
		// Caching the reply lets the repeated initData find user info and skip another request, as
		// long as the map has entries.
		bCacheBean.setUserInfo(map);
		tvCusNm.setText((String) map.get("cusname"));
		//加载数据
		initData();
	}

	/**
	 * A failed query leaves the name field as it was; the agreement text is still shown.
	 */
	@Override
	public void callBackFailure(String strResult, String url) {
		
	}

	@Override
	public void callBackLoading(long total, long current, boolean isUploading, String url) {
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tzlc_protocol_layout);
		// Injection must run before initData, which writes to the injected text views.
		ViewUtils.inject(this);
		bCacheBean.activityStack.add(this);
		//加载数据
		initData();
	}

	@Override
	public void initData() {
		// Cached info with at least one entry is used directly; null or empty triggers the network
		// query.
		if (bCacheBean.getUserInfo() != null && bCacheBean.getUserInfo().size() > 0)
			tvCusNm.setText(bCacheBean.getUserInfo().get("cusname"));
		else
			sendRequest();
		
		tvTitle.setText("交易协议");
		// Types zhgjs, fund and two pick their own text and title; any other or missing type falls
		// back to the general product agreement.
		String type = getIntent().getStringExtra("type");
		if ("zhgjs".equals(type)) {
			tv_content.setText(R.string.mtzlc_mt_gjs_xieyi);
			tv_protocolTitle.setText("示例机构个人实盘账户贵金属买卖交易协议");
		}else if ("fund".equals(type)) {
			tv_content.setText(R.string.mtzlc_mt_jjgl_xieyi);
			tv_protocolTitle.setText("示例机构个人开放式基金服务协议");
		}else if("two".equals(type)){
			tv_content.setText(R.string.mtzlc_mt_pkp_xieyi);
			tv_protocolTitle.setText("示例机构在线金融超市业务规则");
		}else{
			tv_protocolTitle.setText("示例机构在线金融超市个人理财产品总协议书");
			tv_content.setText(R.string.mtzlc_mt_zf_xieyi);
		}
	
		
			
	}
	
	/**
	 * 请求用户名
	 */
	public void sendRequest() {
		// The map stays empty, so the request body is an empty JSON object.
		Map<String, Object> protocolMap = new HashMap<String, Object>();
		
		RequestParams params = new RequestParams();
		// UTF-8 is always available in Java, so the catch only satisfies the checked exception.
		try {
			StringEntity bodyEntity = new StringEntity(JsonUtils.mapToJsonString(protocolMap), "UTF-8");
			params.setBodyEntity(bodyEntity);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// POST with the JSON body, passing this screen as the receiver of the callbacks above.
		sendRequest("https://203.0.113.10/FM/redirect/draneza/app/useridquery", HttpMethod.POST, params, 1, this);
	}   
	
}
