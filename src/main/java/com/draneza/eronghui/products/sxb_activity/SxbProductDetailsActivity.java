/*
 * Shows one currency pair's live quote with switchable candlestick and average-price line charts
 * over five periods, plus ways to collect, share and trade the pair. Startup runs a chain of
 * asynchronous requests. An optional multi-quote lookup puts the product into bCacheBean, and the
 * refresh callback fetches the single quote. That quote's success handler calls initData, which
 * clicks the saved period tab so the chart data loads. Every response arrives in callBackSuccess
 * and is routed by its request URL, which carries the period code so each result can be cached
 * under its period; a cached result is drawn only if that period is still the one selected.
 */
package com.draneza.eronghui.products.sxb_activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.ApiRequestHelper;
import com.draneza.commons.util.DialogHelper;
import com.draneza.commons.util.LoginSession;
import com.draneza.commons.view.OnRefreshListener;
import com.draneza.commons.view.RefreshableView;
import com.draneza.commons.zxing.ShowQRImageActivity;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.collect_products.status.CollectionDao;
import com.draneza.eronghui.products.adapter.CoinPairAdapter;
import com.draneza.eronghui.products.utils.KListDatasUtils;
import com.draneza.eronghui.products.utils.LineChartDataUtils;
import com.draneza.eronghui.products.utils.LineChartUtils;
import com.draneza.eronghui.products.utils.SkipActivityUtils;
import com.draneza.eronghui.web_view.LoginUtilsWebViewActivity;
import com.selmedor.androidcharts.common.OnTouchPositionListener;
import com.selmedor.androidcharts.entity.IStickEntity;
import com.selmedor.androidcharts.entity.OHLCEntity;
import com.selmedor.androidcharts.view.MASlipCandleStickChart;
import com.selmedor.androidcharts.view.OntouchCancleListener;
import com.selmedor.view.ChartsView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * Serves as the refresh listener for the pull-down view and as the touch and cross-line listener
 * for the candle chart, so all chart interaction ends up in this class.
 */
public class SxbProductDetailsActivity extends BaseActivity implements OnRefreshListener, OnTouchPositionListener,OntouchCancleListener{

	@ViewInject(R.id.tv_date)
	private TextView tv_date;
	@ViewInject(R.id.tv_open)
	private TextView tv_open;
	@ViewInject(R.id.tv_close)
	private TextView tv_close;
	@ViewInject(R.id.tv_high)
	private TextView tv_high;
	@ViewInject(R.id.tv_low)
	private TextView tv_low;

	private final int requestCode = 111;
	
	@ViewInject(R.id.tv_period)
	private TextView tv_period;
	@ViewInject(R.id.ma5_value)
	private TextView ma5;
	@ViewInject(R.id.ma10_value)
	private TextView ma10;
	@ViewInject(R.id.ma20_value)
	private TextView ma20;
	@ViewInject(R.id.ma30_value)
	private TextView ma30;

	@ViewInject(R.id.btn_trade)
	private Button btn_trade;

	@ViewInject(R.id.header_bar)
	private LinearLayout header_bar;
	@ViewInject(R.id.iv_line_mode)
	private ImageView iv_line_mode;
	@ViewInject(R.id.iv_candle_mode)
	private ImageView iv_candle_mode;

	@ViewInject(R.id.tv_klinetype_oneHour)
	private TextView tv_klinetype_oneHour;
	@ViewInject(R.id.tv_klinetype_FourHour)
	private TextView tv_klinetype_FourHour;
	@ViewInject(R.id.tv_klinetype_day)
	private TextView tv_klinetype_day;
	@ViewInject(R.id.tv_klinetype_week)
	private TextView tv_klinetype_week;
	@ViewInject(R.id.tv_klinetype_month)
	private TextView tv_klinetype_month;

	@ViewInject(R.id.rl_tabs)
	private RelativeLayout rl_tabs;
	@ViewInject(R.id.tab_cursor)
	private ImageView tab_cursor;

	@ViewInject(R.id.refreshable_view)
	RefreshableView refreshableView;
	@ViewInject(R.id.line_chart)
	private LineChart lineChart;
	
	@ViewInject(R.id.btn_share)
	private Button btnShare;

	/**
	 * Id of the last click passed to handleClick. resetPeriodTabs reads it to pick the tab to
	 * highlight, so it must be set before that call.
	 */
	private int selectedViewId;

	/**
	 * Quote list from the multi-quotation response. It feeds the product picker when the screen
	 * was opened without a "from" extra.
	 */
	List<Map<String, Object>> multiQuoteList;
	private String ccygrp;

	/**
	 * Cursor width in pixels, set by initTabCursor to a fifth of the screen width in landscape and
	 * a sixth in portrait.
	 */
	private int tabWidth;
	private int offset;// TAB间距

	Map<String, Object> productInfo;
	/**
	 * Loading dialog created when the trade button has to fetch the card list first.
	 */
	Dialog progressDialog;
	
	/**
	 * Average-price series per period for the line chart. They are kept after each tendency
	 * response so switching tabs redraws without a new request, and initData clears them on a full
	 * reload.
	 */
	private List<Map<String, String>> oneHour;
	private List<Map<String, String>> fourHour;
	private List<Map<String, String>> day;
	private List <Map<String, String>> week;
	private List <Map<String, String>> month;
	
	/**
	 * Copy of the candle list last given to the chart. Its size bounds the touch handlers and
	 * picks the newest candle.
	 */
	private List<IStickEntity> stickData;
	private OHLCEntity oHLCEntity; 

	/**
	 * Notice shown above the trade button when trading is blocked. initData dismisses it once
	 * trading is allowed again.
	 */
	PopupWindow tradePopup;
	
	private LineChartUtils lineChartUtils;
	PopupWindow popup;
	private ListView productListView;

	/**
	 * Label and point lists that drawTendencyChart rebuilds in place. initData creates them, so no
	 * line chart can be drawn before initData has run once.
	 */
	public ArrayList<String> xValues;
	public ArrayList<Entry> yValues;
	@ViewInject(R.id.price_header_view)
	private View priceHeader;
	@ViewInject(R.id.price_header)
	private LinearLayout header_price;
	@ViewInject(R.id.candleStickLayout)
	private LinearLayout candleStickLayout;
	@ViewInject(R.id.tv_download_line)
	private View dropLine;
	@ViewInject(R.id.text_title)
	TextView title;
	@ViewInject(R.id.chk_store)
	CheckBox chkbox_collectProduct;
	@ViewInject(R.id.tv_refPrice)
	private TextView tv_refPrice;
	@ViewInject(R.id.tv_percent)
	private TextView tv_percent;
	@ViewInject(R.id.tv_diff)
	private TextView tv_diff;
	@ViewInject(R.id.tv_buyRate)
	private TextView tv_buyRate;
	@ViewInject(R.id.tv_sellRate)
	private TextView tv_sellRate;
	@ViewInject(R.id.candleLayout)
	private RelativeLayout candleLayout;
	@ViewInject(R.id.candlestickchart)
	private ChartsView candlestickchart;
	private MASlipCandleStickChart mStickChartView;
	@ViewInject(R.id.progressBar)
	private ProgressBar progressBar;
	
