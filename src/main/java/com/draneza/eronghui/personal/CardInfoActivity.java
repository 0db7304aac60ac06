/*
 * Shows the details of one bound bank card and lets the user unbind it. initData reads the card
 * key and number from the intent. Numbers longer than 18 characters are handled as debit cards and
 * start a paged balance query; shorter ones get a credit-card notice instead. Each balance page
 * comes back through callBackSuccess, which keeps positive balances in cardList and re-sends
 * queryBalances with the last subacctype as a cursor while pages return 9 records, then fills the
 * adapter. On a success response to unbindCard, the matching card is removed from the shared
 * cached option list and the activity finishes with resultCode.
 */
package com.draneza.eronghui.personal;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.DialogHelper;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.personal.adapter.CurrencyIconAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * 银行卡详情
 */
public class CardInfoActivity extends BaseActivity {
	@ViewInject(R.id.txt_title)
	private TextView titleText;
	@ViewInject(R.id.tv_tips)
	private TextView tipText;

	@ViewInject(R.id.layout_card_info)
	private LinearLayout infoLayout;
	@ViewInject(R.id.lv_content)
	private ListView cardListView;
	@ViewInject(R.id.tv_cardtype)
	private TextView cardTypeText;
	@ViewInject(R.id.tv_cardno)
	private TextView cardNoText;
	/** 解除绑定按钮 */
	@ViewInject(R.id.txt_right)
	private TextView unbindText;

	@ViewInject(R.id.layout_error)
	private View errorView;
	@ViewInject(R.id.layout_loading)
	private View loadingView;
	@ViewInject(R.id.layout_nodata)
	private View noDataView;

	/**
	 * Card key from the "cardAccrem" extra; it is sent in both requests and compared with each
	 * cached entry's "lmtamt" value after unbinding.
	 */
	private String accrem = "";
	/**
	 * Paging cursor for the balance query: empty for the first page, then the last subacctype
	 * returned; callBackSuccess uses empty or not to choose between clearing cardList and dropping
	 * a page's first row.
	 */
	private String subAcctInfo = "";
	private String queryUrl = "https://203.0.113.10/FM/redirect/bank/debit/debit_multiblance_query";
	private CurrencyIconAdapter adapter;
	/**
	 * Accumulates positive-balance entries across all pages and is handed to the adapter once
	 * paging ends.
	 */
	private List<Map<String, Object>> cardList = new ArrayList<Map<String, Object>>();
	private String unbindUrl = "https://openapi.bank.example/base/asr/delusrinfo";
	private String cardNo = "";
	String lastFourDigits = "";

