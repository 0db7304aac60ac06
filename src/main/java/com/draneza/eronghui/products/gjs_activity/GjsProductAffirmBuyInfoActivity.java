/*
 * Shows a confirmation screen for a precious-metal buy or sell and submits it. onCreate injects
 * the annotated views, bindViews looks up the row layouts, and initData reads the trade from the
 * Intent extras, fills the rows, shows or hides them by trade way, and fires queryBCards to fetch
 * a current price. The confirm button sends 市价即时 and 限价即时 to submitMetalDeal and every other trade
 * way to submitForeignOrder; both build a JSON body from the fields initData set. callBackSuccess
 * tells the three replies apart by URL: the price query updates priceView, and either submit reply
 * opens GjsPayResultActivity with the raw response.
 */
package com.draneza.eronghui.products.gjs_activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.AmountFormatter;
import com.draneza.commons.util.ApiRequestHelper;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.products.utils.FormatUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * 个人贵金属理财，确认买入
 */
public class GjsProductAffirmBuyInfoActivity extends BaseActivity {
	@ViewInject(R.id.tv_top_title)
	private TextView titleView;
	
	@ViewInject(R.id.affirm_card_no)
	private TextView cardNoView;
	@ViewInject(R.id.affirm_amount)
	private TextView amountView;
	@ViewInject(R.id.affirm_kind)
	private TextView kindView;
	@ViewInject(R.id.affirm_trade_way)
	private TextView tradeWayView;
	@ViewInject(R.id.tv_product_metal_black_rate)
	private TextView priceView;
	@ViewInject(R.id.affirm_trade_rate)
	private TextView rateView;

	@ViewInject(R.id.tv_metalbuy_currcy)
	private TextView currencyView;
	@ViewInject(R.id.tv_product_metal_buy_amt)
	private TextView amountLabelView;
	@ViewInject(R.id.tv_metal_trade_rate)
	private TextView rateLabelView;
	@ViewInject(R.id.tv_metal_date)
	private TextView dateView;
	@ViewInject(R.id.tv_metal_po_price)
	private TextView poPriceView;//获利价
	@ViewInject(R.id.tv_metal_so_price)
	private TextView soPriceView;//止损价
	@ViewInject(R.id.tv_product_metal_charCode)
	private TextView chargeCodeView;//钞汇类型
	
	/**
	 * Not annotated, so these stay null until bindViews fills them with findViewById; initData
	 * relies on that having run first.
	 */
	private LinearLayout rateLayout;
	private LinearLayout extraLayout;
	private LinearLayout dateLayout;
	private LinearLayout soLayout;
	private LinearLayout poLayout;
	private LinearLayout currencyLayout;
	@ViewInject(R.id.btn_foreign_confirm)
	private Button confirmButton;

	private String metalKind;
	private String currency;
	private String tradeWay;

	private String soPrice;
	private String poPrice;
	private String date;
	/**
	 * Holds the raw 钞/汇 label from the Intent until initData swaps it for the code the requests
	 * send: "1" for 钞, "2" for 汇, and any other value is kept as received.
	 */
	private String chargeCode;
	
	/**
	 * Set only by callBackSuccess from the price query and only displayed; neither submit method
	 * sends it.
	 */
	private String currentPrice;//当前汇率
	/**
	 * Read only for 限价即时, then sent by submitMetalDeal as the rate.
	 */
	private String myPrice;//交易价格（限价即时时得到）
	/**
	 * Comes from the boolean extra "tradeType"; true means sell, which decides which side of each
	 * request gets the metal code and which price column is shown.
	 */
	private boolean isSell = false;
	private String sum;// 买入或卖出数量

	/**
	 * Parses the "date" extra for submitForeignOrder; the "00" after the colon is literal text, so
	 * the input must end in a zero-minute hour, and any mismatch throws ParseException there.
	 */
	private SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:00");
	/**
	 * Rewrites the parsed term as ten digits, year through hour, for the orderterm field.
	 */
	private SimpleDateFormat orderTermFormat = new SimpleDateFormat(
			"yyyyMMddHH");

