/*
 * Shows one wealth-management product across a two-page pager and takes a logged-in user through
 * the account and risk checks that come before buying it. onCreate injects views and builds the
 * pages. It then either clears the cached product and requests it by the intent's proId, or, with
 * no proId, renders the product already held in bCacheBean. Every network reply arrives in
 * callBackSuccess, which dispatches on the request URL: the detail reply fills the screen through
 * initData, tiered-yield pages are fetched one after another until the last, and the buy button
 * chains bill-user, account-state and risk-search queries. Product, account, yield list and login
 * handler all live in bCacheBean, so the order of those replies decides what each later step sees.
 */
package com.draneza.eronghui.products.lc_activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draneza.commons.constants.AppConstants;
import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.AmountFormatter;
import com.draneza.commons.util.ApiRequestHelper;
import com.draneza.commons.util.DateUtil;
import com.draneza.commons.util.DialogHelper;
import com.draneza.commons.zxing.ShowQRImageActivity;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.collect_products.status.CollectionDao;
import com.draneza.eronghui.products.adapter.ViewListPagerAdapter;
import com.draneza.eronghui.products.utils.Dictionary;
import com.draneza.eronghui.products.utils.SkipActivityUtils;
import com.draneza.eronghui.web_view.LoginUtilsWebViewActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * 理财详情预览
 * 
 */
