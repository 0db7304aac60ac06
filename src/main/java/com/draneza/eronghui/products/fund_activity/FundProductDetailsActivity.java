/*
 * Shows one fund's details on two swipeable pages, a net-value line chart and an info sheet, and
 * starts the buy or apply flow for that fund. onCreate builds the views, then fills them from the
 * cached product map or fetches it first; initData then asks for net-value history and the company
 * phone. Every response comes back through callBackSuccess, which matches the tag against the
 * request URLs. Buying runs a chain in order: sign-up query if no fund account is cached, then
 * balance, then risk grade. Only after those does the user reach the purchase screen chosen by
 * buyFlag.
 */
package com.draneza.eronghui.products.fund_activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draneza.commons.constants.AppConstants;
import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.ApiRequestHelper;
import com.draneza.commons.zxing.ShowQRImageActivity;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.collect_products.status.CollectionDao;
import com.draneza.eronghui.products.adapter.ViewListPagerAdapter;
import com.draneza.eronghui.products.utils.Dictionary;
import com.draneza.eronghui.products.utils.LineChartDataUtils;
import com.draneza.eronghui.products.utils.LineChartUtils;
import com.draneza.eronghui.products.utils.SkipActivityUtils;
import com.draneza.eronghui.web_view.LoginUtilsWebViewActivity;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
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
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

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
 * Acts as its own click listener and network callback; buyFlag, fundInfo and netValueList carry
 * state from one callback to the next.
 */
public class FundProductDetailsActivity extends BaseActivity implements View.OnClickListener {

    //images 移动图片 Viewpager 实现头部标签指示器
    @ViewInject(R.id.chart_head_header)
    ImageView headerImage;
    @ViewInject(R.id.chart_tab_button)
    TextView chartTab;
    @ViewInject(R.id.info_tab_button)
    TextView infoTab;

    @ViewInject(R.id.share)
    private Button shareButton;
    @ViewInject(R.id.tocode)
    private Button qrButton;
    private TextView netValueDateText;
    private LineChart lineChart;

    /**
     * Horizontal shift given to the header image's matrix in initHeaderImage.
     */
    int chartOffset; //头部滑动偏移位置
    int imageMargin; //背景图片边距
    int pageCount;   //页卡总数
    private List<View> pageViews; //页卡view集合
    //Tab页面

    @ViewInject(R.id.vPager)
    private ViewPager viewPager;   //页卡内容

    Map<String, Object> fundInfo; //基金信息

    private String productName; //基金名称

    Dialog dialog;

    /**
     * Set only by the fund-data response; each map's entries pair a date key with a raw net value
     * that fillChartData divides by 10000.
     */
    private List<Map<String, String>> netValueList; //净值信息列表
    private LineChartUtils chartUtils; //基金状态走势图
    public ArrayList<String> xLabels;
    public ArrayList<Entry> chartEntries;

    @ViewInject(R.id.header_txt)
    private TextView titleText;
    @ViewInject(R.id.fund_name)
    private TextView fundNameText;
    private TextView fundCodeText;
    private TextView companyNameText;  //所属公司
    private TextView fundStateText;  //基金状态
    private TextView feeModeText;     //费用种类
    private TextView currencyText;     //币种信息
    private TextView cashFlagText;    //钞汇
    private TextView netValueText;    //最新净值
    private TextView changeText;       //净值增长率
    private TextView riskText;        //风险等级
    private TextView typeText;   //基金类型
    private Button weekButton;  //最近七日
    private Button monthButton; //近一个月
    private Button allButton;   //全部
    @ViewInject(R.id.admin_phone)
    private TextView phoneText; //基金公司客服电话
    @ViewInject(R.id.phone_layout)
    private LinearLayout phoneLayout;
    @ViewInject(R.id.favorite)
    CheckBox favoriteBox;