	@Override
	public void initData() {
		titleView.setText("确认信息");
		// All setup shares one catch, so the first exception anywhere below only gets logged and
		// skips the remaining steps, including the queryBCards call at the end.
		try {
			isSell = getIntent().getBooleanExtra("tradeType", false);
			metalKind = getIntent().getStringExtra("tradeKind");
			tradeWay = getIntent().getStringExtra("tradeWay");
			currency = getIntent().getStringExtra("currcy");
			chargeCode=getIntent().getStringExtra("charcode");//钞汇类型
			// The label is shown as received, then replaced by the code the requests expect; an
			// unknown label shows "-" but is still sent unchanged.
			if(chargeCode.equals("钞")){
				chargeCodeView.setText(chargeCode);
				chargeCode="1";
			}else if(chargeCode.equals("汇")){
				chargeCodeView.setText(chargeCode);
				chargeCode="2";
			}else{
				chargeCodeView.setText("-");
			}
			

			sum = getIntent().getStringExtra("sum");

			if (isSell) {
				amountLabelView.setText("卖出数量：");
				confirmButton.setText("确 认 卖 出");
			} else {
				amountLabelView.setText("买入数量：");
				confirmButton.setText("确 认 买 入");
			}

			if (!TextUtils.isEmpty(currency)) {
				if (isSell) {
					// When selling, the currency row is hidden even though its text is still set
					// to the pair, for example 人民币/黄金.
					currencyLayout.setVisibility(View.GONE);
					currencyView.setText(currency + "/" + metalKind);
				} else {
					currencyView.setText(currency);
				}
			}

			if (!TextUtils.isEmpty(metalKind)) {
				kindView.setText(metalKind);
			}

			//即时和非即时总体上是分开的，因此需要设置不同的布局
			if (!TextUtils.isEmpty(tradeWay)) {
				tradeWayView.setText(tradeWay);
			}
			// Only 限价即时 shows the rate row, filled with the user's own price rather than the
			// queried one; the three order ways show their trigger-price rows plus the term row;
			// anything else, 市价即时 included, hides both rate and term rows.
			if (tradeWay.equals("限价即时")) {
				rateLabelView.setText("当前汇率：");
				myPrice = getIntent().getStringExtra("myPrice");
				rateView.setText(myPrice);
				rateLayout.setVisibility(View.VISIBLE);
				dateLayout.setVisibility(View.GONE);
			} else if (tradeWay.equals("获利委托")) {
				poPrice = getIntent().getStringExtra("PO_Price");
				date = getIntent().getStringExtra("date");
				dateView.setText(date);
				poPriceView.setText(poPrice);
				poLayout.setVisibility(View.VISIBLE);
				dateLayout.setVisibility(View.VISIBLE);
			} else if (tradeWay.equals("止损委托")||tradeWay.equals("追击止损委托")) {
				soPrice = getIntent().getStringExtra("SO_Price");
				date = getIntent().getStringExtra("date");
				dateView.setText(date);
				soPriceView.setText(soPrice);
				soLayout.setVisibility(View.VISIBLE);
				dateLayout.setVisibility(View.VISIBLE);
			} else if (tradeWay.equals("二选一委托")) {
				poPrice= getIntent().getStringExtra("PO_Price");
				soPrice = getIntent().getStringExtra("SO_Price");
				date = getIntent().getStringExtra("date");
				dateView.setText(date);
				poPriceView.setText(poPrice);
				soPriceView.setText(soPrice);
				poLayout.setVisibility(View.VISIBLE);
				soLayout.setVisibility(View.VISIBLE);
				dateLayout.setVisibility(View.VISIBLE);
			} else {
				rateLabelView.setText("当前汇率：");
				rateLayout.setVisibility(View.GONE);
				dateLayout.setVisibility(View.GONE);
			}

			cardNoView
					.setText(FormatUtils.formatCardNo((String) bCacheBean.getMetalAccount().get("acctno")));

			// Only 人民币 amounts are labelled in 克, every other currency in 盎司. The pattern groups
			// by threes and keeps at most four decimals, so a sum of "1234.56789" shows as
			// "1,234.5679 克".
			if (currency.equals("人民币")) {
				DecimalFormat fmt = new DecimalFormat("##,###,###,##0.####");
				amountView.setText(fmt.format(Double.parseDouble(getIntent()
						.getStringExtra("sum")))
						+ " 克");
			} else {
				DecimalFormat fmt = new DecimalFormat("##,###,###,##0.####");
				amountView.setText(fmt.format(Double.parseDouble(getIntent()
						.getStringExtra("sum")))
						+ " 盎司");
			}

			// 发送请求，查询当前汇率
			queryBCards();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 发送请求，查询BCard
	private void queryBCards() {
		// Asks for cards of type "G"; callBackSuccess matches the reply by URL and picks the row
		// for the chosen metal and currency.
		RequestParams params = new RequestParams();
		Map<String, Object> bodys = new HashMap<String, Object>();
		bodys.put("cardtype", "G");
		try {
			params.setBodyEntity(new StringEntity(
					JsonUtils.mapToJsonString(bodys), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sendRequest("http://203.0.113.10/FM/newredirect/my/queryBCard",
				HttpRequest.HttpMethod.POST, params, 1, this);
	}
/**
 * 贵金属即时买入卖出服务
 */
	private void submitMetalDeal() {
		// Reached from onConfirm only for the two immediate trade ways, so exactly one ordertype
		// and rate pair is added below.
		RequestParams params = new RequestParams();
		// 上送参数
		Map<String, Object> bodys = new HashMap<String, Object>();
		bodys.put("accrem", "" + bCacheBean.getMetalAccount().get("accrem"));
		if("限价即时".equals(tradeWay)){
			//限价即时，上送委托类型 ordertype=LI
			bodys.put("ordertype","LI");
			// The limit price goes through AmountFormatter with 5 and 5 as digit counts; the
			// market branch sends ten zeros in place of a rate.
			bodys.put("rate",  AmountFormatter.padDecimalDigits(myPrice, 5, 5));
		}else if("市价即时".equals(tradeWay)){
			//市价即时上送  ordertype=MI
			bodys.put("ordertype","MI");
			bodys.put("rate", "0000000000");
		}
		// A sell puts the currency code in buycuu and the metal code in sellcuu, and a buy swaps
		// them. A currency other than 人民币 or 美元 leaves charcode and both codes out of the body,
		// and an unlisted metal leaves out the metal code.
		if (isSell) {
			if (currency.equals("人民币")) {
				bodys.put("charcode", chargeCode);//钞汇标志
				bodys.put("buycuu", "001");// 买入币种
				if (metalKind.equals("白银")) {
					bodys.put("sellcuu", "068");// 卖出币种
				} else if (metalKind.equals("黄金")) {
					bodys.put("sellcuu", "035");// 卖出币种
				} else if (metalKind.equals("铂金")) {
					bodys.put("sellcuu", "845");// 卖出币种
				} else if (metalKind.equals("钯金")) {
					bodys.put("sellcuu", "844");// 卖出币种
				}
			} else if (currency.equals("美元")) {
				bodys.put("charcode", chargeCode);
				bodys.put("buycuu", "014");// 买入币种
				if (metalKind.equals("白银")) {
					bodys.put("sellcuu", "036");// 卖出币种
				} else if (metalKind.equals("黄金")) {
					bodys.put("sellcuu", "034");// 卖出币种
				} else if (metalKind.equals("铂金")) {
					bodys.put("sellcuu", "045");// 卖出币种
				} else if (metalKind.equals("钯金")) {
					bodys.put("sellcuu", "841");// 卖出币种
				}
			}
			// The traded side carries sum padded with 11 and 4 as digit counts; the other side is
			// fifteen zeros, 11 plus 4.
			bodys.put("sellamt", AmountFormatter.padDecimalDigits(sum, 11, 4));// 卖出数量
			bodys.put("buyamt", "000000000000000");
		} else {
			// 买入币种
			if (currency.equals("人民币")) {
				bodys.put("charcode", chargeCode);
				bodys.put("sellcuu", "001");// 卖出币种
				if (metalKind.equals("白银")) {
					bodys.put("buycuu", "068");// 买入币种
				} else if (metalKind.equals("黄金")) {
					bodys.put("buycuu", "035");// 买入币种
				} else if (metalKind.equals("铂金")) {
					bodys.put("buycuu", "845");// 买入币种
				} else if (metalKind.equals("钯金")) {
					bodys.put("buycuu", "844");// 买入币种
				}
			} else if (currency.equals("美元")) {
				bodys.put("charcode", chargeCode);
				bodys.put("sellcuu", "014");// 卖出币种
				if (metalKind.equals("白银")) {
					bodys.put("buycuu", "036");// 买入币种
				} else if (metalKind.equals("黄金")) {
					bodys.put("buycuu", "034");// 买入币种
				} else if (metalKind.equals("铂金")) {
					bodys.put("buycuu", "045");// 买入币种
				} else if (metalKind.equals("钯金")) {
					bodys.put("buycuu", "841");// 买入币种
				}
			}
			bodys.put("buyamt", AmountFormatter.padDecimalDigits(sum, 11, 4));// 买入数量
			bodys.put("sellamt", "000000000000000");
		}
		try {
			params.setBodyEntity(new StringEntity(
					JsonUtils.mapToJsonString(bodys), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// The reply comes back through callBackSuccess, which matches this URL and opens the
		// result screen.
		sendRequest("http://203.0.113.10/FM/redirect/draneza/banking/metalforthwithdeal",
				HttpRequest.HttpMethod.POST, params, 1, this,false,false);

	}
/**
 * 贵金属委托买入卖出服务
 * @throws ParseException
 */
	private void submitForeignOrder() throws ParseException {
		// Used for every trade way except the two immediate ones; a ParseException from the term
		// date is thrown before any request is built past this point, and onConfirm only logs it,
		// so nothing is sent.
		RequestParams params = new RequestParams();
		Map<String, Object> bodys = new HashMap<String, Object>();
		bodys.put("accrem", "" + bCacheBean.getMetalAccount().get("accrem"));
		// 上送固定参数
		// 渠道
		bodys.put("channel", "O");
		// 操作类型
		bodys.put("jobtype", "SY");
		// 业务子类型
		bodys.put("acttype", "SY");
		// 委托期限
		Date currentDate=dateTimeFormat.parse(date);
		// The term passes through both formats, so an input whose time part is 09:00 yields an
		// orderterm ending in 09.
		bodys.put("orderterm", orderTermFormat.format(currentDate));
		bodys.put("pbkseqno", "000");
		bodys.put("ctno", "00");

		// 委托类型
		if ("获利委托".equals(tradeWay)) {
			// Single-price orders fill rate1 and pltype1 (P for 获利, S for both 止损 kinds) and blank
			// the second leg with ten zeros and pltype2 "0"; 二选一委托 sends the 获利 price as the first
			// leg and the 止损 price as the second.
			bodys.put("ordertype", "PO");
			bodys.put("rate1", FormatUtils.formatMoney(poPrice));
			bodys.put("pltype1", "P");// 固定值
			
			bodys.put("secondrate", "0000000000");
			bodys.put("pltype2", "0");
			
		} else if ("止损委托".equals(tradeWay)) {
			bodys.put("ordertype", "SO");
			bodys.put("rate1", FormatUtils.formatMoney(soPrice));
			bodys.put("pltype1", "S");// 固定值

			bodys.put("secondrate", "0000000000");
			bodys.put("pltype2", "0");	
			
		} else if ("追击止损委托".equals(tradeWay)) {
			bodys.put("ordertype", "FO");
			bodys.put("rate1", FormatUtils.formatMoney(soPrice));
			bodys.put("pltype1", "S");// 固定值

			bodys.put("secondrate", "0000000000");
			bodys.put("pltype2", "0");	
		} else if ("二选一委托".equals(tradeWay)) {
			bodys.put("ordertype", "OO");
			bodys.put("rate1", FormatUtils.formatMoney(poPrice));
			bodys.put("pltype1", "P");// 固定值
			
			bodys.put("secondrate", FormatUtils.formatMoney(soPrice));
			bodys.put("pltype2", "S");// 固定值
			
		}

		// Uses the same currency and metal code table and the same amount padding as
		// submitMetalDeal.
		if (isSell) {
			if (currency.equals("人民币")) {
				bodys.put("buycuu", "001");// 买入币种
				bodys.put("charcode", chargeCode);
				if (metalKind.equals("白银")) {
					bodys.put("sellcuu", "068");// 卖出币种
				} else if (metalKind.equals("黄金")) {
					bodys.put("sellcuu", "035");// 卖出币种
				} else if (metalKind.equals("铂金")) {
					bodys.put("sellcuu", "845");// 卖出币种
				} else if (metalKind.equals("钯金")) {
					bodys.put("sellcuu", "844");// 卖出币种
				}
			} else if (currency.equals("美元")) {
				bodys.put("charcode", chargeCode);
				bodys.put("buycuu", "014");// 买入币种
				if (metalKind.equals("白银")) {
					bodys.put("sellcuu", "036");// 卖出币种
				} else if (metalKind.equals("黄金")) {
					bodys.put("sellcuu", "034");// 卖出币种
				} else if (metalKind.equals("铂金")) {
					bodys.put("sellcuu", "045");// 卖出币种
				} else if (metalKind.equals("钯金")) {
					bodys.put("sellcuu", "841");// 卖出币种
				}
			}
			bodys.put("sellamt", AmountFormatter.padDecimalDigits(sum, 11, 4));// 卖出数量
			bodys.put("buyamt", "000000000000000");

		} else {
			// 买入币种
			if (currency.equals("人民币")) {
				bodys.put("charcode", chargeCode);
				bodys.put("sellcuu", "001");// 卖出币种
				if (metalKind.equals("白银")) {
					bodys.put("buycuu", "068");// 买入币种
				} else if (metalKind.equals("黄金")) {
					bodys.put("buycuu", "035");// 买入币种
				} else if (metalKind.equals("铂金")) {
					bodys.put("buycuu", "845");// 买入币种
				} else if (metalKind.equals("钯金")) {
					bodys.put("buycuu", "844");// 买入币种
				}
			} else if (currency.equals("美元")) {
				bodys.put("charcode", chargeCode);
				bodys.put("sellcuu", "014");// 卖出币种
				if (metalKind.equals("白银")) {
					bodys.put("buycuu", "036");// 买入币种
				} else if (metalKind.equals("黄金")) {
					bodys.put("buycuu", "034");// 买入币种
				} else if (metalKind.equals("铂金")) {
					bodys.put("buycuu", "045");// 买入币种
				} else if (metalKind.equals("钯金")) {
					bodys.put("buycuu", "841");// 买入币种
				}
			}
			bodys.put("buyamt", AmountFormatter.padDecimalDigits(sum, 11, 4));// 买入数量
			bodys.put("sellamt", "000000000000000");
		}
		// This second put replaces the "SY" set earlier, so the request always carries acttype
		// "CD".
		bodys.put("acttype", "CD");

		try {
			params.setBodyEntity(new StringEntity(
					JsonUtils.mapToJsonString(bodys), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		sendRequest("http://203.0.113.10/FM/redirect/draneza/foreigner/pending_orders",
				HttpRequest.HttpMethod.POST, params, 1, this,false,false);
	}

	@OnClick({ R.id.btn_foreign_confirm, R.id.ll_tv_top_back })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_foreign_confirm:
			onConfirm();
			break;
		case R.id.ll_tv_top_back:
			finish();
			break;
		}
	}

	private void onConfirm() {
		// The two immediate ways place a deal at once; every other trade way becomes a pending
		// order.
		if(tradeWay.equals("市价即时")||tradeWay.equals("限价即时")){
			submitMetalDeal();
		}else{
		try {
			submitForeignOrder();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		}
	}

	@Override
	public void callBackSuccess(String rspStr, String url) {
		Map<String, Object> rsp = JsonUtils.parseObjectMap(rspStr);
		// A session-expired reply is handled by ApiRequestHelper and ends all further processing
		// here.
		if (ApiRequestHelper.handleSessionExpired(this, rsp, true)) {
			return;
		}
		if ("http://203.0.113.10/FM/newredirect/my/queryBCard".equals(url)) {
			List<Map<String, Object>> bcardList = JsonUtils.parseObjectMapList(rsp
					.get("bcardList").toString());
			// A row sets currentPrice when its firstcoincode equals the code for the chosen metal
			// under the chosen currency, the same codes the submit methods send. A sell takes
			// buyprice and a buy takes sellprice. priceView is rewritten for every row, so it ends
			// up showing the last matching row's price, or nothing if no row matched.
			for (Map<String, Object> map : bcardList) {
				if (currency.equals("人民币")) {
					if (metalKind.equals("白银")) {
						if (map.get("firstcoincode").equals("068")) {
							if (isSell) {
								currentPrice = map.get("buyprice").toString();
							} else {
								currentPrice = map.get("sellprice").toString();
							}
						}
					} else if (metalKind.equals("黄金")) {
						if (map.get("firstcoincode").equals("035")) {
							if (isSell) {
								currentPrice = map.get("buyprice").toString();
							} else {
								currentPrice = map.get("sellprice").toString();
							}

						}
					} else if (metalKind.equals("铂金")) {
						if (map.get("firstcoincode").equals("845")) {
							if (isSell) {
								currentPrice = map.get("buyprice").toString();
							} else {
								currentPrice = map.get("sellprice").toString();
							}
						}
					} else if (metalKind.equals("钯金")) {
						if (map.get("firstcoincode").equals("844")) {
							if (isSell) {
								currentPrice = map.get("buyprice").toString();
							} else {
								currentPrice = map.get("sellprice").toString();
							}
						}
					}
					priceView.setText(currentPrice);
				} else if (currency.equals("美元")) {
					if (metalKind.equals("白银")) {
						if (map.get("firstcoincode").equals("036")) {
							if (isSell) {
								currentPrice = map.get("buyprice").toString();
							} else {
								currentPrice = map.get("sellprice").toString();
							}
						}
					} else if (metalKind.equals("黄金")) {
						if (map.get("firstcoincode").equals("034")) {
							if (isSell) {
								currentPrice = map.get("buyprice").toString();
							} else {
								currentPrice = map.get("sellprice").toString();
							}
						}
					} else if (metalKind.equals("铂金")) {
						if (map.get("firstcoincode").equals("045")) {
							if (isSell) {
								currentPrice = map.get("buyprice").toString();
							} else {
								currentPrice = map.get("sellprice").toString();
							}
						}
					} else if (metalKind.equals("钯金")) {
						if (map.get("firstcoincode").equals("841")) {
							if (isSell) {
								currentPrice = map.get("buyprice").toString();
							} else {
								currentPrice = map.get("sellprice").toString();
							}
						}
					}
					priceView.setText(currentPrice);
				}
			}
		}else if ("http://203.0.113.10/FM/redirect/draneza/banking/metalforthwithdeal".equals(url)) {//即时:市价即时、限价即时
			// Both submit replies go to GjsPayResultActivity unparsed; the "URL" extra tells it
			// which request produced "result", and this screen is not finished here.
			Intent intent = new Intent(this,GjsPayResultActivity.class); 
			intent.putExtra("mTradeway", tradeWay);
			intent.putExtra("URL", "metalforthwithdeal");
			intent.putExtra("isSell", isSell);
			intent.putExtra("result", rspStr);
            startActivity(intent); 
		}else if (url.equals("http://203.0.113.10/FM/redirect/draneza/foreigner/pending_orders")) {//委托
			Intent intent = new Intent(this,GjsPayResultActivity.class); 
			intent.putExtra("mTradeway", tradeWay);
			intent.putExtra("URL", "pending_orders");
			intent.putExtra("isSell", isSell);
			intent.putExtra("result", rspStr);
            startActivity(intent); 
		}
	}

	@Override
	public void callBackFailure(String rspStr, String url) {

	}

	@Override
	public void callBackLoading(long total, long current, boolean isUploading,
			String url) {
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_products_gjs_affirm_buyinfo);
		// Injection has to run before bindViews and initData, since both read the annotated views.
		ViewUtils.inject(this);
		bCacheBean.activityStack.add(this);
		// bindViews comes before initData because initData changes the visibility of the layouts
		// it looks up.
		bindViews();
		initData();
	}

	public void bindViews() {
		currencyLayout = (LinearLayout) findViewById(R.id.lytKinds);
		rateLayout = (LinearLayout) findViewById(R.id.rl_metal_trade_rate);
		poLayout = (LinearLayout) findViewById(R.id.rl_metal_po_rate);
		soLayout = (LinearLayout) findViewById(R.id.rl_metal_so_rate);
		extraLayout = (LinearLayout) findViewById(R.id.ll_metal_buy_trade_kind);
		dateLayout = (LinearLayout) findViewById(R.id.rl_metal_trade_term);
	}
}