public class LcProductDetailsActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Tab label for pager page 0. onClick recolours both tabs and moves the pager to the chosen
     * page.
     */
    @ViewInject(R.id.txt_first)
    TextView firstTab;

    @ViewInject(R.id.txt_second)
    TextView secondTab;

    @ViewInject(R.id.product_name)
    private TextView productNameView;

    /**
     * Looked up in initViews from the first inflated page rather than injected. It is the only
     * looked-up view given a click listener, and onResume starts its background animation.
     */
    private TextView yieldRateView;

    private TextView startDateView;

    private TextView termView;

    private TextView termTypeView;

    private TextView endDateView;

    private TextView proIdView;

    private TextView currencyView;

    private TextView priceView;

    private TextView experienceView;

    private TextView sellStatusView;

    private TextView brandIdView;

    private TextView brandNameView;

    /**
     * Shows the same minimum-purchase text as minPurchaseView, computed a second time in initData
     * from payStartAmt.
     */
    @ViewInject(R.id.bottom_minBuyAmt)
    private TextView minBuyTopView;

    private TextView minPurchaseView;

    private TextView appendAmountView;

    private TextView purStartDateView;

    private TextView purEndDateView;

    private TextView periodView;

    private TextView cycleCountView;

    /**
     * Shows the same text as riskView, both taken from proRiskLevel through
     * Dictionary.code2ProRisk.
     */
    @ViewInject(R.id.risk_level_content)
    private TextView riskLevelView;

    private TextView riskView;

    private TextView autoPermitView;

    private TextView combPermitView;

    private TextView progressionView;

    /**
     * Hidden in initData whenever isperiod is anything but "0".
     */
    private LinearLayout periodLayout;

    /**
     * initData hides exactly one of longTermLayout and fixedTermLayout, depending on whether
     * proTerm exceeds 730.
     */
    private LinearLayout longTermLayout;

    private LinearLayout fixedTermLayout;

    @ViewInject(R.id.scale_buy_in_btn)
    private Button calculatorButton;

    @ViewInject(R.id.share_bt_right)
    private Button qrButton;

    @ViewInject(R.id.ad_image)
    ImageView bannerImage;

    @ViewInject(R.id.is_collect)
    CheckBox collectCheckBox;

    /**
     * Null until initData copies it from bCacheBean. onClick and the yield-page callback read it
     * directly.
     */
    Map<String, Object> product;

    Dialog dialog;

    /**
     * Set first from the intent in onCreate, then overwritten with the product's proId in
     * initData.
     */
    private String proId;

    /**
     * Accumulates the items of every yield page in arrival order. initData recreates it empty, so
     * each render starts a fresh collection.
     */
    private List<Map<String, Object>> yieldItems;

    /**
     * Horizontal shift applied to bannerImage's matrix by adjustImageLayout.
     */
    int imageOffset;

    /**
     * Subtracted from half the screen width before halving, to give imageOffset.
     */
    int imageInset;

    int padding;

    /**
     * Index 0 holds the yield, term and date views; index 1 holds the remaining attributes.
     * initViews looks views up by these indexes.
     */
    private List<View> pageViews;

    @ViewInject(R.id.product_details_wrapper)
    private ViewPager viewPager;

    @ViewInject(R.id.share_button)
    private Button shareButton;

    @ViewInject(R.id.header_title)
    private TextView headerTitle;

    /**
     * callBackSuccess tells replies apart by comparing the request URL with equals against these
     * fields and two literal URLs, so every one must stay distinct.
     */
    private String billUserUrl = "https://203.0.113.10/FM/redirect/draneza/banking/querybilluser";

    private String detailUrl = "https://203.0.113.10/FM/newredirect/my/proDetail";

    private String yieldSelectUrl = "https://203.0.113.10/FM/redirect/public/product_yield_select";

    /**
     * Sent by requestYieldPage. It is replaced by the reply's pageno whenever end_flag is "1", and
     * this class never resets it.
     */
    private String pageNo = "1";

    /**
     * Social share controller that initShare fills with the share contents and platform handlers.
     */
    final UMSocialService shareService = UMServiceFactory
            .getUMSocialService("com.umeng.share");

    /**
     * initData appends the product id to this base, so shares link to that product's page.
     */
    public String shareUrl = "http://203.0.113.10/FM/h5_ad/adIndex.jsp#/adlcDetail/";

    /**
     * Set in initData for a flat yield, or after the last yield page for a tiered one. initShare
     * reads it at call time.
     */
    public String shareText = "";

    /**
     * Stored in bCacheBean just before the login screen opens; DetailsMessageHandler is given this
     * activity.
     */
    Handler handler = new DetailsMessageHandler(this);

    /**
     * Must run before the lookups in initViews, because those call pageViews.get(0) and get(1) on
     * the list built here.
     */
    private void initPager() {
        pageViews = new ArrayList<View>();
        LayoutInflater inflater = getLayoutInflater();
        pageViews.add(inflater.inflate(R.layout.lc_product_details_part_one,
                null));
        pageViews.add(inflater.inflate(R.layout.lc_product_details_part_two,
                null));
        this.viewPager.setAdapter(new ViewListPagerAdapter(pageViews));
        this.viewPager.setCurrentItem(0);
        this.viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
    }

    /**
     * Posts protype "2" with the proid. The reply is matched to detailUrl in callBackSuccess,
     * which caches it and calls initData.
     */
    private void requestDetail() {
        RequestParams params = new RequestParams();
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("protype", "2");
        paramMap.put("proid", proId);
        try {
            params.setBodyEntity(new StringEntity(JsonUtils
                    .mapToJsonString(paramMap), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        sendRequest(detailUrl, HttpMethod.POST, params, 1, this);
    }

    /**
     * First step of the buy chain when no account is cached. Its reply either sends the user to
     * account opening or caches the account and continues with requestAccountState.
     */
    final void requestBillUser() {
        RequestParams params = new RequestParams();
        // 无效参数
        try {
            params.setBodyEntity(new StringEntity("", "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        sendRequest(billUserUrl, HttpMethod.POST, params, 1, this, true, false);
    }

    /**
     * Reads accrem from the cached account, so bCacheBean.getLcAccount() must be non-null. String
     * concatenation turns a missing key into the text "null".
     */
    final void requestAccountState() {
        RequestParams params = new RequestParams();
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("accrem", bCacheBean.getLcAccount().get("accrem") + "");
        try {
            params.setBodyEntity(new StringEntity(JsonUtils
                    .mapToJsonString(paramMap), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        sendRequest("https://203.0.113.10/FM/newredirect/my/accoutStateQuery", HttpMethod.POST, params, 1,
                this, true, false);
    }

    /**
     * Reached only when both the account state and flg are "1". Its URL matches none of the
     * fields, so its reply lands in the final else branch of callBackSuccess.
     */
    private void requestRiskSearch() {
        RequestParams params = new RequestParams();
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("accrem", bCacheBean.getLcAccount().get("accrem") + "");
        paramMap.put("tsrpriority", "1");
        try {
            params.setBodyEntity(new StringEntity(JsonUtils
                    .mapToJsonString(paramMap), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        sendRequest("https://203.0.113.10/FM/redirect/draneza/cftproduct/cusrisksearch", HttpMethod.POST, params, 1, this,
                true, false);
    }

    /**
     * Sends the current pageNo with the proId. callBackSuccess calls this again while end_flag is
     * "1", so pages are fetched strictly one after another.
     */
    private void requestYieldPage() {
        RequestParams params = new RequestParams();
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("pageno", pageNo);
        paramMap.put("proid", proId);
        try {
            params.setBodyEntity(new StringEntity(JsonUtils
                    .mapToJsonString(paramMap), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        sendRequest(yieldSelectUrl, HttpMethod.POST, params, 1, this);
    }

    /**
     * Must follow ViewUtils.inject, because adjustImageLayout uses the injected bannerImage.
     * productNameView is looked up again here although it is also injected.
     */
    public void initViews() {
        adjustImageLayout();
        initPager();
        productNameView = (TextView) findViewById(R.id.product_name);
        yieldRateView = (TextView) pageViews.get(0).findViewById(
                R.id.ltcp_d_expected_yield_rate);
        startDateView = (TextView) pageViews.get(0).findViewById(
                R.id.ltcp_d_start_date);
        termView = (TextView) pageViews.get(0)
                .findViewById(R.id.ltcp_d_period);
        termTypeView = (TextView) pageViews.get(0).findViewById(
                R.id.ltcp_d_term_type);
        endDateView = (TextView) pageViews.get(0).findViewById(
                R.id.ltcp_d_maturity_date);

        proIdView = (TextView) pageViews.get(1).findViewById(R.id.ltcp_d_code);
        currencyView = (TextView) pageViews.get(1).findViewById(
                R.id.ltcp_d_currency);
        priceView = (TextView) pageViews.get(1).findViewById(
                R.id.ltcp_d_single_buy_amount);
        experienceView = (TextView) pageViews.get(1).findViewById(
                R.id.ltcp_d_invest_experience);
        sellStatusView = (TextView) pageViews.get(1).findViewById(
                R.id.ltcp_d_sell_status);
        brandIdView = (TextView) pageViews.get(1).findViewById(
                R.id.ltcp_d_brand_id);
        brandNameView = (TextView) pageViews.get(1).findViewById(
                R.id.ltcp_d_brand_name);
        minPurchaseView = (TextView) pageViews.get(1).findViewById(
                R.id.ltcp_d_min_buy_amt);
        appendAmountView = (TextView) pageViews.get(1).findViewById(
                R.id.ltcp_d_append_buy_amt);
        purStartDateView = (TextView) pageViews.get(1).findViewById(
                R.id.ltcp_d_purchase_start_date);
        purEndDateView = (TextView) pageViews.get(1).findViewById(
                R.id.ltcp_d_purchase_end_date);
        periodView = (TextView) pageViews.get(1).findViewById(
                R.id.ltcp_d_period_cycle);
        cycleCountView = (TextView) pageViews.get(1).findViewById(
                R.id.ltcp_d_periodical_openup_num);
        riskView = (TextView) pageViews.get(1).findViewById(
                R.id.ltcp_d_risk_control);
        autoPermitView = (TextView) pageViews.get(1).findViewById(
                R.id.ltcp_d_auto_permit);
        combPermitView = (TextView) pageViews.get(1).findViewById(
                R.id.ltcp_d_comb_permit);
        progressionView = (TextView) pageViews.get(1).findViewById(
                R.id.ltcp_d_progression);

        periodLayout = (LinearLayout) pageViews.get(1).findViewById(
                R.id.periodical_openup_info);
        longTermLayout = (LinearLayout) pageViews.get(0).findViewById(
                R.id.layout_long_term);
        fixedTermLayout = (LinearLayout) pageViews.get(0).findViewById(
                R.id.layout_fixed_term);
        // Routes taps to the ltcp_d_expected_yield_rate case of onClick. initData later disables
        // the view for flat-yield products.
        yieldRateView.setOnClickListener(this);
    }

    /**
     * Reads shareText and shareUrl when called, so both must be set first. It runs once for a flat
     * yield, and after each non-expired yield-page reply for a tiered one. All three share
     * contents reuse one logo image.
     */
    public void initShare() {
        UMImage addPic = new UMImage(this, BitmapFactory.decodeResource(
                getResources(), R.drawable.fmlogo_forshare));
        addPic.setTitle("在线金融超市");
        addPic.setTargetUrl(shareUrl);

        shareService.getConfig().removePlatform(SHARE_MEDIA.RENREN,
                SHARE_MEDIA.DOUBAN);
        shareService.getConfig().removePlatform(SHARE_MEDIA.TENCENT);

        CircleShareContent weixinCircleContent = new CircleShareContent();
        weixinCircleContent.setTitle(shareText);
        weixinCircleContent.setShareImage(addPic);
        weixinCircleContent.setShareContent(shareText);
        weixinCircleContent.setTargetUrl(shareUrl);
        shareService.setShareMedia(weixinCircleContent);

        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setShareImage(addPic);
        weixinContent.setTargetUrl(shareUrl);
        weixinContent.setShareContent(shareText);
        weixinContent.setTitle("在线金融超市");
        shareService.setShareMedia(weixinContent);

        SinaShareContent sinaContent = new SinaShareContent();
        sinaContent.setShareImage(addPic);
        sinaContent.setAppWebSite(shareUrl);
        sinaContent.setTargetUrl(shareUrl);
        sinaContent.setShareContent(shareText + shareUrl);
        sinaContent.setTitle("在线金融超市");
        shareService.setShareMedia(sinaContent);

        // Both handlers use the same app id. The second is marked setToCircle(true), so it
        // registers the circle target rather than the chat target.
        UMWXHandler wxHandler1 = new UMWXHandler(this, AppConstants.WECHAT_APP_ID);
        wxHandler1.addToSocialSDK();

        UMWXHandler wxHandler2 = new UMWXHandler(this, AppConstants.WECHAT_APP_ID);
        wxHandler2.setToCircle(true);
        wxHandler2.addToSocialSDK();

        shareButton.setOnClickListener(new ShareClickListener(this));
    }

    /**
     * The banner gets a height equal to the screen width and a width of half that. With a
     * 1080-pixel-wide screen and imageInset 0, imageOffset is (540 - 0) / 2 = 270 pixels of
     * rightward shift.
     */
    public void adjustImageLayout() {

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        lp.height = dm.widthPixels;
        lp.width = dm.widthPixels / 2;
        imageOffset = (screenW / 2 - imageInset) / 2;
        Matrix matrix = new Matrix();
        matrix.postTranslate(imageOffset, 0);
        bannerImage.setImageMatrix(matrix);
        bannerImage.setLayoutParams(lp);

    }

    /**
     * Any exception from parsing, casts or view updates is caught and dropped, so a malformed
     * reply leaves the screen as it was. The last else branch takes every URL not matched above,
     * which in this class is the risk-search reply.
     */
    @Override
    public void callBackSuccess(String result, String url) {
        try {
            Map<String, Object> resultMap = JsonUtils.parseObjectMap(result);
            // When handleSessionExpired returns true, the cached product is cleared, which makes
            // onClick ignore every button except back and QR.
            if (url.equals(detailUrl)) {
                if (ApiRequestHelper.handleSessionExpired(this, resultMap,
                        true)) {
                    bCacheBean.setProductInfo(null);
                } else {
                    // initData runs only after the fresh product is cached, since it reads the
                    // product from bCacheBean.
                    bCacheBean.setProductInfo(resultMap);
                    initData();
                }
            } else if (url.equals(billUserUrl)) {
                // A msgcde key marks an error reply. Code "3800015" opens account opening with the
                // explanatory text; any other code goes to session handling.
                if (resultMap.containsKey("msgcde")) {
                    if ("3800015".equals(resultMap.get("msgcde"))) {
                        SkipActivityUtils
                                .openLCAcc(
                                        this,
                                        "无法继续。\n1、如您没有开通理财业务，请先去中行网点柜台开通。\n2、如您已在柜台开通过理财业务，请先登记。\n3、如理财交易账户对应的银行卡已被解绑，请重新绑定该银行卡。");
                    } else {
                        ApiRequestHelper.handleSessionExpired(this, resultMap,
                                true);
                    }
                } else {

                    // A reply without msgcde is taken as the account itself and cached, so later
                    // buy taps skip this request and go straight to requestAccountState.
                    bCacheBean.setLcAccount(resultMap);
                    requestAccountState();
                }
            } else if (url.equals("https://203.0.113.10/FM/newredirect/my/accoutStateQuery")) {
                if (ApiRequestHelper
                        .handleSessionExpired(this, resultMap, true)) {
                    // 报错了
                } else {
                    // A state other than "1" opens account opening with the message. With state
                    // "1", a flg other than "1" uses the boolean overload instead. Only when both
                    // are "1" does the risk search follow.
                    if (!"1".equals(resultMap.get("state"))) {
                        SkipActivityUtils
                                .openLCAcc(
                                        this,
                                        "无法继续。\n1、如您没有开通理财业务，请先去中行网点柜台开通。\n2、如您已在柜台开通过理财业务，请先登记。\n3、如理财交易账户对应的银行卡已被解绑，请重新绑定该银行卡。");
                    } else {
                        if (!"1".equals(resultMap.get("flg"))) {
                            SkipActivityUtils.openLCAcc(this, true);
                        } else {
                            requestRiskSearch();
                        }
                    }
                }
            } else if (url.equals(yieldSelectUrl)) {
                if (ApiRequestHelper
                        .handleSessionExpired(this, resultMap, true)) {

                } else {
                    // If items is null, end_flag is never checked and paging stops, but initShare
                    // below still runs.
                    if (null != (List<Map<String, Object>>) resultMap
                            .get("items")) {
                        if (((List<Map<String, Object>>) resultMap.get("items"))
                                .size() > 0) {
                            yieldItems
                                    .addAll(((List<Map<String, Object>>) resultMap
                                            .get("items")));
                        }
                        // The next page number comes from the reply's pageno rather than being
                        // incremented here.
                        if ("1".equals(resultMap.get("end_flag"))) { // 未到最后一页，继续查询
                            pageNo = (String) resultMap.get("pageno");
                            requestYieldPage();
                        } else {

                            // The first collected item's rates becomes the low end and the last
                            // item's the high end, so the shown range depends on the order the
                            // pages return items. With no items collected, get(0) throws, the
                            // outer catch drops it, and "-" stays displayed.
                            bCacheBean.setYieldList(yieldItems);
                            String lowerRate = AmountFormatter
                                    .formatWithDecimalPoint(
                                            (String) yieldItems.get(0).get(
                                                    "rates"), 14,
                                            new DecimalFormat("###0.00"));
                            String heigerRate = AmountFormatter
                                    .formatWithDecimalPoint((String) yieldItems
                                            .get(yieldItems.size() - 1).get(
                                                    "rates"), 14,
                                            new DecimalFormat("###0.00"));
                            yieldRateView.setText(lowerRate + "%" + "\n-\n"
                                    + heigerRate + "%");
                            shareText = product.get("proName")
                                    + " 预期年化收益" + lowerRate + "%-" + heigerRate
                                    + "%";
                        }
                    }
                    // Also runs after intermediate pages, so a share made before the last page
                    // carries whatever shareText held at that moment.
                    initShare();
                }
            } else {
                if (ApiRequestHelper
                        .handleSessionExpired(this, resultMap, true)) {

                } else {

                    // Checks run in this order. cusex "2" or "3" shows an alert. cusex "1" opens
                    // risk assessment with "GuoQi". A missing or empty expfall, or any iseva other
                    // than "0", opens it with "NO". expfall "0" opens it with "GuoQi". Only the
                    // remaining case opens LcProductWriteBuyInfoActivity. For example, cusex "0",
                    // expfall "5", iseva "0" reaches the buy-info screen.
                    if ("2".equals(resultMap.get("cusex"))
                            || "3".equals(resultMap.get("cusex"))) {
                        DialogHelper.showAlert(this, "您没有开通理财业务，请先去中行网点柜台开通。");
                    } else if ("1".equals(resultMap.get("cusex"))) {
                        SkipActivityUtils.riskAssess(this,
                                "GuoQi", "LC");
                    } else if (null == resultMap.get("expfall")
                            || "".equals(resultMap.get("expfall"))) {
                        SkipActivityUtils.riskAssess(this,
                                "NO", "LC");
                    } else if (!"0".equals(resultMap.get("iseva"))) {
                        SkipActivityUtils.riskAssess(this,
                                "NO", "LC");
                    } else {
                        if (null != resultMap.get("expfall")
                                && "0".equals(resultMap.get("expfall"))) {
                            SkipActivityUtils.riskAssess(this,
                                    "GuoQi", "LC");
                        } else {

                            Intent intent = new Intent(this,
                                    LcProductWriteBuyInfoActivity.class);
                            startActivity(intent);
                        }
                    }
                }
            }

        } catch (Exception e) {
        }

    }

    /**
     * Failure replies get no handling in this class, so a failed step in the buy chain does
     * nothing further here.
     */
    @Override
    public void callBackFailure(String error, String url) {

    }

    @Override
    public void callBackLoading(long arg0, long arg1, boolean arg2, String arg3) {

    }

    /**
     * Needs a product in bCacheBean. A null product makes the first get throw before anything is
     * drawn.
     */
    @Override
    public void initData() {
        product = bCacheBean.getProductInfo();
        yieldItems = new ArrayList<Map<String, Object>>();
        proId = (String) product.get("proId");
        shareUrl += proId;

        try {
            qrButton.setVisibility(View.VISIBLE);

            // A flat yield shows expectYield with a percent sign, and the yield view is disabled
            // so taps on it do nothing. A progression of "1" replaces the text with "-" until the
            // last yield page arrives.
            yieldRateView.setText(AmountFormatter.formatWithDecimalPoint(
                    ((String) product.get("expectYield")), 15,
                    new DecimalFormat("###,##0.00"))
                    + "%");
            progressionView.setText(("1".equals((String) product
                    .get("progression")) ? "是" : "否"));
            if ("1".equals((String) product.get("progression"))) {// 是否阶梯年化收益
                yieldRateView.setText("-");
                progressionView.setText("是");
                requestYieldPage();
            } else {
                yieldRateView.setEnabled(false);
                shareText = product.get("proName") + " 预期年化收益"
                        + yieldRateView.getText();
                initShare();
            }
            startDateView.setText("起息日："
                    + DateUtil.normalizeDateString((String) product
                            .get("instanceDate")));
            productNameView.setText((String) product.get("proName"));

            // A term above 730, such as "800", hides longTermLayout and writes the long-term label
            // into termTypeView. A term such as "365" instead hides fixedTermLayout and shows the
            // raw term in termView.
            if (Integer.parseInt((String) product.get("proTerm")) > 2 * 365) {
                longTermLayout.setVisibility(View.GONE);
                termTypeView.setText("长期");
            } else {
                fixedTermLayout.setVisibility(View.GONE);
                termView.setText((String) product.get("proTerm"));
            }
            endDateView.setText("到期日："
                    + DateUtil.normalizeDateString((String) product
                            .get("endDate")));
            proIdView.setText((String) product.get("proId"));
            currencyView.setText(Dictionary.code2curr((String) product
                    .get("proCur")));
            priceView.setText(AmountFormatter.formatWithDecimalPoint(
                    (String) product.get("price"), 6, new DecimalFormat(
                            "#,###,###,##0.00"))
                    + " 元");
            experienceView.setText(("0".equals((String) product.get("object")) ? "有投资经验"
                    : "无投资经验"));
            sellStatusView.setText(("1".equals((String) product
                    .get("proSellStatus")) ? "在售产品" : "停售产品"));
            brandIdView.setText((String) product.get("brandId"));
            brandNameView.setText((String) product.get("brandName"));
            // The whole-number amount goes through integer division by 10000, so 50000 shows as 5
            // and 15000 as 1.
            minPurchaseView
                    .setText(Integer
                            .parseInt(AmountFormatter.formatWithDecimalPoint(
                                    (String) product.get("payStartAmt"), 15,
                                    new DecimalFormat("###"))) / 10000
                            + "万起购");
            minBuyTopView
                    .setText((Integer
                            .parseInt(AmountFormatter.formatWithDecimalPoint(
                                    (String) product.get("payStartAmt"), 15,
                                    new DecimalFormat("###"))) / 10000)
                            + "万起购");
            appendAmountView.setText(AmountFormatter
                    .formatWithDecimalPoint((String) product
                            .get("appendStartAmt"), 15, new DecimalFormat(
                            "###,###,###,###,##0.00")));
            purStartDateView.setText(DateUtil
                    .normalizeDateString((String) product.get("purStartDate")));
            purEndDateView.setText(DateUtil
                    .normalizeDateString((String) product.get("purEndDate")));
            periodView.setText(("0".equals((String) product.get("isperiod")) ? "是"
                    : "否"));
            // isperiod "0" shows "是" together with the cycle count; any other value hides the
            // whole periodic-opening block.
            if (!"0".equals((String) product.get("isperiod"))) {
                periodLayout.setVisibility(View.GONE);
            } else
                cycleCountView.setText((String) product.get("cyccnt"));
            riskView.setText(Dictionary.code2ProRisk((String) product
                    .get("proRiskLevel")));
            riskLevelView.setText(Dictionary.code2ProRisk((String) product
                    .get("proRiskLevel")));
            // For these two flags "0" means yes. Elsewhere, proSellStatus uses "1" for on sale and
            // object uses "0" for having investment experience.
            autoPermitView.setText(("0".equals((String) product
                    .get("isAutoPermit")) ? "是" : "否"));
            combPermitView.setText(("0".equals((String) product
                    .get("isCombPermit")) ? "是" : "否"));

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Runs after the try even if a date fails to parse, so the collection state always
        // appears. Type "2" matches the protype sent by requestDetail. The listener is attached
        // after setChecked, so on the first call this initial check does not reach it.
        boolean hasCollect = CollectionDao.hasCollection(this,
                (String) product.get("proId"), "2");
        if (hasCollect) {
            collectCheckBox.setText(R.string.has_collect_product);
        } else {
            collectCheckBox.setText(R.string.to_collect);
        }
        collectCheckBox.setChecked(hasCollect);
        collectCheckBox.setVisibility(View.VISIBLE);
        collectCheckBox.setOnCheckedChangeListener(new CollectCheckListener(
                this));

    }

    /**
     * Back and QR work at any time. Every other button works only while bCacheBean still holds the
     * product, which a session expiry on the detail reply clears.
     */
    @Override
    @OnClick({ R.id.txt_first, R.id.txt_second, R.id.title_topleft_btn,
            R.id.scale_buy_in_btn, R.id.requribuy_btn, R.id.share_bt_right })
    public void onClick(View v) {
        if (v.getId() == R.id.title_topleft_btn
                || v.getId() == R.id.share_bt_right
                || bCacheBean.getProductInfo() != null) { // 缓存还在
            Intent intent;
            switch (v.getId()) {

            case R.id.title_topleft_btn:
                finish();
                break;
            case R.id.share_bt_right:
                intent = new Intent(this, ShowQRImageActivity.class);
                intent.putExtra("code", (String) product.get("proId"));
                intent.putExtra("name", (String) product.get("proName"));
                intent.putExtra("type", "LC");
                startActivity(intent);
                break;
            case R.id.scale_buy_in_btn:
                intent = new Intent(this, LcProductYieldCalculatorActivity.class);
                // Compares against the "是" that initData wrote, so tiered products pass proId and
                // a yield type instead of a single exyield. protrm is passed in both cases.
                if (progressionView.getText().equals("是")) {// 阶梯年化收益
                    intent.putExtra("proId", (String) product.get("proId"));
                    intent.putExtra("type", "SYLJ"); // 收益类型
                } else {
                    intent.putExtra("exyield", AmountFormatter
                            .formatWithDecimalPoint((String) product
                                    .get("expectYield"), 15,
                                    new DecimalFormat("###0.00")));
                }
                intent.putExtra("protrm", (String) product.get("proTerm"));

                startActivity(intent);
                break;
            case R.id.requribuy_btn:

                // Without a user id, the handler is left in bCacheBean and the login screen opens;
                // the buy chain does not start from this tap.
                if (bCacheBean.getUserId() == null) {
                    bCacheBean.setHandler(handler);
                    intent = new Intent(this, LoginUtilsWebViewActivity.class);
                    startActivity(intent);

                } else {
                    // 判断缓存是否存在
                    if (null == bCacheBean.getLcAccount()) {
                        requestBillUser();
                    } else {
                        requestAccountState();
                    }
                }
                break;
            case R.id.txt_first:
                secondTab.setTextColor(getResources().getColor(R.color.bg_f));
                firstTab.setTextColor(getResources().getColor(
                        R.color.bg_highlight_1));
                this.viewPager.setCurrentItem(0);
                break;
            case R.id.txt_second:
                firstTab.setTextColor(getResources().getColor(R.color.bg_f));
                secondTab.setTextColor(getResources().getColor(
                        R.color.bg_highlight_1));
                this.viewPager.setCurrentItem(1);
                break;
            // Reached only from yieldRateView. initData disables that view for flat yields, so
            // only tiered products open the yield details this way.
            case R.id.ltcp_d_expected_yield_rate:

                intent = new Intent(this, LcProductYieldDetailsActivity.class);
                intent.putExtra("proId", (String) product.get("proId"));
                intent.putExtra("proTerm", (String) product.get("proTerm"));
                startActivity(intent);
                break;
            default:
                break;
            }
        }

    }

    /**
     * ViewUtils.inject must come before headerTitle and initViews, since both use injected fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_lc_product_details);
        ViewUtils.inject(this);
        headerTitle.setText("理财产品详情");
        proId = getIntent().getStringExtra("proId"); // 产品ID
        initViews();
        // A non-empty proId clears the cached product and fetches it again. An absent or empty
        // proId renders the product already cached, so opening this screen without proId needs a
        // product left in bCacheBean.
        if (null != proId && !"".equals(proId)) {
            // 删除缓存
            bCacheBean.setProductInfo(null);
            requestDetail();
        } else {
            initData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cast throws ClassCastException unless the yield view's background is an
        // AnimationDrawable. Starting the animation here runs it each time the activity resumes.
        AnimationDrawable anim = (AnimationDrawable) yieldRateView
                .getBackground();
        anim.start();
    }
}
