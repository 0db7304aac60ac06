/*
 * Shows a fund list in one of two modes, chosen from the intent's "FormsName". The "热门基金" mode
 * uses fund type "H". Any other name uses type "T" with a moduleId. initData sets the mode fields
 * formsName, fundType, moduleId and shareUrl, plus header styling. setupShare and requestFunds
 * then read those fields, so they must run after it. The response fills the description text and
 * the shared funds list behind FnStatusAdapter. The XListView refresh and load-more callbacks are
 * empty.
 */
package com.draneza.eronghui.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.draneza.commons.constants.AppConstants;
import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.ApiRequestHelper;
import com.draneza.commons.util.ListViewUtil;
import com.draneza.commons.view.XListViewListener;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.activity.pager.FnStatusAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public class HomeHotspotFundActivity extends BaseActivity implements XListViewListener {

	/**
	 * Set only in the "T" mode and sent to the server only then.
	 */
	String moduleId;
	@ViewInject(R.id.top_bar)
	private View topBar;

	@ViewInject(R.id.title_bar_back)
	private ImageButton backButton;

	@ViewInject(R.id.title_bar_text)
	private TextView titleText;

	@ViewInject(R.id.fund_list)
	private ListView fundList;

	@ViewInject(R.id.home_hotspot_fund_share_button)
	private Button shareButton;


	@ViewInject(R.id.home_hotspot_fund_desc_text)
	private TextView descText;

	@ViewInject(R.id.home_hotspot_fund_desc_layout)
	private LinearLayout headerLayout;
	// 基金产品列表适配器
	private FnStatusAdapter fundAdapter;
	@ViewInject(R.id.list_view_empty)
	private View emptyView;
	@ViewInject(R.id.empty_text)
	private TextView emptyText;

	/**
	 * Share service obtained under the "com.umeng.share" descriptor; setupShare registers the
	 * per-platform content on it.
	 */
	final UMSocialService socialService = UMServiceFactory.getUMSocialService("com.umeng.share");
	/**
	 * Backing list for FnStatusAdapter; every successful response appends to it and nothing clears
	 * it.
	 */
	List<Map<String, Object>> funds = new ArrayList<Map<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.activity_home_hotspot_fund);
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		this.initData();

	}

	@OnClick(R.id.title_bar_back)
	public void onClick(View v) {

		switch (v.getId()) {
			// 返回事件
			case R.id.title_bar_back:
				this.finish();
				break;
		}
	}

	@Override
	public void initData() {
		this.emptyText.setText("暂无相关产品");
		this.fundList = ((ListView) this.findViewById(R.id.fund_list));
		Intent intent = this.getIntent();
		// Without an intent the declared defaults remain: formsName "", fundType "H" and an empty
		// shareUrl.
		if (intent != null) {
			this.formsName = intent.getStringExtra("FormsName");
			// Only this exact name selects the hot-fund mode; every other value, null included,
			// takes the "T" branch.
			if ("热门基金".equals(this.formsName)) {
				this.headerLayout.setBackgroundResource(R.drawable.ic_rmjj_bg);
				this.descText.setTextColor(getResources().getColor(R.color.global_orange2));
				this.fundType = "H";
				this.shareUrl = "http://203.0.113.10/FM/h5_ad/adIndex.jsp#/adrm";
			} else {
				this.moduleId = intent.getStringExtra("moduleId");
				// For example moduleId "12" gives a url ending in "#/adtz/12"; a missing extra
				// gives "#/adtz/null".
				this.shareUrl = "http://203.0.113.10/FM/h5_ad/adIndex.jsp#/adtz/" + moduleId;
				this.fundType = "T";
				this.headerLayout.setBackgroundResource(R.drawable.ic_xttj_bg);
				this.descText.setTextColor(getResources().getColor(R.color.global_blue));
			}
			this.titleText.setText(this.formsName);
		}
		// setupShare reads formsName and shareUrl, and requestFunds reads fundType and moduleId,
		// so both calls must stay after the branch above.
		this.fundList.setOnItemClickListener(new HotspotFundItemClickListener(this));
		this.setupShare();
		this.requestFunds();
	}

	public void setupShare() {
		String shareText = "关注基金投资热点，掌握基金行情动态。";
		UMImage umImage;
		// Uses the same test as initData, so the share text and image follow the mode chosen
		// there.
		if ("热门基金".equals(this.formsName)) {
			shareText = "买基金！不看热门怎么行！";
			umImage = new UMImage(this, BitmapFactory.decodeResource(this.getResources(), R.drawable.share_rmjr_image));
		} else {
			umImage = new UMImage(this, BitmapFactory.decodeResource(this.getResources(), R.drawable.share_tj_imge));
		}
		umImage.setTitle("在线金融超市");
		umImage.setTargetUrl(this.shareUrl);

		this.socialService.getConfig().removePlatform(SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN);
		this.socialService.getConfig().removePlatform(SHARE_MEDIA.TENCENT);

		//配置朋友圈分享
		CircleShareContent circleShareContent = new CircleShareContent();
		circleShareContent.setTitle(shareText);
		circleShareContent.setShareImage(umImage);
		circleShareContent.setShareContent(shareText);
		circleShareContent.setTargetUrl(this.shareUrl);
		socialService.setShareMedia(circleShareContent);

		//配置微信分享
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareImage(umImage);
		weixinContent.setTargetUrl(this.shareUrl);
		weixinContent.setShareContent(shareText);
		weixinContent.setTitle("在线金融超市");
		socialService.setShareMedia(weixinContent);


		//配置新浪微博
		SinaShareContent sinaShareContent = new SinaShareContent();
		sinaShareContent.setShareImage(umImage);
		sinaShareContent.setAppWebSite(this.shareUrl);
		sinaShareContent.setTargetUrl(this.shareUrl);
		// Sina content carries the url inside its text as well as in the target fields.
		sinaShareContent.setShareContent(shareText + this.shareUrl);
		sinaShareContent.setTitle("在线金融超市");
		socialService.setShareMedia(sinaShareContent);

		// 添加微信分享
		UMWXHandler wxHandler = new UMWXHandler(this, AppConstants.WECHAT_APP_ID);
		wxHandler.addToSocialSDK();

		// 添加微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(this, AppConstants.WECHAT_APP_ID);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
		this.shareButton.setOnClickListener(new HotspotShareClickListener(this));
	}

	/**
	 * Posts a JSON body such as {"fundType":"H"} or {"fundType":"T","moduleId":"12"} with request
	 * tag 1.
	 */
	private void requestFunds() {
		RequestParams params = new RequestParams();
		StringEntity entity;
		Map<String, String> map = new HashMap<String, String>();
		map.put("fundType", fundType);
		if ("T".equals(this.fundType)) {
			map.put("moduleId", this.moduleId);
		}
		try {
			entity = new StringEntity(JsonUtils.mapToJsonString(map), "UTF-8");
			params.setBodyEntity(entity);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sendRequest("http://203.0.113.10/FM/newredirect/my/queryFund", HttpRequest.HttpMethod.POST, params, 1, this);
	}

	/**
	 * Mode fields with their defaults; initData overwrites them before setupShare and requestFunds
	 * read them.
	 */
	public String shareUrl = "";
	public String fundType = "H";
	String formsName = "";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// getSsoHandler returns null for request codes that do not belong to an SSO login, and
		// those results are ignored.
		UMSsoHandler ssoHandler = this.socialService.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	public void callBackSuccess(String info, String url) {
		// Parsed outside any try, so malformed JSON throws out of this callback instead of
		// changing the views.
		Map<String, Object> result = JsonUtils.parseObjectMap(info);
		// The list and description are updated only when the session check returns false.
		if (!ApiRequestHelper.handleSessionExpired(this, result, true)) {
			this.descText.setText((String) result.get("desc"));
			if ((result.get("fundList") != null)
					&& (((List) result.get("fundList")).size() > 0)) {
				// Appended, so a repeated response would duplicate rows.
				this.funds.addAll((List) result.get("fundList"));
				if (this.fundAdapter == null) {
					this.fundAdapter = new FnStatusAdapter(this, this.funds);
					this.fundList.setAdapter(this.fundAdapter);
				} else {
					this.fundAdapter.setItems(this.funds);
				}
				// Resizes the ListView so its height covers every row.
				ListViewUtil.setListViewHeightBasedOnChildren(this.fundList);
				this.fundList.setVisibility(View.VISIBLE);
			} else {
				// Both a missing "fundList" and an empty one show the empty view.
				this.fundList.setVisibility(View.GONE);
				this.emptyView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Failures leave the views as they are; this screen has no error view.
	 */
	@Override
	public void callBackFailure(String info, String url) {

	}

	@Override
	public void callBackLoading(long count, long current, boolean isUploading, String url) {

	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {

	}
}