    private String queryBusinessUrl = "http://203.0.113.10/FM/redirect/banking/querybusiness";
    private String fundDataUrl = "http://203.0.113.10/FM/newredirect/my/fundDataQuery";
    private String fundsBalanceUrl = "http://203.0.113.10/FM/redirect/draneza/banking/queryfundsbalance";
    /**
     * Y-axis bounds written by fillChartData and read right after it by the chart setup in
     * onClick.
     */
    public float yMax = 0;
    public float yMin = 0;

    final UMSocialService socialService = UMServiceFactory.getUMSocialService("com.umeng.share");
    /**
     * initData appends the fund code to this before initShare reads it, so the share link names
     * the fund.
     */
    public String shareUrl = "http://203.0.113.10/FM/h5_ad/adIndex.jsp#/adjjDetail/";
    public String shareText = "";


    /**
     * Written by the buy and apply clicks and read only when the risk-grade response decides which
     * purchase screen to open.
     */
    private String buyFlag = "0"; // "0" 购买  "1" 申购

    /**
     * Page order matters: index 0 is the chart page and index 1 the info page, and both initViews
     * and the tab clicks rely on it.
     */
    private void initPager() {
        pageViews = new ArrayList<View>();
        LayoutInflater inflater = getLayoutInflater();
        //添加Tab项
        pageViews.add(inflater.inflate(R.layout.line_chart_layout, null));
        pageViews.add(inflater.inflate(R.layout.fund_product_info_layout, null));
        viewPager.setAdapter(new ViewListPagerAdapter(pageViews));
        viewPager.setCurrentItem(0);
        //滑动Tab切换监听事件
        viewPager.setOnPageChangeListener(new FundProductDetailsPageListener(this));
    }


