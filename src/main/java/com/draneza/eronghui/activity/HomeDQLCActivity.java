/*
 * Shows the regular (fixed-term) financial products screen: a horizontal period filter, a product
 * list loaded from the server, and a share button. The period index taken from the launching
 * intent is stored in selectedIndex, which the retry path sends as the "date" field of a JSON
 * POST. The response comes back through callBackSuccess or callBackFailure, which switch the
 * loading, error and empty views and fill the shared products list behind FinancialProductAdapter.
 * setupShare prepares the share content and handlers before the share button is wired.
 */
package com.draneza.eronghui.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.constants.AppConstants;
import com.draneza.commons.util.ApiRequestHelper;
import com.draneza.commons.util.ListViewUtil;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.activity.pager.FinancialProductAdapter;
import com.draneza.eronghui.activity.pager.PeriodFilterAdapter;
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

/**
 * 首页- 定期理财
 */
public class HomeDQLCActivity extends BaseActivity {

	@ViewInject(R.id.top_bar)
	private View topBar;
	@ViewInject(R.id.title_bar_back)
	private ImageButton backButton;
	@ViewInject(R.id.title_bar_text)
	private TextView titleText;
	@ViewInject(R.id.fund_product_list)
	private ListView productList;

	@ViewInject(R.id.home_dqlc_share_button)
	private Button shareButton;

	// 理财产品列表适配器
	FinancialProductAdapter productAdapter;
	/**
	 * Adapter for the period Gallery; created in initData only when the launching intent is
	 * non-null.
	 */
	PeriodFilterAdapter bannerAdapter ;
	@ViewInject(R.id.list_view_error)
	private View errorView;
	@ViewInject(R.id.list_view_empty)
	private View emptyView;
	@ViewInject(R.id.list_view_loading)
	private View loadingView;
	@ViewInject(R.id.empty_text)
	private TextView emptyText;

	/**
	 * Social-share controller; setupShare configures it, and onActivityResult hands it
	 * single-sign-on results.
	 */
	final UMSocialService socialService = UMServiceFactory.getUMSocialService("com.umeng.share");
	/**
	 * Backing rows for productAdapter; the adapter is built with this same list, so
	 * callBackSuccess fills it in place.
	 */
	List<Map<String, Object>> products = new ArrayList<Map<String, Object>>();
	/**
	 * Period position, one more than the "intPagerItem" extra: an extra of 2 gives 3, and a
	 * missing extra gives 1.
	 */
	int selectedIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before ViewUtils.inject runs, so the @ViewInject fields can be found
		// in it.
		this.setContentView(R.layout.activity_home_dqlc);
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

	/**
	 * Tapping the error or empty placeholder hides both, shows the loading view and asks for the
	 * products again.
	 */
	@OnClick({R.id.list_view_error, R.id.list_view_empty })
	public void retyRequest(View v) {
		this.emptyView.setVisibility(View.GONE);
		this.errorView.setVisibility(View.GONE);
		this.loadingView.setVisibility(View.VISIBLE);
		this.requestProducts();
	}

	@Override
	public void initData() {
		this.emptyText.setText("暂无相关产品");
		Intent intent = this.getIntent();
		if (intent != null) {
			// The same index selects the Gallery item and becomes the request's "date" value.
			this.selectedIndex = intent.getIntExtra("intPagerItem", 0) + 1;
			Gallery gallery = (Gallery) this.findViewById(R.id.home_dqlc_time_spinner);
			// The Gallery cannot take focus, whether by key or by touch.
			gallery.setFocusable(false);
			gallery.setFocusableInTouchMode(false);
			bannerAdapter = new PeriodFilterAdapter(HomeDQLCActivity.this);
			gallery.setAdapter(bannerAdapter);
			bannerAdapter.notifyDataSetChanged();
			gallery.setSelection(this.selectedIndex);
			gallery.setBackgroundResource(R.drawable.bg_time_filter);
			gallery.setOnItemSelectedListener(new HomeDQLCSpinnerListener(this));
			this.titleText.setText("理财");
		}
		this.setupShare();

		this.productList.setOnItemClickListener(new HomeDQLCItemClickListener(this));
	}

	public void setupShare() {
		String summary = "理财买定期，生活有保障。";
		UMImage umImage;
		umImage = new UMImage(this, BitmapFactory.decodeResource(this.getResources(), R.drawable.share_dq_image));
		umImage.setTitle("在线金融超市");
		// shareUrl is an instance field initialized at construction, so it is already set here
		// even though it is declared below this method.
		umImage.setTargetUrl(shareUrl);

		// Renren, Douban and Tencent are removed from the share panel; the WeChat, Moments and
		// Sina Weibo content is set up below.
		this.socialService.getConfig().removePlatform(SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN);
		this.socialService.getConfig().removePlatform(SHARE_MEDIA.TENCENT);

		//配置朋友圈分享
		CircleShareContent circleShareContent = new CircleShareContent();
		circleShareContent.setTitle("理财买定期，生活有保障。");
		circleShareContent.setShareImage(umImage);
		circleShareContent.setShareContent("理财买定期，生活有保障。");
		circleShareContent.setTargetUrl(shareUrl);
		socialService.setShareMedia(circleShareContent);

		//配置微信分享
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareImage(umImage);
		weixinContent.setTargetUrl(this.shareUrl);
		weixinContent.setShareContent("理财买定期，生活有保障。");
		weixinContent.setTitle("在线金融超市");
		socialService.setShareMedia(weixinContent);


		//配置新浪微博
		SinaShareContent sinaShareContent = new SinaShareContent();
		sinaShareContent.setShareImage(umImage);
		sinaShareContent.setAppWebSite(this.shareUrl);
		sinaShareContent.setTargetUrl(this.shareUrl);
		// Weibo text carries the link inline, so the summary is followed directly by shareUrl.
		sinaShareContent.setShareContent(summary + this.shareUrl);
		sinaShareContent.setTitle("在线金融超市");
		socialService.setShareMedia(sinaShareContent);

		// 添加微信分享
		UMWXHandler wxHandler = new UMWXHandler(this, AppConstants.WECHAT_APP_ID);
		wxHandler.addToSocialSDK();

		// 添加微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(this, AppConstants.WECHAT_APP_ID);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
		// The share button is wired only after all share content and handlers are registered.
		this.shareButton.setOnClickListener(new HomeDQLCShareClickListener(this));
	}