	/**
	 * 筛选出可用余额大于零的币种
	 */
	private List<Map<String, Object>> filterPositiveBalance(
			List<Map<String, Object>> list) {
		List<Map<String, Object>> res = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < list.size(); i++) {
			Map<String, Object> info = list.get(i);
			String avaibalance = (String) info.get("avaibalance");
			// The last character is dropped before parsing; e.g. "12.345" becomes "12.34" and is
			// kept, while "0.001" becomes "0.00", parses to 0.0 and is left out. An empty or
			// missing value throws, which callBackSuccess catches and logs.
			String cleanAvaibalance = avaibalance.substring(0,
					avaibalance.length() - 1);// 去掉最后一个字符
			float f = Float.parseFloat(cleanAvaibalance);
			if (f > 0f) {
                res.add(info);
            }
		}
		return res;
	}

	/*
	 * 查询多币种余额
	 */
	private void queryBalances() {
		loadingView.setVisibility(View.VISIBLE);
		RequestParams params = new RequestParams();
		Map<String, String> param = new HashMap<String, String>();
		param.put("subaccinfo", subAcctInfo);
		param.put("accrem", accrem);
		param.put("option", "1");
		try {
			params.setBodyEntity(new StringEntity(JsonUtils
					.mapToJsonString(param), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Both requests use this activity as callback; callBackSuccess tells the responses apart
		// by URL, not by the 0 and 3 ids.
		sendRequest(queryUrl, HttpMethod.POST, params, 0, this);
	}

	/**
	 * 解除银行卡绑定
	 */
	final void unbindCard() {
		RequestParams params = new RequestParams();
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("userid", bCacheBean.getUserId());
		paramsMap.put("tmtamt", accrem);
		try {
			params.setBodyEntity(new StringEntity(JsonUtils
					.mapToJsonString(paramsMap), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sendRequest(unbindUrl, HttpMethod.POST, params, 3, this);

	}

	@SuppressWarnings("unchecked")
	@Override
	public void callBackSuccess(String result, String url) {
		loadingView.setVisibility(View.GONE);
		Map<String, Object> map = JsonUtils.parseObjectMap(result);
		try {
			if (unbindUrl.equals(url)) {// 解绑
				String bondId = "";
				// Any responseCode other than "0000000" shows rtnmsg in an alert and leaves the
				// screen open.
				if (!"0000000".equals(map.get("responseCode"))) {
					DialogHelper.showAlert(this, "" + map.get("rtnmsg"));
				} else {
					List<Map<String, String>> cardList = bCacheBean
							.getOptionList();

					// Only a non-empty cached list leads to saving it, setting the result and
					// closing the screen.
					if (cardList.size() > 0) {
						for (int i = 0; i < cardList.size(); i++) {
							// String.valueOf turns a missing key into "null", so such an entry
							// only matches an accrem that is literally "null".
							bondId = String.valueOf(cardList.get(i).get("lmtamt"));
							if ((bondId + "").equals(accrem)) {
								cardList.remove(i);

							}

						}

						bCacheBean.setOptionList(cardList);
						// Returns resultCode (301) to the caller before closing.
						setResult(resultCode);
						finish();

					}

				}

			} else if (queryUrl.equals(url)) {// 查询多币种余额
				infoLayout.setVisibility(View.VISIBLE);
				List<Map<String, Object>> infos = (List<Map<String, Object>>) map
						.get("saplist");
				// The first page of a run clears entries from an earlier run, e.g. after a retry
				// from the error view.
				if (subAcctInfo.equals("")) {
					if (0 < cardList.size()) {
						cardList.clear();
					}
				}
				// On follow-up pages, the first row is discarded before filtering.
				if (!subAcctInfo.equals("")) {
					if (infos != null && infos.size() > 0) {
						infos.remove(0);
					}
				}
				List<Map<String, Object>> clearCardList = filterPositiveBalance(infos);
				cardList.addAll(clearCardList);

				int recordCount = Integer.valueOf((String) map
						.get("record_count"));
				// Example: a page with record_count 9 sets subAcctInfo to its last entry's
				// subacctype and requests again; 8 or fewer ends the loop and shows the list.
				if (recordCount == 9) {// 返回9条时，取list中最后一个元素的subacctype作为新的查询起始位继续查询
					Map<String, Object> info = infos
							.get(infos.size() - 1);
					subAcctInfo = info.get("subacctype") + "".trim();
					queryBalances();
				} else {
					// If no currency has a positive balance, the list stays hidden.
					if (cardList.size() > 0) {
						if (adapter == null) {
							adapter = new CurrencyIconAdapter(cardList, this);
							cardListView.setAdapter(adapter);
						} else {
							adapter.setItems(cardList);
						}
						cardListView.setVisibility(View.VISIBLE);
					}
				}
			}

		} catch (Exception e) {
			// A parse or cast failure, such as a non-numeric record_count, is only logged; the
			// loading view is already hidden by then.
			Log.d("saf", "e = " + e.toString());
		}

	}

	@Override
	public void callBackFailure(String result, String url) {
		loadingView.setVisibility(View.GONE);
		errorView.setVisibility(View.VISIBLE);
	}

	@Override
	public void callBackLoading(long total, long current, boolean isUploading,
			String url) {

	}

	@Override
	public void initData() {
		titleText.setText("银行卡详情");
		if (getIntent() != null) {
			accrem = getIntent().getStringExtra("cardAccrem");
			cardNo = getIntent().getStringExtra("cardNo");
		}
		cardNoText.setText(cardNo);
		// The card type is decided by length alone: a 19-character number counts as debit, a
		// 16-character one as credit.
		if (cardNo.length() > 18) {// 借记卡
			cardTypeText.setText("借记卡");
			queryBalances();
		} else {// 信用卡
			cardTypeText.setText("信用卡");
			infoLayout.setBackgroundResource(R.drawable.white_background_top);
			infoLayout.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
			tipText.setText("信用卡暂不能查询卡信息");
			noDataView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_card_info);
		ViewUtils.inject(this);
		bCacheBean.activityStack.add(this);
		initData();
	}

	/**
	 * Sent back through setResult after a successful unbind.
	 */
	private int resultCode = 301;

	@OnClick({ R.id.layout_error, R.id.txt_left, R.id.txt_right })
	public void retyRequest(View v) {
		switch (v.getId()) {
		case R.id.layout_error:
			errorView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			queryBalances();
			break;
		case R.id.txt_left:
			CardInfoActivity.this.finish();

			break;
		case R.id.txt_right:
			// No dialog is shown when cardNo is empty, or when it has four or fewer characters.
			if (cardNo == null || "".equals(cardNo)) {
				return;
			}
			int len = cardNo.length();
			if (len > 4) {
				// For a 19-character number, this takes characters 15 to 18.
				lastFourDigits = cardNo.substring(len - 4, len);
				AlertDialog.Builder builder = new AlertDialog.Builder(
						CardInfoActivity.this);
				builder.setMessage("您要解除绑定尾号" + lastFourDigits + "的银行卡？");
				// "取消" sits on the positive button and "解除绑定" on the negative one.
				builder.setPositiveButton("取消",
						new CardInfoCancelListener(CardInfoActivity.this));
				builder.setNegativeButton("解除绑定",
						new CardInfoConfirmListener(CardInfoActivity.this));
				builder.show();
			}
			break;
		default:
			break;
		}
	}
}
