/*
 * Shows one precious-metal product and its pictures. initData takes the product from
 * bCacheBean.selectedGoods and fills the fields at once, or, when "from" is PM_CollectFragment,
 * posts queryActualGoods with CommodityDetailCallback as the receiver. Both paths then post a
 * picture-list request answered by CommodityDetCallback, and loadImages starts one
 * ImageDownloadThread per returned picture. showNextImage and showPreviousImage move the flipper
 * and keep currentPage and the radio indicator in step. fromPage is read once in initData and
 * reused by payMoney and queryActualGoods, so initData must run before either; the bitmaps held in
 * currentBitmap and bitmapCache are freed in onDestroy.
 */
package com.draneza.eronghui.physicalmetal.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.AmountFormatter;
import com.draneza.commons.util.DialogHelper;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.collect_products.status.CollectionDao;
import com.draneza.eronghui.physicalmetal.util.AppHelper;
import com.draneza.eronghui.physicalmetal.util.FileCache;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * 贵金属商品详情页
 *
 */
public class PM_CommodityDetActivity extends BaseActivity {
	public FragmentManager fragmentManager;
	GestureDetector gestureDetector;
	/**
	 * A single RequestParams kept for the activity's life; each requestPicUrls call adds auth
	 * headers to it and replaces its body, rather than starting from a new object.
	 */
	public RequestParams requestParams = new RequestParams();
	ProgressDialog loadingDialog;
	public List<Map<String, Object>> imageList = new ArrayList<Map<String, Object>>();
	/**
	 * Starts at 1 so the modulo in showNextImage and showPreviousImage has a non-zero divisor
	 * before any picture list arrives; loadImages overwrites it with the number of pictures.
	 */
	int pageCount = 1;
	/**
	 * Index of the visible picture, kept in 0..pageCount-1 by the wrap-around arithmetic and also
	 * used as the id checked in indicatorGroup.
	 */
	int currentPage = 0;
	private String fromPage;
	Bitmap currentBitmap;
	/**
	 * Cleared in loadImages before new downloads start, and every non-recycled entry is recycled
	 * in onDestroy.
	 */
	Map<Integer, Bitmap> bitmapCache = new HashMap<Integer, Bitmap>();
	private CommodityTouchListener touchListener = new CommodityTouchListener(PM_CommodityDetActivity.this);
	FileCache manager = FileCache.getInstance(appBean);
	/**
	 * Path under the external storage root; in this class it is only written to the log.
	 */
	String cacheDir = Environment.getExternalStorageDirectory() + "/draneza/";
	/**
	 * initGestures sends message -1 here before the touch listener is attached;
	 * CommodityImageHandler decides what that message does.
	 */
	Handler uiHandler = new CommodityImageHandler(this);
	@ViewInject(R.id.vfImage)
	ViewFlipper imageFlipper;

	@ViewInject(R.id.rgImageIndex)
	RadioGroup indicatorGroup;

	@ViewInject(R.id.myScrollView)
	ScrollView detailScroll;

	@ViewInject(R.id.ckb_collection)
	CheckBox collectCheckBox;

	@ViewInject(R.id.tvTitle)
	TextView titleView;

	@ViewInject(R.id.btnBack)
	Button backButton;

	@ViewInject(R.id.btnPay)
	Button payButton;

	@ViewInject(R.id.tvProductName)
	TextView goodsNameView;

	@ViewInject(R.id.tvGoodNo)
	TextView goodsIdView;

	@ViewInject(R.id.tvConsultPrice)
	private TextView priceView;

	@ViewInject(R.id.tvStore)
	private TextView infoView;

	@ViewInject(R.id.tvGoodType)
	private TextView goodsTypeView;

	@ViewInject(R.id.tvAgentType)
	private TextView proTypeView;

	@ViewInject(R.id.tvSaleType)
	private TextView saleTypeView;

	@ViewInject(R.id.tvProduceNo)
	private TextView companyIdView;

	@ViewInject(R.id.tvProduceName)
	private TextView companyNameView;