	public String shareUrl = "http://203.0.113.10/FM/h5_ad/adIndex.jsp#/adlc";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Finds the sign-on handler registered for this request code; results with no matching
		// handler are ignored.
		UMSsoHandler ssoHandler = this.socialService.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	public void callBackSuccess(String info, String url) {
		// Any response ends loading; the branches below choose between the error, empty and list
		// views.
		this.loadingView.setVisibility(View.GONE);
		try {
			Map<String, Object> result = JsonUtils.parseObjectMap(info);
			// The response URL picks the branch: the regular-financial query reads
			// "regularFinancialList", and any other URL reads "secondaryMarketList".
			if (url.equals("http://203.0.113.10/FM/newredirect/my/queryRegularFinancial")) {
				// When handleSessionExpired returns true, only the error view is shown and the
				// list is left unchanged.
				if (ApiRequestHelper.handleSessionExpired(this, result, false)) {
					this.errorView.setVisibility(View.VISIBLE);
				} else {

					if (
						(result.get("regularFinancialList") != null)
							&& (((List) result.get("regularFinancialList")).size() > 0)
							) {
						// The regular list replaces the earlier rows; the other branch appends to
						// them without clearing.
						this.products.clear();
						this.products.addAll((List) result.get("regularFinancialList"));
						// The adapter is created on the first non-empty response; later responses
						// pass the same list to setItems.
						if (this.productAdapter == null) {
							this.productAdapter = new FinancialProductAdapter(this, this.products);
							this.productList.setAdapter(this.productAdapter);
							this.productList.setVisibility(View.VISIBLE);
						} else {
							this.productAdapter.setItems(this.products);
						}
						this.emptyView.setVisibility(View.GONE);
						this.productList.setVisibility(View.VISIBLE);
						// The list height is recomputed from its rows after every content change.
						ListViewUtil.setListViewHeightBasedOnChildren(productList);
					} else {
						this.productList.setVisibility(View.GONE);
						this.emptyView.setVisibility(View.VISIBLE);
					}
				}
			} else {
				if (ApiRequestHelper.handleSessionExpired(this, result, false)) {
					this.errorView.setVisibility(View.VISIBLE);
				} else {
					// There is no null check here; a missing "secondaryMarketList" throws, and the
					// catch below shows the error view.
					if (((List) result.get("secondaryMarketList")).size() > 0) {

						this.products.addAll((List) result.get("secondaryMarketList"));
						if (this.productAdapter == null) {
							this.productAdapter = new FinancialProductAdapter(this, this.products);
							this.productList.setAdapter(this.productAdapter);
							this.productList.setVisibility(View.VISIBLE);
						} else {
							this.productAdapter.setItems(this.products);
						}
						this.emptyView.setVisibility(View.GONE);
						this.productList.setVisibility(View.VISIBLE);
						ListViewUtil.setListViewHeightBasedOnChildren(productList);
					} else {
						this.productList.setVisibility(View.GONE);
						this.emptyView.setVisibility(View.VISIBLE);
					}
				}
			}

		} catch (Exception ex) {
			// A parse failure or wrong-type cast shows the error view; loading was already hidden
			// above.
			this.errorView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void callBackFailure(String info, String url) {
		// A transport failure shows the error view; tapping it calls retyRequest.
		this.loadingView.setVisibility(View.GONE);
		this.errorView.setVisibility(View.VISIBLE);
	}

	@Override
	public void callBackLoading(long count, long current, boolean isUploading, String url) {

	}

	final void requestProducts() {
		RequestParams params = new RequestParams();
		StringEntity entity;
		Map<String, String> map = new HashMap<String, String>();
		// The body is the JSON object {"date": "<selectedIndex>"}, with the index sent as a
		// string, for example "1".
		map.put("date", this.selectedIndex + "");
		try {
			entity = new StringEntity(JsonUtils.mapToJsonString(map), "UTF-8");
			params.setBodyEntity(entity);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The reply comes back through callBackSuccess or callBackFailure with this same URL,
		// which is why callBackSuccess compares against it.
		sendRequest("http://203.0.113.10/FM/newredirect/my/queryRegularFinancial", HttpRequest.HttpMethod.POST, params, 0, this);
	}

}