	/**
	 * Cursor slot the tab cursor sits in now. It is the start point of the next cursor animation
	 * and the key triggerPeriodClick uses to replay a tab.
	 */
	private int selectedTab = 0;
	/**
	 * Set by the refresh button so that the initData run after the new quote updates only the
	 * header. It does not reset collection state or reload chart data through a tab click.
	 */
	private boolean skipInit = false;
	private int targetTab = 0;
	/**
	 * These request URLs also serve as keys: callBackSuccess compares the returned method string
	 * against them to route each response.
	 */
	private String singleQuoteUrl = "http://203.0.113.10/FM/tw/querySingelQuotation_tw";
	private String multiContractUrl = "http://203.0.113.10/FM/tw/queryMultipleContractAcct_tw";
	private String kQuotationUrl = "http://203.0.113.10/FM/tw/queryKQuotation_tw";
	String tendencyUrl = "http://203.0.113.10/FM/tw/queryAverageTendency_tw";

	/**
	 * Line-chart y range computed by drawTendencyChart and passed to initLineChart straight
	 * afterwards.
	 */
	public float maxPrice = 0;
	public float minPrice = 0;
	public float spareMax = 0;
	public float spareMin = 0;

	private Map<String, Object> cardInfo = new HashMap<String, Object>();
	private List<Map<String, Object>> cardList = new ArrayList<Map<String, Object>>();

	/**
	 * Hourly and four-hour candle dates use the time patterns, other periods the day patterns.
	 * Each pair parses the server form and reformats it with dashes.
	 */
	SimpleDateFormat sdfTime = new SimpleDateFormat("yyyyMMdd HH:mm");
	SimpleDateFormat sdfTime2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	SimpleDateFormat sdfDay = new SimpleDateFormat("yyyyMMdd");
	SimpleDateFormat sdfDay2 = new SimpleDateFormat("yyyy-MM-dd");
	
	private int chartMode = 0;// line mode = 1;candle mode = 0
	/**
	 * Cleared in onDestroy so a late trade-disabled notice is not shown on a finished screen.
	 */
	boolean isVisible = true;
	boolean collectReady = true;
	ArrayList<Map<String, Object>> multiQuoutes = new ArrayList<Map<String, Object>>();
	
	private String twType="";
	/**
	 * K-line period code sent by queryKLine and checked against each K-line response. tendencyType
	 * is the matching one-letter code for the line chart, and every tab click sets both.
	 */
	private String kType = "DK";
	private String tendencyType = "O";

	/**
	 * Given to bCacheBean before the login screen opens, and to LoginSession.queryCardList for the
	 * trade button.
	 */
	Handler handler = new ProductDetailsHandler(this);

	@OnClick({ R.id.btn_back,
			R.id.btn_buy,
			R.id.btn_sell,
			R.id.tv_klinetype_oneHour,
			R.id.tv_klinetype_FourHour,
			R.id.tv_klinetype_day, 
			R.id.tv_klinetype_week,
			R.id.tv_klinetype_month,
			R.id.btn_trade,
			R.id.text_title,
			R.id.iv_line_mode,
			R.id.iv_candle_mode,
			R.id.btn_share,
			R.id.btn_portrait_orientation,
			R.id.btn_refresh})
	public void onClick(View view) {
		// Until a single quote has set productInfo, only back, the title and the portrait button
		// respond. Every other click is dropped, refresh included.
		if (view.getId() == R.id.btn_back
				|| productInfo != null
				|| view.getId() == R.id.text_title
				|| view.getId() == R.id.btn_portrait_orientation) {
			int id = view.getId();
			handleClick(id);
		}
	}