	@ViewInject(R.id.tvProductWeight)
	private TextView standardView;

	@ViewInject(R.id.tvWeightUnit)
	private TextView unitView;

	@ViewInject(R.id.tvIsGold)
	private TextView goldenView;

	@ViewInject(R.id.tvProductQuality)
	private TextView areaView;

	@ViewInject(R.id.tvColor)
	private TextView qualityView;

	@ViewInject(R.id.tvPack)
	private TextView packingView;

	@ViewInject(R.id.tvDiscription)
	private TextView describeView;

	@ViewInject(R.id.tvCollect)
	private TextView noteView;

	@ViewInject(R.id.llisCollected)
	private LinearLayout contentLayout;

	private Toast toast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pm_commodity_det_activity);
		bCacheBean.activityStack.add(this);
		// Must run before initGestures and initData, which both use the injected views such as
		// imageFlipper and titleView.
		ViewUtils.inject(this);
		initGestures();
		initData();
	}

	public void initGestures() {
		uiHandler.sendEmptyMessage(-1);
		imageFlipper.setOnTouchListener(touchListener);
		// Created after the touch listener is set on the flipper, so it is still null if a touch
		// arrives in between.
		gestureDetector = new GestureDetector(this,
				new CommodityGestureListener(this));
	}

	@Override
	public void initData() {
		titleView.setText("商品详情");
		// The caller must supply the "from" extra: fromPage.equals is called on it here, in
		// payMoney and in queryActualGoods.
		fromPage = this.getIntent().getStringExtra("from");
		String goodsId = null;
		collectCheckBox.setVisibility(View.VISIBLE);
		// Collection path: the id comes from the intent and the fields are filled only when the
		// query answers; the pay button is not enabled in this branch here.
		if (fromPage.equals("PM_CollectFragment")) {
			goodsId = this.getIntent().getStringExtra("goodsId");
			queryActualGoods();
		} else {
			// If nothing is cached, goodsId stays null and the picture request goes out without a
			// prodNo entry.
			if (bCacheBean.selectedGoods != null) {
				this.showGoodsDetail(bCacheBean.selectedGoods);
				payButton.setClickable(true);
				payButton.setEnabled(true);
				goodsId = bCacheBean.selectedGoods.get("goodsId");
			}
		}
		requestPicUrls(goodsId);
	}

	/**
	 * 收藏按钮状态控制
	 */
	public void initCollectState() {
		// The checkbox state is looked up with the id currently shown in goodsIdView and the fixed
		// argument "6". The listener is attached only after setChecked, so setting the initial
		// state does not trigger it.
		collectCheckBox.setChecked(CollectionDao.hasCollection(this,
				(String) goodsIdView.getText(), "6"));
		collectCheckBox.setOnCheckedChangeListener(new CollectCheckedListener(
				this));
	}

	/**
	 * Builds a JSON body holding only prodNo, adds auth headers and posts it; the reply goes to
	 * CommodityDetCallback and not to callBackSuccess below.
	 */
	public void requestPicUrls(String goodsId) {
		Map<String, Object> params = new HashMap<String, Object>();
		if (goodsId != null) {
			params.put("prodNo", goodsId);
		}
		String requestJson = JsonUtils.mapToJsonString(params);
		Log.d("saf", "URL:" + cacheDir);
		Log.d("saf", "Request:" + requestJson);
		AppHelper.addAuthHeaders(requestParams, this);
		try {
			requestParams.setBodyEntity(new StringEntity(requestJson, "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// HttpUtils with a 35000 ms timeout; the same value is used by every request in these
		// screens.
		HttpUtils httpUtils = new HttpUtils(35000);
		httpUtils.send(HttpRequest.HttpMethod.POST,
				"http://203.0.113.10/FM/redirect/draneza/public/pic_url_list", requestParams,
				new CommodityDetCallback(this));

	}

	/**
	 * Each entry's relative "url" is joined to a fixed host prefix and fetched on its own thread.
	 * The loop index goes with each thread, so a result can be matched to its position even though
	 * threads finish in any order.
	 */
	public void loadImages(List<Map<String, Object>> imageInfo) {
		pageCount = imageInfo.size();
		bitmapCache.clear();
		for (int i = 0; i < imageInfo.size(); i++) {
			ImageDownloadThread thread = new ImageDownloadThread(
					PM_CommodityDetActivity.this, "http://203.0.113.20:80" + (String) imageInfo
							.get(i).get("url"), i);
			thread.start();
		}
	}

	final void showNextImage() {
		imageFlipper.setInAnimation(AnimationUtils.loadAnimation(
				getBaseContext(), R.anim.move_right_in));
		imageFlipper.setOutAnimation(AnimationUtils.loadAnimation(
				getBaseContext(), R.anim.move_left_out));
		imageFlipper.showNext();
		// Wraps forward, e.g. pageCount 3, currentPage 2 gives (2+1)%3 = 0.
		currentPage = (currentPage + 1) % pageCount;
		// check takes a view id, so this selects a button only when the indicator buttons carry
		// ids equal to their page index.
		indicatorGroup.check(currentPage);
	}

	final void showPreviousImage() {
		imageFlipper.setInAnimation(AnimationUtils.loadAnimation(
				getBaseContext(), R.anim.move_left_in));
		imageFlipper.setOutAnimation(AnimationUtils.loadAnimation(
				getBaseContext(), R.anim.move_right_out));
		imageFlipper.showPrevious();
		// pageCount is added before subtracting because Java's % keeps the sign of a negative left
		// side, e.g. currentPage 0, pageCount 3 gives (0+3-1)%3 = 2 rather than -1.
		currentPage = (currentPage + pageCount - 1) % pageCount;
		indicatorGroup.check(currentPage);
	}

	@OnClick({ R.id.btnBack, R.id.lytBack })
	public void thisActivityFinish(View v) {
		this.finish();
	}

	@OnClick(R.id.btnPay)
	public void payMoney(View v) {
		Intent intent = new Intent(PM_CommodityDetActivity.this,
				PM_OrderCommitActivity.class);
		// The pattern has no grouping separator, so the order screen can Float.parseFloat this
		// "unitPrice" extra. bCacheBean.selectedGoods must be non-null here, on the collection
		// path as well.
		intent.putExtra("unitPrice", AmountFormatter
				.formatWithDecimalPoint(bCacheBean.selectedGoods.get("saleValue"), 16,
						new DecimalFormat("#########0.00")));
		intent.putExtra("from", fromPage);
		// The collection path forwards the bank id and name it was given, which
		// PM_OrderCommitActivity then uses instead of the cached bank and city.
		if (fromPage.equals("PM_CollectFragment")) {
			intent.putExtra("cPM_bankId",
					this.getIntent().getStringExtra("cPM_bankId"));
			intent.putExtra("cPM_bankName",
					this.getIntent().getStringExtra("cPM_bankName"));
		}
		startActivity(intent);
	}

	/**
	 * Codes are mapped to fixed labels; a code outside the listed values leaves that view's text
	 * unchanged. The price uses thousands grouping and two decimals, and the standard uses four
	 * decimals.
	 */
	public void showGoodsDetail(Map<String, String> goodsInfo) {
		// Goods Name
		goodsNameView.setText(goodsInfo.get("goodsName"));
		// Goods Id
		goodsIdView.setText(goodsInfo.get("goodsId"));
		// Sale Price
		priceView.setText("￥"
				+ AmountFormatter.formatWithDecimalPoint(
						goodsInfo.get("saleValue"), 16, new DecimalFormat(
								"#,###,###,##0.00")) + "/件");
		// Goods Type
		if ("1".equals(goodsInfo.get("goodsType"))) {
			goodsTypeView.setText("代理类");
		} else if ("3".equals(goodsInfo.get("goodsType"))) {
			goodsTypeView.setText("吉祥金");
		}
		// Product Type
		if ("1".equals(goodsInfo.get("proType"))) {
			proTypeView.setText("经销");
		} else if ("2".equals(goodsInfo.get("proType"))) {
			proTypeView.setText("代销");
		} else if ("3".equals(goodsInfo.get("proType"))) {
			proTypeView.setText("投资类");
		} else if ("4".equals(goodsInfo.get("proType"))) {
			proTypeView.setText("收藏类");
		}
		// Sale Type
		if ("1".equals(goodsInfo.get("saleType"))) {
			saleTypeView.setText("买断式代销");
		} else if ("2".equals(goodsInfo.get("saleType"))) {
			saleTypeView.setText("手续费式代销");
		}
		// Company Id
		companyIdView.setText(goodsInfo.get("companyId"));
		// Company Name
		companyNameView.setText(goodsInfo.get("companyName"));
		// Standard
		standardView.setText(AmountFormatter.formatWithDecimalPoint(
				goodsInfo.get("standard"), 14, new DecimalFormat("#,###,###,##0.0000")));
		// Goods Unit
		unitView.setText(goodsInfo.get("unit"));
		// Is Golden
		if ("2".equals(goodsInfo.get("isGolden"))) {
			goldenView.setText("否");
		} else if ("1".equals(goodsInfo.get("isGolden"))) {
			goldenView.setText("是");
		}
		// Product Area
		areaView.setText(goodsInfo.get("prodArea"));
		// Product Quality
		qualityView.setText(goodsInfo.get("quality"));
		// Packing
		packingView.setText(goodsInfo.get("packing"));
		// Description
		describeView.setText(goodsInfo.get("describle"));
		// 商品收藏情况
		initCollectState();
	}

	public void queryActualGoods() {
		RequestParams params = new RequestParams();
		// The dialog is made non-cancelable and nothing in this method dismisses it; the response
		// goes to CommodityDetailCallback.
		loadingDialog = DialogHelper.createProgressDialog(this, DialogHelper.TYPE_LOADING);
		loadingDialog.setCancelable(false);
		if (loadingDialog != null && !loadingDialog.isShowing()) {
			loadingDialog.show();
		}
		String URL = "http://203.0.113.10/FM/redirect/online/query_actual_xpadg_prod";
		Log.d("saf", "URL:" + URL);
		Map<String, Object> reqParams = new HashMap<String, Object>();
		// Fixed transaction code, empty uuid, first page and channel value sent with the goodsId
		// from the intent.
		reqParams.put("tranCode", "ET0002");
		reqParams.put("uuid", "");
		reqParams.put("pageNo", "000001");
		reqParams.put("goodsId", this.getIntent()
				.getStringExtra("goodsId"));
		reqParams.put("tranChannel", "9881601");
		if (fromPage.equals("PM_CollectFragment")) {
			reqParams.put("bankId",
					this.getIntent().getStringExtra("cPM_bankId"));
		} else {
			reqParams.put("bankId", bCacheBean.bankId);// 网点号
		}
		String request = JsonUtils.mapToJsonString(reqParams);
		try {
			AppHelper.addAuthHeaders(params, this);
			params.setBodyEntity(new StringEntity(request, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Log.d("saf", "Request：" + request);
		HttpUtils httpUtils = new HttpUtils(35000);
		httpUtils.send(HttpRequest.HttpMethod.POST, URL, params,
				new CommodityDetailCallback(this));
	}

	/**
	 * These BaseActivity callbacks are left empty; the HTTP replies in this class go to the
	 * callback objects passed to HttpUtils.send.
	 */
	@Override
	public void callBackLoading(long total, long current, boolean isUploading,
			String url) {
	}

	@Override
	public void callBackFailure(String msg, String url) {
	}

	@Override
	public void callBackSuccess(String result, String url) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The isRecycled checks skip any bitmap that is already freed, such as one held both in
		// currentBitmap and in the cache.
		if (currentBitmap != null && !currentBitmap.isRecycled()) {
			currentBitmap.recycle();
			currentBitmap = null;
		}
		if (bitmapCache != null && bitmapCache.size() > 0) {
			for (Bitmap bitmap : bitmapCache.values()) {
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}

			}
		}
		System.gc();
	}

}
