/*
 * Shows one quoted product pair: its buy, sell and mid prices, a candlestick K-line chart and an
 * average-price trend chart for five periods, and it starts the buy and sell flows. Every server
 * call goes through sendRequest and comes back to callBackSuccess or callBackFailure with the
 * request URL as its type. K-line and trend URLs carry a period suffix, so one handler can route
 * each reply to the right series. A refresh asks for the bank-card list; that reply puts the
 * product into the shared bCacheBean and calls initData, which fills the header and clicks a
 * period tab, and the tab click loads or reuses a cached series. Buy and sell go through login, a
 * metal-account lookup and paged balance queries before the input screen opens.
 */
package com.draneza.eronghui.products.gjs_activity;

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
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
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
import android.widget.Toast;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.ApiRequestHelper;
import com.draneza.commons.view.OnRefreshListener;
import com.draneza.commons.view.RefreshableView;
import com.draneza.commons.zxing.ShowQRImageActivity;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.collect_products.status.CollectionDao;
import com.draneza.eronghui.products.adapter.CoinPairAdapter;
import com.draneza.eronghui.products.utils.Dictionary;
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
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * Receives pull-to-refresh callbacks from the refresh view, and touch-position and
 * cross-line-hidden callbacks from the candlestick chart.
 */
public class GjsProductDetailsActivity extends BaseActivity implements OnRefreshListener,
		OnTouchPositionListener, OntouchCancleListener {

	@ViewInject(R.id.publicLayout)
	private View topBarView;
	@ViewInject(R.id.detailsHeader)
	private LinearLayout headerLayout;
	@ViewInject(R.id.tabText)
	private TextView selectedTabView;
	@ViewInject(R.id.openPrice)
	private TextView openPriceView;
	@ViewInject(R.id.highPrice)
	private TextView highPriceView;
	@ViewInject(R.id.lowPrice)
	private TextView lowPriceView;
	@ViewInject(R.id.closePrice)
	private TextView closePriceView;
	@ViewInject(R.id.ma5)
	private TextView ma5View;
	@ViewInject(R.id.ma10)
	private TextView ma10View;
	@ViewInject(R.id.ma20)
	private TextView ma20View;
	@ViewInject(R.id.ma30)
	private TextView ma30View;
	@ViewInject(R.id.tabLayout)
	private LinearLayout tabLayout;
	@ViewInject(R.id.tab_border)
	private View tabDivider;
	@ViewInject(R.id.noDataLayout)
	private LinearLayout emptyLayout;
	@ViewInject(R.id.titleView)
	TextView titleView;
	@ViewInject(R.id.sellPrice)
	private TextView sellPriceView;
	@ViewInject(R.id.buyPrice)
	private TextView buyPriceView;
	@ViewInject(R.id.middlePrice)
	private TextView midPriceView;
	@ViewInject(R.id.sellButton)
	private Button sellButton;
	@ViewInject(R.id.buyButton)
	private Button buyButton;
	@ViewInject(R.id.goldChangeValue)
	private TextView changeValueView;
	@ViewInject(R.id.goldNetValue)
	private TextView netValueView;
	@ViewInject(R.id.collectCheck)
	CheckBox collectCheckBox;
	@ViewInject(R.id.refreshableView)
	RefreshableView refreshView;

	@ViewInject(R.id.chartLayout)
	private RelativeLayout chartContainer;

	@ViewInject(R.id.klineChart)
	private ChartsView candleChartView;
	/**
	 * Taken from candleChartView in onCreate rather than injected; it holds the drawn candles and
	 * the MA series read in onTouchPosition.
	 */
	private MASlipCandleStickChart candleStickChart;
	@ViewInject(R.id.progressBar1)
	private ProgressBar progressView;

	@ViewInject(R.id.tab_1hr)
	private TextView oneHourTab;
	@ViewInject(R.id.tab_4hr)
	private TextView fourHourTab;
	@ViewInject(R.id.tab_day)
	private TextView dayTab;
	@ViewInject(R.id.tab_week)
	private TextView weekTab;
	@ViewInject(R.id.tab_month)
	private TextView monthTab;

	@ViewInject(R.id.tabIndicator)
	private ImageView tabIndicatorView;

	@ViewInject(R.id.chart)
	private LineChart tendencyChart;

	@ViewInject(R.id.chartTools)
	private LinearLayout chartToolsLayout;
	@ViewInject(R.id.btnKLine)
	private Button klineButton;
	@ViewInject(R.id.dayBtn)
	private Button trendButton;
	@ViewInject(R.id.tabDate)
	private TextView dateView;

	@ViewInject(R.id.warning_button)
	private Button alertButton;

	/**
	 * A private copy of the list last passed to setCandleData; onTouchPosition and
	 * onCrossLineHidden act only when it has more than one candle.
	 */
	private List<IStickEntity> stickEntities;
	private OHLCEntity selectedEntity;

	/**
	 * Indicator slots 0 to 5 as set in updateTabStyle; lastTabIndex is also the start of the next
	 * indicator animation, and restoreTabSelection reads it to click the same tab again.
	 */
	private int lastTabIndex = 0;
	private int currentTabIndex = 0;

	/**
	 * Stays null until initData copies it from bCacheBean; while it is null, onClick passes only
	 * back, title and full-screen on to handleAction.
	 */
	Map<String, Object> productInfo = null;

	private String metalUserUrl = "https://203.0.113.5/FM/redirect/draneza/banking/querymetaluser";
	private String bCardUrl = "https://203.0.113.5/FM/newredirect/my/queryBCard";
	private DecimalFormat priceFormat = new DecimalFormat("###0.00");

	/**
	 * Paging cursor for the balance query: empty means the first page, otherwise it holds the
	 * subacctype of the last record already received.
	 */
	private String subAccountInfo = "";

	private LineChartUtils lineChartUtils;
	/**
	 * Cleared in onDestroy so that showMenuPopup no longer shows its popup once the activity is
	 * being torn down.
	 */
	boolean popupEnabled = true;
	/**
	 * Set by the refresh button so that the next initData keeps the current tab, trend caches and
	 * collect state; initData resets it to false.
	 */
	boolean keepTab = false;
	/**
	 * Tab width in pixels from adjustTabLayout; updateTabStyle moves the indicator by tabWidthBase
	 * + tabWidthStep * 5 for each slot.
	 */
	private int tabWidthBase;
	private int tabWidthStep;
	private final int loginRequestCode = 111;
	PopupWindow collectPopup;
	PopupWindow menuPopup;

	/**
	 * The last id given to handleAction; updateTabStyle, the metal-user reply and the balance
	 * reply read it to know which tab or trade button started them.
	 */
	private int currentActionId;
	/**
	 * Filled from the bank-card reply and shown by the pair menu adapter that initData builds.
	 */
	List<Map<String, Object>> bCardList = new ArrayList<Map<String, Object>>();

	/**
	 * Product code from the intent extra "GjsId"; when that extra is missing or empty it comes
	 * from the cached product's firstcoincode.
	 */
	String gjsId;
	/**
	 * Currency-group key sent with K-line, trend and bank-card requests.
	 */
	String ccyGroup = "";
	boolean collectReady = true;

	/**
	 * Used as a prefix: callBackSuccess and callBackFailure match replies with startsWith, because
	 * each request appends "?=" and a period code.
	 */
	private String kLineUrl = "https://203.0.113.5/FM/newredirect/my/queryFKQuotation";
	private String tendencyUrl = "https://203.0.113.5/FM/newredirect/my/queryAverageTendency_forex";

	private List<Map<String, Object>> balanceList;

	/**
	 * Trend series per period, reused by tab clicks until initData sets them back to null (unless
	 * keepTab is set).
	 */
	private List<Map<String, String>> hourTendencyList;
	private List<Map<String, String>> fourHourTendencyList;
	private List<Map<String, String>> dayTendencyList;
	private List<Map<String, String>> weekTendencyList;
	private List<Map<String, String>> monthTendencyList;

	/**
	 * Created again in initData; fillChartData clears and refills both lists in place before each
	 * draw of the trend chart.
	 */
	public ArrayList<String> chartLabels;
	public ArrayList<Entry> chartEntries;
	/**
	 * Padded y-axis bounds written by fillChartData and passed to initLineChart.
	 */
	public float maxPrice = 0;
	public float minPrice = 0;// y轴最大值和最小值
	public float yAxisStep = 0;
	public float yAxisOffset = 0;

	/**
	 * Pairs that turn compact chart dates into dashed ones: minute precision for hourly periods,
	 * day precision for the rest.
	 */
	SimpleDateFormat minuteDateFormat = new SimpleDateFormat("yyyyMMdd HH:mm");
	SimpleDateFormat minuteDateDashFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");

	SimpleDateFormat dayDateFormat = new SimpleDateFormat("yyyyMMdd");
	SimpleDateFormat dayDateDashFormat = new SimpleDateFormat("yyyy-MM-dd");
	Dialog loadingDialog;
	private ListView menuListView;

	/**
	 * Sets up views and chart listeners, works out the product code and currency group, then loads
	 * data in a way that depends on orientation.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, so the full-screen landscape setup
		// is done first.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		setContentView(R.layout.activity_gjs_product_details);
		// Fills every @ViewInject field; any use of those views must come after this call.
		ViewUtils.inject(this);
		bCacheBean.activityStack.add(this);
		gjsId = getIntent().getStringExtra("GjsId");
		lineChartUtils = LineChartUtils.getInstance(this, tendencyChart);
		candleStickChart = candleChartView.getStickChart();
		candleChartView.setOnTouchPositionListener(this);
		candleChartView.setOntouchCancleListener(this);
		candleChartView.setDisplayBottomVal(true);

		adjustTabLayout();
		refreshView.setOnRefreshListener(this);// 自定义下拉刷新View
		// Example: gjsId "035" gives ccyGroup "035001" and gjsId "123" gives "123014"; with no
		// extra, ccyGroup is the cached firstcoincode followed by lastcoincode.
		if (gjsId == null || "".equals(gjsId)) {
			gjsId = (String) bCacheBean.getProductInfo().get("firstcoincode");
			ccyGroup = bCacheBean.getProductInfo().get("firstcoincode") + ""
					+ bCacheBean.getProductInfo().get("lastcoincode");
		} else {
			if ("035".equals(gjsId) || "068".equals(gjsId)
					|| "845".equals(gjsId) || "844".equals(gjsId)) {
				ccyGroup = gjsId + "001";
			} else {
				ccyGroup = gjsId + "014";
			}
		}
		initMenuPopup();

		// Landscape shows 80 candles, turns off pull-to-refresh and draws at once from the cached
		// product; portrait starts a refresh and turns off gesture scrolling of the chart.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			candleStickChart.setDisplayNumber(80);
			refreshView.setRefreshEnabled(false);
			initData();
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			refreshView.startRefresh();
			candleStickChart.setChartGestureMove(false);
		}
	}

	/**
	 * Clears popupEnabled so that a popup requested after destruction is not shown, and releases
	 * the trend chart data.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		popupEnabled = false;
		if (lineChartUtils != null)
			lineChartUtils.clearData();
		System.gc();
	}

	/**
	 * A double click on the chart switches orientation, which recreates the activity with the
	 * other layout.
	 */
	@Override
	public void onDoubleClick(View view) {
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}

	/**
	 * Back in landscape goes back to portrait instead of closing; in portrait it finishes the
	 * activity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else {
				finish();
			}
		}
		return false;
	}

	@OnClick({ R.id.back, R.id.sellButton, R.id.buyButton, R.id.titleView,
			R.id.tab_1hr, R.id.tab_4hr, R.id.tab_day, R.id.tab_week,
			R.id.tab_month, R.id.btnStartTrade, R.id.titleView, R.id.btnKLine,
			R.id.dayBtn, R.id.warning_button, R.id.btnFullScreen, R.id.btnRefresh })
	public void onClick(View v) {
		// Until initData has set productInfo, only back, the title menu and full-screen are acted
		// on; all other buttons are ignored.
		if (v.getId() == R.id.back || productInfo != null
				|| v.getId() == R.id.titleView || v.getId() == R.id.btnFullScreen) {
			handleAction(v.getId());
		}
	}

	/**
	 * Central dispatcher for button actions; it records currentActionId first because
	 * updateTabStyle and the async replies depend on it.
	 */
	private void handleAction(int actionId) {
		currentActionId = actionId;
		switch (actionId) {
		case R.id.back:
			this.finish();
			break;

		case R.id.sellButton:
		case R.id.buyButton:
			// With no logged-in user, the handler is placed on bCacheBean before the login page
			// opens. With no metal account, that is fetched first and its reply calls handleAction
			// again; otherwise the balance query starts again from page one.
			if (bCacheBean.getUserInfo() == null) {
				bCacheBean.setHandler(handler);
				startActivity(new Intent(this, LoginUtilsWebViewActivity.class));
			} else {
				if (bCacheBean.getMetalAccount() == null) {
					requestMetalUser();
				} else {
					if (balanceList != null && balanceList.size() > 0)
						balanceList.clear();
					subAccountInfo="";
					requestDebitBalance();
				}
			}
			break;

		// Toggles the pair-selection dropdown below the top bar and switches the title arrow to
		// point up while it is open.
		case R.id.titleView:
			if (!menuPopup.isShowing()) {
				Drawable drawable = getResources().getDrawable(
						R.drawable.arrow_up);
				drawable.setBounds(0, 0, drawable.getMinimumWidth() - 2,
						drawable.getMinimumHeight() - 2);
				titleView.setCompoundDrawables(null, null, drawable, null);
				menuPopup.showAsDropDown(topBarView);
			} else {
				menuPopup.dismiss();
			}
			break;

		case R.id.btnFullScreen:
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			break;
		// keepTab makes the initData that runs after the bank-card reply leave the selected tab
		// and caches as they are.
		case R.id.btnRefresh:
			keepTab = true;
			requestBankCards();
			requestKLine();
			break;
			
		// 一小时
		case R.id.tab_1hr:
			// Must run after currentActionId is set, since it picks which tab to highlight from
			// that field.
			updateTabStyle();
			klineType = "OK";
			bCacheBean.kLineType=klineType;
			tendencyType = "O";
			// tabMode 0 feeds the candlestick chart and anything else feeds the trend chart; each
			// uses its cached series when present and requests one only on a miss.
			if (tabMode == 0) {
				if (bCacheBean.oneHourKLines != null)
					setCandleData(bCacheBean.oneHourKLines);
				else
					requestKLine();
			} else {
				if (hourTendencyList != null) {
					fillChartData(hourTendencyList, chartLabels, chartEntries,
							"onehour");
					lineChartUtils.initLineChart("一小时", maxPrice, minPrice);
					lineChartUtils.setGJSLineChartData(chartLabels,
							chartEntries, "");
				} else {
					requestTendency();
				}
			}
			break;
		// 四小时
		case R.id.tab_4hr:
			updateTabStyle();
			klineType = "FK";
			bCacheBean.kLineType=klineType;
			tendencyType = "F";
			if (tabMode == 0) {
				if (bCacheBean.fourHourKLines != null)
					setCandleData(bCacheBean.fourHourKLines);
				else
					requestKLine();
			} else {
				if (fourHourTendencyList != null) {
					fillChartData(fourHourTendencyList, chartLabels,
							chartEntries, "fourhour");
					lineChartUtils.initLineChart("四小时", maxPrice, minPrice);
					lineChartUtils.setGJSLineChartData(chartLabels,
							chartEntries, "");
				} else {
					requestTendency();
				}
			}
			break;
		// 日K线
		case R.id.tab_day:
			updateTabStyle();
			klineType = "DK";
			bCacheBean.kLineType=klineType;
			tendencyType = "D";
			if (tabMode == 0) {
				if (bCacheBean.dayKLines != null)
					setCandleData(bCacheBean.dayKLines);
				else
					requestKLine();
			} else {
				if (dayTendencyList != null) {
					fillChartData(dayTendencyList, chartLabels, chartEntries,
							"Day");
					lineChartUtils.initLineChart("日", maxPrice, minPrice);
					lineChartUtils.setGJSLineChartData(chartLabels,
							chartEntries, "");
				} else {
					requestTendency();
				}
			}
			break;
		// 周K线
		case R.id.tab_week:
			updateTabStyle();
			klineType = "WK";
			bCacheBean.kLineType=klineType;
			tendencyType = "W";
			if (tabMode == 0) {
				if (bCacheBean.weekKLines != null)
					setCandleData(bCacheBean.weekKLines);
				else
					requestKLine();
			} else {
				if (weekTendencyList != null) {
					fillChartData(weekTendencyList, chartLabels, chartEntries,
							"Day");
					lineChartUtils.initLineChart("周", maxPrice, minPrice);
					lineChartUtils.setGJSLineChartData(chartLabels,
							chartEntries, "");
				} else {
					requestTendency();
				}
			}
			break;
		// 月k
		case R.id.tab_month:
			updateTabStyle();
			klineType = "MK";
			bCacheBean.kLineType=klineType;
			tendencyType = "M";
			if (tabMode == 0) {
				if (bCacheBean.monthKLines != null)
					setCandleData(bCacheBean.monthKLines);
				else
					requestKLine();
			} else {
				if (monthTendencyList != null) {
					fillChartData(monthTendencyList, chartLabels, chartEntries,
							"Day");
					lineChartUtils.initLineChart("月", maxPrice, minPrice);
					lineChartUtils.setGJSLineChartData(chartLabels,
							chartEntries, "");
				} else {
					requestTendency();
				}
			}
			break;
		// 走势图button
		case R.id.dayBtn:
			// Switches to the trend chart by hiding the tab strip and candle area.
			// restoreTabSelection then clicks the last tab again, which now loads trend data
			// because tabMode is 1.
			tabMode = 1;
			tabLayout.setVisibility(View.GONE);
			tabDivider.setVisibility(View.GONE);
			chartContainer.setVisibility(View.GONE);
			tendencyChart.setVisibility(View.VISIBLE);
			trendButton.setVisibility(View.GONE);
			klineButton.setVisibility(View.VISIBLE);
			restoreTabSelection();
			// The day K-line series is loaded or shown as well, with klineType forced to "DK".
			if (bCacheBean.dayKLines != null) {
				klineType = "DK";
				setCandleData(bCacheBean.dayKLines);
			} else {
				klineType = "DK";
				requestKLine();
			}

			break;
		// kline button
		case R.id.btnKLine:
			// Switches back to the candlestick view and clicks the last tab again, so its K-line
			// series is shown.
			tabMode = 0;
			tabLayout.setVisibility(View.VISIBLE);
			tabDivider.setVisibility(View.VISIBLE);
			chartContainer.setVisibility(View.VISIBLE);
			tendencyChart.setVisibility(View.GONE);
			klineButton.setVisibility(View.GONE);
			trendButton.setVisibility(View.VISIBLE);
			restoreTabSelection();
			break;
		case R.id.warning_button:
			// Opens the QR image screen, passing the product code, the title shown and the type
			// "ZHGJS".
			Intent intent = new Intent(this, ShowQRImageActivity.class);
			intent.putExtra("code", gjsId);
			intent.putExtra("name", (String) titleView.getText());
			intent.putExtra("type", "ZHGJS");
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	/**
	 * tabMode chooses the chart (0 K-line, 1 trend); klineType and tendencyType are the period
	 * codes appended to request URLs and compared with reply suffixes.
	 */
	private int tabMode = 0;
	private String klineType = "DK";
	private String tendencyType = "O";

	/**
	 * Clicks the tab that matches lastTabIndex; index 0 clicks nothing. Each click goes back
	 * through onClick and handleAction, so currentActionId changes to that tab.
	 */
	private void restoreTabSelection() {
		if (1 == lastTabIndex) {
			oneHourTab.performClick();
		} else if (2 == lastTabIndex) {
			fourHourTab.performClick();
		} else if (3 == lastTabIndex) {
			dayTab.performClick();
		} else if (4 == lastTabIndex) {
			weekTab.performClick();
		} else if (5 == lastTabIndex) {
			monthTab.performClick();
		}
	}

	/**
	 * Empties collected balances and the paging cursor so that a balance query after returning
	 * starts from a blank list.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (balanceList != null && balanceList.size() > 0)
			balanceList.clear();
		subAccountInfo="";
	}

	/**
	 * Requests one page of balances for the cached metal account's accrem; subAccountInfo chooses
	 * the page. The reply is handled in callBackSuccess, which may call this again for the next
	 * page.
	 */
	private void requestDebitBalance() {
		RequestParams params = new RequestParams();
		Map<String, Object> bodyMap = new HashMap<String, Object>();
		bodyMap.put("subaccinfo", subAccountInfo);
		bodyMap.put("accrem", bCacheBean.getMetalAccount().get("accrem"));
		bodyMap.put("option", "1");
		try {
			params.setBodyEntity(new StringEntity(JsonUtils
					.mapToJsonString(bodyMap), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String url = "https://203.0.113.5/FM/redirect/draneza/debit/debit_multiblance_query";
		sendRequest(url, HttpRequest.HttpMethod.POST, params, 1, this, true,
				false);
	}

	private void requestKLine() {
		// Shown here and hidden only by a K-line reply or failure.
		progressView.setVisibility(View.VISIBLE);
		RequestParams params = new RequestParams();
		Map<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("ccygrp", ccyGroup);
		bodyMap.put("kType", klineType);
		try {
			params.setBodyEntity(new StringEntity(JsonUtils
					.mapToJsonString(bodyMap), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The suffix, for example "?=WK", is how callBackSuccess knows which period a reply
		// belongs to.
		sendRequest(kLineUrl + "?=" + klineType, HttpRequest.HttpMethod.POST, params, 0,
				this);
	}

	private void requestTendency() {
		RequestParams params = new RequestParams();
		Map<String, String> bodyMap = new HashMap<String, String>();
		// ccygrp is sent only when product info is cached; tendencyType is always sent.
		if (bCacheBean.getProductInfo() != null) {
			bodyMap.put("ccygrp", ccyGroup);
		}
		bodyMap.put("tendencyType", tendencyType);
		try {
			params.setBodyEntity(new StringEntity(JsonUtils
					.mapToJsonString(bodyMap), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sendRequest(tendencyUrl + "?=" + tendencyType, HttpRequest.HttpMethod.POST, params, 0,
				this);
	}

	final void requestMetalUser() {
		RequestParams params = new RequestParams();
		try {
			// Sends an empty JSON-less body; the reply either carries an error msgcde or is stored
			// as the metal account.
			params.setBodyEntity(new StringEntity("", "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sendRequest(metalUserUrl, HttpRequest.HttpMethod.POST, params, 1, this,
				true, false);
	}

	private void requestBankCards() {
		RequestParams params = new RequestParams();
		Map<String, String> sendMap = new HashMap<String, String>();
		// Asks for the card list for ccyGroup; the reply picks the product matching gjsId and
		// triggers initData.
		sendMap.put("cardtype", "G");
		sendMap.put("ccygrp", ccyGroup);
		try {
			params.setBodyEntity(new StringEntity(JsonUtils
					.mapToJsonString(sendMap), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sendRequest(bCardUrl, HttpRequest.HttpMethod.POST, params, 0, this);
	}

	public void setupCollectToggle() {
		// Reads whether this product's firstcoincode is stored as a collection, then shows that
		// state. The new listener is attached only after setChecked, so setting the initial state
		// does not pass through it.
		boolean collected = CollectionDao
				.hasCollection(
						this,
						(String) productInfo.get("firstcoincode"),
						"3");
		if (collected) {
			collectCheckBox.setText(R.string.inst_collected);
		} else {
			collectCheckBox.setText(R.string.inst_not_collected);
		}
		collectCheckBox.setChecked(collected);
		collectCheckBox.setEnabled(true);
		collectCheckBox
				.setOnCheckedChangeListener(new CollectToggleListener(this));
		collectReady = true;
	}

	/**
	 * Drops every cached K-line series so that the tab clicks after the bank-card reply fetch
	 * fresh data.
	 */
	@Override
	public void onRefresh(RefreshableView view) {
		// refresh data
		bCacheBean.oneHourKLines = null;
		bCacheBean.fourHourKLines = null;
		bCacheBean.dayKLines = null;
		bCacheBean.weekKLines = null;
		bCacheBean.monthKLines = null;
		requestBankCards();
	}

	/**
	 * Runs for the sell button once all balance pages are in. It looks for a positive balance in
	 * the currency linked to lastcoincode and, if it finds one, opens the input screen with type
	 * "buy".
	 */
	public void onMetalBalance(List<Map<String, Object>> balanceList) {
		if(balanceList == null || balanceList.size() <= 0){
			sellButton.setBackgroundResource(R.drawable.buy_disenable_bt_selecter);
			sellButton.setEnabled(false);
			Toast.makeText(this, "您未持有该币种，不能进行购买操作！", Toast.LENGTH_LONG).show();
		}
		bCacheBean.setSubAccounts(balanceList);
		
		Map<String,Object> selectBalanceMap = null;
		String lastcoincode = "";
		// Only "001" and "014" map to a currency; any other code leaves it empty, so no entry
		// matches and the no-balance branch runs.
		if("001".equals((String) productInfo.get("lastcoincode"))){
			lastcoincode = "CNY";
		}else if("014".equals((String) productInfo.get("lastcoincode"))){
			lastcoincode = "USD";
		}
		boolean hasBalance = false;
		// Does not stop at a match, so the last matching entry with a positive balance is the one
		// whose avaibalance is passed on.
		for(int i= 0; i<balanceList.size();i++){
			if(balanceList.get(i).get("currency").equals(lastcoincode)){
				String avaBalanceNum = (String) balanceList.get(i).get("avaibalance");
				// The last character of avaibalance is cut off before parsing; for example a
				// 7-character value keeps its first 6 characters. A parse failure throws out of
				// this method.
				if(Float.parseFloat(avaBalanceNum.substring(0,avaBalanceNum.length()-1)) > 0){
					selectBalanceMap = balanceList.get(i);
					hasBalance = true;
				}
			}
		}
		if(hasBalance){
			Intent intent = new Intent(this, GjsProductInputInfoActivity.class);
			intent.putExtra("type", "buy");
			if(selectBalanceMap != null){
				intent.putExtra("balace", (String)selectBalanceMap.get("avaibalance"));
			}
			startActivity(intent);
		}else{
			sellButton.setBackgroundResource(R.drawable.buy_disenable_bt_selecter);
			sellButton.setEnabled(false);
			Toast.makeText(this, "您未持有该币种，不能进行购买操作！", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Runs for the buy button once all balance pages are in. It finds the first entry whose
	 * currency matches the product's firstcoincode letter code and has a positive balance, merges
	 * it into productInfo and opens the input screen with type "sell".
	 */
	public void onGoldBalance(List<Map<String, Object>> balanceList) {
		if(balanceList == null || balanceList.size() <= 0){
			buyButton.setBackgroundResource(R.drawable.buy_disenable_bt_selecter);
			buyButton.setEnabled(false);
			Toast.makeText(this, "未持有该金属", Toast.LENGTH_LONG).show();
		}
		bCacheBean.setSubAccounts(balanceList);
		boolean hasBalance = false;
		for(int i= 0; i<balanceList.size();i++){
			if(balanceList.get(i).get("currency").equals(Dictionary.numberToletter((String) productInfo.get("firstcoincode")))){
				String avaBalanceNum = (String) balanceList.get(i).get("avaibalance");
				if(Float.parseFloat(avaBalanceNum.substring(0,avaBalanceNum.length()-1)) > 0){
					productInfo.putAll(balanceList.get(i));
					hasBalance = true;
					bCacheBean.setProductInfo(productInfo);
					Intent intent = new Intent(this, GjsProductInputInfoActivity.class);
					intent.putExtra("type", "sell");
					intent.putExtra("sellFrom", "details");
					startActivity(intent);
					break;
				}
			}
		}
		if(!hasBalance){
			buyButton.setBackgroundResource(R.drawable.buy_disenable_bt_selecter);
			buyButton.setEnabled(false);
			Toast.makeText(this, "未持有该金属", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Fills the passed label and entry lists from date and averagePrice, and sets maxPrice and
	 * minPrice with padding scaled to the price level so the line does not touch the chart edges.
	 */
	public void fillChartData(List<Map<String, String>> tendencyList,
			ArrayList<String> arrayList, ArrayList<Entry> entries,
			String tendencyType) {
		arrayList.clear();
		entries.clear();
		ArrayList<Float> yValues = new ArrayList<Float>();

		for (int i = 0; i < tendencyList.size(); i++) {
			Map<String, String> map = tendencyList.get(i);
			arrayList.add(map.get("date"));
			yValues.add(Float.parseFloat(map.get("averagePrice")));
		}
		// Example: values 1260 to 1280 give max 1285, because 1280 is above 500 so 5 is added.
		// Values 3.1 to 3.2 give 3.21. A max of exactly 500 or 50 falls through to the +0.1 case.
		maxPrice = LineChartDataUtils.arrayListMax(yValues);// y轴最大、最小值
		if (maxPrice > 50 && maxPrice < 500) {
			maxPrice = maxPrice + 1;
		} else if (maxPrice > 500) {
			maxPrice = maxPrice + 5;
		} else if (maxPrice < 5) {
			maxPrice = maxPrice + 0.01f;
		} else {
			maxPrice = maxPrice + 0.1f;
		}

		// The min branch tests the max that has already been padded, so the 1260 to 1280 case
		// gives 1255 and the 3.1 to 3.2 case gives 3.09.
		minPrice = LineChartDataUtils.arrayListMin(yValues);
		if (minPrice > 50 && maxPrice < 500) {
			minPrice = minPrice - 1;
		} else if (maxPrice > 500) {
			minPrice = minPrice - 5;
		} else if (maxPrice < 5) {
			minPrice = minPrice - 0.01f;
		} else {
			minPrice = minPrice - 0.1f;
		}
		// Keeps the axis from going below zero when padding would push a small minimum negative.
		if (minPrice < 0) {
			minPrice = 0;
		}
		// The x value is the list index, so entry i lines up with label i.
		for (int i = 0; i < arrayList.size(); i++) {
			Entry entry = new Entry(yValues.get(i), i);
			entries.add(entry);
		}
	}

	/**
	 * Builds the pair-selection popup once; initData later gives its list an adapter and item
	 * listener. Dismissing it goes through PopupDismissListener.
	 */
	public void initMenuPopup() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View menuView = inflater.inflate(R.layout.coin_menu, null);

		menuPopup = new PopupWindow(menuView, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, false);
		menuListView = (ListView) menuView.findViewById(R.id.menuListView);
		// With a background and outside touch enabled, a tap outside the popup dismisses it.
		menuPopup.setBackgroundDrawable(new BitmapDrawable());
		menuPopup.setOutsideTouchable(true);
		menuPopup.setOnDismissListener(new PopupDismissListener(this));
		menuPopup.setFocusable(true);

		menuView.findViewById(R.id.close).setOnClickListener(
				new PopupCloseClickListener(this));
	}

	/**
	 * 有买卖状态的弹框界面
	 */
	public void showMenuPopup() {
		// Builds a new popup on each call and places it two button heights above the sell button's
		// position on screen.
		LayoutInflater inflater = LayoutInflater.from(this);
		View buysellView = inflater.inflate(R.layout.gjs_buy_sell, null);

		collectPopup = new PopupWindow(buysellView, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT, false);
		collectPopup.setOutsideTouchable(false);
		int[] location = new int[2];
		sellButton.getLocationOnScreen(location);
		// Skipped once onDestroy has cleared popupEnabled, but the delayed task below still
		// starts.
		if (popupEnabled) {
			collectPopup.showAtLocation(sellButton, Gravity.NO_GRAVITY,
					location[0], location[1] - sellButton.getHeight() * 2);
		}
		new Thread(new DelayedMessageTask(this)).start();
	}

	/**
	 * Copies the list so that later changes to the cached bCacheBean list do not change
	 * stickEntities. The chart gets the caller's list.
	 */
	public void setCandleData(List<IStickEntity> stickEntities) {
		this.stickEntities = new ArrayList<IStickEntity>();
		this.stickEntities.addAll(stickEntities);

		if (this.stickEntities != null && this.stickEntities.size() >= 0) {
			candleChartView.candleStickData(stickEntities);
			// Selects the newest candle so the price and MA labels show the latest values.
			onTouchPosition(this.stickEntities.size() - 1);
		}
	}

	/**
	 * Ends the pull-to-refresh spinner for any failure; the K-line progress bar is hidden only
	 * when the failed request was a K-line one.
	 */
	@Override
	public void callBackFailure(String message, String type) {
		refreshView.finishRefresh();
		if (type.startsWith(kLineUrl)) {
			progressView.setVisibility(View.GONE);
		}
	}

	@Override
	public void callBackLoading(long total, long current, boolean isUploading, String type) {
	}

	/**
	 * Routes each reply by its request URL. K-line and trend replies are cached per period and
	 * drawn only if their period is still selected, so a late reply for another tab updates the
	 * cache without changing the chart.
	 */
	@Override
	public void callBackSuccess(String message, String type) {
		refreshView.finishRefresh();
		Map<String, Object> dataMap = JsonUtils.parseObjectMap(message);
		if (type.startsWith(kLineUrl)) {
			progressView.setVisibility(View.GONE);
			if (!ApiRequestHelper.handleSessionExpired(this, dataMap, false)) {
				// Exceptions while parsing or drawing K-line data are swallowed, leaving the chart
				// as it was.
				try {
					if (type.endsWith("OK")) {
						bCacheBean.oneHourKLines = KListDatasUtils.getdataList(message);
						// Example: the user asks for "WK" and then taps the day tab; the week
						// reply is stored in weekKLines but not drawn, because klineType is now
						// "DK".
						if (bCacheBean.oneHourKLines != null && "OK".equals(klineType)) {
							setCandleData(bCacheBean.oneHourKLines);
						}
					} else if (type.endsWith("FK")) {
						bCacheBean.fourHourKLines = KListDatasUtils.getdataList(message);
						if (bCacheBean.fourHourKLines != null && "FK".equals(klineType)) {
							setCandleData(bCacheBean.fourHourKLines);
						}
					} else if (type.endsWith("DK")) {
						bCacheBean.dayKLines = KListDatasUtils.getdataList(message);
						if (bCacheBean.dayKLines != null && "DK".equals(klineType)) {
							setCandleData(bCacheBean.dayKLines);
						}
					} else if (type.endsWith("WK")) {
						bCacheBean.weekKLines = KListDatasUtils.getdataList(message);
						if (bCacheBean.weekKLines != null && "WK".equals(klineType)) {
							setCandleData(bCacheBean.weekKLines);
						}
					} else if (type.endsWith("MK")) {
						bCacheBean.monthKLines = KListDatasUtils.getdataList(message);
						if (bCacheBean.monthKLines != null && "MK".equals(klineType)) {
							setCandleData(bCacheBean.monthKLines);
						}
					}
				} catch (Exception e) {
				}
			}
		} else if (type.startsWith(tendencyUrl)) {
			// Trend replies are matched by their one-letter suffix; "tendencyList" is cached and
			// drawn only while tendencyType still matches.
			if (!ApiRequestHelper.handleSessionExpired(this, dataMap, false)) {
				if (type.endsWith("O")) {
					hourTendencyList = (List<Map<String, String>>) dataMap
							.get("tendencyList");
					if (hourTendencyList != null && "O".equals(tendencyType)) {
						fillChartData(hourTendencyList, chartLabels,
								chartEntries, "onehour");
						lineChartUtils.initLineChart("一小时", maxPrice, minPrice);
						lineChartUtils.setGJSLineChartData(chartLabels,
								chartEntries, "");
					}
				} else if (type.endsWith("F")) {
					fourHourTendencyList = (List<Map<String, String>>) dataMap
							.get("tendencyList");
					if (fourHourTendencyList != null
							&& "F".equals(tendencyType)) {
						fillChartData(fourHourTendencyList, chartLabels,
								chartEntries, "fourhour");
						lineChartUtils.initLineChart("四小时", maxPrice, minPrice);
						lineChartUtils.setGJSLineChartData(chartLabels,
								chartEntries, "");
					}
				} else if (type.endsWith("D")) {
					dayTendencyList = (List<Map<String, String>>) dataMap
							.get("tendencyList");
					if (dayTendencyList != null && "D".equals(tendencyType)) {
						fillChartData(dayTendencyList, chartLabels,
								chartEntries, "Day");
						lineChartUtils.initLineChart("日", maxPrice, minPrice);
						lineChartUtils.setGJSLineChartData(chartLabels,
								chartEntries, "");
					}
				} else if (type.endsWith("W")) {
					weekTendencyList = (List<Map<String, String>>) dataMap
							.get("tendencyList");
					if (weekTendencyList != null && "W".equals(tendencyType)) {
						fillChartData(weekTendencyList, chartLabels,
								chartEntries, "Day");
						lineChartUtils.initLineChart("周", maxPrice, minPrice);
						lineChartUtils.setGJSLineChartData(chartLabels,
								chartEntries, "");
					}
				} else if (type.endsWith("M")) {
					monthTendencyList = (List<Map<String, String>>) dataMap
							.get("tendencyList");
					if (monthTendencyList != null && "M".equals(tendencyType)) {
						fillChartData(monthTendencyList, chartLabels,
								chartEntries, "Day");
						lineChartUtils.initLineChart("月", maxPrice, minPrice);
						lineChartUtils.setGJSLineChartData(chartLabels,
								chartEntries, "");
					}
				}
			}
		} else if (type.equals(metalUserUrl)) {
			// Specific msgcde values lead to the account-opening page or the bind-card dialog; any
			// other code goes to the shared session/error handling.
			if (dataMap.containsKey("msgcde")) {
				if ("3800040".equals(dataMap.get("msgcde"))
						|| "26FX7Q".equals(dataMap.get("msgcde"))) {
					SkipActivityUtils.openLCAcc(this, false);
				} else if ("3800041".equals(dataMap.get("msgcde"))) {
					SkipActivityUtils.ShowBindCardDialog(this, "账户贵金属");
				} else {
					ApiRequestHelper.handleSessionExpired(this, dataMap, true);
				}
			} else {
				// With the account stored, handleAction runs again with the same action, so the
				// buy or sell flow continues to the balance query.
				bCacheBean.setMetalAccount(dataMap);
				handleAction(currentActionId);
			}
		} else if (type.equals(bCardUrl)) {
			if (!ApiRequestHelper.handleSessionExpired(this, dataMap, false)) {
				// The existing list is cleared and refilled rather than replaced, so the adapter
				// that initData gave it sees the new cards.
				if (bCardList != null) {
					bCardList.clear();
				} else {
					bCardList = new ArrayList<Map<String, Object>>();
				}
				bCardList.addAll((List<Map<String, Object>>) dataMap
						.get("bcardList"));
				if (bCardList != null && bCardList.size() > 0) {
					if (gjsId != null && !"".equals(gjsId)) {
						// A match on the last card breaks before the last-index check. Reaching
						// the last index without a match shows a dialog that cannot be cancelled
						// and returns before initData runs.
						for (int i = 0; i < bCardList.size(); i++) {
							if (gjsId.equals(bCardList.get(i).get(
									"firstcoincode"))) {
								bCacheBean.setProductInfo(bCardList.get(i));
								break;
							}
							if (i == bCardList.size() - 1) {
								AlertDialog.Builder builder = new AlertDialog.Builder(
										this);
								builder.setCancelable(false);
								builder.setMessage("该产品不存在或已下架");
								builder.setPositiveButton("确定", new FinishOnClickListener(this));
								builder.create().show();
								return;
							}
						}
					}
					// The product chosen above is now in bCacheBean, which initData reads.
					initData();
					
					// When the cached product's trancode is "S", the status popup is shown and
					// both trade buttons are disabled after initData had enabled them.
					if("S".equals(""+bCacheBean.getProductInfo().get("trancode"))){
						showMenuPopup();
						buyButton.setEnabled(false);
						sellButton.setEnabled(false);
						buyButton.setBackgroundResource(R.drawable.buy_disenable_bt_selecter);
						sellButton.setBackgroundResource(R.drawable.buy_disenable_bt_selecter);
					}
					
				}
			} else {
				// A session-expired reply clears the cached product, so a later initData leaves
				// the screen unfilled.
				bCacheBean.setProductInfo(null);
			}

		} else if (type.equals("https://203.0.113.5/FM/redirect/draneza/debit/debit_multiblance_query")) {

			if (!ApiRequestHelper.handleSessionExpired(this, dataMap, true)) {
				
				List<Map<String,Object>> balList = (List<Map<String,Object>>) dataMap.get("saplist");
				// 余额查询逻辑处理
				if (!subAccountInfo.equals("") && balList != null && balList.size() > 0) {
					balList.remove(0);
				}
				balanceList.addAll(balList);
				
				// 返回9条记录时继续查询下一页
				if (Integer.valueOf((String) dataMap.get("record_count")) == 9) {
					subAccountInfo = balList.get(balList.size() - 1).get("subacctype") + "".trim();
					requestDebitBalance();
				} else {
					if(currentActionId == R.id.sellButton){
						onMetalBalance(balanceList);
					}else if(currentActionId == R.id.buyButton){
						onGoldBalance(balanceList);
					}
				}
			}
		}
	}

	/**
	 * Writes the candle's OHLC values and formats its date. A ParseException leaves the old date
	 * text, but the prices are already updated.
	 */
	private void showEntityPrices(OHLCEntity entity) {
		try {
			closePriceView.setText(String.valueOf(entity.getClose()));
			highPriceView.setText(String.valueOf(entity.getHigh()));
			lowPriceView.setText(String.valueOf(entity.getLow()));
			openPriceView.setText(String.valueOf(entity.getOpen()));
			// Hourly and four-hour candles carry a time of day, so they use the minute pattern;
			// the other periods use the day pattern.
			if ("OK".equals(klineType) || "FK".equals(klineType)) {
				dateView.setText(minuteDateDashFormat.format(minuteDateFormat
						.parse(entity.getDate())));
			} else {
				dateView.setText(dayDateDashFormat.format(dayDateFormat
						.parse(entity.getDate())));
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Resets all five tabs to white and enabled, then marks the tab that matches currentActionId
	 * red and disabled so it cannot be clicked again, and slides the indicator from its last slot
	 * to the new one.
	 */
	public void updateTabStyle() {
		oneHourTab.setTextColor(getResources().getColor(R.color.white));
		fourHourTab.setTextColor(getResources().getColor(R.color.white));
		dayTab.setTextColor(getResources().getColor(R.color.white));
		weekTab.setTextColor(getResources().getColor(R.color.white));
		monthTab.setTextColor(getResources().getColor(R.color.white));

		oneHourTab.setEnabled(true);
		fourHourTab.setEnabled(true);
		dayTab.setEnabled(true);
		weekTab.setEnabled(true);
		monthTab.setEnabled(true);

		// For the chart-mode buttons the indicator goes back to slot 0 and no tab is highlighted.
		if (currentActionId == R.id.btnKLine || currentActionId == R.id.dayBtn) {
			currentTabIndex = 0;
		}
		if (currentActionId == R.id.tab_1hr) {
			currentTabIndex = 1;
			oneHourTab.setEnabled(false);
			selectedTabView.setText(oneHourTab.getText());
			oneHourTab.setTextColor(getResources().getColor(R.color.red));
		} else if (currentActionId == R.id.tab_4hr) {
			currentTabIndex = 2;
			fourHourTab.setEnabled(false);
			selectedTabView.setText(fourHourTab.getText());
			fourHourTab.setTextColor(getResources().getColor(R.color.red));
		} else if (currentActionId == R.id.tab_day) {
			currentTabIndex = 3;
			dayTab.setEnabled(false);
			selectedTabView.setText(dayTab.getText());
			dayTab.setTextColor(getResources().getColor(R.color.red));
		} else if (currentActionId == R.id.tab_week) {
			currentTabIndex = 4;
			weekTab.setEnabled(false);
			selectedTabView.setText(weekTab.getText());
			weekTab.setTextColor(getResources().getColor(R.color.red));
		} else if (currentActionId == R.id.tab_month) {
			currentTabIndex = 5;
			monthTab.setEnabled(false);
			selectedTabView.setText(monthTab.getText());
			monthTab.setTextColor(getResources().getColor(R.color.red));
		}

		// In landscape the slot index is lowered by one, so the 1-hour tab sits at slot 0 there.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
				&& currentTabIndex >= 1) {
			currentTabIndex--;
		}
		// Example: a 1080-pixel-wide portrait screen gives tabWidthBase 180 and tabWidthStep (180
		// - 180) / 5 = 0, so moving from slot 1 to slot 3 slides the indicator from 180 to 540
		// pixels.
		int indicatorWidth = tabWidthBase + tabWidthStep * 5;
		Animation animation = new TranslateAnimation(indicatorWidth
				* lastTabIndex, indicatorWidth * currentTabIndex, 0f, 0f);
		// Stored before the animation starts, so the next call animates from this slot;
		// setFillAfter keeps the indicator where the animation ends.
		lastTabIndex = currentTabIndex;
		animation.setFillAfter(true);
		animation.setDuration(500);
		tabIndicatorView.startAnimation(animation);
	}

	/**
	 * Sizes the tab indicator to one tab width: a fifth of the screen width in landscape and a
	 * sixth in portrait. Both base and step feed the indicator offsets in updateTabStyle.
	 */
	public void adjustTabLayout() {
		android.widget.RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		DisplayMetrics dm = new DisplayMetrics();
		Display display = this.getWindowManager().getDefaultDisplay();
		display.getMetrics(dm);

		lp.height = dm.widthPixels;
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			lp.width = dm.widthPixels / 5;
			tabWidthBase = dm.widthPixels / 5;
			tabWidthStep = (dm.widthPixels / 5 - tabWidthBase) / 4;
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			lp.width = dm.widthPixels / 6;
			tabWidthBase = dm.widthPixels / 6;
			tabWidthStep = (dm.widthPixels / 6 - tabWidthBase) / 5;
		}
		Matrix matrix = new Matrix();
		matrix.postTranslate(tabWidthStep, 0);
		tabIndicatorView.setImageMatrix(matrix);
		tabIndicatorView.setLayoutParams(lp);
	}

	@Override
	public void onTouchPosition(int position) {
		// Needs at least two candles. The position indexes the chart's own stick data, not
		// stickEntities.
		if (stickEntities != null && stickEntities.size() > 1) {
			selectedEntity = (OHLCEntity) candleStickChart.getStickData().get(
					position);
			// Colouring compares with the previous candle, so the first candle keeps the colours
			// already set.
			if (position > 0) {
				OHLCEntity previousEntity = (OHLCEntity) candleStickChart
						.getStickData().get(position - 1);
				updatePriceColors(selectedEntity, previousEntity);
			}

			float m5 = KListDatasUtils.getAverage(candleStickChart.getMA5(),
					position);
			float m10 = KListDatasUtils.getAverage(candleStickChart.getMA10(),
					position);
			float m20 = KListDatasUtils.getAverage(candleStickChart.getMA20(),
					position);
			float m30 = KListDatasUtils.getAverage(candleStickChart.getMA30(),
					position);
			// Averages that are zero or negative, as at the start of the series where a window is
			// not yet full, are shown as "--".
			ma5View.setText("MA5:" + (m5 > 0 ? m5 : "--"));
			ma10View.setText("10:" + (m10 > 0 ? m10 : "--"));
			ma20View.setText("20:" + (m20 > 0 ? m20 : "--"));
			ma30View.setText("30:" + (m30 > 0 ? m30 : "--"));

			showEntityPrices(selectedEntity);
		}
	}

	/**
	 * Red marks a rise: open against the previous close, and close, high and low against the
	 * current open. A fall uses a fixed green on the "WHITE" theme and the chart's negative fill
	 * colour otherwise.
	 */
	private void updatePriceColors(OHLCEntity currentEntity,
			OHLCEntity previousEntity) {
		if (candleStickChart.getTheme().equals("WHITE")) {
			openPriceView
					.setTextColor(previousEntity.getClose() < currentEntity
							.getOpen() ? Color.RED : Color
							.parseColor("#2c7008"));
			closePriceView
					.setTextColor(currentEntity.getClose() >= currentEntity
							.getOpen() ? Color.RED : Color
							.parseColor("#2c7008"));
			highPriceView
					.setTextColor(currentEntity.getHigh() >= currentEntity
							.getOpen() ? Color.RED : Color
							.parseColor("#2c7008"));
			lowPriceView
					.setTextColor(currentEntity.getLow() >= currentEntity
							.getOpen() ? Color.RED : Color
							.parseColor("#2c7008"));
		} else {
			openPriceView
					.setTextColor(previousEntity.getClose() < currentEntity
							.getOpen() ? Color.RED : candleStickChart
							.getNegativeStickFillColor());
			closePriceView
					.setTextColor(currentEntity.getClose() >= currentEntity
							.getOpen() ? Color.RED : candleStickChart
							.getNegativeStickFillColor());
			highPriceView
					.setTextColor(currentEntity.getHigh() >= currentEntity
							.getOpen() ? Color.RED : candleStickChart
							.getNegativeStickFillColor());
			lowPriceView
					.setTextColor(currentEntity.getLow() >= currentEntity
							.getOpen() ? Color.RED : candleStickChart
							.getNegativeStickFillColor());
		}
	}

	/**
	 * When the crosshair is released, the labels go back to the newest candle.
	 */
	@Override
	public void onCrossLineHidden(int position) {
		if (stickEntities != null && stickEntities.size() > 1) {
			selectedEntity = (OHLCEntity) candleStickChart.getStickData().get(
					stickEntities.size() - 1);
			onTouchPosition(stickEntities.size() - 1);
		}
	}

	@Override
	public void initData() {
		try{
		chartLabels = new ArrayList<String>();
		chartEntries = new ArrayList<Entry>();
		// Created once and kept; later balance queries clear it rather than replace it.
		if (balanceList == null) {
			balanceList = new ArrayList<Map<String, Object>>();
		}

		emptyLayout.setVisibility(View.GONE);
		buyButton.setBackgroundResource(R.drawable.buy_bt_selecter);
		buyButton.setEnabled(true);
		sellButton.setBackgroundResource(R.drawable.sell_bt_selecter);
		sellButton.setEnabled(true);

		productInfo = bCacheBean.getProductInfo();
		if (productInfo != null) {
			String firstName = Dictionary.toGJSName((String) productInfo
					.get("firstcoincode"));
			String lastName = Dictionary.toGJSName((String) productInfo
					.get("lastcoincode"));
			titleView.setText(firstName + "/" + lastName);
			// netchangetype "1" colours the header red and "2" colours it green. Only portrait has
			// a grey fallback, the title arrow, the alert button and the switch to K-line view.
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				if (productInfo.get("netchangetype").equals("1")) {
					netValueView.setTextColor(getResources().getColor(
							R.color.red));
					changeValueView.setTextColor(getResources().getColor(
							R.color.red));
				} else if (productInfo.get("netchangetype").equals("2")) {
					netValueView.setTextColor(getResources().getColor(
							R.color.green));
					changeValueView.setTextColor(getResources().getColor(
							R.color.green));
				}
			} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				Drawable drawable = getResources().getDrawable(
						R.drawable.arrow_back);
				drawable.setBounds(0, 0, drawable.getMinimumWidth() - 2,
						drawable.getMinimumHeight() - 2);
				titleView.setCompoundDrawables(null, null, drawable, null);
				titleView
						.setTextColor(getResources().getColor(R.color.title_text));

				alertButton.setVisibility(View.VISIBLE);

				if (productInfo.get("netchangetype").equals("1")) {
					headerLayout.setBackgroundResource(R.color.red);
					topBarView.setBackgroundResource(R.color.red);
				} else if (productInfo.get("netchangetype").equals("2")) {
					headerLayout.setBackgroundResource(R.color.green);
					topBarView.setBackgroundResource(R.color.green);
				} else {
					headerLayout
							.setBackgroundResource(R.color.linegray);
					topBarView
							.setBackgroundResource(R.color.linegray);
				}

				// productInfo is already set at this point, so the click passes the onClick check
				// and switches to the candlestick view.
				klineButton.performClick();
				trendButton.setEnabled(true);
			}

			// Mid price is the average of buy and sell; for example buy 10.10 and sell 10.30 sum
			// to 20.40 and display as "10.20". Non-numeric prices throw and end initData.
			float sellPrice = Float.parseFloat((String) productInfo
					.get("sellprice"));
			float buyPrice = Float.parseFloat((String) productInfo
					.get("buyprice"));
			float midPrice = buyPrice + sellPrice;
			midPriceView.setText(priceFormat.format(midPrice / 2) + "");
			netValueView.setText(productInfo.get("netvalue") + "");
			changeValueView.setText((String) productInfo.get("netchangevalue"));
			sellPriceView.setText((String) productInfo.get("sellprice"));
			buyPriceView.setText((String) productInfo.get("buyprice"));

			CoinPairAdapter adapter = new CoinPairAdapter(bCardList,
					GjsProductDetailsActivity.this, "ZHGJS");
			menuListView.setAdapter(adapter);
			menuListView.setOnItemClickListener(new PairSelectListener(this));
			// On a normal load, the collect toggle is rebuilt, every trend cache is dropped and
			// the period last stored in bCacheBean.kLineType is clicked again; a refresh-button
			// reload skips all of this.
			if (!keepTab) {
				setupCollectToggle();
				hourTendencyList = null;
				fourHourTendencyList = null;
				dayTendencyList = null;
				weekTendencyList = null;
				monthTendencyList = null;
				if("OK".equals(bCacheBean.kLineType)){
					oneHourTab.performClick();
				}else if("FK".equals(bCacheBean.kLineType)){
					fourHourTab.performClick();
				}else if("DK".equals(bCacheBean.kLineType)){
					dayTab.performClick();
				}else if("WK".equals(bCacheBean.kLineType)){
					weekTab.performClick();
				}else if("MK".equals(bCacheBean.kLineType)){
					monthTab.performClick();
				}
			}
			keepTab = false;
		}
		}catch(Exception e){
			
		}
	}

	/**
	 * Passed to bCacheBean before the login page opens, so the login flow can report back to this
	 * activity.
	 */
	Handler handler = new DetailsHandler(this);
}