	private void handleClick(int id) {
		// Recorded first so that resetPeriodTabs, called from the tab cases below, can tell which
		// tab was pressed.
		selectedViewId = id;
		// 其他按钮需要先登录
		if (id != R.id.btn_back
				&& id != R.id.tv_klinetype_oneHour
				&& id != R.id.tv_klinetype_FourHour
				&& id != R.id.tv_klinetype_day
				&& id != R.id.tv_klinetype_week
				&& id != R.id.tv_klinetype_month
				&& id != R.id.text_title
				&& id != R.id.iv_line_mode
				&& id != R.id.iv_candle_mode
				&& id != R.id.btn_share
				&& id != R.id.btn_portrait_orientation
				&& id != R.id.btn_refresh
				&& bCacheBean.getUserId() == null) {
			// Only buy, sell and trade get here with no logged-in user. The handler is stored on
			// bCacheBean before the login screen opens, and the click itself goes no further.
			bCacheBean.setHandler(handler);
			Intent intent = new Intent(this, LoginUtilsWebViewActivity.class);
			this.startActivity(intent);
			return;
		}
		
		if(id == R.id.btn_portrait_orientation){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			return;
		}
		
		if(id == R.id.btn_refresh){
			// skipInit makes the initData run after the single-quote response refresh only the
			// header. The K-line for the current kType is requested alongside it and replaces only
			// that period's cache, because the other caches are not cleared here.
			skipInit = true;
			querySingleQuotation();
			queryKLine();
			return;
		}
		
		switch (id) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.text_title:
				// Toggles the product picker below the price header and swaps the title arrow to
				// the up icon while it is open.
				if (!popup.isShowing()) {
					Drawable drawable =getResources().getDrawable(R.drawable.head_up);
					/// 这里一定要调用drawable.setBounds()方法,否则图片不显示
					drawable.setBounds(0, 0, drawable.getMinimumWidth()-2, drawable.getMinimumHeight()-2);
					title.setCompoundDrawables(null, null, drawable, null);
					popup.showAsDropDown(priceHeader);
				} else {
					popup.dismiss();
				}
				break;
			case R.id.btn_share:
				Intent intent =new Intent(this,ShowQRImageActivity.class);
				// Passes the product code, the shown title and the fixed type SXB to the QR
				// screen.
				intent.putExtra("code", (String)bCacheBean.getProductInfo().get("ccygrp"));
				intent.putExtra("name", (String)title.getText());
				intent.putExtra("type","SXB");
				startActivity(intent);
				break;
			case R.id.iv_candle_mode:
				// Shows the line chart. chartMode 1 is set before triggerPeriodClick so the
				// replayed tab takes the line branch and draws that period's average prices.
				// Afterwards kType is set to DK, and day candles go into the hidden candle chart,
				// from cache or by a request.
				chartMode = 1;
				candleStickLayout.setVisibility(View.GONE);
				dropLine.setVisibility(View.GONE);
				candleLayout.setVisibility(View.GONE);
				lineChart.setVisibility(View.VISIBLE);
				iv_candle_mode.setVisibility(View.GONE);
				iv_line_mode.setVisibility(View.VISIBLE);
				triggerPeriodClick();
				if (bCacheBean.dayKLines != null) {
					kType = "DK";
					showCandleData(bCacheBean.dayKLines);
				} else {
					kType = "DK";
					queryKLine();
				}
				break;
			case R.id.iv_line_mode:
				// Shows the candle chart. chartMode 0 is set before triggerPeriodClick so the
				// replayed tab takes the candle branch and draws that period's K-lines.
				chartMode = 0;
				candleStickLayout.setVisibility(View.VISIBLE);
				dropLine.setVisibility(View.VISIBLE);
				candleLayout.setVisibility(View.VISIBLE);
				lineChart.setVisibility(View.GONE);
				iv_line_mode.setVisibility(View.GONE);
				iv_candle_mode.setVisibility(View.VISIBLE);
				triggerPeriodClick();
				break;
			case R.id.tv_klinetype_oneHour://一小时
				// Each period case follows one pattern: highlight the tab, set both period codes,
				// and save kLineType on bCacheBean so initData can click it again later. Then it
				// draws from cache or sends a request. Candles come from bCacheBean's per-period
				// lists, line data from this class's fields.
				resetPeriodTabs();
				kType = "OK"; tendencyType = "O";
				bCacheBean.kLineType = "OK";
				if (chartMode == 0) {
					if (bCacheBean.oneHourKLines != null)
						showCandleData(bCacheBean.oneHourKLines);
					else
						queryKLine();
				} else {
					// The line chart is rebuilt in three steps in this order: fill xValues and
					// yValues and compute the range, set up the axes with that range, then load
					// the points.
					if(oneHour != null){
						drawTendencyChart(oneHour, xValues, yValues, "onehour");
						lineChartUtils.initLineChart("一小时", maxPrice, minPrice);
						lineChartUtils.setGJSLineChartData(xValues, yValues, "");
					} else {
						queryTendency();
					}
				}
				break;
			case R.id.tv_klinetype_FourHour://四小时
				resetPeriodTabs();
				kType = "FK";  tendencyType = "F" ;
				bCacheBean.kLineType = "FK";
				if (chartMode == 0) {
					if (bCacheBean.fourHourKLines != null) 
						showCandleData(bCacheBean.fourHourKLines);
					else 
						queryKLine();
				} else {
					if(fourHour != null){
						drawTendencyChart(fourHour, xValues, yValues, "fourhour");
						lineChartUtils.initLineChart("四小时", maxPrice, minPrice);
						lineChartUtils.setGJSLineChartData(xValues,yValues, "");
					}else {
						queryTendency();
					}
				}
				break;
			case R.id.tv_klinetype_day://日
				resetPeriodTabs();
				kType = "DK";  tendencyType = "D" ;
				bCacheBean.kLineType = "DK";
				if (chartMode == 0) {
					if (bCacheBean.dayKLines != null)
						showCandleData(bCacheBean.dayKLines);
					else 
						queryKLine();
				} else {
					if(day != null){
						drawTendencyChart(day,xValues,yValues,"Day");
						lineChartUtils.initLineChart("日", maxPrice, minPrice);
						lineChartUtils.setGJSLineChartData(xValues,yValues,"");
					}else {
						queryTendency();
					}
				}
				break;
			case R.id.tv_klinetype_week://周
				resetPeriodTabs();
				kType = "WK";  tendencyType = "W" ;
				bCacheBean.kLineType = "WK";
				if (chartMode == 0) {
					if (bCacheBean.weekKLines != null) 
						showCandleData(bCacheBean.weekKLines);
					else 
						queryKLine();
				} else {
					if(week != null){
						drawTendencyChart(week, xValues,yValues,"Day");
						lineChartUtils.initLineChart("周", maxPrice, minPrice);
						lineChartUtils.setGJSLineChartData(xValues,yValues,"");
					}else {
						queryTendency();
					}
				}
				break;
			case R.id.tv_klinetype_month://月
				resetPeriodTabs();
				kType = "MK";  tendencyType = "M" ;
				bCacheBean.kLineType = "MK";
				if (chartMode == 0) {
					if (bCacheBean.monthKLines != null) 
						showCandleData(bCacheBean.monthKLines);
					else 
						queryKLine();
				} else {
					if(month != null){
						drawTendencyChart(month, xValues,yValues,"Day");
						lineChartUtils.initLineChart("月", maxPrice, minPrice);
						lineChartUtils.setGJSLineChartData(xValues,yValues,"");
					}else {
						queryTendency();
					}
				}
				break;
			case R.id.btn_trade://交易
				// Trading needs a customer name in the cached user info; without one the card list
				// is fetched first. With a cached account the trade screen opens directly.
				// Otherwise queryContractAccount checks the account, and its response opens the
				// trade screen or prompts for account opening or card binding.
				if (bCacheBean.getUserInfo() != null && !TextUtils.isEmpty(bCacheBean.getUserInfo().get("cusname"))) {
					if (bCacheBean.getSxbAccount() != null && bCacheBean.getSxbAccount().size() > 0) {
						Intent tradeIntent = new Intent(this, SxbTransInfoActivity.class);
						tradeIntent.putExtra("ccygrpNm", title.getText().toString());
						tradeIntent.putExtra("ccygrp", (String) bCacheBean.getProductInfo().get("ccygrp"));
						tradeIntent.putExtra("whOrgjs", getIntent().getStringExtra("whOrgjs"));
						this.startActivity(tradeIntent);
					} else {
						queryContractAccount();
					}
				} else {
					progressDialog = DialogHelper.createProgressDialog(this, DialogHelper.TYPE_LOADING);
					LoginSession.queryCardList(this, handler, true);
				}
				break;
			default:
			break;
		}
	}

	// Print candle data
	private void showCandleValues(OHLCEntity candle) {
		// Shows the candle's four prices and then its date. If the date fails to parse, the old
		// date text stays and the exception is only printed.
		try {
			tv_close.setText(String.valueOf(candle.getClose()));
			tv_high.setText(String.valueOf(candle.getHigh()));
			tv_low.setText(String.valueOf(candle.getLow()));
			tv_open.setText(String.valueOf(candle.getOpen()));
			// Hourly and four-hour candles carry a time of day, so they use the time patterns. The
			// other periods use the day patterns.
			if ("OK".equals(kType) || "FK".equals(kType)) {
				tv_date.setText(sdfTime2.format(sdfTime.parse(candle.getDate())));
			} else {
				tv_date.setText(sdfDay2.format(sdfDay.parse(candle.getDate())));
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Colors close, high and low against the candle's open, and the open against the previous
	 * close. Example: previous close 6.40, open 6.45, close 6.42. The open is red because it rose
	 * from 6.40, and the close is not red because 6.42 is below 6.45. The WHITE theme uses a fixed
	 * color for the non-red case, other themes the chart's falling-candle fill color.
	 */
	private void colorCandleValues(OHLCEntity candle, OHLCEntity previousCandle) {
		if (mStickChartView.getTheme().equals("WHITE")) {
			tv_open.setTextColor(previousCandle.getClose() < candle.getOpen() ? Color.RED : Color.parseColor( "#2c7008"));
			tv_close.setTextColor(candle.getClose() >= candle.getOpen() ? Color.RED : Color.parseColor("#2c7008"));
			tv_high.setTextColor(candle.getHigh() >= candle.getOpen() ? Color.RED : Color.parseColor("#2c7008"));
			tv_low.setTextColor(candle.getLow() >= candle.getOpen() ? Color.RED : Color.parseColor("#2c7008"));
		} else {
			tv_open.setTextColor(previousCandle.getClose() < candle.getOpen() ? Color.RED
                            : mStickChartView.getNegativeStickFillColor());
			tv_close.setTextColor(candle.getClose() >= candle.getOpen() ? Color.RED
                            : mStickChartView.getNegativeStickFillColor());
			tv_high.setTextColor(candle.getHigh() >= candle.getOpen() ? Color.RED
                            : mStickChartView.getNegativeStickFillColor());
			tv_low.setTextColor(candle.getLow() >= candle.getOpen() ? Color.RED
                            : mStickChartView.getNegativeStickFillColor());
		}
	}

	/**
	 * @description Intent部分,Get Data From List At Last Page
	 */
	private void loadIntentData() {
		// There are two entry paths. Without a "from" extra, twType is chosen from the product
		// code and the multi-quotation list is fetched; its response finds this product and starts
		// the refresh. With "from", landscape shows 80 candles and calls initData at once with
		// pull-to-refresh off, while portrait turns off chart dragging and starts the refresh that
		// loads the quote.
		ccygrp = getIntent().getStringExtra("ccygrp");
		if (TextUtils.isEmpty(getIntent().getStringExtra("from"))) {
			// ccygrp must be in the intent, because contains is called on it directly. Any of the
			// listed code fragments gives twType 2, and anything else gives 1.
			if(ccygrp.contains("035")||ccygrp.contains("068") ||ccygrp.contains("034")||ccygrp.contains("036")||ccygrp.contains("845")||ccygrp.contains("844")
					|| ccygrp.contains("045") || ccygrp.contains("841")) {
				twType = "2";
			} else {
				twType = "1";
			}
			queryMultipleQuotation();
		} else {
			if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){//横屏
				mStickChartView.setDisplayNumber(80);
				refreshableView.setRefreshEnabled(false);
				initData();
			} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){//竖屏
				candlestickchart.setChartGestureMove(false);
				refreshableView.startRefresh();
			}
		}
	}

	/**
	 * @category Special action:CHECK & UN_CHECK OF COLLECT CHECKBOX
	 */
	final void setupCollectCheck() {
		// Collection state is looked up by product code under type 5. setChecked runs before this
		// call's listener is attached, so restoring the saved state does not fire it.
		boolean collected = CollectionDao.hasCollection(this,
				(String) productInfo.get("ccygrp"), "5");
		if (collected) {
			chkbox_collectProduct.setText(R.string.cancel_product_collect_label);
		} else {
			chkbox_collectProduct.setText(R.string.product_collect_label);
		}
		chkbox_collectProduct.setChecked(collected);
		chkbox_collectProduct.setEnabled(true);
		chkbox_collectProduct.setVisibility(View.VISIBLE);
		chkbox_collectProduct.setOnCheckedChangeListener(new ProductCollectCheckListener(
				this));
		collectReady = true;
	}

	// 按当前选中的周期重新点击对应标签
	private void triggerPeriodClick() {
		// Clicks again the tab stored in selectedTab (1 to 5); 0 clicks nothing. The click goes
		// through onClick, so it has an effect only once productInfo is set.
		if (1 == selectedTab) {
			tv_klinetype_oneHour.performClick();
		} else if (2 == selectedTab) {
			tv_klinetype_FourHour.performClick();
		} else if (3 == selectedTab) {
			tv_klinetype_day.performClick();
		} else if (4 == selectedTab) {
			tv_klinetype_week.performClick();
		} else if (5 == selectedTab) {
			tv_klinetype_month.performClick();
		}
	}

	private void showOpenAccountDialog() {
		// Offers account opening through AddAccountDialogListener; the cancel button uses
		// ProductDetailsDismissListener.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("您还未开通双向宝交易账户");
		builder.setTitle("提示");
		builder.setPositiveButton("去开通", new AddAccountDialogListener(this));
		builder.setNegativeButton("取消", new ProductDetailsDismissListener(this));
		builder.create().show();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Landscape removes the title bar and goes fullscreen. requestWindowFeature has to come
		// before setContentView, or Android throws.
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){//横屏
			requestWindowFeature(Window.FEATURE_NO_TITLE); 
	        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		setContentView(R.layout.activity_sxbproductdetails);
		// Views are injected here, and every later step relies on the annotated fields.
		// initTabCursor must run before any tab click animates the cursor.
		ViewUtils.inject(this);
		initTabCursor();
		lineChartUtils = LineChartUtils.getInstance(this, lineChart);
		// The inner stick chart is what the touch handlers and the color logic read candles and
		// moving averages from.
		mStickChartView = candlestickchart.getStickChart();
		candlestickchart.setOnTouchPositionListener(this);
		candlestickchart.setOntouchCancleListener(this);
		candlestickchart.setDisplayBottomVal(true);
		refreshableView.setRefreshListener(this);
		// The product popup must exist before loadIntentData, because that call can lead to
		// initData, which sets the picker's adapter.
		initProductPopup();
		loadIntentData();
	}
	
	// 查询单个报价
	private void querySingleQuotation() {
		// Posts the product code as JSON. callBackSuccess matches this response by exact URL,
		// stores it as productInfo, merges it into bCacheBean's product map and runs initData.
		// Without cached product info the body holds only the empty sccyid.
		RequestParams requestParams = new RequestParams();
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("sccyid", "");
		if (null != bCacheBean.getProductInfo()) {
			paramsMap.put("ccygrp", bCacheBean.getProductInfo().get("ccygrp"));
		}
		try {
			requestParams.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(paramsMap), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sendRequest(singleQuoteUrl, HttpMethod.POST, requestParams, 0, this);
	}
	//签约信息
	final void queryContractAccount() {
		// Posts the customer id from the cached user info under the key name, so getUserInfo must
		// be non-null. The response is handled in the multiContractUrl branch of callBackSuccess.
		RequestParams requestParams = new RequestParams();
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("name", bCacheBean.getUserInfo().get("cusid"));
		try {
			requestParams.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(paramsMap), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sendRequest(multiContractUrl, HttpMethod.POST, requestParams, 1, this);
	}
	
	private void queryKLine(){
		// Shows the spinner, which either callback hides. The period code is added to the URL so
		// callBackSuccess can tell with endsWith which period a response belongs to; for example,
		// a day request's method ends in DK.
		progressBar.setVisibility(View.VISIBLE);
		RequestParams requestParams = new RequestParams();
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("ccygrp", bCacheBean.getProductInfo().get("ccygrp"));
		paramsMap.put("kType", kType);
		try {
			requestParams.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(paramsMap), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sendRequest(kQuotationUrl + "?=" + kType, HttpMethod.POST, requestParams, 0, this);
	}
	
	/**
	 * Same scheme as queryKLine, with the one-letter tendencyType as suffix. No spinner is shown
	 * for line data.
	 */
	private void queryTendency(){
		RequestParams requestParams = new RequestParams();
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		if(bCacheBean.getProductInfo() != null){
			paramsMap.put("ccygrp", bCacheBean.getProductInfo().get("ccygrp"));
		}
		paramsMap.put("tendencyType", tendencyType);
		try {
			requestParams.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(paramsMap),"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sendRequest(tendencyUrl+"?="+ tendencyType, HttpMethod.POST, requestParams, 0, this);
	}

	/**
	 * Requests the quote list for twType. A twType of 2 sends bCacheBean.twOrderForeign as the
	 * order, any other value sends twOrderDomestic. The response is matched by the URL suffix.
	 */
	public void queryMultipleQuotation() {
		RequestParams requestParams = new RequestParams();
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("sccyid", "");
		paramsMap.put("twType", twType);
		paramsMap.put("twOrder", "2".equals(twType) ? bCacheBean.twOrderForeign : bCacheBean.twOrderDomestic);
		try {
			requestParams.setBodyEntity(new StringEntity(
					JsonUtils.mapToJsonString(paramsMap), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sendRequest("http://203.0.113.10/FM/tw/queryMultipleQuotation_tw",
				HttpMethod.POST, requestParams, 0, this);
	
	}
	
	@Override
	public void onRefresh(RefreshableView view) {
		// Dropping every cached K-line list makes the next tab click request its period again. The
		// new single quote then reaches that click through initData.
		bCacheBean.oneHourKLines = null;
		bCacheBean.fourHourKLines = null;
		bCacheBean.dayKLines = null;
		bCacheBean.weekKLines = null;
		bCacheBean.monthKLines = null;
		querySingleQuotation();
	}

	// 画K线图
	public void showCandleData(List<IStickEntity> list) {
		// Copies the list into a new ArrayList so stickData is separate from the list cached on
		// bCacheBean. The value panel then moves to the newest candle.
		stickData = new ArrayList<IStickEntity>();
		stickData.addAll(list);
		if (stickData == null || stickData.size()  < 0) {
			return;
		}
		candlestickchart.candleStickData(list);
		onTouchPosition(stickData.size() - 1);
	}

	// 画走势图
	public void drawTendencyChart(List<Map<String, String>> d, ArrayList<String> x,
			ArrayList<Entry> y, String w) {
		// Rebuilds x and y in place, because the line chart is given these same lists. Every item
		// needs a parseable averagePrice string, or NumberFormatException propagates to the
		// caller.
		x.clear();
		y.clear();
		ArrayList<Float> averagePrice = new ArrayList<Float>();
		for (int i = 0; i < d.size() ; i++) {
			Map<String, String> map = d.get(i);
			x.add(map.get("date"));
			averagePrice.add(Float.parseFloat(map.get("averagePrice")));
		}
		// The range is padded by a step that depends on maxPrice: 5 above 500, 1 between 50 and
		// 500, 0.01 below 5, and 0.1 otherwise. Example: averages from 6.2 to 6.8 give a max of
		// 6.9 and a min of 6.1.
		maxPrice = LineChartDataUtils.arrayListMax(averagePrice);
		if(maxPrice > 50 && maxPrice<500) {
			maxPrice = maxPrice + 1;
		} else if(maxPrice > 500) {
			maxPrice = maxPrice+ 5;
		} else if(maxPrice < 5) {
			maxPrice = maxPrice + 0.01f;
		} else {
			maxPrice = maxPrice+ 0.1f;
		}
		minPrice = LineChartDataUtils.arrayListMin(averagePrice);
		// The min branch tests minPrice only in its first condition, and the already padded
		// maxPrice after that. So a series from 48 to 52 gets a max of 53 but a min of 47.9.
		if(minPrice > 50 && maxPrice<500) {
			minPrice = minPrice - 1;
		} else if(maxPrice > 500) {
			minPrice = minPrice- 5;
		} else if(maxPrice < 5) {
			minPrice = minPrice - 0.01f;
		} else {
			minPrice = minPrice- 0.1f;
		}
		// A negative floor is clamped to 0. For example, a lowest average of 0.002 with a max
		// below 5 gives -0.008, which becomes 0.
		if (minPrice < 0){
			minPrice = 0;
		}
		// Points use the list index as x, so entry i lines up with label i.
		for (int i = 0; i < x.size(); i++) {
			y.add(new Entry(averagePrice.get(i), i));
		}
	}

	
	// 重置周期性Tabs
	public void resetPeriodTabs() {
		// Re-enables and resets the color of all tabs, then disables and highlights only the one
		// in selectedViewId, so the active tab cannot be pressed again.
		tv_klinetype_oneHour
				.setTextColor(getResources().getColor(R.color.primaryTextColor));
		tv_klinetype_FourHour
				.setTextColor(getResources().getColor(R.color.primaryTextColor));
		tv_klinetype_day
				.setTextColor(getResources().getColor(R.color.primaryTextColor));
		tv_klinetype_week
				.setTextColor(getResources().getColor(R.color.primaryTextColor));
		tv_klinetype_month
				.setTextColor(getResources().getColor(R.color.primaryTextColor));
		tv_klinetype_oneHour.setEnabled(true);
		tv_klinetype_FourHour.setEnabled(true);
		tv_klinetype_day.setEnabled(true);
		tv_klinetype_week.setEnabled(true);
		tv_klinetype_month.setEnabled(true);
		// The mode icons move the target to slot 0. Any other id that is not a tab keeps the
		// previous target.
		if (selectedViewId == R.id.iv_line_mode || selectedViewId == R.id.iv_candle_mode) {
			targetTab = 0;
		}
		if (selectedViewId == R.id.tv_klinetype_oneHour) {
			targetTab = 1;
			tv_klinetype_oneHour.setEnabled(false);
			tv_period.setText(tv_klinetype_oneHour.getText());
			tv_klinetype_oneHour.setTextColor(getResources().getColor(
					R.color.red));
		} else if (selectedViewId ==R.id.tv_klinetype_FourHour) {
			targetTab = 2;
			tv_klinetype_FourHour.setEnabled(false);
			tv_period.setText(tv_klinetype_FourHour.getText());
			tv_klinetype_FourHour.setTextColor(getResources().getColor(
					R.color.red));
		} else if (selectedViewId == R.id.tv_klinetype_day) {
			targetTab = 3;
			tv_klinetype_day.setEnabled(false);
			tv_period.setText(tv_klinetype_day.getText());
			tv_klinetype_day.setTextColor(getResources().getColor(
					R.color.red));
		} else if (selectedViewId == R.id.tv_klinetype_week) {
			targetTab = 4;
			tv_klinetype_week.setEnabled(false);
			tv_period.setText(tv_klinetype_week.getText());
			tv_klinetype_week.setTextColor(getResources().getColor(
					R.color.red));
		} else if (selectedViewId == R.id.tv_klinetype_month) {
			targetTab = 5;
			tv_klinetype_month.setEnabled(false);
			tv_period.setText(tv_klinetype_month.getText());
			tv_klinetype_month.setTextColor(getResources().getColor(
					R.color.red));
		}
		// Landscape shifts the slot down by one, so there the month tab maps to slot 4.
		if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ){
			if(targetTab >= 1){
				targetTab -=1;
			}
		}
		//Load the animation
		int width = tabWidth + offset * 5;
		TranslateAnimation tab_cursorAni = new TranslateAnimation(selectedTab
				* width, width * targetTab, 0, 0);
		selectedTab = targetTab;
		tab_cursorAni.setFillAfter(true);
		tab_cursorAni.setDuration(500);
		tab_cursor.startAnimation(tab_cursorAni);
	}

	// 初始化图片的位置
	public void initTabCursor() {

		// The cursor is a fifth of the screen width in landscape and a sixth in portrait. offset
		// subtracts tabWidth from the same quotient, so it works out to 0 (1080/6 - 180 = 0) and
		// the cursor starts unshifted.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenHeight = dm.widthPixels;
		layoutParams.height = screenHeight;
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ) {//横屏
			layoutParams.width = dm.widthPixels/5;
			tabWidth = dm.widthPixels/5;
			offset = (screenHeight / 5 - tabWidth) / 4;
		}else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){//竖屏
			layoutParams.width = dm.widthPixels/6;
			tabWidth = dm.widthPixels/6;
			offset = (screenHeight / 6 - tabWidth) / 5;
		}
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		tab_cursor.setImageMatrix(matrix);
		tab_cursor.setLayoutParams(layoutParams);
	}
	
	// 请求接口数据失败
	@Override
	public void callBackFailure(String msg, String method) {
		// Any failed request ends the pull-to-refresh. Only K-line failures hide the spinner,
		// since only queryKLine shows it.
		refreshableView.finishRefresh();
		if(method.startsWith(kQuotationUrl)){
			progressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void callBackLoading(long arg0, long arg1, boolean arg2, String arg3) {
		
	}

	// 接口数据返回
	@SuppressWarnings("unchecked")
	@Override
	public void callBackSuccess(String res, String method) {
		// Every response ends the pull-to-refresh and is parsed once, and the branch is chosen by
		// the request URL. Any exception inside is caught and dropped, which silently stops the
		// rest of that branch.
		try{
		refreshableView.finishRefresh();
		Map<String, Object> map = JsonUtils.parseObjectMap(res);
		//k线图数据
		if (method.startsWith(kQuotationUrl)) {
			progressBar.setVisibility(View.GONE);
			boolean isSessionOut = ApiRequestHelper.handleSessionExpired(this, map, false);
			if (isSessionOut) {
				return ;
			}
			// The response is cached under its own period even if the user has switched tabs
			// since. It is drawn only while kType still matches, so a slow reply never replaces
			// the chart of the period now shown.
			if(method.endsWith("OK")) {
				bCacheBean.oneHourKLines = KListDatasUtils.getdataList(res);
				if (bCacheBean.oneHourKLines != null && "OK".equals(kType)) {
					showCandleData(bCacheBean.oneHourKLines);
				}
			} else if(method.endsWith("FK")) {
				bCacheBean.fourHourKLines = KListDatasUtils.getdataList(res);
				if (bCacheBean.fourHourKLines != null && "FK".equals(kType)) {
					showCandleData(bCacheBean.fourHourKLines);
				}
			} else if(method.endsWith("DK")) {
				bCacheBean.dayKLines = KListDatasUtils.getdataList(res);
				if (bCacheBean.dayKLines != null && "DK".equals(kType)) {
					showCandleData(bCacheBean.dayKLines);
				}
			} else if(method.endsWith("WK")) {
				bCacheBean.weekKLines = KListDatasUtils.getdataList(res);
				if (bCacheBean.weekKLines != null && "WK".equals(kType)) {
					showCandleData(bCacheBean.weekKLines);
				}
			} else if(method.endsWith("MK")) {
				bCacheBean.monthKLines = KListDatasUtils.getdataList(res);
				if (bCacheBean.monthKLines != null && "MK".equals(kType)) {
					showCandleData(bCacheBean.monthKLines);
				}
			}
		} 
		else if (method.startsWith(tendencyUrl)){
			boolean islogin = ApiRequestHelper.handleSessionExpired(this, map, false);
			if(islogin){
				return ;
			}
			// Same rule for line data: it is stored under its period and drawn only if
			// tendencyType still matches.
			if(method.endsWith("O")) {
				oneHour = (List<Map<String, String>>)map.get("tendencyList");
				if( oneHour !=null && "O".equals(tendencyType)){
					drawTendencyChart(oneHour, xValues, yValues, "onehour");
					lineChartUtils.initLineChart("一小时", maxPrice, minPrice);
					lineChartUtils.setGJSLineChartData(xValues, yValues, "");
				}
			}else if(method.endsWith("F")){
				fourHour = (List<Map<String, String>>)map.get("tendencyList");
				if(fourHour != null && "F".equals(tendencyType)){
					drawTendencyChart(fourHour, xValues, yValues, "fourhour");
					lineChartUtils.initLineChart("四小时", maxPrice, minPrice);
					lineChartUtils.setGJSLineChartData(xValues, yValues, "");
				}
			}else if(method.endsWith("D")){
				day = (List<Map<String, String>>)map.get("tendencyList");
				if(day != null && "D".equals(tendencyType)){
					drawTendencyChart(day, xValues, yValues, "Day");
					lineChartUtils.initLineChart("日", maxPrice, minPrice);
					lineChartUtils.setGJSLineChartData(xValues, yValues, "");
				}
			}else if(method.endsWith("W")){
				week = (List<Map<String, String>>)map.get("tendencyList");
				if(week != null && "W".equals(tendencyType)){
					drawTendencyChart(week, xValues, yValues, "Day");
					lineChartUtils.initLineChart("周", maxPrice, minPrice);
					lineChartUtils.setGJSLineChartData(xValues, yValues, "");
				}
			}else if(method.endsWith("M")){
				month = (List<Map<String, String>>)map.get("tendencyList");
				if( month != null && "M".equals(tendencyType)){
					drawTendencyChart(month, xValues, yValues, "Day");
					lineChartUtils.initLineChart("月", maxPrice, minPrice);
					lineChartUtils.setGJSLineChartData(xValues, yValues, "");
				}
			}
		}
		// 单个报价
		else if (method.equals(singleQuoteUrl)) {
			boolean isSessionOut = ApiRequestHelper.handleSessionExpired(this, map, true);
			if (isSessionOut) {
				return ;
			}
			// The quote becomes productInfo, which lets onClick accept all buttons. Its fields are
			// merged into bCacheBean's product map so later requests and initData see current
			// prices.
			productInfo = map;
			if (null != bCacheBean.getProductInfo()) {
				Map<String, Object> infoMap = bCacheBean.getProductInfo();
				infoMap.putAll(productInfo);
			}	
			initData();
		} 
		//查询签约信息
		else if (method.equals(multiContractUrl)) {
			// Certain msgcde values lead to the open-account dialog or the bind-card prompt before
			// the session check. Any other response is read as an account list.
			if(map.containsKey("msgcde") && "3800015".equals(map.get("msgcde"))){
				showOpenAccountDialog();
			}else if(map.containsKey("msgcde") && "CL000".equals(map.get("msgcde"))){
				SkipActivityUtils.ShowBindCardDialog(this, "双向宝");
			}else if(map.containsKey("msgcde") && "0000001".equals(map.get("msgcde")) && "未绑定借记卡".equals(map.get("rtnmsg"))){
				SkipActivityUtils.ShowBindCardDialog(this, "双向宝");
			}else{
				boolean isSessionOut = ApiRequestHelper.handleSessionExpired(this, map, true);
				if (isSessionOut) {
					return ;
				}				
				List<Map<String, Object>> lists = (List<Map<String, Object>>) map.get(("items"));
				// Needs an items list and an rcdcnt that parses as a non-negative integer. An
				// empty list means no account, so the open-account dialog is shown.
				if (lists != null && Integer.parseInt((String)map.get("rcdcnt")) >= 0) {
					if (lists.size() <= 0) {
						showOpenAccountDialog();
					} else {
						// Only the first account's first card is cached on bCacheBean, and only if
						// no account is cached yet. The trade screen opens in either case.
						if(bCacheBean.getSxbAccount() == null || bCacheBean.getSxbAccount().size() <= 0){
							Map<String, Object> account = ((List<Map<String, Object>>) map.get("items")).get(0);
							cardList = (List<Map<String, Object>>) account.get("cardList");
							cardInfo.put("cardno", cardList.get(0).get("cardno"));
							cardInfo.put("acctno", cardList.get(0).get("acctno"));
							cardInfo.put("sccyid", cardList.get(0).get("sccyid"));
							cardInfo.put("lmtamt", cardList.get(0).get("accrem"));
							bCacheBean.setSxbAccount(cardInfo);
						}
						Intent intent = new Intent(this, SxbTransInfoActivity.class);
						intent.putExtra("ccygrpNm", title.getText().toString());
						intent.putExtra("ccygrp", (String) bCacheBean.getProductInfo().get("ccygrp"));
						intent.putExtra("whOrgjs", getIntent().getStringExtra("whOrgjs"));
						this.startActivity(intent);
					}
				}else{
					showOpenAccountDialog();
				}
			}
		} 
		else if (method.endsWith("/tw/queryMultipleQuotation_tw")) {
			boolean islogin = ApiRequestHelper
					.handleSessionExpired(this, map, false);
			if (islogin) {
				return;
			}
			// The last item whose ccygrp equals this product's code becomes bCacheBean's product.
			// The refresh view is then started; onCreate registered this class as its refresh
			// listener.
			multiQuoteList = (List<Map<String, Object>>) map.get("items");
			for(int i=0;i<multiQuoteList.size();i++){
					if(ccygrp.equals(multiQuoteList.get(i).get("ccygrp")))
					bCacheBean.setProductInfo(multiQuoteList.get(i));
			}
			refreshableView.startRefresh();
			
		}
		}catch(Exception e){
		}
		}

	// 在交易按钮上方显示提示弹框
	public void showTradeDisabledPopup() {
		// Places the notice above the trade button, two button heights up from its top edge, and
		// only while the activity is alive. Each call creates a new popup and stores it in
		// tradePopup.
		View view = LayoutInflater.from(SxbProductDetailsActivity.this).inflate(
				R.layout.sxb_popup_trade_unable, null);
		tradePopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, false);
		tradePopup.setOutsideTouchable(false);
		int[] location = new int[2];
		btn_trade.getLocationOnScreen(location);
		if (isVisible) {
			tradePopup.showAtLocation(btn_trade, Gravity.NO_GRAVITY, location[0],
					location[1] -  btn_trade.getHeight() * 2);
		}
		new Thread(new ProductDetailsDelayRunnable(this)).start();
	}

	// 币对选择弹框
	public void initProductPopup() {
		// A background drawable is set because PopupWindow closes on outside touches only when it
		// has one. Being focusable also lets it take the back key.
		View view = LayoutInflater.from(this).inflate(R.layout.popup_product, null);
		popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, false);
		productListView = (ListView) view.findViewById(R.id.product_listview);
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setOutsideTouchable(true);
		popup.setOnDismissListener(new ProductDetailsPopupDismissListener(this));
		popup.setFocusable(true);
		view.findViewById(R.id.btn_close).setOnClickListener(
				new ProductDetailsPopupCloseListener(this));
	}

	// 显示指定位置的K线数据
	@Override
	public void onTouchPosition(int position) {
		// Needs at least two candles. The candle is read from the chart's own data at that
		// position, and coloring is skipped for the first candle because it has no predecessor.
		// Moving averages of 0 or below show as "--".
		if (stickData == null  || stickData.size() <= 1 ) {
			return;
		}
		oHLCEntity = (OHLCEntity) mStickChartView.getStickData().get(position);
		if (position > 0) {
			OHLCEntity previousCandle = (OHLCEntity) mStickChartView.getStickData().get(position - 1);
			colorCandleValues(oHLCEntity, previousCandle);
		}
		float maValue = KListDatasUtils.getAverage(mStickChartView.getMA5(), position);
		float maValue2 = KListDatasUtils.getAverage(mStickChartView.getMA10(), position);
		float maValue3 = KListDatasUtils.getAverage(mStickChartView.getMA20(), position);
		float maValue4 = KListDatasUtils.getAverage(mStickChartView.getMA30(), position);
		ma5.setText("MA5:" + (maValue > 0 ? maValue : "--"));
		ma10.setText("10:" + (maValue2 > 0 ? maValue2 : "--"));
		ma20.setText("20:" + (maValue3 > 0 ? maValue3 : "--"));
		ma30.setText("30:" + (maValue4 > 0 ? maValue4 : "--"));
		showCandleValues(oHLCEntity);
	}
	
	@Override
	public void onCrossLineHidden(int position) {
		// When the cross line is hidden, the panel goes back to the newest candle.
		if (stickData == null  || stickData.size() <= 1) {
			return;
		}
		oHLCEntity = (OHLCEntity) mStickChartView.getStickData().get(stickData.size() - 1 );
		onTouchPosition(stickData.size() - 1);
	}
	
	/**
	 * @category 获取页面展示用的数据
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void initData() {
		// Runs only when bCacheBean holds product info; otherwise nothing on screen changes.
		try{
		String kType = bCacheBean.kLineType;
		// New lists are made on each call. drawTendencyChart clears and fills whatever these
		// fields hold, and they stay null until this point.
		xValues = new ArrayList<String>();
		yValues = new ArrayList<Entry>();
		productInfo = bCacheBean.getProductInfo();
		if (productInfo != null) {
			btn_trade.setEnabled(true);
			btn_trade.setBackgroundResource(R.drawable.product_button_bg_selector);
			title.setText((String) productInfo.get("ccygrpNm"));
			chkbox_collectProduct.setVisibility(View.VISIBLE);
			// With "from", the picker list comes from the intent's serialized priceList instead of
			// the multi-quote response.
			if(!TextUtils.isEmpty(getIntent().getStringExtra("from"))){
				multiQuoutes = (ArrayList<Map<String, Object>>) getIntent().getSerializableExtra("priceList");
			}
			float percent = 0;
			// The percent text is parsed without its last character, so only its sign decides the
			// colors. An empty or missing value counts as 0.
			if(TextUtils.isEmpty((String)productInfo.get("currPercentDiff"))){
				percent = 0;
			}else{
				String percentstrString = (String)productInfo.get("currPercentDiff");
				percent = Float.parseFloat(percentstrString.substring(0,percentstrString.length()-1));
			}	
			// Landscape recolors only the percent and change text and leaves them as they are at
			// 0. Portrait colors the whole header red, green or grey.
			if (this.getResources().getConfiguration().orientation == Configuration.
					ORIENTATION_LANDSCAPE){//横屏
				if(percent>0){
					tv_percent.setTextColor(getResources().getColor(R.color.red));
					tv_diff.setTextColor(getResources().getColor(R.color.red));
				} else if(percent<0){
					tv_percent.setTextColor(getResources().getColor(R.color.green));
					tv_diff.setTextColor(getResources().getColor(R.color.green));
				}
			}else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){//竖屏
				Drawable drawable =getResources().getDrawable(R.drawable.down_head);
				drawable.setBounds(0, 0, drawable.getMinimumWidth()-2, drawable.getMinimumHeight()-2);
				title.setCompoundDrawables(null, null, drawable, null);
				if(percent>0){
					header_price.setBackgroundResource(R.color.red);
					priceHeader.setBackgroundResource(R.color.red);
				} else if(percent<0){
					header_price.setBackgroundResource(R.color.green);
					priceHeader.setBackgroundResource(R.color.green);
				} else{
					header_price.setBackgroundResource(R.color.grey);
					priceHeader.setBackgroundResource(R.color.grey);
				}
				// Portrait always goes back to the candle view through the line-mode icon, which
				// also replays the current tab, and shows the share button.
				iv_line_mode.performClick();
				iv_candle_mode.setEnabled(true);
				btnShare.setVisibility(View.VISIBLE);
				// 交易状态为S时禁用交易按钮
				if("S".equals(bCacheBean.getProductInfo().get("tranCode"))){
					showTradeDisabledPopup();
					btn_trade.setEnabled(false);
					btn_trade.setBackgroundResource(R.drawable.product_button_disable);
				}else{
					if(tradePopup!=null && tradePopup.isShowing()){
						tradePopup.dismiss();
					}
					btn_trade.setEnabled(true);
					btn_trade.setBackgroundResource(R.drawable.product_button_bg_selector);
				}
			} 
			tv_refPrice.setText((String)productInfo.get("referencePrice"));
			tv_percent.setText((String)bCacheBean.getProductInfo().get("currPercentDiff"));
			tv_diff.setText((String)bCacheBean.getProductInfo().get("currDiff"));
			String buyrat = (String)productInfo.get("buyrat");
			tv_buyRate.setText(buyrat);
			String selrat = (String)productInfo.get("selrat");
			tv_sellRate.setText(selrat);
			// The picker's data source follows the same "from" rule as above.
			if(TextUtils.isEmpty(getIntent().getStringExtra("from"))){
				CoinPairAdapter coinPairAdapter = new CoinPairAdapter(multiQuoteList, this,"SXB");
				productListView.setAdapter(coinPairAdapter);
			}else {
				CoinPairAdapter coinPairAdapter = new CoinPairAdapter(multiQuoutes, this,"SXB");
				productListView.setAdapter(coinPairAdapter);
			}

			productListView.setOnItemClickListener(new ProductDetailsItemClickListener(this));
	
			// A full load restores collection state, drops cached line data and clicks the tab for
			// bCacheBean.kLineType to load its chart; the refresh button skips this. skipInit is
			// reset afterwards, so only one load is skipped.
			if(skipInit==false){
				setupCollectCheck();
				oneHour = null; fourHour = null; day = null; week = null; month = null;
				if("OK".equals(bCacheBean.kLineType)) {
					tv_klinetype_oneHour.performClick();
				} else if("FK".equals(bCacheBean.kLineType)) {
					tv_klinetype_FourHour.performClick();
				} else if("DK".equals(bCacheBean.kLineType)) {
					tv_klinetype_day.performClick();
				} else if("WK".equals(bCacheBean.kLineType)) {
					tv_klinetype_week.performClick();
				} else if("MK".equals(bCacheBean.kLineType)) {
					tv_klinetype_month.performClick();
				}
			}	
			skipInit = false;
		}
	}catch(Exception e){
		
	}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// A new intent runs the contract account query again. Its response opens the trade screen
		// once an account exists, or prompts again.
		super.onNewIntent(intent);
		// 签约查询
		queryContractAccount();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Set first so a pending trade notice is not shown, then the line-chart data held by
		// lineChartUtils is cleared.
		isVisible = false;
		if(lineChartUtils != null){
			lineChartUtils.clearData();
		}
		System.gc();
	}
 
	@Override
	 public void onDoubleClick(View v) {
		// A double click swaps between landscape and portrait.
		if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ){

			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}      
    }
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back in landscape returns to portrait instead of leaving. false is returned without
		// calling super, so no other key is handled here.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ){
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}else{
				this.finish();
			}
		}
		return false;
	}
	
}
