/*
 * Shows one currency pair's quote screen with a candlestick (K line) chart, an average-price trend
 * line chart, a pair-switch menu, a favourite toggle and buy and sell entry points. In portrait
 * onCreate starts a pull refresh; onRefresh clears the cached K lines and requests the card list.
 * That answer picks the entry matching the pair's two currency codes into the shared cache bean,
 * and initData then fills the prices and replays a period click; in landscape initData runs at
 * once on the cached product. A period click sets klineType and tendencyType, then draws cached
 * data or sends a request whose tag ends in that code, so callBackSuccess can route, cache and, if
 * that period is still selected, draw the answer. K lines are cached per period in the shared
 * bean, while tendency lists live in this activity; buy and sell first need a logged-in user and a
 * metal account, which is fetched on demand.
 */
package com.draneza.eronghui.products.whb_activity;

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
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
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
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.ApiRequestHelper;
import com.draneza.commons.view.RefreshListener;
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
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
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
 * 外汇宝产品详情页
 */
public class WHBProductDetailsActivity extends BaseActivity implements RefreshListener, OnTouchPositionListener,
	OntouchCancleListener {

    // 收盘
    @ViewInject(R.id.close_text)
    private TextView closeText;
    // 最高
    @ViewInject(R.id.high_text)
    private TextView highText;
    // 最低
    @ViewInject(R.id.low_text)
    private TextView lowText;
    // 开盘
    @ViewInject(R.id.open_text)
    private TextView openText;
    // 当前周期
    @ViewInject(R.id.period_label_text)
    private TextView periodLabel;
    // ma5
    @ViewInject(R.id.ma5_text)
    private TextView ma5Text;
    // ma10
    @ViewInject(R.id.ma10_text)
    private TextView ma10Text;
    // ma20
    @ViewInject(R.id.ma20_text)
    private TextView ma20Text;
    // ma30
    @ViewInject(R.id.ma30_text)
    private TextView ma30Text;

    // K线 与 走势 图
    @ViewInject(R.id.chart_container)
    private LinearLayout chartContainer;
    // K线button
    @ViewInject(R.id.kline_chart_mode_button)
    private Button klineModeButton;
    // 走势button
    @ViewInject(R.id.trend_mode_button)
    private Button trendModeButton;

    // 1小时
    @ViewInject(R.id.hourone_button)
    private TextView hourOneButton;
    // 4小时
    @ViewInject(R.id.hourfour_button)
    private TextView hourFourButton;
    // 日
    @ViewInject(R.id.day_button)
    private TextView dayButton;
    // 周
    @ViewInject(R.id.week_button)
    private TextView weekButton;
    // 月
    @ViewInject(R.id.month_button)
    private TextView monthButton;

    // 收藏
    @ViewInject(R.id.collect_checkbox)
    CheckBox collectCheckBox;
    // 卖出
    @ViewInject(R.id.sell_button)
    private Button sellButton;
    // 买入
    @ViewInject(R.id.buy_button)
    private Button buyButton;
    // 分享
    @ViewInject(R.id.btn_share)
    private Button shareButton;
    // 周期指示条
    @ViewInject(R.id.indicator_image)
    private ImageView indicatorView;
    // 下拉刷新
    @ViewInject(R.id.refresh_reflash_myasset)
    RefreshableView refreshView;

    // 走势图
    @ViewInject(R.id.chart_line)
    private LineChart lineChart;
    // 当前指示条所在的周期索引
    private int selectedIndex = 0;

    // 本次选中的周期索引
    private int pendingIndex = 0;
    /**
     * Id of the view that last went through handleAction. updatePeriodTabs reads it to pick the
     * highlighted period, and after a metal account loads callBackSuccess replays it so the buy or
     * sell click that started the check completes.
     */
    private int lastClickedId;

    // k线传入数据
    private List<IStickEntity> stickEntities;
    /**
     * Three-letter base currency code, e.g. "USD" from a WHBid of "USDJPY"; matched against each
     * card's firstcoincode to find this pair's product.
     */
    String firstCoinCode;
    String lastCoinCode;
    /**
     * Concatenated pair code sent as ccygrp in every request and used as the favourites key;
     * initData rebuilds it from the cached product info.
     */
    String coinCode;
    // 当前产品信息
    Map<String, Object> productInfo = null;
    // 当前图表类型 0:K线 1:走势
    private int chartMode;

    /**
     * Draws the trend line chart; initLineChart takes the padded maxPrice and minPrice written by
     * fillChartData, so fillChartData must run first.
     */
    private LineChartUtils lineChartUtils;
    private OHLCEntity currentEntity;

    /**
     * Pixel width of one period tab and of the indicator bar, set by setupTabLayout;
     * updatePeriodTabs multiplies it by a tab index to place the indicator.
     */
    private int tabWidth;
    private int tabSpacing;

    // 下拉列表
    PopupWindow menuPopup;
    private ListView menuListView;
    // 联网对话框
    Dialog dialog;
    // 提示popup
    PopupWindow loadingPopup;

    /**
     * Average-price lists per period, taken from "tendencyList" in responses; null means not
     * fetched yet, so a trend-mode click sends a request instead of drawing.
     */
    private List<Map<String, String>> hourOneList;
    private List<Map<String, String>> hourFourList;
    private List<Map<String, String>> dayList;
    private List<Map<String, String>> weekList;
    private List<Map<String, String>> monthList;

    // 折线chart的数据
    public ArrayList<String> stringDates;
    /**
     * Together with stringDates, holds the x labels and points given to the line chart;
     * fillChartData clears and refills both in place, so they must be non-null, which initData
     * ensures.
     */
    public ArrayList<Entry> Dataentrys;
    @ViewInject(R.id.top_divider)
    private View topDivider;

    @ViewInject(R.id.head_layout)
    private LinearLayout headerLayout;

    @ViewInject(R.id.detail_layout)
    private LinearLayout detailLayout;

    @ViewInject(R.id.period_toolset_layout)
    private LinearLayout chartToolsLayout;

    @ViewInject(R.id.bottom_divider)
    private View bottomDivider;

    @ViewInject(R.id.title_view)
    TextView titleView;

    @ViewInject(R.id.ask_price_view)
    private TextView sellPriceView;

    @ViewInject(R.id.offer_price_view)
    private TextView buyPriceView;

    @ViewInject(R.id.mid_price_view)
    private TextView midPriceView;

    @ViewInject(R.id.change_view)
    private TextView changeView;

    @ViewInject(R.id.amount_change_view)
    private TextView changeValueView;

    @ViewInject(R.id.kline_chart_layout)
    private RelativeLayout chartLayout;

    @ViewInject(R.id.charts_view)
    private ChartsView chartsView;

    /**
     * Candlestick view taken from chartsView in onCreate; its getStickData list is what
     * onTouchPosition indexes, and its MA series feed the MA5 to MA30 labels.
     */
    private MASlipCandleStickChart candleChart;
    @ViewInject(R.id.progressbar)
    private ProgressBar progressBar;
    @ViewInject(R.id.date_text)
    private TextView dateView;

    private final int requestCode = 111;

    /**
     * Cleared in onDestroy; showLoadingPopup checks it so the popup is only shown while the
     * activity is alive.
     */
    boolean isActive = true;

    /**
     * Product list from the card query. Each entry is a map with firstcoincode and lastcoincode,
     * used both to find this pair and as the pair-switch menu's data.
     */
    List<Map<String, Object>> bankCards = new ArrayList<Map<String, Object>>();

    /**
     * At least one integer digit and exactly two decimals, e.g. 6.51f shows as "6.51".
     */
    private DecimalFormat priceFormat = new DecimalFormat("###0.00");

    boolean needsRefresh = true;

    /**
     * Set only by the refresh_register_field click; while true, initData skips restoring the
     * favourite state and re-clicking the saved period, then resets it to false.
     */
    private boolean forceRefresh = false;

    /**
     * Prefix of every K line request tag; requests append "?=" plus klineType so callBackSuccess
     * can tell the periods apart by suffix.
     */
    private String quotationUrl = "https://203.0.113.10/FM/newredirect/my/queryFKQuotation";

    /**
     * 平均走势URL
     */
    private String tendencyUrl = "https://203.0.113.10/FM/newredirect/my/queryAverageTendency_forex";

    /**
     * Y-axis bounds for the line chart, written with padding by fillChartData and read right after
     * by initLineChart.
     */
    public float maxPrice = 0;
    public float minPrice = 0;
    public float sidePriceA = 0;
    public float sidePriceB = 0;

    /**
     * Hourly K line dates arrive as "yyyyMMdd HH:mm" and other periods as "yyyyMMdd"; showOhlc
     * parses with these and reformats with the dashed patterns.
     */
    SimpleDateFormat minuteFormat = new SimpleDateFormat("yyyyMMdd HH:mm");
    SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd");
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Current K line period code, one of OK, FK, DK, WK or MK. It is the kType request field and
     * the tag suffix callBackSuccess matches, and a response is drawn only while it still equals
     * this value.
     */
    private String klineType = "OK";
    /**
     * One-letter tendency period (O, F, D, W or M), used the same way for trend requests and their
     * tag suffix.
     */
    private String tendencyType = "O";

    /**
     * 产品详情页面，加载布局
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	// Window features and content must be set up in this order: requestWindowFeature fails if it
	// is called after setContentView.
	super.onCreate(savedInstanceState);
	if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
	    // 全屏
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		    WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	setContentView(R.layout.activity_exchange_trade_product_details);
	// Binds every @ViewInject field; all view fields are null before this, so nothing above may
	// touch them.
	ViewUtils.inject(this);
	// 注册activity
	bCacheBean.activityStack.add(this);
	// 上一个页面将产品编码传入，接收
	Intent intent = getIntent();
	// Optional pair code from the caller; when it is absent the pair comes from the product info
	// already cached in the bean.
	String code = intent.getStringExtra("WHBid");

	refreshView.setOnRefreshListener(this);

	// Sizes the indicator bar for six portrait or five landscape tabs before any period click
	// animates it.
	setupTabLayout();
	// 绘制折线图
	lineChartUtils = LineChartUtils.getInstance(this, lineChart);

	// K线图
	candleChart = chartsView.getStickChart();
	// k线手势监听
	chartsView.setOnTouchPositionListener(this);
	// 指示线取消监听
	chartsView.setOntouchCancleListener(this);
	// 显示底部标签
	chartsView.setDisplayBottomVal(true);
	lineChartUtils = LineChartUtils.getInstance(this, lineChart);
	// 取出货币代码
	if (code == null || "".equals(code)) {
	    // With no code passed, the pair is read from cached product info, which must already be
	    // set or this throws.
	    firstCoinCode = (String) bCacheBean.getProductInfo().get("firstcoincode");
	    lastCoinCode = (String) bCacheBean.getProductInfo().get("lastcoincode");
	    coinCode = firstCoinCode + lastCoinCode;
	} else {
	    coinCode = code;
	    // The code is split at a fixed position: the first three characters are the base currency
	    // and the rest the quote, e.g. "USDJPY" gives "USD" and "JPY"; a code shorter than three
	    // characters throws.
	    firstCoinCode = code.substring(0, 3);
	    lastCoinCode = code.substring(3, code.length());
	}
	// 初始化列表
	setupMenuPopup();
	// 横竖屏
	if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
	    // 显示80根K线
	    candleChart.setDisplayNumber(80);
	    // 下拉刷新关闭
	    refreshView.setRefreshEnabled(false);
	    // Landscape does not reload from the network; it builds the screen from the cached product
	    // info and the cached K lines.
	    initData();
	} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
	    // Portrait starts a pull refresh; onRefresh, registered above, clears cached K lines and
	    // requests the card list, whose answer calls initData.
	    refreshView.refresh();
	    // In portrait the candle chart stays fixed: drag gestures do not scroll it.
	    candleChart.setChartGestureMove(false);
	}
    }

    /**
     * k线数据填充
     * 
     * @param entities
     */
    public void setStickData(List<IStickEntity> entities) {
	// Copies the list into a fresh stickEntities, which onTouchPosition and onCrossLineHidden use
	// for their size checks, while the chart view gets the original list.
	stickEntities = new ArrayList<IStickEntity>();
	stickEntities.addAll(entities);
	if (stickEntities != null && stickEntities.size() >= 0) {
	    chartsView.candleStickData(entities);
	    // Shows the OHLC and MA values of the newest candle; with an empty list the index is -1,
	    // which onTouchPosition skips because it needs more than one entry.
	    onTouchPosition(stickEntities.size() - 1);
	}
    }

    /**
     * 折线图填充数据
     * 
     * @param datas
     * @param dates
     * @param entrys
     */
    public void fillChartData(List<Map<String, String>> datas, ArrayList<String> dates,
	    ArrayList<Entry> entrys, String type) {
	// The caller's lists are reused and emptied first, so labels and points always come from the
	// same data set.
	dates.clear();
	entrys.clear();
	ArrayList<Float> floats = new ArrayList<Float>();
	for (int i = 0; i < datas.size(); i++) {
	    Map<String, String> map = datas.get(i);
	    dates.add(map.get("date"));
	    // Each item must carry date and averagePrice; an unparsable price throws
	    // NumberFormatException.
	    floats.add(Float.parseFloat(map.get("averagePrice")));
	}
	// The top of the y axis is padded by a step scaled to the price level: above 500 by 5, between
	// 50 and 500 by 1, below 5 by 0.01, otherwise by 0.1. For example, 120.3 becomes 121.3, 6.8
	// becomes 6.9 and 1.30 becomes 1.31, and exactly 50 or 500 take the 0.1 step.
	maxPrice = LineChartDataUtils.arrayListMax(floats);
	if (maxPrice > 50 && maxPrice < 500) {
	    maxPrice = maxPrice + 1;
	} else if (maxPrice > 500) {
	    maxPrice = maxPrice + 5;
	} else if (maxPrice < 5) {
	    maxPrice = maxPrice + (float) 0.01;
	} else {
	    maxPrice = maxPrice + (float) 0.1;
	}
	minPrice = LineChartDataUtils.arrayListMin(floats);
	if (minPrice > 50 && maxPrice < 500) {
	    minPrice = minPrice - 1;
	} else if (maxPrice > 500) {
	    minPrice = minPrice - 5;
	} else if (maxPrice < 5) {
	    minPrice = minPrice - (float) 0.01;
	} else {
	    minPrice = minPrice - (float) 0.1;
	}
	// A padded bottom below zero is clamped to 0 so the axis does not start negative.
	if (minPrice < 0) {
	    minPrice = 0;
	}
	for (int i = 0; i < dates.size(); i++) {
	    // A point's x value is its item index, so points line up with the date labels added in the
	    // same order.
	    Entry entry = new Entry(floats.get(i), i);
	    entrys.add(entry);
	}
    }

    /**
     * popup view
     */
    public void setupMenuPopup() {
	// Builds the pair-switch popup once; initData later sets menuListView's adapter and item click
	// listener.
	View popupView = LayoutInflater.from(this).inflate(
		R.layout.exchange_trade_menu_popup_window, null);
	menuPopup = new PopupWindow(popupView, LayoutParams.MATCH_PARENT,
		LayoutParams.MATCH_PARENT, false);
	menuListView = (ListView) popupView.findViewById(R.id.listview);
	// Setting a background drawable together with outside-touchable is what lets a touch outside
	// close a PopupWindow on older Android versions.
	menuPopup.setBackgroundDrawable(new BitmapDrawable());
	menuPopup.setOutsideTouchable(true);
	menuPopup.setOnDismissListener(new PopupDismissListener(this));
	menuPopup.setFocusable(true);
	// The cancel button inside the popup closes it through PopupCloseListener.
	popupView.findViewById(R.id.btn_cancel).setOnClickListener(
		new PopupCloseListener(this));
    }

    /**
     * Resets all five period tabs, highlights and disables the tab in lastClickedId, and slides
     * the indicator from the old index to the new one; it must run after handleAction has stored
     * the clicked id.
     */
    public void updatePeriodTabs() {
	// 1小时
	hourOneButton.setTextColor(getResources().getColor(R.color.roseo));
	// 4小时
	hourFourButton.setTextColor(getResources().getColor(R.color.roseo));
	// 日
	dayButton.setTextColor(getResources().getColor(R.color.roseo));
	// 周
	weekButton.setTextColor(getResources().getColor(R.color.roseo));
	// 月
	monthButton.setTextColor(getResources().getColor(R.color.roseo));
	// 1小时
	hourOneButton.setEnabled(true);
	// 4小时
	hourFourButton.setEnabled(true);
	// 日
	dayButton.setEnabled(true);
	// 周
	weekButton.setEnabled(true);
	// 月
	monthButton.setEnabled(true);

	// 当点击’K线‘‘走势‘
	if (lastClickedId == R.id.trend_mode_button
		|| (lastClickedId == R.id.kline_chart_mode_button)) {
	    pendingIndex = 0;
	}
	if (lastClickedId == R.id.hourone_button) {
	    // Portrait indices 1 to 5 for the five periods match the six tab slots set in
	    // setupTabLayout.
	    pendingIndex = 1;
	    // 1小时
	    hourOneButton.setEnabled(false);
	    // 标题显示为1小时
	    periodLabel.setText(hourOneButton.getText());
	    hourOneButton.setTextColor(getResources().getColor(
		    R.color.exchange_text_red));
	} else if (lastClickedId == R.id.hourfour_button) {
	    pendingIndex = 2;
	    hourFourButton.setEnabled(false);
	    periodLabel.setText(hourFourButton.getText());
	    hourFourButton.setTextColor(getResources().getColor(
		    R.color.exchange_text_red));
	} else if (lastClickedId == R.id.day_button) {
	    pendingIndex = 3;
	    dayButton.setEnabled(false);
	    periodLabel.setText(dayButton.getText());
	    dayButton.setTextColor(getResources().getColor(
		    R.color.exchange_text_red));
	} else if (lastClickedId == R.id.week_button) {
	    pendingIndex = 4;
	    weekButton.setEnabled(false);
	    periodLabel.setText(weekButton.getText());
	    weekButton.setTextColor(getResources().getColor(
		    R.color.exchange_text_red));
	} else if (lastClickedId == R.id.month_button) {
	    pendingIndex = 5;
	    monthButton.setEnabled(false);
	    periodLabel.setText(monthButton.getText());
	    monthButton.setTextColor(getResources().getColor(
		    R.color.exchange_text_red));
	}

	// 横屏时周期索引减一
	if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
	    // Landscape has only five slots, so the index shifts down by one, e.g. week goes from 4 to
	    // 3.
	    if (pendingIndex >= 1) {
		pendingIndex = pendingIndex - 1;
	    }
	}

	// The indicator moves one tab width per index. On a 1080-pixel-wide portrait screen tabWidth
	// is 180 and tabSpacing is 0, so going from day (3) to week (4) animates from 540 to 720
	// pixels.
	int startPos = selectedIndex * (tabWidth + 5 * tabSpacing);
	// selectedIndex changes between the two positions, so the start uses the old index and the end
	// the new one; selectPeriodButton later reads it to re-click this period.
	selectedIndex = pendingIndex;
	int endPos = selectedIndex * (tabWidth + 5 * tabSpacing);
	TranslateAnimation anim = new TranslateAnimation(startPos, endPos, 0, 0);
	// Fill-after keeps the bar drawn at the end position, because a view animation does not move
	// the view itself.
	anim.setFillAfter(true);
	anim.setDuration(500);
	indicatorView.startAnimation(anim);
    }

    private void handleAction(int viewId) {
	// Stored before the switch so updatePeriodTabs and the replay after an account lookup in
	// callBackSuccess see this id.
	lastClickedId = viewId;
	switch (viewId) {
	// 当前页面返回按钮
	case R.id.btn_back:
	    finish();
	    break;
	// 标题按钮
	case R.id.title_view:
	    // The title toggles the menu; the title's right icon is swapped before the popup is shown
	    // below the top divider.
	    if (!menuPopup.isShowing()) {
		Drawable dropDiwable = getResources().getDrawable(
			R.drawable.exchange_trade_title_toggle_icon_red);
		// setCompoundDrawables draws nothing for a drawable without bounds, so bounds are set by
		// hand, 2 pixels under the icon's minimum size.
		dropDiwable.setBounds(0, 0, dropDiwable.getMinimumWidth() - 2,
			dropDiwable.getMinimumHeight() - 2);
		titleView.setCompoundDrawables(null, null, dropDiwable, null);
		menuPopup.showAsDropDown(topDivider);
	    } else {
		menuPopup.dismiss();
	    }
	    break;
	// 分享
	case R.id.btn_share:
	    Intent i = new Intent(this, ShowQRImageActivity.class);
	    i.putExtra("code", coinCode);
	    i.putExtra("name", (String) titleView.getText());
	    i.putExtra("type", "WH");
	    startActivity(i);
	    break;
	// 走势切换按钮
	case R.id.trend_mode_button:
	    // Trend mode hides the period toolbar and the K line area. selectPeriodButton then
	    // re-clicks the current period, and since chartMode is already 1 that click draws or
	    // fetches the tendency line.
	    chartMode = 1;
	    chartToolsLayout.setVisibility(View.GONE);
	    bottomDivider.setVisibility(View.GONE);
	    // kline隐藏，走势显示，切换按钮显示反之
	    chartLayout.setVisibility(View.GONE);
	    lineChart.setVisibility(View.VISIBLE);
	    trendModeButton.setVisibility(View.GONE);
	    klineModeButton.setVisibility(View.VISIBLE);
	    selectPeriodButton();
	    // After the re-click, klineType is forced to the day code and day K lines are loaded from
	    // the cache or the network into the hidden candle chart.
	    if (bCacheBean.dayKLines != null) {
		// 初始K线类型
		klineType = "DK";
		setStickData(bCacheBean.dayKLines);
	    } else {
		klineType = "DK";
		requestKLine();
	    }
	    break;
	case R.id.kline_chart_mode_button:
	    // K line mode restores the toolbar and re-clicks the current period; with chartMode 0 that
	    // click draws cached K lines or requests them.
	    chartMode = 0;
	    chartToolsLayout.setVisibility(View.VISIBLE);
	    bottomDivider.setVisibility(View.VISIBLE);
	    chartLayout.setVisibility(View.VISIBLE);
	    lineChart.setVisibility(View.GONE);
	    klineModeButton.setVisibility(View.GONE);
	    trendModeButton.setVisibility(View.VISIBLE);
	    selectPeriodButton();
	    break;
	case R.id.hourone_button:
	    // updatePeriodTabs runs first because it reads lastClickedId to set the highlight and the
	    // indicator.
	    updatePeriodTabs();
	    klineType = "OK";
	    // The shared bean keeps the chosen period so initData can click the same tab again the
	    // next time this screen is built.
	    bCacheBean.kLineType = "OK";
	    tendencyType = "O";
	    // K line mode uses the shared per-period cache and trend mode uses this activity's
	    // tendency list; either one falls back to a request when it is null.
	    if (chartMode == 0) {
		if (bCacheBean.oneHourKLines != null) {
		    setStickData(bCacheBean.oneHourKLines);
		} else {
		    requestKLine();
		}
	    } else {
		if (hourOneList != null) {
		    fillChartData(hourOneList, stringDates, Dataentrys, "onehour");
		    lineChartUtils.initLineChart("一小时", maxPrice, minPrice);
		    lineChartUtils.setGJSLineChartData(stringDates, Dataentrys, "");
		} else {
		    requestTendency();
		}
	    }
	    break;
	case R.id.hourfour_button:
	    updatePeriodTabs();
	    klineType = "FK";
	    bCacheBean.kLineType = "FK";
	    tendencyType = "F";
	    if (chartMode == 0) {
		if (bCacheBean.fourHourKLines != null) {
		    setStickData(bCacheBean.fourHourKLines);
		} else {
		    requestKLine();
		}
	    } else {
		if (hourFourList != null) {
		    fillChartData(hourFourList, stringDates, Dataentrys, "fourhour");
		    lineChartUtils.initLineChart("四小时", maxPrice, minPrice);
		    lineChartUtils.setGJSLineChartData(stringDates, Dataentrys, "");
		} else {
		    requestTendency();
		}
	    }
	    break;
	case R.id.day_button:
	    updatePeriodTabs();
	    klineType = "DK";
	    bCacheBean.kLineType = "DK";
	    tendencyType = "D";
	    if (chartMode == 0) {
		if (bCacheBean.dayKLines != null) {
		    setStickData(bCacheBean.dayKLines);
		} else {
		    requestKLine();
		}
	    } else {
		if (dayList != null) {
		    fillChartData(dayList, stringDates, Dataentrys, "Day");
		    lineChartUtils.initLineChart("日", maxPrice, minPrice);
		    lineChartUtils.setGJSLineChartData(stringDates, Dataentrys, "");
		} else {
		    requestTendency();
		}
	    }
	    break;
	case R.id.week_button:
	    updatePeriodTabs();
	    klineType = "WK";
	    bCacheBean.kLineType = "WK";
	    tendencyType = "W";
	    if (chartMode == 0) {
		if (bCacheBean.weekKLines != null) {
		    setStickData(bCacheBean.weekKLines);
		} else {
		    requestKLine();
		}
	    } else {
		if (weekList != null) {
		    fillChartData(weekList, stringDates, Dataentrys, "Day");
		    lineChartUtils.initLineChart("周", maxPrice, minPrice);
		    lineChartUtils.setGJSLineChartData(stringDates, Dataentrys, "");
		} else {
		    requestTendency();
		}
	    }
	    break;
	case R.id.month_button:
	    updatePeriodTabs();
	    klineType = "MK";
	    bCacheBean.kLineType = "MK";
	    tendencyType = "M";
	    if (chartMode == 0) {
		if (bCacheBean.monthKLines != null) {
		    setStickData(bCacheBean.monthKLines);
		} else {
		    requestKLine();
		}
	    } else {
		if (monthList != null) {
		    fillChartData(monthList, stringDates, Dataentrys, "Day");
		    lineChartUtils.initLineChart("月", maxPrice, minPrice);
		    lineChartUtils.setGJSLineChartData(stringDates, Dataentrys, "");
		} else {
		    requestTendency();
		}
	    }
	    break;
	case R.id.sell_button:
	    // 卖出
	    if (bCacheBean.getUserInfo() == null) {
		// When no user is logged in, loginHandler is handed to the bean before the login page
		// opens so the login result can come back here.
		bCacheBean.setHandler(loginHandler);
		startActivity(new Intent(this, LoginUtilsWebViewActivity.class));
	    } else {
		// A missing metal account is fetched first; its success callback runs this action again
		// through lastClickedId.
		if (bCacheBean.getMetalAccount() == null) {
		    requestMetalUser();
		} else {
		    Intent trade = new Intent(this,
			    WHBProductInputInfoActivity.class);
		    trade.putExtra("type", "sell");
		    // Only the sell path passes sellFrom; the buy path sends only the type.
		    trade.putExtra("sellFrom", "details");
		    startActivity(trade);
		}
	    }
	    break;
	case R.id.buy_button:
	    // 买入
	    if (bCacheBean.getUserInfo() == null) {
		bCacheBean.setHandler(loginHandler);
		startActivity(new Intent(this, LoginUtilsWebViewActivity.class));
	    } else {
		// 买入之前校验金融账户
		if (bCacheBean.getMetalAccount() == null) {
		    requestMetalUser();
		} else {
		    Intent trade = new Intent(this,
			    WHBProductInputInfoActivity.class);
		    trade.putExtra("type", "buy");
		    startActivity(trade);
		}
	    }
	    break;
	// 重新刷新页面
	case R.id.refresh_register_field:
	    // Marks a forced reload so initData does not reset the favourite state or re-click the
	    // saved period, then fetches the product list and the current K lines again.
	    forceRefresh = true;
	    requestBankCards();
	    requestKLine();
	    break;
	// 转屏按钮
	case R.id.expand_button:
	    // This button only returns the screen to portrait.
	    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    break;
	default:
	    break;
	}
    }

    /**
     * 请求K线数据
     */
    private void requestKLine() {
	// The spinner is hidden in either callback when the tag starts with quotationUrl.
	progressBar.setVisibility(View.VISIBLE);
	RequestParams params = new RequestParams();
	Map<String, String> paramMap = new HashMap<String, String>();
	// The body is JSON holding the pair code and the period code.
	paramMap.put("ccygrp", coinCode);
	paramMap.put("kType", klineType);
	try {
	    params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(paramMap), "UTF-8"));
	} catch (UnsupportedEncodingException e) {
	    e.printStackTrace();
	}
	// Appending "?=" and the period code gives each response a tag suffix that callBackSuccess
	// matches; for example, a day request's tag ends with "?=DK".
	sendRequest(quotationUrl + "?=" + klineType, HttpMethod.POST, params, 0, this);
    }

    /**
     * 请求平均走势数据
     */
    private void requestTendency() {
	// Same shape as requestKLine but without the spinner; the tag ends with the one-letter
	// tendency code.
	RequestParams params = new RequestParams();
	Map<String, String> paramMap = new HashMap<String, String>();
	paramMap.put("ccygrp", coinCode);
	paramMap.put("tendencyType", tendencyType);
	try {
	    params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(paramMap), "UTF-8"));
	} catch (UnsupportedEncodingException e) {
	    e.printStackTrace();
	}
	sendRequest(tendencyUrl + "?=" + tendencyType, HttpMethod.POST, params, 0, this);
    }

    /**
     * 重新选中当前周期按钮
     */
    private void selectPeriodButton() {
	// Re-clicks the tab at selectedIndex so the current chart mode redraws the same period; index
	// 0 clicks nothing.
	if (1 == selectedIndex) {
	    hourOneButton.performClick();
	} else if (2 == selectedIndex) {
	    hourFourButton.performClick();
	} else if (3 == selectedIndex) {
	    dayButton.performClick();
	} else if (4 == selectedIndex) {
	    weekButton.performClick();
	} else if (5 == selectedIndex) {
	    monthButton.performClick();
	}
    }

    /**
     * 点击卖出或买入时，登录后的回调
     */
    Handler loginHandler = new WHBProductDetailsHandler(this);

    final void requestMetalUser() {
	RequestParams params = new RequestParams();
	try {
	    // The body is empty, and callBackSuccess matches this tag to metalUserUrl by equality, so
	    // no suffix is added.
	    params.setBodyEntity(new StringEntity("", "UTF-8"));
	} catch (UnsupportedEncodingException e) {
	    e.printStackTrace();
	}
	sendRequest(metalUserUrl, HttpMethod.POST, params, 1, this, true, false);
    }

    private String metalUserUrl = "https://203.0.113.10/FM/redirect/app/banking/querymetaluser";
    private String forexCardUrl = "https://203.0.113.10/FM/newredirect/my/queryForexBCard";

    // 查询外汇宝产品列表
    private void requestBankCards() {
	// Asks for type F cards for this pair; the answer selects the product and drives initData.
	RequestParams params = new RequestParams();
	Map<String, String> cnfMap = new HashMap<String, String>();
	cnfMap.put("ccygrp", coinCode);
	cnfMap.put("cardType", "F");
	try {
	    String strBodyTemp = JsonUtils.mapToJsonString(cnfMap);
	    params.setBodyEntity(new StringEntity(strBodyTemp, "UTF-8"));
	} catch (UnsupportedEncodingException e) {
	    e.printStackTrace();
	}
	sendRequest(forexCardUrl, HttpMethod.POST, params, 0, this);
    }

    /**
     * 刷新收藏
     */
    public void refreshCollectState() {
	// The favourite lookup for this pair code with category "4" sets the check box's text and
	// state.
	if (CollectionDao.hasCollection(this, coinCode, "4")) {
	    collectCheckBox.setText(R.string.iscollection);
	    collectCheckBox.setChecked(true);
	} else {
	    collectCheckBox.setText(R.string.die_collection);
	    collectCheckBox.setChecked(false);
	}
	// The listener is attached after the state is set. On the first call, setChecked therefore
	// fires nothing; on later calls the listener from the previous call is still attached while
	// setChecked runs.
	collectCheckBox.setEnabled(true);
	collectCheckBox.setVisibility(View.VISIBLE);
	// 点击事件
	collectCheckBox
		.setOnCheckedChangeListener(new CollectCheckListener(this));
	needsRefresh = true;
    }

    @Override
    public void onRefresh(RefreshableView view) {
	// Drops all cached K lines so the next period click fetches fresh data, then reloads the
	// product list.
	bCacheBean.oneHourKLines = null;
	bCacheBean.fourHourKLines = null;
	bCacheBean.dayKLines = null;
	bCacheBean.weekKLines = null;
	bCacheBean.monthKLines = null;
	requestBankCards();
    }

    @Override
    public void callBackSuccess(String result, String tag) {
	// Every response ends the pull refresh, whatever its tag.
	refreshView.finishRefresh();
	Map<String, Object> map = JsonUtils.parseObjectMap(result);
	// Tags are the request URLs: K line and tendency tags carry a period suffix, while the account
	// and card tags are matched whole.
	if (tag.startsWith(quotationUrl)) {
	    progressBar.setVisibility(View.GONE);
	    // With false, handleSessionExpired reports whether the session ended; the data is used
	    // only if it did not.
	    if (!ApiRequestHelper.handleSessionExpired(this, map, false)) {
		try {
		    // Each response is cached under its own period but drawn only if that period is still
		    // selected, so a late answer for a period the user has left is stored and not shown.
		    if (tag.endsWith("OK")) {
			bCacheBean.oneHourKLines = KListDatasUtils.getdataList(result);
			if (bCacheBean.oneHourKLines != null && "OK".equals(klineType)) {
			    setStickData(bCacheBean.oneHourKLines);
			}
		    } else if (tag.endsWith("FK")) {
			bCacheBean.fourHourKLines = KListDatasUtils.getdataList(result);
			if (bCacheBean.fourHourKLines != null && "FK".equals(klineType)) {
			    setStickData(bCacheBean.fourHourKLines);
			}
		    } else if (tag.endsWith("DK")) {
			bCacheBean.dayKLines = KListDatasUtils.getdataList(result);
			if (bCacheBean.dayKLines != null && "DK".equals(klineType)) {
			    setStickData(bCacheBean.dayKLines);
			}
		    } else if (tag.endsWith("WK")) {
			bCacheBean.weekKLines = KListDatasUtils.getdataList(result);
			if (bCacheBean.weekKLines != null && "WK".equals(klineType)) {
			    setStickData(bCacheBean.weekKLines);
			}
		    } else if (tag.endsWith("MK")) {
			bCacheBean.monthKLines = KListDatasUtils.getdataList(result);
			if (bCacheBean.monthKLines != null && "MK".equals(klineType)) {
			    setStickData(bCacheBean.monthKLines);
			}
		    }
		} catch (Exception e) {
		}

	    }
	} else if (tag.startsWith(tendencyUrl)) {
	    if (!ApiRequestHelper.handleSessionExpired(this, map, false)) {
		// Single-letter suffixes are enough here because only tendency tags reach this branch.
		if (tag.endsWith("O")) {
		    hourOneList = (List<Map<String, String>>) (map
			    .get("tendencyList"));
		    if (hourOneList != null && "O".equals(tendencyType)) {
			fillChartData(hourOneList, stringDates, Dataentrys, "onehour");
			lineChartUtils.initLineChart("一小时", maxPrice, minPrice);
			lineChartUtils.setGJSLineChartData(stringDates, Dataentrys, "");
		    }
		} else if (tag.endsWith("F")) {
		    hourFourList = (List<Map<String, String>>) (map
			    .get("tendencyList"));
		    if (hourFourList != null && "F".equals(tendencyType)) {
			fillChartData(hourFourList, stringDates, Dataentrys, "fourhour");
			lineChartUtils.initLineChart("四小时", maxPrice, minPrice);
			lineChartUtils.setGJSLineChartData(stringDates, Dataentrys, "");
		    }
		} else if (tag.endsWith("D")) {
		    dayList = (List<Map<String, String>>) (map.get("tendencyList"));
		    if (dayList != null && "D".equals(tendencyType)) {
			fillChartData(dayList, stringDates, Dataentrys, "Day");
			lineChartUtils.initLineChart("日", maxPrice, minPrice);
			lineChartUtils.setGJSLineChartData(stringDates, Dataentrys, "");
		    }
		} else if (tag.endsWith("W")) {
		    weekList = (List<Map<String, String>>) (map
			    .get("tendencyList"));
		    if (weekList != null && "W".equals(tendencyType)) {
			fillChartData(weekList, stringDates, Dataentrys, "Day");
			lineChartUtils.initLineChart("周", maxPrice, minPrice);
			lineChartUtils.setGJSLineChartData(stringDates, Dataentrys, "");
		    }
		} else if (tag.endsWith("M")) {
		    monthList = (List<Map<String, String>>) (map
			    .get("tendencyList"));
		    if (monthList != null && "M".equals(tendencyType)) {
			fillChartData(monthList, stringDates, Dataentrys, "Day");
			lineChartUtils.initLineChart("月", maxPrice, minPrice);
			lineChartUtils.setGJSLineChartData(stringDates, Dataentrys, "");
		    }
		}
	    }
	} else if (tag.equals(metalUserUrl)) { // 登录成功开通检查
	    // A msgcde key marks a failed account lookup: two codes offer account opening, a third
	    // shows the bind-card dialog, and any other goes to the session helper with true.
	    if (map.containsKey("msgcde")) {
		if ("3800040".equals(map.get("msgcde"))
			|| "26FX7Q".equals(map.get("msgcde"))) {
		    // 没有开通外汇宝交易账户，请先开通。
		    AlertDialog.Builder builder = new AlertDialog.Builder(this);
		    builder.setMessage("您没有开通外汇宝交易账户，请先开通。");
		    builder.setPositiveButton("确定", new OpenAccountInfoListener(
			    this));
		    builder.setNegativeButton("取消", new DismissDialogListener(
			    this));
		    AlertDialog alertDialog = builder.create();
		    alertDialog.setCanceledOnTouchOutside(true);
		    alertDialog.show();
		} else if ("3800041".equals(map.get("msgcde"))) {
		    // 提示绑定银行卡
		    SkipActivityUtils.ShowBindCardDialog(this, "外汇");
		} else {
		    ApiRequestHelper.handleSessionExpired(this, map, true);
		}
	    } else {
		// On success the account map is cached and the buy or sell click that started the check
		// runs again.
		bCacheBean.setMetalAccount(map);
		handleAction(lastClickedId);
	    }
	} else if (tag.equals(forexCardUrl)) {

	    // If the session ended, the cached product info is cleared.
	    if (ApiRequestHelper.handleSessionExpired(this, map, false)) {
		bCacheBean.setProductInfo(null);
	    } else {
		// The same list object is kept, because the menu adapter built in initData holds it.
		if (bankCards != null) {
		    bankCards.clear();
		} else {
		    bankCards = new ArrayList<Map<String, Object>>();
		}
		// A response without bcardList makes addAll throw NullPointerException.
		bankCards.addAll((List<Map<String, Object>>) map
			.get("bcardList"));
		if (bankCards != null && bankCards.size() > 0) {
		    if (firstCoinCode != null && !"".equals(firstCoinCode)) {
			// Linear search for the matching pair. A match becomes the cached product; if the last
			// entry also fails to match, a blocking dialog is shown and initData is skipped.
			for (int i = 0; i < bankCards.size(); i++) {
			    if (firstCoinCode.equals(bankCards.get(i)
				    .get("firstcoincode").toString())
				    && lastCoinCode.equals(bankCards.get(i)
					    .get("lastcoincode").toString())) {
				bCacheBean.setProductInfo(bankCards.get(i));
				break;
			    } else {
				if (i == bankCards.size() - 1) {
				    AlertDialog.Builder adb = new AlertDialog.Builder(
					    this);
				    adb.setCancelable(false);
				    adb.setMessage("该产品不存在或已下架");
				    adb.setPositiveButton("确定",
					    new FinishActivityListener(this));
				    adb.create().show();
				    return;
				}
			    }
			}
		    }
		    // Runs with whatever product is cached, including when firstCoinCode is empty and no
		    // search took place.
		    initData();
		    // The "" prefix turns a missing trancode into "null" instead of throwing; code S shows
		    // the notice popup and greys out both trade buttons.
		    if ("S".equals("" + bCacheBean.getProductInfo().get("trancode"))) {
			showLoadingPopup();
			sellButton.setEnabled(false);
			buyButton.setEnabled(false);
			sellButton
				.setBackgroundResource(R.drawable.exchange_trade_btn_grey_background);
			buyButton
				.setBackgroundResource(R.drawable.exchange_trade_btn_grey_background);
		    }
		}
	    }
	}
    }

    @Override
    public void callBackFailure(String result, String tag) {
	// On failure the spinner is hidden only for K line requests, while the pull refresh always
	// ends.
	if (tag.startsWith(quotationUrl)) {
	    progressBar.setVisibility(View.GONE);
	}
	refreshView.finishRefresh();
    }

    // 初始化产品详情
    @Override
    public void initData() {
	// Starts with fresh sticks and line data lists; anything thrown later in this method is
	// caught, which leaves the screen partly filled.
	try {
	    stickEntities = new ArrayList<IStickEntity>();
	    stringDates = new ArrayList<String>();
	    Dataentrys = new ArrayList<Entry>();
	    // 隐藏详情布局
	    detailLayout.setVisibility(View.GONE);
	    // 买入变为可用，卖出也可用
	    sellButton
		    .setBackgroundResource(R.drawable.exchange_trade_btn_sell_background);
	    sellButton.setEnabled(true);
	    buyButton
		    .setBackgroundResource(R.drawable.exchange_trade_btn_buy_background);
	    buyButton.setEnabled(true);
	    // Assigned before the performClick calls below, because onClick ignores period clicks
	    // while productInfo is null.
	    productInfo = bCacheBean.getProductInfo();
	    if (productInfo != null) {
		coinCode = (String) productInfo.get("firstcoincode")
			+ (String) productInfo.get("lastcoincode");
		String firstCoinCodeName = Dictionary
			.toWHB_CurrencyName((String) productInfo
				.get("firstcoincode"));
		String lastCoinCodeName = Dictionary
			.toWHB_CurrencyName((String) productInfo
				.get("lastcoincode"));
		titleView.setText(firstCoinCodeName + "/" + lastCoinCodeName);
		// buyPrice ends up holding buy plus sell, so half of it is the mid price; for example,
		// sell 6.50 and buy 6.52 give 13.02 / 2 = 6.51.
		float sellPrice = Float.parseFloat((String) productInfo
			.get("sellprice"));
		float buyPrice = Float.parseFloat((String) productInfo
			.get("buyprice"))
			+ sellPrice;
		midPriceView.setText("" + priceFormat.format((buyPrice / 2)));
		// In landscape, netchangetype "1" colours the change labels red and "2" green; any other
		// value keeps their current colours.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
		    // 变化值 与 变化率颜色随着涨跌
		    if (productInfo.get("netchangetype").equals("1")) {
			changeValueView.setTextColor(getResources().getColor(
				R.color.exchange_text_red));
			changeView.setTextColor(getResources().getColor(
				R.color.exchange_text_red));
		    } else if (productInfo.get("netchangetype").equals("2")) {
			changeValueView.setTextColor(getResources().getColor(
				R.color.green));
			changeView.setTextColor(getResources().getColor(
				R.color.green));
		    }
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
		    // 向下箭头
		    Drawable dropDiwable = getResources().getDrawable(
			    R.drawable.real_investment_prd_dropmenu_icon);
		    dropDiwable.setBounds(0, 0,
			    dropDiwable.getMinimumWidth() - 2,
			    dropDiwable.getMinimumHeight() - 2);
		    titleView.setCompoundDrawables(null, null, dropDiwable, null);
		    titleView.setTextColor(getResources().getColor(
			    R.color.general_text_black));
		    // 显示分享按钮
		    shareButton.setVisibility(View.VISIBLE);
		    // 上下分割线随涨跌变化
		    if (productInfo.get("netchangetype").equals("1")) {
			headerLayout.setBackgroundResource(R.color.exchange_text_red);
			topDivider.setBackgroundResource(R.color.exchange_text_red);
		    } else if (productInfo.get("netchangetype").equals("2")) {
			headerLayout.setBackgroundResource(R.color.green);
			topDivider.setBackgroundResource(R.color.green);
		    } else {
			headerLayout.setBackgroundResource(R.color.manager_icon_color);
			topDivider.setBackgroundResource(R.color.manager_icon_color);
		    }
		    // Portrait always switches to K line mode, which re-clicks the tab at selectedIndex.
		    klineModeButton.performClick();
		    trendModeButton.setEnabled(true);
		}
		// Both change labels are filled only when netchangevalue is present; otherwise both show
		// "-".
		if (productInfo.get("netchangevalue") != null) {
		    changeValueView
			    .setText("" + productInfo.get("netvalue"));
		    changeView.setText("" + productInfo.get("netchangevalue"));
		} else {
		    changeValueView.setText("-");
		    changeView.setText("-");
		}
		// Sell and buy prices are shown as the raw strings from the product info.
		sellPriceView.setText((String) productInfo.get("sellprice"));
		buyPriceView.setText((String) productInfo.get("buyprice"));
		// The menu adapter wraps the same bankCards list that the card query refills.
		CoinPairAdapter adapter = new CoinPairAdapter(bankCards, this,
			"WHB");
		menuListView.setAdapter(adapter);
		menuListView
			.setOnItemClickListener(new CoinPairItemClickListener(
				this));
		if (!forceRefresh) {
		    // 刷新收藏状态
		    refreshCollectState();
		    // Tendency lists are dropped so trend mode fetches fresh data for the restored period.
		    hourOneList = null;
		    hourFourList = null;
		    dayList = null;
		    weekList = null;
		    monthList = null;
		    // 恢复上次选中的周期
		    if ("OK".equals(bCacheBean.kLineType)) {
			// The period saved in the bean decides which tab is clicked; a null or unknown value
			// clicks none.
			hourOneButton.performClick();
		    } else if ("FK".equals(bCacheBean.kLineType)) {
			hourFourButton.performClick();
		    } else if ("DK".equals(bCacheBean.kLineType)) {
			dayButton.performClick();
		    } else if ("WK".equals(bCacheBean.kLineType)) {
			weekButton.performClick();
		    } else if ("MK".equals(bCacheBean.kLineType)) {
			monthButton.performClick();
		    }
		}
		// Reset after each pass so only the one reload that set it skips the restore.
		forceRefresh = false;
	    }
	} catch (Exception e) {
	}
    }

    @OnClick({ R.id.btn_back, R.id.buy_button, R.id.sell_button,
	    R.id.title_view, R.id.hourone_button, R.id.hourfour_button,
	    R.id.day_button, R.id.week_button, R.id.month_button,
	    R.id.collect_button, R.id.title_view, R.id.trend_mode_button,
	    R.id.kline_chart_mode_button, R.id.btn_share,
	    R.id.expand_button, R.id.refresh_register_field })
    public void onClick(View v) {
	// 数据加载完，才可以操作按钮，判空，防止触摸时出现空指针异常
	if (v.getId() == R.id.btn_back || productInfo != null
		|| v.getId() == R.id.title_view || v.getId() == R.id.expand_button) {
	    // Until productInfo is set, only back, title and expand clicks get through; the guard also
	    // applies to performClick calls from this class.
	    handleAction(v.getId());
	}
    }

    @Override
    protected void onDestroy() {
	super.onDestroy();
	// showLoadingPopup reads this flag before showing its popup.
	isActive = false;
	if (lineChartUtils != null) {
	    lineChartUtils.clearData();
	}
	System.gc();
    }

    // K线图展示
    private void showOhlc(OHLCEntity res) {
	try {
	    // Prices are set before the date is parsed, so a ParseException still leaves them updated.
	    closeText.setText(String.valueOf(res.getClose()));
	    highText.setText(String.valueOf(res.getHigh()));
	    lowText.setText(String.valueOf(res.getLow()));
	    openText.setText(String.valueOf(res.getOpen()));
	    // 小时K线与其他周期时间格式不同
	    if ("OK".equals(klineType) || "FK".equals(klineType)) {
		// Hourly periods carry a time of day; the other periods carry only a date.
		dateView.setText(dateTimeFormat.format(minuteFormat.parse((res
			.getDate()))));
	    } else {
		dateView.setText(dateFormat.format(compactDateFormat.parse(res
			.getDate())));
	    }
	} catch (ParseException e) {
	    e.printStackTrace();
	}
    }

    // 根据涨跌设置价格颜色
    private void updatePriceColors(OHLCEntity currentEntity,
	    OHLCEntity lastEntity) {

	// 判断背景是否为白色
	if (candleChart.getTheme().equals("WHITE")) {
	    // 开盘
	    openText.setTextColor((lastEntity.getClose() < currentEntity
		    .getOpen()) ? Color.RED : 0xFF2C7008);
	    // 收盘
	    closeText.setTextColor((currentEntity.getClose() >= currentEntity
		    .getOpen()) ? Color.RED : 0xFF2C7008);
	    // 最高
	    highText.setTextColor((currentEntity.getHigh() >= currentEntity
		    .getOpen()) ? Color.RED : 0xFF2C7008);
	    // 最低
	    lowText.setTextColor((currentEntity.getLow() >= currentEntity
		    .getOpen()) ? Color.RED : 0xFF2C7008);
	} else {
	    // 开盘
	    openText.setTextColor((lastEntity.getClose() < currentEntity
		    .getOpen()) ? Color.RED : candleChart
		    .getNegativeStickFillColor());
	    // 收盘
	    closeText.setTextColor((currentEntity.getClose() >= currentEntity
		    .getOpen()) ? Color.RED : candleChart
		    .getNegativeStickFillColor());
	    // 最高
	    highText.setTextColor((currentEntity.getHigh() >= currentEntity
		    .getOpen()) ? Color.RED : candleChart
		    .getNegativeStickFillColor());
	    // 最低
	    lowText.setTextColor((currentEntity.getLow() >= currentEntity
		    .getOpen()) ? Color.RED : candleChart
		    .getNegativeStickFillColor());
	}
    }

    public void showLoadingPopup() {
	View popupView = LayoutInflater.from(this).inflate(
		R.layout.exchange_trade_loading_popup_window, null);
	loadingPopup = new PopupWindow(popupView, LayoutParams.MATCH_PARENT,
		LayoutParams.WRAP_CONTENT, false);
	loadingPopup.setOutsideTouchable(false);
	int[] location = new int[2];
	// Screen position of the buy button; the popup goes at its x, two button heights above its
	// top.
	buyButton.getLocationOnScreen(location);
	// 显示在买入按钮上方
	if (isActive) {
	    loadingPopup.showAtLocation(buyButton, Gravity.NO_GRAVITY,
		    location[0], location[1] - 2 * buyButton.getHeight());
	}
	// The thread starts even when the popup was not shown.
	Thread th = new Thread(new DelayedMessageTask(this));
	th.start();
    }

    /**
     * k线图上拖动，长按触摸回调
     */
    @Override
    public void onTouchPosition(int position) {
	// K线只有一根时不取值
	if (stickEntities != null && stickEntities.size() > 1) {
	    // Needs at least two candles; position indexes the chart's own stick data, which
	    // setStickData filled.
	    currentEntity = (OHLCEntity) candleChart.getStickData().get(
		    position);
	    // The first candle has no previous close, so its price colours are left unchanged.
	    if (position > 0) {
		OHLCEntity lastEntity = (OHLCEntity) candleChart.getStickData()
			.get(position - 1);
		// Open turns red when it is above the previous close; close, high and low turn red when at
		// or above this candle's open. Otherwise they get a fixed colour on the white theme or the
		// chart's negative stick colour.
		updatePriceColors(currentEntity, lastEntity);
	    }
	    // 更新平均变化线值
	    float ma5 = KListDatasUtils.getAverage(candleChart.getMA5(),
		    position);
	    float ma10 = KListDatasUtils.getAverage(candleChart.getMA10(),
		    position);
	    float ma20 = KListDatasUtils.getAverage(candleChart.getMA20(),
		    position);
	    float ma30 = KListDatasUtils.getAverage(candleChart.getMA30(),
		    position);

	    // A zero or negative average is shown as "--".
	    ma5Text.setText("MA5:" + (ma5 > 0 ? ma5 : "--"));
	    ma10Text.setText("10:" + (ma10 > 0 ? ma10 : "--"));
	    ma20Text.setText("20:" + (ma20 > 0 ? ma20 : "--"));
	    ma30Text.setText("30:" + (ma30 > 0 ? ma30 : "--"));
	    showOhlc(currentEntity);
	}
    }

    /**
     * 结束拖动 直接取最后一根K线的值
     */
    @Override
    public void onCrossLineHidden(int position) {
	if (stickEntities != null && stickEntities.size() > 1) {
	    // When the cross line goes away, the display returns to the newest candle, whatever the
	    // reported position was.
	    currentEntity = (OHLCEntity) candleChart.getStickData().get(
		    stickEntities.size() - 1);
	    onTouchPosition(stickEntities.size() - 1);
	}
    }

    @Override
    public void onDoubleClick(View v) {
	// 当前为竖屏
	if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
	    // A double tap toggles between portrait and landscape; onCreate runs again and picks the
	    // layout for the new orientation.
	    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
	    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
    }

    @Override
    public void callBackLoading(long totalSize, long currentSize,
	    boolean isUploading, String tag) {
    }

    public void setupTabLayout() {
	// The indicator is one tab wide: a sixth of the screen width in portrait, which has six slots,
	// and a fifth in landscape. tabSpacing comes out as 0 because it subtracts tabWidth from the
	// same quotient.
	LayoutParams layoutParams = new LayoutParams(
		LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	DisplayMetrics dMetrics = new DisplayMetrics();
	getWindowManager().getDefaultDisplay().getMetrics(dMetrics);
	int width = dMetrics.widthPixels;
	layoutParams.height = width;
	if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
	    layoutParams.width = dMetrics.widthPixels / 5;
	    tabWidth = dMetrics.widthPixels / 5;
	    tabSpacing = (width / 5 - tabWidth) / 4;
	} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
	    layoutParams.width = dMetrics.widthPixels / 6;
	    tabWidth = dMetrics.widthPixels / 6;
	    tabSpacing = (width / 6 - tabWidth) / 5;
	}
	Matrix matrix = new Matrix();
	// The indicator image is shifted by tabSpacing inside its bar.
	matrix.postTranslate(tabSpacing, 0);
	indicatorView.setImageMatrix(matrix);
	indicatorView.setLayoutParams(layoutParams);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	// Back in landscape rotates to portrait instead of leaving, and in portrait it finishes the
	// activity; returning false for every key reports the event as not consumed.
	if (event.KEYCODE_BACK == keyCode) {
	    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    } else {
		finish();
	    }
	}
	return false;
    }
}