    //查询基金可用余额
    final void requestFundsBalance() {

        // Every field comes from the cached fund account, so it must be non-null before this is
        // called. A failed body encoding is only logged and the request is still sent.
        RequestParams reqParams = new RequestParams();
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("accrem", "" + bCacheBean.getFundAccount().get("accrem"));
        paramMap.put("fnacno", "" + bCacheBean.getFundAccount().get("fnacno"));
        paramMap.put("actnum", "" + bCacheBean.getFundAccount().get("cardno"));
        paramMap.put("seqnum", "00000001");
        paramMap.put("userid", bCacheBean.getUserId());
        try {
            reqParams.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(paramMap), "UTF-8"));
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }
        sendRequest(fundsBalanceUrl, HttpRequest.HttpMethod.POST, reqParams, 1, this);

    }

    //根据产品名称请求产品详细信息
    private void requestProductDetail() {

        // Keyed by the product name from the intent; the response stores the product map in the
        // cache and then runs initData.
        RequestParams requestParams = new RequestParams();
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("protype", "1");
        paramMap.put("proid", productName);
        try {
            requestParams.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(paramMap), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        sendRequest("http://203.0.113.10/FM/newredirect/my/proDetail", HttpRequest.HttpMethod.POST, requestParams, 1, this);
    }

    //查询用户是否进行过综合签约

    final void requestBusinessQuery() {

        // Sent with an empty body. If the response has no msgcde, it becomes the cached fund
        // account and the balance query follows.
        RequestParams reqParams = new RequestParams();

        try {
            reqParams.setBodyEntity(new StringEntity("", "UTF-8"));
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }
        sendRequest(queryBusinessUrl, HttpRequest.HttpMethod.POST, reqParams, 1, this, true, false);

    }

    //查询风险等级
    private void requestRiskGrade() {

        // Third step of the purchase chain, started only after the balance check passes. Its
        // response is the one handled in the final else branch of callBackSuccess.
        RequestParams requestparams = new RequestParams();
        Map<String, String> bindMap = new HashMap<>();
        bindMap.put("accrem", "" + bCacheBean.getFundAccount().get("accrem"));
        bindMap.put("tsrpriority", "0");
        try {
            requestparams.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(bindMap), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        sendRequest("http://203.0.113.10/FM/redirect/draneza/banking/queryriskgrde", HttpRequest.HttpMethod.POST, requestparams, 1, this, true, false);

    }

    private void requestFundData() {
        // Needs fundInfo, so it runs only from initData. The response fills netValueList and draws
        // the first chart.
        RequestParams requestParams = new RequestParams();
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("fncode", (String) fundInfo.get("fncode"));
        try {
            requestParams.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(paramMap), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        sendRequest(fundDataUrl, HttpRequest.HttpMethod.POST, requestParams, 1, this);
    }


    //查询基金公司客服电话
    private void requestFundCorpPhone() {
        // Called only when the product map has no severtel and a fund account is cached. The
        // answer is shown and also stored in fundInfo.
        RequestParams requestParams = new RequestParams();
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("accrem", "" + bCacheBean.getFundAccount().get("accrem"));
        paramMap.put("fncode", (String) fundInfo.get("fncode"));
        paramMap.put("jycode", "7047");
        try {
            requestParams.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(paramMap), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        sendRequest("http://203.0.113.10/FM/redirect/draneza/fund/queryfundcorpphone", HttpRequest.HttpMethod.POST, requestParams, 1, this);
    }

    /**
     * 友盟分享设置
     */
    public void initShare() {

        // Reads shareUrl and shareText, so it must run after initData has set both. The same logo
        // image backs all three share contents.
        UMImage shareImage = new UMImage(this, BitmapFactory.decodeResource(getResources(),
                R.drawable.logo));
        shareImage.setTitle("在线金融超市");
        shareImage.setTargetUrl(shareUrl);
        socialService.getConfig().removePlatform(SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN);
        socialService.getConfig().removePlatform(SHARE_MEDIA.TENCENT);

        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setTitle(shareText);
        circleMedia.setShareImage(shareImage);
        circleMedia.setShareContent(shareText);
        circleMedia.setTargetUrl(shareUrl);
        socialService.setShareMedia(circleMedia);

        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setShareImage(shareImage);
        weixinContent.setTargetUrl(shareUrl);
        weixinContent.setShareContent(shareText);
        weixinContent.setTitle("在线金融超市");
        socialService.setShareMedia(weixinContent);

        SinaShareContent sinaContent = new SinaShareContent();
        sinaContent.setShareImage(shareImage);
        sinaContent.setAppWebSite(shareUrl);
        sinaContent.setTargetUrl(shareUrl);
        sinaContent.setShareContent(shareText + shareUrl);
        sinaContent.setTitle("在线金融超市");
        socialService.setShareMedia(sinaContent);

        // 添加微信平台
        UMWXHandler wxHandler = new UMWXHandler(this, AppConstants.WECHAT_APP_ID);
        wxHandler.addToSocialSDK();
        UMWXHandler wxCircleHandler = new UMWXHandler(this, AppConstants.WECHAT_APP_ID);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();

        // The click is wired here, not through @OnClick, so the share button does nothing until
        // product data has loaded.
        shareButton.setOnClickListener(new FundProductDetailsShareListener(this));

    }


    /**
     * Clears and refills the caller's label and entry lists, and sets yMax and yMin as a side
     * effect. It walks the list backwards, so the last element becomes x index 0. Each map entry
     * gives one point: its key is parsed as a date and shown as month.day, and its value is
     * divided by 10000.
     */
    public void fillChartData(List<Map<String, String>> netValueList, ArrayList<String> xVals, ArrayList<Entry> yVals) {

        xVals.clear();
        yVals.clear();
        SimpleDateFormat formatSrc = new SimpleDateFormat("yyyyMMdddd");
        SimpleDateFormat formatDest = new SimpleDateFormat("MM.dd");
        ArrayList<Float> netVal = new ArrayList<>();
        for (int i = netValueList.size() - 1; i >= 0; i--) {
            for (Map.Entry<String, String> kv : netValueList.get(i).entrySet()) {
                try {
                    xVals.add(formatDest.format(formatSrc.parse(kv.getKey())));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The value is parsed even when the date before it failed, so netVal can hold more
                // items than xVals.
                netVal.add(Float.parseFloat(kv.getValue()) / 10000);
            }
        }

        yMax = LineChartDataUtils.arrayListMax(netVal);
        yMin = LineChartDataUtils.arrayListMin(netVal);

        // Pads the axis so a flat or narrow line stays readable. For 1.2000 to 1.2300 the span is
        // 0.03, under 0.05, so the bounds become 1.1970 and 1.2330. All-equal values at 0.5 get
        // plus or minus 1, giving -0.5, which the check below raises to 0.
        if (yMax == yMin) {
            yMax = yMax + 1;
            yMin = yMin - 1;
        } else if (yMax - yMin < 0.05) {
            yMax = yMax + 0.003f;
            yMin = yMin - 0.003f;
        } else {
            yMax = yMax + 0.03f;
            yMin = yMin - 0.03f;
        }

        if (yMin < 0) {
            yMin = 0;
        }

        // Points are taken by label count, so each entry's x index matches its label position.
        for (int i = 0; i < xVals.size(); i++) {
            yVals.add(new Entry(netVal.get(i), i));
        }
    }

    /**
     * initHeaderImage must run before initPager, and initPager before the lookups, because they
     * search inside the inflated pages.
     */
    public void initViews() {
        initHeaderImage();
        initPager();
        lineChart = (LineChart) pageViews.get(0).findViewById(R.id.chart);
        chartUtils = LineChartUtils.getInstance(this, lineChart);
        netValueDateText = (TextView) pageViews.get(0).findViewById(R.id.net_value_date);
        weekButton = (Button) pageViews.get(0).findViewById(R.id.week);
        monthButton = (Button) pageViews.get(0).findViewById(R.id.month);
        allButton = (Button) pageViews.get(0).findViewById(R.id.all);
        netValueText = (TextView) pageViews.get(0).findViewById(R.id.net_value);
        changeText = (TextView) pageViews.get(0).findViewById(R.id.change);
        fundCodeText = (TextView) pageViews.get(1).findViewById(R.id.fund_code);
        companyNameText = (TextView) pageViews.get(1).findViewById(R.id.company_name);
        fundStateText = (TextView) pageViews.get(1).findViewById(R.id.fund_state);
        feeModeText = (TextView) pageViews.get(1).findViewById(R.id.fee_mode);
        currencyText = (TextView) pageViews.get(1).findViewById(R.id.currency);
        cashFlagText = (TextView) pageViews.get(1).findViewById(R.id.cash_flag);
        riskText = (TextView) pageViews.get(1).findViewById(R.id.risk);
        typeText = (TextView) pageViews.get(1).findViewById(R.id.fund_type);
        // These three buttons sit inside pager pages, outside the @OnClick injection, so they are
        // wired here by hand.
        weekButton.setOnClickListener(this);
        monthButton.setOnClickListener(this);
        allButton.setOnClickListener(this);
    }

    /**
     * Sizes the header image to half the screen width and as tall as the screen width. It then
     * shifts the image by chartOffset.
     */
    public void initHeaderImage() {
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        DisplayMetrics dm = new DisplayMetrics();
        //取得窗口属性
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        //窗口的宽度
        int windowWidth = dm.widthPixels;
        //设置andriod View的宽和高
        layoutParams.height = dm.widthPixels;
        layoutParams.width = dm.widthPixels / 2;
        //平移
        chartOffset = (windowWidth / 2 - imageMargin) / 2;

        Matrix translateMatrix = new Matrix();
        translateMatrix.postTranslate(chartOffset, 0);  //平移
        headerImage.setImageMatrix(translateMatrix);
        headerImage.setLayoutParams(layoutParams);
    }

    /**
     * Failures are ignored, so a failed request leaves the screen as it was and the purchase chain
     * just stops.
     */
    @Override
    public void callBackFailure(String msg, String url) {

    }

    @Override
    public void callBackSuccess(String content, String tag) {
        Map<String, Object> respMap = JsonUtils.parseObjectMap(content);

        if (tag.equals("http://203.0.113.10/FM/redirect/draneza/fund/queryfundcorpphone")) {
            if (ApiRequestHelper.handleSessionExpired(this, respMap, false)) {
                return;
            }
            // The phone and company name are put into fundInfo so they stay with the product data.
            phoneText.setText((String) respMap.get("severtel"));
            fundInfo.put("severtel", (String) respMap.get("severtel"));
            fundInfo.put("admnam", (String) respMap.get("admnam"));
            phoneLayout.setVisibility(View.VISIBLE);
        } else if (tag.equals(queryBusinessUrl)) {
            // A msgcde means no usable fund account. Two codes lead to account-opening or
            // card-binding prompts, and any other code goes to the session-expiry handler.
            if (respMap.containsKey("msgcde")) {
                if ("3800039".equals(respMap.get("msgcde"))) {
                    SkipActivityUtils.openFundAcc(this, "无法继续，如您没有开通基金交易账户，请先开通。如您已在其他渠道开过户，请先登记。");
                } else if ("3800041".equals(respMap.get("msgcde"))) {
                    SkipActivityUtils.ShowBindCardDialog(this, "基金");
                } else {
                    ApiRequestHelper.handleSessionExpired(this, respMap, true);
                }
            } else {
                bCacheBean.setFundAccount(respMap);
                requestFundsBalance();
            }

        } else if (tag.equals(fundsBalanceUrl)) {
            // This code clears the cached fund account, so the next purchase starts again from the
            // business query.
            if (respMap.containsKey("msgcde") && "23E099".equals(respMap.get("msgcde"))) {
                bCacheBean.setFundAccount(null);
                SkipActivityUtils.openFundAcc(this, "无法继续，如您已销户，请重新开通基金交易账户。如您已在其他渠道换卡，请先登记。");
            } else {
                requestRiskGrade();
            }

        } else if (tag.equals("http://203.0.113.10/FM/newredirect/my/proDetail")) {
            // When the session check handles the response, the cached product is cleared and
            // initData is not run, so the screen stays empty.
            if (ApiRequestHelper.handleSessionExpired(this, respMap, true)) {
                bCacheBean.setProductInfo(null);
            } else {
                bCacheBean.setProductInfo(respMap);
                initData();
            }
        } else if (tag.equals(fundDataUrl)) {
            if (!ApiRequestHelper.handleSessionExpired(this, respMap, true)) {
                netValueList = (List<Map<String, String>>) respMap.get("netvallist");
                // performClick runs the listener even though initData disabled the week button, so
                // this draws the 7-point chart as soon as data arrives.
                weekButton.performClick();
            }
        } else {
            // Only the risk-grade response reaches here. A missing or "0" expfall sends the user
            // to risk assessment, and any other value opens the purchase screen for buyFlag.
            if ("23E135".equals(respMap.get("msgcde"))) {
                SkipActivityUtils.riskAssess(this, "GuoQi", "FUND");
            } else if ("23E099".equals(respMap.get("msgcde"))) {
                bCacheBean.setFundAccount(null);
                SkipActivityUtils.openFundAcc(this, "无法继续，如您已销户，请重新开通基金交易账户。如您已在其他渠道换卡，请先登记。");
            } else {
                if (!ApiRequestHelper.handleSessionExpired(this, respMap, true)) {
                    if (respMap.get("expfall") == null || "".equals(respMap.get("expfall"))) {
                        //没有数据，直接跳转
                        SkipActivityUtils.riskAssess(this, "GuoQi", "FUND");
                    } else {
                        if ("0".equals(respMap.get("expfall"))) {
                            SkipActivityUtils.riskAssess(this, "GuoQi", "FUND");
                        } else {
                            if ("1".equals(buyFlag)) {
                                startActivity(new Intent(this, FundInvestInfoActivity.class));
                            } else {
                                startActivity(new Intent(this, FundProductWriteBuyInfoActivity.class));
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void callBackLoading(long count, long current, boolean isUploading, String tag) {

    }

    @Override
    public void initData() {
        // Fresh lists each time; fillChartData later clears and refills these same instances.
        xLabels = new ArrayList<>();
        chartEntries = new ArrayList<>();
        titleText.setText("基金详情");
        // Stays disabled until the fund-data response clicks it in code, so users cannot tap it
        // before data exists.
        weekButton.setEnabled(false);
        // With no cached product nothing below runs, and the product-gated clicks in onClick
        // return early.
        if (bCacheBean.getProductInfo() != null) {
            fundInfo = bCacheBean.getProductInfo();
            if (fundInfo.get("jjdate") != null && !"".equals(fundInfo.get("jjdate"))) {
                try {
                    SimpleDateFormat format1 = new SimpleDateFormat("MM月dd日净值");
                    SimpleDateFormat format2 = new SimpleDateFormat("yyyyMMdd");
                    // Reads jjdate as yyyyMMdd and shows it as a month, day and net-value label.
                    // An unparsable date is only logged, and the label keeps its layout text.
                    netValueDateText.setText(format1.format(format2.parse((String) fundInfo.get("jjdate"))));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            qrButton.setVisibility(View.VISIBLE);
            fundNameText.setText((String) fundInfo.get("fnname"));
            fundCodeText.setText((String) fundInfo.get("fncode"));
            // Must stay before initShare, which copies shareUrl into every share content.
            shareUrl = shareUrl + fundInfo.get("fncode");
            companyNameText.setText((String) fundInfo.get("admnam"));
            fundStateText.setText(Dictionary.toFundState((String) fundInfo.get("fnstat")));
            feeModeText.setText("1".equals(fundInfo.get("feemod")) ? "前收费" : "后收费");
            currencyText.setText(Dictionary.toFundCurrCde((String) fundInfo.get("curcde")));
            // Compares against the text Dictionary.toFundCurrCde produced, so the cash/remit flag
            // shows "-" only for that currency label.
            if (currencyText.getText().equals("人民币")) {
                cashFlagText.setText("-");
            } else {
                cashFlagText.setText("CAS".equals((String) fundInfo.get("cashflg")) ? "钞" : "汇");
            }

            DecimalFormat df = new DecimalFormat("##0.0000");
            // The raw value is in ten-thousandths: "12345" is shown as 1.2345. A missing netval
            // makes parseDouble throw.
            netValueText.setText(df.format(Double.parseDouble((String) fundInfo.get("netval")) / 10000));
            shareText = fundInfo.get("fnname") + " 最新净值" + netValueText.getText();
            changeText.setText((String) fundInfo.get("netchangevalue"));
            // Three text colours chosen by netchangetype "2", "1" or anything else; a null type
            // keeps the layout colour.
            if (fundInfo.get("netchangetype") != null) {
                if (fundInfo.get("netchangetype").equals("2")) {
                    changeText.setTextColor(Color.parseColor("#68d875"));
                } else if (fundInfo.get("netchangetype").equals("1")) {
                    changeText.setTextColor(Color.parseColor("#ee311e"));
                } else {
                    changeText.setTextColor(Color.parseColor("#8a9495"));
                }
            }
            riskText.setText(Dictionary.toFundFengXian((String) fundInfo.get("risklv")));
            typeText.setText(Dictionary.toFundfdType((String) fundInfo.get("fntype")));

            // Type "1" is passed as the collection category for this fund-code lookup.
            boolean isFavCollected = CollectionDao.hasCollection(this, (String)fundInfo.get("fncode"), "1");
            if(isFavCollected){
                favoriteBox.setText(R.string.my_favor);
            }else{
                favoriteBox.setText(R.string.favorite);
            }
            favoriteBox.setChecked(isFavCollected);
            favoriteBox.setVisibility(View.VISIBLE);
            // The listener is attached after setChecked, so setting the first state does not fire
            // it.
            favoriteBox.setOnCheckedChangeListener(new FundProductDetailsCollectListener(this));

            initShare();
            requestFundData();
            // A severtel already in the product map, possibly from an earlier phone response,
            // avoids a second request.
            if (fundInfo.get("severtel") != null) {
                phoneText.setText((String) fundInfo.get("severtel"));
                phoneLayout.setVisibility(View.VISIBLE);
            } else if (bCacheBean.getFundAccount() != null) {
                requestFundCorpPhone();
            }
        }
    }

    @Override
    @OnClick(value = {R.id.header_left_back, R.id.buy, R.id.apply, R.id.chart_tab_button, R.id.info_tab_button, R.id.tocode})
    public void onClick(View v) {
        // Every action except back and QR needs the cached product. This also blocks the chart
        // buttons until initData has set fundInfo.
        if (v.getId() != R.id.header_left_back && v.getId() != R.id.tocode && bCacheBean.getProductInfo() == null) {
            return;
        }

        switch (v.getId()) {
            case R.id.header_left_back:
                finish();
                break;
            case R.id.buy: //购买
                buyFlag = "0";
                // Without a user id, the login handler is parked in the cache and the login screen
                // opens; the purchase chain is not resumed here.
                if (bCacheBean.getUserId() == null) {
                    bCacheBean.setHandler(loginHandler);
                    startActivity(new Intent(this, LoginUtilsWebViewActivity.class));
                } else {
                    // A cached fund account skips the sign-up query and goes straight to the
                    // balance check.
                    if (bCacheBean.getFundAccount() != null) { //综合签约过
                        requestFundsBalance();
                    } else {
                        requestBusinessQuery();

                    }
                }
                break;
            case R.id.apply: //申购
                buyFlag = "1";
                // Unlike buy, apply pushes this activity onto the cache's activity stack before
                // continuing.
                bCacheBean.activityStack.add(this);
                if (bCacheBean.getUserId() == null) {
                    bCacheBean.setHandler(loginHandler);
                    startActivity(new Intent(this, LoginUtilsWebViewActivity.class));
                } else {
                    if (bCacheBean.getFundAccount() != null) { //综合签约过
                        requestFundsBalance();
                    } else {
                        requestBusinessQuery();

                    }
                }
                break;
            case R.id.chart_tab_button:
                infoTab.setTextColor(Color.parseColor("#898989"));
                chartTab.setTextColor(Color.parseColor("#e74c3c"));
                viewPager.setCurrentItem(0);
                break;
            case R.id.info_tab_button:
                chartTab.setTextColor(Color.parseColor("#898989"));
                infoTab.setTextColor(Color.parseColor("#e74c3c"));
                viewPager.setCurrentItem(1);
                break;
            case R.id.tocode:

                // QR passes the guard above, but it reads fundInfo. initData makes the QR button
                // visible only once fundInfo is set.
                Intent intent = new Intent(this, ShowQRImageActivity.class);
                intent.putExtra("code", (String) fundInfo.get("fncode"));
                intent.putExtra("name", (String) fundInfo.get("fnname"));
                intent.putExtra("type", "JJ");
                startActivity(intent);
                break;
            case R.id.week:
                if (netValueList != null) {
                    weekButton.setBackgroundColor(Color.parseColor("#3498DB"));
                    monthButton.setBackgroundColor(Color.parseColor("#E9E9E9"));
                    allButton.setBackgroundColor(Color.parseColor("#E9E9E9"));
                    weekButton.setTextColor(Color.WHITE);
                    monthButton.setTextColor(Color.parseColor("#595757"));
                    allButton.setTextColor(Color.parseColor("#595757"));
                    // subList(0, 7) takes the first seven list items; fillChartData then reverses
                    // them into chart order.
                    if (netValueList.size() > 7) {
                        fillChartData(netValueList.subList(0, 7), xLabels, chartEntries);
                    } else {
                        fillChartData(netValueList, xLabels, chartEntries);
                    }
                    // Must follow fillChartData, which has just recomputed yMax and yMin for this
                    // range.
                    chartUtils.initLineChart("", yMax, yMin);
                    chartUtils.setLineChartData(xLabels, chartEntries, "基金净值");
                    lineChart.setVisibility(View.VISIBLE);
                    // The chosen range's button is disabled so repeat taps do nothing, and the
                    // other two are enabled again.
                    weekButton.setEnabled(false);
                    monthButton.setEnabled(true);
                    allButton.setEnabled(true);
                }
                break;
            case R.id.month:
                if (netValueList != null) {
                    weekButton.setBackgroundColor(Color.parseColor("#E9E9E9"));
                    monthButton.setBackgroundColor(Color.parseColor("#3498DB"));
                    allButton.setBackgroundColor(Color.parseColor("#E9E9E9"));
                    weekButton.setTextColor(Color.parseColor("#595757"));
                    monthButton.setTextColor(Color.WHITE);
                    allButton.setTextColor(Color.parseColor("#595757"));
                    // Same as the week range with up to 30 points; it leaves the chart visibility
                    // alone because the week path has already set it.
                    if (netValueList.size() > 30) {
                        fillChartData(netValueList.subList(0, 30), xLabels, chartEntries);
                    } else {
                        fillChartData(netValueList, xLabels, chartEntries);
                    }
                    chartUtils.initLineChart("", yMax, yMin);
                    chartUtils.setLineChartData(xLabels, chartEntries, "基金净值");
                    weekButton.setEnabled(true);
                    monthButton.setEnabled(false);
                    allButton.setEnabled(true);
                }
                break;
            case R.id.all:
                if (netValueList != null) {
                    weekButton.setBackgroundColor(Color.parseColor("#E9E9E9"));
                    monthButton.setBackgroundColor(Color.parseColor("#E9E9E9"));
                    allButton.setBackgroundColor(Color.parseColor("#3498DB"));
                    weekButton.setTextColor(Color.parseColor("#595757"));
                    monthButton.setTextColor(Color.parseColor("#595757"));
                    allButton.setTextColor(Color.WHITE);
                    // Always true here, because the enclosing check already ensures netValueList
                    // is non-null.
                    if (netValueList != null) {
                        fillChartData(netValueList, xLabels, chartEntries);
                    }
                    chartUtils.initLineChart("", yMax, yMin);
                    chartUtils.setLineChartData(xLabels, chartEntries, "基金净值");
                    weekButton.setEnabled(true);
                    monthButton.setEnabled(true);
                    allButton.setEnabled(false);
                }
                break;
        }
    }


    /**
     * Created with this activity and handed to the cache before the login screen opens from the
     * buy or apply clicks.
     */
    Handler loginHandler = new FundProductDetailsHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fund_product_detail_layout);
        // Injection must run before initViews, which uses the injected viewPager and headerImage.
        ViewUtils.inject(this);
        initViews();
        // An empty or missing fund name means the product is already cached and initData runs
        // right away. Otherwise the detail request fetches it first.
        productName = getIntent().getStringExtra("fnname");
        if (null == productName || "".equals(productName)) {
            initData();
        } else {
            requestProductDetail();
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the chart data held by the LineChartUtils instance from getInstance, then asks
        // for a garbage collection.
        chartUtils.clearData();
        System.gc();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
