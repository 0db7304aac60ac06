/*
 * Shows the details of one trust order record taken from the shared cache bean and lets the user
 * cancel that order. onCreate inflates the layout, injects the annotated views and calls initData.
 * initData reads the selected record, builds the currency pair label and uses the intent's title
 * extra to reveal one of three sections, which the matching bind method fills. A cancel goes
 * through a confirmation dialog to requestCancelOrder. callBackSuccess tells the server replies
 * apart by URL suffix: it either rebinds the common section or stores the cancel result and moves
 * on to the result screen. detailMap is the state that every bind method reads.
 */
package com.draneza.eronghui.transaction_record.bidirectionaltreaure_activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.AmountFormatter;
import com.draneza.commons.util.ApiRequestHelper;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.products.utils.Dictionary;
import com.draneza.eronghui.products.utils.SxbUtils;
import com.draneza.eronghui.secondmarket.util.MarketUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public class SxbTrustStatusDetailsActivity extends BaseActivity
{
  @ViewInject(R.id.sxb_trust_status_details_bc_amount_text)
  private TextView bcAmountText;

  @ViewInject(R.id.sxb_trust_status_details_bc_balance_text)
  private TextView bcBalanceText;

  @ViewInject(R.id.sxb_trust_status_details_ac_rate_text)
  private TextView acRateText;

  @ViewInject(R.id.sxb_trust_status_details_ac_amount_text)
  private TextView acAmountText;

  @ViewInject(R.id.sxb_trust_status_details_ac_balance_text)
  private TextView acBalanceText;

  @ViewInject(R.id.sxb_trust_status_details_cut_original_deal_id_text)
  private TextView originalDealIdText;

  @ViewInject(R.id.sxb_trust_status_details_currency_text)
  private TextView ccyGroupText;

  @ViewInject(R.id.sxb_trust_status_details_cut_amount_text)
  private TextView cutAmountText;

  @ViewInject(R.id.sxb_trust_status_details_original_rate_text)
  private TextView originalRateText;

  @ViewInject(R.id.sxb_trust_status_details_original_time_text)
  private TextView originalTimeText;

  @ViewInject(R.id.sxb_trust_status_details_cut_rate_text)
  private TextView cutRateText;

  @ViewInject(R.id.sxb_trust_status_details_pl_flag_text)
  private TextView plFlagText;

  @ViewInject(R.id.sxb_trust_status_details_cut_profit_text)
  private TextView cutProfitText;

  @ViewInject(R.id.sxb_trust_status_details_position_layout)
  private LinearLayout positionLayout;

  @ViewInject(R.id.sxb_trust_status_details_seq_no_text)
  private TextView seqNoText;

  @ViewInject(R.id.sxb_trust_status_details_order_type_detail_text)
  private TextView orderTypeText;

  @ViewInject(R.id.sxb_trust_status_details_channel_detail_text)
  private TextView channelDetailText;

  @ViewInject(R.id.sxb_trust_status_details_pair_detail_text)
  private TextView pairDetailText;

  @ViewInject(R.id.sxb_trust_status_details_amount_detail_text)
  private TextView amountDetailText;

  @ViewInject(R.id.sxb_trust_status_details_direction_detail_text)
  private TextView directionDetailText;

  @ViewInject(R.id.sxb_trust_status_details_close_type_detail_text)
  private TextView closeTypeDetailText;

  @ViewInject(R.id.sxb_trust_status_details_real_rate_detail_text)
  private TextView realRateDetailText;

  @ViewInject(R.id.sxb_trust_status_details_market_rate_text)
  private TextView marketRateText;

  @ViewInject(R.id.sxb_trust_status_details_balance_detail_text)
  private TextView balanceDetailText;

  @ViewInject(R.id.sxb_trust_status_details_pl_flag_detail_text)
  private TextView plFlagDetailText;

  @ViewInject(R.id.sxb_trust_status_details_pl_amount_text)
  private TextView plAmountText;

  @ViewInject(R.id.sxb_trust_status_details_currency_pair_text)
  private TextView currencyPairText;

  @ViewInject(R.id.sxb_trust_status_details_open_flag_detail_text)
  private TextView openFlagDetailText;

  @ViewInject(R.id.sxb_trust_status_details_trade_detail_time_text)
  private TextView tradeDetailTimeText;

  @ViewInject(R.id.sxb_common_title_bar_back_button)
  private ImageButton backButton;

  @ViewInject(R.id.sxb_common_title_bar)
  private View titleBar;

  @ViewInject(R.id.sxb_trust_status_details_info_layout)
  private LinearLayout infoLayout;

  @ViewInject(R.id.sxb_trust_status_details_deal_id_text)
  private TextView dealIdText;

  @ViewInject(R.id.sxb_trust_status_details_type_text)
  private TextView typeText;

  @ViewInject(R.id.sxb_trust_status_details_channel_text)
  private TextView channelText;

  @ViewInject(R.id.sxb_trust_status_details_pair_text)
  private TextView pairText;

  @ViewInject(R.id.sxb_trust_status_details_amount_text)
  private TextView amountText;

  @ViewInject(R.id.sxb_trust_status_details_status_text)
  private TextView statusText;

  @ViewInject(R.id.sxb_trust_status_details_direction_text)
  private TextView directionText;

  @ViewInject(R.id.sxb_trust_status_details_close_type_text)
  private TextView closeTypeText;

  @ViewInject(R.id.sxb_trust_status_details_rate_text)
  private TextView rateText;

  @ViewInject(R.id.sxb_trust_status_details_real_rate_text)
  private TextView realRateText;

  @ViewInject(R.id.sxb_trust_status_details_settled_text)
  private TextView settledText;

  @ViewInject(R.id.sxb_trust_status_details_balance_text)
  private TextView balanceText;

  @ViewInject(R.id.sxb_trust_status_details_open_flag_text)
  private TextView openFlagText;

  @ViewInject(R.id.sxb_trust_status_details_order_time_text)
  private TextView orderTimeText;

  @ViewInject(R.id.sxb_trust_status_details_expire_time_text)
  private TextView expireTimeText;

  @ViewInject(R.id.sxb_trust_status_details_cancel_time_text)
  private TextView cancelTimeText;

  @ViewInject(R.id.sxb_trust_status_details_trade_time_text)
  private TextView tradeTimeText;

  @ViewInject(R.id.sxb_trust_status_details_cancel_layout)
  private LinearLayout cancelLayout;

  @ViewInject(R.id.sxb_trust_status_details_liquidated_layout)
  private LinearLayout liquidatedLayout;

  @ViewInject(R.id.sxb_trust_status_details_cut_code_text)
  private TextView cutCodeText;

  @ViewInject(R.id.sxb_trust_status_details_cut_time_text)
  private TextView cutTimeText;

  @ViewInject(R.id.sxb_trust_status_details_bc_rate_text)
  private TextView bcRateText;
  
  /**
   * Holds the record being shown. initData replaces it with the cached selected record, and a
   * pending bail reply replaces it again, so the bind methods read whichever map was stored last.
   */
  private Map<String, Object> detailMap  = new HashMap<String, Object>();

  // Turns a compact "yyMMddHHmm..." value into "20yy-MM-dd HH:mm:..."
  private String formatTime(String time)
  {
    // Null or empty input gives an empty string. Any other value needs at least ten characters, or
    // substring throws. The first six characters become the year (after a 20 prefix), month and
    // day, and the next four become the hour and minute. Everything from the eleventh character on
    // follows the last colon unchanged.
    if (TextUtils.isEmpty(time)) {
      return "";
    }
    return "20" + time.substring(0, 2) + "-" + time.substring(2, 4) + "-" + time.substring(4, 6) + " " + time.substring(6, 8) + ":" + time.substring(8, 10) + ":" + time.substring(10);
  }

  /**
   * Posts a cancellation for the order on screen. The body holds the user id, the cached account's
   * lmtamt and sccyid, this record's dealid as seqno, and a fixed channel of O. The reply reaches
   * the non-pending-bail branch of callBackSuccess.
   */
  final void requestCancelOrder()
  {
    RequestParams params = new RequestParams();
    Map map = new HashMap();
    map.put("userid", this.bCacheBean.getUserId());
    // The value cached under lmtamt is sent as accrem, which matches the account row field it was
    // copied from.
    map.put("accrem", this.bCacheBean.getSxbAccount().get("lmtamt"));
    map.put("term", "000000");
    map.put("seqno", this.detailMap.get("dealid"));
    map.put("channel", "O");
    map.put("sccyid", this.bCacheBean.getSxbAccount().get("sccyid"));
    // Every Java platform supports UTF-8, so this catch is not expected to run. If it did run, the
    // request would still be sent, without a body.
    try
    {
      params.setBodyEntity(new StringEntity(JsonUtils.toJsonString(map), "UTF-8"));
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }

    // Request code 1 is shared with requestPendingBail, so callBackSuccess tells the two replies
    // apart by URL, not by code.
    sendRequest("http://203.0.113.10/FM/redirect/draneza/foreigner/add_cancellation_bail", HttpRequest.HttpMethod.POST, params, 1, this, false, false);
  }

  /**
   * Builds the same body as requestCancelOrder without the channel field and queries the pending
   * bail record for this deal. Its reply replaces detailMap and rebinds the common section.
   */
  private void requestPendingBail()
  {
    RequestParams params = new RequestParams();
    Map map = new HashMap();
    map.put("userid", this.bCacheBean.getUserId());
    map.put("accrem", this.bCacheBean.getSxbAccount().get("lmtamt"));
    map.put("term", "000000");
    map.put("seqno", this.detailMap.get("dealid"));
    map.put("sccyid", this.bCacheBean.getSxbAccount().get("sccyid"));
    try
    {
      params.setBodyEntity(new StringEntity(JsonUtils.toJsonString(map), "UTF-8"));
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }

    sendRequest("http://203.0.113.10/FM/redirect/draneza/foreigner/query_history_pending_bail", HttpRequest.HttpMethod.POST, params, 1, this);
  }

  /**
   * Fills the info section used for the three order-status titles. Each code becomes a display
   * word through a fixed mapping. A code that is not listed falls to the last branch: unknown
   * status, sell direction, stop-loss type, not settled or not open.
   */
  private void bindCommonDetails()
  {
    this.dealIdText.setText("交易序号：" + this.detailMap.get("dealid"));
    this.typeText.setText("交易类型：" + SxbUtils.toSXBName((String)this.detailMap.get("ordertype")));
    this.channelText.setText("交易渠道：" + SxbUtils.toSXBMark((String)this.detailMap.get("channelflag")));
    // Reuses the pair label that initData built from ccygrp, so initData must run before this
    // method.
    this.pairText.setText("交易货币对：" + this.currencyPairText.getText().toString());
    // Amounts use a grouped two-decimal pattern with 11 as the second argument. Rates below use a
    // four-decimal pattern with 5.
    this.amountText.setText("交易金额：" + AmountFormatter.formatWithDecimalPoint((String)this.detailMap.get("amt"), 11, new DecimalFormat("#,###,##0.00")));
    // Both S and R display as filled, while X and O each get their own failure wording.
    if (("S".equals(this.detailMap.get("status"))) || ("R".equals(this.detailMap.get("status"))))
      this.statusText.setText("交易状态：成交");
    else if ("N".equals(this.detailMap.get("status")))
      this.statusText.setText("交易状态：有效");
    else if ("U".equals(this.detailMap.get("status")))
      this.statusText.setText("交易状态：未生效");
    else if ("C".equals(this.detailMap.get("status")))
      this.statusText.setText("交易状态：撤销");
    else if ("E".equals(this.detailMap.get("status")))
      this.statusText.setText("交易状态：过期");
    else if ("O".equals(this.detailMap.get("status")))
      this.statusText.setText("交易状态：选择失败");
    else if ("X".equals(this.detailMap.get("status"))) {
      this.statusText.setText("交易状态：失败");
    }
    else
    {
      this.statusText.setText("交易状态：不知");
    }if ("B".equals(this.detailMap.get("bsflag")))
      this.directionText.setText("买卖方向：买入");
    else {
      this.directionText.setText("买卖方向：卖出");
    }if ("P".equals(this.detailMap.get("pltype")))
      this.closeTypeText.setText("成交类型：获利");
    else
      this.closeTypeText.setText("成交类型：止损");
    this.rateText.setText("客户汇率：" + AmountFormatter.formatWithDecimalPoint((String)this.detailMap.get("rate"), 5, new DecimalFormat("####0.0000")));

    // The real rate row appears only when the record has a non-empty realrate.
    if (!TextUtils.isEmpty((String)this.detailMap.get("realrate"))) {
      this.realRateText.setVisibility(View.VISIBLE);
      this.realRateText.setText("成交汇率：" + AmountFormatter.formatWithDecimalPoint((String)this.detailMap.get("realrate"), 5, new DecimalFormat("####0.0000")));
    }
    else {
      this.realRateText.setVisibility(View.GONE);
    }
    // A missing settled key hides the row, but its text is still set below and reads no.
    if (!this.detailMap.containsKey("settled")) {
      this.settledText.setVisibility(View.GONE);
    }
    if ("Y".equals(this.detailMap.get("settled")))
      this.settledText.setText("是否已经被平仓：是");
    else {
      this.settledText.setText("是否已经被平仓：否");
    }if (!TextUtils.isEmpty((String)this.detailMap.get("bal"))) {
      this.balanceText.setVisibility(View.VISIBLE);
      this.balanceText.setText("未平仓金额：" + AmountFormatter.formatWithDecimalPoint((String)this.detailMap.get("bal"), 11, new DecimalFormat("#,###,##0.00")));
    } else {
      this.balanceText.setVisibility(View.GONE);
    }
    if ("Y".equals(this.detailMap.get("isopen")))
      this.openFlagText.setText("建仓标识：是");
    else {
      this.openFlagText.setText("建仓标识：否");
    }if ("C".equals(this.detailMap.get("status"))) {
      if (!TextUtils.isEmpty((String)this.detailMap.get("realtime"))) {
        this.tradeTimeText.setVisibility(View.GONE);
        this.cancelTimeText.setVisibility(View.VISIBLE);
        this.cancelTimeText.setText("撤单时间：" + formatTime((String)this.detailMap.get("realtime")));
      }
    }
    else if (!TextUtils.isEmpty((String)this.detailMap.get("realtime"))) {
      this.tradeTimeText.setVisibility(View.VISIBLE);
      this.tradeTimeText.setText("成交时间：" + formatTime((String)this.detailMap.get("realtime")));
    }
    // The order time and expiry time rows are only made visible here, never hidden, so when their
    // values are missing the layout's initial visibility stays in place.
    if (!TextUtils.isEmpty((String)this.detailMap.get("ordertime"))) {
      this.orderTimeText.setVisibility(View.VISIBLE);
      this.orderTimeText.setText("挂单时间：" + formatTime((String)this.detailMap.get("ordertime")));
    }
    if (!TextUtils.isEmpty((String)this.detailMap.get("orderetime"))) {
      this.expireTimeText.setVisibility(View.VISIBLE);
      this.expireTimeText.setText("失效时间：" + formatTime((String)this.detailMap.get("orderetime")));
    }
  }

  /**
   * Fills the liquidation section. cutcod, bccrat, odelid, ccygrp, orirat and cutrat are shown
   * raw. The cut time goes through MarketUtils and the original time goes through formatTime, so
   * oritim must be empty or at least ten characters long.
   */
  private void bindLiquidatedDetails() {
    this.cutCodeText.setText((String)this.detailMap.get("cutcod"));
    this.cutTimeText.setText(MarketUtils.formatDateTime((String)this.detailMap.get("cuttim")));
    this.bcRateText.setText((String)this.detailMap.get("bccrat"));
    this.bcAmountText.setText(AmountFormatter.formatWithDecimalPoint((String)this.detailMap.get("bcnamt"), 11, new DecimalFormat("#,###,##0.00")));
    this.bcBalanceText.setText(AmountFormatter.formatWithDecimalPoint((String)this.detailMap.get("bcnbal"), 11, new DecimalFormat("#,###,##0.00")));
    // The ac rate is the only value in this section with a four-decimal pattern; the other amounts
    // use the grouped two-decimal one.
    this.acRateText.setText(AmountFormatter.formatWithDecimalPoint((String)this.detailMap.get("accrat"), 5, new DecimalFormat("######0.0000")));
    this.acAmountText.setText(AmountFormatter.formatWithDecimalPoint((String)this.detailMap.get("acnamt"), 11, new DecimalFormat("#,###,##0.00")));
    this.acBalanceText.setText(AmountFormatter.formatWithDecimalPoint((String)this.detailMap.get("acnbal"), 11, new DecimalFormat("#,###,##0.00")));
    this.originalDealIdText.setText((String)this.detailMap.get("odelid"));
    this.ccyGroupText.setText((String)this.detailMap.get("ccygrp"));
    this.cutAmountText.setText(AmountFormatter.formatWithDecimalPoint((String)this.detailMap.get("cutamt"), 11, new DecimalFormat("#,###,##0.00")));
    this.originalRateText.setText((String)this.detailMap.get("orirat"));
    this.originalTimeText.setText(formatTime((String)this.detailMap.get("oritim")));
    this.cutRateText.setText((String)this.detailMap.get("cutrat"));
    // Any plflag other than P is shown as a loss, including a missing one.
    if ("P".equals(this.detailMap.get("plflag")))
      this.plFlagText.setText("盈利");
    else {
      this.plFlagText.setText("亏损");
    }
    this.cutProfitText.setText(AmountFormatter.formatWithDecimalPoint((String)this.detailMap.get("cutpro"), 11, new DecimalFormat("#,###,##0.00")));
  }

  /**
   * Fills the open-position section using the same direction, close type and profit mappings as
   * the info section, plus the market rate and pl amount. Unlike bindCommonDetails, it formats
   * realrate and realtime without checking them for empty values first.
   */
  private void bindOpenPositionDetails()
  {
    this.seqNoText.setText((String)this.detailMap.get("seqno"));
    this.orderTypeText.setText(SxbUtils.toSXBName((String)this.detailMap.get("ordertype")));
    this.channelDetailText.setText(SxbUtils.toSXBMark((String)this.detailMap.get("channelflag")));
    this.pairDetailText.setText(this.currencyPairText.getText().toString());
    this.amountDetailText.setText(AmountFormatter.formatWithDecimalPoint((String)this.detailMap.get("amt"), 11, new DecimalFormat("#,###,##0.00")));
    if ("B".equals(this.detailMap.get("bsflag")))
      this.directionDetailText.setText("买入");
    else {
      this.directionDetailText.setText("卖出");
    }if ("P".equals(this.detailMap.get("pltype")))
      this.closeTypeDetailText.setText("获利");
    else
      this.closeTypeDetailText.setText("止损");
    // realrate is formatted here even when it is empty, while the info section hides its row in
    // that case.
    this.realRateDetailText.setText(AmountFormatter.formatWithDecimalPoint((String)this.detailMap.get("realrate"), 5, new DecimalFormat("####0.0000")));
    this.marketRateText.setText(AmountFormatter.formatWithDecimalPoint((String)this.detailMap.get("mrkrat"), 5, new DecimalFormat("####0.0000")));
    this.balanceDetailText.setText(AmountFormatter.formatWithDecimalPoint((String)this.detailMap.get("bal"), 11, new DecimalFormat("#,###,##0.00")));
    if ("P".equals(this.detailMap.get("plflag"))) {
      this.plFlagDetailText.setText("盈利");
    }
    else {
      this.plFlagDetailText.setText("亏损");
    }
    this.plAmountText.setText(AmountFormatter.formatWithDecimalPoint((String)this.detailMap.get("pl"), 11, new DecimalFormat("#,###,##0.00")));
    if ("Y".equals(this.detailMap.get("isopen")))
      this.openFlagDetailText.setText("是");
    else {
      this.openFlagDetailText.setText("否");
    }this.tradeDetailTimeText.setText(formatTime((String)this.detailMap.get("realtime")));
  }

  /**
   * One handler serves both injected buttons. Back only finishes the screen. Cancel opens a
   * confirmation dialog, and both of its listeners receive this activity. The confirm listener is
   * attached to the negative button, which carries the confirm text, and the dismiss listener to
   * the positive one.
   */
  @OnClick({R.id.sxb_common_title_bar_back_button, R.id.sxb_trust_status_details_cancel_button})
  public void onClick(View v)
  {
    switch (v.getId()) {
    case R.id.sxb_common_title_bar_back_button:
      finish();
      break;
    case R.id.sxb_trust_status_details_cancel_button:
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setMessage("您确定要撤单?");
      builder.setPositiveButton("取消", new TrustStatusDetailsDismissListener(this));
      builder.setNegativeButton("确认", new TrustStatusDetailsConfirmListener(this));
      builder.create().show();
    }
  }

  @Override
  public void callBackSuccess(String json, String url)
  {
    // When ApiRequestHelper reports a session-expired reply, processing stops here.
    Map<String, Object> map = JsonUtils.parseObjectMap(json);
    if (ApiRequestHelper.handleSessionExpired(this, map, true)) {
      return;
    }
    // Only the pending bail query URL rebinds this screen. Any other successful reply, which here
    // means the cancellation, is treated as a finished cancel.
    if (url.endsWith("/foreigner/query_history_pending_bail")) {
      this.detailMap = map;
      bindCommonDetails();
    } else {
      // The cancel reply is left in the cache for the result screen. This screen finishes before
      // the result screen starts, so going back does not return here.
      this.bCacheBean.setSelectedRecord(map);
      Intent intent = new Intent(this, SxbCancelOrderResultActivity.class);
      finish();
      startActivity(intent);
    }
  }

  /**
   * Failures are not handled here, so the screen stays as it is.
   */
  @Override
  public void callBackFailure(String errorMsg, String url)
  {
  }

  @Override
  public void callBackLoading(long total, long current, boolean isUploading, String url)
  {
  }

  @Override
  public void initData()
  {
    // The record comes from the cache and must hold a ccygrp of at least three characters, or the
    // substring calls below throw.
    this.detailMap = this.bCacheBean.getSelectedRecord();
    // ccygrp is split after its third character, so USDJPY gives USD and JPY. Each part is mapped
    // to a display name, and the two names are joined with a slash.
    String former = ((String)this.detailMap.get("ccygrp")).substring(0, 3);
    String latter = ((String)this.detailMap.get("ccygrp")).substring(3);

    this.currencyPairText.setText(Dictionary.toSXB_CurrencyName(former) + "/" + Dictionary.toSXB_CurrencyName(latter));

    // The title extra picks the section. The three order-status titles show the info section, the
    // liquidation title shows the liquidated section and the open-position title shows the
    // position section. Any other title shows none of them.
    if (("当前有效委托状况".equals(getIntent().getStringExtra("title"))) || ("历史委托交易状况".equals(getIntent().getStringExtra("title"))) || ("成交状况".equals(getIntent().getStringExtra("title")))) {
      this.infoLayout.setVisibility(View.VISIBLE);
      // The cancel area is offered only for statuses U and N, which bindCommonDetails shows as not
      // yet effective and as effective.
      if (("U".equals(this.detailMap.get("status"))) || ("N".equals(this.detailMap.get("status"))))
        this.cancelLayout.setVisibility(View.VISIBLE);
      else {
        this.cancelLayout.setVisibility(View.GONE);
      }bindCommonDetails();
    }
    else if ("斩仓交易状况".equals(getIntent().getStringExtra("title"))) {
      this.liquidatedLayout.setVisibility(View.VISIBLE);
      bindLiquidatedDetails();
    }
    else if ("未平仓交易状况".equals(getIntent().getStringExtra("title"))) {
      this.positionLayout.setVisibility(View.VISIBLE);
      bindOpenPositionDetails();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    // The layout must be set before ViewUtils.inject looks up the annotated views, and injection
    // must happen before initData writes to those views.
    setContentView(R.layout.sxb_trust_status_details_activity);

    // Registers this screen on the shared activity stack kept by the cache bean.
    this.bCacheBean.activityStack.add(this);

    ViewUtils.inject(this);

    initData();
  }
}
